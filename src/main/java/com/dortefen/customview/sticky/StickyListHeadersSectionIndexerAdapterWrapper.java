/*
 * Adds SectionIndexer support to the header-adapter wrapper by forwarding each call to the wrapped
 * adapter. Positions are converted between wrapped-adapter and list coordinates with the inherited
 * translate methods, because the list's positions differ from the wrapped adapter's.
 */
package com.dortefen.customview.sticky;

import android.content.Context;
import android.widget.SectionIndexer;

public class StickyListHeadersSectionIndexerAdapterWrapper extends StickyListHeadersAdapterWrapper implements SectionIndexer{
    private final SectionIndexer delegate;

    StickyListHeadersSectionIndexerAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The cast throws ClassCastException at construction if the delegate does not implement
        // SectionIndexer.
        this.delegate = (SectionIndexer) delegate;
    }
    
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The delegate answers in its own positions, which are then converted to list positions.
        return translateAdapterPosition(delegate.getPositionForSection(sectionIndex));
    }

    @Override
    public int getSectionForPosition(int listPosition) {
        // The list position is converted to the delegate's position before the lookup.
        int adapterPosition = translateListViewPosition(listPosition);
        return delegate.getSectionForPosition(adapterPosition);
    }

    @Override
    public Object[] getSections() {
        return delegate.getSections();
    }

}
