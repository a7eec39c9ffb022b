package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Receives the OAuth callback. Continues the authorization with the verifier
 * from the callback URI, or shows an error dialog when the URI has no query.
 */
public class OsmAuthorizationActivity extends Activity {
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri uri = getIntent().getData();
		// Only an absent or empty query leads to the error dialog; a query lacking oauth_verifier
		// still starts the task, with a null verifier.
		if (uri != null && uri.getQuery() != null && uri.getQuery().length() > 0) {
			String oauthVerifier = uri.getQueryParameter("oauth_verifier");
			new OsmAuthorizeTask(this, oauthVerifier).execute();
		} else {
			Dialog dialog = com.dravonia.myopeninghours.AppUtils.createDialogFromResources(context, com.dravonia.myopeninghours.Strings.error,
					com.dravonia.myopeninghours.Strings.authorizationError);
			dialog.setOnDismissListener(new OsmAuthorizationDismissListener(this));
			dialog.show();
		}
	}
}
