/*
 * Supplies a wheel with its item count, one view per index and a filler view, each able to reuse a
 * cached view, and lets observers register for data changes.
 */
package com.dortefen.loginsdk.views.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    public int getItemsCount();

    public View getItemView(int index, View cachedView, ViewGroup parent);

    public View getEmptyView(View cachedView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);

}
