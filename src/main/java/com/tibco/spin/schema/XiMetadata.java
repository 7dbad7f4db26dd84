/*
 * Builds a name-keyed list of slot entries that describes an XML Schema element, attribute, model
 * group or wildcard, and creates nested metadata for any slot when asked. The public constructor
 * reads an element's type. Its attributes become "@"-prefixed slots, and its content model is
 * flattened into element, wildcard and "^"-prefixed group slots, with cardinalities combined
 * through nested groups. getDescription rebuilds a fresh XiMetadata from a slot's term, so each
 * deeper level is computed only on request. describe walks these levels to print a tab-indented
 * dump, using parent links to stop at declarations already being shown above.
 */
package com.tibco.spin.schema;

import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmDataComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.xdata.UtilitySchema;
import com.tibco.xml.xdata.xpath.TermUtilities;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility for accessing Metadata of a schema component
 */
public class XiMetadata {
    static Log log = LogFactory.getLog(XiMetadata.class);
    /**
     * The schema term this metadata was built from; only initComponent sets it, so it stays null
     * for group and wildcard descriptions.
     */
    private SmParticleTerm component;
    /**
     * Slot entries in insertion order; for an element, attribute slots come before content-model
     * slots because addTypeSlots adds them first.
     */
    private ArrayList slots;
    private Entry entry;
    /**
     * parent and described are set only by describe, on a child it is about to expand; isAncestor
     * follows parent and compares both component and described by reference.
     */
    private XiMetadata parent;
    private SmParticleTerm described;

    /**
     * An attribute yields an "@"-named entry and no slots; an element yields its type's attribute
     * and content slots.
     */
    public XiMetadata(SmDataComponent component) {
	initComponent(component);
    }

    /**
     * Picks the init path from the runtime class of the entry's term; the slot's own name, flags
     * and cardinality are not carried over, so the rebuilt entry starts from the default 1..1
     * range.
     */
    private XiMetadata(Entry val) {
	if( (val != null) && (val.term instanceof SmDataComponent )) {
	    initComponent((SmDataComponent) val.term);
	}
	else if ((val != null) && (val.term instanceof SmModelGroup)) {
	    initGroup((SmModelGroup) val.term);
	}
	else if((val != null) && (val.term instanceof SmWildcard)) {
	    initWildcard((SmWildcard) val.term);
	}
	else
	throw new RuntimeException("Entry is not an attribute or element or group: "+val.term.getClass().getName());
    }

    public SmParticleTerm getComponent() {
       return this.component;
    }

    private void initComponent(SmDataComponent component) {
        if(this.component == null){
          this.component = UtilitySchema.EMPTY_ELEMENT;
	}
	this.component = component;
	String name = component.getName();
        this.slots = new ArrayList();
	// Attributes use the same "@" prefix convention that addAttributeSlots gives attribute slots.
	if(component instanceof SmAttribute){
	   name = "@" + component.getName();
           entry = new Entry(name, Entry.ATTRIBUTE, component);
	}
	else if(component instanceof SmElement ){
           // The entry is created before addTypeSlots runs, because addTypeSlots marks it complex
           // when the type has a non-mixed content model.
           entry = new Entry(name, Entry.ELEMENT, component);
	   //determine if it is soap array
           entry.array = isSoapArray((SmElement) component);
	   addTypeSlots(component.getType());
 	}
    }

    /**
     * entry is replaced at each attribute or element particle, so it ends up describing the last
     * one visited, while slots gather the type slots of every element particle, including those
     * reached through nested groups.
     */
    private void initGroup(SmModelGroup value) {
        // Creating the list only when absent lets the recursive call for a nested group append to
        // the same list.
        if (this.slots == null) this.slots = new ArrayList();
   	Iterator itr = value.getParticles();
	while(itr.hasNext()) {
	    SmParticle particle = (SmParticle) itr.next();
	    SmParticleTerm child = particle.getTerm();		
	    String name = "";
	    if( child instanceof SmAttribute){
        	    name = "@" + child.getName();
		    entry = new Entry(name, Entry.ATTRIBUTE, child);
	     }
	     else if( child instanceof SmElement){
		 name = child.getName();
		 boolean complex = false;
		 SmType type = ((SmElement) child).getType();
		 // Here any content model counts as complex, mixed or not, whereas addTypeSlots ignores
		 // the content model of mixed types.
		 if(type.getContentModel() != null) {
		    complex = true;
		 }
                 entry = new Entry(name, Entry.ELEMENT, child, false, isSoapArray((SmElement)child), complex, ((SmElement)child).isNillable() );
	         addTypeSlots(type);
	     }
	     else if( child instanceof SmModelGroup) {
                   initGroup((SmModelGroup) child);
	     }
	}
	
    }

