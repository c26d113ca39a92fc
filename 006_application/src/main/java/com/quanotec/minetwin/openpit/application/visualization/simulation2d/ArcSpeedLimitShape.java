/*
 * Draws an arc speed limit's polyline as a 5-wide dark red line, shown or hidden by the caller's
 * visibility supplier.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.geometry.GeometryUtil;
import com.quanotec.minetwin.core.graph.ArcSpeedLimit;
import com.quanotec.utils.Colors;

import java.util.function.Supplier;

public class ArcSpeedLimitShape extends PolylineShape {

	public ArcSpeedLimitShape(ArcSpeedLimit arcSpeedLimit, Supplier<Boolean> visibility) {
		// The polyline is passed as a method reference, so each redraw reads the arc's current
		// polyline.
		super(arcSpeedLimit::getPolyline);
		withLineColor(Colors.darkRed);
		withLineWidth(5);
		withVisibility(visibility);

		withClickHandler(e -> GeometryUtil.getAbsHeadingDifference(arcSpeedLimit.getPolyline().getFirstSegment().getHeading(), arcSpeedLimit.getPolyline().getLastSegment().getHeading()));
	}

}
