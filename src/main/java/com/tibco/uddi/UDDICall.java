/*
 * Posts UDDI requests to an HTTP endpoint as SOAP messages and returns the first child element of
 * the response SOAP body. A request arrives in one of two forms. A DOM element is wrapped in a
 * newly built envelope, while an XML cursor has its node and following siblings emitted into a
 * single body block; executeOld turns a DOM element into a cursor and uses the cursor form. Both
 * forms share the instance's header map, add content-type and soapaction defaults, post through
 * the inherited doPost, decode the reply and reject HTTP 500 replies that are not SOAP faults. The
 * other public helpers emit attributes, create namespaced body elements and step a cursor through
 * repeated child elements.
 */
package com.tibco.uddi;

import com.tibco.io.xml.XMLStreamReader;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.transport.HttpClientFacade;
import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.cursor.helpers.XmlCursor4DOM;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.soap.helpers.SoapMessageHelper;
import com.tibco.xml.soap.impl.DefaultSoapMessage;
import com.tibco.xml.soap.impl.data.XinXmlElement;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.uddi4j.UDDIElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sends UDDI requests as SOAP messages over HTTP and returns the first element of the response body.
 */
public class UDDICall extends  HttpClientFacade {
 
  /**
   * The attribute names below are in no namespace, so they match unprefixed attributes such as
   * maxRows.
   */
  public static final String NO_NAMESPACE = NoNamespace.URI;
  public static final ExpandedName ATT_MAX_ROWS = ExpandedName.makeName(NO_NAMESPACE, "maxRows");
  public static final ExpandedName ATT_GENERIC = ExpandedName.makeName(NO_NAMESPACE, "generic");
  public static final ExpandedName ATT_OPERATOR = ExpandedName.makeName(NO_NAMESPACE, "operator");
  public static final ExpandedName ATT_TRUNCATED = ExpandedName.makeName(NO_NAMESPACE, "truncated");

  public static String UDDI_NAMESPACE = "urn:uddi-org:api_v2";

  public static String XML_INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

  public final String GENERIC_VERSION = "2.0";

  /**
   * Request headers sent with every post from this instance. Keys are matched case-sensitively, so
   * the "content-type" and "soapaction" defaults are still added if a caller stored, say,
   * "Content-Type".
   */
  private HashMap httpHeaders;
  
  /**
   * Error message texts come from the "Resources" bundle; getBundle throws
   * MissingResourceException during construction if the bundle cannot be found.
   */
  ResourceBundle bundle = ResourceBundle.getBundle("Resources");

  /**
   * Default constructor.
   */
  public UDDICall() {
    httpHeaders = new HashMap();
  }

  public void addHttpHeader(final String name, final String value) {
    httpHeaders.put(name, value);
  }

  /**
   * Removal goes by name alone; the value argument is not used.
   */
  public void removeHttpHeader(final String name, final String value) {
    httpHeaders.remove(name);
  }

  public String getHttpHeader(final String name) {
    return (String) httpHeaders.get(name);
  }

  /**
   * method executes uddi request given as a DOM element.
   * 
   * @param element
   *          represents request DOM.
   * @param soapAction
   *          represents the soap action header value.
   * @param endPoint
   *          represents the uddi endpoint.
   * @return element
   *          represents response DOM.
   */
  public Element executeOld(Element element, String soapAction, String endPoint) throws Exception {
  	// Declares the fop prefix on the element before it is wrapped in a DOM cursor and sent through
  	// the cursor-based execute.
  	element.setAttribute("xmlns:fop", UDDIElement.XMLNS);
  	return execute(new XmlCursor4DOM(element), soapAction, endPoint);
  }

