/*
 * Lets the user create or edit one shop: its title, notes, tags, the opening hours for seven
 * weekdays plus holidays, and an optional OSM link. onCreate builds the screen, adding one button
 * per day and loading any stored shop into defaultOpeningHours for display. Edits land in
 * openingHours, which starts empty, so getHoursForDay falls back to the stored hours for any line
 * not yet changed. Results from the hours editor and the OSM search come back through
 * onActivityResult. The edited hours, tag ids and OSM fields are saved and restored across
 * recreation through the instance-state bundle.
 */
package com.dravonia.myopeninghours.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.dravonia.myopeninghours.model.NamedId;
import com.dravonia.myopeninghours.model.Place;
import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.model.WeekSchedule;
import com.dravonia.myopeninghours.settings.Settings;

import java.util.List;

/**
 * Activity for editing a shop
 */
public class ShopEditActivity extends Activity {

	// ids given to the day buttons
	private static final int MONDAY_ID = 1;
	/**
	 * The day button ids run from 1 for Monday to 8 for holidays, one above the index that
	 * dayIndexOf maps each of them back to.
	 */
	private static final int TUESDAY_ID = 2;
	private static final int WEDNESDAY_ID = 3;
	private static final int THURSDAY_ID = 4;
	private static final int FRIDAY_ID = 5;
	private static final int SATURDAY_ID = 6;
	private static final int SUNDAY_ID = 7;
	private static final int HOLIDAYS_ID = 8;

	// line indexes of the opening hours of a day
	private static final int OPENING_HOURS_LINE = 0;
	/**
	 * Second column of openingTexts and the second interval of each day in the schedules.
	 */
	private static final int SECOND_HOURS_LINE = 1;

	// request codes of the started activities
	static final int EDIT_HOURS_CODE = 8;
	/**
	 * Request codes that onActivityResult switches on to tell the hours editor's result from the
	 * OSM search result.
	 */
	static final int OSM_SEARCH_CODE = 9;

	// arguments for the text size calculation
	private static final int dayTextSizePoints = 4;
	/**
	 * These values are passed to TextSizeCalculator.getTextSize for day labels, hour texts and day
	 * buttons; XXLARGE gives the extra horizontal padding of the day buttons.
	 */
	private static final int hoursTextSizePoints = 5;
	private static final int buttonSizePoints = 6;
	private static final int paddingFactor = 7;
	private static final int XXLARGE = 10;
	
	// opening hours views, per day and line
	private TextView[][] openingTexts = new TextView[8][2];
	
    // The first line is for the regular opening hours.
    // The second line is for additional hours, for shops that close for a few hours during the day.

	// day buttons
	private Button [] dayButtons;
	
    // opening hours for the current shop
    WeekSchedule openingHours = new WeekSchedule();
    
    // opening hours stored for the shop
    private WeekSchedule defaultOpeningHours = new WeekSchedule();
	
	// ids of the shop's tags
    protected String tagIds = "";
    
    /**
     * Obtained in onCreate and closed in onPause.
     */
    protected OpeningHoursDatabase shopDatabase;

	/**
	 * Supplies the text shown for a closed day and is passed to formatRange when intervals are
	 * formatted.
	 */
	private NamedItem closedTextProvider;
    
    /**
     * Stays null when a new shop is being added; otherwise it holds the id of the shop being
     * edited, read from the "_id" extra.
     */
    Long shopId;

	private Button saveButton;
	
	// text edit for the shop title
	protected EditText titleEdit;
	
	// text edit for the shop notes
	EditText notesEdit;
	/**
	 * Looked up in onCreate but not used by the code in this class.
	 */
	View footerView;
	
	/**
	 * The activity itself, held as a Context for TextSizeCalculator and the helper listeners.
	 */
	final Context context = this;
	
	/**
	 * OSM link state, filled from the stored shop, an OSM search result or the saved instance
	 * state; an osmTypeVal above 0 is what shows the link layout.
	 */
	int osmTypeVal = 0;
	long osmId = 0;
	String openingHoursString = null;
	long osmVersion = -1;
	
	/**
     * Returns the day index of a day button
     */
    int dayIndexOf(View v){
        // Maps a day button's view id back to its day index, for example SATURDAY_ID 6 gives 5 and
        // HOLIDAYS_ID 8 gives 7; any other id throws IllegalArgumentException.
        int day;
        switch(v.getId()){
        case MONDAY_ID:     day=0; break;
        case TUESDAY_ID:    day=1; break;
        case WEDNESDAY_ID:  day=2; break;
        case THURSDAY_ID:   day=3; break;
        case FRIDAY_ID:     day=4; break;
        case SATURDAY_ID:   day=5; break;
        case SUNDAY_ID:     day=6; break;
        case HOLIDAYS_ID:   day=7; break;
        default:            throw new IllegalArgumentException();
        }
        return day;
    }
	
