/*
 * Tests HttpClientFacade against JDK com.sun.net.httpserver servers bound to a free localhost
 * port. One echo handler records each request's method, URI, Proxy-Authorization header and body
 * into seen. It replies 200 with "you sent: " plus the body, so a test can check both the client's
 * Result and what reached the server. A plain server is started and stopped around every test. The
 * HTTPS test makes its own server from a keystore generated with keytool and points the client at
 * a folder of trusted certificates.
 */
package com.tibco.spin.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The HTTP client against local servers: GET and POST, a proxy with credentials, and HTTPS
 * trusting a certificate folder.
 */
public class HttpClientFacadeTest {

	private HttpServer server;
	/** What the last request was: method, URI, proxy credentials and body. */
	private String seen;

	/**
	 * Runs on a server thread. seen is written before the response goes out, so once the client
	 * holds the reply, the field describes that request.
	 */
	private final HttpHandler echo = new HttpHandler() {
		public void handle(HttpExchange ex) throws java.io.IOException {
			String body = read(ex.getRequestBody());
			seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ ex.getRequestHeaders().getFirst("Proxy-Authorization") + " " + body;
			byte[] reply = ("you sent: " + body).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			// The reply always holds at least "you sent: ", so a positive fixed length is sent. A
			// length of 0 would make the server switch to chunked encoding.
			ex.sendResponseHeaders(200, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		}
	};

	@Before
	public void start() throws Exception {
		// Port 0 lets the OS pick a free port, and url reads it back through getAddress.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", echo);
		server.start();
	}

	@After
	public void stop() {
		// stop(0) closes at once without waiting for exchanges still in progress.
		server.stop(0);
	}

	private String url(HttpServer s, String scheme) {
		return scheme + "://localhost:" + s.getAddress().getPort() + "/page";
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Copies the stream in chunks of up to 1024 bytes until read signals the end. It decodes
		// as UTF-8, which the non-ASCII body test relies on.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void getAndPost() throws Throwable {
		HttpClientFacade client = new HttpClientFacade();
		// A GET with an empty byte array still gets the echo reply, and the server sees an empty
		// body.
		HttpClientFacade.Result r = client.doGet(url(server, "http"), new HashMap(), new byte[0]);
		assertEquals(200, r.statusCode);
		assertEquals("you sent: ", read(r.body));

		Map headers = new HashMap();
		headers.put("content-type", "text/plain; charset=utf-8");
		r = client.doPost(url(server, "http"), headers, "hello".getBytes("UTF-8"));
		assertEquals(200, r.statusCode);
		assertEquals("text/plain", r.contentType);
		assertEquals("you sent: hello", read(r.body));
		// No proxy is set, so the header slot reads null and the body is exactly the five bytes
		// sent.
		assertEquals("POST /page null hello", seen);

		headers = new HashMap();
		headers.put("content-type", "multipart/related; boundary=b");
		// The multipart body, CR LF pairs included, must reach the server unchanged despite its
		// multipart content type.
		client.doPost(url(server, "http"), headers, "--b\r\n\r\nx\r\n--b--".getBytes("UTF-8"));
		assertEquals("POST /page null --b\r\n\r\nx\r\n--b--", seen);
	}

	/** The query stays on the request line; POST and PUT bodies go as the bytes given, whatever their charset. */
	@Test(timeout = 20000)
	public void queryAndBodiesAreSentAsGiven() throws Throwable {
		HttpClientFacade client = new HttpClientFacade();
		client.doGet(url(server, "http") + "?a=1&b=x%20y", new HashMap(), new byte[0]);
		// The trailing space is followed by the empty GET body, and the query is kept in its
		// encoded form.
		assertEquals("GET /page?a=1&b=x%20y null ", seen);
		for (String verb : new String[] { "POST", "PUT" }) {
			// The handler decodes the body as UTF-8. The string matches only if the client passed
			// the UTF-8 bytes through without re-encoding them.
			client.doMethod(url(server, "http"), verb, new HashMap(), "grüße".getBytes("UTF-8"));
			assertEquals(verb + " /page null grüße", seen);
		}
	}

	@Test
	public void proxyGetsTheRequestWithCredentials() throws Throwable {
		HttpClientFacade client = new HttpClientFacade();
		// The proxy is the echo server itself, so the request it records is the one the client
		// sends to a proxy, with an absolute URL and proxy credentials.
		client.setProxy("localhost", server.getAddress().getPort(), null, "user", "pw");
		HttpClientFacade.Result r = client.doGet("http://far.example/doc", new HashMap(), new byte[0]);
		assertEquals(200, r.statusCode);
		// the proxy is asked for the absolute URL, with preemptive Basic credentials for user:pw
		assertEquals("GET http://far.example/doc Basic dXNlcjpwdw== ", seen);
	}

	@Test
	public void httpsTrustsOnlyTheCertificateFolder() throws Throwable {
		// Builds a fresh self-signed certificate for localhost. keytool writes a PKCS12 keystore
		// and exports the certificate as PEM into trusted, while empty stays an empty folder.
		File dir = Files.createTempDirectory("tls").toFile();
		File store = new File(dir, "server.p12");
		File trusted = new File(dir, "trusted");
		File empty = new File(dir, "empty");
		trusted.mkdir();
		empty.mkdir();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		// The SAN entry makes the certificate match the host name localhost in url. A validity of
		// 2 days keeps it current for the run.
		run(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "server", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "changeit", "-keypass", "changeit");
		run(keytool, "-exportcert", "-rfc", "-alias", "server", "-storetype", "PKCS12", "-keystore", store.getPath(),
				"-storepass", "changeit", "-file", new File(trusted, "server.pem").getPath());

		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(store), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the platform defaults. The server presents
		// the generated key and does not ask the client for a certificate.
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		https.createContext("/", echo);
		https.start();
		HttpClientFacade client = new HttpClientFacade();
		try {
			// the folder as a path and as a file URL
			for (String location : new String[] { trusted.getPath(), "file://" + trusted.getAbsolutePath() }) {
				// resetSSL at the end of each pass drops the previous setting, so the second
				// location is loaded on its own.
				client.setSSL(location, null, null, null, false);
				HttpClientFacade.Result r = client.doGet(url(https, "https"), new HashMap(), new byte[0]);
				assertEquals(200, r.statusCode);
				assertEquals("you sent: ", read(r.body));
				client.resetSSL();
			}

			// Cleared so the assertion below shows the handler never ran: the refused handshake
			// stops the request before it reaches the server.
			seen = null;
			client.setSSL(empty.getPath(), null, null, null, false);
			try {
				client.doGet(url(https, "https"), new HashMap(), new byte[0]);
				fail("a server outside the trusted folder must be refused");
			} catch (SSLHandshakeException expected) {
				assertEquals(null, seen);
			}
		} finally {
			client.resetSSL();
			https.stop(0);
		}
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = read(p.getInputStream());
		// The output is read to its end before waitFor, so keytool cannot stall on a full pipe.
		// The output also becomes the failure message on a non-zero exit.
		assertTrue(out, p.waitFor() == 0);
	}
}