  protected Element execute(Element element, String soapAction, String endPoint) throws Exception {
  	// Defaults are written into the shared header map, so they persist. Once soapaction is set,
  	// later calls on the same instance keep the first value even when a different soapAction is
  	// passed.
  	if (!httpHeaders.containsKey("content-type")) {
  		 httpHeaders.put("content-type", "text/xml; charset=utf-8");
  	}
  	if (!httpHeaders.containsKey("soapaction")) {
  		 if (soapAction != null) {
  			 httpHeaders.put("soapaction", soapAction);
  		 }	  		 
  	}
  	
  	// Builds a new Envelope holding an empty Header and a Body, all in the SOAP 1.1 envelope
  	// namespace.
  	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.setValidating(false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.newDocument();
    Element envelope = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap-env:Envelope");
    doc.appendChild(envelope);
    Element header = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap-env:Header");
    Element body = doc.createElementNS("http://schemas.xmlsoap.org/soap/envelope/", "soap-env:Body");
    envelope.appendChild(header);
    envelope.appendChild(body);
    // The element must have a parent. It is detached from its own tree, and a deep copy is
    // imported into the new document as the only body child.
    element.getParentNode().removeChild(element);
    body.appendChild(body.getOwnerDocument().importNode(element, true));
    
  	// Serialized as UTF-8 to match the default content-type charset.
  	byte[] b = DOMUtils.getStringFromDOM(doc, false).getBytes("UTF-8");
      
  	Result result = null;
    try
    {
    	result = doPost(endPoint, httpHeaders, b);
    }
    catch( Throwable t )
    {
       	// Any transport failure, Errors included, is rethrown as a plain Exception prefixed with
       	// the localized HTTP error text.
       	String error = bundle.getString("soap.pipeline.uddi.httpError");
        throw new Exception(error + t.getLocalizedMessage());
    }
    String output = readBody(result, b);

      // check HTTP status code for ok codes; a SOAP fault goes back to uddi4j, which throws it as a
      // UDDIException
    if( result.statusCode != 200 ) {
      // Only a 500 without a Fault body is fatal here. Other non-200 codes fall through to SOAP
      // parsing, which throws when no message can be parsed.
      if( result.statusCode == 500 && !isSoapFault(output)) {
        String errorresponse = bundle.getString("soap.pipeline.uddi.httpError");
        errorresponse += result.statusLine + ": \n" + output;
        throw new Exception(errorresponse);
      }
    }

    SoapMessage4DOM message = SoapMessageUtils.parseHeldSoapMessageFromString(output);
    if( message == null )
    {
    	String msg = bundle.getString("soap.pipeline.uddi.soap.parsingException");
        throw new Exception(msg + output);
    }

    Element bodyElement = message.getBodyElement();
    if (bodyElement == null)
    {
    	String msg = bundle.getString("soap.pipeline.uddi.soap.parsingException");
        throw new Exception(msg + output);
    }

    // A Fault body therefore comes back as the Fault element itself.
    return DOMUtils.getFirstChildElement(bodyElement);
  }

  /** True when the text is a SOAP message whose body holds a Fault. */
  private static boolean isSoapFault(String text) {
    // Any exception while parsing, including the null message produced by unparsable text, yields
    // false, so a malformed 500 reply counts as an HTTP error.
    try {
      Element first = DOMUtils.getFirstChildElement(SoapMessageUtils.parseHeldSoapMessageFromString(text).getBodyElement());
      return first != null && "Fault".equals(first.getLocalName());
    } catch (Exception e) {
      return false;
    }
  }

  private String readBody(Result result, byte[] b) throws Exception {
	  String responseBody = null; 
	  ByteArrayOutputStream respBody = new ByteArrayOutputStream();

	  byte[] resp;
	  // A content length of 0 is treated as unknown, and the stream is read byte by byte until its
	  // end. Otherwise exactly contentLength bytes are read in chunks.
	  if (result.body != null && result.contentLength == 0) {
		  int val;
		  while ((val = result.body.read()) != -1) {
			  respBody.write((byte) val);
		  }
		  result.body.close();
		  resp = respBody.toByteArray();
	  } else if (result.body != null) {
		  resp = new byte[result.contentLength];
		  int count = 0;
		  int offset = 0;
		  while (offset < result.contentLength && count >= 0) {
			  count = result.body.read(resp, offset, result.contentLength - offset);
			  offset += count;
		  }
		  result.body.close();
	  } else {
		  // With no body the result is null, and execute passes it on to the status check and the
		  // parser.
		  return null;
	  }

	    // At this point we have the response byte array. If the
	    // content type is text/*, we can translate into a string.

		  int n = result.contentType == null ? -1 : result.contentType.indexOf(";;");
		  // Collapses a doubled separator so ContentType can parse the value; for example,
		  // "text/xml;; charset=utf-8" becomes "text/xml; charset=utf-8".
		  if (n != -1) {
			  result.contentType = result.contentType.substring(0, n) + result.contentType.substring(n + 1);
		  }

		  ContentType contentType = result.contentType == null ? null : new ContentType(result.contentType);
		  String enc;

		  // A reply without a content type is rejected with the missingContentType message.
		  if (contentType == null) {
			  bundle.getString("soap.pipeline.uddi.httpError");
			  String errorBase = bundle.getString("soap.pipeline.uddi.missingContentType");
			  throw new Exception(errorBase);
		  }

		  if(contentType.match("text/*")) {
		      enc = contentType.getParameter("charset");
		      if (enc == null || enc.equals("")) {
		        enc = "UTF8";
		      }

		      responseBody = new String (resp, MimeUtility.javaCharset (enc));
		  }
		  return responseBody;
  }

  /**
   * Unlike the DOM variant, this one decodes the reply whatever its content type and reads the
   * charset straight from the raw content-type string.
   */
  protected Element execute(XmlCursor cursor, String soapAction, String endPoint) throws Exception {
		if (!httpHeaders.containsKey("content-type")) {
	  		  httpHeaders.put("content-type", "text/xml; charset=utf-8");
		}
	  	
		
		if (!httpHeaders.containsKey("soapaction")) {
		    if (soapAction != null) {
		    	httpHeaders.put("soapaction", soapAction);
		    }	  		 
		}
		
		// The request body is one element block with the UDDI default namespace, and the cursor's
		// node and all its following siblings are copied into it.
		SoapMessage soapMessage = new DefaultSoapMessage();
		XmlElement bodyBlock = createElement();

		XmlFragmentEmitter eBody = bodyBlock.getXmlEmitter();
		if (cursor != null) {
			emitCursor(cursor, eBody);
		}
		
		soapMessage.getSoapBodyBlocks().add(bodyBlock);
		ByteArrayOutputStream out = new ByteArrayOutputStream ();	
		SoapMessageHelper.writeMessageBody(soapMessage, out, "utf-8");
		byte[] b = out.toByteArray();
		    
		Result result = null;
		    try {
		      result = doPost(endPoint, httpHeaders, b);
		    } catch( Throwable t ) {	    	
		    	  String error = bundle.getString("soap.pipeline.uddi.httpError");
		    	  throw new Exception(error + t.getLocalizedMessage());
		    }


		    
		    // Fallback used when the reply has no content type or no charset parameter.
		    String encoding = "UTF8";

		    ByteArrayOutputStream respBody = new ByteArrayOutputStream();
		    byte[] resp;
		    String responseBody = null;
		    if (result.contentType != null) {
		    	int i = result.contentType.indexOf("charset=");
		    	if (i >= 0) {
		    		// Takes the charset value after "charset=", unquoted and upper-cased, e.g. "text/xml; charset=utf-8"
		    		// gives "UTF-8". An unsupported name throws UnsupportedEncodingException.
		    		String charSet = result.contentType.substring(i + 8).split(";")[0].trim().replace("\"", "").toUpperCase();
		    		if (XMLStreamReader.supportsEncoding(charSet)) {
		    			encoding = XMLStreamReader.getJavaEncodingName(charSet);
		    		} else {
		    			throw new UnsupportedEncodingException(charSet);
		    		}
		    	}
		    }
		    
		    // Uses the same length handling as readBody; the bytes are collected in respBody
		    // before being decoded with the chosen encoding.
		    if (result.body != null && result.contentLength == 0) {
		    	int val;
		    	while ((val = result.body.read()) != -1) {
		    		respBody.write((byte) val);
		    	}
		    	result.body.close();
		    }
		    else
		        if (result.body != null) {
		          resp = new byte[result.contentLength];
		          int count = 0;
		          int offset = 0;
		          while (offset < result.contentLength && count >= 0) {
		            count = result.body.read(resp, offset, result.contentLength - offset);
		            offset += count;
		          }
		          result.body.close();
		          respBody.write(resp);
		        }
		        else
		          return null;
		    responseBody = new String(respBody.toByteArray(),encoding);

		    // check HTTP status code for ok codes / use of SOAP faults
		    if( result.statusCode != 200 ) {
		      if( result.statusCode == 500 && !isSoapFault(responseBody)) {  // SOAP faults go back to the caller
		        String errorresponse = bundle.getString("soap.pipeline.uddi.httpError");
		        // Unlike the DOM variant, the reply text is not appended to the error message.
		        errorresponse += result.statusLine ;
		        throw new Exception(errorresponse);
		      }
		    }

		    SoapMessage4DOM message = SoapMessageUtils.parseHeldSoapMessageFromString(responseBody);
		    if( message == null )
		    {
		    	String msg = "soap message parsing error : " + responseBody;
		        throw new Exception(msg);
		    }

		    Element bodyElement = message.getBodyElement();
		    if (bodyElement == null)
		    {
		    	String msg = "soap message doesn't have body : " + responseBody;
		        throw new Exception(msg);
		    }

		    return DOMUtils.getFirstChildElement(bodyElement);
		  }

		  /**
		   * Writes the attribute only when the emitter, name and value are all non-null, so
		   * optional attributes can be passed without checks.
		   */
		  public void emitAttribute(XmlEmitter e, ExpandedName n, String attValue) {
			  if (e != null) {
				  if (n != null) {
					  if (attValue != null) {
						  e.attribute(n, attValue);
					  }
				  }
			  }
		  }

		  public XmlElement createElement() {
			  XmlElement node = new XinXmlElement();
			  // The empty prefix makes the UDDI v2 namespace the default for everything emitted
			  // into this block.
			  node.getXmlEmitter().declareNamespace(UDDI_NAMESPACE, "");							
			  return node;
		  }

		  /**
		   * Steps a cursor through same-named children. Index 0 moves from the parent to the first
		   * matching child, and any higher index moves on to the next matching sibling. When a
		   * move after index 0 fails, the cursor goes back to the parent, so a loop calling with
		   * 0, 1, 2 and so on until false ends on the parent.
		   */
		  public boolean loopChildElement(XmlCursor cursor, ExpandedName elementName, int index) {
			  if (index == 0) {
			      if (CursorHelper.moveToNamedChildElement(cursor, elementName)) {
			    	  return true;
			      } else {
			    	  return false;
			      }
			  }
		      if (!cursor.moveToFollowingSibling()) {
		    	  cursor.moveToParent();
		    	  return false;
		      } else {		  
		        if (!CursorHelper.moveToSibling(cursor, elementName)) {
		        	cursor.moveToParent();
		        	return false;
		        }
		        return true;
		      }
		  }

		  @SuppressWarnings("static-access")
		  private void emitCursor(XmlCursor parserCursor, XmlFragmentEmitter serializerEmitter) {
	          // Emits the current node and then each following sibling, skipping nodes with no
	          // name, until no sibling remains.
	          for( ;;) {
                  if (parserCursor != null) {
 				     if (parserCursor.getName() != null) {
                       CursorHelper.emit(parserCursor, serializerEmitter);
 				     } 
                  }
                  if( !parserCursor.moveToFollowingSibling() )
                      break;
              }
		  }

}
