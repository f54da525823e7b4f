/*
 * TextView that passes every non-empty text through MisTextHandler, so "<mis>" tags show as
 * coloured spans. Tag colours and the clickable flag come from XML attributes read once in init,
 * and the starting text colour becomes the colour for web and non-clickable tags. When clickable
 * and the handler reports a tag, LinkMovementMethod is installed so taps reach the spans and the
 * listener.
 */
package io.github.rockerhieu.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.R;

public class MisTextView extends EmojiconTextView {

    private static final int DEFAULT_NAME_COLOR = Color.parseColor("#4A87EE");
    private static final int DEFAULT_KEYWORD_COLOR = Color.parseColor("#E65858");

    private MisTextHandler handler;
    private int defaultColor;

    private int nameColor;
    private int keywordColor;
    private boolean clickable;

    public MisTextView(Context context) {
        super(context);
        init(null);
    }

    public MisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MisTextView);
        nameColor = array.getColor(R.styleable.MisTextView_nameColor, DEFAULT_NAME_COLOR);
        keywordColor = array.getColor(R.styleable.MisTextView_keywordColor, DEFAULT_KEYWORD_COLOR);
        clickable = array.getBoolean(R.styleable.MisTextView_clickable, false);
        // Read once here, so a later setTextColor does not change span colours.
        defaultColor = getCurrentTextColor();
        array.recycle();

        handler = new MisTextHandler();
        // The superclass constructor calls setText before handler exists, so XML text is shown
        // unparsed until this re-applies it.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        boolean result = false;
        if (!TextUtils.isEmpty(text)) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // handler is null only while the superclass constructor runs.
            if (handler != null) {
                handler.setColors(nameColor, keywordColor, defaultColor);
                result = handler.handle(clickable, builder);
            }
            text = builder;
        }
        super.setText(text, type);
        // LinkMovementMethod routes taps to the ClickableSpans.
        if (result && clickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setTextClickListener(MisTextClickListener listener) {
        if (handler != null) {
            handler.setTextClickListener(listener);
        }
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever the superclass returns.
        super.performClick();
        return true;
    }

}
