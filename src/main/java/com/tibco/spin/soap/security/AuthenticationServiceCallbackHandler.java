package com.tibco.spin.soap.security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of the "AuthenticationService" JAAS login with the
 * user name and password of the message's username token.
 */
public class AuthenticationServiceCallbackHandler implements CallbackHandler {

	private String userName;
	private char[] password;

	public AuthenticationServiceCallbackHandler(String userName, char[] password) {
		this.userName = userName;
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(userName);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(password);
			} else {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}
}
