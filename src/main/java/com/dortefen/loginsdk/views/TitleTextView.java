/*
 * Rewrites every text set on this view, cutting it short when its GBK encoding is longer than 22
 * bytes, where a Chinese character takes two bytes and an ASCII character one. truncateText walks
 * the string one char at a time and sums each char's GBK bytes. It keeps chars while the total
 * stays within twice the given limit.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortefen.loginsdk.log.LOGGER;

import java.io.UnsupportedEncodingException;

/**
 * TitleTextView 显示title，当title的GBK编码长度不超过22字节的时候，正常显示，超过的时候，显示前10个汉字宽度的内容+“...”
 */
public class TitleTextView extends AppCompatTextView{


    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String newText = "";
        // Null or empty text is shown as an empty string.
        if (text != null && !"".equals(text)) {
            newText = text.toString();
            try {
                // 如果字数大于11个汉字，则替换
                // title显示大于11个汉字，最后一个为“...“
                if (newText.getBytes("GBK").length > (11 * 2)) {
                    // E.g. 12 Chinese characters are 24 bytes, so the first 10 (20 bytes) are kept
                    // plus "..."; 23 ASCII letters become 20 letters plus "...".
                    newText = truncateText(newText, 10);
                    newText += "...";
                }
            } catch (UnsupportedEncodingException e) {
                LOGGER.e("Exception", "", e);
            }
        }
        super.setText(newText, type);

    }

    /**
     * truncateText
     * 判断字符串长度，取得中文数量是maxLen
     */
    private String truncateText(String text, int maxLen) throws UnsupportedEncodingException {
        StringBuilder ret = new StringBuilder();
        String charItem;
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            charItem = String.valueOf(text.charAt(i));
            len = len + charItem.getBytes("GBK").length;
            // The char that would pass the limit is dropped and the loop stops: 19 ASCII chars
            // followed by a Chinese character give 21 > 20, leaving 19 chars.
            if (len > (maxLen * 2)) {
                //如果已经是大于要截取的长度了，则跳出
                break;
            }
            ret.append(charItem);
        }
        return ret.toString();
    }
}
