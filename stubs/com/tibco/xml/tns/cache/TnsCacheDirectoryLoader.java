/*
 * Stand-in for the maker's com.tibco.xml.tns.cache.TnsCacheDirectoryLoader, which can't be had.
 */
package com.tibco.xml.tns.cache;

import com.tibco.io.uri.URI;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.impl.DefaultSchema;
import com.tibco.xml.schema.impl.SmNamespaceProviderImpl;
import com.tibco.xml.schema.parse.SmSchemaLoader;
import com.tibco.xml.tns.impl.TargetNamespaceCache;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.impl.SchemaDocumentImpl;
import com.tibco.xml.ws.wsdl.WsException;
import com.tibco.xml.ws.wsdl.WsImport;
import com.tibco.xml.ws.wsdl.impl.ImportImpl;
import com.tibco.xml.ws.wsdl.impl.WsNamespaceProviderImpl;
import com.tibco.xml.ws.wsdl.impl.WsdlImpl;
import com.tibco.xml.ws.wsdl.impl.WsdlReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fills a namespace cache from a folder: every .wsdl and .xsd file under it (sub-folders
 * included) is read, WSDL with wsdl4j into the WSDL model, schemas (files, and those of
 * wsdl:types) with the cache's schema loader into the schema model. A wsdl:import whose location
 * is not among the folder's files is read as well. A file that cannot be read is logged and left
 * out; the rest still load.
 */
public class TnsCacheDirectoryLoader {
	private static final Log log = LogFactory.getLog(TnsCacheDirectoryLoader.class);
	private final TnsCache cache;

	public TnsCacheDirectoryLoader(TnsCache cache) {
		this.cache = cache;
	}

	public void loadDirectory(File dir) {
		TargetNamespaceCache target = (TargetNamespaceCache) cache;
		target.addRoot(dir.getAbsoluteFile().toURI().toString());
		SmSchemaLoader schemas = target.getSchemaLoader();
		List files = new ArrayList();
		collect(dir, files);
		LinkedList wsdls = new LinkedList();
		for (Iterator it = files.iterator(); it.hasNext();) {
			File f = (File) it.next();
			String location = f.getAbsoluteFile().toURI().toString();
			if (f.getName().endsWith(".xsd")) {
				loadSchema(target, schemas, location);
			} else {
				wsdls.add(location);
			}
		}
		List loaded = new ArrayList();
		while (!wsdls.isEmpty()) {
			String location = (String) wsdls.removeFirst();
			if (target.getDocument(location) != null) {
				continue;
			}
			try {
				WsdlImpl wsdl = WsdlReader.read(location);
				target.addDocument(wsdl);
				loaded.add(wsdl);
				for (Iterator s = wsdl.getSchemaElements().iterator(); s.hasNext();) {
					Element element = (Element) s.next();
					SmSchema schema = readSchema(schemas, element, location);
					if (schema != null) {
						wsdl.addInternalSchema(schema);
						setFragment(schema, new SchemaDocumentImpl(wsdl, element, schema));
					}
				}
				for (Iterator i = wsdl.getImports(); i.hasNext();) {
					String loc = ((WsImport) i.next()).getLocationURI();
					if (loc != null) {
						String abs = new URI(java.net.URI.create(location).resolve(loc).toString()).getFullName();
						if (abs.endsWith(".xsd")) {
							if (target.getDocument(abs) == null) {
								loadSchema(target, schemas, abs);
							}
						} else {
							wsdls.add(abs);
						}
					}
				}
			} catch (WsException e) {
				log.warn(e.getMessage());
			}
		}
		SmNamespaceProviderImpl smProvider = new SmNamespaceProviderImpl(cache);
		new WsNamespaceProviderImpl(cache);
		for (Iterator it = loaded.iterator(); it.hasNext();) {
			((WsdlImpl) it.next()).setSchemaProvider(smProvider);
		}
	}

	private static void collect(File dir, List files) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		Arrays.sort(list);
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				collect(list[i], files);
			} else if (list[i].getName().endsWith(".wsdl") || list[i].getName().endsWith(".xsd")) {
				files.add(list[i]);
			}
		}
	}

	private static void loadSchema(TargetNamespaceCache target, SmSchemaLoader schemas, String location) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(location);
			Element root = doc.getDocumentElement();
			SmSchema schema = readSchema(schemas, root, location);
			SchemaDocumentImpl document = new SchemaDocumentImpl(location, root, schema);
			target.addDocument(document);
			setFragment(schema, document);
		} catch (Exception e) {
			log.warn("Cannot read schema " + location + ": " + e);
		}
	}

	/** Lets the schema's components tell the fragment (document and namespace) they come from. */
	private static void setFragment(SmSchema schema, SchemaDocumentImpl fragment) {
		if (schema instanceof DefaultSchema) {
			((DefaultSchema) schema).setContainingFragment(fragment);
		}
	}

	private static SmSchema readSchema(SmSchemaLoader schemas, Element schema, String location) {
		try {
			return schemas.read(schema, location);
		} catch (RuntimeException e) {
			log.warn("Cannot read a schema of " + location + " into the schema model: " + e);
			return null;
		}
	}
}
