/*
 * Shows a swappable battery recharging bay as its icon, following the bay's point each time the
 * position supplier runs.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;

import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class RechargingBayShape extends GroupShape implements IAdjustableShape {
	
	public RechargingBayShape(SwappableBatteryRechargingBay rechargingBay, Image icon, Supplier<Boolean> detailedAnimation) {
		super(() -> rechargingBay.getPoint());
		// The group offset of (-5, -5) and the image offset of (1, 1) together place the icon
		// against the bay point. The recharging station shape uses the same offsets.
		GroupShape gr = new GroupShape(() -> new Point(-5, -5));
		gr.withShape(new ImageShape(() -> new Point(1, 1), () -> icon));
		withShape(gr);
	}
}