    /**
     * A wildcard has no declared structure, so it gets no slots, only an entry named "<Any>"
     * flagged any and nillable.
     */
    private void initWildcard(SmWildcard val) {
	this.slots = new ArrayList();
	String name = "<Any>";
	entry = new Entry(name, Entry.WILDCARD, val,true, false, false, true);
    }	   	

    public boolean isAnySlot() {
	return entry.any;
    }

    public boolean isArraySlot() {
	return entry.array;
    }

    public boolean isComplexSlot() {
	return entry.complex;
    }

    public boolean isNillable() {
       return entry.nillable;	
    }

    /**
     * Entries built through the three- and seven-argument Entry constructors hold the default
     * minimum of 1.
     */
    public boolean isOptional() {
	if(entry.minOccurs == 0) {
          return true;
	}
	return false;
    }
    public String getSlotName() {
        return entry.name;
    }

    public ExpandedName getExpandedSlotName() {
	return entry.term.getExpandedName();
    }

    public SmComponent getSlotType() {
        return entry.term;
    }

    public int getSlotKind() {
	return entry.kind;
    }

    public int getSlotMin() {
	return entry.minOccurs;
    }
    
    public int getSlotMax() {
        return entry.maxOccurs; 
    }

    /**
     * Attributes are added first; the content model is then flattened as if inside a 1..1
     * sequence. A mixed type, or one with no content model, adds attributes only and leaves
     * entry.complex unchanged.
     */
    private void addTypeSlots(SmType type) {
	
        //The attributes of a type to be added.
        SmAttributeGroup attrModel = type.getAttributeModel();
        if (attrModel != null) {
            addAttributeSlots(attrModel);
        }
        
        // If the content is mixed the content model has no contribution
        // to the metadata (the content is simply added to the body).  If
        // it's not mixed, then the content model is an xs:all, xs:choice,
        // or xs:sequence group.
        if (!type.isMixedContent()) {
            SmModelGroup group = type.getContentModel();
            if (group != null) {
		entry.complex = true;
                //The group is in an implied xs:sequence.
                addModelGroupSlots(group, Entry.MIN_INT, Entry.MIN_INT);
            }
        }
    }

    private void addAttributeSlots(SmAttributeGroup group) {
	
        Iterator it = group.getParticles();
        while (it.hasNext()) {
            SmParticle particle = (SmParticle)it.next();
            int min = particle.getMinOccurrence();
            int max = particle.getMaxOccurrence();
            SmParticleTerm term = particle.getTerm();
            String name;
	    SmAttribute attr;
	    if (term instanceof SmWildcard) {
                name = "^wildcard";  //Symbol for wildcard
                attr = null;
            }
            else if (term instanceof SmAttribute) {
                if (max > 1) {
                    // XML Attributes cannot repeat.
                    throw new RuntimeException("XML Attributes cannot repeat, " +
					"attribute " + term.getName() + " " +
					"has max of " + max);
                }
                attr = (SmAttribute)term;
                name = term.getName();
		if( name.equals("xml:lang")){
                   name = "lang";
                }	
            }
            else {
                throw new RuntimeException("Expected an SmAttribute, got " + 
				      term.getClass().getName());
            }
	    addSlot(new Entry("@"+name, Entry.ATTRIBUTE, term));
              
        }
    }

