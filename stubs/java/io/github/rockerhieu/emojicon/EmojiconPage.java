// Stand-in for the emojicon library's EmojiconPage (not served by the registry): one page of emojicons.
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconPage {
    private final int type;
    private final Emojicon[] data;
    private final boolean useSystemDefaults;

    public EmojiconPage(int type, Emojicon[] data, boolean useSystemDefaults) {
        this.type = type;
        this.data = data;
        this.useSystemDefaults = useSystemDefaults;
    }

    public int getType() {
        return type;
    }

    public Emojicon[] getData() {
        return data;
    }

    public boolean isUseSystemDefaults() {
        return useSystemDefaults;
    }
}
