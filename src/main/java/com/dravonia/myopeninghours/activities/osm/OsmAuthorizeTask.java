/*
 * Trades the request token kept in Settings and the verifier passed in for an OAuth access token
 * on a worker thread, then stores the access token and secret in Settings. Any exception is kept
 * in error rather than thrown. onPostExecute shows an error or a success dialog, and dismissing
 * either dialog finishes the activity.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.settings.Settings;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.OsmEndpoint;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

class OsmAuthorizeTask extends AsyncTask<Void, Void, Void> {

	private String oauthVerifier;

	final OsmAuthorizationActivity activity;
	
	public OsmAuthorizeTask(OsmAuthorizationActivity activity, String oauthVerifier) {
		this.activity = activity;
		this.oauthVerifier = oauthVerifier;
	}

	/**
	 * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	private Exception error = null;

	@Override
	protected Void doInBackground(Void... params) {
		Resources resources = activity.getResources();
		// Reset before the attempt; onPostExecute picks the dialog from it.
		error = null;
		try {
			OAuthConsumer consumer = new CommonsHttpOAuthConsumer(OsmApi
			.getEndpointUrl(resources,
					OsmEndpoint.OAUTH_CONSUMER_KEY),
					OsmApi.getEndpointUrl(resources,
							OsmEndpoint.OAUTH_CONSUMER_SECRET));
			Settings settings = Settings.getInstance(activity.getApplicationContext());
			// The request token and secret must already be stored in Settings, while the consumer
			// key and secret come from endpoint resources.
			consumer.setTokenWithSecret(settings.getString(Settings.osmRequestToken), settings
					.getString(Settings.osmRequestTokenSecret));

			OAuthProvider provider = new CommonsHttpOAuthProvider(OsmApi
					.getEndpointUrl(resources, OsmEndpoint.REQUEST_TOKEN_URL),
					OsmApi
							.getEndpointUrl(resources, OsmEndpoint.ACCESS_TOKEN_URL),
					OsmApi
							.getEndpointUrl(resources, OsmEndpoint.AUTHORIZE_URL));
			// OAuth 1.0a mode makes retrieveAccessToken send the verifier along with the request.
			provider.setOAuth10a(true);
			provider.retrieveAccessToken(consumer, oauthVerifier);
			String token = consumer.getToken();
			String tokenSecret = consumer.getTokenSecret();
			// Reached only when retrieval succeeded; any exception above skips both writes.
			settings.putString(Settings.osmAccessToken, token);
			settings.putString(Settings.osmAccessTokenSecret, tokenSecret);
		} catch (Exception e) {
			error = e;
		}
		return null;
	}
	
	protected void onPostExecute(Void result)
	{
		Dialog alertDialog;
		if (error != null) {
			alertDialog = AppUtils.createDialogFromResources(
					activity.context, Strings.error,
					Strings.authorizationError);
		} else {
			alertDialog = AppUtils.createDialogFromResources(
					activity.context,
					Strings.authorizationFinishedTitle,
					Strings.authorizationFinishedMessage);
		}
		alertDialog.setOnDismissListener(new OsmAuthorizeDismissListener(this));
		alertDialog.show();
	}
}
