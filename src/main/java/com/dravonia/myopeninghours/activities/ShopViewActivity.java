/*
 * Shows one saved place read-only. The screen holds its title, notes, up to two time intervals for
 * each of the seven weekdays and for holidays, its tags, a highlight on today's row and a map
 * button. On each resume it also shows the minutes until the place closes or opens. The place id
 * comes from the saved state or the launching intent, and refreshView rereads the place whenever
 * an edit or a duplication changes what should be shown. Menu items open the editor, a delete
 * confirmation, a duplicate dialog or a share chooser, and small listener and handler classes call
 * back into this activity.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.dravonia.myopeninghours.AmPmStrings;
import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.ClosedTextProvider;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.NamedItem;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.StringArrays;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.TextSizeCalculator;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.dialogs.DuplicateDialog;
import com.dravonia.myopeninghours.settings.Settings;
import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;

public class ShopViewActivity extends Activity {

	/**
	 * Allocates the 8 × 2 grid of interval views; onCreate fills it with the inflated views before
	 * anything reads it.
	 */
	public ShopViewActivity() {
		dayViews = new TextView[8][2];
	}

	/**
	 * Background that refreshView paints on the row for the current day.
	 */
	private static final int highlightColor = Color.rgb(225, 204, 51);

	/**
	 * Builds a plain-text description of the place for the Android share menu.
	 */
	private String buildShareText(Place s)
	{
		boolean hours12 = AppUtils.is12HourMode(this);
		StringBuilder shareText = new StringBuilder();
		Resources r = this.getResources();
		// Row 7 is labelled with the holidays string instead of a weekday name. Every row except
		// that last one ends with a newline, so the hours block has no trailing line break.
		for (int i = 0; i < 8; i++) {
			if (i != 7) {
				shareText.append(r.getString(StringArrays.dayNames[i]));
			} else {
				shareText.append(r.getString(Strings.holidays));
			}
			shareText.append(": ");
			TimeInterval interval1 = s.getInterval(i, 0);
			AmPmStrings amPm = new AmPmStrings();
			// A missing first interval is written as the closed text. A second interval is added
			// after a comma only when it exists and is complete.
			if (interval1 == null) {
				shareText.append(ClosedTextProvider.getInstance(this).getName());
			} else {
				shareText.append(interval1.formatRange(hours12, amPm, closedTextProvider));
			}
			TimeInterval interval2 = s.getInterval(i, 1);
			if (interval2 != null && !interval2.isIncomplete()) {
				shareText.append(", ").append(interval2.formatRange(hours12, amPm, closedTextProvider));
			}
			if (i != 7) {
				shareText.append("\n");
			}
		}
		String notes = s.getNotes();
		// Blank notes are left out. Otherwise they follow an empty line, under the notes label and
		// a colon.
		if (!AppUtils.isBlank(notes)) {
			shareText.append("\n\n");
			shareText.append(r.getString(Strings.notes));
			shareText.append(":\n");
			shareText.append(notes);
		}
		return shareText.toString();
	}

	/**
	 * Id of the shown place. It is null until onCreate resolves it, and ShopViewConfirmHandler
	 * replaces it after a duplicate is confirmed.
	 */
	Long shopId;
	/**
	 * Supplies the closed text passed to formatRange; it is set in onCreate.
	 */
	private NamedItem closedTextProvider;
	/**
	 * Obtained in onCreate and closed in every onPause.
	 */
	private OpeningHoursDatabase shopRepository;
	/**
	 * Deletes the row for shopId and shows a toast with the given title;
	 * ShopViewDeleteConfirmListener finishes the activity right after this call.
	 */
	void deleteShop(String shopTitle) {
		shopRepository.deleteShop(shopId);
		Toast toast = Toast.makeText(this,getResources().getString(Strings.toast_shop_deleted, shopTitle),Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The place last loaded by refreshView; ShopViewMapClickListener reads its OSM type and id
	 * when the map button is clicked.
	 */
	Place shop;
	/**
	 * 8 rows (days of the week, 7 = holidays), 2 columns
	 */
	private TextView[][] dayViews;

	/**
	 * Only attaches the click listener; refreshView decides whether the button is enabled.
	 */
	private void setupMapButton() {
		Button mapButton = (Button)findViewById(ViewIds.showOnMap);
		mapButton.setOnClickListener(new ShopViewMapClickListener(this));
	}

	/**
	 * Sets the size of every day label and of both interval views in each row, so dayViews must
	 * already be filled.
	 */
	private void applyTextSizes() {
		final Context ctx = getApplicationContext();
		// 2: day label size, 3: shop details size
		final float dayTextSize = TextSizeCalculator.getTextSize(2, ctx, this);
		final float shopDetailsPixels = TextSizeCalculator.getTextSize(3, ctx, this);
		for (int i = 0; i < 8; i++) {
			TextView dayView = (TextView)findViewById(StringArrays.dayTextIds[i]);
			dayView.setTextSize(dayTextSize);
			dayViews[i][0].setTextSize(shopDetailsPixels);
			dayViews[i][1].setTextSize(shopDetailsPixels);
		}
		// The notes view is scaled only when the font percent differs from its default. At 120
		// percent, a 30 px size becomes 120 / 100 × 30 = 36 px.
		int shopDetailsFontPercent = Settings.getInstance(this).getInt(Settings.shopDetailsFontSize);
		if (shopDetailsFontPercent != Settings.shopDetailsFontSize.getDefaultValue()) {
			TextView notesView = (TextView)findViewById(ViewIds.shopNotesTextView);
			float size = notesView.getTextSize();
			float newSize = shopDetailsFontPercent / 100f * size;
			// getTextSize() returns pixels
			notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		}
	}

	/**
	 * Refreshes the contents of the dynamic views from the database.
	 */
	final void refreshView() {
		// Rereads the place on every call, so edits saved in the editor or a newly set shopId show
		// up.
		shop = shopRepository.findShop(shopId);
		boolean hours12 = AppUtils.is12HourMode(this.getApplicationContext());
		final TextView titleView = (TextView)findViewById(ViewIds.titleTextView);
		titleView.setText(shop.getName());
		// Null notes leave the notes view with whatever text it already holds.
		if (shop.getNotes() != null) {
			final TextView notesView = (TextView)findViewById(ViewIds.shopNotesTextView);
			notesView.setText(shop.getNotes());
		}
		AmPmStrings amPmStrings = new AmPmStrings();
		for (int i = 0; i < 8; i++) {
			TimeInterval time1 = shop.getInterval(i, 0);
			// Column 0 always shows text: the formatted first interval or, when that interval is
			// missing, the closed text.
			final String timeText1 = time1 == null ? null : time1.formatRange(hours12, amPmStrings, closedTextProvider);
			dayViews[i][0].setText(timeText1 != null ? timeText1 : ClosedTextProvider.getInstance(this).getName());

			TimeInterval time2 = shop.getInterval(i, 1);
			final TextView secondIntervalView = dayViews[i][1];
			// Column 1 is hidden when the second interval is missing or incomplete and made
			// visible otherwise, because the same views are reused on every refresh.
			if (time2 == null || time2.isIncomplete()) {
				secondIntervalView.setVisibility(TextView.GONE);
			} else {
				secondIntervalView.setVisibility(TextView.VISIBLE);
				final String timeText2 = time2.formatRange(hours12, amPmStrings, closedTextProvider);
				secondIntervalView.setText(timeText2);
			}
		}
		final TextView tagsTextView = (TextView)findViewById(ViewIds.viewShopTagsTextView);
		List<NamedId> tags = this.shopRepository.getTagsForShop(shopId);
		int tagCount = tags.size();
		// Tag names are joined by newlines, with none after the last. For tags A, B and C the loop
		// adds "A\n" and "B\n" and leaves i at 2 for the final "C". With a single tag the loop is
		// skipped and i stays 0.
		if (tagCount != 0) {
			StringBuilder tagsText = new StringBuilder();
			int i;
			for (i = 0; i < tagCount - 1; i++) {
				tagsText.append(tags.get(i).getName()).append("\n");
			}
			tagsText.append(tags.get(i).getName());
			tagsTextView.setText(tagsText.toString());
		} else {
			tagsTextView.setText(Strings.no_tags_title);
		}

		final int currentDay = AppUtils.currentDayIndex();
		findViewById(StringArrays.rowIds[currentDay]).setBackgroundColor(highlightColor);

		// The OSM type and id, as stored by the editor, must both be non-zero to build a map link.
		boolean canShowMap = shop.getOsmType() != 0 && shop.getOsmId() != 0;
		// Enabled and clickable both follow the same flag, so a place without both OSM values gets
		// an inactive map button.
		Button mapButton = (Button)findViewById(ViewIds.showOnMap);
		mapButton.setEnabled(canShowMap);
		mapButton.setClickable(canShowMap);
	}

	/**
	 * Starts the shop edit activity. Override {@link #getEditClass()} in subclasses to select the activity to start.
	 */
	private void startEditActivity() {
		// The place id is passed as "_id" with request code 0, which onActivityResult checks
		// before refreshing.
		final Intent i = new Intent(ShopViewActivity.this, getEditClass());
		i.putExtra("_id", shopId);
		startActivityForResult(i, 0);
	}

	/**
	 * Returns the editor class to be started by {@link #startEditActivity()}
	 */
	protected Class getEditClass() {
		return ShopEditActivity.class;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0, the editor, is handled. The view is reread only when the editor returns
		// RESULT_OK, so a cancelled edit leaves the screen unchanged.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					refreshView();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.applyLanguage(this);
		setContentView(Layout.view_shop);
		closedTextProvider = ClosedTextProvider.getInstance(this);
		shopRepository = PlaceStoreFactory.getDatabase(this);
		// An id restored from onSaveInstanceState takes precedence. The intent's "_id" extra is
		// used only when nothing was restored, and without extras shopId stays null.
		if (shopId == null && savedInstanceState != null) {
			shopId = savedInstanceState.getLong(BaseColumns._ID);
		}
		if (shopId == null) {
			Bundle extras = getIntent().getExtras();
			shopId = extras != null ? extras.getLong(BaseColumns._ID) : null;
		}
		// The views must be looked up before applyTextSizes and refreshView, which both use
		// dayViews. refreshView also loads shop, which the map listener reads later.
		for (int i = 0; i < 8; i++) {
			dayViews[i][0] = (TextView)findViewById(StringArrays.openingTextIds[i]);
			dayViews[i][1] = (TextView)findViewById(StringArrays.secondOpeningTextIds[i]);
		}
		applyTextSizes();
		refreshView();
		setupMapButton();
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		super.onCreateDialog(dialogId);
		Dialog dialog = null;
		switch (dialogId) {
			// duplicate dialog
			case 0: {
				Bundle confirmation = new Bundle();
				Handler onConfirmHandler = new ShopViewConfirmHandler(this, confirmation);
				dialog = new DuplicateDialog(this, confirmation, onConfirmHandler, shopRepository);
				break;
			}
			// delete confirmation dialog
			case 1: {
				// Reads the current title so the question names the place; the removeDialog call
				// in onMenuItemSelected makes this run again each time the confirmation opens.
				Place shop = shopRepository.findShop(shopId);
				String shopTitle = shop.getName();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(Strings.really_delete_shop, shopTitle))
						.setPositiveButton(getResources().getString(Strings.Yes), new ShopViewDeleteConfirmListener(this, shopTitle, this))
						.setNegativeButton(getResources().getString(Strings.No), new ShopViewDeleteCancelListener(this));
				dialog = builder.create();
			}
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 to 4 match the cases handled in onMenuItemSelected.
		menu.add(0, 1, 0, Strings.menu_edit).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 2, 1, Strings.menu_delete).setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, 3, 2, Strings.menu_duplicate_shop);
		menu.add(0, 4, 3, Strings.menu_share_shop).setIcon(android.R.drawable.ic_menu_share);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				startEditActivity();
				return true;
			case 2:
				// Built afresh, so the confirmation names the place shown now.
				removeDialog(1);
				showDialog(1);
				return true;
			case 3:
				showDialog(0);
				return true;
			case 4:
				// Reloads the place, then sends its title as the subject and buildShareText's
				// output as the body through a chooser.
				Place s = shopRepository.findShop(shopId);
				String shopTitle = s.getName();
				String shareText = buildShareText(s);
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shopTitle);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(shareIntent, getResources().getString(Strings.share_title)));
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The repository is closed each time the activity leaves the foreground; onResume and
		// later refreshes query it again.
		shopRepository.closeDatabase();
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		super.onPrepareDialog(dialogId, dialog);
		switch (dialogId) {
			case 0:
				((DuplicateDialog)dialog).setShopId(shopId);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StringBuilder remainingTime = new StringBuilder();
		Resources r = getResources();
		Place shop = this.shopRepository.findShop(shopId);
		int currentDayIndex = AppUtils.currentDayIndex();
		Time currentTime = new Time();
		currentTime.setToNow();
		TimeInterval today1 = shop.getInterval(currentDayIndex, 0);
		TimeInterval today2 = shop.getInterval(currentDayIndex, 1);
		// Yesterday's index wraps from 0 back to 6, so on day 0 the intervals of day 6 are used
		// and on day 3 those of day 2. They are passed to minutesUntilChange along with today's
		// two intervals.
		int d = currentDayIndex > 0 ? currentDayIndex - 1 : 6;
		TimeInterval yesterday1 = shop.getInterval(d, 0);
		TimeInterval yesterday2 = shop.getInterval(d, 1);
		int timeToClose = AppUtils.minutesUntilChange(currentTime, today1, today2, null, yesterday1, yesterday2);
		// Each remaining time is shown only when it is positive. If both are shown they go on
		// separate lines, and with neither the view is hidden.
		if (timeToClose > 0) {
			remainingTime.append(r.getString(Strings.timeToClose)).append(": ").append(AppUtils.formatDuration(timeToClose, getResources()));
		}
		int timeToOpen = AppUtils.minutesUntilOpen(currentTime, today1, today2);
		if (timeToOpen > 0) {
			if (remainingTime.length() != 0) {
				remainingTime.append("\n");
			}
			remainingTime.append(r.getString(Strings.timeToOpen)).append(": ").append(AppUtils.formatDuration(timeToOpen, r));
		}
		TextView timeToCloseOpen = (TextView)findViewById(ViewIds.timeToCloseOpen);
		timeToCloseOpen.setText(remainingTime);
		if (remainingTime.length() == 0) {
			timeToCloseOpen.setVisibility(TextView.GONE);
		} else {
			timeToCloseOpen.setVisibility(TextView.VISIBLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores shopId under the same _ID key that onCreate reads back.
		outState.putLong(BaseColumns._ID, shopId);
	}
}
