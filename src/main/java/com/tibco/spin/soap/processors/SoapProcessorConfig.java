/*
 * Builds a processor's configuration from its name and description, then copies settings from
 * system properties whose keys contain the processor's local name; the property keys are captured
 * once, when the class loads.
 */
package com.tibco.spin.soap.processors;

import com.tibco.spin.config.impl.DefaultConfigItem;

public class SoapProcessorConfig
    extends DefaultConfigItem
    implements ISoapProcessorConfig
{
    private ISoapProcessor processor;

	static String[] keySetArray; 
	
    static 
    {
		keySetArray = 
				System.getProperties()
				.keySet()
				.toArray(new String[0]);
		
		keySize = keySetArray.length;
    }
    
    static int keySize;
    
    public SoapProcessorConfig(ISoapProcessor processor)
    {
        super(processor.getName(), processor.getDescription());
        this.processor = processor;
        for (int i = 0; i < keySize; i++)
        {
        	String key = keySetArray[i];
        	int index = key.indexOf(getName().getLocalName()); 
        	// Only keys containing the processor's local name after position 0, followed by a
        	// setting name, are copied.
        	int settingStart = index + getName().getLocalName().length() + 1;
        	if (index > 0 && key.length() > settingStart)
        	{
        		// With local name Foo and key a.Foo.timeout, index is 2 and settingStart is 6, so
        		// the setting timeout gets that property's value; only the name's first occurrence
        		// counts.
        		this.put(key.substring(settingStart),
        				System.getProperty(key));
        	}
        }
    }

	/* (non-Javadoc)
	 * @see com.tibco.spin.soap.processors.ISoapProcessorConfig#getProcessor()
	 */
	public ISoapProcessor getProcessor() {
		return this.processor;
	}
}
