/*
 * Static helpers for building, reading, updating and serializing XiNode trees. Most name-based
 * methods take either a string, turned into an ExpandedName by QN, or an ExpandedName. The set
 * methods replace an existing child or attribute of the same name or append a new one, and the
 * getters read child text through getComplex. toString and toXml convert between trees and XML
 * text, and main builds and prints a sample tree.
 */
package com.tibco.spin.schema;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XiSerializer;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.helpers.NoNamespace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XiDataHelper {
   public static final String EMPTY_STRING = "";

   public static ExpandedName QN(String name) {
      return ExpandedName.makeName(name);
   }

   public static XiNode getComplex(XiNode e, ExpandedName xname) {
      return XiChild.getChild(e, xname);
   }

   public static XiNode[] getArray(XiNode e, ExpandedName xname) {
      ArrayList list = new ArrayList();
      Iterator it = XiChild.getIterator(e, xname);
      while(it.hasNext()) {
         list.add(it.next());
      }
      // Collects every child with that name; no match gives null, not an empty array, so callers
      // must check for null.
      return list.size() == 0?null:(XiNode[])list.toArray(new XiNode[list.size()]);
   }

   public static XiNode getComplex(XiNode e, String name) {
      return getComplex(e, QN(name));
   }

   public static XiNode[] getArray(XiNode e, String name) {
      return getArray(e, QN(name));
   }

   public static boolean isSet(XiNode e, ExpandedName xname) {
      XiNode child = XiChild.getChild(e, xname);
      return child != null;
   }

   public static boolean isSet(XiNode e, String name) {
      XiNode child = XiChild.getChild(e, QN(name));
      return child != null;
   }

   public static XiNode createDocument() {
      return XiFactoryFactory.newInstance().createDocument();
   }

   public static XiNode create(ExpandedName xname) {
      return XiFactoryFactory.newInstance().createElement(xname);
   }

   public static XiNode create(SmElement smElement) {
      return create(smElement.getExpandedName());
   }

   /**
    * Creates the element in no namespace, through NoNamespace.URI.
    */
   public static XiNode create(String tagName) {
      return create(ExpandedName.makeName(NoNamespace.URI, tagName));
   }

   private static XiNode createTextNode(String value) {
      return XiFactoryFactory.newInstance().createTextNode(value);
   }

   /**
    * Declares the namespace on the empty prefix, which makes it the default namespace.
    */
   public static XiNode createNamespace(String namespace) {
      return XiFactoryFactory.newInstance().createNamespace("", namespace);
   }

   /**
    * Appends a new child when none has this name, and otherwise hands the existing one to
    * XiChild.setString. setBoolean and setInt below follow the same pattern.
    */
   public static void setString(XiNode e, ExpandedName xname, String s) {
      if(!isSet(e, xname)) {
         XiChild.appendString(e, xname, s);
      } else {
         XiChild.setString(e, xname, s);
      }

   }

   public static void setBoolean(XiNode e, ExpandedName xname, boolean b) {
      if(!isSet(e, xname)) {
         XiChild.appendBoolean(e, xname, b);
      } else {
         XiChild.setBoolean(e, xname, b);
      }

   }

   public static void setInt(XiNode e, ExpandedName xname, int i) {
      if(!isSet(e, xname)) {
         XiChild.appendInt(e, xname, i);
      } else {
         XiChild.setInt(e, xname, i);
      }

   }

   public static void setString(XiNode e, String name, String s) {
      setString(e, QN(name), s);
   }

   public static void setBoolean(XiNode e, String name, boolean b) {
      setBoolean(e, QN(name), b);
   }

   public static void setInt(XiNode e, String name, int i) {
      setInt(e, QN(name), i);
   }

   /**   
	 * Sets an XiNode object to the given XiNode.
	 * If the given XiNode is already set on this XiNode, 
	 * then it is replaced. */
   public static void setComplex(XiNode parent, XiNode xml) {
      // getChild returns a single node, so only one same-named child is removed before the new one
      // is appended last.
      if(isSet(parent, xml.getName())) {
         parent.removeChild(XiChild.getChild(parent, xml.getName()));
      }
      parent.appendChild(xml);
   }

   public static void setArray(XiNode parent, XiNode[] nodes) {
      // Null or empty input leaves parent untouched. Every child named like nodes[0] is removed,
      // then a copy of each node is appended, so nodes with other names are added without
      // replacing anything.
      if(nodes != null && nodes.length != 0) {
         XiNode child = parent.getFirstChild();

         while(child != null) {
            // Taken before removeChild so the walk goes on from a node that is still in parent.
            XiNode next = child.getNextSibling();
            if(nodes[0].getName().equals(child.getName())) {
               parent.removeChild(child);
            }
            child = next;
         }

         for(int j = 0; j < nodes.length; ++j) {
            // Copies are appended, so the caller's own nodes are not moved into parent.
            parent.appendChild(nodes[j].copy());
         }
      }

   }

   public static void setAttribute(XiNode parent, String attrName, String attrValue) {
      // A null value is stored as an empty string; the ExpandedName overload repeats the check for
      // direct callers.
      if(attrValue == null) {
         attrValue = "";
      }
      setAttribute(parent, QN(attrName), attrValue);
   }

   public static void setAttribute(XiNode parent, ExpandedName attrName, String attrValue) {
      if(attrValue == null) {
         attrValue = "";
      }
      // A null current value is taken to mean there is no such attribute, so a new one is created;
      // otherwise only its value is replaced.
      if(getAttribute(parent, attrName) == null) {
         parent.setAttribute(XiFactoryFactory.newInstance().createAttribute(attrName, attrValue));
      } else {
         parent.setAttributeStringValue(attrName, attrValue);
      }

   }

   public static String getAttribute(XiNode parent, String attrName) {
      return getAttribute(parent, QN(attrName));
   }

   public static String getAttribute(XiNode parent, ExpandedName attrName) {
      return parent.getAttributeStringValue(attrName);
   }

   public static XiNode get(XiNode node, String name) {
      return getComplex(node, name);
   }

   public static XiNode get(XiNode node, ExpandedName xname) {
      return getComplex(node, xname);
   }

   /**
    * Turns a missing node, or a node without a string value, into an empty string.
    */
   private static String getStringValueOrEmpty(XiNode e) {
      String s = "";
      if(e != null && e.getStringValue() != null) {
         s = e.getStringValue();
      }

      return s;
   }

   public static String getString(XiNode e, String name) {
      return getString(e, QN(name));
   }

   public static int getInt(XiNode e, String name) {
      return getInt(e, QN(name));
   }

   public static boolean getBoolean(XiNode e, String name) {
      return getBoolean(e, QN(name));
   }

   public static String getString(XiNode e, ExpandedName xname) {
      return getStringValueOrEmpty(get(e, xname));
   }

   public static int getInt(XiNode e, ExpandedName xname) {
      // A missing child parses "" and throws NumberFormatException, and so does non-numeric text.
      return Integer.parseInt(getStringValueOrEmpty(get(e, xname)));
   }

   public static boolean getBoolean(XiNode e, ExpandedName xname) {
      // Boolean(String) is true only for "true" in any letter case, so a missing child or any
      // other text gives false.
      return (new Boolean(getStringValueOrEmpty(get(e, xname)))).booleanValue();
   }

   public static String toString(XiNode docRoot) {
      return toString(docRoot, false);
   }

   public static String toString(XiNode docRoot, boolean prettyPrint) {
      // Errors are not thrown: any exception becomes the returned text "Error: " plus class name
      // and message, which callers can tell apart from XML only by its content.
      String result = "";

      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         XiSerializer.serialize(docRoot, stream, "UTF-8", prettyPrint);
         result = stream.toString("UTF-8");
      } catch (Exception ex) {
         result = "Error: " + ex.getClass().getName() + ": " + ex.getMessage();
      }

      return result;
   }

   public static XiNode toXml(String source) throws IOException, SAXException {
      // Parses the whole string into a document node; IO and SAX parse errors reach the caller.
      XiParserFactory factory = XiParserFactory.newInstance();
      XiNode document = factory.parse(new InputSource(new StringReader(source)));
      return document;
   }

   public static void main(String[] args) {
      // Demo: Root gets a child also named Root, then copies of two Item elements, each holding an
      // Entry, and the pretty-printed tree is printed.
      XiNode doc = createDocument();
      XiNode x0 = create("Root");
      doc.appendChild(x0);

      setString(x0, "Root", "Sample");

      XiNode[] sisters = new XiNode[2];
      sisters[0] = create("Item");
      sisters[1] = create("Item");
      setString(sisters[0], "Entry", "Sample");
      setString(sisters[1], "Entry", "Sample");
      setArray(x0, sisters);

      System.out.println("RESULT: " + toString(doc, true));
   }
}
