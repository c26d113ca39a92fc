package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class UndergroundTablePart$3 extends ViewerFilter {
	final UndergroundTablePart this$0;
	
	UndergroundTablePart$3(UndergroundTablePart part) {
		this$0 = part;
	}

	/**
	 * Keeps only RoofBoltingTask rows. Nulls and every other element type are hidden.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return element instanceof RoofBoltingTask;
	}
}
