package com.dravonia.myopeninghours.dialogs;

import android.view.View;

import com.dravonia.myopeninghours.Strings;

class AuthorizeListener implements View.OnClickListener {
	final OsmAuthorizationDialog dialog;

	AuthorizeListener(OsmAuthorizationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Old tokens are wiped before a new attempt starts. The task dismisses the dialog once the
		// browser opens, or when its error alert is closed.
		dialog.clearAuthorization();
		dialog.statusView.setText(Strings.authorizing);
		AuthorizeTask task = new AuthorizeTask(dialog);
		task.execute();
	}
}
