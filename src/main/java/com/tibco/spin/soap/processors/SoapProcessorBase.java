package com.tibco.spin.soap.processors;

import com.tibco.spin.soap.processors.context.MessageContext;

/**
 * A standard implementation of a SOAP message processor.
 * This implementation simply passes the input SOAP message context
 * to the output SOAP message context unchanged.
 */
public abstract class SoapProcessorBase 
    implements ISoapProcessor
{
    /**
     * Assigned by init and null until then, so a subclass overriding init should call super.init.
     */
    protected ISoapProcessorConfig m_config;

    /**
     * Create a SOAP processor
     */
    public SoapProcessorBase()
    {
    }

    /**
     * Initialize the processor using a configuration
     *
     * @param config the configuration to be used
     * @exception SoapProcessingException if the processor cannot initialize properly
     *                                   using this configuration
     */
    public void init(ISoapProcessorConfig config)
    throws SoapProcessingException
    {
        m_config = config;
    }

    /**
     * Process a SOAP message context from input to output. Reads and or
     * modifes the context as required by the processor's function. Note
     * that there is no guarentee as to the state of the SOAP body section
     * of the output context (e.g. it may completely turned into application
     * XML). It may not even be present in the incoming SOAP message context.
     *
     * In general input SOAP processors (those that will be invoked later in
     * the list) must not make assumptions about the SOAP body section of
     * the incoming SOAP message context before it (if it is present).
     *
     * @param context the SOAP message context to process
     * @return true if the method has processed the context
     * @exception SoapProcessingException if the implementation encounters a
     *     fatal error during processing
     */
    public boolean process(MessageContext context)
    throws SoapProcessingException
    {
        // SoapPipeline.process treats a false result as a failure of the whole message.
        boolean res = false;

		// Fault is checked first, so a fault context goes to processFault whether or not it is
		// input. Input contexts go to processRequest, and all others go to processResponse.
		if (context.isFault()){
			res = processFault(context);
		} else if (context.isInput()){
			res = processRequest(context);
		} else {
			res = processResponse(context);
		}
		return res;
    }

    /**
     * Close the processor by freeing its resources. Most processors should
     * do nothing here (no resources were allocated) except for those that
     * have allcoated long-duration resources (database connections, open files...).
     *
     * @exception SoapProcessingException if the processor cannot gracefully free
     *     its resources
     */
    public void finish()
    throws SoapProcessingException
    {
    }

    /**
     * Process a request message context from input to output. Reads and or
     * modifes the context as required by the processor's function. Note
     * that there is no guarentee as to the state of the SOAP body section
     * of the output context (e.g. it may completely turned into application
     * XML). It may not even be present in the incoming SOAP message context.
     *
     * In general input SOAP processors (those that will be invoked later in
     * the list) must not make assumptions about the SOAP body section of
     * the incoming SOAP message context before it (if it is present).
     *
     * @param context the SOAP message context to process
     * @return true if the method has processed the context
     * @exception SoapProcessingException if the implementation encounters a
     *     fatal error during processing
     */
    protected boolean processRequest(MessageContext context)
    throws SoapProcessingException
    {
        // The default hooks return true, so a subclass overriding none of them passes every
        // message through unchanged.
        return true;
    }

    /**
     * Process a response message context from input to output. Reads and or
     * modifes the context as required by the processor's function. Note
     * that there is no guarentee as to the state of the SOAP body section
     * of the output context (e.g. it may completely turned into application
     * XML). It may not even be present in the incoming SOAP message context.
     *
     * In general input SOAP processors (those that will be invoked later in
     * the list) must not make assumptions about the SOAP body section of
     * the incoming SOAP message context before it (if it is present).
     *
     * @param context the SOAP message context to process
     * @return true if the method has processed the context
     * @exception SoapProcessingException if the implementation encounters a
     *     fatal error during processing
     */
    protected boolean processResponse(MessageContext context)
    throws SoapProcessingException
    {
        return true;
    }

    /**
     * Process a fault message context from input to output. Reads and or
     * modifes the context as required by the processor's function. Note
     * that there is no guarentee as to the state of the SOAP body section
     * of the output context (e.g. it may completely turned into application
     * XML). It may not even be present in the incoming SOAP message context.
     *
     * In general input SOAP processors (those that will be invoked later in
     * the list) must not make assumptions about the SOAP body section of
     * the incoming SOAP message context before it (if it is present).
     *
     * @param context the SOAP message context to process
     * @return true if the method has processed the context
     * @exception SoapProcessingException if the implementation encounters a
     *     fatal error during processing
     */
    protected boolean processFault(MessageContext context)
    throws SoapProcessingException
    {
        return true;
    }
   
    /**
     * Used together with the name to build this processor's SoapProcessorConfig.
     */
    public String getDescription()
    {
        return "Internal processor";
    }
}
