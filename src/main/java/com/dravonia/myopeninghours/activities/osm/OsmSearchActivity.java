/*
 * Searches OpenStreetMap for a place title. It runs a search at once when the caller passes a
 * non-blank "placeTitle", lists the results, and returns the chosen result's extras to its caller.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class OsmSearchActivity extends Activity {
	EditText titleEditText;

	ListView resultsListView;

	private Button searchButton;
	private Resources resources;

	ProgressDialog progressDialog = null;

	PlaceSearchTask searchTask;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 0 is handled. When the result is OK, its extras are copied into this
		// activity's own result and the activity finishes. Any other result code leaves the search
		// open.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				Intent result = new Intent();
				result.putExtras(data);
				setResult(Activity.RESULT_OK, result);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires the custom title feature to be requested before setContentView, and the
		// title layout is set only after the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(com.dravonia.myopeninghours.Layout.activity_osm_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.dravonia.myopeninghours.Layout.custom_title_2);

		resources = getResources();
		titleEditText = (EditText) findViewById(com.dravonia.myopeninghours.ViewIds.titleEditText);
		resultsListView = (ListView) findViewById(com.dravonia.myopeninghours.ViewIds.resultsListView);
		TextView emptyView = new TextView(this);
		emptyView.setText("Nothing found");
		resultsListView.setEmptyView(emptyView);
		
		searchButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.osmSearchButton);
		searchButton.setOnClickListener(new OsmSearchClickListener(this));
		resultsListView.setOnItemClickListener(new OsmSearchItemClickListener(this));

		// trigger search for name from previous activity
		Bundle bundle = getIntent().getExtras();
		String placeTitle = bundle.getString("placeTitle");
		// A blank title such as "   " trims to length 0, so no search is started for it.
		if (placeTitle != null && placeTitle.trim().length() != 0) {
			titleEditText.setText(placeTitle);
			// performClick runs the same OsmSearchClickListener that a user tap would.
			searchButton.performClick();
		}

		TextView customTitle = (TextView) findViewById(com.dravonia.myopeninghours.ViewIds.titleTextView);
		customTitle.setText(getResources().getString(com.dravonia.myopeninghours.Strings.searchInOpenStreetMap));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog modalDialog = null;
		switch (id) {
		case 0:
			// The dialog is kept in a field so that onSaveInstanceState can check whether it is
			// showing.
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(com.dravonia.myopeninghours.Strings.progress_title);
			String progressMessage = getResources().getString(com.dravonia.myopeninghours.Strings.searching);
			progressDialog.setMessage(progressMessage);
			modalDialog = progressDialog;
			break;
		}
		return modalDialog;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The progress dialog is dismissed and removed before the state is saved, so the
		// managed-dialog state does not bring it back after recreation.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog(0);
			removeDialog(0);
		}
		super.onSaveInstanceState(outState);
	}
}
