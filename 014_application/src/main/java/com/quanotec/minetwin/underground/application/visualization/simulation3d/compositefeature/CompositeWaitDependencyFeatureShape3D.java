/*
 * Draws a wait-dependency feature as one overlay on the current cleaning section, placed through
 * the mining front's rock section feature.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;

public class CompositeWaitDependencyFeatureShape3D extends CompositeAbstractShape3D{

	
	public CompositeWaitDependencyFeatureShape3D(WaitDependencyFeature feature, IMappings mappings) {
		super(feature.getMiningFront().getFeature(RockSectionStopeFeature.class), mappings);
		
		// The end Z values come from this feature's offsets, not from the wait feature, so the
		// mining front must also hold a vertical sectional drilling feature. It is looked up once
		// and reused by both Z suppliers.
		VerticalSectionalDrillingStopeFeature verfeature = feature.getMiningFront().getFeature(VerticalSectionalDrillingStopeFeature.class);
		
		// Visible only while the front is available and the wait feature's own state is not
		// INACTIVE.
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
				() -> feature.getMiningFront().isAvailable() 
					&& feature.currentState() != WaitDependencyFeature.State.INACTIVE,
					() -> getPolylineCurrentSection(),
				() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0),
				() -> widthFeature,	
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 6d));
			polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(verfeature.getBeginOffset()) + heightBottomPartStope);
			polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(verfeature.getEndOffset()) + heightBottomPartStope);
			// Height follows the current section's area, as in the other composite overlays.
			polylineShape3D.withHeight(() -> getHeightCurrentSection());
			this.addShape(polylineShape3D);	
	}
}
