/*
 * Host stand-in, resource part: the engine's resolver of a project's resources
 * (com.tibco.spin.config.resolvers.IResourceResolver), over files in the project folder.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.tibco.security.Cert;
import com.tibco.security.CertUtils;
import com.tibco.security.Identity;
import com.tibco.security.IdentityFactory;
import com.tibco.security.TrustedCerts;
import com.tibco.security.TrustedCertsFactory;
import com.tibco.spin.config.UsernameToken;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.config.resolvers.ResourceResolver;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * Resolves project resources named by their project path ("/Identities/client.identity") to files under
 * the project folder:
 * <ul>
 * <li>an identity or key store: a properties file with keyStore (a key store file, relative to the
 * properties file), type (default PKCS12) and password;</li>
 * <li>a username token: a properties file with userName and password;</li>
 * <li>certificates: a certificate file (PEM or DER, one or several);</li>
 * <li>trusted certificates: a folder whose certificate files are all trusted (or a single file).</li>
 * </ul>
 * The host has no global variables, so values are left as they are.
 */
public class FileResourceResolver extends ResourceResolver {
	private final File projectFolder;

	public FileResourceResolver(File projectFolder) {
		this.projectFolder = projectFolder;
	}

	public Identity resolveIdentity(String name) throws ResolverException {
		Properties p = properties(name);
		File store = new File(file(name).getParentFile(), required(p, "keyStore", name));
		try {
			FileInputStream in = new FileInputStream(store);
			try {
				return IdentityFactory.createIdentity(in, p.getProperty("type", "PKCS12"),
						required(p, "password", name).toCharArray());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ResolverException(new Exception("Cannot load identity " + name + ": " + e, e));
		}
	}

	public KeyStore resolveKeystore(String name) throws ResolverException {
		Properties p = properties(name);
		File store = new File(file(name).getParentFile(), required(p, "keyStore", name));
		try {
			KeyStore ks = KeyStore.getInstance(p.getProperty("type", "PKCS12"));
			InputStream in = new FileInputStream(store);
			try {
				ks.load(in, required(p, "password", name).toCharArray());
			} finally {
				in.close();
			}
			return ks;
		} catch (Exception e) {
			throw new ResolverException(new Exception("Cannot load key store " + name + ": " + e, e));
		}
	}

	public UsernameToken resolveUsernameToken(String name) throws ResolverException {
		Properties p = properties(name);
		return new UsernameToken(required(p, "userName", name), required(p, "password", name));
	}

	public Cert[] getCerts(String name) throws ResolverException {
		return readCerts(file(name));
	}

	public TrustedCerts getTrustedCerts(String name) throws ResolverException {
		File f = file(name);
		File[] files = f.isDirectory() ? f.listFiles() : new File[] { f };
		if (files == null) {
			throw new ResolverException("No trusted certificate folder " + name);
		}
		Arrays.sort(files);
		List certs = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				certs.addAll(Arrays.asList(readCerts(files[i])));
			}
		}
		try {
			TrustedCerts trusted = TrustedCertsFactory.createTrustedCerts();
			trusted.init((Cert[]) certs.toArray(new Cert[certs.size()]));
			return trusted;
		} catch (Exception e) {
			throw new ResolverException(e);
		}
	}

	public XiNode resolveGlobals(XiNode node) throws ResolverException {
		return node;
	}

	public String resolveGlobal(String value) throws ResolverException {
		return value;
	}

	public String getAbsoluteURIFromProjectRelativeURI(String location) {
		return file(location).toURI().toString();
	}

	public PrefixToNamespaceResolver getNamespaceMap() {
		return null;
	}

	public Object resolve(String uri, Class expectedType) throws ResolverException {
		throw new ResolverException("This host resolves no " + expectedType + " resources: " + uri);
	}

	public IFilePolicyReader getFilePolicyReader(ExpandedName encodingStyle, WsMessageKind kind) {
		throw new UnsupportedOperationException("This host has no file policy readers");
	}

	private File file(String projectPath) {
		String p = projectPath.startsWith("/") ? projectPath.substring(1) : projectPath;
		return new File(projectFolder, p.replace('/', File.separatorChar));
	}

	private Properties properties(String name) throws ResolverException {
		if (name == null) {
			throw new ResolverException("No resource named");
		}
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(file(name));
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ResolverException(new Exception("Cannot read resource " + name + ": " + e, e));
		}
		return p;
	}

	private static String required(Properties p, String key, String name) throws ResolverException {
		String v = p.getProperty(key);
		if (v == null) {
			throw new ResolverException("Resource " + name + " has no " + key);
		}
		return v;
	}

	private static Cert[] readCerts(File f) throws ResolverException {
		try {
			InputStream in = new FileInputStream(f);
			try {
				return CertUtils.streamToCerts(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ResolverException(new Exception("Cannot read certificates " + f + ": " + e, e));
		}
	}
}
