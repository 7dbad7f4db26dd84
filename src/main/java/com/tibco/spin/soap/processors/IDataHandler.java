/*
 * Tags a data handler with one of three integer flavor codes, returned by getFlavor.
 */
package com.tibco.spin.soap.processors;

public interface IDataHandler {
        
    final static int XINODE_FLAVOR = 1;
   
    final static int DOM_FLAVOR = 2;
    
    final static int SOAP_MESSAGE_FLAVOR = 3;
    
    int getFlavor();
      
}
