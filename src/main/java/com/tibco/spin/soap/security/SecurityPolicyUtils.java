/*
 * Static helpers for WS-Security enforcement on SOAP messages, most of which read the association
 * map held by the SecurityPolicyRepository singleton. Subject keys built by getSecuritySubjectKey
 * from a request's implementation context are looked up in that map, and verify runs
 * WSSecurityHeaderProcessor over the envelope for the subject's inbound policy. shouldVerify and
 * isOptionalElement decide, through XPath on the SOAP Body, whether any signed part is present.
 * Other helpers check a repository user's password locally or through JAAS, compare the
 * certificates and signing engines of two identities, map certificate date failures to
 * WSSecurityException codes, and reorder the JVM-wide JCA provider list.
 */
package com.tibco.spin.soap.security;

import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.Credential;
import com.tibco.pof.authorization.PasswordCredential;
import com.tibco.pof.authorization.RetrievableCredential;
import com.tibco.pof.authorization.User;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.security.AXSecurityException;
import com.tibco.security.Identity;
import com.tibco.security.TIBCOSecurity;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignature;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.ImplementationContext;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.security.policy.SecurityPolicyRepository;
import com.tibco.spin.soap.security.policy.model.IAuthenticationModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyReferenceModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.IX509TokenModel;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import java.io.IOException;
import java.io.StringWriter;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.apache.ws.security.WSSecurityException;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Utility class for the WS-Security enforcement. Has methods to extract and
 * differentiate the security subjects from process/resource/service
 * artifacts, methods for local user authentication, methods for certificate
 * matching.
 */

public class SecurityPolicyUtils {

	/**
	 * AND_STRING separates signed message parts in shouldVerify; BACK_SLASH holds a forward slash
	 * and joins the segments of subject keys.
	 */
	public static final String EMPTY_STRING = "";
	public static final String AND_STRING = "and";
	public static final String BACK_SLASH = "/";

