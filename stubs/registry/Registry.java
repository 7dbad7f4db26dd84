/*
 * Stand-in for a UDDI version 2 registry (inquiry and publish API over SOAP 1.1), for the UDDI jobs
 * to run against on this machine. It keeps everything in memory.
 */
package registry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A small UDDI v2 registry on localhost. POST a SOAP 1.1 envelope to /uddi/inquiry or /uddi/publish
 * (any path under /uddi/ is served alike). It answers find_business, find_service, find_binding,
 * find_tModel, get_businessDetail, get_serviceDetail, get_bindingDetail, get_tModelDetail,
 * get_authToken, discard_authToken, save_business, save_service, save_binding, save_tModel and
 * delete_business, delete_service, delete_binding, delete_tModel. Saved entities are kept flat and keyed
 * (new keys are uuids; tModel keys carry "uuid:"), and nested again on output. Names match as a
 * case-insensitive prefix in which % stands for any text. Only the user and password it was started
 * with get an auth token; errors are SOAP faults (HTTP 500) carrying a UDDI dispositionReport.
 */
public class Registry implements HttpHandler {

	public static final String UDDI = "urn:uddi-org:api_v2";
	public static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String user;
	private final String password;
	private final HttpServer server;
	private final Set tokens = new HashSet();
	private final Map businesses = new LinkedHashMap();
	private final Map services = new LinkedHashMap();
	private final Map bindings = new LinkedHashMap();
	private final Map tModels = new LinkedHashMap();
	private final Document store;
	private final DocumentBuilder builder;

