/*
 * Holds the string keys used to read a security policy configuration, the paths that locate each
 * parameter under its section, message-direction names, algorithm and token labels, and integer
 * result codes paired with message texts. Nothing is computed beyond class initialisation: derived
 * paths are concatenations of other constants, and error codes are a section base plus an offset
 * starting at 901. Every field except ERR is static final and initialised from constant
 * expressions, so the compiler copies their values into the code that reads them, and changing a
 * value means recompiling those users. The integer codes are of the kind carried by
 * SecurityPolicyEnforcementException.
 */
package com.tibco.spin.soap.security;

/**
 * Only static members are declared, so the class acts as a namespace; with no constructor
 * declared, the implicit public one still allows instances, which hold no state.
 */
public class SecurityPolicyConstants {
	
	public static final String NAME = "name";

	public static final String USER_NAME_TOKEN = "UserNameToken";
	public static final String X509_TOKEN="X509Token";
	public static final String KERBEROS_TOKEN="Kerberos";
	public static final String TOKEN_ISSUER = "tokenIssuer";
	
	// key names of the policy configuration parameters
	public static final String AUTHENTICATION = "authentication";
	/**
	 * These section keys are the first segment of the slash-joined paths further down, for example
	 * integrity in integrity/digestAlgorithm.
	 */
	public static final String INTEGRITY = "integrity";
	public static final String MESSAGE_AGE = "messageAge";
	public static final String NON_REPUDIATION = "nonRepudiation";
	public static final String CONFIDENTIALITY = "confidentiality";
	
	public static final String REQUIRES_AUTHENTICATION = "requiresAuthentication";
	public static final String REQUIRES_INTEGRITY = "requiresIntegrity";
	/**
	 * REQUIRES_TIMEOUT holds requiresMessageAge, so lookups through it read the message-age flag
	 * that pairs with MESSAGE_AGE, not a key named timeout.
	 */
	public static final String REQUIRES_TIMEOUT = "requiresMessageAge";
	public static final String REQUIRES_NON_REPUDIATION = "requiresNonRepudiation";
	public static final String REQUIRES_CUSTOM_PASSWORD="requiresCustomPassword";
	public static final String REQUIRES_CONFIDENTIALITY="requiresConfidentiatlity";

	public static final String CANONICALIZATION_ALGORITHM = "canonicalizationAlgorithm";
	public static final String SYMMETRIC_KEY_ENCRYPTION_ALGORITHM = "symmetricKeyEncryptionAlgorithm";

	public static final String SIGNATURE_ALGORITHM = "signatureAlgorithm";
	public static final String ENCRYPTION_ALGORITHM = "encryptionAlgorithm";
	public static final String ENCRYPTION_ALGORITHMS = "encryptionAlgorithms";
	public static final String DIGEST_ALGORITHM = "digestAlgorithm";
	public static final String DIGEST_ALGORITHMS="digestAlgorithms";

	public static final String AGE = "Age";
	
	public static final String SECURITY_TOKEN = "securityToken";
	public static final String SECURITY_TOKEN_TYPE = "securityTokenType";
	public static final String SECURITY_TOKEN_TYPES="securityTokenTypes";
	public static final String USER_NAME_PASSWORD_IDENTITY = "usernamePasswordIdentity";
	public static final String PASSWORD_CALL_BACK_SELECTOR_CLASS_NAME="passwordCallbackSelectorClassName";
	public static final String CLASS_NAME="className";
	public static final String CLASS_PATH="classPath";
	public static final String PASSWORD_TYPE = "passwordType";
	public static final String PASSWORD_AS_TEXT = "passwordAsText";
	public static final String PASSWORD_AS_DIGEST = "passwordAsDigest";
	public static final String X509_TOKEN_IDENTIFIER = "x509Identity";
	public static final String KERBEROS_IDENTITY = "kerberosIdentity";

	public static final String AUDIT_LOGGING = "auditLogging";
	public static final String SIGNATURE_CONFIRMATION = "signatureConfirmation";

