// Stand-in for the emojicon library's Emojicon (not served by the registry): one emoji's text.
package io.github.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emoji itself, which the grid shows. */
    @Override
    public String toString() {
        return emoji;
    }
}
