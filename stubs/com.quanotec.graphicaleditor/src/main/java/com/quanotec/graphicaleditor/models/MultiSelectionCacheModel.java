/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.models;

/** Marks that a drag changed the selected objects, so views that cache the selection refresh it. */
public class MultiSelectionCacheModel {

	private boolean cacheChanged;

	public void setCacheChanged(boolean cacheChanged) {
		this.cacheChanged = cacheChanged;
	}
}
