/*
 * Declares two getters for implementers: a suspension tag string and a suspensible flag.
 */
package com.dortefen.mobile.plugin.view.suspension;

public interface ISuspensible {
    String getSuspensionTag();

    boolean isSuspensible();
}