	public static final String NO_AUTHENTICATION_OK = "noAuthenticationOK";
	public static final String NO_INTEGRITY_OK = "noIntegrityOK";

	
	public static final String TRUSTED_ROOT_CERTIFICATE_FOLDER="trustedRootCertificateFolder";
	
	// the above keys prefixed with a root, giving the path
	// required to get the corresponding parameters
	public static final String	AUTH_USER_NAME_PASSWORD_IDENTITY = "authentication/usernamePasswordIdentity";
	/**
	 * Each path is a section key, a slash, then a parameter key, for example authentication plus
	 * usernamePasswordIdentity. They are written as literals rather than concatenations, so
	 * renaming a base key above does not update them.
	 */
	public static final String AUTH_USER_NAME_PASSWORD_TYPE = "authentication/passwordType";
	public static final String AUTH_X509_TOKEN_IDENTITY = "authentication/x509Identity";
	public static final String AUTH_KERBEROS_TOKEN_IDENTITY = "authentication/kerberosIdentity";
	public static final String AUTHENTICATION_SECURITY_TOKEN_TYPE = "authentication/securityTokenType";
	/**
	 * Joins section and key with a hyphen instead of the slash its neighbours use, giving the
	 * single string authentication-securityTokenTypes. The integrity and confidentiality plural
	 * keys follow the same hyphen form, so a lookup must use it exactly.
	 */
	public static final String AUTHENTICATION_SECURITY_TOKEN_TYPES="authentication-securityTokenTypes";
	public static final String AUTH_NO_AUTHENTICATION_OK = "authentication/noAuthenticationOK";
	
	public static final String INTEGRITY_SECURITY_TOKEN_TYPE = "integrity/securityTokenType";
	public static final String INTEGRITY_USER_NAME_PASSWORD_IDENTITY = "integrity/usernamePasswordIdentity";
	public static final String INTEGRITY_X509_TOKEN_IDENTITY = "integrity/x509Identity";
	public static final String INTEGRITY_KERBEROS_TOKEN_IDENTITY = "integrity/kerberosIdentity";
	public static final String INTEGRITY_CANONICALIZATION_ALGORITHM = "integrity/canonicalizationAlgorithm";
	public static final String INTEGRITY_DIGEST_ALGORITHM = "integrity/digestAlgorithm";
	public static final String INTEGRITY_DIGEST_ALGORITHMS="integrity-digestAlgorithms";
	public static final String INTEGRITY_SECURITY_TOKEN_TYPES="integrity-securityTokenTypes";
	public static final String INTEGRITY_NO_INTEGRITY_OK = "integrity/noIntegrityOK";
	public static final String INTEGRITY_USER_NAME_PASSWORD_TYPE="integrity/passwordType";
	public static final String INTEGRITY_TRUSTED_ROOT_CERTIFICATE_FOLDER="integrity/trustedRootCertificateFolder";
	
	public static final String SELECT_ACTIVITY = "Select Activity";
		
	
	public static final String RECEIVER_PUBLIC_KEY="receiverPublicKey";
	public static final String RECEIVER_PRIVATE_KEY="receiverPrivateKey";
	public static final String RECEIVER_PRIVATE_KEY_IDENTIFIER_TYPE="receiverPrivateKeyIdentifierType";

	
	public static final String CONFIDENTIALITY_RECEIVER_PUBLIC_KEY_IDENTIFIER = "confidentiality/receiverPublicKey";
	public static final String	CONFIDENTIALITY_ENCRYPTION_ALGORITHM="confidentiality/encryptionAlgorithm";
	public static final String	CONFIDENTIALITY_ENCRYPTION_ALGORITHMS="confidentiality-encryptionAlgorithms";
	public static final String CONFIDENTIALITY_RECEIVER_PRIVATE_KEY_IDENTIFIER = "confidentiality/receiverPrivateKey";
	public static final String	CONFIDENTIALITY_RECEIVER_PRIVATE_KEY_IDENTIFIER_TYPE = "confidentiality/receiverPrivateKeyIdentifierType";
	public static final String	CONFIDENTIALITY_SYMMETRIC_KEY_ENCRYPTION_ALGORITHM="confidentiality/symmetricKeyEncryptionAlgorithm";
	public static final String CONFIDENTIALITY_USER_NAME_PASSWORD_IDENTITY = "confidentiality/usernamePasswordIdentity";
	public static final String CONFIDENTIALITY_X509_TOKEN_IDENTITY = "confidentiality/x509Identity";

	
	public static final String NON_REPUDIATION_AUDIT_LOGGING = "nonRepudiation/auditLogging";
	public static final String NON_REPUDIATION_SIGNATURE_CONFIRMATION = "nonRepudiation/signatureConfirmation";

	
	/**
	 * FAULT_IN and FAULT_OUT contain a space, so the message-part paths built from them, such as
	 * inbound fault/selectSignatureParts, contain one too.
	 */
	public static final String INBOUND="inbound";
	public static final String OUTBOUND="outbound";
	public static final String FAULT_IN="inbound fault";
	public static final String FAULT_OUT="outbound fault";

