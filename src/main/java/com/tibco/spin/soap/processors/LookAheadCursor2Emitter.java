package com.tibco.spin.soap.processors;

import com.tibco.spin.utils.NameUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmType;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Copies an element subtree from a cursor to an emitter, and declares namespaces so every element,
 * attribute and QName value written has a prefix in scope.
 */
public class LookAheadCursor2Emitter
{
  static Log log = LogFactory.getLog(LookAheadCursor2Emitter.class);


    /**
     * Namespaces must be declared before openElement so they bind on this element. The cursor ends
     * on the element it started on.
     */
    public static void emit(XmlCursor cursor, XmlEmitter emitter, Map attributes)
    {
        emitNamespaces(cursor, emitter);
        emitAttributesNamespaces(attributes, emitter);

        emitter.openElement(cursor.getName());
         emitContent(cursor, emitter, attributes);
        emitter.closeElement();
    }


    /**
     * Rewrites a QName-typed value to use the emitter's prefix. For example, "x:Foo" with x bound
     * to U becomes "ns1:Foo" if the emitter binds U to ns1. If x is unbound in the source, the
     * value is kept and the error is logged.
     */
    public static void updateQnameValue(XmlCursor cursor, XmlEmitter emitter) {
        if (isQNameValued(cursor)) {
            String selfType = cursor.getStringValue();
            String prefix = NameUtils.getPrefix(selfType);
            try {
                String selfUri = cursor.getNamespaceURIForPrefix(prefix);
                String localPart = NameUtils.getLocalName(selfType);
                // now ensure we have the unique prefix for these peoples namespace declarations
                String newPrefix;
                try {
                    newPrefix = emitter.getPrefixForNamespaceURI(selfUri);
                } catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
                    // A null prefix lets the emitter choose one.
                    newPrefix = emitter.declareNamespace(selfUri, null);
                }
                cursor.setStringValue(newPrefix + ":" + localPart);
            } catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
                log.error(e);
            }


        }
    }

    /**
     * Each moveToFirst... is paired with moveToParent, so the cursor ends on the element it was
     * called with.
     */
    public static void emitNamespaces(XmlCursor cursor, XmlEmitter emitter)
    {
        // first cope with namespace declarations
        if (cursor.moveToFirstNamespace()) {
            do {
                emitter.declareNamespace(cursor.getStringValue(), cursor.getName().getLocalName());
            } while (cursor.moveToNextNamespace());
            // This returns from the namespace axis so getName below reads the element, not a
            // namespace node.
            cursor.moveToParent();
        }

        // now also need to ensure that all elements and attributes that are using a namespace have
        //  something declaring that namespace
        declareNamespaceIfAbsent(cursor, cursor.getName().getNamespaceURI(), emitter);
        if (cursor.moveToFirstAttribute()) {
            do {
                declareNamespaceIfAbsent(cursor, cursor.getName().getNamespaceURI(), emitter);
                updateQnameValue(cursor, emitter);
            } while (cursor.moveToNextAttribute());
            cursor.moveToParent();
        }

        // finally rewrite the element's own value if it is a QName
        updateQnameValue(cursor, emitter);

    }

    /**
     * A null namespace means the name is unqualified, so nothing is declared. An existing emitter
     * binding wins; otherwise the source prefix is reused when it has one.
     */
    private static void declareNamespaceIfAbsent(XmlCursor cursor, String namespace, XmlEmitter emitter) {
        if (namespace == null) {
            // no namespace for the thing, so ignore
            return;
        }
        try {
            emitter.getPrefixForNamespaceURI(namespace);
            // already declared, nothing to do
        } catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
            String prefix = null;
            try {
              prefix = cursor.getPrefixForNamespaceURI(namespace);
            } catch (NamespaceToPrefixResolver.NamespaceNotFoundException nnfe) {
              // no prefix in the source; let the emitter choose one
            }
            emitter.declareNamespace(namespace, prefix);
        }
    }


    /**
     * A null map emits nothing. Keys must be ExpandedName and values String, or the casts throw.
     */
    public static void emitAttributes(Map atts, XmlEmitter emitter)
    {
        if (atts == null) return;
        Set keys = atts.keySet();
        for (Iterator eit = keys.iterator(); eit.hasNext(); ) {
            ExpandedName  each  = (ExpandedName) eit.next();
            emitter.attribute(each, (String) (atts.get(each)));
        }
    }

    /**
     * Attribute namespaces are quiet painful, as they can't have their prefixes declared locally
     */
    public static void emitAttributesNamespaces(Map atts, XmlEmitter emitter)
    {
        if (atts == null) return;
        Set keys = atts.keySet();
        for (Iterator eit = keys.iterator(); eit.hasNext(); ) {
            ExpandedName  each  = (ExpandedName) eit.next();

            if (each.getNamespaceURI() != null) {
                emitter.declareNamespace(each.getNamespaceURI(), null);
            }
        }
    }

    /**
     * Emit the contents of the cursor, you do this to emit the children of the current item
     */
    public static void emitContent(XmlCursor cursor, XmlEmitter emitter, Map atts)
    {

        // emit the attributes
        if (cursor.moveToFirstAttribute()) {
            do {
                emitter.attribute(cursor.getName(), cursor.getStringValue());
            } while (cursor.moveToNextAttribute());
            cursor.moveToParent();
        }

        // Extra attributes follow the cursor's own attributes.
        emitAttributes(atts, emitter);

        if (cursor.moveToFirstChild()) {
            do {

                switch(cursor.getNodeType()) {
                    case 1: // element
                        // recursive call through emit
                        emit(cursor, emitter, null);
                        break;

                    case 3: // text
                        emitter.text(cursor.getStringValue());
                        break;
                    case 4: // cdata
                        emitter.cdata(cursor.getStringValue());
                        break;

                    case 8: // comment
                       emitter.comment(cursor.getStringValue());
                        break;

                    case 7: // processing instruction
                        emitter.pi(cursor.getName().getLocalName(), cursor.getStringValue());
                        break;
                   case 5: // entity reference
                        // The reference is written as text "&name;", e.g. "amp" gives "&amp;".
                        // Node types not listed here emit nothing.
                        emitter.text("&" +cursor.getStringValue() + ";");
                        break;


                }

            } while (cursor.moveToFollowingSibling());
            cursor.moveToParent();
        }

    }

    /**
     * An untyped node or one with no atomic type is never treated as a QName, so its value is left
     * alone.
     */
    private static boolean isQNameValued(XmlCursor cursor) {
        SmType type = cursor.getType();
        if (type == null) {
            return false;
        }
        XmlUberType ut = type.getAtomicType();
        if (ut == null) {
            return false;
        }
        return ut.isA(UT.QNAME);

    }
}
