/*
 * Gives a fixed speed that ignores grade and rolling resistance: the maximum empty speed with no
 * payload, otherwise the maximum loaded speed.
 */
package com.quanotec.minetwin.core;

import com.quanotec.utils.Compare;

public class SimpleSpeedCalculation extends HaulerSpeedCalculation {

	public SimpleSpeedCalculation(double maxEmptySpeed, double maxLoadedSpeed) {
		super(maxEmptySpeed, maxLoadedSpeed);
	}

	@Override
	public double speed(double grade, double payload, double rollingResistance) {
		return Compare.equalTo(payload, 0d) ? getMaxEmptySpeed() : getMaxLoadedSpeed();
	}

}