	/**
	 * Serializes the whole document as indented UTF-8 XML 1.0 with four-space indents; on an
	 * IOException the stack trace is printed and whatever text was written so far is returned,
	 * possibly an empty string.
	 */
	public static String DOMtoString(Document domNode) {

		XMLSerializer serializer = new XMLSerializer();
		StringWriter stringWriter = new StringWriter();
		OutputFormat format = new OutputFormat();
		format.setEncoding("UTF-8");
		format.setVersion("1.0");
		format.setIndenting(true);
		format.setIndent(4);
		serializer.setOutputFormat(format);
		serializer.setOutputCharStream(stringWriter);
		try {
			serializer.serialize(domNode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringWriter.toString();
	}

	/**
	 * Authenticate the locally deployed repo user with the user name and password
	 * specified. The authentication enforcement is done here only if the security
	 * property 'com.tibco.bw.security.login.jaas' is not set or set as 'false'.
	 * Otherwise, JAAS based authentication is enforced.
	 * 
	 * @param username
	 *            user to be authenticated
	 * @param password
	 *            for this user.
	 * @return true if the user gets authenticated else false
	 * 
	 * @throws EntityNotFoundException
	 *             if the user specified is no a valid user deployed in the
	 *             repository.
	 */
	public static boolean authenticateRepoUser(String username, String password) throws EntityNotFoundException {

		// Only a value equal to "true", ignoring case, selects JAAS; an absent property or any
		// other value falls through to the local domain check.
		String jaas = System.getProperty("com.tibco.bw.security.login.jaas");
		if (jaas != null && jaas.equalsIgnoreCase("true")) {
			return authenticateRepoUserJAAS(username, password);
		}

		boolean authenticate = false;
		AuthDomain authDomain = AuthorizationDomain.instance();

		User user;
		try {
			// An unknown user propagates EntityNotFoundException to the caller instead of yielding
			// false, unlike getUserPassword, which returns null for the same case.
			user = authDomain.getUserByName(username);
		} catch (EntityNotFoundException e) {
			throw e;
		}

		// A null password fails here with a NullPointerException before any credential is
		// compared.
		Credential cred = new PasswordCredential(password.toCharArray());

		if (user.matchCredential(cred)) {
			authenticate = true;
		}
		return authenticate;

	}
	
	
	/**
	 * Succeeds only if login and logout under the "AuthenticationService" login configuration both
	 * complete without an exception; every exception is printed and turned into false, so callers
	 * cannot tell a wrong password from a configuration failure.
	 */
	public static boolean authenticateRepoUserJAAS(String username, String password) throws EntityNotFoundException {

		boolean authenticate = false;
		try {
			LoginContext lc = new LoginContext("AuthenticationService",
					new AuthenticationServiceCallbackHandler(username, password.toCharArray()));
			lc.login();
			// Logout follows at once because only the outcome of the check is wanted; no
			// authenticated Subject is kept.
			lc.logout();
			authenticate = true;

		} catch (LoginException le) {
			le.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return authenticate;

	}

	/**
	 * Returns the password for the locally deployed user specified.
	 * 
	 * @param username
	 *            for whom password is to be retrieved.
	 * @return password for the username specified
	 */

	public static char[] getUserPassword(String username) {
		// Returns the clear text of the first RetrievableCredential found in the user's
		// credentials, or null when the user is unknown or has no retrievable credential.
		AuthDomain authDomain = AuthorizationDomain.instance();

		User user;
		try {
			user = authDomain.getUserByName(username);
		} catch (EntityNotFoundException e) {
			return null;
		}

		Iterator i1 = user.getCredentials().iterator();
		while (i1.hasNext()) {
			Credential cred = (Credential) i1.next();
			if (cred instanceof com.tibco.pof.authorization.RetrievableCredential) {
				char[] key = ((RetrievableCredential) cred).getClearText();
				return key;
			}

		}
		return null;
	}

	/**
	 * Resolves the authentication and integrity certificates the same way: by explicit alias when
	 * one is set, else the identity's signing certificate. Returns true only when the two
	 * certificates' signature bytes are equal and the two signing engines also report the same
	 * key.
	 */
	public static boolean samekey(IAuthenticationModel authentication, Identity authProvider,
			TibCryptoSignature authSignEngine, IIntegrityModel secEnc, Identity encAuthProvider,
			TibCryptoSignature encsignEngine) throws Exception {

		X509Certificate authKey = null;
		String alias = ((IX509TokenModel) authentication.getSecurityTokenModel()).getCertificateAlias();
		// A null alias and the literal "<alias>" are both handled as no alias, so the identity's
		// signing certificate is used.
		if (alias != null && !alias.equals("<alias>")) {
			// explicit alias exists
			try {
				authKey = (X509Certificate) authProvider.getCertificate(alias);
				// An alias that resolves to no certificate raises RC_INVALID_AUTH_CERT_ALIAS,
				// while an AXSecurityException from the lookup is rethrown unchanged.
				if (authKey == null)
					throw new WSSecurityException(SecurityPolicyConstants.RC_INVALID_AUTH_CERT_ALIAS,
							"Invalid authentication X.509 identity cert alias specified");
			} catch (AXSecurityException e) {
				throw e;
			}
		} else {
			authKey = (X509Certificate) authProvider.getSigningCertificate().getCertificate();
		}

		X509Certificate encKey = null;
		alias = ((IX509TokenModel) secEnc.getSecurityTokenModel()).getCertificateAlias();
		if (alias != null && !alias.equals("<alias>")) {
			// explicit alias exists
			try {
				encKey = (X509Certificate) encAuthProvider.getCertificate(alias);
				// An alias that resolves to no certificate raises the integrity code
				// RC_INVALID_INTEG_CERT_ALIAS.
				if (encKey == null)
					throw new WSSecurityException(SecurityPolicyConstants.RC_INVALID_INTEG_CERT_ALIAS,
							"Invalid integrity X.509 identity cert alias specified");
			} catch (AXSecurityException e) {
				throw e;
			}
		} else {
			encKey = (X509Certificate) encAuthProvider.getSigningCertificate().getCertificate();
		}
		// If either certificate is null, the byte comparison is skipped and the result rests only
		// on the signing engine check below.
		if (authKey != null && encKey != null) {
			byte[] b1 = authKey.getSignature();
			byte[] b2 = encKey.getSignature();
			if (b1.length != b2.length)
				return false;
			for (int i = 0; i < b1.length; i++) {
				if (b1[i] != b2[i])
					return false;
			}

		}
		if (!authSignEngine.sameKey(encsignEngine)) {

			return false;
		}
		return true;
	}

	/**
	 * Moves the provider named "Entrust" to the front of the JCA list. It returns early when no
	 * providers exist or the first one is already named "entrust61", and otherwise initializes
	 * that provider first. If no provider named "Entrust" is found, the list is left unchanged.
	 */
	public static void makeEntrustAsFirstProvider() {

		Provider[] providers = Security.getProviders();
		if (providers == null || providers.length == 0)
			return;
		String name = providers[0].getName();
		if (name != null && name.equals("entrust61"))
			return; // already there as first provider
		initEntrustProvider();
		List providersList = Arrays.asList(Security.getProviders());
		List newProvidersList = new ArrayList();

		for (Iterator providerIt = providersList.iterator(); providerIt.hasNext();) {
			Provider provider = (Provider) providerIt.next();
			if (provider.getName().equals("Entrust")) {
				// The new list holds every provider plus Entrust prepended, so Entrust appears
				// twice. For [SUN, RSA, Entrust] it becomes [Entrust, SUN, RSA, Entrust]; when the
				// list is re-added below, Security.addProvider returns -1 for the repeated name,
				// leaving Entrust, SUN, RSA.
				newProvidersList.addAll(providersList);
				newProvidersList.add(0, provider);
				break;
			}
		}
		// Locks the class object, the same monitor as the static synchronized initEntrustProvider.
		// The provider snapshot is taken before the lock, and every provider is removed before the
		// new order is added.
		synchronized (SecurityPolicyUtils.class) {
			if (!newProvidersList.isEmpty()) {
				for (Iterator providerIt = providersList.iterator(); providerIt.hasNext();) {
					Provider provider = (Provider) providerIt.next();
					Security.removeProvider(provider.getName());
				}
				for (Iterator providerIt = newProvidersList.iterator(); providerIt.hasNext();) {
					Provider provider = (Provider) providerIt.next();
					Security.addProvider(provider);
				}
			}
		}

	}

	private static synchronized void initEntrustProvider() {
		try {
			// A failure to initialize becomes an unchecked SecurityException, which aborts
			// makeEntrustAsFirstProvider before any provider is moved.
			TIBCOSecurity.initProvider("entrust61");
		} catch (AXSecurityException e) {
			throw new SecurityException("Cannot initialize Entrust provider");
		}
	}

	public static void validateSecurityPolicyRepository() {
	}

	/**
	 * Checks that each association key belongs to a deployed service: first in the default engine
	 * config, then in the default partner config. It throws a RuntimeException naming the subject
	 * when neither matches, and returns silently when the repository or its map is null.
	 */
	public static void validateSystemSecuritySubjects() {
		SecurityPolicyRepository repo = SecurityPolicyRepository.getInstance();
		if (repo == null)
			return;
		HashMap securityAssociations = repo.getSecurityPolicyAssociations();
		if (securityAssociations == null)
			return;
		Set keys = securityAssociations.keySet();
		if (keys == null)
			return;
		Iterator itr = keys.iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			ISecurityPolicyAssociationModel assocl = (ISecurityPolicyAssociationModel) securityAssociations.get(key);

			String sSubject = assocl.getSecurityPolicySubject();
			// Subjects containing ".sharedpartner" are skipped; a null subject is still checked.
			if (sSubject != null && sSubject.indexOf(".sharedpartner") != -1)
				continue; // not for shared partner
			IRepoAgent resp = repo.getRepoAgent();
			// The engine config is fetched again for each key, from the repository agent's file
			// factory URI.
			SoapEngineConfig configInServiceContext = SoapEngineConfig.getDefaultInstance(
					resp.getVFileFactory().getURI(), resp);
			boolean exists = hasMatchingService(key, configInServiceContext);
			if (!exists) {
				configInServiceContext = SoapEngineConfig.getDefaultPartnerInstance(
						resp.getVFileFactory().getURI(), resp);
				exists = hasMatchingService(key, configInServiceContext);
			}
			if (!exists)
				throw new RuntimeException(
						"Invalid system security subject. Please make sure that the process or the service containing the security subject is running or Please clear the security subject,apply and then re-apply the security policy association for "
								+ assocl.getSecurityPolicySubject());
		}

	}

	/**
	 * Returns true on the first service operation whose key fits the association key and false
	 * when none does. Process services use prefix matching, and service agents need an exact
	 * match.
	 */
	private static boolean hasMatchingService(String assocKey, SoapEngineConfig configInServiceContext) {
		boolean match = false;
		for (Iterator itr1 = configInServiceContext.iterateServices(); itr1.hasNext();) {
			ISoapServiceConfig s = (ISoapServiceConfig) itr1.next();
			String serviceResourcePath = configInServiceContext.getServiceImplementation(s)
					.getServiceImplResourcePath();
			if (serviceResourcePath != null && serviceResourcePath.endsWith(".process")) {
				// get the operation name
				String pName = s.getAddress().getName();
				Iterator pOpIt = s.getOperations();
				while (pOpIt.hasNext()) {
					IOperationConfig po = (IOperationConfig) pOpIt.next();
					if (po == null)
						continue;
					String opName = po.getOperationName();
					// For "/P/Main.process", service "Svc" and operation "op" the key is
					// "/P/Main.process/Svc/op". An association key "/P/Main.process/Svc/op/Reply"
					// also matches, because only the start is compared.
					String key = serviceResourcePath + "/" + pName + "/" + opName;
					if (assocKey.startsWith(key)) {
						return true;
					}
				}
			}
			else if (serviceResourcePath != null && serviceResourcePath.endsWith(".serviceagent")) {
				// match against each operation of the service agent
				String keyPrefix = serviceResourcePath.substring(0, serviceResourcePath.indexOf(".serviceagent"));
				String agentName = s.getAddress().getName();
				Iterator opIt = s.getOperations();
				while (opIt.hasNext()) {
					IOperationConfig o = (IOperationConfig) opIt.next();
					if (o != null) {
						String opName = o.getOperationName();
						// Built the same way as the service-agent branch of getSecuritySubjectKey.
						// For the path "Svc/Agent.serviceagent", agent "Port" and operation "get"
						// the key is "/Svc/Agent/Port/get", and it must equal the association key
						// exactly.
						String assocSubject = "/" + keyPrefix + "/" + agentName + "/" + opName;
						if (assocKey.equals(assocSubject)) {
							return true;
						}
										
					}
				}
			}
		}

		return match;
	}

	/**
	 * To check whether for a particular outbound operation there exists any security
	 * Association.
	 * 
	 * @param presentKey
	 *            prefix of the association keys to look for
	 * @return true if an association key starts with the given key
	 */
	public static boolean hasOutboundSecurityPolicy(String presentKey) {
		// Returns false on a null repository or map. Null keys are skipped, an empty presentKey
		// matches any non-null key, and a null presentKey throws NullPointerException from
		// startsWith.
		SecurityPolicyRepository repo = SecurityPolicyRepository.getInstance();
		if (repo == null)
			return false;
		HashMap securityAssociations = repo.getSecurityPolicyAssociations();
		if (securityAssociations == null)
			return false;
		Set keys = securityAssociations.keySet();
		if (keys == null)
			return false;
		Iterator itr = keys.iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			if (key != null && key.startsWith(presentKey)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True only when the inbound policy signs message parts by XPath and encrypts none. Every
	 * other combination, including neither being set, gives false, and a null inbound reference
	 * model throws.
	 */
	public static boolean postProcessSecurityEnforcement(ISecurityPolicyAssociationModel assl) {
		ISecurityPolicyReferenceModel spref = assl.getInboundSecurityPolicyReferenceModel();
		String signatureXpath = spref.getSignatureMPartsXPath();
		String encryptionXpath = spref.getEncryptionMPartsXPath();
		if (signatureXpath != null && !signatureXpath.equals(EMPTY_STRING)) {
			if (encryptionXpath == null || encryptionXpath.equals(EMPTY_STRING))
				return true;
		}

		return false;
	}

	/**
	 * To check whether for a particular operation there exists any security
	 * Association then it is WSS enabled.
	 * 
	 * @param assetKey
	 *            key of the security policy subject
	 * @param messageKey
	 *            key of the message policy within the subject
	 * @return true if a message policy exists for the given keys
	 */

	public static boolean isWSSEnabledForMsg(String assetKey,String messageKey) {
		// A two-level lookup: the subject for the asset key, then its nested subject for the
		// message key. Unlike the map-based helpers, it does not check whether the repository
		// instance is null.
		ISecurityPolicySubject subject = SecurityPolicyRepository.getInstance().lookupSecurityPolicySubject(assetKey);
		if(subject!=null) {
			ISecurityPolicySubject securityPolicySubject = subject.getSecurityPolicySubject(messageKey);
			if (securityPolicySubject == null) 
				return false;
			return true;
		}
		return false;
	}

	/**
	 * To check if any security policy is enabled in the current context
	 * 
	 * @return true if at least one security policy association exists
	 */
	public static boolean hasSecurityPolicies() {
		// No null checks: a missing repository or association map throws instead of returning
		// false.
		if (SecurityPolicyRepository.getInstance().getSecurityPolicyAssociations().size() == 0)
			return false;
		return true;
	}

	/**
	 * Needs a key strictly longer than the search prefix. Searching "/a/S/op", the key
	 * "/a/S/op/Reply" gives true but "/a/S/op" alone does not; "/a/S/opX" also gives true, since
	 * no separator is checked.
	 */
	public static boolean isWSSEnabledForResponse(String subjectKeyToSearch) {
		for (String assocKey : (Set<String>) SecurityPolicyRepository.getInstance()
				.getSecurityPolicyAssociations().keySet()) {
			if (assocKey.startsWith(subjectKeyToSearch) && assocKey.length() > subjectKeyToSearch.length()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compose the subject key for given process request considering the
	 * serviceagent/service/process.
	 * 
	 * @param context
	 *            message context of the request
	 * @return the security subject key, or an empty string if none applies
	 * @throws SoapProcessingException
	 */
	public static String getSecuritySubjectKey(MessageContext context) throws SoapProcessingException {

		String key = EMPTY_STRING;
		// Stays empty, so the replace calls below simply remove ".sharedpartner" from the partner
		// link path.
		String partnerLinkName = EMPTY_STRING;
		ImplementationContext impContext = context.getImplementationContext();

		String processResourcePath = EMPTY_STRING;
		try {
			processResourcePath = impContext.getServiceResourcePath();
		} catch (InvalidContext e) {
			String errorMsg = e.getLocalizedMessage();
			// Context failures are reported as SoapProcessingException with code "15".
			throw new SoapProcessingException(errorMsg, "15");
		}
		ISoapServiceConfig soapServiceConfig = context.getServiceContext().getServiceConfig();
		OperationContext opContext = context.getOperationContext();
		String serviceName = soapServiceConfig.getAddress().getName();
		String operationName = opContext.getOperationName();

		String replyResource = EMPTY_STRING;
		try {
			replyResource = impContext.getOperationReplyResourceName();
		} catch (InvalidContext e2) {
			String errorMsg = e2.getLocalizedMessage();
			throw new SoapProcessingException(errorMsg, "15");
		}

		// The resource kinds are tested in the order orchestration, process, service agent; a path
		// containing none of them returns the empty key.
		if (processResourcePath.indexOf(".orchestration") != -1) { // orchestration
			String pathName = "";
			try {
				// With no partner link path, pathName stays empty and the key becomes "/Svc/op"
				// once the leading slash is added.
				pathName = impContext.getPartnerLinkConfigPath();
			} catch (InvalidContext e) {
				// no partner link path available
			}
			if (pathName != null && pathName.indexOf(".sharedpartner") != -1) {
				pathName = pathName.replace(".sharedpartner", partnerLinkName);
			}
			// Orchestration keys never include the reply resource.
			key = pathName + BACK_SLASH + serviceName + BACK_SLASH + operationName;
			if (!key.startsWith("/")) {
				key = "/" + key;
			}
		} else if (processResourcePath.indexOf(".process") != -1) { // process
			String pathName = "";
			try {
				pathName = impContext.getPartnerLinkConfigPath();
			} catch (InvalidContext e) {
				// no partner link path available
			}
			// For "Partners/Shared.sharedpartner", service "Svc" and operation "op" the key
			// becomes "/Partners/Shared/Svc/op", without any reply resource.
			if (pathName != null && pathName.indexOf(".sharedpartner") != -1) {
				pathName = pathName.replace(".sharedpartner", partnerLinkName);
				key = pathName + BACK_SLASH + serviceName + BACK_SLASH + operationName;
				if (!key.startsWith("/")) {
					key = "/" + key;
				}

			} else {
				// A plain process key keeps the process path as given, with no leading slash
				// added, and appends the reply resource when one exists, for example
				// "/P/Main.process/Svc/op/Reply".
				if (replyResource != null && !replyResource.equals(EMPTY_STRING))
					key = processResourcePath + BACK_SLASH + serviceName + BACK_SLASH + operationName + BACK_SLASH
							+ replyResource;
				else
					key = processResourcePath + BACK_SLASH + serviceName + BACK_SLASH + operationName;
			}

		} else if (processResourcePath.indexOf(".serviceagent") != -1) { // serviceAgent
			// Drops ".serviceagent" and everything after it, then forces a leading slash:
			// "Svc/Agent.serviceagent" with "Port" and "get" gives "/Svc/Agent/Port/get".
			String keyPrefix = processResourcePath.substring(0, processResourcePath.indexOf(".serviceagent"));
			if (!keyPrefix.startsWith(BACK_SLASH))
				keyPrefix = BACK_SLASH + keyPrefix;
			if (replyResource != null && !replyResource.equals(EMPTY_STRING))
				key = keyPrefix + "/" + serviceName + "/" + operationName + BACK_SLASH + replyResource;
			else
				key = keyPrefix + "/" + serviceName + "/" + operationName;
		}

		return key;
	}

	public static IRepoAgent getRepoAgent(MessageContext context) {
		return context.getSoapEngineContext().getConfig().getResourceProvider();
	}

	/**
	 * @param context
	 * @param key
	 * @param repoAgent
	 * @param inputModel
	 */
	public static void verify(MessageContext context, String key, IRepoAgent repoAgent,SoapMessage4DOM inputModel) {
		SecurityPolicyRepository repo = SecurityPolicyRepository.getInstance();
		// The association and the subject are looked up by the same key. Only the subject's nested
		// "inboundMessagePolicy" drives verification, and a missing subject or inbound policy
		// returns without any check.
		ISecurityPolicyAssociationModel sec = repo.lookupSecurityPolicyAssociation(key);
		ISecurityPolicySubject subjectRepository = repo.lookupSecurityPolicySubject(key);
		if(subjectRepository!=null) {
			ISecurityPolicySubject securityPolicySubject = subjectRepository.getSecurityPolicySubject("inboundMessagePolicy");
			if (securityPolicySubject == null)
				return;
			IWSSecurityHeaderProcessor wsspro = new WSSecurityHeaderProcessor(securityPolicySubject.getSecurityPolicyModel()
						, sec, repoAgent, context);
			try {
				// Unchecked exceptions and errors are printed and rethrown unchanged, while
				// checked ones are wrapped in a SecurityException that keeps the message and
				// cause.
				wsspro.process(inputModel.getDOMNode());
			} catch (Throwable e) {
				e.printStackTrace();
				if (e instanceof RuntimeException)
					throw (RuntimeException) e;
				if (e instanceof Error)
					throw (Error) e;
				throw new SecurityException(e.getMessage(), e);
			}
		}
		
	}

	/**
	 * Logs the message and the stack trace of the exception at info level.
	 * 
	 * @param logger
	 * @param fault
	 * @param ex
	 */
	public static void logException(Logger logger, String fault, Exception ex) {
		// Logs the fault text and then one line per stack frame, both at info level; the
		// exception's own message and its cause are not written.
		logger.info(fault);
		StringBuffer faultExceptionBuff = new StringBuffer();
		StackTraceElement[] stackTraceArr = ex.getStackTrace();
		int l = stackTraceArr.length;
		for (int i = 0; i < l; i++) {
			faultExceptionBuff.append(stackTraceArr[i].toString());
			faultExceptionBuff.append("\n");
		}
		logger.info(faultExceptionBuff.toString());
	}

	/**
	 * Method to check validity of a certificate. This method checks for both
	 * expiration as well as validity of a certificate. This method then throws various
	 * faults for various WSSEC operations (Authentication, Integrity Check
	 * and Encryption).
	 * 
	 * @param cert
	 *            X509Certificate
	 * @param type
	 *            CERT_CONTEXT: Authentication, Integrity Check, or Encyption
	 * @return void
	 * @throws WSSecurityException
	 */
	public static void checkCertificateValidity(X509Certificate cert, SecurityPolicyConstants.CERT_CONTEXT type)
			throws WSSecurityException {

		// Dates are checked against the current time, and each failure is mapped to a code by
		// context. For a type other than AUTH, SIGN or ENCRYPT, including null, the validity
		// exception is swallowed and the method returns normally.
		try {
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			if (type == (SecurityPolicyConstants.CERT_CONTEXT.AUTH)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_EXPIRED_AUTH_CERT, "Expired certificate");
			} else if (type == (SecurityPolicyConstants.CERT_CONTEXT.SIGN)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_EXPIRED_SIGN_CERT, "Expired certificate");
			} else if (type == (SecurityPolicyConstants.CERT_CONTEXT.ENCRYPT)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_EXPIRED_ENCRYPT_CERT, "Expired certificate");
			}
		} catch (CertificateNotYetValidException e) {
			if (type == (SecurityPolicyConstants.CERT_CONTEXT.AUTH)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_AUTH_CERT_NOT_YET_VALID, "Certificate not yet valid");
			} else if (type == (SecurityPolicyConstants.CERT_CONTEXT.SIGN)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_SIGN_CERT_NOT_YET_VALID, "Certificate not yet valid");
			} else if (type == (SecurityPolicyConstants.CERT_CONTEXT.ENCRYPT)) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_ENCRYPT_CERT_NOT_YET_VALID, "Certificate not yet valid");
			}

		}

	}	
	

