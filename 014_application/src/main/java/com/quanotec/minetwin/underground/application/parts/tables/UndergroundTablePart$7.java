package com.quanotec.minetwin.underground.application.parts.tables;

import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class UndergroundTablePart$7 extends ViewerFilter {
	final UndergroundTablePart this$0;
	
	UndergroundTablePart$7(UndergroundTablePart part) {
		this$0 = part;
	}

	/**
	 * Keeps only CrossDockingTask rows. Nulls and every other element type are hidden.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return element instanceof CrossDockingTask;
	}
}
