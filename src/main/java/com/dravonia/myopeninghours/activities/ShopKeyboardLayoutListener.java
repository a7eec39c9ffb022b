/*
 * On every layout pass it compares the root view's height with the content view's height. When the
 * gap is more than 100 pixels and the notes field has focus, it hides the footer and the title
 * field. When the gap is 100 pixels or less, it shows both again.
 */
package com.dravonia.myopeninghours.activities;

import android.view.View;
import android.view.ViewTreeObserver;

class ShopKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShopEditActivity activity;
    private final View view;

    ShopKeyboardLayoutListener(ShopEditActivity activity, View contentView) {
        this.activity = activity;
        view = contentView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = view.getRootView().getHeight() - view.getHeight();
        if (heightDiff > 100) {
            // With a large gap and an unfocused notes field, both views keep their current
            // visibility.
            if (activity.notesEdit.isFocused()) {
                activity.footerView.setVisibility(View.GONE);
                activity.titleEdit.setVisibility(View.GONE);
            }
        } else {
            activity.footerView.setVisibility(View.VISIBLE);
            activity.titleEdit.setVisibility(View.VISIBLE);
        }
    }
}
