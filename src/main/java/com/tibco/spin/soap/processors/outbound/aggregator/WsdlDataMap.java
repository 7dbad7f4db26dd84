/*
 * Holds the WSDL view of one operation message, cached per operation by AbstractMessageSource. It
 * maps header part names to their message names, lists the body part names, and marks each part
 * true for element or false for type.
 */
package com.tibco.spin.soap.processors.outbound.aggregator;

import com.tibco.xml.ws.wsdl.WsMessage;

import java.util.List;
import java.util.Map;

public class WsdlDataMap {
    private Map headersPart;
    private List bodyParts;
    private Map partsDetail;
    private WsMessage wsMessage;
    
	public WsdlDataMap(Map headersPart,List body,Map partsDetail, WsMessage wsMessage) {
		this.headersPart = headersPart;
		this.bodyParts = body;
        this.partsDetail = partsDetail;
        this.wsMessage = wsMessage;
	}
	
    public List getBodyParts() {
        return bodyParts;
    }
    public Map getHeadersPart() {
    	return headersPart;
    }
    public Map getPartsDetail()
    {
    	return partsDetail;
    }
    public WsMessage getWsMessage()
    {
        return wsMessage;
    }
}
