/*
 * Stand-in for the maker's com.tibco.pof.authorization.AuthDomain, which can't be had.
 */
package com.tibco.pof.authorization;

import com.tibco.pof.entity.EntityNotFoundException;

public interface AuthDomain {
	User getUserByName(String arg0) throws EntityNotFoundException;
}