	/**
	 * Starts a registry with an empty store on localhost.
	 *
	 * @param port the port, or 0 for a free one
	 */
	public Registry(int port, String user, String password) throws Exception {
		this.user = user;
		this.password = password;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		builder = f.newDocumentBuilder();
		builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
		store = builder.newDocument();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/uddi/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getInquiryURL() {
		return "http://localhost:" + getPort() + "/uddi/inquiry";
	}

	public String getPublishURL() {
		return "http://localhost:" + getPort() + "/uddi/publish";
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: port user password. Runs until killed. */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: registry.Registry port user password");
			System.exit(2);
		}
		Registry r = new Registry(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("UDDI v2 registry: inquiry " + r.getInquiryURL() + " publish " + r.getPublishURL());
	}

	/** A UDDI error: errno and errCode as in the UDDI v2 API. */
	static class UddiError extends Exception {
		final int errno;
		final String code;

		UddiError(int errno, String code, String text) {
			super(text);
			this.errno = errno;
			this.code = code;
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Document out;
		synchronized (this) {
			out = builder.newDocument();
			Element env = (Element) out.appendChild(out.createElementNS(SOAP, "soap:Envelope"));
			Element body = (Element) env.appendChild(out.createElementNS(SOAP, "soap:Body"));
			try {
				Element req = request(ex.getRequestBody());
				body.appendChild(dispatch(req, out));
			} catch (UddiError e) {
				status = 500;
				body.appendChild(fault(out, e));
			} catch (Exception e) {
				status = 500;
				body.appendChild(fault(out, new UddiError(10500, "E_fatalError", e.toString())));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(bytes));
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.size());
		OutputStream os = ex.getResponseBody();
		os.write(bytes.toByteArray());
		os.close();
	}

	private Element request(InputStream in) throws Exception {
		Document doc;
		try {
			doc = builder.parse(in);
		} catch (Exception e) {
			throw new UddiError(10500, "E_fatalError", "Not XML: " + e.getMessage());
		}
		Element body = child(doc.getDocumentElement(), SOAP, "Body");
		Element req = body == null ? null : first(body);
		if (req == null || !UDDI.equals(req.getNamespaceURI())) {
			throw new UddiError(10500, "E_fatalError", "No UDDI v2 request in a SOAP 1.1 body");
		}
		return req;
	}

	private Element dispatch(Element req, Document out) throws UddiError {
		String op = req.getLocalName();
		if (op.equals("get_authToken")) {
			if (!user.equals(req.getAttribute("userID")) || !password.equals(req.getAttribute("cred"))) {
				throw new UddiError(10150, "E_unknownUser", "Unknown user or wrong password");
			}
			String token = "authToken:" + UUID.randomUUID();
			tokens.add(token);
			Element r = reply(out, "authToken");
			r.appendChild(uddi(out, "authInfo")).setTextContent(token);
			return r;
		}
		if (op.startsWith("save_") || op.startsWith("delete_") || op.equals("discard_authToken")) {
			Element auth = child(req, UDDI, "authInfo");
			// A token never expires and any token may save or delete any entity. UDDI v2 answers
			// E_userMismatch when the publisher does not own the entity.
			if (auth == null || !tokens.contains(auth.getTextContent().trim())) {
				throw new UddiError(10120, "E_authTokenRequired", "Missing or unknown authInfo");
			}
			if (op.equals("discard_authToken")) {
				tokens.remove(auth.getTextContent().trim());
				return success(out);
			}
		}
		if (op.equals("find_business")) {
			Element r = list(out, "businessList", "businessInfos");
			for (Iterator i = businesses.values().iterator(); i.hasNext();) {
				Element b = (Element) i.next();
				// A tModelBag or discoveryURLs in a find_business request is ignored here, whereas
				// UDDI v2 uses them to narrow the result.
				if (namesMatch(req, b) && bagsMatch(req, b, "categoryBag") && bagsMatch(req, b, "identifierBag")) {
					Element info = uddi(out, "businessInfo");
					info.setAttribute("businessKey", b.getAttribute("businessKey"));
					copyChildren(b, info, "name");
					copyChildren(b, info, "description");
					Element infos = (Element) info.appendChild(uddi(out, "serviceInfos"));
					for (Iterator s = childrenOf(services, "businessKey", b.getAttribute("businessKey")).iterator(); s.hasNext();) {
						infos.appendChild(serviceInfo(out, (Element) s.next()));
					}
					add(req, r, info);
				}
			}
			return r;
		}
		if (op.equals("find_service")) {
			Element r = list(out, "serviceList", "serviceInfos");
			String bk = req.getAttribute("businessKey");
			for (Iterator i = services.values().iterator(); i.hasNext();) {
				Element s = (Element) i.next();
				if ((bk.length() == 0 || bk.equalsIgnoreCase(s.getAttribute("businessKey"))) && namesMatch(req, s)
						&& bagsMatch(req, s, "categoryBag") && tModelsMatch(req, childrenOf(bindings, "serviceKey", s.getAttribute("serviceKey")))) {
					add(req, r, serviceInfo(out, s));
				}
			}
			return r;
		}
		if (op.equals("find_binding")) {
			Element r = reply(out, "bindingDetail");
			for (Iterator i = childrenOf(bindings, "serviceKey", req.getAttribute("serviceKey")).iterator(); i.hasNext();) {
				Element b = (Element) i.next();
				List one = new ArrayList();
				one.add(b);
				if (tModelsMatch(req, one)) {
					r.appendChild(out.importNode(b, true));
				}
			}
			return r;
		}
		if (op.equals("find_tModel")) {
			Element r = list(out, "tModelList", "tModelInfos");
			for (Iterator i = tModels.values().iterator(); i.hasNext();) {
				Element t = (Element) i.next();
				if (namesMatch(req, t) && bagsMatch(req, t, "categoryBag") && bagsMatch(req, t, "identifierBag")) {
					Element info = uddi(out, "tModelInfo");
					info.setAttribute("tModelKey", t.getAttribute("tModelKey"));
					copyChildren(t, info, "name");
					add(req, r, info);
				}
			}
			return r;
		}
		if (op.startsWith("get_") && op.endsWith("Detail")) {
			String what = op.substring(4, op.length() - 6);
			Element r = reply(out, what + "Detail");
			for (Iterator i = keys(req, what + "Key").iterator(); i.hasNext();) {
				r.appendChild(output(out, what, find(what, (String) i.next())));
			}
			return r;
		}
		if (op.startsWith("save_")) {
			String what = op.substring(5);
			Element r = reply(out, what + "Detail");
			List saved = new ArrayList();
			for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && !"authInfo".equals(n.getLocalName())) {
					saved.add(save((Element) n, null));
				}
			}
			for (Iterator i = saved.iterator(); i.hasNext();) {
				Element e = (Element) i.next();
				r.appendChild(output(out, e.getLocalName(), e));
			}
			return r;
		}
		if (op.startsWith("delete_")) {
			String what = op.substring(7);
			List ks = keys(req, what + "Key");
			for (Iterator i = ks.iterator(); i.hasNext();) {
				find(what, (String) i.next());
			}
			for (Iterator i = ks.iterator(); i.hasNext();) {
				// A deleted tModel is removed outright, so a later get_tModelDetail for its key
				// fails with E_invalidKeyPassed. UDDI v2 only hides a deleted tModel from
				// find_tModel and still returns it by key.
				delete(what, (String) i.next());
			}
			return success(out);
		}
		throw new UddiError(10050, "E_unsupported", "Unsupported call " + op);
	}

