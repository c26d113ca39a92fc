/*
 * Builds a conveyor's 2D picture as a group of layers added in a fixed order: two strokes along
 * the conveyor path, then one dark red line per rate record, then a pair of triangles at each
 * connected input. Geometry, colours and widths are passed as suppliers and method references
 * rather than fixed values. getBounds combines the bounds of the children that have something to
 * draw, offset by the group's point.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolygonShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.ReplicatingGroupShape;
import com.quanotec.animation.util.Bounds;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.core.conveyor.ConveyorStatsFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ConveyorShape extends GroupShape implements IAdjustableShape {

    public ConveyorShape(Conveyor conveyor) {
        drawPolylineShape(conveyor);

        // Reference density used to scale line widths, fixed once at construction: performance
        // divided by maximum speed, e.g. 1000 / 5 = 200.
        double maxMassPerLengthUnit = conveyor.getInternalConveyor().getPerformance() /
                conveyor.getInternalConveyor().getMaxSpeed();

        //Draw observable rate records
        addShape(new ReplicatingGroupShape<>()
                .withElements(() -> conveyor.getInternalConveyor().getRateRecords())
                .withShapeGenerator(rateRecord -> {
                    // One line per rate record along that record's polyline, with a width derived
                    // from how densely its amount fills that length.
                    PolylineShape ps = new PolylineShape(rateRecord::getPolyline, Colors.darkRed, 1).
                            withLineWidth(() -> {
                                //Mass per length unit
                                //Let's assume the conveyor is filled with a continuous stream of material
                                double massPerLengthUnit = rateRecord.getAmount() / rateRecord.getPolyline().getLength();
                                // The density ratio is multiplied by 4, and 0.4 and 4 are passed
                                // to Utils.limit as bounds; e.g. amount 100 over length 1 is 100,
                                // and 4 * 100 / 200 = 2.
                                return Utils.limit(0.4, 4 * massPerLengthUnit / maxMassPerLengthUnit, 4);
                            });

                    return new GroupShape().withShape(ps);
                }));

        //Draw markers at connected inputs, highlighted when the input is blocked by overflow
        addShape(new ReplicatingGroupShape<>()
                .withElements(() -> conveyor.getInputConnectionDescriptors().stream().filter(cd -> cd.isConnected()).toList())
                .withShapeGenerator(inputConnection -> {
                    Point inputConnectionPoint = inputConnection.getConnectionPoint();
                    // Red only when an overflow record exists and its blocked equipment is this
                    // very input object (reference equality); the null check must come first so
                    // the second call is safe.
                    Color color = (conveyor.getFeature(ConveyorStatsFeature.class).getCurrentOverflowRecord() != null
                            && conveyor.getFeature(ConveyorStatsFeature.class).getCurrentOverflowRecord().getBlockedEquipment() == inputConnection.getConnectedInput())
                            ? Colors.RED
                            : Colors.darkRed;
                    // First triangle: apex at the connection point and base 3 units toward
                    // negative y, 4 wide; repeating the first point closes the outline.
                    List<Point> points1 = new ArrayList<>();
                    points1.add(inputConnectionPoint);
                    points1.add(inputConnectionPoint.plus(new Point(-2, -3)));
                    points1.add(inputConnectionPoint.plus(new Point(2, -3)));
                    points1.add(inputConnectionPoint);
                    PolygonShape cs1 = new PolygonShape(points1);
                    cs1.withFillColor(color);
                    cs1.withLineColor(color);

                    // Mirror of the first triangle toward positive y, so the two meet at the
                    // connection point.
                    List<Point> points2 = new ArrayList<>();
                    points2.add(inputConnectionPoint);
                    points2.add(inputConnectionPoint.plus(new Point(-2, 3)));
                    points2.add(inputConnectionPoint.plus(new Point(2, 3)));
                    points2.add(inputConnectionPoint);
                    PolygonShape cs2 = new PolygonShape(points2);
                    cs2.withFillColor(color);
                    cs2.withLineColor(color);

                    return new GroupShape().withShape(cs1).withShape(cs2);
                }));
    }

    /**
     * Protected so subclasses can replace the path strokes. The first stroke is 8 wide,
     * translucent red while the conveyor is stopped and transparent otherwise; the 4-wide light
     * grey stroke is added after it. Both carry forward arrows.
     */
    protected void drawPolylineShape(Conveyor conveyor) {
        addShape(new PolylineShape(conveyor::getPolyline,
                () -> conveyor.isStopped() ? Colors.addTransparency(Color.RED, 0.8) : Colors.transparent,
                8)
                .withArrows(AbstractShape.ArrowPresence.FORWARD)
                .withArrowSize(7));
        addShape(new PolylineShape(conveyor::getPolyline,
                () -> Colors.lightGrey,
                4)
                .withArrows(AbstractShape.ArrowPresence.FORWARD)
                .withArrowSize(7));
    }

    @Override
    public Bounds getBounds() {
        // The loop below only widens result, so it starts from what fillMax makes of the parent's
        // bounds.
        Bounds result = super.getBounds().fillMax();
        for (AbstractShape shape : getShapes()) {
            // Replicating groups with no generated shapes are skipped, so an empty layer adds
            // nothing to the extent.
            if (!(shape instanceof ReplicatingGroupShape) || !((ReplicatingGroupShape) shape).getShapes().isEmpty()) {
                Bounds shapeBounds = shape.getBounds();
                // Child bounds are local, so the group's point is added; e.g. a child maxX of 10
                // with point x 100 gives 110.
                Point shapePoint = getPoint();
                if (result.maxX < shapeBounds.maxX + shapePoint.getX())
                    result.maxX = shapeBounds.maxX + shapePoint.getX();
                if (result.maxY < shapeBounds.maxY + shapePoint.getY())
                    result.maxY = shapeBounds.maxY + shapePoint.getY();
                if (result.minX > shapeBounds.minX + shapePoint.getX())
                    result.minX = shapeBounds.minX + shapePoint.getX();
                if (result.minY > shapeBounds.minY + shapePoint.getY())
                    result.minY = shapeBounds.minY + shapePoint.getY();
            }
        }
        return result;
    }

}
