/*
 * A stand-in for the OpenStreetMap servers the app calls (API 0.6, the Nominatim search and the
 * OAuth 1.0a endpoints), for runs and tests on this machine. It serves the nodes and ways of an
 * .osm data file it loads and keeps every change in memory. Point the app at it with the system
 * property myopeninghours.osmServer set to url().
 */
package osmstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import oauth.signpost.OAuth;
import oauth.signpost.basic.UrlStringRequestAdapter;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OsmStubServer {

	public static final String DEFAULT_CONSUMER_KEY = "placeholder-consumer-key";
	public static final String DEFAULT_CONSUMER_SECRET = "placeholder-consumer-secret";
	public static final String DEFAULT_CALLBACK = "myopeninghours://oauth";

	private static final Pattern ELEMENT_PATH = Pattern.compile("/api/0\\.6/(node|way)/(\\d+)(/history)?");
	private static final Pattern CLOSE_PATH = Pattern.compile("/api/0\\.6/changeset/(\\d+)/close");

	/**
	 * One version of a node or way. attrs holds the attributes besides id, version, visible and
	 * changeset (lat, lon, user, ...).
	 */
	private static class Version {
		String type;
		long id;
		long version;
		boolean visible = true;
		long changeset;
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		List<String> nds = new ArrayList<String>();
		Map<String, String> tags = new LinkedHashMap<String, String>();

		Version copy() {
			Version v = new Version();
			v.type = type;
			v.id = id;
			v.version = version;
			v.visible = visible;
			v.changeset = changeset;
			v.attrs.putAll(attrs);
			v.nds.addAll(nds);
			v.tags.putAll(tags);
			return v;
		}
	}

	private final HttpServer server;
	private final String consumerKey;
	private final String consumerSecret;
	// "node/12" -> all versions, oldest first
	private final Map<String, List<Version>> elements = new LinkedHashMap<String, List<Version>>();
	// changeset id -> open
	private final Map<Long, Boolean> changesets = new HashMap<Long, Boolean>();
	private long nextChangeset = 1;
	private final Map<String, String> requestSecrets = new HashMap<String, String>();
	private final Map<String, String> requestCallbacks = new HashMap<String, String>();
	private final Map<String, String> requestVerifiers = new HashMap<String, String>();
	private final Map<String, String> accessSecrets = new HashMap<String, String>();
	// "PUT /api/0.6/node/12" -> what runs before that request is handled
	private final Map<String, Runnable> beforeRequest = new HashMap<String, Runnable>();

	private OsmStubServer(File osmFile, int port, String consumerKey, String consumerSecret) throws IOException {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		load(osmFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.close();
			}
		});
		server.start();
	}

	public static OsmStubServer start(File osmFile, int port) throws IOException {
		return start(osmFile, port, DEFAULT_CONSUMER_KEY, DEFAULT_CONSUMER_SECRET);
	}

	public static OsmStubServer start(File osmFile, int port, String consumerKey, String consumerSecret) throws IOException {
		return new OsmStubServer(osmFile, port, consumerKey, consumerSecret);
	}

	/**
	 * Arguments: data file [port [consumer key consumer secret]].
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: OsmStubServer file.osm [port [consumerKey consumerSecret]]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8111;
		OsmStubServer s = args.length > 3 ? start(new File(args[0]), port, args[2], args[3])
				: start(new File(args[0]), port);
		System.out.println("OSM stand-in serving " + args[0] + " at " + s.url());
		System.out.println("run the app with -Dmyopeninghours.osmServer=" + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// For tests: another mapper's edit of an element in a changeset of its own, giving it the next
	// version. A null value removes the tag.
	public synchronized void setTag(String type, long id, String key, String value) {
		Version v = current(type, id).copy();
		v.version++;
		v.changeset = nextChangeset++;
		changesets.put(v.changeset, false);
		if (value == null) {
			v.tags.remove(key);
		} else {
			v.tags.put(key, value);
		}
		elements.get(type + "/" + id).add(v);
	}

	// For tests: runs action once, just before the next request with this method and path is
	// handled, e.g. setTag as another mapper's edit made while the app uploads.
	public synchronized void beforeRequest(String methodAndPath, Runnable action) {
		beforeRequest.put(methodAndPath, action);
	}

	public synchronized String getTag(String type, long id, String key) {
		return current(type, id).tags.get(key);
	}

	public synchronized long getVersion(String type, long id) {
		return current(type, id).version;
	}

	// The changeset of the element's current version
	public synchronized long getChangeset(String type, long id) {
		return current(type, id).changeset;
	}

	public synchronized boolean isChangesetClosed(long id) {
		return Boolean.FALSE.equals(changesets.get(id));
	}

	private Version current(String type, long id) {
		List<Version> versions = elements.get(type + "/" + id);
		return versions == null ? null : versions.get(versions.size() - 1);
	}

	/**
	 * Several entries of one element in the file are its versions, in file order. visible="false"
	 * marks a deleted element.
	 */
	private void load(File osmFile) throws IOException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(osmFile).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("cannot read " + osmFile, e);
		}
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeName().equals("node") || n.getNodeName().equals("way")) {
				Version v = parseElement((Element) n);
				if (v.version == 0) {
					v.version = 1;
				}
				List<Version> versions = elements.get(v.type + "/" + v.id);
				if (versions == null) {
					versions = new ArrayList<Version>();
					elements.put(v.type + "/" + v.id, versions);
				}
				versions.add(v);
				nextChangeset = Math.max(nextChangeset, v.changeset + 1);
			}
		}
	}

	private static Version parseElement(Element e) {
		Version v = new Version();
		v.type = e.getNodeName();
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = attributes.item(i).getNodeName();
			String value = attributes.item(i).getNodeValue();
			if (name.equals("id")) {
				v.id = Long.parseLong(value);
			} else if (name.equals("version")) {
				v.version = Long.parseLong(value);
			} else if (name.equals("changeset")) {
				v.changeset = Long.parseLong(value);
			} else if (name.equals("visible")) {
				v.visible = !value.equals("false");
			} else {
				v.attrs.put(name, value);
			}
		}
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node c = children.item(i);
			if (c.getNodeName().equals("tag")) {
				v.tags.put(((Element) c).getAttribute("k"), ((Element) c).getAttribute("v"));
			} else if (c.getNodeName().equals("nd")) {
				v.nds.add(((Element) c).getAttribute("ref"));
			}
		}
		return v;
	}

	private synchronized void handle(HttpExchange ex) throws Exception {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		Runnable action = beforeRequest.remove(method + " " + path);
		if (action != null) {
			action.run();
		}
		Matcher m;
		if (path.equals("/search")) {
			search(ex);
		} else if (path.startsWith("/oauth/")) {
			oauth(ex, path.substring(7), body);
		} else if (path.equals("/api/0.6/changeset/create") && method.equals("PUT")) {
			// The body is never read, so a changeset's tags are neither checked nor stored, while
			// the real API takes them from an XML body.
			if (checkSignature(ex, body, accessSecrets) != null) {
				long id = nextChangeset++;
				// A changeset here stays open until a close request. The real API also closes one
				// by itself after a time without edits or after a total time limit.
				changesets.put(id, true);
				send(ex, 200, String.valueOf(id));
			}
		} else if ((m = CLOSE_PATH.matcher(path)).matches() && method.equals("PUT")) {
			if (checkSignature(ex, body, accessSecrets) != null) {
				Boolean open = changesets.get(Long.parseLong(m.group(1)));
				if (open == null) {
					send(ex, 404, "Changeset not found");
				} else if (!open) {
					send(ex, 409, "The changeset " + m.group(1) + " was closed already");
				} else {
					changesets.put(Long.parseLong(m.group(1)), false);
					send(ex, 200, "");
				}
			}
		} else if ((m = ELEMENT_PATH.matcher(path)).matches()) {
			element(ex, method, m.group(1), Long.parseLong(m.group(2)), m.group(3) != null, body);
		} else {
			// Calls this stub lacks, such as map, capabilities, element creation or changeset
			// upload, end here as 404, though the real API serves them.
			send(ex, 404, "Not found: " + path);
		}
	}

	private void element(HttpExchange ex, String method, String type, long id, boolean history, String body) throws Exception {
		Version cur = current(type, id);
		if (cur == null) {
			send(ex, 404, "");
			return;
		}
		// A deleted element gives 410 here even for its history, which the real API still returns.
		if (!cur.visible) {
			send(ex, 410, "");
			return;
		}
		if (method.equals("GET")) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<osm version=\"0.6\" generator=\"OsmStubServer\">\n");
			for (Version v : history ? elements.get(type + "/" + id) : List.of(cur)) {
				appendXml(sb, v);
			}
			sendXml(ex, sb.append("</osm>\n").toString());
			return;
		}
		// DELETE gets 405 here, while the real API deletes elements with it.
		if (history || !method.equals("PUT")) {
			send(ex, 405, "");
			return;
		}
		if (checkSignature(ex, body, accessSecrets) == null) {
			return;
		}
		NodeList sent;
		try {
			sent = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body.getBytes("UTF-8"))).getElementsByTagName(type);
		} catch (Exception e) {
			send(ex, 400, "Cannot parse the element: " + e.getMessage());
			return;
		}
		if (sent.getLength() != 1) {
			send(ex, 400, "Expected one " + type);
			return;
		}
		Version v = parseElement((Element) sent.item(0));
		if (v.id != id) {
			send(ex, 400, "The id in the url (" + id + ") is not the same as provided in the xml (" + v.id + ")");
		} else if (v.version != cur.version) {
			send(ex, 409, "Version mismatch: Provided " + v.version + ", server had: " + cur.version + " of " + type + " " + id);
		} else if (!Boolean.TRUE.equals(changesets.get(v.changeset))) {
			send(ex, 409, "The changeset " + v.changeset + " is not open");
		} else {
			v.version = cur.version + 1;
			elements.get(type + "/" + id).add(v);
			send(ex, 200, String.valueOf(v.version));
		}
	}

	private static void appendXml(StringBuilder sb, Version v) {
		sb.append(" <").append(v.type).append(" id=\"").append(v.id).append("\" visible=\"").append(v.visible)
				.append("\" version=\"").append(v.version).append("\" changeset=\"").append(v.changeset).append('"');
		for (Map.Entry<String, String> a : v.attrs.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		}
		sb.append(">\n");
		for (String ref : v.nds) {
			sb.append("  <nd ref=\"").append(ref).append("\"/>\n");
		}
		for (Map.Entry<String, String> t : v.tags.entrySet()) {
			sb.append("  <tag k=\"").append(escape(t.getKey())).append("\" v=\"").append(escape(t.getValue())).append("\"/>\n");
		}
		sb.append(" </").append(v.type).append(">\n");
	}

	/**
	 * Nominatim's format=xml: elements whose name tags hold every word of q, up to limit (default
	 * 10, at most 50). An empty q is a 400, as Nominatim answers "Nothing to search for".
	 */
	private void search(HttpExchange ex) throws IOException {
		HttpParameters query = OAuth.decodeForm(ex.getRequestURI().getRawQuery());
		String q = query.getFirst("q");
		if (q == null || q.trim().length() == 0) {
			send(ex, 400, "Nothing to search for.");
			return;
		}
		String[] words = q.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
		int limit = query.getFirst("limit") == null ? 10 : Math.min(50, Integer.parseInt(query.getFirst("limit")));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchresults querystring=\"")
				.append(escape(q)).append("\">\n");
		int count = 0;
		// Results follow the data file's order with no ranking, while Nominatim ranks its results.
		for (List<Version> versions : elements.values()) {
			Version v = versions.get(versions.size() - 1);
			if (!v.visible || count == limit || !matches(v, words)) {
				continue;
			}
			StringBuilder displayName = new StringBuilder(v.tags.get("name"));
			for (String key : new String[] {"addr:street", "addr:city"}) {
				if (v.tags.containsKey(key)) {
					displayName.append(", ").append(v.tags.get(key));
				}
			}
			// place_id is only a counter within this answer, unlike Nominatim's ids, which belong
			// to places.
			sb.append(" <place place_id=\"").append(++count).append("\" osm_type=\"").append(v.type)
					.append("\" osm_id=\"").append(v.id).append('"');
			if (v.attrs.containsKey("lat")) {
				sb.append(" lat=\"").append(v.attrs.get("lat")).append("\" lon=\"").append(v.attrs.get("lon")).append('"');
			}
			sb.append(" display_name=\"").append(escape(displayName.toString())).append("\"/>\n");
		}
		sendXml(ex, sb.append("</searchresults>\n").toString());
	}

	private static boolean matches(Version v, String[] words) {
		if (!v.tags.containsKey("name")) {
			return false;
		}
		for (Map.Entry<String, String> t : v.tags.entrySet()) {
			if (t.getKey().equals("name") || t.getKey().startsWith("name:")) {
				String name = t.getValue().toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String w : words) {
					all &= name.contains(w);
				}
				if (all) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * OAuth 1.0a: request_token (signed with the consumer only), authorize (the user allows at once:
	 * redirect to the callback with the token and a verifier), access_token (signed with the
	 * authorized request token, carrying its verifier).
	 */
	private void oauth(HttpExchange ex, String step, String body) throws IOException {
		if (step.equals("request_token")) {
			if (checkSignature(ex, body, null) == null) {
				return;
			}
			String callback = OAuth.oauthHeaderToParamsMap(ex.getRequestHeaders().getFirst("Authorization"))
					.getFirst(OAuth.OAUTH_CALLBACK, true);
			String token = newToken();
			requestSecrets.put(token, newToken());
			requestCallbacks.put(token, callback == null || callback.equals(OAuth.OUT_OF_BAND) ? DEFAULT_CALLBACK : callback);
			sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=" + requestSecrets.get(token) + "&oauth_callback_confirmed=true");
		} else if (step.equals("authorize")) {
			String token = OAuth.decodeForm(ex.getRequestURI().getRawQuery()).getFirst(OAuth.OAUTH_TOKEN);
			if (!requestSecrets.containsKey(token)) {
				send(ex, 404, "Unknown request token");
				return;
			}
			// The token is authorized with no login or consent page, where the real server has the
			// user sign in and grant access first.
			String verifier = newToken();
			requestVerifiers.put(token, verifier);
			String callback = requestCallbacks.get(token);
			ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
					+ "oauth_token=" + OAuth.percentEncode(token) + "&oauth_verifier=" + OAuth.percentEncode(verifier));
			send(ex, 302, "");
		} else if (step.equals("access_token")) {
			String token = checkSignature(ex, body, requestSecrets);
			if (token == null) {
				return;
			}
			String verifier = OAuth.oauthHeaderToParamsMap(ex.getRequestHeaders().getFirst("Authorization"))
					.getFirst(OAuth.OAUTH_VERIFIER, true);
			if (verifier == null || !verifier.equals(requestVerifiers.get(token))) {
				send(ex, 401, "Request token not authorized");
				return;
			}
			requestSecrets.remove(token);
			requestVerifiers.remove(token);
			String access = newToken();
			accessSecrets.put(access, newToken());
			sendForm(ex, "oauth_token=" + access + "&oauth_token_secret=" + accessSecrets.get(access));
		} else {
			send(ex, 404, "Not found");
		}
	}

	/**
	 * Checks the HMAC-SHA1 signature of a request signed with the consumer key and, when tokens is
	 * not null, one of its tokens, signing it again with signpost. Returns the request's token (""
	 * without tokens), or sends a 401 and returns null.
	 */
	private String checkSignature(HttpExchange ex, String body, Map<String, String> tokens) throws IOException {
		HttpParameters params = OAuth.oauthHeaderToParamsMap(ex.getRequestHeaders().getFirst("Authorization"));
		String signature = params.getFirst(OAuth.OAUTH_SIGNATURE, true);
		String token = params.getFirst(OAuth.OAUTH_TOKEN, true);
		String tokenSecret = tokens == null ? "" : tokens.get(token);
		if (signature == null || !consumerKey.equals(params.getFirst(OAuth.OAUTH_CONSUMER_KEY, true))
				|| !"HMAC-SHA1".equals(params.getFirst(OAuth.OAUTH_SIGNATURE_METHOD)) || tokenSecret == null) {
			send(ex, 401, "Unauthorized");
			return null;
		}
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			params.putAll(OAuth.decodeForm(query), true);
		}
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith(OAuth.FORM_ENCODED)) {
			params.putAll(OAuth.decodeForm(body), true);
		}
		params.remove(OAuth.OAUTH_SIGNATURE);
		params.remove("realm");
		HmacSha1MessageSigner signer = new HmacSha1MessageSigner();
		signer.setConsumerSecret(consumerSecret);
		signer.setTokenSecret(tokenSecret);
		final String method = ex.getRequestMethod();
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
		String expected;
		try {
			expected = signer.sign(new UrlStringRequestAdapter(url) {
				@Override
				public String getMethod() {
					return method;
				}
			}, params);
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (!expected.equals(signature)) {
			send(ex, 401, "Invalid signature");
			return null;
		}
		return tokens == null ? "" : token;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void sendXml(HttpExchange ex, String xml) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		send(ex, 200, xml);
	}

	private static void sendForm(HttpExchange ex, String form) throws IOException {
		ex.getResponseHeaders().set("Content-Type", OAuth.FORM_ENCODED);
		send(ex, 200, form);
	}

	private static void send(HttpExchange ex, int code, String text) throws IOException {
		if (!ex.getResponseHeaders().containsKey("Content-Type")) {
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		}
		byte[] bytes = text.getBytes("UTF-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
