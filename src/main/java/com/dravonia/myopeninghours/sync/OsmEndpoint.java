/*
 * Names each URL or credential that OsmApi.getEndpointUrl can look up.
 */
package com.dravonia.myopeninghours.sync;

public enum OsmEndpoint {
   OAUTH_CONSUMER_KEY,
   OAUTH_CONSUMER_SECRET,
   REQUEST_TOKEN_URL,
   ACCESS_TOKEN_URL,
   AUTHORIZE_URL,
   ROOT_URL,
   API_ROOT_URL
}
