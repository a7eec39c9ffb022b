/*
 * Shows one online place's opening hours and lets the user choose whether to use them and link to
 * the online record. onCreate takes the place from saved state or the intent, binds the views and
 * starts OsmViewLoadTask. That task fills the text, the table and the check boxes, then closes the
 * progress dialog. The continue and show-on-map buttons are handled by separate listener classes
 * that read this activity's package-visible fields.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.OsmPlace;
import com.dravonia.myopeninghours.model.WeekSchedule;

public class OsmViewActivity extends Activity {

	private TextView titleView;
	TextView openingHoursStringView;
	TextView parsedAsView;
	View dayListView;
	private Button continueButton;
	CheckBox useOpeningHoursBox;
	CheckBox linkToOsmBox;

	OsmPlace osmPlace;

	/**
	 * Set by OsmViewLoadTask when a non-blank string was fetched, and null otherwise.
	 */
	WeekSchedule openingHours;
	String openingHoursString;
	Long osmVersion;

	private boolean hasStarted = false;

	ProgressDialog progressDialog;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, Strings.toast_no_connection,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// A saved place takes priority over the intent extra.
			if (osmPlace == null && savedInstanceState != null) {
				osmPlace = (OsmPlace) savedInstanceState
						.getSerializable("osmPlace");
			}
			if (osmPlace == null) {
				Bundle extras = getIntent().getExtras();
				osmPlace = extras != null ? (OsmPlace) extras
						.getSerializable("osmPlace") : null;
			}
			// osmPlace must be non-null here, so the caller has to pass it under the key osmPlace.
			setTitle(osmPlace.getName());
			setContentView(Layout.activity_osm_view);
			titleView = (TextView) findViewById(ViewIds.titleTextView);
			titleView.setText(osmPlace.getName());
			openingHoursStringView = (TextView) findViewById(ViewIds.osmOpeningHoursString);
			parsedAsView = (TextView) findViewById(ViewIds.parsedAsTextView);
			dayListView = findViewById(ViewIds.osmViewDayList);
			useOpeningHoursBox = (CheckBox) findViewById(ViewIds.useOpeningHoursCheckBox);
			linkToOsmBox = (CheckBox) findViewById(ViewIds.linkToOpenStreetMapCheckBox);
			continueButton = (Button) findViewById(ViewIds.continueButton);
			// The task's onPostExecute is posted to the UI thread and runs after onCreate returns,
			// so dialog 0 shown below already exists when the task dismisses it.
			new OsmViewLoadTask(OsmViewActivity.this)
					.execute(osmPlace);
			showDialog(0);
			continueButton.setOnClickListener(new ReturnResultClickListener(this));
			findViewById(ViewIds.showOnMap).setOnClickListener(
					new OpenInBrowserClickListener(this));
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog(0);
			removeDialog(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog dialog = null;
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(Strings.progress_title);
			progressDialog.setMessage(getResources().getString(
					Strings.operation_in_progress));
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		bundle.putSerializable("osmPlace", osmPlace);
		// The dialog is closed before saving so it is not restored with the recreated activity;
		// only the place is carried over in the bundle.
		dismissProgressDialog();
		super.onSaveInstanceState(bundle);
	}
}
