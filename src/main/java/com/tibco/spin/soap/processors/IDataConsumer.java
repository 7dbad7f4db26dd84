/*
 * Receives data through setData, while the inherited getFlavor reports its kind.
 */
package com.tibco.spin.soap.processors;

public interface IDataConsumer extends IDataHandler {
    
    void setData(Object data);
}
