/*
 * Shows a fixed battery recharging station as its icon. The method reference asks the station for
 * its point each time a position is needed.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;

import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class RechargingStationShape extends GroupShape implements IAdjustableShape {

	public RechargingStationShape(FixedBatteryRechargingStation rechargingStation, Image icon, Supplier<Boolean> detailedAnimation) {
		super(rechargingStation::getPoint);
		// Same nested (-5, -5) and (1, 1) icon offsets as the recharging bay shape, so both kinds
		// of icon line up alike.
		GroupShape gr = new GroupShape(() -> new Point(-5, -5));
		gr.withShape(new ImageShape(() -> new Point(1, 1), () -> icon));
		withShape(gr);
	}
}
