package com.tibco.spin.transport;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.Identity;
import com.tibco.security.IdentityFactory;
import com.tibco.security.ssl.ExtendedCertificateVerifier;
import com.tibco.spin.utils.Policy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.Socket;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.DefaultMethodRetryHandler;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * This class wraps the CommonsHttp/Httpclient package.  The aim of this
 * facade is to provide a simplified interface into doing Basic HTTP operations.
 *
 */
public class HttpClientFacade {

  private HttpClient httpClient;
  private HostConfiguration hostConfiguration;
  /**
   * The method from the previous request. It is kept so its connection can be released when the
   * next request starts, so the body of one Result must be read before the next call.
   */
  private HttpMethodBase method = null;

  private Protocol protocol;
  private SimpleSSLClientSocketFactory sslSocketFactory;

  private static Log log = LogFactory.getLog(HttpClientFacade.class);

  /**
   *
   * Results from request invocations are bundled up in a Result object
   *
   */
  public static class Result {
    public int statusCode;
    public String statusLine;
    public InputStream body;
    public String contentType;
    /**
     * Stays 0 when the response has no content-length header; contentType stays null when there is
     * no content-type header.
     */
    public int contentLength;
  }

  /**
   *
   * Default constructor for the HttpClientFacade class.
   *
   */
  public HttpClientFacade() {

    this(new HostConfiguration());

  }

  /**
   *
   * Constructor taking a HostConfiguration parameter.
   *
   * @param hostConfiguration the configured HostConfiguration
   *
   */
  public HttpClientFacade(HostConfiguration hostConfiguration) {

    this.hostConfiguration = hostConfiguration;
    this.httpClient = new HttpClient();
    this.httpClient.setHostConfiguration( hostConfiguration );
    // The facade holds one current method and one connection, so an instance serves one request at
    // a time.
    this.httpClient.setHttpConnectionManager( new SimpleHttpConnectionManager() );

    try {
      setProxy();
      // Policy SSL settings are read here; SSL tracing is on only when debug logging is on.
      setSSL(log.isDebugEnabled());
    } catch(Exception ex) {
      log.error(ex);
    }

  }

  /**
   *
   * Make an HTTP POST call.
   *
   * @param url the Url to call
   * @param headers the Headers map
   * @param bytes the payload bytes to send
   *
   * @return a Result
   *
   * @exception Throwable
   *
   */
  public HttpClientFacade.Result doPost(String url, Map headers, byte[] bytes) throws Throwable {
      return doMethod(url, "POST", headers, bytes);
  }

  /**
   * Both host and port must be set in Policy; if either is missing, no proxy is configured.
   */
  protected void setProxy() {
    String host = Policy.getProperty("com.tibco.plugin.soap.ssl.defaultProxyHost");

    if (host != null) {
      String port = Policy.getProperty("com.tibco.plugin.soap.ssl.defaultProxyPort");

      if (port != null) {

        // An unparsable port leaves -1, which the five-argument setProxy treats as "no proxy".
        int iport = -1;
        try {
          iport = Integer.parseInt(port);
        } catch (Exception ex) {
          log.error(ex);
        }

        setProxy(host, iport,
          Policy.getProperty("com.tibco.plugin.soap.ssl.defaultProxyAuthRealm"),
          Policy.getProperty("com.tibco.plugin.soap.ssl.defaultProxyUser"),
          Policy.getProperty("com.tibco.plugin.soap.ssl.defaultProxyPassword") );
      }
    }
  }
  /**
   *
   * Set a proxy to use
   *
   * @param host the host to use
   * @param port the port to use
   * @param realm the authentication realm
   * @param username the user to use
   * @param password the password to use
   *
   */
  public void setProxy(String host, int port, String realm, String username, String password) {
    if (host != null && port != -1) {
      httpClient.getHostConfiguration().setProxy(host, port);
      // The credentials apply to any realm.
      httpClient.getState().setProxyCredentials(
       AuthScope.ANY,
        new UsernamePasswordCredentials(username, password));
      // Preemptive, so credentials are sent without waiting for a challenge.
      httpClient.getState().setAuthenticationPreemptive(true);
      log.info("Using proxy " + host + ":" + port);
    }
  }

  public void resetProxy() {
  }

  /**
   * Both the truststore folder and the client certificate file must be configured; if either is
   * missing, SSL is left unchanged.
   */
  protected void setSSL(boolean debug) throws KeyStoreException, FileNotFoundException, IOException, AXSecurityException, CertificateException {
    // get the truststore from the policy manager; if nothing set , then abort
    String truststorefolder = Policy.getProperty("com.tibco.plugin.soap.ssl.defaultTructStoreFolder");
    if (truststorefolder == null) return;

    // if client certificate is not defined, then abort
    String clientCert = Policy.getProperty("com.tibco.plugin.soap.ssl.defaultClientCertFile");
    if (clientCert == null) return;

    setSSL(truststorefolder,
      clientCert,
      Policy.getProperty("com.tibco.plugin.soap.ssl.defaultClientCertType"),
      Policy.getProperty("com.tibco.plugin.soap.ssl.defaultClientCertPassword"),
      debug);
  }

