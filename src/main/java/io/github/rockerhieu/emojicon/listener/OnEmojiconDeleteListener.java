/*
 * A single no-argument callback, onEmojiconDelete; nothing is passed to implementers.
 */
package io.github.rockerhieu.emojicon.listener;

public interface OnEmojiconDeleteListener {
    void onEmojiconDelete();
}
