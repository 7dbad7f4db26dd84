package com.tibco.spin.utils;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmFactory;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.build.MutableSchema;

import java.util.Iterator;

public class SchemaUtils  {

	public static MutableSchema createSchema(String nsURI) {
		SmFactory smf = SmFactory.newInstance();
		MutableSchema ms = smf.createMutableSchema();
		ms.setNamespace(nsURI);
		return ms;
	}
	
	/**
	 * Get the child element of name elemName from the 
	 * given schema element elemDecl. 
	 * 
	 * @param elemDecl the parent element declaration
	 * @param elemName the child name, or null for the first child element
	 * @return the child element, or null if none matches
	 */
	public static SmElement getChildElement(SmElement elemDecl, String elemName) 	{
		// Particles whose term is not an element are skipped rather than searched. A null elemName
		// returns the first element particle of the type's content model.
		if (elemDecl == null) 
			return null;
		//get the particles of the content model of the element's type
		Iterator it = elemDecl.getType().getContentModel().getParticles();
		while (it.hasNext()) {
			SmParticle pt = (SmParticle)it.next();
			SmParticleTerm term = pt.getTerm();
			//we are only interested in elements in this utility method (component type 1).
			if (term.getComponentType() == 1) {
				if (elemName == null) //return the first one.
					return (SmElement) term; 
				else if (term.getName().equals(elemName))
					return (SmElement) term;
			}
		}
		return null;
	}
}
