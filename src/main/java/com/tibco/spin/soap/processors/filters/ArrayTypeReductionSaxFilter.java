package com.tibco.spin.soap.processors.filters;

import com.tibco.sax.AttributesImpl;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.schema.XiMetadata;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.MutableNamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.flavor.XSDL;

import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fix the arrayType attribute of an element or element array.
 */
public class ArrayTypeReductionSaxFilter extends XMLFilterBase {
	
	private static final String ARRAY_TYPE_LOCAL_NAME = "arrayType";
	private static final String ARRAY_TYPE_ATTRIBUTE_PATH = "@" + ARRAY_TYPE_LOCAL_NAME;
	private static final String HREF_PATH = "@href";

	private static final String OFFSET_PATH = "@offset";
	private static final String ITEM_SLOT = "item";

	private MutableNamespaceContext namespaceContext = new DefaultNamespaceContext();
	/**
	 * This records the prefix that was added for the arrayType attribute.
	 * 
	 * Whenever the arrayType is replaced by <prefix>:<localName>, a prefix will be added in current namespace
	 * that needs to be removed upon exit of the element, it's namespace declarations.
	 */
	private Stack/*<String>*/ declaredPrefixStack= new Stack/*<String>*/(); 

	private MessageContext messageContext;
	
	private static Log 					log = LogFactory.getLog(ArrayTypeReductionSaxFilter.class);
    /**
     * The SOAP 1.1 encoding arrayType name: the attribute path without its leading '@'.
     */
    public static final ExpandedName SLOT_ARRAY_TYPE_EXPANDED_NAME = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/",ARRAY_TYPE_ATTRIBUTE_PATH.substring(1));

	
	public ArrayTypeReductionSaxFilter(MessageContext messageContext) {
		this.messageContext = messageContext;
	}
	
	public void startDocument() throws SAXException
    {
        this.namespaceContext = this.namespaceContext.pushNamespaceContext();
        super.startDocument();
    }
    
    public void startPrefixMapping(String prefix, String pUri) throws SAXException
    {
        this.namespaceContext.add(prefix, emptyToNull(pUri));
        super.startPrefixMapping(prefix, pUri);
    }

	private String emptyToNull(String value) {
		 if ("".equals(value)) {
			 value=null;
		 }
		 return value;
	}

    public void endPrefixMapping(String arg0) throws SAXException
    {
        this.namespaceContext.remove(arg0);
        super.endPrefixMapping(arg0);
    }

    private int findArrayTypeIndex(Attributes attributes) {
    	return findAttributeIndex(attributes, ContextUtils.getEncStyleUri(messageContext), ARRAY_TYPE_LOCAL_NAME );
	}
    
    private int findXsiTypeIndex(Attributes attributes) {
    	return findAttributeIndex(attributes, "http://www.w3.org/2001/XMLSchema-instance", "type" );
	}
    
    private int findOldXsiTypeIndex(Attributes attributes) {
    	return findAttributeIndex(attributes, "http://www.w3.org/2000/10/XMLSchema-instance", "type" );
	}

    /**
     * Tries an exact namespace match first. Otherwise it takes the first attribute whose qName
     * ends in ":" plus localName, whatever its namespace. Returns -1 when neither is found.
     */
    private int findAttributeIndex(Attributes attributes, String namespaceUri, String localName) {
    	int index = attributes.getIndex(namespaceUri, localName);
        if (index >= 0) {
            return index;
        }
        
        // Fall back to any prefixed attribute with the same local name
        int length = attributes.getLength();
        for (int i = 0; i < length; ++i) {
        	String qName = attributes.getQName(i);
            if (qName != null && qName.endsWith(":" + localName)) {
                return i;
            }
        }
        return -1;
	}

