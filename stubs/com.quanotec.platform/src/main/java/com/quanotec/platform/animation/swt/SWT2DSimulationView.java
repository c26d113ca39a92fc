// Stand-in for the simulation views of the platform library (not available): only the members this
// program calls, written from its callers.
package com.quanotec.platform.animation.swt;

import com.quanotec.animation.swt.SWT2DAnimationViewImpl;

import org.eclipse.swt.widgets.Composite;

/** The 2D view of a running simulation: the animation view, redrawn by the view updater. */
public abstract class SWT2DSimulationView extends SWT2DAnimationViewImpl {

	protected SWT2DSimulationView(Composite parent) {
		super(parent);
	}
}
