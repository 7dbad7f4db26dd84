/*
 * Host stand-in, custom password part: a password callback class that a security policy can name
 * (requiresCustomPassword, passwordCallbackSelectorClassName/className) to look up the passwords of
 * username tokens instead of the repository users.
 */
package host;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

import com.tibco.pof.authorization.AuthorizationDomain;

/**
 * Gives the password of a username token's user (text or digest tokens) from the users file
 * (name=password) named by the system property com.tibco.pof.authorization.users; other WS-Security
 * callbacks are left to the engine.
 */
public class UsersPasswordCallback implements CallbackHandler {
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		Properties users = new Properties();
		InputStream in = new FileInputStream(System.getProperty(AuthorizationDomain.USERS_FILE_PROPERTY));
		try {
			users.load(in);
		} finally {
			in.close();
		}
		for (int i = 0; i < callbacks.length; i++) {
			if (!(callbacks[i] instanceof WSPasswordCallback)) {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
			WSPasswordCallback cb = (WSPasswordCallback) callbacks[i];
			if (cb.getUsage() == WSPasswordCallback.USERNAME_TOKEN || cb.getUsage() == WSPasswordCallback.USERNAME_TOKEN_UNKNOWN) {
				cb.setPassword(users.getProperty(cb.getIdentifer()));
			}
		}
	}
}
