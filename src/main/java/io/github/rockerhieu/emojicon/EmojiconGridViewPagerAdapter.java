/*
 * Pager adapter that creates one EmojiconGridView per EmojiconPage on demand and keeps each page's
 * view state while the pager destroys and re-creates it. destroyItem stores the grid's state in
 * savedStates by position, and instantiateItem restores it into the new view. saveState and
 * restoreState carry the whole array through a Bundle.
 */
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.github.rockerhieu.emojicon.listener.OnEmojiconClickListener;
import io.github.rockerhieu.emojicon.util.Utils;

import java.util.List;

class EmojiconGridViewPagerAdapter extends PagerAdapter {
    private SavedState[] savedStates;
    private Context context;
    private OnEmojiconClickListener onEmojiconClickListener;
    private final List<EmojiconPage> pages;

    public EmojiconGridViewPagerAdapter(Context context, @NonNull List<EmojiconPage> objects) {
        super();
        this.context = context;
        this.pages = objects;
        // One slot per page, null until that page is first destroyed.
        this.savedStates = new SavedState[this.pages.size()];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiconPage page = pages.get(position);

        EmojiconGridView view = new EmojiconGridView(context);
        view.setOnEmojiconClickedListener(onEmojiconClickListener);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // An id is needed because view state is restored by id. The check is strictly greater,
            // so API 17 itself takes the Utils fallback.
            view.setId(View.generateViewId());
        } else {
            view.setId(Utils.generateViewId());
        }

        container.addView(view);
        view.setEmojiData(page.getType(), page.getData(), page.isUseSystemDefaults());

        if (savedStates[position] != null) {
            SparseArray<Parcelable> states = new SparseArray<>(1);
            // Keyed by the new view's id, so the saved state reaches this view even though its id
            // differs from the one it had when saved.
            states.put(view.getId(), savedStates[position]);
            view.restoreHierarchyState(states);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        EmojiconGridView view = (EmojiconGridView) object;
        // The cast relies on EmojiconGridView returning this SavedState type.
        savedStates[position] = (SavedState) view.onSaveInstanceState();
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = new Bundle();
        // Only pages destroyed so far have entries; the rest are null.
        bundle.putParcelableArray("states", savedStates);
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The loader is needed to unparcel the SavedState entries.
            bundle.setClassLoader(loader);
            Parcelable[] states = bundle.getParcelableArray("states");
            if (states != null) {
                savedStates = new SavedState[states.length];
                for (int i = 0; i < states.length; i++) {
                    savedStates[i] = (SavedState) states[i];
                }
            }
        }
        super.restoreState(state, loader);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only grids created after this call get the listener; pages already shown keep the old one.
     */
    public void setOnEmojiconClickedListener(OnEmojiconClickListener listener) {
        onEmojiconClickListener = listener;
    }
}