    /**
     * pmin..pmax is the enclosing range. A choice becomes one "^"-prefixed COMPLEX slot carrying
     * that range. A non-choice group whose range is not 1..1 and that has two or more particles
     * becomes one "^sequence" slot. Otherwise each particle is added directly. For example, a 0..1
     * sequence of two elements yields one "^sequence" slot, while the same sequence with one
     * element is flattened into that element's slot.
     */
    private void addModelGroupSlots(SmModelGroup group, int pmin, int pmax) {
        String name = group.getName();
        // Compositor value 1 is handled as choice; all other compositors fall through to the
        // branches below.
        if (group.getCompositor() == 1) {  //choice compositor
            if (name == null) {
                name = "choice";
            }
            name = "^" + name;  //Symbol for choice
            addSlot(new Entry(name, Entry.COMPLEX, group, false, false,false, pmin, pmax, false));
        }
        else if (((pmin != 1) || (pmax != 1)) && hasMultipleParticles(group)) {
            //A repeating group with several particles is kept as one
            //sequence slot.
            addSlot(new Entry("^sequence", Entry.COMPLEX, group, true, false, false, pmin, pmax, false));
        }
        else {
            Iterator it = group.getParticles();
            while (it.hasNext()) {
                SmParticle particle = (SmParticle)it.next();
                SmParticleTerm term = particle.getTerm();
                // Each particle's own range is combined with the enclosing pmin/pmax, so a slot
                // reached through nested groups reflects every enclosing group's range.
                int min = TermUtilities.multiplyCardinality(pmin, particle.getMinOccurrence());
                int max = TermUtilities.multiplyCardinality(pmax, particle.getMaxOccurrence());
                if (term instanceof SmElement) {
		    SmElement element = ((SmElement)term);
                    // The complex flag here comes from nillable or abstract, not from the
                    // element's type; array comes from the SOAP array check.
                    addSlot(new Entry(element.getName(), Entry.ELEMENT, element, false, isSoapArray(element), element.isNillable() || element.isAbstract(), min, max, element.isNillable()));
                }
                else if (term instanceof SmModelGroup) {
                    addModelGroupSlots((SmModelGroup)term, min, max);
                }
                else if (term instanceof SmWildcard) {
                    boolean any = true;
                    boolean array = false;
                    // A wildcard that may occur more than once is marked as an array slot.
                    if (max > 1) {
                        array = true;
                    }
                    addSlot(new Entry("^wildcard", Entry.WILDCARD, term, true, array, any, min, max, true));
                }
                else if (term == null) {
                    throw new RuntimeException("Null content model term");
                }
                else {
                    throw new RuntimeException("Unknown content model term: " +
					    term.getClass().getName());
                }
            }
        }
    }

    /**
     * Reads at most two particles, so the cost does not depend on group size; an empty group
     * counts as not having several particles.
     */
    private boolean hasMultipleParticles(SmModelGroup group) {
        Iterator it = group.getParticles();
        if (!it.hasNext()) {
            //It has no particles.
            return false;
        }
        it.next();
        //If it has a second particle, then it returns true.
        return it.hasNext();
    }

    /**
     * Yields the package-private Entry objects themselves, not XiMetadata instances.
     */
    public Iterator iterator() {
	return slots.iterator();
    }

