/*
 * Rewrites "<mis TYPE ...>text</mis>" tags inside a SpannableStringBuilder in place. Each
 * recognised tag becomes its inner text, covered by a ClickableSpan that reports a key and a type
 * to the click listener. splitTags finds the first tag in a String snapshot, lets the handler for
 * its type word edit the builder through addSpan, then recurses on the text after the tag. The
 * builder shrinks with each replacement while the walk indexes the untouched string, so the static
 * replaceOffset records where the current remainder starts in the builder.
 */
package io.github.rockerhieu.textview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class MisTextHandler {

    private static final String TAG_START = "<mis ";
    private static final String TAG_END = "</mis>";
    private static final String ACCOUNT = "account";
    private static final String KEYWORD = "keyword";
    private static final String ROUTER = "router";
    private static final String WEB = "web";
    private static final int TYPE_NONE = 0;
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_KEYWORD = 2;
    public static final int TYPE_ROUTER = 3;
    public static final int TYPE_WEB = 4;

    /**
     * Builder index at which the current remainder string begins. It is static, so every instance
     * shares it.
     */
    private static int replaceOffset;
    private MisTextClickListener clickListener;
    private SpannableStringBuilder builder;
    private int nameColor;
    private int keywordColor;
    private int defaultColor;
    /**
     * When false, every tag gets TYPE_NONE and is drawn in defaultColor.
     */
    private boolean clickable;

    private void splitTags(String text) {
        int tagStart = text.indexOf(TAG_START);
        if (tagStart == -1) {
            return;
        }
        // The first "</mis>" after the opening closes the tag, so the inner text ends there.
        int tagEnd = text.indexOf(TAG_END, tagStart);
        if (tagEnd == -1) {
            return;
        }
        // 6 is the length of "</mis>", so tagEnd now points just past the tag.
        tagEnd += 6;
        String tagFull = text.substring(tagStart, tagEnd);
        // A replacement always shortens the builder because the markup is removed, so an unchanged
        // length means the tag was skipped.
        int length = builder.length();
        // The type is the first word after "<mis ", ended by whitespace or '>'.
        String tagType = tagFull.substring(TAG_START.length()).split("[\\s>]", 2)[0];
        // Unknown type words match no branch and are skipped.
        if (tagType.equals(ACCOUNT)) {
            handleAccount(tagFull, tagStart, tagEnd);
        } else if (tagType.equals(KEYWORD)) {
            handleKeyword(tagFull, tagStart, tagEnd);
        } else if (tagType.equals(ROUTER)) {
            handleRouter(tagFull, tagStart, tagEnd);
        } else if (tagType.equals(WEB)) {
            handleWeb(tagFull, tagStart, tagEnd);
        }
        if (builder.length() == length) {
            // A skipped tag stays in the builder, so the rest of the text starts after it.
            replaceOffset += tagEnd;
        }
        splitTags(text.substring(tagEnd));
    }

    private void handleAccount(String tagFull, int tagStart, int tagEnd) {
        int idStart = tagFull.indexOf("id=\"") + 4;
        // 3 is -1 + 4, meaning there is no id=" attribute; the 4 skips those four characters.
        if (idStart == 3) {
            return;
        }
        int idEnd = tagFull.indexOf("\"", idStart);
        if (idEnd == -1 || idStart > idEnd) {
            return;
        }
        // The shown text runs from the first '>' to the closing tag; the id only becomes the click
        // key.
        String name = tagFull.substring(tagFull.indexOf(">") + 1, tagFull.indexOf(TAG_END, idEnd));
        String id = tagFull.substring(idStart, idEnd);
        int type = TYPE_NONE;
        if (clickable) {
            type = TYPE_ACCOUNT;
        }
        addSpan(id, name, tagStart, tagEnd, type);
    }

    private void handleKeyword(@NonNull String tagFull, int tagStart, int tagEnd) {
        int nameStart = tagFull.indexOf(">") + 1;
        if (nameStart == 0) {
            return;
        }
        int nameEnd = tagFull.indexOf(TAG_END, nameStart);
        if (nameEnd == -1 || nameStart > nameEnd) {
            return;
        }
        String name = tagFull.substring(nameStart, nameEnd);
        int type = TYPE_NONE;
        if (clickable) {
            type = TYPE_KEYWORD;
        }
        // Keywords carry no attribute, so their text is both key and label.
        addSpan(name, name, tagStart, tagEnd, type);
    }

    private void handleRouter(String tagFull, int tagStart, int tagEnd) {
        int uriStart = tagFull.indexOf("uri=\"") + 5;
        // 4 is -1 + 5, meaning there is no uri=" attribute, so the tag is skipped.
        if (uriStart == 4) {
            return;
        }
        int uriEnd = tagFull.indexOf("\"", uriStart);
        if (uriEnd == -1 || uriStart > uriEnd) {
            return;
        }
        String name = tagFull.substring(tagFull.indexOf(">") + 1, tagFull.indexOf(TAG_END, uriEnd));
        String uri = tagFull.substring(uriStart, uriEnd);
        int type = TYPE_NONE;
        if (clickable) {
            type = TYPE_ROUTER;
        }
        addSpan(uri, name, tagStart, tagEnd, type);
    }

    private void handleWeb(String tagFull, int tagStart, int tagEnd) {
        int urlStart = tagFull.indexOf("url=\"") + 5;
        if (urlStart == 4) {
            return;
        }
        int urlEnd = tagFull.indexOf("\"", urlStart);
        if (urlEnd == -1 || urlStart > urlEnd) {
            return;
        }
        String name = tagFull.substring(tagFull.indexOf(">") + 1, tagFull.indexOf(TAG_END, urlEnd));
        String url = tagFull.substring(urlStart, urlEnd);
        int type = TYPE_NONE;
        if (clickable) {
            type = TYPE_WEB;
        }
        addSpan(url, name, tagStart, tagEnd, type);
    }

    private void addSpan(final String key, final String text, final int tagStart, final int tagEnd, final int type) {
        // Example: in "ab<mis keyword>hi</mis>cd" the tag spans 2..23 with offset 0. The builder
        // becomes "abhicd" and the offset becomes 4, the builder index of "cd", where the next
        // remainder starts.
        int newTagStart = tagStart + replaceOffset;
        int newTagEnd = tagEnd + replaceOffset;
        builder.replace(newTagStart, newTagEnd, text);
        // the next tag is searched in the remainder after this tag, so its offset starts right after the replaced text
        replaceOffset = newTagStart + text.length();
        // Empty inner text still removes the tag but gets no span.
        if (text.length() == 0) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener is read at click time, so setting it after handle still works. With
                // none set, clicks do nothing.
                if (clickListener != null) {
                    clickListener.onTextClick(key, text, type);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colours are read at each draw: account and router use nameColor, keyword uses
                // keywordColor, and web and TYPE_NONE use defaultColor.
                if (type == TYPE_ACCOUNT || type == TYPE_ROUTER) {
                    ds.setColor(nameColor);
                } else if (type == TYPE_KEYWORD) {
                    ds.setColor(keywordColor);
                } else {
                    ds.setColor(defaultColor);
                }
                ds.setUnderlineText(false);
            }
        }, newTagStart, newTagStart + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    boolean handle(boolean clickable, SpannableStringBuilder builder) {
        // The offset is non-zero once any tag is replaced or skipped, except one empty tag at position 0.
        MisTextHandler.replaceOffset = 0;
        this.builder = builder;
        this.clickable = clickable;
        // A String copy is parsed because the builder is edited while the walk runs.
        splitTags(this.builder.toString());
        return MisTextHandler.replaceOffset != 0;
    }

    void setTextClickListener(MisTextClickListener listener) {
        this.clickListener = listener;
    }

    void setColors(int nameColor, int keywordColor, int defaultColor) {
        this.nameColor = nameColor;
        this.keywordColor = keywordColor;
        this.defaultColor = defaultColor;
    }

}
