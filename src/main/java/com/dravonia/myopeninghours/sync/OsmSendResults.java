/*
 * Collects one upload's responses as they come, keyed by place id, and keeps the ids in a list so
 * results can be shown in the order added.
 */
package com.dravonia.myopeninghours.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The responses of one upload, by place id, with the place names, in upload order.
 */
public class OsmSendResults {

	private List<Long> ids = new ArrayList<Long>();
	private Map<Long, OsmSendResponse> responses = new HashMap<Long, OsmSendResponse>();
	private Map<Long, String> names = new HashMap<Long, String>();

	void add(Long id, String name, OsmSendResponse response) {
		// A repeated id is listed again, while the maps keep only its last name and response.
		ids.add(id);
		names.put(id, name);
		responses.put(id, response);
	}

	public List<Long> getIds() {
		return ids;
	}

	public OsmSendResponse getResponse(Long id) {
		return responses.get(id);
	}

	public String getName(Long id) {
		return names.get(id);
	}

	public boolean hasFailures() {
		for (OsmSendResponse response : responses.values()) {
			if (!response.isSuccessful()) {
				return true;
			}
		}
		return false;
	}
}
