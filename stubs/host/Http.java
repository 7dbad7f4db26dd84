/*
 * Host stand-in, HTTP part: what the integration engine would do with the plug-in's HTTP client
 * (com.tibco.spin.transport.HttpClientFacade): one request, the reply printed.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.tibco.spin.transport.HttpClientFacade;

/**
 * Usage: host.Http METHOD URL [BODY_FILE [CONTENT_TYPE]]. Prints the status code and line, the content
 * type and the body. For https URLs, the system property trustedCertFolder names a folder of trusted
 * certificates (PEM or DER) handed to HttpClientFacade.setSSL.
 */
public class Http {

	public static void main(String[] args) throws Throwable {
		if (args.length < 2) {
			System.err.println("usage: host.Http GET|POST|PUT|DELETE|HEAD|OPTIONS URL [BODY_FILE [CONTENT_TYPE]]");
			System.exit(2);
		}
		HttpClientFacade client = new HttpClientFacade();
		String trusted = System.getProperty("trustedCertFolder");
		if (trusted != null) {
			client.setSSL(trusted, null, null, null, false);
		}
		byte[] body = args.length > 2 ? Files.readAllBytes(Paths.get(args[2])) : new byte[0];
		Map headers = new HashMap();
		if (args.length > 3) {
			headers.put("content-type", args[3]);
		}
		HttpClientFacade.Result r = client.doMethod(args[1], args[0], headers, body);
		System.out.println(r.statusCode + " " + r.statusLine);
		System.out.println("content-type: " + r.contentType);
		if (r.body != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = r.body;
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			System.out.println(out.toString("UTF-8"));
		}
	}
}
