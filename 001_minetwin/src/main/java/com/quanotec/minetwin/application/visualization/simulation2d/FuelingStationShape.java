/*
 * Draws a fueling station as its icon image, anchored at the station's point through an inner
 * group offset by (-5, -5) with the image placed at (1, 1) inside that group.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingStation;

import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class FuelingStationShape extends GroupShape implements IAdjustableShape {

    public FuelingStationShape(FuelingStation fuelingStation, Image icon, Supplier<Boolean> detailedAnimation) {
        super(() -> fuelingStation.getPoint());
        var gr = new GroupShape(() -> new Point(-5, -5));
        gr.withShape(new ImageShape(() -> new Point(1.0, 1.0), () -> icon));
        withShape(gr);
    }
}