	/**
	 * Returns true, meaning the part may be skipped, when the XPath finds no node under the first
	 * SOAP Body. A compile or evaluation failure returns false, so the part is treated as
	 * required.
	 */
	public static boolean isOptionalElement(String elem, ISecurityPolicyAssociationModel securityPolicyAssociationModel, Document envelope) {		
		try {			
			String subject = securityPolicyAssociationModel.getSecurityPolicySubject();
			if (subject.indexOf(".process") == -1)
				elem = elem.substring(elem.indexOf("/", 1) + 1); // truncate key prefix to create xpath exp
			
			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xPath = xPathFactory.newXPath();
			xPath.setNamespaceContext(new NamespaceContext() {
				@Override
				public Iterator getPrefixes(String uri) {
					return null;
				}
				
				@Override
				public String getPrefix(String namespace) {
					return null;
				}
				
				@Override
				public String getNamespaceURI(String pre) {					
					try {
						// Prefixes are resolved through the association model; an unknown prefix
						// yields null.
						return securityPolicyAssociationModel.getNamespaceURI(pre);
					} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {	
						return null;
					}	
				}
			});

			XPathExpression xPathExpression = xPath.compile(elem);
			Object result = null;
			NodeList nodes;
			// Uses the SOAP 1.2 Body only when the root element is in the 1.2 namespace; any other
			// root namespace falls back to the SOAP 1.1 Body.
			if (isSoap12Envelope(envelope)) {
				nodes = envelope.getElementsByTagNameNS("http://www.w3.org/2003/05/soap-envelope", "Body");
			}
			else {
				nodes= envelope.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			}
			result =  xPathExpression.evaluate((Object)nodes.item(0), XPathConstants.NODESET);
			return (result != null && ((NodeList)result).getLength() == 0);

		} catch (XPathExpressionException e) {		
			return false;
		}
	}
	
