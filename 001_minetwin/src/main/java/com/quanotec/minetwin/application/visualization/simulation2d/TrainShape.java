/*
 * Draws a rail-car train in the 2D simulation view in two forms, chosen by the detailedAnimation
 * supplier: per-car RailCarShapes with a red head marker and a blue tail marker, or, when detailed
 * animation is off, a stack of polylines along the train's current animation path. The constructor
 * swaps the base point supplier for one that calls fillCarsPositions before returning the origin,
 * so car positions are recomputed whenever the group's point is asked for. Car shapes and markers
 * show only while isTrainVisible holds; the polyline layers follow only the detailedAnimation
 * flag.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.application.visualization.ScaleMapping;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class TrainShape extends AbstractTrainShape {

	private Color orange = new Color(0xD5, 0x90, 0x67);
	boolean headTailFlag = false;

	public TrainShape(RailCarsEquipment railCarsEquipment, Supplier<Boolean> detailedAnimation) {
		super(railCarsEquipment, () -> new Point(0, 0));
		// The point is always the origin; this supplier exists for its side effect of refreshing
		// the car positions that getCarPosition reads.
		withPoint(() -> {
			fillCarsPositions();
			return new Point(0, 0);
		});
		// Set before the two builders below, which read it for the car count and inside their
		// suppliers.
		this.railCarsEquipment = railCarsEquipment;
		createRailCarShapes(detailedAnimation);
		createTrainPolyline(detailedAnimation);
	}

	protected void createTrainPolyline(Supplier<Boolean> detailedAnimation) {
		// Widths 13, 9 and 7 give a dark orange edge, an orange band and an empty-car core; the
		// fourth polyline draws the loaded part over that core.
		addShape(new PolylineShape(() -> !detailedAnimation.get(), 
				this::getTrainPolyline, 
				() -> orange.darker(), 
				() -> 13D, 
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 5.0
				));
		addShape(new PolylineShape(() -> !detailedAnimation.get(), 
				this::getTrainPolyline, 
				() -> orange, 
				() -> 9D, 
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 5.0
				));
		addShape(new PolylineShape(() -> !detailedAnimation.get(), 
				this::getTrainPolyline, 
				() -> ColorScheme.empthy_rail_car, 
				() -> 7D, 
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 5.0
				));
		addShape(new PolylineShape(() -> !detailedAnimation.get(), 
				() -> {
					Polyline polyline = getTrainPolyline();
					double filledPart = Utils.zidz(railCarsEquipment.getBunker().getAnimationContentsAmount(), 
							railCarsEquipment.getBunker().getCapacity());
					// Clamped to the path length: a train of length 100 with its bunker half full
					// gives offsets 0 to 50, but a path only 40 long stops at 40.
					return polyline.getSubPolylineByAbsoluteOffsets(0, Math.min(polyline.getLength(), 
							railCarsEquipment.getLength() * filledPart));
				}, 
				() -> ColorScheme.full_rail_car, 
				() -> 7D,
				() -> AbstractShape.ArrowPresence.NONE,
				() -> 5.0
				));
	}

	protected void createRailCarShapes(Supplier<Boolean> detailedAnimation) {
		for (int i = 0; i < railCarsEquipment.getCarsCount(); i++) {
			// Copied to an effectively final local so each car's suppliers keep their own index;
			// the z coordinate of the car position is dropped.
			final int index = i;
			Supplier<Point> pointSupplier = () -> {
				Pair<Point3D, Double> point3d = getCarPosition(index);
				return new Point(point3d.first.getX(), point3d.first.getY());
			};
			Supplier<Double> angleSupplier = () -> getCarPosition(index).second;
			withShape(
				new RailCarShape(railCarsEquipment, i, detailedAnimation, pointSupplier, angleSupplier)
					.withVisibility(() -> isTrainVisible()));
		}
		withShape(new CircleShape(
				() -> railCarsEquipment.getLongAgent().getCurrentHeadAnimationPoint(), 
				() -> 8.0, 
				() -> Colors.RED, 
				() -> 4.0, 
				() -> ColorScheme.empthy_rail_car)
				.withVisibility(() -> isTrainVisible())
				.withScaleConverter((d, v) -> ScaleMapping.getScaleTrain(d)));
		withShape(new CircleShape(
				() -> railCarsEquipment.getLongAgent().getCurrentTailAnimationPoint(), 
				() -> 8.0, 
				() -> Colors.BLUE, 
				() -> 4.0, 
				() -> ColorScheme.empthy_rail_car)
				.withVisibility(() -> isTrainVisible())
				.withScaleConverter((d, v) -> ScaleMapping.getScaleTrain(d)));	
	}

	protected boolean isTrainVisible() {
		if (railCarsEquipment != null && railCarsEquipment.getLongAgent().isInGraph()) {
			return true;
		}
		return false;
	}

	protected Polyline getTrainPolyline() {
		return railCarsEquipment.getLongAgent().getCurrentAnimationPolyline();
	}

}
