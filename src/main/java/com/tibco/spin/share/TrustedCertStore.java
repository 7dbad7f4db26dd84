/*
 * Keeps trusted certificates in a delegate store obtained from the platform factory and forwards
 * its storage, lookup and export calls to that delegate while holding this object's lock. The
 * constructor can seed the delegate from a directory. load reads each regular file there except
 * .folder and collects the certificates every readable file yields, and addCertificatesToDelegate
 * then adds them one by one. A file that cannot be parsed is logged and skipped, while a missing
 * directory throws FileNotFoundException.
 */
package com.tibco.spin.share;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.CertUtils;
import com.tibco.security.TrustedCerts;
import com.tibco.security.TrustedCertsFactory;
import com.tibco.security.impl.SimpleTrustedCerts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrustedCertStore extends SimpleTrustedCerts {

	private TrustedCerts delegate = TrustedCertsFactory.createTrustedCerts();
	
	 private static Log log = LogFactory.getLog(TrustedCertStore.class);

	public TrustedCertStore(String location) throws IOException, CertificateException,AXSecurityException{
		// A null location leaves the delegate as the factory created it.
		if (location != null)
			addCertificatesToDelegate(location);
	}
	
	public synchronized void init(InputStream stream,String format)throws IOException, AXSecurityException{
		this.delegate.init(stream,format);
	}
	
	public synchronized void init(Cert[] certs) throws AXSecurityException {
		delegate.init(certs);
	}
		
	public synchronized void write(OutputStream stream,String format) throws IOException, AXSecurityException{
		 delegate.write(stream,format);
	}
	
    public synchronized void toPKCS7(OutputStream stream) throws IOException, AXSecurityException {
    		// PKCS7 export is a plain write in the format named PKCS7.
    		write(stream,"PKCS7");
    }
    	
	public synchronized void addCertificate(Cert cert) throws AXSecurityException {
		this.delegate.addCertificate(cert);
  }
	
  public synchronized void addCertificatesToDelegate(String dirName)
  		throws AXSecurityException, FileNotFoundException, CertificateException {
  	
  	// All certificates in the directory are collected before any is added. A missing directory
  	// therefore adds none, while a failure partway through adding leaves the earlier certificates
  	// in the delegate.
  	Cert[] certs = load(dirName);
  	for (int i = 0; i < certs.length; i++)
		this.addCertificate(certs[i]);
  }
	
	
	public synchronized void removeCertificate(Cert cert) throws AXSecurityException {
		this.delegate.removeCertificate(cert);
	}

	public synchronized void removeCertificate(String alias) throws AXSecurityException {
		this.delegate.removeCertificate(alias);
	}
	
	public synchronized Cert[] getCertificateList(){
		return this.delegate.getCertificateList();
	}
	
	public synchronized  Cert getUserCertificate(String alias) throws AXSecurityException {
		return this.delegate.getUserCertificate(alias);
	}

	public synchronized Iterator getCertificates(String alias) throws AXSecurityException {
		return this.delegate.getCertificates(alias);
	}
	
	public void dispose(){
	}
	
	public Cert[] load(String dirName)
	throws FileNotFoundException, CertificateException {
  Vector v = new Vector();
  if(dirName.startsWith("file:///".intern())) {
  	dirName = dirName.substring("file:///".intern().length() - (File.separatorChar == '/' ? 1 : 0));
  }
  File dir = new File(dirName);
  if (dir.isDirectory() == false) {
  	throw new FileNotFoundException("Directory not found: "+dirName);
  }
  // The list holds bare names, so each one is joined to the directory path; subdirectories are
  // skipped rather than searched.
  String[] files = dir.list();
  for (int i=0;i<files.length;i++) {
  	String filePath = dirName+File.separator+files[i];
  	if(!files[i].equals(".folder")){
  	  File f = new File(filePath);
  	  if (f.isDirectory() == false) {
  	    InputStream inputStream = new FileInputStream(f);
  	    try {
  	  	// A file that cannot be read as certificates is logged and skipped.
  	      Cert[] certs = CertUtils.streamToCerts(inputStream);
  	      for (int j = 0; j < certs.length ; j++) {
						v.add(certs[j]);
					}
  	    } catch (Exception e) {
  	    	log.error("Cannot load the certificate ["+f.getName()+"] in the trusted store ["+dirName+"]. The following exception was thrown: "+e.getClass().getName()+" - "+e.getMessage());
  	    } finally {
  	      try {
  	        // The stream is closed after each file whatever happened, and errors on close are
  	        // ignored.
  	        inputStream.close();
  	      } catch (IOException e) {
  	      }
  	    }
  	  }
  	 }
  }
  // An empty directory, or one with no readable certificates, gives an empty array.
  return (Cert[]) v.toArray(new Cert[0]);
}
}
