package com.dravonia.myopeninghours.sync;

import com.dravonia.myopeninghours.model.OsmType;

/**
 * One element of a ChangesetUpload: which element gets which opening_hours, for which place.
 */
public class ChangeEntry {

	final OsmType osmType;
	final long osmId;
	private String openingHours;
	private Long placeId;
	final String name;
	/**
	 * The element's new version once the upload put it.
	 */
	private Long osmVersion;

	ChangeEntry(OsmType osmType, long osmId, String openingHours, Long placeId, String name) {
		this.osmType = osmType;
		this.osmId = osmId;
		this.openingHours = openingHours;
		this.placeId = placeId;
		this.name = name;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public Long getPlaceId() {
		return placeId;
	}

	public Long getOsmVersion() {
		return osmVersion;
	}

	void setOsmVersion(Long osmVersion) {
		this.osmVersion = osmVersion;
	}
}