	public static final String SELECT_SIGNATURE_MESSAGE_PARTS="selectSignatureParts";
	public static final String SELECT_ENCRYPTION_MESSAGE_PARTS="selectEncryptionParts";
	
	
	/**
	 * Built by concatenating constants, so OUTBOUND_SELECT_ENCRYPTION_MESSAGE_PARTS evaluates to
	 * outbound/selectEncryptionParts. Being constant expressions, these are still inlined into
	 * callers at compile time.
	 */
	public static final String INBOUND_SELECT_SIGNATURE_MESSAGE_PARTS=INBOUND+"/"+SELECT_SIGNATURE_MESSAGE_PARTS;
	public static final String INBOUND_SELECT_ENCRYPTION_MESSAGE_PARTS=INBOUND+"/"+SELECT_ENCRYPTION_MESSAGE_PARTS;

	public static final String OUTBOUND_SELECT_SIGNATURE_MESSAGE_PARTS=OUTBOUND+"/"+SELECT_SIGNATURE_MESSAGE_PARTS;
	public static final String OUTBOUND_SELECT_ENCRYPTION_MESSAGE_PARTS=OUTBOUND+"/"+SELECT_ENCRYPTION_MESSAGE_PARTS;

	public static final String FAULT_IN_SELECT_SIGNATURE_MESSAGE_PARTS=FAULT_IN+"/"+SELECT_SIGNATURE_MESSAGE_PARTS;
	public static final String FAULT_IN_SELECT_ENCRYPTION_MESSAGE_PARTS=FAULT_IN+"/"+SELECT_ENCRYPTION_MESSAGE_PARTS;

	public static final String FAULT_OUT_SELECT_SIGNATURE_MESSAGE_PARTS=FAULT_OUT+"/"+SELECT_SIGNATURE_MESSAGE_PARTS;
	public static final String FAULT_OUT_SELECT_ENCRYPTION_MESSAGE_PARTS=FAULT_OUT+"/"+SELECT_ENCRYPTION_MESSAGE_PARTS;

	public static final String    SIGNATURE_PRIVATE_KEY_IDENTIFIER ="Signature-Private-Key-Identifier";
	public static final String	   DECRYPTION_PRIVATE_KEY_IDENTIFIER ="Decryption-Private-Key-Identifier";

		
	/**
	 * The value applyTo differs from the constant's name; lookups depend only on the value.
	 */
	public static final String	SECURITY_POLICY_SUBJECT="applyTo";
	public static final String SYSTEM_SECURITY_POLICY_SUBJECT="systemSecuritySubject";
	public static final String	INBOUND_MESSAGE_POLICY="inboundMessagePolicy";
	public static final String OUTBOUND_MESSAGE_POLICY="outboundMessagePolicy";
	public static final String	FAULT_IN_MESSAGE_POLICY="faultInMessagePolicy";
	public static final String 	FAULT_OUT_MESSAGE_POLICY="faultOutMessagePolicy";

