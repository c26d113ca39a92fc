/*
 * Shared base for the composite stope 3D views. It places cleaning sections along the mining front
 * polyline and scales their drawn height by section area, using the rock section feature and the
 * front's composite cleaning control. The current-section methods read the control's index on
 * every call, so any shape built on those suppliers moves to the next section as the index
 * changes. Subclasses call the constructor first, then add their own polyline shapes or call
 * createPolylineWithHorizontalCylinders.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation3d.compositefeature;

import com.quanotec.animation.lwjgl3d.LWJGLUtils;
import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.Circle3DShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ProcessingMiningFrontFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class CompositeAbstractShape3D extends GroupShape{
	/**
	 * Fixed sizes read by subclasses. heightBottomPartStope is also added to the path Z of every
	 * overlay, so overlays sit on top of the bottom slab.
	 */
	protected double widthBottomPartStope = 6;
	protected double heightBottomPartStope = 5;
	protected double widthStope = 5;
	protected double widthContourStope = 4.8;
	protected double widthFeature = 5.2;
	protected double maxHeightRockInPixel;
	protected double minHeightRockInPixel;
	protected double differenceBetweenMinAndMaxHeightInPixel;
	protected double maxValueSectionArea;
	protected double minValueSectionArea;
	protected double differenceBetweenMinAndMaxSectinArea;
	protected double gapBetweenSection;
	protected RockSectionStopeFeature rockSectionFeature;
	protected CompositeCleaningControlFeature compositeFeature;
	
	/**
	 * Guards inside the point supplier of createPolylineWithHorizontalCylinders, so the cylinders
	 * and the overlay are each added to the group only once.
	 */
	boolean initializeCylinders = false;
	boolean initializePolyline = false;
	
	private Point point = new Point();
	
	protected IMappings mappings;
	
	
	
	public CompositeAbstractShape3D(RockSectionStopeFeature feature, IMappings mappings) {
		super(() -> new Point(0, 0));
		
		this.mappings = mappings;
		
		rockSectionFeature = feature;
		
		compositeFeature = feature.getMiningFront().getFeature(CompositeCleaningControlFeature.class);
		
		maxHeightRockInPixel = 10d;
		
		minHeightRockInPixel = 2d;
		
		differenceBetweenMinAndMaxHeightInPixel = maxHeightRockInPixel - minHeightRockInPixel;
		
		// The feature needs at least one section here: on an empty stream, max() and min() give an
		// empty OptionalDouble and getAsDouble throws NoSuchElementException. The area range is
		// fixed from the sections present now.
		maxValueSectionArea = feature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).max().getAsDouble();
		
		minValueSectionArea = feature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).min().getAsDouble();
		
		// This is zero when all sections have the same area, and that zero becomes the divisor
		// argument to Utils.zidz.
		differenceBetweenMinAndMaxSectinArea = maxValueSectionArea - minValueSectionArea;

		gapBetweenSection = 0.5d;
	}
	
	public double getHeightCurrentSection() {
		CleaningSection currentSection = rockSectionFeature.getSections().get(compositeFeature.getCurrentSectionIndex());
		return getHeightCurrentSection(currentSection);
	}
	
	/**
	 * With r the value Utils.zidz returns for (max area - this area, area range), the height is 10
	 * - r * 8. So r = 0 gives 10 pixels, r = 0.5 gives 6 and r = 1 gives 2.
	 */
	public double getHeightCurrentSection(CleaningSection currentSection) {
		return maxHeightRockInPixel - Utils.zidz(maxValueSectionArea-currentSection.getSectionArea(), differenceBetweenMinAndMaxSectinArea) * differenceBetweenMinAndMaxHeightInPixel;
	}
	
	public Polyline getPolylineCurrentSection() {
		int i = compositeFeature.getCurrentSectionIndex();
		CleaningSection cleaningSection = rockSectionFeature.getSections().get(i);
		return getPolylineCurrentSection(cleaningSection);
	}
	
	/**
	 * Cuts the section out of the front polyline counting back from its end: section i spans L -
	 * d*(i+1) to L - d*i - gap, with L the front length and d the section's drilling ring offset.
	 * With L = 100, d = 10 and a gap of 0.5, section 0 spans 90 to 99.5 and section 1 spans 80 to
	 * 89.5.
	 */
	public Polyline getPolylineCurrentSection(CleaningSection cleaningSection) {
		int i = rockSectionFeature.getSections().indexOf(cleaningSection);
		double lengthStope = rockSectionFeature.getMiningFront().getPolyline().getLength();
		return rockSectionFeature.getMiningFront().getPolyline().getSubPolylineByAbsoluteOffsets(lengthStope - cleaningSection.getDrillingRingOffset() * (i+1), lengthStope - cleaningSection.getDrillingRingOffset() * i - gapBetweenSection);
	}
	
	/**
	 * Shapes are added lazily from inside the group's point supplier, since the current section
	 * polyline can still have zero length when the view is built. Until it has length, each
	 * evaluation adds nothing and tries again.
	 */
	protected <R extends ProcessingMiningFrontFeature> void createPolylineWithHorizontalCylinders(
			R feature, 
			double wellsCount,
			Function<R,Double> getCompletedWellsCount) {
		
		Color transparetnGrey = new Color(0.8f,0.8f,0.8f,0.5f);
		
		this.withPoint((Supplier<Point>) () -> {
			
			if(!initializeCylinders ) {
				if (getPolylineCurrentSection().getLength() != 0) {
					Segment seg = getPolylineCurrentSection().getFirstSegment();
					Point direction = seg.getEndPoint().minus(seg.getBeginPoint());
					List<Point3D> coords = LWJGLUtils.distributionPointsOnHorizontalArea(direction, 20 , 0.3 , widthFeature, getPolylineCurrentSection().getLength());
					for (Point3D p: coords){
						Circle3DShape circle = new Circle3DShape(
								() -> feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
								() -> {	
											// Recomputed on each draw from the current section, so
											// the cylinder follows the section when the index
											// moves. A null first segment puts it at the origin.
											Segment s = getPolylineCurrentSection().getFirstSegment();
											if(s != null) {
												return new Point(s.getBeginPoint().getX() + p.getX(), s.getBeginPoint().getY() + p.getY());
											}	else {
												return new Point();
											}
								},
									() -> 0.3,
									() -> transparetnGrey,
									() -> 0.05,
									() -> Color.blue,
									() -> 1.0,
									() -> p.getZ() + heightBottomPartStope + feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()));
						// Fill is the supplied count divided by wellsCount in double arithmetic,
						// so 3 of 12 wells gives 0.25. A zero wellsCount yields NaN or infinity
						// rather than an exception.
						circle.withInsideHeight(() -> (double)getCompletedWellsCount.apply(feature) / wellsCount);	
						this.addShape(circle);	
					}
					initializeCylinders = true;					
				}
			}
			if (initializeCylinders
					&& !initializePolyline
					) {
				PolylineShape3D polylineShape3D = new PolylineShape3D(new PolylineShape(
						 () -> feature.getMiningFront().isAvailable() 
						 && feature.currentState() != ActiveMiningFrontFeature.State.INACTIVE,
						 () -> getPolylineCurrentSection(),
						 () -> Colors.addTransparency(mappings.miningFrontFeaturesToColors().apply(feature), 0.6),
						 () -> widthFeature,	
						 () -> AbstractShape.ArrowPresence.NONE,
						 () -> 6d));
					polylineShape3D.withBeginZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getBeginOffset()) + heightBottomPartStope);
					polylineShape3D.withEndZ(() -> feature.getMiningFront().getPath().getZAtOffset(feature.getEndOffset()) + heightBottomPartStope);
					polylineShape3D.withHeight(() -> getHeightCurrentSection());
					this.addShape(polylineShape3D);
				initializePolyline = true;	
			}
			return point;
		});
	}
	
	
}
