/*
 * Draws one car of a rail car train as two nested rounded rectangles sized from the car's slice of
 * the train's current animation polyline. The outer group sits at the origin. An inner group is
 * placed by pointSupplier and turned by Math.PI minus angleSupplier. Inside that group, a body and
 * a load area colored by fill state are sized from the slice length each time their suppliers run.
 * The scale converter stores the scale it receives in currentScaleMap, which the size suppliers
 * pass to ScaleMapping.getScaleCar. The rectangles show only while detailedAnimation returns true.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.ScaleMapping;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class RailCarShape extends GroupShape {
	/**
	 * Shared by every rail car shape and read on each converter call; it multiplies the scale that
	 * the converter returns.
	 */
	public static double sizeScale = 1.0;
	private RailCarsEquipment railCarsEquipment;
	private int carIndex;
	private Color orange = new Color(213, 144, 103);
	/**
	 * Last scale seen by the converter; it stays 0 until the converter first runs, so earlier size
	 * computations use ScaleMapping.getScaleCar(0).
	 */
	private double currentScaleMap = 0;
	/**
	 * Floor for the first rectangle dimension, so a car slice shorter than 13 still gets an extent
	 * of 13 before car scaling.
	 */
	private final double MIN_CAR_WIDTH = 13;

	public RailCarShape(RailCarsEquipment railCarsEquipment, int carIndex,  Supplier<Boolean> detailedAnimation,
			Supplier<Point> pointSupplier, Supplier<Double> angleSupplier) {
		super(() -> new Point(0, 0));
		this.railCarsEquipment = railCarsEquipment;
		this.carIndex = carIndex;
		GroupShape gr = new GroupShape(() -> pointSupplier.get());
		gr.withRotationAngle(() -> Math.PI - angleSupplier.get());
		GroupShape internalGroupShape = new GroupShape(() -> new Point(0, 0));
		

		
		// The body is centered on x and spans y from 0.05 to 0.95 of the slice length; for length
		// 20 at car scale 1 it is 20 by 18, placed at (-10, 1).
		EquipmentShape.withRoundedRectangleShape(internalGroupShape, () -> true, () -> new Point(-Math.max(MIN_CAR_WIDTH, getActualAnimationLength(railCarsEquipment, carIndex)) / 2d * 1.0 * ScaleMapping.getScaleCar(currentScaleMap),
				 getActualAnimationLength(railCarsEquipment, carIndex) / 2d * (1 - 0.9)), () -> Math.max(MIN_CAR_WIDTH, getActualAnimationLength(railCarsEquipment, carIndex)) * 1.0 * ScaleMapping.getScaleCar(currentScaleMap),
				 () -> getActualAnimationLength(railCarsEquipment, carIndex) * 0.9, 
				() -> .3, () -> orange.darker(), () -> orange, () -> 1.0);
		// The load area takes 0.8 of the body's x extent and y from 0.2 to 0.8 of the length, so
		// it is centered inside the body; for length 20 it is 16 by 12 at (-8, 4).
		EquipmentShape.withRoundedRectangleShape(internalGroupShape, () -> true, () -> new Point( -Math.max(MIN_CAR_WIDTH, getActualAnimationLength(railCarsEquipment, carIndex)) / 2d * 0.8 * ScaleMapping.getScaleCar(currentScaleMap), getActualAnimationLength(railCarsEquipment, carIndex) / 2d * 0.4),
				() -> Math.max(MIN_CAR_WIDTH, getActualAnimationLength(railCarsEquipment, carIndex)) * 0.8 * ScaleMapping.getScaleCar(currentScaleMap), 
				() -> getActualAnimationLength(railCarsEquipment, carIndex) * 0.6, 
				() -> 0.0, () -> null,  () -> getFullColor(railCarsEquipment, carIndex), () -> 1.0);

		 // Storing the scale is a side effect that the size suppliers above depend on.
		 internalGroupShape.withScaleConverter((scale, d) -> {
		 currentScaleMap = scale;
		 return scale * sizeScale; });

		gr.withShape(internalGroupShape);
		
		internalGroupShape.withVisibility(detailedAnimation);
		this.withShape(gr);
	}

	/**
	 * Every size in the constructor is derived from this length.
	 */
	public double getActualAnimationLength(RailCarsEquipment railCarsEquipment, int carIndex) {
		return getActualAnimationSegment(railCarsEquipment, carIndex).getLength();
	}

	public Segment getActualAnimationSegment(RailCarsEquipment railCarsEquipment, int carIndex) {
		return getAnimationSegment(railCarsEquipment, carIndex).minus(getAnimationSegment(railCarsEquipment, carIndex).getEndPoint());
	}

	protected Color getFullColor(RailCarsEquipment railCarsEquipment, int carIndex) {
		// The value of Utils.zidz for the bunker's animation contents and the car capacity is
		// rounded up, and cars with a lower index are shown full; a value of 2.5 becomes 3, so
		// cars 0, 1 and 2 are full.
		return Math.ceil(Utils.zidz(railCarsEquipment.getBunker().getAnimationContentsAmount(), railCarsEquipment.getRailCarCapacity())) > carIndex ? ColorScheme.full_rail_car : ColorScheme.empthy_rail_car;
	}
	
	public double getBeginOffset(RailCarsEquipment railCarsEquipment, int carIndex) {
		// Cars lie end to end from offset 0; with car length 12, car 2 spans offsets 24 to 36.
		return railCarsEquipment.getCarLength() * carIndex;
	}

	public double getEndOffset(RailCarsEquipment railCarsEquipment, int carIndex) {
		return getBeginOffset(railCarsEquipment, carIndex) + railCarsEquipment.getCarLength();
	}

	/**
	 * Offsets are measured on the reversed polyline, so car 0 starts at the original polyline's
	 * last point, and the end offset is capped at the polyline length. The result runs from the
	 * slice's last point back to its first. A null equipment, polyline, reversal or slice gives
	 * the segment at infinity.
	 */
	public Segment getAnimationSegment(RailCarsEquipment railCarsEquipment, int carIndex) {
		if (railCarsEquipment != null) {
			Polyline polyline = railCarsEquipment.getLongAgent().getCurrentAnimationPolyline();
			if (polyline != null) {
				Polyline p = polyline.getReversed();
				if (p != null) {
					p = p.getSubPolylineByAbsoluteOffsets(getBeginOffset(railCarsEquipment, carIndex),
							Math.min(getEndOffset(railCarsEquipment, carIndex), p.getLength()));
					if (p != null)
						return new Segment(p.getLastPoint(), p.getFirstPoint());
				}

			}
		}
		// no current position: a segment placed at infinity
		return new Segment(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY);
	}

	public int getCarIndex() {
		return carIndex;
	}

    public RailCarsEquipment getRailCarsEquipment() {
        return railCarsEquipment;
    }
}
