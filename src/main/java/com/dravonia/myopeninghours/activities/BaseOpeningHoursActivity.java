package com.dravonia.myopeninghours.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravonia.myopeninghours.AppUtils;
import com.dravonia.myopeninghours.BackgroundTask;
import com.dravonia.myopeninghours.BackupHandler;
import com.dravonia.myopeninghours.FilterDrawableIds;
import com.dravonia.myopeninghours.Layout;
import com.dravonia.myopeninghours.OpeningHoursDatabase;
import com.dravonia.myopeninghours.PlaceStoreFactory;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.ViewIds;
import com.dravonia.myopeninghours.activities.osm.OsmAuthorizationDialogActivity;
import com.dravonia.myopeninghours.activities.osm.OsmUpdateActivity;
import com.dravonia.myopeninghours.dialogs.SendToOsmDialog;
import com.dravonia.myopeninghours.settings.Settings;

/**
 * The list screen's base: holds the place store, the settings and the handlers its listeners use,
 * and builds the filter popup, the options and context menus and the dialogs. Dialog 0 confirms a
 * delete, 1 duplicates, 2 chooses the places to send to OSM and 3 shows progress.
 */
public abstract class BaseOpeningHoursActivity extends ListActivity {

	/**
	 * The place to duplicate, the place chosen for deletion and its title. Static, so they outlive
	 * a recreation of the activity while their dialog is open.
	 */
	static Long duplicateId;
	static Long contextItemId;
	static String contextItemName;

	Context context;
	Resources resources;
	Settings settings;
	OpeningHoursDatabase placeRepository;
	BackupHandler backupHandler;
	BackgroundTask backgroundTask;
	int progressMessageId = Strings.operation_in_progress;
	/** The cursor the list shows, closed when the next load replaces it. */
	Cursor cursor;
	/** Set by the load thread to the day the loaded hours belong to. */
	int currentDay;
	Handler updateHandler;
	long pausedAtNanos;
	Class viewClass;
	Class editClass;

	private View filterView;
	private ProgressDialog progressDialog;
	private SendToOsmDialog sendToOsmDialog;

	public abstract String getItemName(Long itemId);

	public abstract void updateList(Message inputMessage);

	public abstract void reloadData();

	public abstract Dialog createDeleteDialog();

	public abstract Dialog createDuplicateDialog();

	public abstract void prepareDuplicateDialog(Dialog dialog);

	/**
	 * Runs Activity.onCreate and sets up the members. viewClass shows a place and editClass edits
	 * it, or adds one when started without an id.
	 */
	void initActivity(final Bundle savedState, final Class viewClass, final Class editClass) {
		super.onCreate(savedState);
		AppUtils.applyLanguage(this);
		context = this;
		resources = getResources();
		settings = Settings.getInstance(this);
		placeRepository = PlaceStoreFactory.getDatabase(this);
		backupHandler = new BackupHandler(this);
		updateHandler = new ListUpdateHandler(this);
		this.viewClass = viewClass;
		this.editClass = editClass;
	}

	void initLayout(final int layout) {
		setContentView(layout);
		getListView().setOnItemClickListener(new ShopListItemClickListener(this));
		getListView().setOnCreateContextMenuListener(new ShopContextMenuListener(this));

		// Positions 0 to 2 of the popup are the filter indexes all, open and closed.
		final b.a.a.d_2 filterPopup = new b.a.a.d_2(this);
		filterPopup.addItem(0, resources.getString(Strings.filter_all));
		filterPopup.addItem(1, resources.getString(Strings.filter_open));
		filterPopup.addItem(2, resources.getString(Strings.filter_closed));
		filterPopup.setListener(new ShowShopsFilterListener(this));
		filterView = findViewById(ViewIds.filterViewPart1);
		filterView.setOnClickListener(new ClickDelegateListener(this, filterPopup));
	}

