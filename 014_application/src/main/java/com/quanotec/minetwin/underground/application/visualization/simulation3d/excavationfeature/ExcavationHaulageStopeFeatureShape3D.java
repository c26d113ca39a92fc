/*
 * Draws a haulage stope feature as two consecutive bands that split its polyline by the bunker's
 * fill. A grey band covers the unfilled share from the start, then a band in the feature's mapped
 * colour covers the filled share up to the end. Both the split point on the polyline and the
 * matching Z on the path are recomputed from the bunker whenever the suppliers run.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.utils.Colors;

public class ExcavationHaulageStopeFeatureShape3D extends ExcavationAbstractStopeFeatureShape3D  {
	
	/**
	 * The feature is kept in a field so getRelativeOffsetCapacityBunker can read it when the Z
	 * suppliers call it.
	 */
	private HaulageStopeFeature feature;

	public ExcavationHaulageStopeFeatureShape3D(HaulageStopeFeature feature, IMappings mappings) {
		 super(new Point(0, 0), mappings);
		 this.feature = feature;
		 PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
				() -> {
					return feature.getMiningFront().isAvailable();
				}, () -> {
					Polyline poly = feature.getPolyline();
					double length = poly.getLength();
					// A zero-capacity bunker is treated as no fill, so the grey band spans the
					// whole polyline and the division below is skipped.
					if(feature.getBunker().getCapacity() == 0) {
						return poly.getSubPolylineByAbsoluteOffsets(0,
								length);
					}
					// For example, length 40, capacity 10 and contents 2.5 give 40 - 40 * 0.25 =
					// 30, so this band covers 0 to 30.
					return poly.getSubPolylineByAbsoluteOffsets(0,
							(length)- length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()));
					}, 
						() -> Colors.addTransparency(Colors.lightGrey, 0.0),
						() -> featureWidth, 
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 5.0));
		polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
		// This uses the path offset of the split, so this band's end height matches the filled
		// band's begin height.
		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(getRelativeOffsetCapacityBunker()));
		polylineShape3D.withHeight(() -> featureHeight);
		addShape(polylineShape3D);
		
		polylineShape3D = new PolylineShape3D(new PolylineShape(
				() -> {
					return feature.getMiningFront().isAvailable();
				}, () -> {
					Polyline poly = feature.getPolyline();
					double length = poly.getLength();
					if(feature.getBunker().getCapacity() == 0) {
						// With zero capacity the filled band collapses to zero length at the
						// start.
						return poly.getSubPolylineByAbsoluteOffsets(0,	0);
					}
					return poly.getSubPolylineByAbsoluteOffsets((length)- length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()), length);
					}, 
						() -> mappings.miningFrontFeaturesToColors().apply(feature),
						() -> featureWidth, 
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 5.0));
		polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(getRelativeOffsetCapacityBunker()));
		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()));
		polylineShape3D.withHeight(() -> featureHeight);
		addShape(polylineShape3D);
	}
	
	/**
	 * Converts the split point from an offset along the feature polyline into an offset along the
	 * mining front path by adding the feature's begin offset. With begin offset 100 and the
	 * example above, this gives 130. Zero capacity yields the feature's far end.
	 */
	private double getRelativeOffsetCapacityBunker() {
		Polyline poly = feature.getPolyline();
		double length = poly.getLength();
		double res = 0;
		if(feature.getBunker().getCapacity() == 0) {
			res = feature.getBeginOffset() + length;
		} else {
			res = feature.getBeginOffset() + ((length)- length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()));
		}
		return res;
	}	
}
