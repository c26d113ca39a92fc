/*
 * Draws the whole stope: a translucent bottom slab along the full mining front, then a solid block
 * and a translucent contour for each cleaning section. A solid block shows only while the
 * control's current index is below that section's index, so blocks vanish as cleaning moves
 * forward, while the contours stay visible.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;

public class CompositeRockSectionFeatureShape3D extends CompositeAbstractShape3D{
	
	public CompositeRockSectionFeatureShape3D(RockSectionStopeFeature feature, IMappings mappings) {
		super(feature, mappings);
		
		double lengthStope = feature.getMiningFront().getPolyline().getLength();
		
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
			 	() -> feature.getMiningFront().isAvailable(),
			 	() -> feature.getMiningFront().getPolyline(),
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.7),
						() -> widthBottomPartStope,	
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 5d));
					polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(0));
					polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getMiningFront().getPolyline().getLength()));
					polylineShape3D.withHeight(() -> heightBottomPartStope);
					this.addShape(polylineShape3D);
					
		// Running sum of section polyline lengths, used to place each section's Z back from the
		// front's end.
		double absoluteOffset = 0d;
		for(int i = 0; i < feature.getSections().size(); i++) {
			
			int index = i;
			
			CleaningSection cleaningSection = feature.getSections().get(i);
			// The polyline and height are fixed here, unlike the base class suppliers, which
			// follow the current index.
			Polyline poly = getPolylineCurrentSection(cleaningSection);
			
			// Snapshot of the running sum, since the lambdas need an effectively final value.
			double temp = absoluteOffset;
			
			double height = getHeightCurrentSection(cleaningSection);
			
			polylineShape3D = new PolylineShape3D(new PolylineShape(
							() -> compositeFeature.getCurrentSectionIndex() < index,
							() -> poly,
						() -> mappings.miningFrontFeaturesToColors().apply(feature),
						() -> widthStope,	
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 0d));
					// Z steps back from the front end by the lengths so far. With a front 100 long
					// and sections 9.5 long, section 0 spans 90.5 to 100 and section 1 spans 81 to
					// 90.5.
					polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(lengthStope - temp - poly.getLength()) + heightBottomPartStope);
					polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(lengthStope - temp) + heightBottomPartStope);
					polylineShape3D.withHeight(() -> height);
					this.addShape(polylineShape3D);
					
			// The contour is visible on every draw, and is 0.2 narrower and 0.5 lower than the
			// solid block.
			polylineShape3D = new PolylineShape3D(new PolylineShape(
							() -> true,
							() -> poly,
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.7),
						() -> widthContourStope,	
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 00d));
					polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(lengthStope - temp - poly.getLength()) + heightBottomPartStope);
					polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(lengthStope - temp)+ heightBottomPartStope);
					polylineShape3D.withHeight(() -> height - 0.5d);
					this.addShape(polylineShape3D);
					
			absoluteOffset += poly.getLength();
		}
	}

}
