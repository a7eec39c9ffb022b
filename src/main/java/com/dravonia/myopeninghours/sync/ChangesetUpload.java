/*
 * upload is called once, after all addEntry calls. It opens a changeset, then sends each entry in
 * order through send, sharing one HttpClient and the signing consumer, and finally closes the
 * changeset. result stays null until upload returns. Failures before the changeset id is known end
 * the run with an error result. Failures of single entries are only recorded in sendResults, and
 * the run goes on.
 */
package com.dravonia.myopeninghours.sync;

import com.dravonia.myopeninghours.model.OsmType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sends new opening_hours for a set of elements in one OSM changeset, signed with OAuth 1.0a:
 * creates the changeset, puts each entry's element as the API holds it with the new opening_hours
 * and its version kept, and closes the changeset. getResult tells whether the changeset could be
 * opened, getSendResults how each entry went.
 */
public class ChangesetUpload {

	/**
	 * Signs only the PUT requests; the element reads in send go out unsigned.
	 */
	private final OAuthConsumer consumer;
	private List<ChangeEntry> entries = new ArrayList<ChangeEntry>();
	private ProgressCallback progressCallback;
	/**
	 * A RequestResult made without arguments means the changeset was opened and all entries were
	 * tried.
	 */
	private RequestResult result;
	/**
	 * Gets one result per entry, in the order the entries were added.
	 */
	private OsmSendResults sendResults = new OsmSendResults();

	public ChangesetUpload(String consumerKey, String consumerSecret, String token, String tokenSecret) {
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		consumer.setTokenWithSecret(token, tokenSecret);
	}

	public void addEntry(OsmType osmType, long osmId, String openingHours, Long placeId, String name) {
		entries.add(new ChangeEntry(osmType, osmId, openingHours, placeId, name));
	}

	/**
	 * Returns the live list, so callers see the versions upload sets on the entries.
	 */
	public List<ChangeEntry> getEntries() {
		return entries;
	}

	public void setProgressCallback(ProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
	}

	public RequestResult getResult() {
		return result;
	}

	public OsmSendResults getSendResults() {
		return sendResults;
	}

	public void upload() {
		HttpClient client = new DefaultHttpClient();
		String apiRoot = OsmApi.getEndpointUrl(null, OsmEndpoint.API_ROOT_URL);
		HttpResponse response;
		try {
			response = put(client, apiRoot + "changeset/create", "<osm><changeset>"
					+ "<tag k=\"created_by\" v=\"MyOpeningHours\"/>"
					+ "<tag k=\"comment\" v=\"Updated opening hours\"/></changeset></osm>");
		} catch (Exception e) {
			result = new RequestResult(ChangesetResult.CHANGESET_CREATE_ERROR, e);
			return;
		}
		if (response.getStatusLine().getStatusCode() != 200) {
			result = new RequestResult(ChangesetResult.CHANGESET_CREATE_ERROR, response);
			return;
		}
		long changesetId;
		try {
			// The API answers with the bare changeset id, so "12345\n" gives 12345. A reply with
			// no body reads as "", which fails to parse and lands in the catch.
			changesetId = Long.parseLong(read(response).trim());
		} catch (Exception e) {
			result = new RequestResult(ChangesetResult.CHANGESET_ID_RETRIEVE_ERROR, e);
			return;
		}
		// Counts handled entries whatever their outcome: three entries report 1, 2 and 3.
		int done = 0;
		for (ChangeEntry entry : entries) {
			sendResults.add(entry.getPlaceId(), entry.name, send(client, apiRoot, changesetId, entry));
			if (progressCallback != null) {
				progressCallback.onProgress(++done);
			}
		}
		try {
			// The answer is read so its connection is released, even though its content is unused.
			read(put(client, apiRoot + "changeset/" + changesetId + "/close", ""));
		} catch (Exception e) {
			// The entries are in already; an open changeset is closed by the server after a while
		}
		// Set even when entries failed; their failures show only in sendResults.
		result = new RequestResult();
	}

	/**
	 * Reads the element, sets its changeset and opening_hours tag and puts it back. On success the
	 * entry takes the new version the server answers with.
	 */
	private OsmSendResponse send(HttpClient client, String apiRoot, long changesetId, ChangeEntry entry) {
		// The enum constant's name serves as both the URL path part and the XML tag looked up
		// below, so it must match the API's element names.
		String url = apiRoot + entry.osmType.name() + "/" + entry.osmId;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				// Reads the body to release the connection before returning the status.
				read(response);
				return new OsmSendResponse(response.getStatusLine().getStatusCode());
			}
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(response.getEntity().getContent());
			// Takes the first element of that type inside the API's response document.
			Element element = (Element) doc.getElementsByTagName(entry.osmType.name()).item(0);
			element.setAttribute("changeset", String.valueOf(changesetId));
			Element hoursTag = null;
			NodeList tags = element.getElementsByTagName("tag");
			// If several tags have the key opening_hours, the last one is overwritten.
			for (int i = 0; i < tags.getLength(); i++) {
				if ("opening_hours".equals(((Element) tags.item(i)).getAttribute("k"))) {
					hoursTag = (Element) tags.item(i);
				}
			}
			if (hoursTag == null) {
				hoursTag = doc.createElement("tag");
				hoursTag.setAttribute("k", "opening_hours");
				element.appendChild(hoursTag);
			}
			hoursTag.setAttribute("v", entry.getOpeningHours());
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(doc), new StreamResult(xml));

			// On success the API answers with the element's new version as plain text, for example
			// "7".
			response = put(client, url, xml.toString());
			String answer = read(response);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				entry.setOsmVersion(Long.valueOf(answer.trim()));
			}
			// A status other than 200 is still returned, and the entry's version stays null.
			return new OsmSendResponse(status);
		} catch (Exception e) {
			// Any failure, from the network, the XML parsing or a missing element, ends only this
			// entry.
			return new OsmSendResponse(e);
		}
	}

	private static String read(HttpResponse response) throws IOException {
		return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity());
	}

	private HttpResponse put(HttpClient client, String url, String body) throws Exception {
		HttpPut put = new HttpPut(url);
		StringEntity entity = new StringEntity(body, "UTF-8");
		entity.setContentType("text/xml; charset=utf-8");
		put.setEntity(entity);
		// Adds the OAuth signature, so it must come after the entity is set and before execute.
		consumer.sign(put);
		return client.execute(put);
	}
}
