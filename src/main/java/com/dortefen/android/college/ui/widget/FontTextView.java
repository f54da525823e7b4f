/*
 * Text view that, whichever constructor builds it, sets its typeface to sms_code.ttf, fetched
 * through FontCache.
 */
package com.dortefen.android.college.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortefen.android.college.ui.utils.FontCache;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Called last in each constructor, after the superclass has applied the XML attributes, so
     * this typeface replaces any typeface set there.
     */
    private void applyFont(Context context) {
        setTypeface(FontCache.getTypeface("sms_code.ttf", context));
    }
}
