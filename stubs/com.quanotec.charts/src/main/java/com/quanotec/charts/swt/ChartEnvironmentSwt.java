// Stand-in for the chart library (not available): only the members this program calls, written
// from its callers. Charts are drawn simply with SWT GC.
package com.quanotec.charts.swt;

import org.eclipse.swt.widgets.Composite;

/** Where a chart lives: the SWT composite its canvas is made in. */
public class ChartEnvironmentSwt {
	private final Composite parent;

	public ChartEnvironmentSwt(Composite parent) {
		this.parent = parent;
	}

	public Composite getParent() {
		return parent;
	}
}
