/*
 * Builds a group of 3D shapes for a stope feature of a mining front. Subclasses either add their
 * own polyline bands or call createPolylineWithVerticalCylinders, which adds one band along the
 * feature plus a grid of small cylinders. All geometry, heights and colours are passed as
 * suppliers, so they are re-read from the live feature rather than fixed at construction. The
 * cylinders share the visibleCylinders map with the band's first supplier, which updates their
 * flags each time it runs.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.animation.lwjgl3d.LWJGLUtils;
import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.Cylinder3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ExcavationAbstractStopeFeatureShape3D extends GroupShape {

	protected double stopeWidth = 6;
	protected double stopeHeight = 5;
	/**
	 * These are derived once when the object is built, giving 6.2 by 5.2 and the translucent sizes
	 * 5.8 by 4.8. Changing stopeWidth or stopeHeight later does not update them.
	 */
	protected double featureWidth = stopeWidth + 0.2;
	protected double featureHeight = stopeHeight + 0.2;
	protected double stopeWidthTransparent = stopeWidth - 0.2;
	protected double stopeHeightTransparent = stopeHeight - 0.2;
	protected int countAnkers = 56;
	/**
	 * The map keeps insertion order, so proportional marking turns on cylinders in the order they
	 * were created.
	 */
	private Map<Cylinder3DShape, Boolean> visibleCylinders = new LinkedHashMap<Cylinder3DShape, Boolean>();
	protected IMappings mappings;

	public ExcavationAbstractStopeFeatureShape3D(Point p, IMappings mappings) {
		// The group is anchored at the fixed point p, and every subclass shown passes (0, 0).
		super(() -> p);
		this.mappings = mappings;
	}

	protected <R extends ProcessingMiningFrontFeature> void createPolylineWithVerticalCylinders(R feature, double wellsCount, Function<R, Double> getCompletedWellsCount) {
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(() -> {
			// mark cylinders as visible in proportion to the completed wells
			double countVisibleCylinders = getCompletedWellsCount.apply(feature) / wellsCount * countAnkers;
			for (Cylinder3DShape cylinder : visibleCylinders.keySet()) {
				if (countVisibleCylinders > 0) {
					visibleCylinders.put(cylinder, true);
					countVisibleCylinders--;
				}
			}
			if (feature.getMiningFront().isAvailable() && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
				return true;
			else
				return false;
			}, () -> feature.getPolyline(),
				() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature),0), () -> featureWidth,
				() -> AbstractShape.ArrowPresence.NONE, () -> 5.0));
		// The Z at each end follows the mining front's path at the feature's begin and end
		// offsets, so the band slopes with the path.
		polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()));
		polylineShape3D.withHeight(() -> featureHeight);
		addShape(polylineShape3D);
		
		Color transparetnGrey = new Color(0.8f, 0.8f, 0.8f, 1f);
		Segment seg = feature.getMiningFront().getPolyline().getFirstSegment();
		Point direction = seg.getEndPoint().minus(seg.getBeginPoint());
		Point normalizeDirection = new Point(direction.getX() / seg.getLength(),
				direction.getY() / seg.getLength());
		// This spreads countAnkers points over an area 3% smaller than the feature cross-section,
		// for example 6.2 * 0.97 = 6.014 by 5.2 * 0.97 = 5.044. The unnormalised direction is
		// passed here, while the normalised one sizes the cylinders below.
		List<Point3D> coords = LWJGLUtils.distributionPointsOnArea(direction, 
				countAnkers, 0.3, featureWidth - featureWidth * 0.03, featureHeight - featureHeight * 0.03);
		for (Point3D point : coords) {
			// Each cylinder is a 0.2-long segment centred on the feature's current first point
			// plus the point offset. It runs 0.1 either way along the front direction and has the
			// same Z at both ends.
			Cylinder3DShape cylinder = new Cylinder3DShape(
					() -> (feature.getMiningFront().isAvailable()
							&& feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE),
					() -> {
						Point startPoint = feature.getPolyline().getPoints().get(0);
						return new Polyline(
								new Point(
										startPoint.getX() + point.getX() - normalizeDirection.getX() * 0.1,
										startPoint.getY() + point.getY() - normalizeDirection.getY() * 0.1),
								new Point(startPoint.getX() + point.getX() + normalizeDirection.getX() * 0.1,
										startPoint.getY() + point.getY() + normalizeDirection.getY() * 0.1));
					}, 
					() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset())
							+ point.getZ(),
					() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset())
							+ point.getZ());
			cylinder.withFillColor(Color.blue);
			cylinder.withLineColor(transparetnGrey);
			cylinder.withLineWidth(0.04);
			cylinder.withDiametr(0.2);
			// This reads the cylinder's entry in visibleCylinders, which the put below adds. A
			// missing key would unbox null.
			cylinder.withVisibilityInsidePart(() -> visibleCylinders.get(cylinder) && feature.getMiningFront().isAvailable()
					&& feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE);
			visibleCylinders.put(cylinder, false);
			addShape(cylinder);
		}
	}
}
