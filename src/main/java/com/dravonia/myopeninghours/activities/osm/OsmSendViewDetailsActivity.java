/*
 * Details screen for sending one place: it shows the opening-hours string to send, lets the user
 * edit it in place, and parses the place's hours in a background task behind a progress dialog.
 * The string comes from saved state, then the intent extra "openingHoursStringLocal", and is
 * otherwise formatted from the place's hours, so an edited string survives recreation.
 */
package com.dravonia.myopeninghours.activities.osm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class OsmSendViewDetailsActivity extends OsmSendViewActivity {
	protected Button editButton;

	protected Button okButton;

	protected Button cancelButton;

	protected Button addUnsupportedButton;

	/**
	 * Opening hours string to be sent.
	 */
	String openingHoursString;

	EditText stringEditText;

	private Button setStringButton;

	/**
	 * Restored from saved state, and it decides whether the add-unsupported button can appear.
	 */
	boolean unsupportedOrBadTokens = false;

	/**
	 * Switches currently displayed widgets.
	 * 
	 * @param editMode
	 *            New state. In particular, {@link #addUnsupportedButton} is
	 *            visible only when in edit mode and
	 *            {@link #unsupportedOrBadTokens} is <code>true</code>.
	 */
	void updateViews(boolean editMode) {
		// Both the read-only view and the edit box are refreshed from openingHoursString, so they
		// match whichever mode is shown.
		showFormattedString();
		stringEditText.setText(openingHoursString);

		int editVisible = editMode ? View.VISIBLE : View.GONE;
		// For example, editMode true with the flag false shows the edit box, OK and Cancel but
		// hides the add button, while editMode false hides all four and shows the edit button and
		// formatted text.
		int buttonVisible = unsupportedOrBadTokens ? editVisible : View.GONE;
		int layoutVisible = editMode ? View.GONE : View.VISIBLE;

		editButton.setVisibility(layoutVisible);
		stringToSendView.setVisibility(layoutVisible);

		stringEditText.setVisibility(editVisible);
		okButton.setVisibility(editVisible);
		cancelButton.setVisibility(editVisible);
		addUnsupportedButton.setVisibility(buttonVisible);

		if (editMode) {
			stringEditText.requestFocus();
		}
	}

	private void bindEditButtons() {
		editButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.editOpeningHoursStringButton);
		okButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.editOpeningHoursStringOkButton);
		cancelButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.editOpeningHoursStringCancelButton);
		addUnsupportedButton =
				(Button) findViewById(com.dravonia.myopeninghours.ViewIds.editOpeningHoursStringAddUnsupportedButton);

		editButton.setOnClickListener(new EditModeClickListener(this));
		okButton.setOnClickListener(new SaveTextClickListener(this));
		cancelButton.setOnClickListener(new ToggleEditClickListener(this));
		addUnsupportedButton.setOnClickListener(new AppendUnsupportedClickListener(this));
	}

	private void bindSetStringButton() {
		setStringButton.setOnClickListener(new ConfirmResultClickListener(this));
	}

	private void showFormattedString() {
		// Only the displayed copy is changed, and openingHoursString keeps its single-line form.
		// For example, "Mo 08:00-12:00; Tu 09:00-17:00" shows as two lines.
		String formatted = openingHoursString.replace("; ", ";\n");
		stringToSendView.setText(formatted);
	}

	final void dismissProgress() {
		// Checking isShowing lets this be called on save even when no progress dialog exists.
		if (progressDialog != null && progressDialog.isShowing()) {
			dismissDialog(0);
			removeDialog(0);
		}
	}

	@Override
	protected void showDetails() {
		super.showDetails();

		// The string is formatted from the hours only when neither saved state nor the intent gave
		// one, so an edited string is kept.
		if (openingHoursString == null) {
			openingHoursString = com.dravonia.myopeninghours.sync.OpeningHoursFormatter.format(openingHours);
		}
		showFormattedString();

		boolean format12Hours = com.dravonia.myopeninghours.AppUtils.is12HourMode(getApplicationContext());
		com.dravonia.myopeninghours.AmPmStrings amPm = new com.dravonia.myopeninghours.AmPmStrings();
		com.dravonia.myopeninghours.ClosedTextProvider closed = com.dravonia.myopeninghours.ClosedTextProvider.getInstance(getApplicationContext());
		ParseHoursTask parseHoursTask = new ParseHoursTask(this);
		parseHoursTask.setUse12HourFormat(format12Hours);
		parseHoursTask.setClosedTextProvider(closed);
		parseHoursTask.setAmPmStrings(amPm);
		parseHoursTask.setPlace(place);
		// The task is fully configured with 12-hour mode, closed text, AM/PM strings and the place
		// before it is executed, and the progress dialog 0 is shown after it starts.
		parseHoursTask.execute();
		showDialog(0);
	}

	@Override
	protected void loadRowId(Bundle savedInstanceState) {
		super.loadRowId(savedInstanceState);

		// This uses the same "openingHoursStringLocal" key that OsmSendActivity reads from a
		// result.
		if (openingHoursString == null) {
			// take the string from savedInstanceState if available, otherwise from the intent extras
			if (savedInstanceState != null) openingHoursString = savedInstanceState.getString("openingHoursStringLocal");

			if (openingHoursString == null) {
				Bundle b = getIntent().getExtras();
				openingHoursString = b != null ? b.getString("openingHoursStringLocal") : null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base initialize must run first, because the views looked up below come from its
		// layout.
		super.initialize(savedInstanceState, false);
		
		stringEditText = (EditText) findViewById(com.dravonia.myopeninghours.ViewIds.stringToSendEditText);
		setStringButton = (Button) findViewById(com.dravonia.myopeninghours.ViewIds.buttonSetString);

		bindEditButtons();
		bindSetStringButton();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog modalDialog = null;
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(com.dravonia.myopeninghours.Strings.progress_title);
			String progressMessage = getResources().getString(com.dravonia.myopeninghours.Strings.operation_in_progress);
			progressDialog.setMessage(progressMessage);
			modalDialog = progressDialog;
			break;
		}
		return modalDialog;
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// The saved values override whatever loadRowId or showDetails set, and the view is
		// refreshed to match.
		openingHoursString = inState.getString("openingHoursStringLocal");
		unsupportedOrBadTokens = inState.getBoolean("unsupportedOrBadTokens");
		showFormattedString();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("openingHoursStringLocal", openingHoursString);
		outState.putBoolean("unsupportedOrBadTokens", unsupportedOrBadTokens);
		// The progress dialog is closed after saving, so it is not restored with the activity.
		dismissProgress();
	}

}
