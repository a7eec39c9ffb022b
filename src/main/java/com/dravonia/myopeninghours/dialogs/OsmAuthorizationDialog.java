/*
 * Shows whether OSM access tokens are stored and offers buttons to authorize or to clear
 * authorization. Settings and resources are loaded in onCreate, so the listeners and
 * AuthorizeTask, which read these package-private fields, depend on the dialog having been
 * created. updateStatus keeps the status text and the clear button's enabled state in step. It is
 * called on creation with SyncStatusHelper's token check, and with false after clearing.
 */
package com.dravonia.myopeninghours.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.sync.SyncStatusHelper;
import com.dravonia.myopeninghours.settings.Settings;

public class OsmAuthorizationDialog extends Dialog {
	Context context;
	Resources resources;
	Settings settings;
	private Button authorizeButton;
	private Button clearButton;
	TextView statusView;

	public OsmAuthorizationDialog(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.osm_authorization_dialog);
		setTitle(Strings.osmAuthorization);
		authorizeButton = (Button) findViewById(ViewIds.authorizeButton);
		clearButton = (Button) findViewById(ViewIds.clearAuthorizationButton);
		statusView = (TextView) findViewById(ViewIds.authorizationStatusTextView);
		settings = Settings.getInstance(context);
		resources = context.getResources();

		bindAuthorizeListener();
		bindClearListener();
		updateStatus(SyncStatusHelper.hasAccessToken(settings));
	}

	private void bindAuthorizeListener() {
		authorizeButton.setOnClickListener(new AuthorizeListener(this));
	}

	private void bindClearListener() {
		clearButton.setOnClickListener(new ClearAuthorizationListener(this));
	}

	/**
	 * Blanks both the request and access token pairs with empty strings, then marks the dialog
	 * unauthorized. AuthorizeListener calls this before each new attempt, and the clear button
	 * calls it too.
	 */
	final void clearAuthorization() {
		settings.putString(Settings.osmRequestToken, "");
		settings.putString(Settings.osmRequestTokenSecret, "");
		settings.putString(Settings.osmAccessToken, "");
		settings.putString(Settings.osmAccessTokenSecret, "");
		updateStatus(false);
	}

	private void updateStatus(boolean allSet) {
		statusView.setText(allSet ? Strings.authorized : Strings.notAuthorized);
		clearButton.setClickable(allSet);
		clearButton.setEnabled(allSet);
	}
}
