package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.IJmsServiceAddress;
import com.tibco.spin.config.address.JmsPortAddress;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.ws.wsdl.WsPort;

public class SoapJmsServiceAddress extends ServiceAddress implements IJmsServiceAddress {
	protected boolean mbIsService = true;

		protected JmsPortAddress mJmsPortAddress = null;
        protected IRepoAgent mEngineResources ;

		public SoapJmsServiceAddress(String serviceName, IRepoAgent engineSvcs,
        		JmsPortAddress jmsAddress, boolean isProxied) 
		{
			mEngineResources = engineSvcs;
			// Here mbIsService holds the proxied flag passed in. The field-based constructor
			// leaves it at its default of true.
			mbIsService  = isProxied;
			mJmsPortAddress = jmsAddress;
			setName(serviceName);
		}


        /**
         *@param engineSvcs Handle to JNDI-ENC, Repository-Service etc. for this engine
		 *@param port the port which will supply server-side properties (e.g JNDI info) for this proxied-service
		 *@param bIsProxied Proxied or Single-Operation?
		 */

		public SoapJmsServiceAddress(IRepoAgent engineSvcs, WsPort port, boolean bIsProxied) {

			mEngineResources = engineSvcs;
			mbIsService = bIsProxied;
			mJmsPortAddress = new DefaultJmsPortAddress(port);
            setName(port.getLocalName());
		}

		/**
		 * Builds the JMS port address from the destination name and the
		 * connection and JNDI parameters.
		 */
		public SoapJmsServiceAddress(String serviceName, IRepoAgent engineSvcs,
				String jmsURI, boolean bTopicQueue,
				 String connFactory, String durableName,
				 String jndiPrincipal, String jndiCredentials, String jndiURI, String jndiInitCtxFactory)
			
		{
			mEngineResources = engineSvcs;
			
			// A null property table makes the JNDI context be built from the principal,
			// credentials, URL and factory.
			mJmsPortAddress = new SoftJmsPortAddress(
     			jmsURI, bTopicQueue, connFactory, durableName,
                jndiPrincipal, jndiCredentials, jndiURI, jndiInitCtxFactory,
				null);
			setName(serviceName);
		}
		

		public String  getServiceType() {
			return TYPE_SOAP_JMS;
		}

		public String getLocation() {
			// Requires a target address. Example: type "queue" and value "orders" give
			// "jms:queue:orders".
			return createURLAsString(mJmsPortAddress.getTargetAddress().getDestinationType(),
			mJmsPortAddress.getTargetAddress().getValue());
		}
		
		public static String createURLAsString(String qOrT, String name) {
			// Nothing is escaped, and a null part is appended as "null".
			StringBuffer buff = new StringBuffer();
			buff.append("jms:");
			buff.append(qOrT);
			buff.append(":");
			buff.append(name);	
			return buff.toString();
		}

		public JmsPortAddress getJmsPortAddress() {
			return mJmsPortAddress;
		}
}
