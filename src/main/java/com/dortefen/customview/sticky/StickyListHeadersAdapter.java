package com.dortefen.customview.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose data positions are grouped under header views. Positions returning equal header
 * ids belong to the same section and share one header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	/**
	 * Pins View to section
	 * A header can change on specific position only, to retain performance that means if header has changed
	 * for position (currently visible), another view object is required from List, otherwise reuse
	 * from recycler is possible. 
	 * @param position	Position of data for return header view.
	 * @param convertView   When possible, this represent a view at the given position already pinned.
	 * @param parent       The parent that this view will eventually be attached to
	 * @return             	A header view
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Returns ID of header. Values are compare via equals/hashCodes.
	 * @param position The position of data identifier for section owner
	 * @return the headerId of data at the underlying position
	 */
	long getHeaderId(int position);
}
