package io.github.rockerhieu.emojicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.listener.OnEmojiconClickListener;
import io.github.rockerhieu.textview.MisTextClickListener;
import io.github.rockerhieu.textview.MisTextView;

/**
 * Mis tags become clickable spans that report their key and type; the emoji pager's grid reports a
 * tapped emoji.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tagsBecomeSpansAfterASkippedTag() {
        MisTextView view = new MisTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.clickable, "true").build());
        final List<String> clicks = new ArrayList<>();
        view.setTextClickListener(new MisTextClickListener() {
            @Override
            public void onTextClick(String key, String name, int types) {
                clicks.add(key + "/" + name + "/" + types);
            }
        });
        // The router tag has no uri, so it is skipped and stays as written.
        view.setText("Hi <mis keyword>AI</mis>, <mis router>old</mis> see <mis web url=\"https://a.example/x\">docs</mis>!");

        Spanned text = (Spanned) view.getText();
        assertEquals("Hi AI, <mis router>old</mis> see docs!", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            clicks.add(covered);
            span.onClick(view);
        }
        assertEquals(Arrays.asList("AI", "AI/AI/2", "docs", "https://a.example/x/docs/4"), clicks);

        // A web tag whose address holds another type's word is still a web link.
        view.setText("<mis web url=\"https://a.example/account\">faq</mis>");
        assertEquals("faq", view.getText().toString());
    }

    @Test
    public void pagerGridReportsTheTappedEmoji() {
        Emojicon[] faces = {new Emojicon("\uD83D\uDE00"), new Emojicon("\uD83D\uDE01")};
        EmojiconGridViewPagerAdapter adapter = new EmojiconGridViewPagerAdapter(activity,
                Arrays.asList(new EmojiconPage(1, faces, true), new EmojiconPage(2, faces, false)));
        final List<String> tapped = new ArrayList<>();
        adapter.setOnEmojiconClickedListener(new OnEmojiconClickListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                tapped.add(emojicon.getEmoji());
            }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        EmojiconGridView grid = (EmojiconGridView) adapter.instantiateItem(container, 1);
        assertEquals(2, adapter.getCount());
        assertEquals(grid, container.getChildAt(0));
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("\uD83D\uDE01"), tapped);

        adapter.destroyItem(container, 1, grid);
        assertEquals(0, container.getChildCount());
        Bundle state = (Bundle) adapter.saveState();
        assertTrue(state.getParcelableArray("states")[1] instanceof SavedState);
    }
}