	private RelativeLayout osmLinkLayout;
	private Button osmSearchButton;
	CheckBox unlinkOsmCheckBox;

	/**
	 * The search button opens the OSM search, whose result is handled under OSM_SEARCH_CODE in
	 * onActivityResult.
	 */
	private void setOsmSearchListener(){ 
		osmSearchButton.setOnClickListener(new ShopOsmSearchClickListener(this));
	}  

	/**
	 * Redraws both lines of day z from openingHours through the cached openingTexts views. An
	 * incomplete first interval shows the closed text, and the second line is visible only when
	 * its interval exists and is complete.
	 */
	private void refreshDay(int z) {
		boolean hour12Mode = AppUtils.is12HourMode(getApplicationContext());
        AmPmStrings amPmStrings = new AmPmStrings();
        
        final TimeInterval interval = openingHours.getInterval(z, OPENING_HOURS_LINE);
        openingTexts[z][OPENING_HOURS_LINE].setText(interval.isIncomplete() ? closedTextProvider.getName(): interval.formatRange(hour12Mode, amPmStrings, closedTextProvider));
        
        final TimeInterval secondInterval = openingHours.getInterval(z, SECOND_HOURS_LINE);
        if(secondInterval != null && secondInterval.isIncomplete() == false){
        	openingTexts[z][SECOND_HOURS_LINE].setVisibility(View.VISIBLE);
        	openingTexts[z][SECOND_HOURS_LINE].setText(secondInterval.formatRange(hour12Mode, amPmStrings, closedTextProvider));
        }else{
        	openingTexts[z][SECOND_HOURS_LINE].setVisibility(View.GONE);
        }                
	}
	
	/**
	 * Inflates one day button with the row as parent but not attached, so it gets the row's layout
	 * params, then adds it to the row. It is stored in dayButtons at iDay and given view id i,
	 * which dayIndexOf later reads.
	 */
	private void addDayButton(int idDay, int i, int iDay) {
        float size = TextSizeCalculator.getTextSize( buttonSizePoints , context, this);
    	TableRow row = (TableRow) findViewById(idDay);
    	Button button = (Button) getLayoutInflater().inflate(Layout.edit_hours_button, row, false);
        button.setTextSize(size);
		button.setId(i);
		// make the buttons wider
		int cx = (int) TextSizeCalculator.getTextSize(XXLARGE, context, this);
		// A result of -1 from the text size calculation leaves the inflated side padding as it is.
		if(cx != -1){
			button.setPadding(cx, button.getPaddingTop(), cx, button.getPaddingBottom());
		}
		row.addView(button);						    		
		dayButtons[iDay] = button;
	}

	/**
	 * Replaces openingHours with x and redraws every day from it; a null x changes nothing. A
	 * first line is rewritten only when its formatted text is not null. A null second interval
	 * leaves its view as it was, while an incomplete one hides the view.
	 */
	private void setOpeningHours(final WeekSchedule x) {
		final boolean hour12Mode = AppUtils.is12HourMode(ShopEditActivity.this);
		
		// no change if null
		if(x != null){
			openingHours = x;
			AmPmStrings amPmStrings = new AmPmStrings();
			for(int z=0; z<8; z++){
				final TimeInterval first = x.getInterval(z, OPENING_HOURS_LINE);
				String openingHoursText = first == null ? null : first.formatRange(hour12Mode, amPmStrings, closedTextProvider);
				if(openingHoursText != null){
					((TextView) findViewById( StringArrays.openingTextIds[z] )).setText(openingHoursText);
				}
				final TimeInterval second = x.getInterval(z, SECOND_HOURS_LINE);
				if(second != null){
					String secondOpeningHoursText = second.isIncomplete() ? null : second.formatRange(hour12Mode, amPmStrings, closedTextProvider);
					final TextView secondOpeningTextView = (TextView) findViewById( StringArrays.secondOpeningTextIds[z]);
					if(secondOpeningHoursText != null){
						secondOpeningTextView.setVisibility(View.VISIBLE);
						secondOpeningTextView.setText(secondOpeningHoursText);
					}else{
						secondOpeningTextView.setVisibility(View.GONE);						
					}
				}
			}
		}
	}

