/*
 * Turns a property given as three strings (name, type name, value) into a Pair whose value is
 * converted to a boxed Java type. getClass resolves short type names such as "int" through
 * javaTypes to a wrapper class name and loads anything else as a full class name. makePropertyPair
 * then parses the value with that wrapper's valueOf.
 */
package com.tibco.spin.utils;

import com.tibco.util.Pair;

import java.util.Hashtable;
import java.util.Map;

public class PropertyUtils {
	/**
	 * Maps short type names to wrapper class names. Lookups into this Hashtable are synchronized.
	 */
	static Map javaTypes = new Hashtable();
	
	static {
		javaTypes.put("string", "java.lang.String");
		javaTypes.put("boolean", "java.lang.Boolean");
		javaTypes.put("double", "java.lang.Double");
		javaTypes.put("int", "java.lang.Integer");
		javaTypes.put("long", "java.lang.Long");
		javaTypes.put("short", "java.lang.Short");
		javaTypes.put("byte", "java.lang.Byte");
		javaTypes.put("char", "java.lang.Character");
		javaTypes.put("float", "java.lang.Float");
	}
	
	/**
	 * Resolves a type name to a class. For example, "int" becomes "java.lang.Integer" and then
	 * Integer.class, while an unmapped name such as "java.util.Date" goes to Class.forName
	 * unchanged. An unknown name throws ClassNotFoundException, and a null name returns null.
	 */
	public static Class getClass(String type) throws ClassNotFoundException {
		if (type == null)
			return null;
		try {
			String mapped =  (String) javaTypes.get(type);
			if (mapped != null)
				type = mapped;
		} catch (Exception ignored) { // NOSONAR
		}
		return Class.forName(type);
	}
	
	/**
	 * A null type or null value gives a Pair holding the raw string. Types with no branch below
	 * ("string", "char" or any other class) also keep the string value. A bad number such as "abc"
	 * for "int" throws NumberFormatException, and Boolean.valueOf turns anything but "true" (any
	 * case) into false.
	 */
	public static Pair makePropertyPair ( String name, String type, String value )
	throws Exception
    {
        Class c = getClass( type );
	    if ( (c == null) || (value == null) )
	        return new Pair ( name, value );
	    else {
	    	Object val = null;
            if ( c.equals ( Byte.class ) ) val = Byte.valueOf ( value );
            else if ( c.equals ( Short.class ) ) val = Short.valueOf ( value );
            else if ( c.equals ( Integer.class ) ) val = Integer.valueOf ( value );
            else if ( c.equals ( Long.class ) ) val = Long.valueOf ( value );
            else if ( c.equals ( Float.class ) ) val = Float.valueOf ( value );
            else if ( c.equals ( Double.class ) ) val = Double.valueOf ( value );
            else if ( c.equals ( Boolean.class ) ) val = Boolean.valueOf ( value );
            else val = value;
            
	        return new Pair ( name, val );
	    }
    }		
}
