/*
 * Shared constants: a row limit of 100 and a fixed UUID string.
 */
package com.tibco.uddi;

public class UDDI4JFacadeConstants
{
	public static final int MAX_ROWS = 100;

	public  static final String UUID_SOAP_PROTOCOAL_ENTITY_TYPE =
		"uuid:aa254698-93de-3870-8df3-a5c075d64a0e";

}