	/**
	 * Returns the two intervals of a day, each taken from openingHours when set there and from the
	 * stored defaultOpeningHours otherwise. A shop opened for editing therefore offers its stored
	 * hours until the user changes that day.
	 */
	final TimeInterval[] getHoursForDay(int iDay) {
		TimeInterval[] hours = new TimeInterval[2];
		
		// first line
		hours[0] = openingHours.getInterval(iDay, OPENING_HOURS_LINE);
		// if not set, take the default
		if(hours[0] == null){
			hours[0] = defaultOpeningHours.getInterval(iDay, OPENING_HOURS_LINE);
		}
		
		// second line
		hours[1] = openingHours.getInterval(iDay, SECOND_HOURS_LINE);
		// if not set, take the default
		if(hours[1] == null){
			hours[1] = defaultOpeningHours.getInterval(iDay, SECOND_HOURS_LINE);
		}
		return hours;
	}
        
	/**
	 * Shows the list of tags in the tag field
	 */
	protected void showTags( List<NamedId> tags ){
		// Names are joined with line breaks and no trailing break, so tags Food and Late show as
		// two lines; an empty list shows the no-tags title. tagIds is rebuilt from the same list,
		// so it matches what is shown and is what onSaveInstanceState stores.
		final TextView tagsTextView = (TextView) findViewById(ViewIds.editShopTagsTextView);

		final int size = tags.size();
		if(size != 0){
			StringBuilder sb = new StringBuilder();
			int zI;
			for(zI=0; zI<size-1; zI++){
				sb.append(tags.get(zI).getName()).append("\n");
			}
			sb.append(tags.get(zI).getName());
			tagsTextView.setText(sb.toString());
		}else{
			tagsTextView.setText(Strings.no_tags_title);
		}
		
		tagIds = AppUtils.joinIds(tags);
	}	

	/** 
	 * Called when a started activity returns its result
	 */
    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        
		case EDIT_HOURS_CODE:
			// The editor returns one pair of intervals plus a flag per day index 0 to 7; each
			// checked day gets both intervals, replacing any previous ones. If days 0 and 4 are
			// checked, Monday and Friday get the same two lines and are redrawn.
			if(resultCode == Activity.RESULT_OK){
				
				// update the open and close hours
				Bundle bundle = data.getExtras();
				boolean[] checkDay = bundle.getBooleanArray( "checkedDays" );
				TimeInterval[] hours = new TimeInterval[2];
				Object [] array = (Object []) bundle.getSerializable("openingHours");
				for(int z=0; z<2; z++){
					hours[z] = (TimeInterval) array[z];
				}                
				for(int zI=0; zI<8; zI++){
					if(checkDay[zI]){
						openingHours.setInterval(zI, OPENING_HOURS_LINE, hours[0]);
						openingHours.setInterval(zI, SECOND_HOURS_LINE, hours[1]);
						refreshDay(zI);
					}
				}

			}
			
			break;
        
		case OSM_SEARCH_CODE:
			// The two extras flags act independently: one result may bring opening hours, an OSM
			// link, both or neither.
			if(resultCode == Activity.RESULT_OK) {

				final Bundle extras = data.getExtras();
				
				// open hours
				if(extras.getBoolean("useOpeningHours", false)) {
					WeekSchedule x = (WeekSchedule) extras.getSerializable( "shopOpeningHours" );
					setOpeningHours( x );
					openingHoursString = extras.getString("openingHoursString");
				}
				
				// OSM data
				if(extras.getBoolean("link", false)){
					// Linking a new OSM object clears any pending unlink choice and shows the link
					// layout.
					unlinkOsmCheckBox.setChecked(false);
					osmLinkLayout.setVisibility(View.VISIBLE);
					osmTypeVal = extras.getInt( "osmTypeVal" );
					osmId = extras.getLong( "osmId" );
					osmVersion = extras.getLong( "lastOsmVersion" );
				}

			}
			
