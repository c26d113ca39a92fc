/*
 * Computes hauler speed from road grade alone: it reads the empty or the loaded speed curve at
 * that grade and caps the value at the matching maximum, ignoring rolling resistance.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.utils.Compare;

public class AngleBasedSpeedCalculation extends HaulerSpeedCalculation {

	private PiecewiseFunction emptySpeed;
	private PiecewiseFunction loadedSpeed;

	public AngleBasedSpeedCalculation(double maxEmptySpeed, double maxLoadedSpeed, PiecewiseFunction emptySpeed,
			PiecewiseFunction loadedSpeed) {
		super(maxEmptySpeed, maxLoadedSpeed);
		this.emptySpeed = emptySpeed;
		this.loadedSpeed = loadedSpeed;
	}

	@Override
	public double speed(double grade, double payload, double rollingResistance) {
		// A payload equal to 0 within Compare's tolerance selects the empty curve; a curve value
		// of 40 against a maximum of 30 gives 30.
		return Compare.equalTo(payload, 0) ? Math.min(getMaxEmptySpeed(), emptySpeed.valueAt(grade))
				: Math.min(getMaxLoadedSpeed(), loadedSpeed.valueAt(grade));
	}
}
