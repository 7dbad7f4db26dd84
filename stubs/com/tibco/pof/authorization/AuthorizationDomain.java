/*
 * Stand-in for the maker's com.tibco.pof.authorization.AuthorizationDomain, which can't be had.
 */
package com.tibco.pof.authorization;

import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.EntityStoreException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The domain's users, read from a users file: a properties file of "name=password" lines whose path is
 * the system property com.tibco.pof.authorization.users. The file is read on each instance() call, so
 * it is always current; without the property the domain has no users.
 */
public class AuthorizationDomain implements AuthDomain {
	public static final String USERS_FILE_PROPERTY = "com.tibco.pof.authorization.users";

	private final Properties users = new Properties();

	private AuthorizationDomain(String usersFile) {
		if (usersFile == null) {
			return;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(usersFile);
			users.load(in);
		} catch (IOException e) {
			throw new EntityStoreException("Cannot read the users file " + usersFile + ": " + e, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// already read
			}
		}
	}

	public static AuthDomain instance() {
		return new AuthorizationDomain(System.getProperty(USERS_FILE_PROPERTY));
	}

	public User getUserByName(String name) throws EntityNotFoundException {
		String password = name == null ? null : users.getProperty(name);
		if (password == null) {
			throw new EntityNotFoundException("No user " + name);
		}
		return new PasswordUser(name, password.toCharArray());
	}
}
