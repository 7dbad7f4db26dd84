/*
 * Loads FaultContext.xsd from the classpath once and builds a standalone "Context" element over
 * its faultContextType type. It follows the same pattern as ContextSchemaReader: getInstance
 * parses on first use, getComponent looks types up, and getCanonicalContextElement assembles a
 * fresh schema in the fault context namespace on each call.
 */
package com.tibco.spin.share;

import com.tibco.io.provider.ClassPathProvider;
import com.tibco.io.provider.StreamProvider;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableSupport;
import com.tibco.xml.schema.parse.SmParseSupport;

import java.io.InputStream;

import org.xml.sax.InputSource;

public class FaultContextSchemaReader {
    private SmSchema smSchema = null;
    private SmElement contextElement = null;

    public static final String CONTEXT = "Context";
    /**
     * The only type exposed as an element, fixed here, whereas ContextSchemaReader takes the type
     * name from the caller.
     */
    private static final String CONTEXT_TYPE = "faultContextType";
    public static final String SCHEMAPATH = "/com/tibco/spin/share/FaultContext.xsd";
    public static final String CONTEXT_ELEMENT_TNS = "http://xmlns.tibco.com/soap/fault/context";

    private static FaultContextSchemaReader instance = null;

    public static FaultContextSchemaReader getInstance() {
        if(instance == null) {
           instance = new FaultContextSchemaReader();
        }
        return instance;
    } 

    /**
     * The inner finally closes the stream before the outer catch runs, so a parse or close failure
     * still ends in the RuntimeException that carries only the message.
     */
    private FaultContextSchemaReader() {
        try
        {
	    StreamProvider sp = new ClassPathProvider(this.getClass());
            InputStream is = sp.getStreamAtPath(SCHEMAPATH);
            try {
                smSchema = SmParseSupport.parseSchema(new InputSource(is));
            } finally {
                if (is != null) {
                    is.close();
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new RuntimeException(ex.getMessage());
        }
    }

    public SmComponent getComponent(String typeName) {
        return SmSupport.getType(smSchema, typeName);
    }

    /**
     * Rebuilds the schema on every call and overwrites contextElement; the result is named Context
     * in CONTEXT_ELEMENT_TNS.
     */
    public SmElement getCanonicalContextElement() {
        //create the "Context" element based on the fault context type
        SmFactory factory = SmFactory.newInstance();
        MutableSchema canonicalSchema = factory.createMutableSchema();
        canonicalSchema.setNamespace(CONTEXT_ELEMENT_TNS);
        //Add types to avoid cyclic type resolution complexity
        canonicalSchema.addSchemaComponent(getComponent(CONTEXT_TYPE));
        canonicalSchema.addSchemaComponent(MutableSupport.createElement(canonicalSchema, CONTEXT, SmSupport.getType(canonicalSchema, CONTEXT_TYPE)));
        contextElement =  SmSupport.getElement(canonicalSchema , CONTEXT);
        return contextElement;
    }
}