	public static final String	POLICY_TYPE="PolicyType";
	
	
	/**
	 * TIMEOUT_REJECT_AFTER and TIMEOUT_EXPIRES_IN equal TIMEOUT, a slash, then REJECT_AFTER or
	 * EXPIRES_IN, written out as literals.
	 */
	public static final String REJECT_AFTER = "rejectAfter";
	public static final String TIMEOUT = "timeout";
	public static final String TIMEOUT_REJECT_AFTER = "timeout/rejectAfter";	
	public static final String EXPIRES_IN = "expiresIn";
	public static final String TIMEOUT_EXPIRES_IN = "timeout/expiresIn";	

	
	public static final String SHA1 = "SHA1";
	public static final String MD5 = "MD5";
	
	/**
	 * The constant named DES holds 3DES, and any comparison uses that value.
	 */
	public static final String DES = "3DES";
	public static final String AES128 = "AES-128";
	public static final String AES256 = "AES-256";
	
	public static final String TEXT="Text";
	public static final String DIGEST="Digest";
	
	public static final String ALIAS="alias";
	public static final String SUBJECT_KEY_IDENTIFIER="subjectKeyIdentifier";
	
	/**
	 * Derived by concatenation, so AUTHENTICATION_CERT_ALIAS is authentication/alias and
	 * CONFIDENTIALITY_CERT_ALIAS is confidentiality/alias.
	 */
	public static final String AUTHENTICATION_CERT_ALIAS = AUTHENTICATION + "/" + ALIAS;
	public static final String INTEGRITY_CERT_ALIAS = INTEGRITY + "/" + ALIAS;
	public static final String CONFIDENTIALITY_CERT_ALIAS = CONFIDENTIALITY + "/" + ALIAS;
	

	/**
	 * A nested enum is implicitly static, so it is referenced as
	 * SecurityPolicyConstants.CERT_CONTEXT. Its three values are compared by identity, and their
	 * declared order fixes ordinal() at 0 for AUTH through 2 for ENCRYPT.
	 */
	public enum CERT_CONTEXT{
		AUTH, SIGN, ENCRYPT;
	}	
	
	// base error codes
	private static final int SECTION_BASE_101000 = 101000;
	/**
	 * Section bases step by 10000 from 101000 to 151000. Only WS_RUNTIME_ERROR is public; the
	 * others are private, so callers see only the derived codes. For example SECTION_BASE_131000 +
	 * 903 gives 131903 for RC_EXPIRED_AUTH_CERT.
	 */
	public static final int WS_RUNTIME_ERROR = 111000;
	private static final int SECTION_BASE_121000 = 121000;
	private static final int SECTION_BASE_131000 = 131000;
	private static final int SECTION_BASE_141000 = 141000;
	private static final int SECTION_BASE_151000 = 151000;
	
	
	// incompatibility
	public static final int RC_UNABLE_TO_RESOLVE_IDENTITY = SECTION_BASE_121000 + 901;
	/**
	 * Where an ERR_ string follows an RC_ code, it supplies the matching message text; here 121902
	 * pairs with the trusted-certificate message.
	 */
	public static final int RC_UNABLE_TO_RESOLVE_TRUSTED_CERTS = SECTION_BASE_121000 + 902;
	public static final String ERR_UNABLE_TO_RESOLVE_TRUSTED_CERTS = "Unable to resolve trusted certificates";
	public static final int RC_UNABLE_TO_RESOLVE_RESOURCE = SECTION_BASE_121000+903;
	public static final int RC_UNABLE_TO_RESOLVE_IDENTITY_KEYSTORE=SECTION_BASE_121000+904;
	
	public static final int RC_UNABLE_TO_FIND_CUSTOM_PASSWORD_CLASS = SECTION_BASE_121000+905;
	public static final int RC_UNABLE_TO_INSTANTIATE_CUSTOM_PASSWORD_CLASS = SECTION_BASE_121000+906;
	public static final int RC_UNABLE_TO_ACESSS_CUSTOM_PASSWORD_CLAS = SECTION_BASE_121000+907;
	public static final int RC_INVALID_CUSTOM_PASSWORD_CLASS = SECTION_BASE_121000+906;
	public static final int RC_ADMINISTRATOR_DOMAIN_NOT_CONFIGURED = SECTION_BASE_121000 + 908;

