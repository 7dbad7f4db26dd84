package com.tibco.spin.soap.processors;

/**
 * Interface that provides the message before any processing.
 *
 */
public interface IRawMessageProvider {
    
    /**
     * Check this before calling getRawMessage(); after releaseRawMessage(), the buffer may be
     * reused.
     */
    boolean isRawMessageAvailable();
    
    byte [] getRawMessage();
    
    
    /**
     * The implementing object has the right to reuse the space allocated for the raw message
     *
     */
    void releaseRawMessage();
    

}
