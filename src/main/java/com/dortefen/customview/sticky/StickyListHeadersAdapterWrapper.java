package com.dortefen.customview.sticky;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that puts a header row before the first item of each section of the delegate
 * (items with equal header ids in a row form one section). Adapter positions are the delegate's,
 * list positions are this adapter's, headers included.
 */
public class StickyListHeadersAdapterWrapper extends BaseAdapter {
    private final StickyListHeadersAdapter delegate;
    /** List positions of the header rows, ascending. */
    private final List<Integer> headerPositions = new ArrayList<>();

    StickyListHeadersAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.delegate = delegate;
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                findHeaders();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                findHeaders();
                notifyDataSetInvalidated();
            }
        });
        findHeaders();
    }

    private void findHeaders() {
        headerPositions.clear();
        for (int i = 0; i < delegate.getCount(); i++) {
            if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                headerPositions.add(i + headerPositions.size());
            }
        }
    }

    public boolean isHeader(int listPosition) {
        return headerPositions.contains(listPosition);
    }

    /** The list position of the delegate's item at adapterPosition. */
    public int translateAdapterPosition(int adapterPosition) {
        int headers = 0;
        while (headers < headerPositions.size() && headerPositions.get(headers) <= adapterPosition + headers) {
            headers++;
        }
        return adapterPosition + headers;
    }

    /** The delegate position of the row at listPosition; a header row gives its section's first item. */
    public int translateListViewPosition(int listPosition) {
        int headers = 0;
        while (headers < headerPositions.size() && headerPositions.get(headers) <= listPosition) {
            headers++;
        }
        return isHeader(listPosition) ? listPosition - headers + 1 : listPosition - headers;
    }

    @Override
    public int getCount() {
        return delegate.getCount() + headerPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(translateListViewPosition(position));
    }

    @Override
    public long getItemId(int position) {
        int adapterPosition = translateListViewPosition(position);
        return isHeader(position) ? delegate.getHeaderId(adapterPosition) : delegate.getItemId(adapterPosition);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? delegate.getViewTypeCount() : delegate.getItemViewType(translateListViewPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && delegate.isEnabled(translateListViewPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int adapterPosition = translateListViewPosition(position);
        if (isHeader(position)) {
            return delegate.getHeaderView(adapterPosition, convertView, parent);
        }
        return delegate.getView(adapterPosition, convertView, parent);
    }
}
