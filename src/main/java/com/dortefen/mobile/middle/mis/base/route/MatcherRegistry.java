/*
 * Keeps one static, ordered list of route matchers plus three views derived from it: explicit,
 * implicit and provider matchers. The static block seeds five built-in matchers, and every change
 * to the main list is followed by sortMatchers, which rebuilds the three views so they stay in
 * step. Getters return the lists themselves, so callers see later registrations and any edit they
 * make changes the registry.
 */
package com.dortefen.mobile.middle.mis.base.route;

import com.dortefen.mobile.middle.mis.base.route.matcher.AbsExplicitMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsImplicitMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsProviderMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.BrowserMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.DirectMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.ImplicitMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.ProviderMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.SchemeMatcher;

import java.util.ArrayList;
import java.util.List;

public class MatcherRegistry {
    private static final List<AbsMatcher> matchers;
    private static final List<AbsExplicitMatcher> explicitMatchers;
    private static final List<AbsImplicitMatcher> implicitMatchers;
    private static final List<AbsProviderMatcher> providerMatchers;

    static {
        matchers = new ArrayList<>();
        explicitMatchers = new ArrayList<>();
        implicitMatchers = new ArrayList<>();
        providerMatchers = new ArrayList<>();
        matchers.add(new DirectMatcher());
        matchers.add(new SchemeMatcher());
        matchers.add(new ImplicitMatcher());
        matchers.add(new BrowserMatcher());
        matchers.add(new ProviderMatcher());
        sortMatchers();
    }


    /**
     * Only AbsExplicitMatcher instances are accepted; anything else is dropped without notice. New
     * matchers go after those already listed, so they come after the built-ins in each view.
     */
    public static void reigster(AbsMatcher matcher) {
        if (matcher instanceof AbsExplicitMatcher) {
            matchers.add(matcher);
            sortMatchers();
        }
    }

    public static List<AbsProviderMatcher> getProviderMathcer() {
        return providerMatchers;
    }

    public static List<AbsExplicitMatcher> getExplicitMatcher() {
        return explicitMatchers;
    }

    public static List<AbsImplicitMatcher> getImplicitMatcher() {
        return implicitMatchers;
    }

    public static List<AbsMatcher> getMatcher() {
        return matchers;
    }



    // Splits the registered matchers into implicit, explicit and provider lists.
    private static void sortMatchers() {
        // Each view is cleared and refilled in list order. Implicit is tested first, so a matcher
        // of both kinds lands only among the implicit ones; the provider view takes only
        // ProviderMatcher instances.
        explicitMatchers.clear();
        implicitMatchers.clear();
        providerMatchers.clear();
        for (AbsMatcher matcher : matchers) {
            if (matcher instanceof AbsImplicitMatcher) {
                implicitMatchers.add((AbsImplicitMatcher) matcher);
            } else if (matcher instanceof AbsExplicitMatcher) {
                explicitMatchers.add((AbsExplicitMatcher) matcher);
            } else if (matcher instanceof ProviderMatcher) {
                providerMatchers.add((ProviderMatcher) matcher);
            }
        }
    }
}
