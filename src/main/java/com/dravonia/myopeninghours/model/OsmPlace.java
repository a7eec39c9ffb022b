/*
 * Serializable value for an element on the OSM server. Search results fill the name, id and type
 * through the three-argument constructor, while fetching fills the opening hours and version
 * through setters.
 */
package com.dravonia.myopeninghours.model;

import java.io.Serializable;

public class OsmPlace implements Serializable {

	private String name;
	private long osmId;
	private OsmType osmType;
	private String openingHours;
	/**
	 * Boxed, so it stays null until fetchElement or parseElement sets it.
	 */
	private Long version;
	
	public OsmPlace() {
		
	}
	
	public OsmPlace(String name, long osmId, OsmType osmType) {
		super();
		this.name = name;
		this.osmId = osmId;
		this.osmType = osmType;
	}

	public String getName() {
		return name;
	}

	public void setOsmId(long osmId) {
		this.osmId = osmId;
	}

	public void setOsmType(OsmType osmType) {
		this.osmType = osmType;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public long getOsmId() {
		return osmId;
	}

	public OsmType getOsmType() {
		return osmType;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public Long getVersion() {
		return version;
	}

	/**
	 * Returns only the display name, so any string conversion shows just the name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
}
