package b.a.a;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the quick-action popup of an outside library (obfuscated as b.a.a.d_2), which no
 * registry serves: it holds the items added to it, shows them at a view with Android's PopupMenu,
 * and hands a picked item's position and action id to its f listener.
 */
public class d_2 implements PopupMenu.OnMenuItemClickListener {
	private final Context context;
	private final List<Integer> actionIds = new ArrayList<Integer>();
	private final List<CharSequence> titles = new ArrayList<CharSequence>();
	private f listener;

	public d_2(Context context) {
		this.context = context;
	}

	public void addItem(int actionId, CharSequence title) {
		actionIds.add(actionId);
		titles.add(title);
	}

	public void setListener(f listener) {
		this.listener = listener;
	}

	/** Shows the items at the given view. */
	public void b(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		// The menu item id is the item's position.
		for (int i = 0; i < titles.size(); i++) {
			popup.getMenu().add(0, i, i, titles.get(i));
		}
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int position = item.getItemId();
		if (listener != null) {
			listener.a(this, position, actionIds.get(position));
		}
		return true;
	}
}