			break;
			
        }

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and setFeatureInt after it, for the
        // custom title to be applied.
        super.onCreate(savedInstanceState);
		
		AppUtils.applyLanguage(this);
        
		// use a custom title bar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
		setContentView(Layout.edit_shop);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Layout.custom_title_2);
        Resources resources = this.getResources();
		
		closedTextProvider = ClosedTextProvider.getInstance(this);
        
        titleEdit = (EditText) findViewById(ViewIds.shopTitleEditText);
        notesEdit = (EditText) findViewById(ViewIds.shopNotesEditText);
        footerView = findViewById(ViewIds.footer);

        osmSearchButton = (Button) findViewById(ViewIds.osmSearchButton);
        setOsmSearchListener();
        osmLinkLayout = (RelativeLayout) findViewById(ViewIds.osmLinkLayout);
        unlinkOsmCheckBox = (CheckBox) findViewById(ViewIds.unlinkOsmCheckBox);
        
        // Take care of the Save button.
        saveButton = (Button) findViewById(ViewIds.buttonSaveShop);
        saveButton.setOnClickListener(new ShopSaveClickListener(this, resources));                
        
		
        // day format
        float daySizePoints = TextSizeCalculator.getTextSize(dayTextSizePoints, context, this);
        // opening hours format
        float hoursSizePoints = TextSizeCalculator.getTextSize( hoursTextSizePoints , context, this);
        
		// reduce the padding. MUST operate with the pixel unit.
		int padding = (int) TextSizeCalculator.getTextSize( paddingFactor, context , this); 
		
        boolean hour12Mode = AppUtils.is12HourMode(getApplicationContext());
        
		for(int z: StringArrays.dayTextIds){
			TextView tv = (TextView) findViewById( z );
            tv.setTextSize(daySizePoints);
			tv.setPadding(padding, 0, padding, 0);
		}
        
		for(int z: StringArrays.openingTextIds){
			TextView tv = (TextView) findViewById( z );
            tv.setTextSize(hoursSizePoints);
			tv.setPadding(padding, 0, padding, 0);
		}
		for(int z: StringArrays.secondOpeningTextIds){
			TextView tv = (TextView) findViewById( z );
            tv.setTextSize(hoursSizePoints);
			tv.setPadding(padding, 0, padding, 0);
		}
        
        // set hour buttons
		dayButtons = new Button[8];
    	addDayButton(ViewIds.mondayRow, MONDAY_ID, 0);
    	addDayButton(ViewIds.tuesdayRow, TUESDAY_ID, 1);
    	addDayButton(ViewIds.wednesdayRow, WEDNESDAY_ID, 2);
    	addDayButton(ViewIds.thursdayRow, THURSDAY_ID, 3);
    	addDayButton(ViewIds.fridayRow, FRIDAY_ID, 4);
    	addDayButton(ViewIds.saturdayRow, SATURDAY_ID, 5);
    	addDayButton(ViewIds.sundayRow, SUNDAY_ID, 6);
    	addDayButton(ViewIds.holidaysRow, HOLIDAYS_ID, 7);
        ShopHoursClickListener listener = new ShopHoursClickListener(this);
        for(Button b: dayButtons){
        	b.setOnClickListener(listener);
        }
				        
        // first row of texts
    	openingTexts[0][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.mondayOpening);
    	openingTexts[1][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.tuesdayOpening);
    	openingTexts[2][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.wednesdayOpening);
    	openingTexts[3][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.thursdayOpening);
    	openingTexts[4][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.fridayOpening);
    	openingTexts[5][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.saturdayOpening);
    	openingTexts[6][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.sundayOpening);
    	openingTexts[7][OPENING_HOURS_LINE] = (TextView)findViewById(ViewIds.holidaysOpening);
    	
        // second row of texts
    	openingTexts[0][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.mondayOpening2);
    	openingTexts[1][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.tuesdayOpening2);
    	openingTexts[2][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.wednesdayOpening2);
    	openingTexts[3][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.thursdayOpening2);
    	openingTexts[4][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.fridayOpening2);
    	openingTexts[5][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.saturdayOpening2);
    	openingTexts[6][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.sundayOpening2);
    	openingTexts[7][SECOND_HOURS_LINE] = (TextView)findViewById(ViewIds.holidaysOpening2);
        
    	// shopId may already be set, in which case the intent extra is not read. When extras exist
    	// without "_id", Bundle.getLong returns 0 rather than null.
    	if (shopId == null) {
    		
    		// Get the shop ID passed to the activity when it was created
    		Bundle extras = getIntent().getExtras();
    		shopId = (extras != null) ? extras.getLong("_id") : null;
    	}
	        
        shopDatabase = PlaceStoreFactory.getDatabase(this);
        
        // check if we are editing an existing shop
        if (shopId != null) {
        	
    	    // editing a shop
            Place shop = shopDatabase.findShop(shopId);
            titleEdit.setText(shop.getName());
            // keep the soft keyboard hidden
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            String notes = shop.getNotes();
            if(notes != null && notes.length() != 0){
                notesEdit.setText(notes);            	
            }
                        
            // The stored hours go into defaultOpeningHours only; openingHours stays empty until
            // the user edits a day or state is restored.
            defaultOpeningHours.setIntervals(shop.getIntervals());
            
            // display the stored opening hours
            final AmPmStrings amPmStrings = new AmPmStrings();
            // A missing first interval shows the closed text. A second line is shown only when the
            // stored shop has one; otherwise it keeps its layout visibility.
            for(int z=0; z<8; z++){
                TimeInterval first = defaultOpeningHours.getInterval(z, OPENING_HOURS_LINE);
                String openingHoursText = (first == null) ? closedTextProvider.getName() : first.formatRange(hour12Mode, amPmStrings, closedTextProvider);
                ((TextView) findViewById( StringArrays.openingTextIds[z]  )).setText(openingHoursText == null ?closedTextProvider.getName(): openingHoursText);
                TimeInterval second = defaultOpeningHours.getInterval(z, SECOND_HOURS_LINE);
                String secondOpeningHoursText = second == null ? null : second.formatRange(hour12Mode, amPmStrings, closedTextProvider);
                if(second != null){
                	TextView secondOpeningTextView = (TextView) findViewById( StringArrays.secondOpeningTextIds[z]  );
                    secondOpeningTextView.setVisibility(View.VISIBLE);
                	secondOpeningTextView.setText(secondOpeningHoursText == null ? closedTextProvider.getName(): secondOpeningHoursText);
                }
            }
            
            osmTypeVal = shop.getOsmType();
            osmId = shop.getOsmId();
            openingHoursString = shop.getOpeningHoursText();
            osmVersion = shop.getOsmVersion();
            osmLinkLayout.setVisibility( (osmTypeVal > 0) ? View.VISIBLE: View.GONE );
            
    		((TextView) findViewById(ViewIds.titleTextView)).setText(resources.getString(Strings.edit_shop_title));
            
            // Show the tags
            final List<NamedId> tags = shopDatabase.getTagsForShop( shopId.longValue() );
            showTags(tags);
            
    	}else{
    		((TextView) findViewById(ViewIds.titleTextView)).setText(resources.getString(Strings.add_shop_title));
    		((TextView) findViewById(ViewIds.editShopTagsTextView)).setText(resources.getString(Strings.no_tags_title));
    	}

    	final View rootView = findViewById(ViewIds.editShopRoot); 
    	// The keyboard layout listener is registered only when the setting to hide the title and
    	// save button while editing is on.
    	if(Settings.getInstance(this).getBoolean( Settings.hideTitleAndSaveButtonWhenEditing )){
    		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ShopKeyboardLayoutListener(this, rootView));
    	}
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	
    	// close the database
    	shopDatabase.closeDatabase();
    }
    
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// Runs after onCreate, so the views and shopDatabase already exist. A null schedule in the
		// bundle leaves the displayed hours unchanged through setOpeningHours.
		super.onRestoreInstanceState(savedInstanceState);
		
		// retrieve the stored data
		// opening hours
		final WeekSchedule x = (WeekSchedule) savedInstanceState.getSerializable( "updatedOpeningHours" );
    	setOpeningHours(x);
    	
    	// tags
        String updatedTags = savedInstanceState.getString("updatedTagIds");
        // Tags are rebuilt from the saved id string through the database, and showTags updates
        // tagIds again.
        if(updatedTags != null){
        	final List<NamedId> tags = shopDatabase.getTagsByIds( AppUtils.parseIdArray(updatedTags) );
        	showTags(tags);
        }

        // OSM data
        boolean unlink = savedInstanceState.getBoolean( "unlinkOsm", false );
		unlinkOsmCheckBox.setChecked(unlink);

		osmTypeVal = savedInstanceState.getInt( "osmTypeVal", 0 );
        osmId = savedInstanceState.getLong("osmId");
        // Link visibility follows the restored osmTypeVal by the same rule as onCreate.
        osmLinkLayout.setVisibility( (osmTypeVal > 0) ? View.VISIBLE: View.GONE );
        openingHoursString = savedInstanceState.getString("openingHoursString");
        osmVersion = savedInstanceState.getLong("osmVersion");
        
	}
		
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match those read in onRestoreInstanceState; the schedule holds only the
		// edited lines, and the stored ones are reloaded in onCreate.
		outState.putSerializable("updatedOpeningHours", openingHours);
        outState.putString("updatedTagIds",tagIds);
		outState.putBoolean("unlinkOsm", unlinkOsmCheckBox.isChecked());
		outState.putInt( "osmTypeVal", osmTypeVal );
		outState.putLong("osmId", osmId);
		outState.putString("openingHoursString", openingHoursString);
		outState.putLong("osmVersion",osmVersion);
	}
	
}
