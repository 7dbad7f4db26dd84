/*
 * Host stand-in, resource part for the configuration jobs: the engine's resolver of a project's resources
 * (com.tibco.spin.config.resolvers.IResourceResolver) with the namespace prefixes of the configuration
 * being read.
 */
package host;

import java.io.File;

import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * The file resolver of a project folder, plus the prefix map that resolveQName and the header part
 * configurations read (the namespaces in scope on an activity's configuration document). This host keeps no
 * file policies, so getFilePolicyReader gives null (the schema builder then uses its superset).
 */
public class ConfigResolver extends FileResourceResolver {
	private PrefixToNamespaceResolver namespaceMap;

	public ConfigResolver(File projectFolder) {
		super(projectFolder);
	}

	public void setNamespaceMap(PrefixToNamespaceResolver namespaceMap) {
		this.namespaceMap = namespaceMap;
	}

	public PrefixToNamespaceResolver getNamespaceMap() {
		return namespaceMap;
	}

	public IFilePolicyReader getFilePolicyReader(ExpandedName encodingStyle, WsMessageKind kind) {
		return null;
	}
}
