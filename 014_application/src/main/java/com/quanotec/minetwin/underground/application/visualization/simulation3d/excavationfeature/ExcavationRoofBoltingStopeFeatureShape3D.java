/*
 * Draws a roof-bolting stope feature as one band along the feature plus a set of bolt circles laid
 * on a horizontal area above it. The band's first supplier also rebuilds the circles whenever the
 * total bolt count or the first point of the feature changes. Each rebuild removes every
 * Circle3DShape from the group before adding new ones. Each circle's inside height tracks the
 * share of completed bolts, and circles that reach full completion are held in cirles so they stay
 * full.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.animation.lwjgl3d.LWJGLUtils;
import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.Circle3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExcavationRoofBoltingStopeFeatureShape3D extends ExcavationAbstractStopeFeatureShape3D {

	/**
	 * countBolts, beginX and beginY remember the total and start point used for the last rebuild.
	 */
	private int countBolts = 0;
	/**
	 * This is the number of circles to lay out: 20 when the feature has any bolts, 0 otherwise.
	 */
	private int wellsCount = 20;
	private double beginX = 0;
	private double beginY = 0;
	private Set<Circle3DShape> cirles = new HashSet<>();

	public ExcavationRoofBoltingStopeFeatureShape3D(RoofBoltingStopeFeature feature, IMappings mappings) {
		super(new Point(0, 0), mappings);
		Color transparetnGrey = new Color(0.8f, 0.8f, 0.8f, 0.6f);
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(() -> {
			int temp = feature.getCompletedBoltsCount() + feature.getRemainingBoltsCount();
			// Without a polyline and first segment no rebuild happens, but the state check below
			// still runs.
			if (feature.getPolyline() != null && feature.getPolyline().getFirstSegment() != null) {
				Segment seg = feature.getPolyline().getFirstSegment();
				Point b = seg.getBeginPoint();
				// rebuild the bolt circles when the bolt count or the feature start changes
				if (temp != countBolts || beginX != b.getX() || beginY != b.getY()) {
					countBolts = temp;
					beginX = b.getX();
					beginY = b.getY();
					// the previous bolt circles give way to the new ones
					getShapes().stream().filter(shape -> shape instanceof Circle3DShape).toList().forEach(this::removeShape);
					cirles.clear();
					// This local shadows the field. It holds the total bolt count, forced to at
					// least 1 so it can serve as a divisor, while the field sets how many circles
					// are placed.
					int wellsCount = feature.getCompletedBoltsCount() + feature.getRemainingBoltsCount();
					if (wellsCount == 0)
						this.wellsCount = 0;
					else
						this.wellsCount = 20;
					if(wellsCount == 0)
						wellsCount = 1;
					double tempWellsCount = wellsCount;
					Point vec = seg.getEndPoint().minus(seg.getBeginPoint());
					List<Point3D> coords = LWJGLUtils.distributionPointsOnHorizontalArea(vec, this.wellsCount, 0.3,
							featureWidth, feature.getPolyline().getLength());
					for (Point3D p : coords) {
						// Each circle sits at the segment start plus the point offset. It is
						// raised by the point's Z plus featureHeight above the path's source Z.
						Circle3DShape circle = new Circle3DShape(() -> {return true;}, () -> {
							return new Point(seg.getBeginPoint().getX() + p.getX(), seg.getBeginPoint().getY() + p.getY());
						}, () -> 0.3, 
								() -> transparetnGrey, () -> 0.05, 
								() -> Color.blue, () -> 1.0,
								() -> p.getZ() + featureHeight + feature.getMiningFront().getPath().getSourceZ());
						circle.withInsideHeight(() -> {
							// For example, 4 of 8 bolts done gives 0.5. At 8 of 8 the circle joins
							// cirles and then reports 1.0 until the next rebuild clears the set.
							double g = (double) feature.getCompletedBoltsCount() / tempWellsCount;
							if (g == 1.0)
								cirles.add(circle);
							return cirles.contains(circle) ? 1.0 : g;
						});
						addShape(circle);
					}
				}
			}
			// Unlike the base helper, only the state is checked, not the mining front's
			// availability.
			if (feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
				return true;
			else
				return false;
		}, () -> feature.getPolyline(),
				() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature),0), () -> featureWidth,
				() -> AbstractShape.ArrowPresence.NONE, () -> 5.0));
		polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()));
		polylineShape3D.withHeight(() -> featureHeight);
		polylineShape3D.withCullFace(() -> false);
		addShape(polylineShape3D);
	}
}
