/*
 * Fills a weekly hours table inside a parent view. Each of the seven day rows shows its first
 * interval, plus a second one when both are complete, or the closed text otherwise. The eighth row
 * is hidden when holidays are off.
 */
package com.dravonia.myopeninghours;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravonia.myopeninghours.model.TimeInterval;
import com.dravonia.myopeninghours.model.WeekSchedule;

public class HoursTableFiller {
	public static void fillHoursTable(WeekSchedule p_week, boolean p_12HourFormat, NamedItem p_closedTextProvider, AmPmStrings p_amPmStrings, View p_parent, boolean p_showHolidays){
		// A null week leaves every view untouched.
		if(p_week == null)
			return;
		for(int ii=0; ii<7; ++ii)
		{
			TableRow row = (TableRow)p_parent.findViewById(StringArrays.rowIds[ii]);
			TextView fromTo = (TextView)p_parent.findViewById(StringArrays.openingTextIds[ii]);
			TextView fromTo2 = (TextView)p_parent.findViewById(StringArrays.secondOpeningTextIds[ii]);
			// Hidden first on each pass so that a second interval from an earlier fill stays
			// hidden when this day has none.
			fromTo2.setVisibility(View.GONE);
			TimeInterval timeInterval = p_week.getInterval(ii, 0);
			TimeInterval timeInterval2 = p_week.getInterval(ii, 1);
			if(timeInterval!=null && !timeInterval.isIncomplete())
			{
				fromTo.setText(timeInterval.formatRange(p_12HourFormat, p_amPmStrings, p_closedTextProvider));
				if(timeInterval2!=null && !timeInterval2.isIncomplete())
				{
					fromTo2.setVisibility(View.VISIBLE);
					fromTo2.setText(timeInterval2.formatRange(p_12HourFormat, p_amPmStrings, p_closedTextProvider));
				}
			}
			else
			{
				fromTo.setText(p_closedTextProvider.getName());
			}
		}
		if(!p_showHolidays){
			TableRow row = (TableRow)p_parent.findViewById(StringArrays.rowIds[7]);
			row.setVisibility(View.GONE);
		}
	}

}
