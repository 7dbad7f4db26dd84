/*
 * Host stand-in, JAAS part: the login module behind the "AuthenticationService" login entry that the
 * plug-in uses for username tokens when -Dcom.tibco.bw.security.login.jaas=true.
 */
package host;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Accepts a name and password found in a users file (properties: name=password), named by the
 * option "users" of the login entry, for example:
 * <pre>
 * AuthenticationService {
 *     host.UsersLoginModule required users="src/test/resources/security/users.properties";
 * };
 * </pre>
 */
public class UsersLoginModule implements LoginModule {
	private CallbackHandler handler;
	private String usersFile;

	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
		this.handler = callbackHandler;
		this.usersFile = (String) options.get("users");
	}

	public boolean login() throws LoginException {
		NameCallback name = new NameCallback("user: ");
		PasswordCallback password = new PasswordCallback("password: ", false);
		Properties users = new Properties();
		try {
			handler.handle(new Callback[] { name, password });
			InputStream in = new FileInputStream(usersFile);
			try {
				users.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new LoginException("Cannot check the user: " + e);
		}
		String expected = name.getName() == null ? null : users.getProperty(name.getName());
		if (expected == null || password.getPassword() == null || !expected.equals(new String(password.getPassword()))) {
			throw new FailedLoginException("Wrong user name or password");
		}
		return true;
	}

	public boolean commit() {
		return true;
	}

	public boolean abort() {
		return true;
	}

	public boolean logout() {
		return true;
	}
}
