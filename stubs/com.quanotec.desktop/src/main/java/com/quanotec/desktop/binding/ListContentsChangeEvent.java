/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.List;

/** Elements added to and removed from a watched list. */
public class ListContentsChangeEvent<T, V> {
	private final List<T> additions;
	private final List<T> removals;

	public ListContentsChangeEvent(List<T> additions, List<T> removals) {
		this.additions = additions;
		this.removals = removals;
	}

	public List<T> getAdditions() {
		return additions;
	}

	public List<T> getRemovals() {
		return removals;
	}
}
