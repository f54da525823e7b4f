/*
 * Small string helpers: blank checks, a width-style length, space detection and text for numeric
 * status codes.
 */
package com.dortefen.loginsdk.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * String相关工具类
 *
 */
public class StringUtils {

    public static Toast toast;

    /**
     * 判断一个字符串是否为null或空值
     *
     * @param str 指定的字符串
     * @return true or false
     */
    public static boolean isBlank(String str) {
        // trim strips characters up to U+0020, so tabs and newlines count as blank but the
        // ideographic space does not.
        return str == null || "".equals(str.trim());
    }

    /**
     * 获取字符串的长度，如果有中文，则每个中文字符计为2位
     * @param value 指定的字符串
     * @return 字符串的长度
     */
    public static int getByteLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        int valueLength = 0;
        // Counts per char index: code points 0 to 255 add 1 and others add 2, so a中 gives 3, and a
        // surrogate pair adds 2 at each of its two indexes.
        for (int i = 0; i < value.length(); i++) {
            int code = Character.codePointAt(value, i);
            if (code >= 0 && code <= 255) {
                valueLength += 1;
            } else {
                // 如果是中文的话，用编码表示的话占3个字节，GBK编码占2个字节
                valueLength += 2;
            }
        }
        return valueLength;
    }

    /**
     * 含有空白字符
     *
     * @param tel String
     * @return 包含空格，返回true
     */
    public static boolean containsWhitespace(String tel) {
        // Checks only the ASCII space and the ideographic space; a null argument throws.
        return tel.contains(" ") || tel.contains(
            "\u3000");
    }

    /**
     * 根据状态码，获取其相应的描述
     * @param status 状态码
     * @return 状态码的描述
     */
    public static String getStatusText(int status) {
        switch (status) {
            case 0:
                return "成功";
            case 1:
                return "取消";
            case 2:
                return "失败";
            case 3:
                return "不支持";
            case 4:
                return "未安装";
            default:
                return "Undefined";
        }
    }
}
