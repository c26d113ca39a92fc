// Stand-in for the simulation views of the platform library (not available): only the members this
// program calls, written from its callers.
package com.quanotec.platform.animation.swt;

import org.eclipse.swt.widgets.Composite;

/** The plain 2D simulation view. */
public class SWT2DSimulationViewImpl extends SWT2DSimulationView {

	public SWT2DSimulationViewImpl(Composite parent) {
		super(parent);
	}
}
