/*
 * Three outcome values; OK marks success and the other two name failures at creating a changeset
 * and at retrieving its id.
 */
package com.dravonia.myopeninghours.sync;

public enum ChangesetResult {
	OK,
	CHANGESET_CREATE_ERROR,
	CHANGESET_ID_RETRIEVE_ERROR
}
