package com.dravonia.myopeninghours.sync;

/**
 * What a comparison screen does with the compared places: take the OSM data (UPDATE) or send the
 * local data (SEND).
 */
public enum OsmOperation {
	UPDATE,
	SEND
}
