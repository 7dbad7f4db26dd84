/*
 * Tracing step in the SOAP processor chain. On each request, response or fault it compares the
 * context direction with the trace policies and may log before handing control to the base class.
 * log writes a header line and the message body to standard error, appends the body to a
 * policy-named file, or both. stylize and stylizeXsl re-indent XML text, and sendToSoapConsole
 * publishes the DOM message on a subject built from the operation.
 */
package com.tibco.spin.soap.processors;

import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvRvdTransport;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.soap.helpers.SoapMessageHelper;
import com.tibco.xml.util.NameMangler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.ws.security.util.DOM2Writer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SoapTracer extends SoapProcessorBase {

    /**
     * An identity XSLT stylesheet that copies the whole input, strips whitespace-only text and
     * indents the output; only stylizeXsl uses it.
     */
    public static final String style = 
    "<?xml version='1.0'?>"
            +"<xsl:stylesheet xmlns:xsl='http://www.w3.org/1999/XSL/Transform' version='1.0'>"
            +"<xsl:output method='xml' indent='yes'/>"
            +"<xsl:strip-space elements='*'/>"
            +"<xsl:template match='/'>"
            +"<xsl:copy-of select='.'/>"
            +"</xsl:template>"
            +"</xsl:stylesheet>";
    public static final ExpandedName TRACER_EXPANDED_NAME = ExpandedName.makeName("Tracer");
    /**
     * These two flags are read once, when the class initializes, so later policy changes do not
     * affect request or response tracing.
     */
    public static final boolean isOutboundTracePropertySet = Policy.isSet("com.tibco.plugin.soap.trace.outbound");
    public static final boolean isInboundTracePropertySet = Policy.isSet("com.tibco.plugin.soap.trace.inbound");
    
    public ExpandedName getName() {
        return TRACER_EXPANDED_NAME;
    }

    protected boolean processRequest(MessageContext context) throws SoapProcessingException {
        boolean isServer = context.isService();
        // For a request, a client (not service) message is outbound and a service message is
        // inbound.
        if(!isServer && isOutboundTracePropertySet)
            log(context, "[SOAP-Send-Receive-Activity] Outgoing SOAP Request Message");
        else if (isServer && isInboundTracePropertySet)
            log(context, "[SOAP-Event-Source-Activity] Incoming SOAP Request Message");
        return super.processRequest(null);
    }

    protected boolean processResponse(MessageContext context) throws SoapProcessingException {
        boolean isServer = context.isService();
        // For a response the mapping flips: a service reply is outbound and a client reply is
        // inbound.
        if(isServer && isOutboundTracePropertySet)
            log(context, "[SOAP-Send-Reply-Activity] Outgoing SOAP Reply Message");
        else if (!isServer && isInboundTracePropertySet)
            log(context,  "[SOAP-Send-Receive-Activity] Incoming SOAP Reply Message");
        return super.processResponse(context);
    }

    protected boolean processFault(MessageContext context) throws SoapProcessingException {
        // Unlike the request and response paths, faults read both policies on every call rather
        // than using the cached flags.
        if (!context.isService() && Policy.isSet("com.tibco.plugin.soap.trace.inbound"))
            log(context, "[SOAP-Send-Receive-Activity] Incoming SOAP Fault Message");
        else if (context.isService() && Policy.isSet("com.tibco.plugin.soap.trace.outbound"))
            log(context, "[SOAP-Send-Fault-Activity] Outgoing SOAP Fault Message");
        return super.processFault(context);
    }
    
    public void log(MessageContext context, String headerMesg) {
        try {
            StringWriter logTxt = new StringWriter();
            String logHead = "\nSOAP-TRACER " + new Date().toString() + " " + ContextUtils.getProjectName(context) + " ";
            // A trailing ".process" (8 characters) is cut off, e.g. "Orders/Main.process" has
            // length 19, giving 11 and "Orders/Main".
            int lenSubstr = ContextUtils.getProcessDefName(context).length();
                if(ContextUtils.getProcessDefName(context).endsWith(".process"))
                    lenSubstr -= 8;
            logTxt.flush();
            // The header holds the date, project and trimmed process name, then the caller's
            // label.
            logTxt.write(logHead + ContextUtils.getProcessDefName(context).substring(0,lenSubstr) + " " + headerMesg + "\n");
            // The header line only goes to standard error and is never written to the trace file.
            if (Policy.isSet("com.tibco.plugin.soap.trace.stdout"))
                System.err.println(logTxt.toString());
            String fileName = Policy.getProperty("com.tibco.plugin.soap.trace.filename");
            StringWriter msgBody = new StringWriter();
            // With no SOAP message the body stays empty but is still written.
            if (context.getSoapMessage() != null)
                SoapMessageHelper.writeMessageBody(context.getSoapMessage(), msgBody, null);
            // If stylize fails to parse the body, it prints the stack trace and returns an empty
            // writer, so an empty body is logged.
            if (Policy.isSet("com.tibco.plugin.soap.trace.pretty"))
                msgBody = stylize(new StringReader(msgBody.toString()));
            // The file is created if missing; if the path is a directory or not writable, nothing
            // is appended.
            if (fileName != null) {
                File file = new File(fileName);
                if (!file.exists())
                    file.createNewFile();
                if (file.isFile() && file.canWrite()) {
                    // The stream opens in append mode, and the writer uses the platform default
                    // charset.
                    FileOutputStream soapLog = new FileOutputStream(fileName, true);
                    OutputStreamWriter soapLogWriter = new OutputStreamWriter(soapLog);
                    soapLogWriter.write(msgBody.toString());
                    soapLogWriter.write("\n");
                    soapLogWriter.flush();
                    soapLogWriter.close();
                }
            }
            if (Policy.isSet("com.tibco.plugin.soap.trace.stdout"))
                System.err.println(msgBody.toString());
            
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Parses the text into an XiNode tree and writes it back through XiDataHelper; on any
     * exception the returned writer holds whatever was written, usually nothing.
     */
    public StringWriter  stylize(StringReader input ) {
        StringWriter out = new StringWriter();
        try {
            out.write(XiDataHelper.toString(XiParserFactory.newInstance().parse(new InputSource(input)),true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public StringWriter  stylizeXsl(StringReader input ) {
        StringWriter out = new StringWriter();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // reject DTDs so external entities are never resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document in_doc = db.parse(new InputSource(input));
            
           
            TransformerFactory xslTF = TransformerFactory.newInstance();
            
            // The stylesheet is parsed by the same namespace-aware builder, so its xsl: elements
            // keep their namespace when passed to the transformer as a DOMSource.
            Document stylesheet = 
                db.parse(new InputSource(new StringReader(
                        style)));
            xslTF.newTransformer(new DOMSource(stylesheet)).transform(new DOMSource(in_doc),
                    new StreamResult(out));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
    
    private void sendToSoapConsole(MessageContext context) throws SoapProcessingException {


            String serviceName = null;
            try {
                // The mangled operation path and name also serve as a policy key: the message is
                // published only when that key is set.
                serviceName = NameMangler.mangle(context.getImplementationContext().getOperationResourcePath() + "/" + context.getImplementationContext().getOperationResourceName());

                if(!Policy.isSet(serviceName))
                    return;

                // Example subject for an input message: "soapconsole.<mangled
                // name>.request.<operation instance id>".
                String subject = "soapconsole." + serviceName + "." + (context.isInput()?"request.":"response.") + context.getOperationContext().getOperationInstanceId();

                // The transport library is opened and closed around a single send for each
                // message.
                com.tibco.tibrv.Tibrv.open(2);
                TibrvRvdTransport send = new TibrvRvdTransport();
                
                TibrvMsg msg = new TibrvMsg();
                // The message must be a SoapMessage4DOM; otherwise the ClassCastException is
                // wrapped below like any other failure.
                msg.add("DATA", DOM2Writer.nodeToString(((SoapMessage4DOM)context.getSoapMessage()).getDOMNode()));
                msg.setSendSubject(subject);
                send.send(msg);
                com.tibco.tibrv.Tibrv.close();
            } catch (Throwable e) {
                // Any Throwable, including errors from the transport, surfaces as a
                // SoapProcessingWrapException naming the mangled service name.
                throw new SoapProcessingWrapException(e,"Error sending soapconsole message on " + serviceName);
            }
        

    }

}
