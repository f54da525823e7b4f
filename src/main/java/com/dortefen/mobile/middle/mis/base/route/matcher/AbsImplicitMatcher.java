package com.dortefen.mobile.middle.mis.base.route.matcher;

/**
 * Matches a call that no table lists but an ACTION_VIEW intent can open.
 */
public abstract class AbsImplicitMatcher extends AbsMatcher {
}
