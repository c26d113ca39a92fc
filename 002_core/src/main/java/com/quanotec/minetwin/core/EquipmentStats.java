/*
 * Keeps six cumulative piecewise functions for each MiningType: drill count, drill meters, runs,
 * blasts, charges and haulage blocks. The constructor fills every map with a fresh empty function
 * for each MiningType value, so looking up any mining type in any map returns a function, not
 * null.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.piecewise.PiecewiseFunction;

import java.util.HashMap;
import java.util.Map;

public class EquipmentStats {

	private Map<MiningType, PiecewiseFunction> drillsCountCumulative = new HashMap<>();
	private Map<MiningType, PiecewiseFunction> drillMetersCumulative = new HashMap<>();
	private Map<MiningType, PiecewiseFunction> runsCountCumulative = new HashMap<>();
	private Map<MiningType, PiecewiseFunction> blastsCountCumulative = new HashMap<>();
	private Map<MiningType, PiecewiseFunction> chargesCountCumulative = new HashMap<>();
	private Map<MiningType, PiecewiseFunction> haulageBlocksCountCumulative = new HashMap<>();

	public EquipmentStats() {
		// Each type gets a new function in each map, so no two maps or types share one instance
		// and updating one curve leaves the others as they were.
		for (MiningType miningType : MiningType.values()) {
			drillsCountCumulative.put(miningType, new PiecewiseFunction());
			drillMetersCumulative.put(miningType, new PiecewiseFunction());
			runsCountCumulative.put(miningType, new PiecewiseFunction());
			blastsCountCumulative.put(miningType, new PiecewiseFunction());
			chargesCountCumulative.put(miningType, new PiecewiseFunction());
			haulageBlocksCountCumulative.put(miningType, new PiecewiseFunction());
		}
	}

	/**
	 * The map itself is returned, so a put or remove through it changes what every later caller
	 * sees and can take away the entry a type had.
	 */
	public Map<MiningType, PiecewiseFunction> getDrillsCountCumulative() {
		return drillsCountCumulative;
	}

	public Map<MiningType, PiecewiseFunction> getDrillMetersCumulative() {
		return drillMetersCumulative;
	}

	public Map<MiningType, PiecewiseFunction> getRunsCountCumulative() {
		return runsCountCumulative;
	}

	public Map<MiningType, PiecewiseFunction> getBlastsCountCumulative() {
		return blastsCountCumulative;
	}

	public Map<MiningType, PiecewiseFunction> getChargesCountCumulative() {
		return chargesCountCumulative;
	}

	public Map<MiningType, PiecewiseFunction> getHaulageBlocksCountCumulative() {
		return haulageBlocksCountCumulative;
	}
}
