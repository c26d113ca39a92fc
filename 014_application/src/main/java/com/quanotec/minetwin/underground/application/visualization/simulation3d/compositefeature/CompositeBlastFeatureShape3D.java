/*
 * Draws a blasting feature as one overlay on the current cleaning section. It is built from the
 * mining front's rock section feature, so it uses the same section placement and height rules as
 * the other composite views.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;

public class CompositeBlastFeatureShape3D extends  CompositeAbstractShape3D{
	
	public CompositeBlastFeatureShape3D(BlastStopeFeature feature, IMappings mappings) {
		// The mining front must hold a RockSectionStopeFeature with at least one section, because
		// the base constructor reads its sections.
		super(feature.getMiningFront().getFeature(RockSectionStopeFeature.class), mappings);

		// Visible only while the front is available and the feature is not INACTIVE. The mapped
		// feature color is passed with a transparency argument of 0.0.
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
				() -> feature.getMiningFront().isAvailable() 
				&& feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
				() -> getPolylineCurrentSection(),
				() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0),
				() -> widthFeature,	
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 6d));
			polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
			polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
			polylineShape3D.withHeight(() -> getHeightCurrentSection());
			this.addShape(polylineShape3D);	
	}
	
}
