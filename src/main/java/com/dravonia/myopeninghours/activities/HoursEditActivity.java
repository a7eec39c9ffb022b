/*
 * Lets the user set one or two daily time intervals on four TimePickers built in code, and tick
 * which of eight day checkboxes (Monday to Sunday, then holidays) they apply to. onCreate builds
 * the pickers and the add/remove buttons, and places one block per interval into the main layout
 * in one of two arrangements. It then attaches click and time-change listener objects that receive
 * this activity and reach its package-private fields and getSelectedDays. Starting times come from
 * the "dayIndex" and "openingHours" intent extras, with fallbacks of 8:00–18:00 and 13:00–18:00.
 * Picker times and the second block's visibility survive recreation through onSaveInstanceState,
 * onCreate and onRestoreInstanceState.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.TextSizeCalculator;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.model.TimeInterval;

public class HoursEditActivity extends Activity {
	private Resources resources;
	/**
	 * Slots 0–6 are Monday to Sunday and slot 7 is holidays; getSelectedDays and the "dayIndex"
	 * extra rely on this order.
	 */
	CheckBox[] dayCheckBoxes;
	private Button selectAllButton;
	private Button selectNoneButton;
	private Button selectWorkingDaysButton;
	private Button selectNonWorkingDaysButton;
	TimePicker openingPicker1;
	TimePicker closingPicker1;
	TimePicker openingPicker2;
	TimePicker closingPicker2;
	private Button setHoursButton;
	private Button closedButton;
	TextView currentTimeView;
	private Button addIntervalButton;
	private Button removeIntervalButton;
	/**
	 * Mirrors whether intervalLayouts[1] is visible; onSaveInstanceState writes it as 2 for shown
	 * and 1 for hidden.
	 */
	boolean secondIntervalShown;
	/**
	 * Filled by addIntervalViews at the interval's own index; only slot 1 is ever toggled, by
	 * showSecondInterval and hideSecondInterval.
	 */
	private LinearLayout[] intervalLayouts = new LinearLayout[2];
	/**
	 * Refers to the same object as this and is passed as the Context argument to
	 * TextSizeCalculator.
	 */
	Context activityContext = HoursEditActivity.this;

	/**
	 * The first block carries the add button and the second carries the remove button, so removal
	 * is offered only from the block it removes; any index other than 0 or 1 throws.
	 */
	private Button getIntervalButton(int intervalIndex) {
		switch (intervalIndex) {
			case 0:
				return addIntervalButton;
			case 1:
				return removeIntervalButton;
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * One listener instance serves all four pickers. onCreate calls this last, so the listener is
	 * not yet attached while onCreate sets the starting values; onRestoreInstanceState runs later
	 * and does set pickers with it attached.
	 */
	private void bindTimeListeners() {
		HoursTimeChangedListener listener = new HoursTimeChangedListener(this);
		openingPicker1.setOnTimeChangedListener(listener);
		openingPicker2.setOnTimeChangedListener(listener);
		closingPicker1.setOnTimeChangedListener(listener);
		closingPicker2.setOnTimeChangedListener(listener);
	}

	/**
	 * Inserts the block at child position intervalIndex of parentLayout, ahead of any children the
	 * layout already holds, so index 0 must be added before index 1. A portrait value of true
	 * gives a table with labels above pickers side by side; false stacks label, picker, label,
	 * picker and button in a single column.
	 */
	private void addIntervalViews(int intervalIndex, boolean layout_portrait, LinearLayout parentLayout) {
		TimePicker openingPicker;
		if (intervalIndex == 0) {
			openingPicker = openingPicker1;
		} else if (intervalIndex == 1) {
			openingPicker = openingPicker2;
		} else {
			throw new IllegalArgumentException();
		}
		TimePicker closingPicker;
		if (intervalIndex == 0) {
			closingPicker = closingPicker1;
		} else if (intervalIndex == 1) {
			closingPicker = closingPicker2;
		} else {
			throw new IllegalArgumentException();
		}

		TextView openingTextView = new TextView(this);
		openingTextView.setTextSize(20);
		openingTextView.setText(resources.getString(Strings.opening));
		TextView closingTextView = new TextView(this);
		closingTextView.setTextSize(20);
		closingTextView.setText(resources.getString(Strings.closing));
		if (layout_portrait) {
			LinearLayout intervalLayout = new LinearLayout(this);
			intervalLayout.setOrientation(LinearLayout.VERTICAL);

			TableLayout timesLayout = new TableLayout(this);
			TableRow openingRow = new TableRow(this);
			openingRow.addView(openingTextView);
			// The 10 px left padding on both the closing label and the closing picker keeps the
			// two columns apart.
			closingTextView.setPadding(10, 0, 0, 0);
			openingRow.addView(closingTextView);
			timesLayout.addView(openingRow, 0);
			TableRow pickersRow = new TableRow(this);
			pickersRow.addView(openingPicker);
			closingPicker.setPadding(10, 0, 0, 0);
			pickersRow.addView(closingPicker);
			timesLayout.addView(pickersRow, 1);
			intervalLayout.addView(timesLayout, 0);

			Button intervalButton = getIntervalButton(intervalIndex);
			intervalLayout.addView(intervalButton, 1);

			parentLayout.addView(intervalLayout, intervalIndex);
			// Keeping the block itself lets the show and hide calls change the visibility of
			// everything in it, including its button, at once.
			intervalLayouts[intervalIndex] = intervalLayout;
		} else {
			LinearLayout intervalLayout = new LinearLayout(this);
			intervalLayout.setOrientation(LinearLayout.VERTICAL);

			intervalLayout.addView(openingTextView, 0);
			intervalLayout.addView(openingPicker, 1);
			intervalLayout.addView(closingTextView, 2);
			intervalLayout.addView(closingPicker, 3);

			Button intervalButton = getIntervalButton(intervalIndex);
			intervalLayout.addView(intervalButton, 4);

			parentLayout.addView(intervalLayout, intervalIndex);
			intervalLayouts[intervalIndex] = intervalLayout;
		}
	}

	/**
	 * Must run after setContentView, since it looks views up in the inflated layout. The four
	 * selection buttons each get a listener built with this activity, and those listeners work on
	 * dayCheckBoxes.
	 */
	private void bindViews() {
		dayCheckBoxes = new CheckBox[8];
		dayCheckBoxes[0] = (CheckBox) findViewById(ViewIds.mondayCheckBox);
		dayCheckBoxes[1] = (CheckBox) findViewById(ViewIds.tuesdayCheckBox);
		dayCheckBoxes[2] = (CheckBox) findViewById(ViewIds.wednesdayCheckBox);
		dayCheckBoxes[3] = (CheckBox) findViewById(ViewIds.thursdayCheckBox);
		dayCheckBoxes[4] = (CheckBox) findViewById(ViewIds.fridayCheckBox);
		dayCheckBoxes[5] = (CheckBox) findViewById(ViewIds.saturdayCheckBox);
		dayCheckBoxes[6] = (CheckBox) findViewById(ViewIds.sundayCheckBox);
		dayCheckBoxes[7] = (CheckBox) findViewById(ViewIds.holidaysCheckBox);
		selectAllButton = (Button) findViewById(ViewIds.selectAllButton);
		selectNoneButton = (Button) findViewById(ViewIds.selectNoneButton);
		selectWorkingDaysButton = (Button) findViewById(ViewIds.selectWorkingDaysButton);
		selectNonWorkingDaysButton = (Button) findViewById(ViewIds.selectNonWorkingDaysButton);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		selectNoneButton.setOnClickListener(new DeselectAllClickListener(this));
		selectWorkingDaysButton.setOnClickListener(new SelectWeekdaysClickListener(this));
		selectNonWorkingDaysButton.setOnClickListener(new SelectWeekendClickListener(this));
	}

	/**
	 * Returns a fresh array each call, indexed like dayCheckBoxes, so a result of {true, false, …}
	 * means Monday only; it needs bindViews to have run.
	 */
	final boolean[] getSelectedDays() {
		boolean[] days = new boolean[8];
		for (int i = 0; i < 8; i++) {
			days[i] = dayCheckBoxes[i].isChecked();
		}
		return days;
	}

	/**
	 * Hides the add button while the second block is visible, since that block's own remove button
	 * takes over.
	 */
	final void showSecondInterval() {
		intervalLayouts[1].setVisibility(View.VISIBLE);
		addIntervalButton.setVisibility(View.GONE);
		secondIntervalShown = true;
	}

	final void hideSecondInterval() {
		intervalLayouts[1].setVisibility(View.GONE);
		addIntervalButton.setVisibility(View.VISIBLE);
		secondIntervalShown = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyLanguage(this);

		resources = getResources();

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.edit_hours);

		LinearLayout mainLayout = (LinearLayout) findViewById(ViewIds.editHoursMainLayout);

		currentTimeView = (TextView) findViewById(ViewIds.editHoursCurrentTime);
		float textSize = TextSizeCalculator.getTextSize(8, activityContext, this);
		currentTimeView.setTextSize(textSize);

		// Set once here and applied to all four pickers.
		boolean use24Hr = AppUtils.is12HourMode(getApplicationContext()) == false;
		TimePicker openingPicker1 = new TimePicker(this);
		// Ids 100–103 keep the four pickers distinct; the framework's automatic per-view state
		// saving only covers views that have an id.
		openingPicker1.setId(100);
		openingPicker1.setIs24HourView(use24Hr);
		this.openingPicker1 = openingPicker1;
		TimePicker closingPicker1 = new TimePicker(this);
		closingPicker1.setId(101);
		closingPicker1.setIs24HourView(use24Hr);
		this.closingPicker1 = closingPicker1;
		TimePicker openingPicker2 = new TimePicker(this);
		openingPicker2.setId(102);
		openingPicker2.setIs24HourView(use24Hr);
		this.openingPicker2 = openingPicker2;
		TimePicker closingPicker2 = new TimePicker(this);
		closingPicker2.setId(103);
		closingPicker2.setIs24HourView(use24Hr);
		this.closingPicker2 = closingPicker2;
		Button button = new Button(this);
		button.setText(Strings.add_second_interval_btn);
		addIntervalButton = button;
		button = new Button(this);
		button.setText(Strings.remove_second_interval_btn);
		removeIntervalButton = button;

		// A variant of 2 picks the single-column arrangement; any other value picks the table
		// arrangement.
		int layoutType = TextSizeCalculator.getLayoutVariant(9, activityContext, this);
		if (layoutType == 2) {
			//Vertical layout
			addIntervalViews(0, false, mainLayout);
			addIntervalViews(1, false, mainLayout);
		} else {
			//Horizontal layout
			addIntervalViews(0, true, mainLayout);
			addIntervalViews(1, true, mainLayout);
		}

		// Runs after both interval blocks are built and before dayCheckBoxes is used just below.
		bindViews();

		addIntervalButton.setOnClickListener(new AddSecondIntervalListener(this));
		removeIntervalButton.setOnClickListener(new RemoveSecondIntervalListener(this));

		Bundle extras = getIntent().getExtras();
		// Both missing extras and a missing key give 0, so Monday is ticked; a value outside 0–7
		// throws at the next line.
		int dayIndex = extras != null ? extras.getInt("dayIndex") : 0;
		dayCheckBoxes[dayIndex].setChecked(true);


		// Expects at least two slots when given. A missing array or a null slot counts as no
		// interval.
		Object[] openingHours = (Object[]) (extras != null ? extras.getSerializable("openingHours") : null);
		TimeInterval[] intervals = new TimeInterval[2];
		for (int i = 0; i < 2; i++) {
			if (openingHours != null && openingHours[i] != null) {
				intervals[i] = (TimeInterval) openingHours[i];
			}
		}
		// Shown initially only for a complete second interval: for example, {9:00–12:00, null}
		// starts hidden.
		boolean secondIntervalShown = intervals[1] != null && !intervals[1].isIncomplete();

		// A saved state overrides the extras; getInt returns 0 when the key is absent, which
		// leaves the extras-based choice in place.
		if (savedInstanceState != null) {
			int secondIntervalShownBundle = savedInstanceState.getInt("isSecondIntervalShown");
			// 0 = not saved, 1 = hidden, 2 = shown
			if (secondIntervalShownBundle != 0) {
				secondIntervalShown = secondIntervalShownBundle == 2;
			}
		}
		//Garantiert eine Zustandsänderung
		hideSecondInterval();
		// Having already forced the hidden state, the code then calls showSecondInterval only when
		// the flag is true, so the block and the add button always agree with the flag.
		this.secondIntervalShown = secondIntervalShown;
		if (this.secondIntervalShown) {
			showSecondInterval();
		}

		// The second pair always starts at 13:00–18:00, which is what a later "add" reveals unless
		// a complete second interval is copied in below.
		this.openingPicker2.setCurrentHour(13);
		this.openingPicker2.setCurrentMinute(0);
		this.closingPicker2.setCurrentHour(18);
		this.closingPicker2.setCurrentMinute(0);

		// Without a complete first interval, the first pair falls back to 8:00–18:00. The second
		// pair then keeps 13:00–18:00 even when a complete second interval was passed.
		if (intervals == null || intervals[0] == null || intervals[0].isIncomplete()) {
			this.openingPicker1.setCurrentHour(8);
			this.openingPicker1.setCurrentMinute(0);
			this.closingPicker1.setCurrentHour(18);
			this.closingPicker1.setCurrentMinute(0);
		} else {
			this.openingPicker1.setCurrentHour(intervals[0].getStartHour());
			this.openingPicker1.setCurrentMinute(intervals[0].getStartMinute());
			this.closingPicker1.setCurrentHour(intervals[0].getEndHour());
			this.closingPicker1.setCurrentMinute(intervals[0].getEndMinute());

			// The passed second interval is copied only while its block is shown; if a saved state
			// hid it, the pickers keep 13:00–18:00.
			if (this.secondIntervalShown && intervals[1] != null && !intervals[1].isIncomplete()) {
				this.openingPicker2.setCurrentHour(intervals[1].getStartHour());
				this.openingPicker2.setCurrentMinute(intervals[1].getStartMinute());
				this.closingPicker2.setCurrentHour(intervals[1].getEndHour());
				this.closingPicker2.setCurrentMinute(intervals[1].getEndMinute());
			}
		}

		this.setHoursButton = (Button) findViewById(ViewIds.buttonSetHours);
		this.closedButton = (Button) findViewById(ViewIds.buttonClosed);

		this.setHoursButton.setOnClickListener(new SaveHoursClickListener(this));
		this.closedButton.setOnClickListener(new ResetHoursClickListener(this));

		this.setTitle(getResources().getString(Strings.hours_edit_activity_title));

		// Binding comes last so that the starting values set above happen without the time
		// listener.
		bindTimeListeners();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.openingPicker1.setCurrentHour(savedInstanceState.getInt("openingHour1"));
		this.openingPicker1.setCurrentMinute(savedInstanceState.getInt("openingMinute1"));
		this.closingPicker1.setCurrentHour(savedInstanceState.getInt("closingHour1"));
		this.closingPicker1.setCurrentMinute(savedInstanceState.getInt("closingMinute1"));
		this.openingPicker2.setCurrentHour(savedInstanceState.getInt("openingHour2"));
		this.openingPicker2.setCurrentMinute(savedInstanceState.getInt("openingMinute2"));
		this.closingPicker2.setCurrentHour(savedInstanceState.getInt("closingHour2"));
		this.closingPicker2.setCurrentMinute(savedInstanceState.getInt("closingMinute2"));
		this.setTitle(getResources().getString(Strings.hours_edit_activity_title));
		this.currentTimeView.setText("");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("openingHour1", this.openingPicker1.getCurrentHour());
		outState.putInt("openingMinute1", this.openingPicker1.getCurrentMinute());
		outState.putInt("closingHour1", this.closingPicker1.getCurrentHour());
		outState.putInt("closingMinute1", this.closingPicker1.getCurrentMinute());
		outState.putInt("openingHour2", this.openingPicker2.getCurrentHour());
		outState.putInt("openingMinute2", this.openingPicker2.getCurrentMinute());
		outState.putInt("closingHour2", this.closingPicker2.getCurrentHour());
		outState.putInt("closingMinute2", this.closingPicker2.getCurrentMinute());
		// Storing 1 or 2 rather than a boolean lets onCreate tell "hidden" apart from "absent",
		// which getInt reports as 0.
		outState.putInt("isSecondIntervalShown", this.secondIntervalShown? 2 : 1);
	}

}
