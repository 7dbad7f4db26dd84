/*
 * Holds three flags that are set in the constructor and exposed through getters. The fields are
 * package-private and not final, so code in the same package can still change them.
 */
package com.tibco.spin.schema;

public class SecurityContextPolicy {
	boolean enabled;
	boolean isHTTP;
	boolean isEnableDNSLookup;

	public SecurityContextPolicy(boolean enabled, boolean isHTTP,boolean isEnableDNSLookup) {
		this.enabled = enabled;
		this.isHTTP = isHTTP;
		this.isEnableDNSLookup = isEnableDNSLookup;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isHTTP() {
		return isHTTP;
	}

	public boolean isEnableDNSLookup() {
		return isEnableDNSLookup;
	}
	
	
	
	
}
