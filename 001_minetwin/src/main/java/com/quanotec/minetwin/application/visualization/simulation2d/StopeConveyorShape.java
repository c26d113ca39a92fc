/*
 * Draws a conveyor as a light grey base line. Over it, one dark red line is drawn for each of the
 * conveyor's rate records, and its width shows how densely that record's amount lies along its
 * polyline. The replicating group builds these overlays from getRateRecords. getBounds merges the
 * children's bounds, shifted by this shape's point.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.ReplicatingGroupShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.discreterate.Conveyor;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.Material;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;

import java.util.function.Supplier;

public class StopeConveyorShape extends GroupShape {

	public StopeConveyorShape(Conveyor<Material> conveyor) {

		addShape(new PolylineShape(conveyor.getPolyline(), Colors.lightGrey, 4d));
		// Reference density, performance divided by maximum speed. It is computed once here, so
		// later changes to either value do not affect line widths.
		double maxMassPerLengthUnit = conveyor.getPerformance() / conveyor.getMaxSpeed();
		addShape(new ReplicatingGroupShape<>()
			.withElements(() -> conveyor.getRateRecords())
			.withShapeGenerator(rateRecord -> {
				PolylineShape ps = new PolylineShape(
					(Supplier<Polyline>)() -> rateRecord.getPolyline(),
					Colors.darkRed, 1d)
					.withLineWidth(() -> {
						// With reference 2, a record of 100 over length 100 has density 1 and gets
						// width 4 × 1 / 2 = 2. Utils.limit(0.4, ..., 4) bounds the result.
						double massPerLengthUnit = rateRecord.getAmount() / rateRecord.getPolyline().getLength();
						return Utils.limit(0.4, 4d * massPerLengthUnit / maxMassPerLengthUnit, 4d);
					});
				return new GroupShape().withShape(ps);
			})
		);
	}

	@Override
	public Bounds getBounds() {
		Bounds result = super.getBounds().fillMax();
		// Each child's bounds are moved by this shape's point before they widen the result taken
		// from super.getBounds().fillMax().
		for (AbstractShape shape: getShapes()) {
			// replicating groups without replicas are left out of the bounds
			if (shape instanceof ReplicatingGroupShape && ((ReplicatingGroupShape)shape).getShapes().isEmpty()) {
				continue;
			}
			Bounds shapeBounds = shape.getBounds();
			Point shapePoint = getPoint();
			if (result.maxX < shapeBounds.maxX + shapePoint.getX()) result.maxX = shapeBounds.maxX + shapePoint.getX();
			if (result.maxY < shapeBounds.maxY + shapePoint.getY()) result.maxY = shapeBounds.maxY + shapePoint.getY();
			if (result.minX > shapeBounds.minX + shapePoint.getX()) result.minX = shapeBounds.minX + shapePoint.getX();
			if (result.minY > shapeBounds.minY + shapePoint.getY()) result.minY = shapeBounds.minY + shapePoint.getY();
		}
		return result;
	}
}
