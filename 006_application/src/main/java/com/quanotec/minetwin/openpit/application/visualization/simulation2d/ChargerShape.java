/*
 * Binds the generic charger shape to the open-pit Charger type, passing the charger and the
 * detailed-animation flag to the base unchanged.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.minetwin.openpit.simulation.charging.Charger;

import java.util.function.Supplier;

public class ChargerShape extends com.quanotec.minetwin.application.visualization.simulation2d.ChargerShape<Charger>  {

	public ChargerShape(Charger charger, Supplier<Boolean> detailedAnimation) {
		super(charger, detailedAnimation);
	}

}
