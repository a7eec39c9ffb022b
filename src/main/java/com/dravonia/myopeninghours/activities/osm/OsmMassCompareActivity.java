/*
 * Base list screen that compares locally stored places with their online data and shows the
 * results. Subclasses call initialize from onCreate with a title, caption, target screen and mode,
 * and supply queryCursor and initViews. initialize starts a MassCompareTask at once. When the task
 * completes it calls bindCursor, dismissProgress and onComparisonDone in that order. Filter and
 * row clicks go to small listener classes that read and change this activity's package-visible
 * fields.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.sync.CompareListAdapter;
import com.dravonia.myopeninghours.sync.ComparisonFilter;
import com.dravonia.myopeninghours.sync.FilterMode;
import com.dravonia.myopeninghours.sync.NotificationHelper;
import com.dravonia.myopeninghours.sync.OsmOperation;
import com.dravonia.myopeninghours.sync.SyncAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class OsmMassCompareActivity extends ListActivity {

	protected ListView listView = null;
	protected CompareListAdapter adapter;
	protected OpeningHoursDatabase database;

	Class targetActivity;

	OsmOperation mode;

	private boolean loadPending = true;
	/**
	 * These maps are keyed by place id and filled by MassCompareTask on its worker thread.
	 * localStrings entries persist across reruns; it is synchronized, as the UI thread also writes
	 * it while the task runs.
	 */
	protected Map localStrings = Collections.synchronizedMap(new HashMap());
	protected Map remoteHours = new HashMap();
	Map compareResults = new HashMap();
	protected ProgressDialog progressDialog;
	private boolean keepFiltered;

	Context context = this;
	/**
	 * Starts false, so the first binding lists only changed entries; the filter button flips it.
	 */
	boolean showAll = false;

	abstract void initViews();

	ComparisonFilter comparison = null;
	Button filterButton = null;
	MassCompareTask compareTask = null;

	/**
	 * Calls super.onCreate itself, so a subclass's onCreate calls this instead. The custom title
	 * is requested before setContentView, as Android requires. Without a network connection it
	 * shows a toast and finishes without building views or starting a comparison.
	 */
	protected void initialize(Bundle savedInstanceState, int titleId,
			int continueButtonCaption, boolean keepFiltered,
			Class targetActivity, OsmOperation mode) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), Strings.toast_no_connection,
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// UPDATE cancels notification id 1 and SEND cancels id 2; any other mode cancels none.
			if (mode.equals(OsmOperation.UPDATE)) {
				NotificationHelper.cancelNotification(getApplicationContext(),
						1);
			} else if (mode.equals(OsmOperation.SEND)) {
				NotificationHelper.cancelNotification(getApplicationContext(),
						2);
			}
			database = PlaceStoreFactory.getDatabase(getApplicationContext());
			// Runs before the layout is set, so an override can restore fields but cannot reach
			// any view.
			onRestore(savedInstanceState);
			setContentView(Layout.activity_osm_mass_compare);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					Layout.custom_title_2);
			((TextView) findViewById(ViewIds.titleTextView))
					.setText(getResources().getString(titleId));
			((Button) findViewById(ViewIds.continueButton))
					.setText(continueButtonCaption);
			filterButton = (Button) findViewById(ViewIds.filterButton);
			listView = (ListView) findViewById(android.R.id.list);
			this.keepFiltered = keepFiltered;
			this.targetActivity = targetActivity;
			this.mode = mode;
			setUpFilterButton();
			initViews();
			setUpItemClick();
			startCompare();
		}
	}

	protected void onRestore(Bundle savedInstanceState) {
	}

	abstract Cursor queryCursor();

	protected void onComparisonDone() {
	}

	/**
	 * The first call builds the filter and adapter over compareResults, mapping UPDATE mode to
	 * SyncAction.UPDATE and every other mode to SyncAction.SEND. Later calls reuse both and swap
	 * in the new results map and cursor.
	 */
	void bindCursor(Cursor cursor) {
		if (adapter == null) {
			comparison = new ComparisonFilter(cursor,
					showAll ? FilterMode.ALL
							: FilterMode.CHANGED,
					mode == OsmOperation.UPDATE ? SyncAction.UPDATE
							: SyncAction.SEND, compareResults);
			adapter = new CompareListAdapter(getApplicationContext(),
					comparison, mode, compareResults);
			setListAdapter(adapter);
		} else {
			adapter.setCompareResults(compareResults);
			adapter.changeCursor(cursor);
			adapter.notifyDataSetChanged();
		}
	}

	private void setUpFilterButton() {
		filterButton.setOnClickListener(new MassCompareFilterClickListener(this));
	}

	/**
	 * Dialog 0 is shown before the task starts, so progress updates find progressDialog already
	 * created; each call queries a new cursor.
	 */
	final void startCompare() {
		showDialog(0);
		compareTask = new MassCompareTask(this);
		compareTask.setCursor(queryCursor());
		compareTask.execute();
		loadPending = false;
	}

	private void setUpItemClick() {
		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new MassCompareItemClickListener(this));
	}

	/**
	 * Removing dialog 0 after dismissing it makes the next showDialog(0) build a fresh progress
	 * dialog.
	 */
	protected void dismissProgress() {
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
			// Cancelling, for example with the back key, reaches MassCompareCancelListener, which
			// stops the task and finishes the activity.
			progressDialog.setCancelable(true);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog
					.setOnCancelListener(new MassCompareCancelListener(this));
			dialog = progressDialog;
			break;
		}
		return dialog;
	}
}
