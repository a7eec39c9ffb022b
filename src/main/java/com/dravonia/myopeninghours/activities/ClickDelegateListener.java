/*
 * Forwards a view click to the held object by passing the clicked view to its b method.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
	final BaseOpeningHoursActivity owner;
	
	private final b.a.a.d_2 clickHandler;

	ClickDelegateListener(final BaseOpeningHoursActivity activity, final b.a.a.d_2 clickHandler) {
		this.owner = activity;
		this.clickHandler = clickHandler;
	}

	@Override
	public void onClick(View view) {
		// The owner is not consulted; the held object receives every click.
		clickHandler.b(view);
	}
}
