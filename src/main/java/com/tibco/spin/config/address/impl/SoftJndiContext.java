/*
 * Stores JNDI environment settings as a name-to-object map that starts empty and can be filled
 * from credentials, a Hashtable or another context, then read or changed through accessors.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JndiContext;
import com.tibco.spin.config.address.JndiMutableContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SoftJndiContext implements JndiMutableContext
{
	private Map properties;
	
	public SoftJndiContext(String username, String passwd, String URL, String initCtxtFactory) {
		this();
		
		// URL and factory are stored even when null, while principal and credentials are added
		// only when non-null.
		properties.put("java.naming.provider.url", URL);
        if(username != null)
			properties.put("java.naming.security.principal", username);
        if(passwd != null)
			properties.put("java.naming.security.credentials", passwd);
        
		properties.put("java.naming.factory.initial", initCtxtFactory); 
	}
    
    public SoftJndiContext(Hashtable properties) {
        this();
        Enumeration propertyNames = properties.keys();
        while(propertyNames.hasMoreElements()) {
            // Each key is cast to String, so a non-String key in the table raises
            // ClassCastException.
            String propertyName = (String) propertyNames.nextElement();
            this.properties.put(propertyName, properties.get(propertyName));
        }
    }
	
	public SoftJndiContext() {
		  properties = new HashMap();
	}
	
	public SoftJndiContext(JndiContext clonable) {
		this();
		if(clonable != null) {
			setAll(clonable.getAll());
		}
	}
	
	//-----------------------------------------------PUBLIC ACCESSORS
	public boolean hasProperties() {
		return properties.size() > 0;
	}
	public Object getProperty(String name) {
		return properties.get(name);
	}
	public Map getAll () {
		// The live map is returned, so changes by the caller alter this context directly.
		return properties;
	}
	
	//-----------------------------------------------PUBLIC MUTATORS
	public void setProperty(String name, 
							Object anObject) 
	{
		properties.put(name, anObject);
	}
	
	public void clear() {
		properties.clear();
	}
	
	/**
	 * Entries with names already present are overwritten; all other existing entries remain.
	 */
	public void setAll(Map aProperties) {
		// assume Mutual Exclusion at client
		properties.putAll(aProperties); 
	}

}
