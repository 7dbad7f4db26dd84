/*
 * A configuration item that also exposes an ISoapProcessor through getProcessor.
 */
package com.tibco.spin.soap.processors;

import com.tibco.spin.config.IConfigItem;

public interface ISoapProcessorConfig extends IConfigItem {
    
    /**
     * @return processor
     */
    ISoapProcessor getProcessor();
    
}
