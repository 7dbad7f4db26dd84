/*
 * Resolves a target namespace by the model type requested. Schema requests go to the given
 * SmNamespaceProvider, WSDL requests go to the given WsNamespaceProvider, and every other type
 * goes to the repo agent's own provider. The three collaborators are set only in the constructor.
 */
package com.tibco.spin.utils;

import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.TargetNamespace;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;

/**
 * A simple wrapper around a {@link TargetNamespaceProvider}, redirecting schema model
 * and WSDL model requests to a scoped SmNamespaceProvider and WsNamespaceProvider.
 */
public class ScopedTargetNamespaceProvider implements TargetNamespaceProvider {
	protected IRepoAgent repoAgent;
	protected SmNamespaceProvider smNamespaceProvider;
	protected WsNamespaceProvider wsNamespaceProvider;
	
	public ScopedTargetNamespaceProvider(
			IRepoAgent ra,
			WsNamespaceProvider wsnp,
			SmNamespaceProvider smnp
	) {
		repoAgent = ra;
		smNamespaceProvider = smnp;
		wsNamespaceProvider = wsnp;
	}
	
	/**
	 * expectedType is compared with equals against the exact class. A subclass of SmNamespace or
	 * WsNamespace therefore falls through to the repo agent's provider.
	 */
	public TargetNamespace getNamespace(String tnsURI, Class expectedType) {
		if (SmNamespace.class.equals(expectedType)) {
			return smNamespaceProvider.getNamespace(tnsURI);
		} else if (WsNamespace.class.equals(expectedType)) {
			return wsNamespaceProvider.getNamespace(tnsURI);
		}
		//just delegate.
		return repoAgent.getTargetNamespaceProvider().getNamespace(tnsURI, expectedType);
	}
}
