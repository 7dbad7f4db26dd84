package com.tibco.spin.transport;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Identity;
import com.tibco.security.ssl.CertificateVerifier;
import com.tibco.security.ssl.SSLClient;
import com.tibco.security.ssl.SSLFactory;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Socket factory for Commons HTTP
 *
 */
public class SimpleSSLClientSocketFactory implements SecureProtocolSocketFactory {

  private static Log log = LogFactory.getLog(SimpleSSLClientSocketFactory.class);

  /**
   * The current SSLClient is shared by every socket this factory creates.
   */
  private SSLClient sslClient;
  private PrintStream tracer;
  private Identity id;
  private CertificateVerifier verifier;


  public SimpleSSLClientSocketFactory(Identity id, CertificateVerifier verifier) throws AXSecurityException {
      this.id = id;
      this.verifier = verifier;
      sslClient = createSSLClient();
  }

  /** A client for the identity, verifier and tracer held here, offering every cipher suite that SSLFactory reports as supported. */
  private SSLClient createSSLClient() throws AXSecurityException {
    return SSLFactory.getInstance().createSSLClient(id, verifier, SSLFactory.getInstance().getSupportedCipherSuites(), tracer);
  }

  /**
   *
   * Set a PrintStream for SSLClient
   *
   * @param tracer the trace stream
   */
  public void setTracer(PrintStream tracer) {
    this.tracer = tracer;
    try {
      sslClient = createSSLClient();
    } catch (AXSecurityException ex) {
      log.error(ex);
    }
  }

  /**
   *
   * Create an SSL socket layered over an existing socket.
   *
   * @param socket the existing socket
   * @param host the host
   * @param port the port
   * @param autoClose unused
   *
   * @exception IOException an SSLHandshakeException when the handshake fails
   * @exception UnknownHostException
   *
   * @return the socket
   */
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
    try {
      Socket sock = sslClient.createSocket(socket, host, port);
      // The handshake runs at creation, so certificate verification fails here rather than on
      // first write; AXSecurityException is logged and rethrown as an SSLHandshakeException.
      sslClient.doHandshake(sock, false);
      return sock;
    } catch (AXSecurityException ex) {
      log.error(ex);
      throw (IOException) new SSLHandshakeException(ex.getMessage()).initCause(ex);
    }
  }

  /**
   *
   * Create a socket from an host and port.
   *
   * @param host the host
   * @param port the port
   *
   * @exception IOException an SSLHandshakeException when the handshake fails
   * @exception UnknownHostException
   *
   * @return the socket
   */
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    Socket sock = null;
    try {
      sock = sslClient.createSocket(host, port);
      sslClient.doHandshake(sock, false);
      return sock;
    } catch (AXSecurityException ex) {
      log.error(ex);
      if (sock != null) {
        sock.close();
      }
      throw (IOException) new SSLHandshakeException(ex.getMessage()).initCause(ex);
    }

  }

  /**
   * Same as createSocket(host, port), but binds to the given local address and port.
   */
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {

    Socket sock = null;
    try {
      sock = sslClient.createSocket(host, port, localHost, localPort);
      sslClient.doHandshake(sock, false);
      return sock;
    } catch (AXSecurityException ex) {
      log.error(ex);
      if (sock != null) {
        sock.close();
      }
      throw (IOException) new SSLHandshakeException(ex.getMessage()).initCause(ex);
    }
  }

  /**
   * @see org.apache.commons.httpclient.protocol.ProtocolSocketFactory#createSocket(String, int, InetAddress, int, HttpConnectionParams)
   */
  public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
      HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
    // Delegates to the two-argument form, so the local address, local port and connection
    // parameters are not used.
    return createSocket(host, port);
  }

}
