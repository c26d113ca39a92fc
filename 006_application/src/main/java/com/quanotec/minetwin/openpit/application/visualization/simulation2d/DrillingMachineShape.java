/*
 * Binds the generic drilling machine shape to the open-pit DrillingMachine type, passing the
 * machine and detailed-animation flag to the base unchanged.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;

import java.util.function.Supplier;

public class DrillingMachineShape extends com.quanotec.minetwin.application.visualization.simulation2d.DrillingMachineShape<DrillingMachine> {

	public DrillingMachineShape(DrillingMachine drillingMachine, Supplier<Boolean> detailedAnimation) {
		super(drillingMachine, detailedAnimation);
	}

}
