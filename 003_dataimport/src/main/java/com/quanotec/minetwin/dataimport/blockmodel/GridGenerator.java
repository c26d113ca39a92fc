/*
 * Generates a 3D grid of sample points around a polyline. The polyline is projected onto XY and
 * shifted sideways into parallel copies at every gridStep from -leftOffset to rightOffset. Each
 * copy is then lowered from the input's Z values in gridStep layers down to topOffset, and every
 * resulting 3D polyline is sampled at gridStep intervals. Points come out grouped by depth layer,
 * then by sideways offset, then along the line.
 */
package com.quanotec.minetwin.dataimport.blockmodel;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.geometry3d.Point3D;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridGenerator {
    /**
     * Set by a constructor or replaced by getGridAlong and read by getGrid, so a generator built
     * without a polyline needs getGridAlong.
     */
    private List<Point3D> polyline;
    private double gridStep;
    private double leftOffset;
    private double rightOffset;
    private double topOffset;

    public GridGenerator(Point3D... points) {
        this(Arrays.asList(points));
    }

    public GridGenerator(List<Point3D> polyline) {
        // Defaults: step 1, offset 3 to each side, 5 downward.
        this(polyline, 1, 3, 3, 5);
    }

    public GridGenerator(double gridStep, double leftOffset, double rightOffset, double topOffset) {
        this(null, gridStep, leftOffset, rightOffset, topOffset);
    }

    public GridGenerator(List<Point3D> polyline, double gridStep, double leftOffset, double rightOffset, double topOffset) {
        this.polyline = polyline;
        this.gridStep = gridStep;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.topOffset = topOffset;
    }

    public List<Point3D> getGridAlong(List<Point3D> polyline) {
        this.polyline = polyline;
        return getGrid();
    }

    public List<Point3D> getGrid() {
        List<Point3D> result = new ArrayList<>();
        List<List<Point3D>> polylines3d = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        for (Point3D p : polyline) {
            // Only X and Y feed the offset geometry; Z is taken back from the input vertices by
            // index below.
            points.add(new Point(p.getX(), p.getY()));
        }
        Polyline basePolyline = new Polyline(points);
        List<Polyline> polylines = new ArrayList<>();
        // For example, the defaults give offsets -3 to 3, seven polylines. Offsets are counted in
        // whole steps in decimal, so the last offset is kept when the step is not exact.
        int offsetCount = stepCount(-leftOffset, rightOffset);
        for (int k = 0; k <= offsetCount; k++) {
            double i = stepValue(-leftOffset, k);
            Polyline offsetPolyline = basePolyline.getParallelPolyline(i);
            polylines.add(offsetPolyline);
        }
        int layerCount = stepCount(0, topOffset);
        for (int k = 0; k <= layerCount; k++) {
            double i = stepValue(0, k);
            for (Polyline poly : polylines) {
                List<Point3D> newPoly = new ArrayList<>();
                for (int j = 0; j < poly.getPoints().size(); j++) {
                    Point p = poly.getPoints().get(j);
                    // The j-th offset point takes the Z of the j-th input vertex, so no offset
                    // polyline may have more points than the input; at layer depth 2 a vertex at Z
                    // 100 becomes 98.
                    newPoly.add(new Point3D(p.getX(), p.getY(), polyline.get(j).getZ() - i));
                }
                polylines3d.add(newPoly);
            }
        }
        polylines3d.forEach(p -> {
            generatePoints(p, result);
        });
        return result;
    }

    private void generatePoints(List<Point3D> points, List<Point3D> result) {
        // prev carries the distance overshot past the previous segment's end, so the spacing stays
        // gridStep across vertices; e.g. segments of 2.5 and 2 with step 1 give points at 0, 1, 2
        // and then 0.5, 1.5. gridStep must be positive for the loop to advance.
        double prev = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            Point3D currentP = points.get(i);
            Point3D nextP = points.get(i + 1);

            double length = currentP.distanceTo(nextP);
            double tempLength = prev;

            while (tempLength <= length) {
                result.add(getPointOnLineByAbsoluteOffset(tempLength, length, currentP, nextP));
                tempLength += gridStep;
            }
            prev = tempLength - length;
        }
    }

    private int stepCount(double from, double to) {
        // BigDecimal keeps float error from dropping a step: 0.3 over a step of 0.1 gives 3, while
        // double division gives 2.9999999999999996, which floors to 2.
        return BigDecimal.valueOf(to).subtract(BigDecimal.valueOf(from))
                .divide(BigDecimal.valueOf(gridStep), 0, RoundingMode.FLOOR).intValue();
    }

    private double stepValue(double from, int k) {
        // Decimal arithmetic gives 0.3 for step 0.1 and k 3, where doubles would give
        // 0.30000000000000004.
        return BigDecimal.valueOf(from)
                .add(BigDecimal.valueOf(gridStep).multiply(BigDecimal.valueOf(k))).doubleValue();
    }

    // Точка на отрезке на заданном расстоянии от начала, координаты округлены до 0.1
    private Point3D getPointOnLineByAbsoluteOffset(double absoluteOffset, double length, Point3D beginPoint, Point3D endPoint) {
        // A zero-length segment yields its start point. Math.round rounds halves upward, so 1.25
        // becomes 1.3 and -1.25 becomes -1.2.
        double relativeOffset = length == 0 ? 0 : absoluteOffset / length;
        return new Point3D(
                Math.round((beginPoint.getX() * (1 - relativeOffset) + endPoint.getX() * relativeOffset) * 10) / 10.0,
                Math.round((beginPoint.getY() * (1 - relativeOffset) + endPoint.getY() * relativeOffset) * 10) / 10.0,
                Math.round((beginPoint.getZ() * (1 - relativeOffset) + endPoint.getZ() * relativeOffset) * 10) / 10.0);
    }
}
