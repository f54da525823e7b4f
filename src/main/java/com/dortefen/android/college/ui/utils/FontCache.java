package com.dortefen.android.college.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets, each asset loaded once.
 */
public class FontCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Null when the asset cannot be read, so the view keeps its default typeface.
     */
    public static synchronized Typeface getTypeface(String asset, Context context) {
        Typeface typeface = CACHE.get(asset);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
                CACHE.put(asset, typeface);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return typeface;
    }
}
