package com.dortefen.mobile.middle.mis.base.route.matcher;

/**
 * Matches a call against the page routes of the tables.
 */
public abstract class AbsExplicitMatcher extends AbsMatcher {
}
