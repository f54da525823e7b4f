/*
 * Callback that receives the clicked Emojicon; the pager adapter hands it to each grid it creates.
 */
package io.github.rockerhieu.emojicon.listener;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public interface OnEmojiconClickListener {
    void onEmojiconClicked(Emojicon emojicon);
}
