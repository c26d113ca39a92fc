/*
 * Applies the shared battery checks to every swappable battery of the scenario.
 */
package com.quanotec.minetwin.validation.checks;

import com.quanotec.minetwin.datamodel.SwappableBattery;

public class SwappableBatteryCheck extends AbstractBatteryCheck<SwappableBattery> {
    public SwappableBatteryCheck() {
        super(s -> s.getSwappableBatteries());
    }
}
