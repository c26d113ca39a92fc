package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class UndergroundTablePart$2 extends ViewerFilter {
	final UndergroundTablePart this$0;
	
	UndergroundTablePart$2(UndergroundTablePart part) {
		this$0 = part;
	}

	/**
	 * Keeps only ScalingTask rows. Nulls and every other element type are hidden.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return element instanceof ScalingTask;
	}
}