	/**
	 * Only the SOAP 1.2 envelope namespace returns true; the SOAP 1.1 namespace, a null or any
	 * other namespace returns false.
	 */
	private static boolean isSoap12Envelope(Document envelope) {
		String nsuri =  envelope.getDocumentElement().getNamespaceURI();
		if ("http://www.w3.org/2003/05/soap-envelope".equals(nsuri))
			return true;
		else if ("http://schemas.xmlsoap.org/soap/envelope/".equals(nsuri))
			return false;
		
		else 
			return false;
	}
	
	/**
	 * A null or empty list gives false. A single part gives true unless it is optional. A list
	 * with "and" gives true at the first non-optional part and false when all parts are optional;
	 * for "/a/x and /a/y" with x absent and y present, the result is true.
	 */
	public static boolean shouldVerify(
			ISecurityPolicyAssociationModel securityPolicyAssociationModel,
			Document envelope, String signedMParts) {
		
		boolean performSecurityVerification = false;
		if (signedMParts != null && !signedMParts.equals("")) {
			// The test finds "and" anywhere, even inside a name such as "ns:Command". Such a
			// string has no whitespace, yields one token and gets the same result as the
			// single-part branch.
			if (signedMParts.indexOf(AND_STRING) != -1) {
				//Verify if at least one of the parts is not optional
				StringTokenizer st = new StringTokenizer(signedMParts);
				while (st.hasMoreTokens()) {
					String part = st.nextToken();
					if (!part.equals(AND_STRING)) {	
						if (isOptionalElement(part, securityPolicyAssociationModel, envelope))
							continue;
						//Found a non optional element 
						return true;
					}
				}
			}
			else {
				if (!isOptionalElement(signedMParts, securityPolicyAssociationModel, envelope))
					performSecurityVerification = true;
				
				return performSecurityVerification;
			}
		}
		return performSecurityVerification ;	
	}		

}
