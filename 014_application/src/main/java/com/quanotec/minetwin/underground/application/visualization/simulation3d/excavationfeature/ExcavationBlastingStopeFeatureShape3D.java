/*
 * Draws a blasting stope feature as a single band along the feature's polyline. The band uses the
 * colour the mappings give the feature and runs between the path heights at its begin and end
 * offsets.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.excavationfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.utils.Colors;

public class ExcavationBlastingStopeFeatureShape3D extends ExcavationAbstractStopeFeatureShape3D {

	public ExcavationBlastingStopeFeatureShape3D(BlastStopeFeature feature, IMappings mappings) {
		super(new Point(0, 0), mappings);
		PolylineShape3D polylineShape3D = new PolylineShape3D(
				new PolylineShape(() -> {
					// The band is shown whenever the mining front is available. Unlike the base
					// helper, the feature's state is not checked.
					return feature.getMiningFront().isAvailable();
					}, 
						() -> feature.getPolyline(),
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0), 
						() -> featureWidth,
						() -> AbstractShape.ArrowPresence.NONE, 
						() -> 5.0));
		polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()));
		polylineShape3D.withHeight(() -> featureHeight);
		// Face culling is switched off for this band, as it is for the roof-bolting band.
		polylineShape3D.withCullFace(() -> false);
		addShape(polylineShape3D);
	}
}