	// Runtime errors
	public static final int RC_NO_WS_SECURITY_HEADER = SECTION_BASE_101000 + 901;
	/**
	 * The code just above evaluates to 101901, the only code in this class built on
	 * SECTION_BASE_101000.
	 */
	public static final String ERR_NO_WS_SECURITY_HEADER = "No WS Security header present";
	// inbound authentication errors
	public static final int RC_INVALID_USERNAME_PASSWORD= SECTION_BASE_131000 + 901;
	public static final String ERR_INVALID_USERNAME_PASSWORD = "Invalid username/password";
	public static final int RC_NO_PASSWORD = SECTION_BASE_131000+902;
	public static final String ERR_NO_PASSWORD = "no password";
	public static final int RC_EXPIRED_AUTH_CERT = SECTION_BASE_131000+903;
	/**
	 * The texts Expired certificate and Certificate not yet valid recur for authentication,
	 * signing and encryption. Only the code, such as 131903, 141902 or 151901, tells which
	 * certificate check produced the error.
	 */
	public static final String ERR_EXPIRED_AUTH_CERT = "Expired certificate";
	public static final int RC_AUTH_CERT_NOT_YET_VALID = SECTION_BASE_131000+904;
	public static final String ERR_AUTH_CERT_NOT_YET_VALID = "Certificate not yet valid";

	// inbound integrity errors
	public static final int RC_INVALID_INTEGRITY_X509_IDENTITY = SECTION_BASE_141000+901;
	public static final String ERR_INVALID_INTEGRITY_X509_IDENTITY = "Invalid integrity X509 token";
	public static final int RC_EXPIRED_SIGN_CERT = SECTION_BASE_141000 + 902;
	public static final String ERR_EXPIRED_SIGN_CERT = "Expired certificate";
	public static final int RC_SIGN_CERT_NOT_YET_VALID = SECTION_BASE_141000 + 903;
	public static final String ERR_SIGN_CERT_NOT_YET_VALID = "Certificate not yet valid";
	
	// inbound confidentiality errors
	public static final int RC_EXPIRED_ENCRYPT_CERT = SECTION_BASE_151000 + 901;
	public static final String ERR_EXPIRED_ENCRYPT_CERT = "Expired certificate";
	public static final int RC_ENCRYPT_CERT_NOT_YET_VALID = SECTION_BASE_151000 + 902;
	public static final String ERR_ENCRYPT_CERT_NOT_YET_VALID = "Certificate not yet valid";
	public static final int RC_ENCRYPT_CERT_NOT_FOUND = SECTION_BASE_151000 + 903;
	public static final String ERR_ENCRYPT_CERT_NOT_FOUND = "Encryption certificate not found";
	
	// In-complete inbound digital signature policy errors
	public static final int RC_INCOMPLETE_SIGNATURE_POLICY= SECTION_BASE_121000 + 905;
	public static final String ERR_INCOMPLETE_SIGNATURE_POLICY= "In-complete inbound integrity policy";

	public static final int RC_INVALID_AUTH_CERT_ALIAS = SECTION_BASE_121000 + 906;
	public static final String ERR_INVALID_AUTH_CERT_ALIAS = "Invalid authentication X.509 identity cert alias specified"; 

	public static final int RC_INVALID_INTEG_CERT_ALIAS = SECTION_BASE_121000 + 907;
	public static final String ERR_INVALID_INTEG_CERT_ALIAS = "Invalid integrity X.509 identity cert alias specified"; 
	
	/**
	 * The message ends with the word for and a trailing space, so it reads as a full sentence only
	 * after further text is appended.
	 */
	public static final String ERR_INVALID_SYSTEM_SECURITY_SUBJECT="Invalid system security subject. Please make sure that the process or the service containing the security subject is running or Please clear the security subject,apply and then re-apply the security policy association for ";
	
	
	/**
	 * Unlike the other fields, this one is not final and so is not a compile-time constant.
	 * Readers get its current value, and any assignment changes it for every user of the class.
	 */
	public static String ERR = "WS Security Error : ";
	
	public static final String INLINE_NS="inLine";
	


	}
