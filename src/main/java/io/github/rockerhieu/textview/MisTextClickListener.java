package io.github.rockerhieu.textview;

/**
 * Receives clicks on spans MisTextHandler builds from mis tags.
 */
public interface MisTextClickListener {

    /**
     * @param key   id or uri or url word
     * @param name  text
     * @param types type of the clicked tag, 0 when the text is not clickable
     */
    void onTextClick(String key, String name, int types);

}
