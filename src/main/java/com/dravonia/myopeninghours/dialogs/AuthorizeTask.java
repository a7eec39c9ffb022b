/*
 * Runs the OAuth request-token step for OSM off the UI thread, using signpost's Commons HTTP
 * consumer and provider built from endpoint values looked up through OsmApi. On success it saves
 * the request token and secret in the dialog's settings, dismisses the dialog and opens the
 * returned authorization URL in a browser with an ACTION_VIEW intent. Any exception is kept in
 * error. onPostExecute, on the UI thread, then shows an alert whose dismissal also closes the
 * dialog.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.sync.OsmApi;
import com.dravonia.myopeninghours.sync.OsmEndpoint;
import com.dravonia.myopeninghours.settings.Settings;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

class AuthorizeTask extends AsyncTask<Void, Void, Void> {
	final OsmAuthorizationDialog dialog;
	private Exception error = null;

	AuthorizeTask(OsmAuthorizationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		// Cleared so that only a failure from this run is reported.
		error = null;
		OAuthConsumer consumer = new CommonsHttpOAuthConsumer(
				OsmApi.getEndpointUrl(dialog.resources, OsmEndpoint.OAUTH_CONSUMER_KEY),
				OsmApi.getEndpointUrl(dialog.resources, OsmEndpoint.OAUTH_CONSUMER_SECRET));
		
		OAuthProvider provider = new CommonsHttpOAuthProvider(
				OsmApi.getEndpointUrl(dialog.resources, OsmEndpoint.REQUEST_TOKEN_URL),
				OsmApi.getEndpointUrl(dialog.resources, OsmEndpoint.ACCESS_TOKEN_URL),
				OsmApi.getEndpointUrl(dialog.resources, OsmEndpoint.AUTHORIZE_URL));

		try {
			// "oob": no callback URL, the user authorizes out of band in the browser
			String url = provider.retrieveRequestToken(consumer, "oob");

			// The consumer holds the request token and secret only after retrieveRequestToken
			// returns, so they are read here.
			dialog.settings.putString(Settings.osmRequestToken, consumer.getToken());
			dialog.settings.putString(Settings.osmRequestTokenSecret, consumer.getTokenSecret());

			dialog.dismiss();
			Uri uri = Uri.parse(url);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
			dialog.context.startActivity(browserIntent);
		} catch(Exception e) {
			// Any failure is caught here, including a failed browser launch, and the dialog is
			// left to the error alert.
			this.error = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		showResult(nothing);
	}

	protected void showResult(Void nothing) {
		// A null error means the browser was opened, so nothing is shown.
		if(error != null) {
			Dialog informDialog = AppUtils.createDialogFromResources(
					dialog.context,
					Strings.error,
					Strings.authorizationError);
			informDialog.setOnDismissListener(new AuthorizeErrorDismissListener(this));
			informDialog.show();
		}
	}
}