	/**
	 * True when some prefix in scope is bound to the namespace.
	 */
	private boolean hasNamespacePrefix(String namespaceUri) {
		try {
			namespaceContext.getPrefixForNamespaceURI(namespaceUri);
			return true;
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the prefix already bound to the namespace. Otherwise it takes the first unbound name
	 * of ns0, ns1, and so on, reports it downstream with startPrefixMapping, and adds it to the
	 * current scope. The loop stops at the first free name.
	 */
	private String getOrCreatePrefix(String namespaceUri) throws SAXException {
		String prefix = null; 
		try {
			prefix = namespaceContext.getPrefixForNamespaceURI(namespaceUri);
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// Find a new prefix
			for (int i = 0;;++i) {
				prefix = "ns" + i;
				try {
					namespaceContext.getNamespaceURIForPrefix(prefix);					
				} catch (PrefixToNamespaceResolver.PrefixNotFoundException e1) {
					super.startPrefixMapping(prefix,namespaceUri);
			        namespaceContext.add(prefix, emptyToNull(namespaceUri));
					break;
				}
			}
		}
		return prefix;
	}

	/**
	 * Reverse of ArrayTypeExpansionSaxFilter: "{ns}local[n]" becomes "prefix:local[n]", reusing a
	 * bound prefix or declaring one. Prefixes are declared before the scope push below, so they
	 * belong to this element.
	 */
	public void startElement(String pUri, String pLocalName, String pQName, Attributes attrs) throws SAXException {
		String declaredPrefix = null;
		String encDeclaredPrefix = null;
		// Check array type
		int index = findArrayTypeIndex(attrs) ;

		if (index >= 0) {
			// Copy attributes to something modifiable
			AttributesImpl imp = new AttributesImpl(attrs);
			index = findArrayTypeIndex(imp) ;
			String attribValue = attrs.getValue(index);
			int braceStart = attribValue.indexOf('{');
			int braceEnd = attribValue.indexOf('}');
			if (braceStart >= 0 && braceEnd > braceStart) {
				String targetNs = attribValue.substring(braceStart + 1, braceEnd);
				boolean targetNsBound = hasNamespacePrefix(targetNs);
				declaredPrefix = getOrCreatePrefix(targetNs);
				imp.setValue(index, declaredPrefix + ":" + attribValue.substring(braceEnd+1));
				attrs = imp;
				if (targetNsBound) {
					declaredPrefix = null;
				}
			}
			
			// Add a type attribute of type SOAP-ENC:Array if the element has no xsi:type attribute
			index= findXsiTypeIndex(attrs);
			// The type attribute is added only when neither the 2001 nor the 2000/10 xsi:type is
			// present.
			int indexOld=findOldXsiTypeIndex(attrs);

			// Runs even when an xsi:type exists, so a prefix for the encoding URI may be declared
			// here too.
			String encUri = ContextUtils.getEncStyleUri(messageContext);
			boolean encUriBound = hasNamespacePrefix(encUri);
			String encPrefix = getOrCreatePrefix(encUri);
			if (!encUriBound) {
				encDeclaredPrefix = encPrefix;
			}
			String qname = encPrefix + ":Array";
			if (index == -1 && indexOld == -1) {
				String namespace = defaultXsiNamespace();
				qname = getOrCreatePrefix(namespace) + ":" + "type"; 
			    imp.addAttribute(namespace, "type", qname, "qname", encPrefix + ":Array");
			    attrs = imp;
			}
		}
		
		// The next element will be in current/new namespace context
		this.declaredPrefixStack.push(new String[] { declaredPrefix, encDeclaredPrefix });
        // One stack entry is pushed per element, holding nulls when nothing was declared, so endElement
        // always pops in step.
        this.namespaceContext = this.namespaceContext.pushNamespaceContext();

        super.startElement(pUri, pLocalName, pQName, attrs);
	}

	
	 /**
	  * Picks the 2001 instance namespace when it or the 2001 schema namespace has a prefix. Picks
	  * the 2000/10 one only when those lack a prefix and a 2000/10 namespace has one. Defaults to
	  * 2001.
	  */
	 private String defaultXsiNamespace() {
		String xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
		// Guess what xsi namespace is used
		if (hasNamespacePrefix("http://www.w3.org/2001/XMLSchema-instance") || hasNamespacePrefix("http://www.w3.org/2001/XMLSchema")) {
		    xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
		} else if (hasNamespacePrefix("http://www.w3.org/2000/10/XMLSchema-instance") || hasNamespacePrefix("http://www.w3.org/2000/10/XMLSchema")) {
			xsiNamespace = "http://www.w3.org/2000/10/XMLSchema-instance";
		}
		return xsiNamespace;
	}
	 
	 /**
	  * Pops the scope and forwards the end tag first, because SAX reports endPrefixMapping after
	  * endElement. Then it ends the arrayType prefix and the encoding prefix that
	  * startElement declared.
	  */
	 public void endElement(String pUri, String pLocalName, String pQName) throws SAXException
	    {
	        this.namespaceContext = this.namespaceContext.popNamespaceContext();
	        super.endElement(pUri, pLocalName, pQName);

	        String[] declaredPrefixes = (String[]) this.declaredPrefixStack.pop();
	        for (int i = 0; i < declaredPrefixes.length; ++i) {
	        	if (declaredPrefixes[i] != null) {
	        		endPrefixMapping(declaredPrefixes[i]);
	        	}
	        }
	    }
	

	 /**
	  * Walks data against the metadata of aElement and fills in a missing SOAP 1.1 arrayType on
	  * array nodes. Null data changes nothing.
	  */
	 public static void updateArrayType(SmElement aElement, XiNode data, MessageContext messageContext) {
		 XiMetadata metadata = new XiMetadata(aElement);
		 if (data != null) {
			 updateMetadata(metadata, data, messageContext);
		 }
	 }

	 /**
	  * Adjust the array and complex types of all slots by recursion through the 
	  * metadata tree, following the data model.
	  * @param aElement
	  * @param data
	  * @param messageContext
	  */
		private static void updateElement(SmElement aElement, XiNode data, MessageContext messageContext) {
			XiMetadata metadata = new XiMetadata(aElement);
			updateMetadata(metadata, data, messageContext);
		}
		
		/**
		 * Adjust the array and complex types of all slots by recursion through the metadata tree, following the data model.
		 * @param metadata
		 * @param data
		 */
		private static void updateMetadata(XiMetadata metadata, XiNode data, MessageContext messageContext) {
		    setArrayTypeAttribute(metadata, data);
			
			// Recursive update
		    int slotCount = metadata.getSlotCount();
		    log.info("Fixing slot: " + metadata.getSlotName());
			for (int i=0;i<slotCount; ++i) {
				XiMetadata slot = metadata.getDescription(i);
				log.info("\tSLOT: " + slot.getSlotName() + "(array=" + slot.isArraySlot() + " any=" + slot.isAnySlot() + " complex=" + slot.isComplexSlot() + ")");
				if (slot.isArraySlot() || !slot.isComplexSlot()) {
					if (slot.isArraySlot()) {
						XiNode slotArray[] = XiDataHelper.getArray(data, slot.getSlotName());
						if (slotArray != null) {
							for (int j =0; j< slotArray.length; ++j) {
								XiNode item = slotArray[j];
								if (item != null) { // An array may contain null items
									updateElement((SmElement) slot.getSlotType(), item,messageContext);
								}
							}
						}
					}
				} else {
					log.info("Looking for complex type    " + slot.getSlotName() + " in " + data.getName());
					XiNode slotValue = XiDataHelper.getComplex(data, slot.getSlotName());
					if (slotValue !=null)  {
						updateElement((SmElement) slot.getSlotType(), slotValue,messageContext);
					}
				}
			}
		}

		private static void setArrayTypeAttribute(XiMetadata metadata, XiNode data) {
			if (data == null) {
				return;
			}
	        XiMetadata arrayMetadata = metadata;
			
			log.info("Internal Update " + metadata.getSlotName());
			
			if (arrayMetadata.hasSlot(ARRAY_TYPE_ATTRIBUTE_PATH) && arrayMetadata.hasSlot(ITEM_SLOT)) {
			   XiMetadata itemSlot = metadata.getDescription(ITEM_SLOT);
			   ExpandedName slotName = SLOT_ARRAY_TYPE_EXPANDED_NAME;
					   
			   String typeAttr = XiDataHelper.getAttribute(data, slotName);
			   if (typeAttr != null && typeAttr.length() > 0) {
				   // already set, don't reset
				  return;
			   }
			   XiNode[] slotArray = XiDataHelper.getArray(data, itemSlot.getSlotName());
			   if (slotArray != null && slotArray.length > 0) {
				   ExpandedName qName = XSDL.ANY_TYPE.getExpandedName();
				   if (slotArray[0].getType() != null) {
					   qName = slotArray[0].getType().getExpandedName();
				   }
			       XiDataHelper.setAttribute(data, slotName, TypeUtils.concatString(qName.toString(), "[", String.valueOf(slotArray.length),"]" ) );
			   }
			}
	}

	
}
