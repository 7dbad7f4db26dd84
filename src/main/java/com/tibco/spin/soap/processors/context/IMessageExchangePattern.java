package com.tibco.spin.soap.processors.context;

/**
 * Defines the MEP types
 * 
 */
public interface IMessageExchangePattern {

    /**
     * MEP URIs, indexed by the MEP constants below
     */
    public static final String URI[] = 
        new String[] { "http://invalid-uri/",
                      "http://www.w3.org/2004/08/wsdl/in-only",
                      "http://www.w3.org/2004/08/wsdl/robust-in-only",
                      "http://www.w3.org/2004/08/wsdl/in-out",
                      "http://www.w3.org/2004/08/wsdl/in-opt-out",
                      "http://www.w3.org/2004/08/wsdl/out-only",
                      "http://www.w3.org/2004/08/wsdl/robust-out-only",
                      "http://www.w3.org/2004/08/wsdl/out-in",
                      "http://www.w3.org/2004/08/wsdl/out-opt-in",
        };

    /**
     * Each constant is an index into URI, so URI[IN_OUT] is the in-out URI and INVALID maps to the
     * placeholder. URI has nine entries for indices 0 to 8, and a new pattern must be added to
     * both at the same position.
     */
    public static final int INVALID            = 0;
    
    /**
     * MEP constant for In-Only
     */
    public static final int IN_ONLY            = 1;
    
    /**
     * MEP constant for Robust In-Only
     */    
    public static final int ROBUST_IN_ONLY     = 2;
    
    /**
     * MEP constant for In-Out
     */    
    public static final int IN_OUT             = 3;
    
    /**
     * MEP constant for In Optional-Out
     */    
    public static final int IN_OPTIONAL_OUT    = 4;

    /**
     * MEP constant for Out-Only
     */    
    public static final int OUT_ONLY           = 5;

    /**
     * MEP constant for Robust-Out-Only
     */    
    public static final int ROBUST_OUT_ONLY    = 6;
    
    /**
     * MEP constant for Out-In
     */    
    public static final int OUT_IN             = 7;

    /**
     * MEP constant for Out Optional-In
     */    
    public static final int OUT_OPTIONAL_IN    = 8;
    
    
}
