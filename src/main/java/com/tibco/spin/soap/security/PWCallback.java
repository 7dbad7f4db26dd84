package com.tibco.spin.soap.security;

import java.io.IOException;
import java.security.KeyStore;
import java.util.HashMap;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

public class PWCallback implements CallbackHandler {

	// Store a HashMap of Strings to Passwords
	private HashMap passwords = null;
    
    private CallbackHandler customCallbackHandler;   
			

	/**
	 * The constructor creates the empty HashMap that we use to store the
	 * relationship between signing/encrypting certs & passwords
	 */
	public PWCallback() {
		passwords = new HashMap();
		customCallbackHandler = null;;
	}    
	    
	/**
	* Method  gets the correct password for the the message
	* @param aCb array of callbacks
	*/
	
	public void handle(Callback[] aCb) throws IOException, UnsupportedCallbackException {
		if (customCallbackHandler != null) {
		    customCallbackHandler.handle(aCb);
		}
		for (int i = 0; i < aCb.length; i++) {
			if (aCb[i] instanceof WSPasswordCallback) {
				WSPasswordCallback pwCb = (WSPasswordCallback) aCb[i];
				String id = pwCb.getIdentifer();
				String pw = (String) passwords.get(id);
				int usage = pwCb.getUsage(); 

				if (usage == 4) {
				    // a key by name has no built-in value: only the custom handler above can give one
				} else if (usage == 2) {
					// only need do the following if we are in default mode (not custom) 
					if (customCallbackHandler == null) {
						if (pw == null) {
						    char[] pwd = SecurityPolicyUtils.getUserPassword(id);
						    if (pwd != null) pw = new String(pwd);
						    if (pw == null) pw = (String) passwords.get(KeyStore.class.getName()); 
						}
						pwCb.setPassword(pw);
					}
				} else if (usage == 1) {
					// a password the custom handler set is kept; the map's is the fallback
					if (customCallbackHandler == null || pwCb.getPassword() == null) {
						pwCb.setPassword(pw);
					}
                } 					
			} else {
				throw new UnsupportedCallbackException(aCb[i],"Unrecognized Callback");
			}
		}
	}	  	
    
	/**
	 * Method to add the password
	 * 
	 * @param username
	 * @param password
	 */
	public void addPassword(String username, String password) {
		passwords.put(username, password);
	}   	
    
	/**
     * Method to set the custom callback handler
     * 
     * @param customPasswordCallbackHandler
     */        
    public void setCustomPasswordCallbackHander(CallbackHandler customPasswordCallbackHandler) {
    	this.customCallbackHandler = customPasswordCallbackHandler;
    }  

	/**
     * Method to get the custom callback handler
     */      
    public CallbackHandler getCustomPasswordCallbackHander() {
    	return customCallbackHandler;
    } 	
}
