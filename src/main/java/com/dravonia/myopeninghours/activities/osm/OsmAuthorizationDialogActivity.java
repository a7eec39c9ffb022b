package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Displays the OSM authorization dialog, or forwards straight to
 * {@link OsmSendActivity} when the stored settings pass the check.
 */
public class OsmAuthorizationDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// relaunched from the recent apps list: start the launch intent instead
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			// Finishing first keeps this activity from lingering behind the restarted app.
			finish();
			startActivity(com.dravonia.myopeninghours.AppUtils.getLaunchIntent(getApplicationContext()));
			return;
		} else if (com.dravonia.myopeninghours.sync.SyncStatusHelper.hasAccessToken(com.dravonia.myopeninghours.settings.Settings.getInstance(getApplicationContext()))) {
			// pass the extras on to the send activity
			Intent newIntent = new Intent(getApplicationContext(), OsmSendActivity.class);
			// Copies every extra of the incoming intent to the send activity.
			newIntent.putExtras(getIntent());
			startActivity(newIntent);
			finish();
			return;
		}

		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		com.dravonia.myopeninghours.dialogs.OsmAuthorizationDialog authDialog;
		switch (id) {
		case 0:
			authDialog = new com.dravonia.myopeninghours.dialogs.OsmAuthorizationDialog(this);
			authDialog.setOnDismissListener(new OsmAuthorizationDialogDismissListener(this));
			break;
		default:
			authDialog = null;
			break;
		}
		return authDialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means this activity is never resumed; leaving it, even briefly,
		// closes it.
		finish();
	}
}
