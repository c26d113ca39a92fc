/*
 * Extends the core equipment statistics with a cumulative tonne-kilometre piecewise function per
 * mining type. The constructor creates an empty one for every MiningType value, so a lookup by any
 * type finds a function.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.MiningType;

import java.util.HashMap;
import java.util.Map;

public class EquipmentStats extends com.quanotec.minetwin.core.EquipmentStats {
	protected Map<MiningType, PiecewiseFunction> tonneKilometersCumulative = new HashMap<>();

	public EquipmentStats() {
		super();
		for (MiningType miningType : MiningType.values()) {
			tonneKilometersCumulative.put(miningType, new PiecewiseFunction());
		}
	}

	public Map<MiningType, PiecewiseFunction> getTonneKilometersCumulative() {
		return tonneKilometersCumulative;
	}

}
