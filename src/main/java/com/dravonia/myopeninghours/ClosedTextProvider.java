/*
 * Lazily creates one shared instance whose name is the localized closed text, read from the
 * Resources of the Context passed on the first getInstance call.
 */
package com.dravonia.myopeninghours;

import android.content.Context;
import android.content.res.Resources;

public class ClosedTextProvider implements NamedItem{
	
	private static ClosedTextProvider instance = null;
	private static Resources resources = null;
	
	public static final ClosedTextProvider getInstance(Context context){
		if(instance==null)
		{
			instance = new ClosedTextProvider();
			resources = context.getResources();
		}
		return instance;
	}

	@Override
	public String getName() {
		return resources.getString(Strings.closed);
	}

}