	void setFilterVisible(final boolean visible) {
		filterView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Marks the filter control as active for any filter other than 0, all places.
	 */
	void updateFilterIcon(final int filterIndex) {
		filterView.setBackgroundResource(filterIndex != 0
				? FilterDrawableIds.filter_active_background_selector
				: FilterDrawableIds.filter_background_selector);
	}

	/**
	 * Called after each filter choice; the list counts its runs here.
	 */
	void setupFilterMenu() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter reads the preferences once, so the screen is rebuilt after them.
		if (requestCode == 2) {
			recreate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, Strings.menu_add).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 2, 1, Strings.menu_backup).setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, 3, 2, Strings.menu_restore).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 4, 3, Strings.menu_export_to_csv);
		menu.add(0, 5, 4, Strings.menu_delete_all).setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, 6, 5, Strings.menu_preferences).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 7, 6, Strings.menu_osm_update);
		menu.add(0, 8, 7, Strings.menu_sendToOsm);
		menu.add(0, 9, 8, Strings.menu_about).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivityForResult(new Intent(this, editClass), 0);
			return true;
		case 2:
			showConfirmation(Strings.really_backup, new BackupConfirmListener(this), new CancelDialogListener(this));
			return true;
		case 3:
			showConfirmation(Strings.really_restore, new RestoreConfirmListener(this), new CloseDialogListener(this));
			return true;
		case 4:
			progressMessageId = Strings.export_in_progress;
			showDialog(3);
			backgroundTask = new BackgroundTask(placeRepository, this, backupHandler, 3);
			backgroundTask.execute();
			return true;
		case 5:
			showConfirmation(Strings.really_delete_all, new DeleteAllShopsListener(this), new DismissDialogListener(this));
			return true;
		case 6:
			startActivityForResult(new Intent(this, MyOpeningHoursPreferenceActivity.class), 2);
			return true;
		case 7:
			startActivity(new Intent(this, OsmUpdateActivity.class));
			return true;
		case 8:
			if (placeRepository.hasOsmShops()) {
				showDialog(2);
				// Filled once shown, as it looks up views set in its onCreate. Places not linked to
				// OSM are listed but can't be checked.
				sendToOsmDialog.showPlaces(placeRepository.listAllShops());
			} else {
				AppUtils.createDialogFromResources(this, Strings.info, Strings.no_linked_places).show();
			}
			return true;
		case 9:
			showAboutDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showConfirmation(final int messageId, final DialogInterface.OnClickListener yesListener,
			final DialogInterface.OnClickListener noListener) {
		new AlertDialog.Builder(this).setMessage(messageId)
				.setPositiveButton(Strings.Yes, yesListener)
				.setNegativeButton(Strings.No, noListener)
				.create().show();
	}

	private void showAboutDialog() {
		final View aboutView = getLayoutInflater().inflate(Layout.about_dialog, null);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) aboutView.findViewById(ViewIds.aboutProgramVersion))
				.setText(resources.getString(Strings.aboutProgramVersion) + " " + version);
		aboutView.findViewById(ViewIds.email2).setOnLongClickListener(new CopyEmailLongClickListener(this));
		new AlertDialog.Builder(this).setTitle(Strings.app_name).setView(aboutView)
				.setPositiveButton(Strings.sendEmail, new SendEmailListener(this))
				.setNegativeButton(Strings.OK, new DismissOnlyListener(this))
				.create().show();
	}

	/**
	 * Offers the apps that can write an e-mail to the address of the about dialog.
	 */
	void shareEmail() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { resources.getString(Strings.email2) });
		intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(Strings.app_name));
		startActivity(Intent.createChooser(intent, resources.getString(Strings.sendEmail)));
	}

	void sendToOsm(final long[] ids) {
		final Intent intent = new Intent(context, OsmAuthorizationDialogActivity.class);
		intent.putExtra("placeIds", ids);
		startActivity(intent);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
		final Intent intent;
		switch (item.getItemId()) {
		case 21:
			intent = new Intent(this, viewClass);
			intent.putExtra("_id", id);
			startActivity(intent);
			return true;
		case 22:
			intent = new Intent(this, editClass);
			intent.putExtra("_id", id);
			startActivityForResult(intent, 1);
			return true;
		case 23:
			contextItemId = id;
			contextItemName = getItemName(id);
			// Built afresh, so the confirmation names this place.
			removeDialog(0);
			showDialog(0);
			return true;
		case 24:
			duplicateId = id;
			showDialog(1);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case 0:
			return createDeleteDialog();
		case 1:
			return createDuplicateDialog();
		case 2:
			// The dialog writes the choice into the bundle that the handler reads.
			final Bundle checkedState = new Bundle();
			sendToOsmDialog = new SendToOsmDialog(this);
			sendToOsmDialog.setResultBundle(checkedState);
			sendToOsmDialog.setHandler(new CheckedShopsHandler(this, checkedState));
			sendToOsmDialog.setOnDismissListener(new DialogDismissListener(this));
			return sendToOsmDialog;
		case 3:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(Strings.progress_title);
			progressDialog.setMessage(resources.getString(progressMessageId));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 1:
			prepareDuplicateDialog(dialog);
			break;
		}
	}

	/**
	 * Shows the progress in percent that the background task sends in arg1.
	 */
	public void updateProgress(final Message msg) {
		if (progressDialog != null) {
			progressDialog.setIndeterminate(false);
			progressDialog.setProgress(msg.arg1);
		}
	}

	public void dismissProgressDialog() {
		// Removed rather than dismissed, so the next one shows its own message.
		removeDialog(3);
		progressDialog = null;
	}
}
