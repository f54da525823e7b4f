package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.net.Uri;

import com.dortefen.mobile.middle.mis.base.route.IProvider;

/**
 * Matches a call against the provider routes and creates the provider. It is neither an explicit
 * nor an implicit matcher, so MatcherRegistry keeps it in its provider list.
 */
public abstract class AbsProviderMatcher extends AbsMatcher {

    /**
     * A new instance of target, with init() called; null when it cannot be created.
     */
    public Object generate(Context context, Uri uri, Class<?> target) {
        try {
            Object provider = target.newInstance();
            if (provider instanceof IProvider) {
                ((IProvider) provider).init();
            }
            return provider;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
