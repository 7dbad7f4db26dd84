package com.tibco.spin.config;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

/**
 * Interface for retrieving information for a wsdl:binding
 * - style of the binding:
 *      ISoapBindingConfig.STYLE_RPC - RPC
 *      ISoapBindingConfig.STYLE_DOCUMENT - document
 */
public interface ISoapBindingConfig extends IConfigItem {
    /**
     * Each style code is an index into STYLES: 0 gives NONE, 1 gives DOCUMENT and 2 gives RPC.
     * Keep the codes and the array order in step.
     */
    static final int STYLE_NONE = 0;
    static final int STYLE_RPC = 2;
    static final int STYLE_DOCUMENT = 1;

    static final WsSoapStyle [] STYLES = {
        WsSoapStyle.NONE,
        WsSoapStyle.DOCUMENT,
        WsSoapStyle.RPC
    };

    /**
     * Style of the binding
     */
    static final String STYLE = ISoapBindingConfig.class.getName()+".style";
    
    int getStyle();
}
