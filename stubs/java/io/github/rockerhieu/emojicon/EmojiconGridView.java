// Stand-in for the emojicon library's EmojiconGridView (not served by the registry): a grid of emoji texts; a tap reports its emojicon.
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.listener.OnEmojiconClickListener;

public class EmojiconGridView extends GridView {
    private OnEmojiconClickListener listener;

    public EmojiconGridView(Context context) {
        super(context);
        setNumColumns(7);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickListener listener) {
        this.listener = listener;
    }

    /** Shows data; type and useSystemDefaults make no difference here, the system font draws every emoji. */
    public void setEmojiData(int type, Emojicon[] data, boolean useSystemDefaults) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data));
    }

    @Override
    public SavedState onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.firstVisiblePosition = getFirstVisiblePosition();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setSelection(saved.firstVisiblePosition);
    }
}