    /**
     * Linear scan for an exact name match. With duplicate names the earliest slot wins; returns
     * null when nothing matches.
     */
    private Entry findEntry(String key) {
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            Entry element = (Entry) iterator.next();
            if (element.name.equals(key)) {
                return element;
            }
        }
        return null;
    }

    public XiMetadata getDescription(String key) {
        Entry val = findEntry(key);
        if (val != null) {
            return new XiMetadata(val);
        }
        return null;
    }	

    public int getSlotCount(){
	
	return slots.size();
    }

    /**
     * The index must lie in 0..getSlotCount()-1, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public XiMetadata getDescription(int index){
	
	Entry val = (Entry) slots.get(index);
	if( val != null){
            return new XiMetadata(val);
	}
	return null;
    }

    /**
     * Builds a whole description just to test presence, so for an element slot it also runs that
     * element's type slot construction.
     */
    public boolean hasSlot(String val) {
        XiMetadata slot = getDescription(val);
        return slot != null;
    }

    private void addSlot(Entry val){
 	slots.add(val);
    }	

    /**
     * Only an element whose type has a content model and equals or derives from either SOAP array
     * type counts; a null type or a simple type returns false.
     */
    private boolean isSoapArray(SmElement element) {
        SmType type = element.getType();
        if (type != null && type.getContentModel() != null && (isEqualOrDerived(type, SoapBindingHelper.SOAP_ARRAY11_TYPE) ||
            isEqualOrDerived(type, SoapBindingHelper.SOAP_ARRAY12_TYPE))) {
            return true;
            }
            return false;
    }
  /**
   * Returns true if type is equal-to or derived-from baseType
   */
    public static boolean isEqualOrDerived(SmType type, SmType baseType) {
            // A null base type returns false before SmSupport is consulted.
            if( baseType == null ) return false;
            return SmSupport.isDerived(type, baseType)|| SmSupport.equalReferences(type, baseType) ;
    }

    public String toString() {
       return describe("\t");
    }

    /**
     * Reference comparison up the parent chain. It keeps describe from expanding again a term that
     * an enclosing level is already showing, which would otherwise recurse without end for a
     * declaration that contains itself.
     */
    private boolean isAncestor(SmParticleTerm term) {
        for (XiMetadata m = this; m != null; m = m.parent) {
            if (m.component == term || m.described == term) return true;
        }
        return false;
    }

    /**
     * Builds one line: pad, slot name, then the array, any and complex flags and the expanded name
     * in parentheses.
     */
    private String describeSlot(String pad, XiMetadata val) {
        StringWriter out = new StringWriter();
        out.write(pad + val.getSlotName() + "(" +
	    "array="+val.isArraySlot() +" any="+ val.isAnySlot() + " complex=" + val.isComplexSlot() + " "+
                val.getExpandedSlotName() + ")" + "\n");
        return out.toString();
    }

    /**
     * Complex slots are expanded recursively with one more tab of padding, except one whose
     * declaration is already being described above it. Each nested level is rebuilt from its entry.
     */
    private String describe(String pad) {
        StringWriter out = new StringWriter();
        String newpad = "\t";
        out.write(pad + this.getSlotName() + " { " + "\n");
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            Entry ent = (Entry) iterator.next();
            XiMetadata val = new XiMetadata(ent);
            if(val.isComplexSlot() && !isAncestor(ent.term)) {
               val.parent = this;
               val.described = ent.term;
               out.write(val.describe(pad + newpad));
            }
            else {
               out.write(describeSlot(pad+newpad,val));
            }
        }
        // The closing brace is followed by this level's own flag line; describeSlot already ends
        // with a newline, so the extra one leaves a blank line after each block.
        out.write(pad + "}" + describeSlot("",this) + "\n");
        return out.toString();
    }
  
    /**
     * Record of one slot: display name, kind code, schema term, flags and occurrence range, all
     * assigned once in the nine-argument constructor.
     */
    class Entry {
        private boolean any;
        private boolean complex;
        private boolean array;
        private int kind;
        
        /**
         * Kind codes returned by getSlotKind.
         */
        static final int ATTRIBUTE = 2;
        static final int ELEMENT = 1;
        static final int COMPLEX = 3;
        static final int WILDCARD =7;

        /**
         * Default for both bounds when no range is supplied, meaning exactly once.
         */
        static final int MIN_INT = 1;
        private int minOccurs = MIN_INT;
        private int maxOccurs = MIN_INT;

        private String name;
        private SmParticleTerm term;
        private boolean nillable;

	private Entry(String name, int kind, SmParticleTerm term) {
            this(name, kind, term, false, false, false,false);
        }

        private Entry(String name, int kind, SmParticleTerm term, boolean any,
                      boolean array, boolean complex, boolean nillable) {
            this(name, kind, term, any, array, complex, MIN_INT,MIN_INT, nillable);
        }

        private Entry(String name, int kind, SmParticleTerm term, boolean any,
                      boolean array, boolean complex, int min, int max, boolean nillable) {
            this.name = name;
            this.kind = kind;
            this.term = term;
	    this.any = any;
            this.array = array;
            this.complex = complex;
            this.minOccurs = min;
            this.maxOccurs = max;      
            this.nillable = nillable;	
        }
    }
}
