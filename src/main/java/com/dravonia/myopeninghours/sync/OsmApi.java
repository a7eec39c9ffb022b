/*
 * Searches places by text through Nominatim, fetches a node or way from the OSM API, optionally
 * with its history, and compares the result with a locally stored Place. fetchElement records 404
 * and 410 responses in static flags, which compareElements reads next. The two calls must
 * therefore run in that order, and from one thread at a time. Every endpoint URL passes through
 * serverUrl, so a system property can redirect it. Responses are parsed with DOM, with DOCTYPE
 * declarations disabled where the parser supports that.
 */
package com.dravonia.myopeninghours.sync;

import android.content.Context;
import android.content.res.Resources;

import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.OsmType;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.WeekSchedule;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OsmApi {
	
	// Set from the response code of the last fetchElement() call
	private static boolean notFound;
	/**
	 * True after a 410 response; fetchElement resets both flags at the start of every call.
	 */
	private static boolean deleted;
	
	/**
	 * Maps node to 1 and way to 2, the codes stored in Place.osmType; codeToOsmType reverses the
	 * mapping.
	 */
	public static int osmTypeToCode(OsmType osmType) {
	    int osmTypeCode = 1;
	    switch (osmType) {
	       case node:
	          osmTypeCode = 1;
	          break;
	       case way:
	          osmTypeCode = 2;
	          break;
	    }
	    return osmTypeCode;
	}
	
	/**
	 * 0 decodes to null; any code other than 0, 1 or 2 falls back to node, so 7 yields node.
	 */
	public static OsmType codeToOsmType(int osmTypeCode) {
	    OsmType osmType = OsmType.node;
	    switch (osmTypeCode) {
	       case 0:
	          osmType = null;
	          break;
	       case 1:
	          osmType = OsmType.node;
	          break;
	       case 2:
	          osmType = OsmType.way;
	          break;
	    }
	    return osmType;
	}
	
	/**
	 * Depends on the flags left by the preceding fetchElement. Local change means the schedule
	 * differs from the one parsed from the stored text. Remote change means the fetched version
	 * exceeds the stored OSM version; for example, version 5 against 3 counts as changed.
	 */
	public static SyncInfo compareElements(Place localElement, OsmPlace oldRemoteElement, OsmPlace newRemoteElement) {

		// The flags are checked first, so after a 404 or 410 the method returns before any element
		// argument is read.
		if (OsmApi.wasNotFound()) {
			return new SyncInfo(ElementStatus.NOT_FOUND);
		} else if (OsmApi.wasDeleted()) {
			return new SyncInfo(ElementStatus.DELETED);
		} else {

			// This is the Place's own schedule object, so clearing index 7 below changes the
			// stored place itself.
			WeekSchedule schedule = localElement.getSchedule();
			schedule.setInterval(7, 0, null);
			schedule.setInterval(7, 1, null);

			String remoteOpeningHoursString = localElement.getOpeningHoursText();
			String newOpeningHoursString = newRemoteElement.getOpeningHours();
			boolean localChanged = !schedule.equals(OpeningHoursParser.parseSchedule(remoteOpeningHoursString));
			// Both versions must be non-null, because they are unboxed for this comparison.
			boolean remoteChanged = newRemoteElement.getVersion() > localElement.getOsmVersion();
			WeekSchedule newSchedule = OpeningHoursParser.parseSchedule(newOpeningHoursString);
			SyncInfo status = new SyncInfo(ElementStatus.OK, localChanged, remoteChanged, OpeningHoursParser.currentTimestamp());
			// Without the opening hours text of an earlier synchronisation the local change can't be told
			status.setMissingSyncData(remoteOpeningHoursString == null);
			
			if (localElement.getOsmVersion() == -1) {
				
				// Init place
				status.setLocalChanged(true);
				// Example: if the fetched text parses to the same intervals as the local schedule,
				// remoteChanged becomes false and only the local side stays flagged.
				status.setRemoteChanged(!schedule.equals(newSchedule));
			}
			return status;
		}
	}
	
	/**
	 * Keys and secrets are read from resources unchanged, and the URLs pass through serverUrl. The
	 * two root URLs are fixed strings that never touch res, which is why callers in this class
	 * pass null; every other case needs a non-null Resources.
	 */
	public static String getEndpointUrl(Resources res, OsmEndpoint endpoint) {
		
		String string;
		switch (endpoint) {
   	    	case OAUTH_CONSUMER_KEY:
   	    		string = res.getString(Strings.osmOauthConsumerKey);
   	    		break;
   	    	case OAUTH_CONSUMER_SECRET:
   	    		string = res.getString(Strings.osmOauthConsumerSecret);
   	    		break;
   	    	case REQUEST_TOKEN_URL:
   	    		string = serverUrl(res.getString(Strings.osmRequestTokenUrl));
   	    		break;
   	    	case ACCESS_TOKEN_URL:
   	    		string = serverUrl(res.getString(Strings.osmAccessTokenUrl));
   	    		break;
   	    	case AUTHORIZE_URL:
   	    		string = serverUrl(res.getString(Strings.osmAuthorizeUrl));
   	    		break;
   	    	case ROOT_URL:
   	    		string = serverUrl("https://www.openstreetmap.org/");
   	    		break;
   	    	case API_ROOT_URL:
   	    		string = serverUrl("https://www.openstreetmap.org/api/0.6/");
   	    		break;
   	    	// Every OsmEndpoint constant has a case, so only a constant added to the enum without
   	    	// one reaches this throw.
   	    	default:
   	    		throw new RuntimeException("getOsmString() - this should never happen");
   	    }
		return string;
	}
	
	/**
	 * With the system property myopeninghours.osmServer set (e.g. http://127.0.0.1:8111), the
	 * scheme and host of url are replaced by it, so every server call goes there; unset, url stays.
	 */
	private static String serverUrl(String url) {
		String server = System.getProperty("myopeninghours.osmServer");
		// The regex matches only the leading scheme and host, so the path is kept: with the
		// property set, the API root becomes the property value followed by /api/0.6/.
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}
	
	/**
	 * Appends a query such as ?node=42 to the root URL. A null osmType throws NullPointerException
	 * at the switch.
	 */
	public static String buildMapUrl(Long osmId, OsmType osmType) {
        
        String mapUrlRoot = getEndpointUrl(null, OsmEndpoint.ROOT_URL);
        StringBuilder urlBuilder = new StringBuilder(mapUrlRoot);
        urlBuilder.append("?");
        switch (osmType) {
           case node:
              urlBuilder.append("node");
              break;
           case way:
              urlBuilder.append("way");
              break;
           default:
              throw new IllegalArgumentException("Illegal argument osmType in OpenStreetMapWrapper.getMapUrl()");
        }
        urlBuilder.append("=").append(osmId);
        return urlBuilder.toString();
     }
	
	/**
	 * Returns a raw List of OsmPlace, one for each place element. An element is skipped if it
	 * lacks osm_type, display_name or a numeric osm_id, or if it is a relation.
	 */
	private static List parsePlaces(InputStream inputStream)
			throws IOException, SAXException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// With this feature on, any document that contains a DOCTYPE fails with SAXException.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser; keep its defaults
		}
		List places = new ArrayList(50);
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
		
		Document doc = db.parse(inputStream);
		// getElementsByTagName searches all descendants, so place elements at any depth are
		// collected in document order.
		NodeList nodes = doc.getDocumentElement().getElementsByTagName("place");
		int placeCount = nodes.getLength();
		for (int i = 0; i < placeCount; i++) {
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			if (attributes != null) {
				
				Node osmTypeString = attributes.getNamedItem("osm_type");
				if (osmTypeString == null) {
					continue;
				}
				
				String osmTypeStringValue = osmTypeString.getNodeValue();
				// Relations are skipped
				if (osmTypeStringValue == null || osmTypeStringValue.equals("relation")) {
					continue;
				}
				
				Node displayNameNode = attributes.getNamedItem("display_name");
				if (displayNameNode == null) {
					continue;
				}
				String displayName = displayNameNode.getNodeValue();
				if (displayName == null) {
					continue;
				}
				Node osmIdNode = attributes.getNamedItem("osm_id");
				if (osmIdNode == null) {
					continue;
				}
				String osmIdString = osmIdNode.getNodeValue();
				if (osmIdString == null) {
					continue;
				}
				
				long osmId;
				try {
					osmId = Long.parseLong(osmIdString);
				} catch (NumberFormatException e) {
					continue;
				}
				
				// Only way, in any letter case, maps to way; every other accepted value maps to
				// node.
				OsmType osmType = OsmType.node;
				if (osmTypeStringValue.equalsIgnoreCase("way")) {
					osmType = OsmType.way;
				}
				places.add(new OsmPlace(displayName, osmId, osmType));
			}
		}
		inputStream.close();
		return places;
	}
	
	/**
	 * Sends the UTF-8 encoded text to Nominatim's search, asking for XML with address details and
	 * at most 50 results. For error status codes, getInputStream throws IOException.
	 */
	public static List searchPlaces(String query, Context context)
			throws IOException, SAXException {

		StringBuilder urlSb = new StringBuilder(serverUrl("https://nominatim.openstreetmap.org/"));
		urlSb.append("search").append('?');
		urlSb.append("q").append('=');
		try {
			urlSb.append(URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		urlSb.append("&");
		urlSb.append("format=xml&");
		urlSb.append("addressdetails=1&");
		urlSb.append("limit").append('=').append(50);

		URL url;
		try {
			url = new URL(urlSb.toString());
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		return parsePlaces(connection.getInputStream());
	}
	
	/**
	 * Fetches the current element, or its full history when newOsmState is non-null, then fills
	 * currentOsmState from the last matching element. A 404 or 410 sets its flag and returns with
	 * nothing filled, and an unexpected element count also returns quietly. currentOsmState must
	 * be non-null, because its type chooses both the URL path and the tag name.
	 */
	public static void fetchElement(long osmId, OsmPlace currentOsmState, OsmPlace newOsmState)
			throws IOException, SAXException {
		
		// Reset first, so flags from an earlier call never carry over into this one.
		notFound = false;
		deleted = false;
		InputStream inputStream = null;
		try {
			boolean fetchHistory = newOsmState != null;
			String apiRootUrl = getEndpointUrl(null, OsmEndpoint.API_ROOT_URL);
			StringBuilder urlBuilder = new StringBuilder(apiRootUrl);
			// Any type other than way, null included, is fetched as a node.
			if (currentOsmState.getOsmType() == OsmType.way) {
				urlBuilder.append("way/");
			} else {
				urlBuilder.append("node/");
			}
			urlBuilder.append(osmId);
			if (fetchHistory) {
				urlBuilder.append("/").append("history");
			}
			URL url;
			try {
				url = new URL(urlBuilder.toString());
			} catch (MalformedURLException e) {
				throw new RuntimeException(e);
			}
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			
			// The status is read before getInputStream, which would throw for these codes before
			// the flags could be set.
			int responseCode = connection.getResponseCode();
			if (responseCode == 404) {
				notFound = true;
				return;
			} else if (responseCode == 410) {
				deleted = true;
				return;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Feature not supported by this parser; keep its defaults
			}
			DocumentBuilder db;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new RuntimeException(e);
			}
			
			inputStream = connection.getInputStream();
			Document doc = db.parse(inputStream);
			String elementTag = (currentOsmState.getOsmType() == OsmType.way ? "way" : "node");
			NodeList elementNodes = doc.getDocumentElement()
			                .getElementsByTagName(elementTag);
			int count = elementNodes.getLength();
			// A history response needs at least one version, and a plain fetch needs exactly one
			// element.
			if (fetchHistory) {
				if (count < 1) {
					return;
				}
			} else {
				if (count != 1) {
					return;
				}
			}
			if (fetchHistory) {
				// Find last element version that contains an opening hours tag
				// that is different from the preceding version (if any)
				OsmPlace tmpOsmState = new OsmPlace();
				// tmpOsmState is reused, and parseElement leaves the hours untouched when a
				// version has no tag, so such a version carries the previous text forward.
				// Example: version 1 without a tag, 2 "Mo 08:00", 3 the same, and 4 "Mo 09:00"
				// give version 4; without the change in 4 the result is 2. If no version has the
				// tag, the result is "" with version 0.
				String openingHoursString = "";
				long version = 0;
				for (int i = 0; i < count; i++) {
					parseElement(elementNodes.item(i), tmpOsmState);
					String newOpeningHoursString = tmpOsmState.getOpeningHours();
					if (newOpeningHoursString != null) {
						if (!openingHoursString.equals(newOpeningHoursString)) {
							version = tmpOsmState.getVersion();
							openingHoursString = newOpeningHoursString;
						}
					}
				}
				newOsmState.setOpeningHours(openingHoursString);
				newOsmState.setVersion(version);
			}
			// In both modes currentOsmState takes the last element listed, which in a history
			// response is the last version listed.
			parseElement(elementNodes.item(count - 1), currentOsmState);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sets the version from the version attribute, which must be present and numeric. The opening
	 * hours come from a direct child tag element whose k is opening_hours; without one, the
	 * element keeps its earlier opening hours.
	 */
	private static void parseElement(Node node, OsmPlace element) {
		
		element.setVersion(Long.parseLong(node.getAttributes().getNamedItem("version").getNodeValue()));
		
		// Search for opening_hours tag
		NodeList children = node.getChildNodes();
		int childCount = children.getLength();
		for (int i = 0; i < childCount; i++) {
			Node childNode = children.item(i);
			if (childNode.getNodeName().equals("tag")) {
				NamedNodeMap attributes = childNode.getAttributes();
				if (attributes != null) {
					Node keyNode = attributes.getNamedItem("k");
					if (keyNode != null && keyNode.getNodeValue().equals("opening_hours")) {
						Node valueNode = attributes.getNamedItem("v");
						if (valueNode != null) {
							element.setOpeningHours(valueNode.getNodeValue());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reflects only the most recent fetchElement call.
	 */
	public static boolean wasNotFound() {
		return notFound;
	}
	
	public static boolean wasDeleted() {
		return deleted;
	}
}
