/*
 * Empty class with no members, state or behavior.
 */
package com.dortefen.mobile.middle.mis;

public class MisApi {
}
