package com.tibco.spin.soap.processors.outbound;

import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.outbound.block.HeaderSerializer;
import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Runs the base processing gate, then hands the headers to a header block serializer.
 */
public class SoapHeaderSerializer extends SoapProcessorBase {

    private HeaderSerializer headerBlockSerializer;

    public ExpandedName getName() {
        return HEADER_SERIALIZER;
    }

    public void init(ISoapProcessorConfig input) throws SoapProcessingException {
        super.init(input);
        headerBlockSerializer = new HeaderSerializer();
        headerBlockSerializer.init(input);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#finish()
     */
    /* It is the responsibility of the parent classes to Invoke the finish of the processor  */
    public void finish() throws SoapProcessingException {
        super.finish();
        headerBlockSerializer.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#process(com.tibco.spin.soap.processors.context.MessageContext)
     */
    /* It is the responsibility of the parent classes to Invoke the process of the processor  */
    public boolean process(MessageContext input)
            throws SoapProcessingException {

        // A false result skips header output and is passed back to the caller.
        if (!super.process(input)) {
            return false;
        }

        return headerBlockSerializer.process(input);
    }

}
