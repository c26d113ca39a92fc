/*
 * Shows a haulage feature as the current cleaning section split at a boundary set by how full the
 * feature's bunker is. From the section start to the boundary the section uses the feature's
 * color, and past it light grey. Both parts read the bunker on every draw and use
 * getRelativeOffsetByCapacityBunker for the Z where they meet, so the split moves as the bunker
 * fills or empties.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Colors;

import java.awt.Color;

public class CompositeHaulageFeatureShape3D extends CompositeAbstractShape3D {

	/**
	 * Kept for getRelativeOffsetByCapacityBunker, which the Z suppliers call after construction.
	 */
	private HaulageStopeFeature feature;
	
	public CompositeHaulageFeatureShape3D(HaulageStopeFeature feature, IMappings mappings) {
		super(
				feature.getMiningFront().getFeature(RockSectionStopeFeature.class), 
				mappings);
		this.feature = feature;
		
		PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
		 		() -> feature.getMiningFront().isAvailable() 
				&& feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
		 		() -> {
		 			Polyline poly = getPolylineCurrentSection();
		 			double length = poly.getLength();
		 			// A zero capacity skips the division and shows the whole section in grey. For
		 			// example, a section 10 long with the bunker a quarter full gives grey from
		 			// 2.5 to 10.
		 			if(feature.getBunker().getCapacity() == 0) {
		 				return poly;
		 			} else {
		 				return poly.getSubPolylineByAbsoluteOffsets(length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()), length);
		 			}
		 		},
		 		() -> Colors.addTransparency(Colors.lightGrey, 0.5),
		 		() -> widthFeature,	
		 		() -> AbstractShape.ArrowPresence.NONE,
		 		() -> 6d));
		 		// Begins at the boundary Z so the grey part joins the colored part.
		 		polylineShape3D.withBeginZ(() -> {
		 			return getRelativeOffsetByCapacityBunker();
		 			
		 		});
		 		polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
		 		polylineShape3D.withHeight(() -> getHeightCurrentSection());
		 		
		 		this.addShape(polylineShape3D);
	
	 		polylineShape3D = new PolylineShape3D(new PolylineShape(
	 				() -> feature.getMiningFront().isAvailable() 
					&& feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
			 		() -> {
			 			Polyline poly = getPolylineCurrentSection();
			 			double length = poly.getLength();
			 			if(feature.getBunker().getCapacity() == 0) {
			 				return poly;
			 			} else {
			 				// The colored part runs from the section start to the boundary. With
			 				// zero capacity it is also the whole section, so both parts cover the
			 				// same stretch.
			 				return poly.getSubPolylineByAbsoluteOffsets(0, length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity()));
			 			}
			 		},
						() -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.0),
						() -> widthFeature,	
						() -> AbstractShape.ArrowPresence.NONE,
						() -> 6d));
			polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
			polylineShape3D.withEndZ(() -> {
				return getRelativeOffsetByCapacityBunker();

				
	 		});
			polylineShape3D.withHeight(() -> getHeightCurrentSection());
			this.addShape(polylineShape3D);
		}
		
		/**
		 * Z of the fill boundary: the feature's begin offset plus the filled share of the current
		 * section length, looked up on the front path and raised by the slab height. With a begin
		 * offset of 40, a section 10 long and a half full bunker, the path is sampled at 45. A
		 * zero capacity samples at the begin offset.
		 */
		private double getRelativeOffsetByCapacityBunker() {
			Polyline poly = getPolylineCurrentSection();
			double length = poly.getLength();
			double res = 0d;
			if(feature.getBunker().getCapacity() == 0) {
				res = feature.getBeginOffset();
			} else {
				res = feature.getBeginOffset() + length * (feature.getBunker().getAnimationContentsAmount() / feature.getBunker().getCapacity());
	 		}
			return feature.getMiningFront().getPath().getZAtOffset(res) + heightBottomPartStope;
		}
	}
