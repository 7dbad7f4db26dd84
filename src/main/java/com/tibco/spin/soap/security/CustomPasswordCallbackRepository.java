/*
 * Builds one map from password-callback class name to a CallbackHandler instance, covering each
 * security policy subject whose inbound message policy requires a custom password. The private
 * constructor walks the subjects held by SecurityPolicyRepository. For each one it loads the named
 * class through the repository agent's shared class loader, using the configured class path, and
 * stores an instance. getCustomCallbackHandler answers lookups from that map. getInstance creates
 * the repository lazily and destroy drops it, so the next getInstance rebuilds the map from the
 * current policies. A class that cannot be found, instantiated or accessed, or that is not a
 * CallbackHandler, aborts construction with a WssProcessorException.
 */
package com.tibco.spin.soap.security;

import com.tibco.spin.soap.security.policy.SecurityPolicyRepository;
import com.tibco.spin.soap.security.policy.model.ICustomPasswordCallbackModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.security.auth.callback.CallbackHandler;

import org.apache.log4j.Logger;

public class CustomPasswordCallbackRepository implements
		ICustomPasswordCallbackRepository {

	/**
	 * Supplies the text for log entries, read from the "Resources" bundle in the constructor.
	 */
	ResourceBundle bundle = null;

	Logger log = null;

	/**
	 * Keyed by class name, so subjects that name the same class share one handler instance.
	 */
	private HashMap callbackHandlers = null;

	private static ICustomPasswordCallbackRepository repositoryInstance = null;

	/*
	 * Get a unique instance of the CustomPasswordCallbackRepository class.
	 * @return CustomPasswordCallbackRepository the singleton repository instance
	 * @throws WssProcessorException
	 */
	public static ICustomPasswordCallbackRepository getInstance() throws WssProcessorException {
		// Create unique instance of our repository
		if (repositoryInstance == null) {
			// If the constructor throws, repositoryInstance stays null and the next call tries the
			// whole scan again.
			repositoryInstance = new CustomPasswordCallbackRepository();
		}

		return repositoryInstance;
	}

	/**
	 * Instantiate and use value of CustomPasswordCallback. The invocation of
	 * getInstance returns a unique instance of the
	 * CustomPasswordCallbackRepository.
	 */
	private CustomPasswordCallbackRepository() throws WssProcessorException {
		bundle = ResourceBundle.getBundle("Resources");
		log = Logger.getLogger(CustomPasswordCallbackRepository.class.getName());

		callbackHandlers = new HashMap();

		// Check if a custom password callback handler has been configured in the
		// WSDL policy assertion.
		SecurityPolicyRepository repository = SecurityPolicyRepository
				.getInstance();
		Map securityPolicySubjects = repository.getSecurityPolicySubjects();

		// The keys are subject names, which are passed back to the repository to fetch each
		// subject.
		for (Object element : securityPolicySubjects.keySet()) {
			
			ISecurityPolicySubject securityPolicySubject = repository.lookupSecurityPolicySubject((String)element);
			repository.lookupSecurityPolicyAssociation(securityPolicySubject
			.getName());
			// Only the nested "inboundMessagePolicy" subject is consulted; a subject without one
			// adds nothing.
			securityPolicySubject = securityPolicySubject
			.getSecurityPolicySubject("inboundMessagePolicy");

			if (securityPolicySubject != null) {
			    ISecurityPolicyModel securityPolicy = securityPolicySubject
				.getSecurityPolicyModel();
			    if (securityPolicy != null){
			    	String customPasswordLookup = securityPolicy.getRequiresCustomPassword();
			    	// Only the exact, case-sensitive string "true" enables the lookup; null,
			    	// "TRUE" or any other value skips this subject.
			    	if(customPasswordLookup != null && customPasswordLookup.equals("true")){
				     try {
				            ICustomPasswordCallbackModel customPasswordCallbackModel = securityPolicy.getCustomPasswordLookupModel();
					     String passwordCallbackClassName = customPasswordCallbackModel.getPasswordCallbackClassName();
					     String passwordCallbackClassPath = customPasswordCallbackModel.getPasswordCallbackClassPath();
			
		   	            // A class name already in the map is not loaded again, even if a later
		   	            // subject gives a different class path for it; the first load wins.
		   	            if(callbackHandlers.get(passwordCallbackClassName) == null) {
					    Class callbackClass = repository.getRepoAgent().updateSharedClassLoader(passwordCallbackClassPath).loadClass(passwordCallbackClassName);				     

					    //Class implements javax.security.auth.callback.CallbackHandler interface
					    if(callbackClass.newInstance() instanceof CallbackHandler) {
						CallbackHandler callbackHandler = (CallbackHandler)callbackClass.newInstance();
						callbackHandlers.put(passwordCallbackClassName,callbackHandler);
					    } 
					    else {
					    	String msg;
						msg = bundle.getString("soap.pipeline.wss.usernamePassword.invalidCustomPasswordCallbackClass");
						log.info(msg);		
					    	throw new WssProcessorException(121905, msg);
					    }
					}
				    }
				    catch(ClassNotFoundException cnfe){
			    		String msg;
					msg = bundle.getString("soap.pipeline.wss.usernamePassword.cannotFindCustomPasswordCallbackClass");
			    		SecurityPolicyUtils.logException(log, msg, cnfe);
			    		// Each reflection failure is logged with the bundle text but thrown with
			    		// the cause's own localized message and a code from
			    		// SecurityPolicyConstants.
			    		throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_FIND_CUSTOM_PASSWORD_CLASS, cnfe.getLocalizedMessage(), cnfe);	
			    	}
			    	catch(InstantiationException ie){
			    		String msg;
					msg = bundle.getString("soap.pipeline.wss.usernamePassword.customPasswordInstantiationException");
			    		SecurityPolicyUtils.logException(log, msg, ie);
			    		throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_INSTANTIATE_CUSTOM_PASSWORD_CLASS, ie.getLocalizedMessage(), ie);				    	
			    	}
			    	catch(IllegalAccessException iae){
			    		String msg;
					msg = bundle.getString("soap.pipeline.wss.usernamePassword.customPasswordIllegalAccessException");		
			    		SecurityPolicyUtils.logException(log, msg, iae);
			    		throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_ACESSS_CUSTOM_PASSWORD_CLAS, iae.getLocalizedMessage(), iae);	
			    	}
			    }
			}
		    }
		    
		}	    
	}

	
	/**
	 * Returns null for any class name that no inbound policy registered.
	 */
	public CallbackHandler getCustomCallbackHandler(String passwordCallbackClassName) {
		return ((CallbackHandler)callbackHandlers.get(passwordCallbackClassName));
	}

	/**
	 * Only clears the static reference; an instance already handed out keeps its map.
	 */
	public static void destroy() {
		repositoryInstance = null;
	}
	

}