  /**
   *
   * Use SSL  for HTTPS connections
   *
   * @param pathToTrustStore the path to the truststore ( a directory )
   * @param pathToIdentity path to the Identity file ( optional )
   * @param identityType The type of Identify cert ( optional ) BKS|PKCS12
   * @param identityPassword the password to the identity
   *
   */
  public void setSSL(String pathToTrustStore, String pathToIdentity, String identityType, String identityPassword, boolean debug)
     throws FileNotFoundException, IOException, AXSecurityException, CertificateException {

    // Only the first call takes effect; later calls do nothing until resetSSL clears the factory.
    // A null truststore path also does nothing.
    if (sslSocketFactory == null && pathToTrustStore != null) {

      log.info("Using Custom SSL " + pathToTrustStore + " with Client Auth " + pathToIdentity);

      Identity identity = null;

      // identityPassword must be non-null whenever an identity path is given.
      if (pathToIdentity != null) {
        FileInputStream is = new FileInputStream(pathToIdentity);
        try {
          identity = IdentityFactory.createIdentity(is, identityType, identityPassword.toCharArray());
        } finally {
          is.close();
        }
      }

      PrintStream stream = null ;
      if (debug) {
        stream = System.out;
      }

      com.tibco.spin.share.TrustedCertStore  tcs = new com.tibco.spin.share.TrustedCertStore(pathToTrustStore);

      ExtendedCertificateVerifier verifier = new ExtendedCertificateVerifier(tcs, null);

      sslSocketFactory = new SimpleSSLClientSocketFactory(identity, verifier);
      sslSocketFactory.setTracer(stream);

      // registerProtocol is static, so this "https" handler is process-wide and affects every
      // HttpClient in the JVM. 443 is used for URLs with no port.
      protocol = new Protocol("https", sslSocketFactory, 443);
      Protocol.registerProtocol("https", protocol);

    }
  }

  /**
   * Use SSL for HTTPS connections, trusting the given certificates.
   *
   * @param certs the trusted certificates
   * @param trace whether to trace to System.out
   */
  public void setSSL(Cert[] certs, boolean trace) throws FileNotFoundException, IOException,
      AXSecurityException, CertificateException
  {
    // Ignored once a factory exists. Trusts exactly the given certificates and presents no client
    // identity.
    if (sslSocketFactory == null)
    {
      PrintStream stream = null;

      if (trace)
      {
        stream = System.out;
      }

      // The cast selects the String constructor; with a null folder, the store is filled only from
      // certs.
      com.tibco.security.TrustedCerts certStore = new com.tibco.spin.share.TrustedCertStore( (String) null );
      certStore.init(certs);

      ExtendedCertificateVerifier verifier = new ExtendedCertificateVerifier(certStore, null);
      sslSocketFactory = new SimpleSSLClientSocketFactory(null, verifier);
      sslSocketFactory.setTracer(stream);

      protocol = new Protocol("https", sslSocketFactory, 443);
      Protocol.registerProtocol("https", protocol);
    }
  }

  /**
   *
   * Reset the ssl factory.  This is added here so that it is possible to reset the
   * factoru
   *
   */
  public void resetSSL() {
    // The next setSSL call builds a fresh factory. Unregistering is global, so other HttpClient
    // instances also lose this handler.
    sslSocketFactory = null;
    protocol = null;
    Protocol.unregisterProtocol("https");
  }

  /**
   *
   * Make an HTTP GET call.  Note that the httpMethod -can- default to GET.
   *
   * @param url the Url to call
   * @param headers the Headers map
   * @param bytes the payload bytes to send
   * @return Result
   *
   * @exception Throwable
   *
   */
  public HttpClientFacade.Result doGet(String url, Map headers, byte[] bytes) throws Throwable {
      return doMethod(url, "GET", headers, bytes);
  }

