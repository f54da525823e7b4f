/*
 * Holds a list of names with an enabled flag that is true until set otherwise; names stays null
 * until setNames is called.
 */
package com.dortefen.loginsdk.model;

import java.util.List;

public class NamesListBean {

	private boolean enabled = true;

	private List<String> names;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}
}
