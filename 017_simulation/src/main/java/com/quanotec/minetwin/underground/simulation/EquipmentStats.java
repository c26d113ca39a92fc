/*
 * Extends the core equipment statistics with a cumulative tonne-kilometer curve.
 */
package com.quanotec.minetwin.underground.simulation;

import com.quanotec.core.piecewise.PiecewiseFunction;

public class EquipmentStats extends com.quanotec.minetwin.core.EquipmentStats {
	/**
	 * Starts empty; this class itself only exposes it.
	 */
	protected PiecewiseFunction tonneKilometersCumulative = new PiecewiseFunction();

	public PiecewiseFunction getTonneKilometersCumulative() {
		return tonneKilometersCumulative;
	}
}
