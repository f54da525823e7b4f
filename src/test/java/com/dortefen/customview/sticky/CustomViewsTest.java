package com.dortefen.customview.sticky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortefen.customview.ErrorMessageView;
import com.dortefen.customview.bouncyedittext.BouncyEditText;
import com.dortefen.customview.bouncyedittext.SearchListener;
import com.dortefen.mobile.plugin.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The generic widgets: search box, error overlay, pinyin-sorted bean and the sticky-header wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void searchBoxShowsHintAndReportsSearchAndCancel() {
        BouncyEditText box = new BouncyEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.searchHint, "搜索联系人")
                .addAttribute(R.attr.isCancel, "true").build());
        activity.setContentView(box);
        final List<String> calls = new ArrayList<>();
        box.setSearchListener(new SearchListener() {
            @Override
            public void doSearch() {
                calls.add("search");
            }

            @Override
            public void cancelSearch() {
                calls.add("cancel");
            }
        });
        assertEquals("搜索联系人", ((TextView) box.findViewById(R.id.search_hint_tv)).getText().toString());

        box.setSearchTxt("张");
        assertEquals(View.VISIBLE, box.findViewById(R.id.search_btn).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.search_cancel_btn).getVisibility());
        box.getmEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.findViewById(R.id.search_btn).performClick();

        box.findViewById(R.id.search_cancel_btn).performClick();
        assertEquals("", box.getText());
        assertEquals(View.GONE, box.findViewById(R.id.search_btn).getVisibility());
        assertEquals(Arrays.asList("search", "search", "cancel"), calls);
    }

    @Test
    public void errorViewReloadShowsLoadingAndCallsListener() {
        ErrorMessageView view = new ErrorMessageView(activity);
        activity.setContentView(view);
        final boolean[] reloaded = {false};
        view.setReloadListener(new ErrorMessageView.onReloadListener() {
            @Override
            public void onReload() {
                reloaded[0] = true;
            }
        });
        view.showReloadLayout();
        assertEquals(View.VISIBLE, view.findViewById(R.id.base_timeout_layout).getVisibility());

        view.findViewById(R.id.reload_btn).performClick();
        assertTrue(reloaded[0]);
        assertEquals(View.VISIBLE, view.findViewById(R.id.base_loding_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.base_timeout_layout).getVisibility());
    }

    @Test
    public void beansSortByPinyinUnderTheirFirstLetter() {
        List<ObjBean> beans = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "阿明", "123"}) {
            ObjBean bean = new ObjBean();
            bean.name = name;
            beans.add(bean);
        }
        beans.sort(Comparator.comparing(ObjBean::getLetter));

        List<String> letters = new ArrayList<>();
        for (ObjBean bean : beans) {
            letters.add(bean.name + ":" + bean.getSortWord());
        }
        assertEquals(Arrays.asList("123:#", "阿明:A", "李四:L", "张三:Z"), letters);
        assertEquals("zhangsan", beans.get(3).getLetter());
        assertEquals('Z', beans.get(3).getSection());
        assertEquals('#', new ObjBean().getSection());
    }

    @Test
    public void wrapperPutsAHeaderBeforeEachSectionAndTranslatesSections() {
        Names names = new Names("Anna", "Alex", "Bob", "Carl", "Cody");
        StickyListHeadersSectionIndexerAdapterWrapper wrapper =
                new StickyListHeadersSectionIndexerAdapterWrapper(activity, names);

        // Rows: [A] Anna Alex [B] Bob [C] Carl Cody
        assertEquals(8, wrapper.getCount());
        assertEquals("header A", ((TextView) wrapper.getView(0, null, null)).getText().toString());
        assertEquals("Alex", ((TextView) wrapper.getView(2, null, null)).getText().toString());
        assertEquals("header C", ((TextView) wrapper.getView(5, null, null)).getText().toString());
        assertEquals("Cody", wrapper.getItem(7));
        assertEquals(4, wrapper.getPositionForSection(1));
        assertEquals(1, wrapper.getSectionForPosition(3));
        assertEquals(2, wrapper.getSectionForPosition(7));

        names.items.remove("Bob");
        names.notifyDataSetChanged();
        assertEquals(6, wrapper.getCount());
        assertEquals(4, wrapper.getPositionForSection(1));
    }

    /** Names grouped by their first letter. */
    private class Names extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
        final List<String> items;

        Names(String... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(activity);
            view.setText("header " + items.get(position).charAt(0));
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            return items.get(position).charAt(0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(activity);
            view.setText(items.get(position));
            return view;
        }

        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>();
            for (String item : items) {
                String letter = item.substring(0, 1);
                if (!sections.contains(letter)) {
                    sections.add(letter);
                }
            }
            return sections.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            String letter = (String) getSections()[sectionIndex];
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).startsWith(letter)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return Arrays.asList(getSections()).indexOf(items.get(position).substring(0, 1));
        }
    }
}
