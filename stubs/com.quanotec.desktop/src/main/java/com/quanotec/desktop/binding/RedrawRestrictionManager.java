/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Holds the "redraw restricted" flag of mass changes; pre-listeners hear a change before the others. */
public class RedrawRestrictionManager {
	private final List<Consumer<Boolean>> preListeners = new CopyOnWriteArrayList<>();
	private final List<Consumer<Boolean>> listeners = new CopyOnWriteArrayList<>();
	private boolean redrawRestricted;

	public void setRedrawRestricted(boolean redrawRestricted) {
		this.redrawRestricted = redrawRestricted;
		preListeners.forEach(l -> l.accept(redrawRestricted));
		listeners.forEach(l -> l.accept(redrawRestricted));
	}

	public boolean isRedrawRestricted() {
		return redrawRestricted;
	}

	public void addPreStateChangeListener(Consumer<Boolean> listener) {
		preListeners.add(listener);
	}

	public void removePreStateChangeListener(Consumer<Boolean> listener) {
		preListeners.remove(listener);
	}

	public void addStateChangeListener(Consumer<Boolean> listener) {
		listeners.add(listener);
	}
}
