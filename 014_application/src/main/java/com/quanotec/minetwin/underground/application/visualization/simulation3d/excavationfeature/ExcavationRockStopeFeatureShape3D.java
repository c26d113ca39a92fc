/*
 * Draws the rock still left in a stope together with a translucent outline of the whole stope. On
 * construction it looks up the haulage, blasting, charging and drilling features of the same
 * mining front. The solid band starts at the furthest end offset any of them has reached and runs
 * to the end of the stope polyline, so it shrinks as work advances. The outline band is built once
 * from a copy of the stope polyline and is slightly narrower, lower and mostly transparent.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.Colors;

import java.util.ArrayList;
import java.util.List;

public class ExcavationRockStopeFeatureShape3D extends ExcavationAbstractStopeFeatureShape3D {

	/**
	 * All four features must be present on the front, because getMaxEndOffset reads each one
	 * without a null check.
	 */
	private HaulageStopeFeature haulageStopeFeature;
	private BlastStopeFeature blastStopeFeature;
	private ChargingStopeFeature chargingStopeFeature;
	private DrillingStopeFeature drillingStopeFeature;

	public ExcavationRockStopeFeatureShape3D(RockStopeFeature feature, IMappings mappings) {
		super(new Point(0, 0), mappings);
		this.haulageStopeFeature = feature.getMiningFront().getFeature(HaulageStopeFeature.class);
		this.blastStopeFeature = feature.getMiningFront().getFeature(BlastStopeFeature.class);
		this.chargingStopeFeature = feature.getMiningFront()
				.getFeature(ChargingStopeFeature.class);
		this.drillingStopeFeature = feature.getMiningFront()
				.getFeature(DrillingStopeFeature.class);
		MiningFront stope = feature.getMiningFront();
		// For example, end offsets 12, 15, 9 and 14 on a 40-long stope give a solid band from 15
		// to 40.
		PolylineShape3D polylineShape3D = new PolylineShape3D(
				new PolylineShape(() -> stope.isAvailable(),
						() -> stope.getPolyline().getSubPolylineByAbsoluteOffsets(getMaxEndOffset(),
								stope.getPolyline().getLength()),
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0), () -> stopeWidth,
						() -> AbstractShape.ArrowPresence.NONE, () -> 5.0));
		polylineShape3D.withBeginZ(() -> stope.getPath().getZAtOffset(getMaxEndOffset()));
		// The end Z comes from the full stope length, where the polyline itself ends.
		polylineShape3D.withEndZ(() -> stope.getPath().getZAtOffset(stope.getPolyline().getLength()));
		polylineShape3D.withHeight(() -> stopeHeight);
		addShape(polylineShape3D);

		Segment seg = feature.getMiningFront().getPolyline().getFirstSegment();
		Point direction = seg.getEndPoint().minus(seg.getBeginPoint());
		Point normalizeDirection = new Point(direction.getX() / seg.getLength(),
				direction.getY() / seg.getLength());
		// The copy is made once here, so later changes to the stope polyline do not reach the
		// outline band.
		List<Point> newPoints = new ArrayList<Point>();
		List<Point> oldPoints = stope.getPolyline().getPoints();
		// shift the first point slightly along the stope direction
		for (int i = 0; i < oldPoints.size(); i++) {
			if (i == 0) {
				Point oldFirstPoint = oldPoints.get(i);
				newPoints.add(new Point(oldFirstPoint.getX() + normalizeDirection.getX() * 0.1, oldFirstPoint.getY() + normalizeDirection.getY() * 0.1));
			} else {
				newPoints.add(oldPoints.get(i));
			}
		}
		Polyline newPolyline = new Polyline(newPoints);

		// Transparency 0.7 with width 5.8 and height 4.8 keeps this outline just inside the 6 by 5
		// solid band.
		polylineShape3D = new PolylineShape3D(
				new PolylineShape(() -> stope.isAvailable(),
						() -> newPolyline,
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.7), () -> stopeWidthTransparent,
						() -> AbstractShape.ArrowPresence.NONE, () -> 5.0));
		// The outline spans the whole path, from offset 0 to the full polyline length.
		polylineShape3D.withBeginZ(() -> stope.getPath().getZAtOffset(0));
		polylineShape3D.withEndZ(() -> stope.getPath().getZAtOffset(stope.getPolyline().getLength()));
		polylineShape3D.withHeight(() -> stopeHeightTransparent);
		addShape(polylineShape3D);
	}

	/**
	 * Returns the largest end offset of the four sibling features, read live at every call.
	 */
	private double getMaxEndOffset() {
		return Math.max(Math.max(haulageStopeFeature.getEndOffset(), blastStopeFeature.getEndOffset()),
				Math.max(drillingStopeFeature.getEndOffset(), chargingStopeFeature.getEndOffset()));
	}
}