	// ---- store ----

	private Map map(String what) throws UddiError {
		if (what.equals("business") || what.equals("businessEntity")) return businesses;
		if (what.equals("service") || what.equals("businessService")) return services;
		if (what.equals("binding") || what.equals("bindingTemplate")) return bindings;
		if (what.equals("tModel")) return tModels;
		throw new UddiError(10050, "E_unsupported", "Unknown entity " + what);
	}

	private static String keyName(String what) {
		return what.equals("businessService") || what.equals("service") ? "serviceKey"
				: what.startsWith("business") ? "businessKey" : what.startsWith("binding") ? "bindingKey" : "tModelKey";
	}

	private Element find(String what, String key) throws UddiError {
		Element e = (Element) map(what).get(key.toLowerCase());
		if (e == null) {
			throw new UddiError(10210, "E_invalidKeyPassed", "No " + what + " with key " + key);
		}
		return e;
	}

	/**
	 * Stores a copy of the entity, under a new key when it has none; nested services and binding
	 * templates are stored on their own under their parent's key.
	 */
	private Element save(Element entity, String parentKey) throws UddiError {
		String what = entity.getLocalName();
		Element e = (Element) store.importNode(entity, true);
		String kn = keyName(what);
		if (parentKey != null) {
			e.setAttribute(what.equals("businessService") ? "businessKey" : "serviceKey", parentKey);
		}
		if (what.equals("businessService")) find("business", e.getAttribute("businessKey"));
		if (what.equals("bindingTemplate")) find("service", e.getAttribute("serviceKey"));
		String key = e.getAttribute(kn);
		if (key.length() == 0) {
			key = (what.equals("tModel") ? "uuid:" : "") + UUID.randomUUID();
			e.setAttribute(kn, key);
		} else if (!map(what).containsKey(key.toLowerCase())) {
			throw new UddiError(10210, "E_invalidKeyPassed", "No " + what + " with key " + key);
		}
		map(what).put(key.toLowerCase(), e);
		String nested = what.equals("businessEntity") ? "businessServices" : what.equals("businessService") ? "bindingTemplates" : null;
		Element holder = nested == null ? null : child(e, UDDI, nested);
		if (holder != null) {
			e.removeChild(holder);
			for (Node n = holder.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) save((Element) n, key);
			}
		}
		return e;
	}

	private void delete(String what, String key) throws UddiError {
		Element e = (Element) map(what).remove(key.toLowerCase());
		if (e == null) return;
		if (what.equals("business")) {
			for (Iterator i = childrenOf(services, "businessKey", key).iterator(); i.hasNext();) {
				delete("service", ((Element) i.next()).getAttribute("serviceKey"));
			}
		} else if (what.equals("service")) {
			for (Iterator i = childrenOf(bindings, "serviceKey", key).iterator(); i.hasNext();) {
				delete("binding", ((Element) i.next()).getAttribute("bindingKey"));
			}
		}
	}

	private static List childrenOf(Map m, String attr, String key) {
		List l = new ArrayList();
		for (Iterator i = m.values().iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			if (e.getAttribute(attr).equalsIgnoreCase(key)) l.add(e);
		}
		return l;
	}

	/** A stored entity as a reply holds it: a business with its services, a service with its templates. */
	private Element output(Document out, String what, Element stored) {
		Element e = (Element) out.importNode(stored, true);
		if (what.startsWith("business") && !what.startsWith("businessService")) {
			Element s = uddi(out, "businessServices");
			for (Iterator i = childrenOf(services, "businessKey", stored.getAttribute("businessKey")).iterator(); i.hasNext();) {
				s.appendChild(output(out, "service", (Element) i.next()));
			}
			insert(e, s, new String[] { "identifierBag", "categoryBag" });
		} else if (what.startsWith("service") || what.equals("businessService")) {
			Element t = uddi(out, "bindingTemplates");
			for (Iterator i = childrenOf(bindings, "serviceKey", stored.getAttribute("serviceKey")).iterator(); i.hasNext();) {
				t.appendChild(out.importNode((Element) i.next(), true));
			}
			insert(e, t, new String[] { "categoryBag" });
		}
		return e;
	}

	private static void insert(Element parent, Element child, String[] before) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			for (int i = 0; i < before.length; i++) {
				if (before[i].equals(n.getLocalName())) {
					parent.insertBefore(child, n);
					return;
				}
			}
		}
		parent.appendChild(child);
	}

	// ---- matching ----

	/** True when the request names nothing, or one of its name patterns matches a name of the entity. */
	private static boolean namesMatch(Element req, Element entity) {
		// The request's findQualifiers are never read, so UDDI v2 qualifiers such as
		// exactNameMatch, caseSensitiveMatch or the sort qualifiers change neither which names
		// match nor the order of rows. Rows always come in the order their entities were first
		// saved.
		List patterns = children(req, "name");
		if (patterns.isEmpty()) return true;
		List names = children(entity, "name");
		for (Iterator p = patterns.iterator(); p.hasNext();) {
			String text = ((Element) p.next()).getTextContent().trim();
			StringBuilder re = new StringBuilder();
			String[] parts = text.split("%", -1);
			for (int i = 0; i < parts.length; i++) {
				re.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
			}
			Pattern pattern = Pattern.compile(re + ".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
			for (Iterator n = names.iterator(); n.hasNext();) {
				if (pattern.matcher(((Element) n.next()).getTextContent().trim()).matches()) return true;
			}
		}
		return false;
	}

	/** True when every keyedReference of the request's bag is in the entity's bag (tModelKey and keyValue). */
	private static boolean bagsMatch(Element req, Element entity, String bag) {
		Element want = child(req, UDDI, bag);
		if (want == null) return true;
		Element have = child(entity, UDDI, bag);
		List had = have == null ? new ArrayList() : children(have, "keyedReference");
		// Every keyedReference asked for must be present, for an identifierBag as much as for a
		// categoryBag. UDDI v2 matches an identifierBag when any one of its references is present.
		for (Iterator w = children(want, "keyedReference").iterator(); w.hasNext();) {
			Element kw = (Element) w.next();
			boolean found = false;
			for (Iterator h = had.iterator(); h.hasNext() && !found;) {
				Element kh = (Element) h.next();
				found = kw.getAttribute("tModelKey").equalsIgnoreCase(kh.getAttribute("tModelKey"))
						&& kw.getAttribute("keyValue").equals(kh.getAttribute("keyValue"));
			}
			if (!found) return false;
		}
		return true;
	}

	/** True when the request has no tModelBag, or the templates together refer to every tModel in it. */
	private static boolean tModelsMatch(Element req, List templates) {
		Element bag = child(req, UDDI, "tModelBag");
		if (bag == null) return true;
		Set refs = new HashSet();
		for (Iterator t = templates.iterator(); t.hasNext();) {
			Element details = child((Element) t.next(), UDDI, "tModelInstanceDetails");
			for (Iterator i = details == null ? new ArrayList().iterator() : children(details, "tModelInstanceInfo").iterator(); i.hasNext();) {
				refs.add(((Element) i.next()).getAttribute("tModelKey").toLowerCase());
			}
		}
		for (Iterator k = children(bag, "tModelKey").iterator(); k.hasNext();) {
			if (!refs.contains(((Element) k.next()).getTextContent().trim().toLowerCase())) return false;
		}
		return true;
	}

	// ---- replies ----

	private static Element uddi(Document out, String name) {
		return out.createElementNS(UDDI, name);
	}

	private static Element reply(Document out, String name) {
		Element r = uddi(out, name);
		r.setAttribute("generic", "2.0");
		r.setAttribute("operator", "localhost");
		return r;
	}

	private static Element list(Document out, String name, String infos) {
		Element r = reply(out, name);
		r.setAttribute("truncated", "false");
		r.appendChild(uddi(out, infos));
		return r;
	}

	/** Adds a row to a list reply, unless the request's maxRows is reached. */
	private static void add(Element req, Element list, Element row) {
		Element infos = first(list);
		String max = req.getAttribute("maxRows");
		if (max.length() > 0 && children(infos, null).size() >= Integer.parseInt(max)) {
			list.setAttribute("truncated", "true");
		} else {
			infos.appendChild(row);
		}
	}

	private static Element serviceInfo(Document out, Element s) {
		Element info = uddi(out, "serviceInfo");
		info.setAttribute("serviceKey", s.getAttribute("serviceKey"));
		info.setAttribute("businessKey", s.getAttribute("businessKey"));
		copyChildren(s, info, "name");
		return info;
	}

	private static Element success(Document out) {
		Element r = reply(out, "dispositionReport");
		Element result = (Element) r.appendChild(uddi(out, "result"));
		result.setAttribute("errno", "0");
		Element info = (Element) result.appendChild(uddi(out, "errInfo"));
		info.setAttribute("errCode", "E_success");
		return r;
	}

	private static Element fault(Document out, UddiError e) {
		Element f = out.createElementNS(SOAP, "soap:Fault");
		f.appendChild(out.createElementNS(null, "faultcode")).setTextContent("soap:Client");
		f.appendChild(out.createElementNS(null, "faultstring")).setTextContent("Client Error");
		Element detail = (Element) f.appendChild(out.createElementNS(null, "detail"));
		Element r = (Element) detail.appendChild(reply(out, "dispositionReport"));
		Element result = (Element) r.appendChild(uddi(out, "result"));
		result.setAttribute("errno", String.valueOf(e.errno));
		Element info = (Element) result.appendChild(uddi(out, "errInfo"));
		info.setAttribute("errCode", e.code);
		info.setTextContent(e.getMessage());
		return f;
	}

	// ---- DOM helpers ----

	private static List keys(Element req, String name) {
		List l = new ArrayList();
		for (Iterator i = children(req, name).iterator(); i.hasNext();) {
			l.add(((Element) i.next()).getTextContent().trim());
		}
		return l;
	}

	/** The child elements in the UDDI namespace with that local name, or all child elements for null. */
	private static List children(Element parent, String local) {
		List l = new ArrayList();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (local == null || (local.equals(n.getLocalName()) && UDDI.equals(n.getNamespaceURI())))) {
				l.add(n);
			}
		}
		return l;
	}

	private static Element child(Element parent, String ns, String local) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && local.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element first(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}

	private static void copyChildren(Element from, Element to, String local) {
		for (Iterator i = children(from, local).iterator(); i.hasNext();) {
			to.appendChild(to.getOwnerDocument().importNode((Node) i.next(), true));
		}
	}
}
