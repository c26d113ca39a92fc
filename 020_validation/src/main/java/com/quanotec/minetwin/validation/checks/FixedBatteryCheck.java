/*
 * Validates fixed batteries using the shared battery checks of the parent class.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.FixedBattery;

public class FixedBatteryCheck extends AbstractBatteryCheck<FixedBattery> {

	public FixedBatteryCheck() {
		super(s -> s.getFixedBatteries());
	}

}
