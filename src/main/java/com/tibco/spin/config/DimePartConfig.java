/*
 * Describes one DIME attachment part: both constructors pass a fixed attachment kind up to
 * PartConfig, and the class keeps a mutable layout string alongside it.
 */
package com.tibco.spin.config;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;

public class DimePartConfig extends PartConfig {
    
    /**
     * Candidate layout URIs; setLayout stores whatever string it is given.
     */
    public static final String CLOSED_LAYOUT = "http://schemas.xmlsoap.org/ws/2002/04/dime/closed-layout";
    public static final String OPEN_LAYOUT = "http://schemas.xmlsoap.org/ws/2002/04/dime/open-layout";
    
    /**
     * Stays null until setLayout is called, because no constructor sets it.
     */
    private String layout;
    
    public DimePartConfig(ExpandedName name, String part, SmComponent component) {
        // 5 is the DIME attachment kind
        super(name, part, component, 5);
    }
    
    /**
     * Leaves the part's name null.
     */
    public DimePartConfig(String part, SmComponent component) {
        this(null, part, component);
    }

    /**
     * @return Returns the layout.
     */
    public String getLayout() {
        return layout;
    }
    /**
     * @param layout The layout to set.
     */
    public void setLayout(String layout) {
        this.layout = layout;
    }

}
