/*
 * Supplies data through getData, while the inherited getFlavor reports its kind.
 */
package com.tibco.spin.soap.processors;

public interface IDataProvider extends IDataHandler {
    
    Object getData();
}