  /**
   * Executes the given HTTP method against the url, sending the headers and payload.
   *
   * @param url
   * @param httpMethod
   * @param headers
   * @param bytes
   *
   * @return result of the call
   *
   * @exception Throwable
   */
  public HttpClientFacade.Result doMethod(String url, String httpMethod, Map headers, byte[] bytes) throws Throwable {
    Result result = new Result();
    // -1 marks that no response has been received yet.
    result.statusCode = -1;
    // make sure that the method is release if its not null
    if (method != null) {
      // This frees the single connection, and any body stream from the previous Result can no
      // longer be read.
      method.releaseConnection();
      method = null;
    }

    // check for content type header.  A multipart POST gets a plain PostMethod.
    String cType = (String) headers.get("content-type");
    boolean isMp = false;

    if (cType != null) isMp = cType.startsWith("multipart");

    // get the length of the parameter.  if headers already contains a content-length
    // header, then use that.  If not, create a content.length header.
    if (headers.get("content-length") == null) {
      // This writes into the caller's map. bytes must be non-null even for GET; an empty array
      // adds content-length 0.
      headers.put("content-length", new Integer(bytes.length));
    }

    // A null method means GET; case is ignored, so "post" works.
    if (httpMethod == null) {
      httpMethod = "GET";
    }

    httpMethod = httpMethod.toUpperCase();

    if (httpMethod.equals("GET")) {
      method = new GetMethod();
    } else if (httpMethod.equals("POST")) {
      if (!isMp) {
        // The payload is sent as the given bytes, exactly the content-length declared above.
        method = new PostMethod();
        ((PostMethod) method).setUseExpectHeader(true);
        ((PostMethod) method).setRequestEntity(new ByteArrayRequestEntity(bytes));
      } else {
        method = new PostMethod();
        ((PostMethod) method).setRequestEntity(new ByteArrayRequestEntity(bytes));
      }
    } else if (httpMethod.equals("OPTIONS")) {
      method = new OptionsMethod();
    } else if (httpMethod.equals("HEAD")) {
      method = new HeadMethod();
    } else if (httpMethod.equals("PUT")) {
      method = new PutMethod();
      ((PutMethod) method).setRequestEntity(new ByteArrayRequestEntity(bytes));
    } else if (httpMethod.equals("DELETE")) {
      method = new DeleteMethod();
    } else {
      // Any other verb, e.g. "PATCH", is rejected.
      throw new RuntimeException("The specified method is not valid");
    }

    method.setHttp11(true);
    method.setDoAuthentication(true);

    // set the headers
    for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); ) {

      String name = (String) iter.next();
      // Values are sent via toString(), so the Integer length becomes e.g. "0"; a null value
      // throws here.
      method.setRequestHeader(name, headers.get(name).toString());

    }

    DefaultMethodRetryHandler handler = new DefaultMethodRetryHandler();
    // Retries even after the request was sent, so a POST can reach the server more than once.
    handler.setRequestSentRetryEnabled(true);
    method.setMethodRetryHandler(handler);

    try {
      try {
        URI tx = new URI(url);
        method.setPath(tx.getPath());
        method.setQueryString(tx.getQuery());

        // The host, port and scheme from the URL overwrite the shared host configuration.
        hostConfiguration.setHost(tx);

        result.statusCode = httpClient.executeMethod(method);
        // The stream stays tied to the connection until the next call releases it.
        result.body = method.getResponseBodyAsStream();
        result.statusLine = method.getStatusText();

        if (method.getResponseHeader("content-type") != null) {
          result.contentType = method.getResponseHeader("content-type").getValue();
        }
        if (method.getResponseHeader("content-length") != null) {
          // A non-numeric content-length header throws NumberFormatException out of this method.
          result.contentLength = Integer.parseInt(method.getResponseHeader("content-length").getValue());
        }

        return result;
      } catch (Throwable e) {
        // The error is logged once here and rethrown unchanged.
        log.error(e);
        throw e;
      }
    } catch (Throwable e) {
      throw e;
    }
  }


  /**
   * Manual check: GETs the URL given as the first argument or the system property
   * httpclient.url, by default a public HTTPS site, with an empty body and prints the response in
   * 100-byte chunks.
   */
  public static void main(String[] args) throws Exception {

    HttpClientFacade session = new HttpClientFacade();

    String temp = "";

    HttpClientFacade.Result result = null;
    try {
      String url = args.length > 0 ? args[0] : System.getProperty("httpclient.url", "https://www.verisign.com");
      result = session.doGet(url,  new HashMap(), temp.getBytes());
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    BufferedInputStream bis = new BufferedInputStream(result.body);
    byte[] rbuf = new byte[100];
    int n;
    while((n = bis.read(rbuf)) > 0) {
      System.out.println(new String(rbuf, 0, n));
    }
    bis.close();
    System.out.println(result.statusLine);
  }

  /**
   * Manual check of the JVM default SSL socket factory, bypassing this facade; it sends a raw
   * HTTP/1.1 request and prints each response line.
   */
  public static void testSocket() throws Exception {
    SocketFactory sf = SSLSocketFactory.getDefault();
    Socket s = sf.createSocket("www.verisign.com", 443);
    try {
        final Writer w = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
        w.write("GET / HTTP/1.1\r\n");
        w.write("Host: www.verisign.com:443\r\n");
        w.write("Agent: SSL-TEST\r\n");
        w.write("\r\n");
        w.flush();
        final BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        String l = null;
        while ((l = r.readLine()) != null) {
            System.out.println(l);
        }
    } finally {
        s.close();
    }
  }
}
