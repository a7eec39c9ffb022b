/*
 * Package-private, so it is visible only within the sync package; it lists three request outcomes.
 */
package com.dravonia.myopeninghours.sync;

enum RequestError {
	NO_ERROR,
	EXCEPTION,
	RESPONSE
}
