/*
 * The two OSM element kinds handled here; OsmApi maps them to the codes 1 and 2.
 */
package com.dravonia.myopeninghours.model;

public enum OsmType {
   node,
   way
}
