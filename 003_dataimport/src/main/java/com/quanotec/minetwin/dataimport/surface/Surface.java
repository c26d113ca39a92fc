/*
 * Builds a plan-view height lookup over a triangulated surface. The constructor computes an XY
 * bounding box snapped to zone-width multiples, cuts it into a grid of square zones, and registers
 * each triangle in every zone its bounding box touches. getZByPoint then maps a point to its zone
 * and finds the triangle containing it, falling back to the surrounding ring of zones. It then
 * interpolates Z on that triangle's plane. The add and set methods only change stored values;
 * nothing re-runs processData after construction.
 */
package com.quanotec.minetwin.dataimport.surface;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.dataimport.PointData;
import com.quanotec.minetwin.dataimport.Zone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * Reuses Mesh's point and index lists, replacing them with the caller's lists by reference, and
 * adds a triangle list and the zone grid built from it.
 */
public class Surface extends Mesh {
    public static final int STANDART_ZONE_WIDTH = 100;
    /**
     * Column-major storage: the zone at column zoneX and row zoneY is at index zoneY + zoneX *
     * yZonesCount, matching the order processData creates zones in.
     */
    private List<Zone<Triangle>> zones = new ArrayList<>();
    /**
     * Bounds stay NaN when there are no points; otherwise they are snapped outward to zone-width
     * multiples, so they enclose the data rather than match it.
     */
    private double maxX = Double.NaN;
    private double maxY = Double.NaN;
    private double minX = Double.NaN;
    private double minY = Double.NaN;
    private int zoneWidth;
    private List<Triangle> triangles = new ArrayList<>();
    private boolean loaded = false;
    private int xZonesCount = 0;
    private int yZonesCount = 0;


    public Surface(List<PointData> pointsData, List<Triangle> triangles, List<Integer> indicies){
        this(pointsData, triangles, indicies, STANDART_ZONE_WIDTH);
    }

    /**
     * With points present, a zoneWidth of 0 makes the integer division in processData throw
     * ArithmeticException.
     */
    public Surface(List<PointData> pointsData, List<Triangle> triangles, List<Integer> indicies, int zoneWidth){
        this.pointsData = pointsData;
        this.triangles = triangles;
        this.indicies = indicies;
        this.zoneWidth = zoneWidth;
        processData();
    }

    private void processData() {
        if (!isValid()) {
            return;
        }

        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;

        // With triangles present, only triangle vertices set the bounds, so points outside every
        // triangle don't widen the grid.
        if (triangles.isEmpty()) {
            for (PointData pointData : pointsData) {
                minX = Math.min(minX, pointData.XP());
                maxX = Math.max(maxX, pointData.XP());
                minY = Math.min(minY, pointData.YP());
                maxY = Math.max(maxY, pointData.YP());
            }
        } else {
            for (Triangle triangle : triangles) {
                PointData p1 = triangle.getP1();
                PointData p2 = triangle.getP2();
                PointData p3 = triangle.getP3();

                minX = Math.min(minX, Math.min(p1.XP(), Math.min(p2.XP(), p3.XP())));
                maxX = Math.max(maxX, Math.max(p1.XP(), Math.max(p2.XP(), p3.XP())));
                minY = Math.min(minY, Math.min(p1.YP(), Math.min(p2.YP(), p3.YP())));
                maxY = Math.max(maxY, Math.max(p1.YP(), Math.max(p2.YP(), p3.YP())));
            }
        }

        // Width 100 with X from 130 to 470 gives minX 100 and maxX 500. Max always moves one zone
        // past its floor, so an X of exactly 400 also gives 500.
        minX = Math.floor(minX / zoneWidth) * zoneWidth;
        minY = Math.floor(minY / zoneWidth) * zoneWidth;
        maxX = (Math.floor(maxX / zoneWidth) + 1) * zoneWidth;
        maxY = (Math.floor(maxY / zoneWidth) + 1) * zoneWidth;

        // Both bounds are multiples of zoneWidth, so the division is exact and each count is at
        // least 1; the example above gives 4 columns.
        xZonesCount = (int) (maxX - minX) / zoneWidth;
        yZonesCount = (int) (maxY - minY) / zoneWidth;

        int zoneId = 0;
        // Outer loop over columns and inner loop over rows yields the column-major order the index
        // formula relies on.
        for (int stepx = 0; stepx < xZonesCount; stepx++) {
            for (int stepy = 0; stepy < yZonesCount; stepy++) {
                double x = stepx * zoneWidth + minX;
                double y = stepy * zoneWidth + minY;

                Zone<Triangle> zone = new Zone<>(zoneId, x, y, x + zoneWidth, y + zoneWidth);
                zones.add(zone);
                zoneId++;
            }
        }

        for (Triangle triangle : triangles) {
            registerTriangleInZones(triangle);
        }
    }

    /**
     * Uses the triangle's bounding box, not its outline, so zone sets can hold triangles that the
     * later point test rejects.
     */
    private void registerTriangleInZones(Triangle triangle) {
        PointData p1 = triangle.getP1();
        PointData p2 = triangle.getP2();
        PointData p3 = triangle.getP3();

        double triMinX = Math.min(p1.XP(), Math.min(p2.XP(), p3.XP()));
        double triMaxX = Math.max(p1.XP(), Math.max(p2.XP(), p3.XP()));
        double triMinY = Math.min(p1.YP(), Math.min(p2.YP(), p3.YP()));
        double triMaxY = Math.max(p1.YP(), Math.max(p2.YP(), p3.YP()));

        // With width 100 and minX 100, a triMinX of 250 gives column 1; clamping keeps every index
        // within 0..count-1.
        int minZoneX = clampZoneIndex((int) Math.floor((triMinX - minX) / zoneWidth), xZonesCount);
        int maxZoneX = clampZoneIndex((int) Math.floor((triMaxX - minX) / zoneWidth), xZonesCount);
        int minZoneY = clampZoneIndex((int) Math.floor((triMinY - minY) / zoneWidth), yZonesCount);
        int maxZoneY = clampZoneIndex((int) Math.floor((triMaxY - minY) / zoneWidth), yZonesCount);

        for (int zoneX = minZoneX; zoneX <= maxZoneX; zoneX++) {
            for (int zoneY = minZoneY; zoneY <= maxZoneY; zoneY++) {
                // With 3 rows, column 2 row 1 is zones.get(7).
                zones.get(zoneY + zoneX * yZonesCount).addElement(triangle);
            }
        }
    }

    /**
     * For example -1 becomes 0 and 5 with 4 zones becomes 3; a non-positive count gives 0.
     */
    private static int clampZoneIndex(int index, int zoneCount) {
        if (zoneCount <= 0) {
            return 0;
        }
        if (index < 0) {
            return 0;
        }
        if (index >= zoneCount) {
            return zoneCount - 1;
        }
        return index;
    }

    public boolean isValid(){
        return !pointsData.isEmpty();
    }

    public List<Triangle> getTriangles(){
        return triangles;
    }

    public List<PointData> getPointsData(){
        return pointsData;
    }

    @Override
    public List<Integer> getIndicies(){
        return indicies;
    }

    /**
     * Returns null when no grid exists, or when the point lies left of or below the grid, or more
     * than one zone beyond it. With NaN bounds the cast yields 0, but the zero counts still return
     * null.
     */
    public Zone<Triangle> getZoneByPoint(PointData point) {
        int x = (int) Math.floor((point.XP() - minX) / zoneWidth);
        int y = (int) Math.floor((point.YP() - minY) / zoneWidth);
        if (xZonesCount == 0 || yZonesCount == 0 || x < 0 || y < 0 || x > xZonesCount || y > yZonesCount) {
            return null;
        }
        // An index equal to the count folds into the last cell: with minX 100, width 100 and 4
        // columns, X 500 and X 560 both land in column 3.
        if (x == xZonesCount) {
            x--;
        }
        if (y == yZonesCount) {
            y--;
        }
        return zones.get(y + x * yZonesCount);
    }

    public double getZByPoint(Point3D point) {
        return getZByPoint(new Point(point.getX(), point.getY()));
    }

    /**
     * Returns 0 when no zone or triangle covers the point or the projection is null, the same
     * value as a real height of 0.
     */
    public double getZByPoint(Point point) {
        // Z and id are set to 0 because the zone and triangle searches read only X and Y.
        PointData pointData = new PointData(point.getX(), point.getY(), 0, 0);
        Zone<Triangle> findedZone = getZoneByPoint(pointData);
        if (findedZone == null) {
            return 0;
        }

        Triangle triangle = getTriangleByPoint(findedZone.getElements(), pointData);
        if (triangle != null) {
            PointData projection = getProjectionAlongZ(triangle, point);
            return projection == null ? 0 : projection.ZP();
        } else {
            // Fallback scan over the eight zones around the found one: left column, bottom row,
            // right column and top row, each spanning three cells. The first neighbour in list
            // order that holds a containing triangle wins. The double == tests match because zone
            // corners are built as whole multiples of zoneWidth from minX.
            triangle = zones.stream()
                    .filter(zone1 -> (zone1.getMinX() == findedZone.getMinX() - zoneWidth
                            && abs(findedZone.getMinY() - zone1.getMinY()) <= zoneWidth) ||
                            (zone1.getMinY() == findedZone.getMinY() - zoneWidth
                            && abs(findedZone.getMinX() - zone1.getMinX()) <= zoneWidth) ||
                            (zone1.getMaxX() == findedZone.getMaxX() + zoneWidth
                            && abs(findedZone.getMaxY() - zone1.getMaxY()) <= zoneWidth) ||
                            (zone1.getMaxY() == findedZone.getMaxY() + zoneWidth
                            && abs(findedZone.getMaxX() - zone1.getMaxX()) <= zoneWidth)
                     )
                    .filter(zone -> getTriangleByPoint(zone.getElements(), pointData) != null)
                    .findFirst()
                    .map(zone -> {
                        return getTriangleByPoint(zone.getElements(), pointData);
                    })
                    .orElse(null);
            if (triangle != null) {
                PointData projection = getProjectionAlongZ(triangle, point);
                return projection == null ? 0 : projection.ZP();
            }
        }

        return 0.0;
    }

    public double getMinX() {
        return minX;
    }
    public double getMaxX(){
        return maxX;
    }
    public double getMinY(){
        return minY;
    }
    public double getMaxY(){
        return maxY;
    }

    /**
     * Returns the first triangle in the set's iteration order whose plan-view outline contains the
     * point, or null.
     */
    public Triangle getTriangleByPoint(Set<Triangle> triangles, PointData point) {
        for (Triangle triangle : triangles) {
            // Each value is the 2D cross product of the vector from the point to the edge's start
            // with the edge itself. It is zero when the point lies on that edge's line.
            double vectorMultiplication1 = (triangle.getP1().XP() - point.XP())*(triangle.getP2().YP() - triangle.getP1().YP()) - (triangle.getP2().XP() - triangle.getP1().XP())*(triangle.getP1().YP() - point.YP());
            double vectorMultiplication2 = (triangle.getP2().XP() - point.XP())*(triangle.getP3().YP() - triangle.getP2().YP()) - (triangle.getP3().XP() - triangle.getP2().XP())*(triangle.getP2().YP() - point.YP());
            double vectorMultiplication3 = (triangle.getP3().XP() - point.XP())*(triangle.getP1().YP() - triangle.getP3().YP()) - (triangle.getP1().XP() - triangle.getP3().XP())*(triangle.getP3().YP() - point.YP());
            // the point is inside when all cross products share the same sign
            if (!(vectorMultiplication1 >= 0) || !(vectorMultiplication2 >= 0) || !(vectorMultiplication3 >= 0)) {
                // The negated comparisons make a NaN product fail both sign tests, so that
                // triangle is skipped. Zeros pass either test, so points on an edge or vertex
                // count as inside.
                if (!(vectorMultiplication1 <= 0) || !(vectorMultiplication2 <= 0) || !(vectorMultiplication3 <= 0)) {
                    continue;
                }
            }
            return triangle;
        }
        return null;
    }

    private PointData getProjectionAlongZ(Triangle triangle, Point point) {
        PointData tr1 = triangle.getP1();
        PointData tr2 = triangle.getP2();
        PointData tr3 = triangle.getP3();

        // These are the X, negated Y and Z components of the normal (P2 - P1) x (P3 - P1).
        double cofactor1 = (tr2.YP() - tr1.YP()) * (tr3.ZP() - tr1.ZP()) - (tr3.YP() - tr1.YP()) * (tr2.ZP() - tr1.ZP());
        double cofactor2 = (tr2.XP() - tr1.XP()) * (tr3.ZP() - tr1.ZP()) - (tr3.XP() - tr1.XP()) * (tr2.ZP() - tr1.ZP());
        double cofactor3 = (tr2.XP() - tr1.XP()) * (tr3.YP() - tr1.YP()) - (tr3.XP() - tr1.XP()) * (tr2.YP() - tr1.YP());
        // An all-zero normal means the vertices are collinear or coincide. The exception isn't
        // caught in this class, so it reaches getZByPoint's caller.
        if (cofactor1 == 0 && cofactor2 == 0 && cofactor3 == 0) {
            throw new RuntimeException("can't build a plane for point x = " + point.getX() + "\t y = " + point.getY());
        }

        // A zero z-component means the triangle is vertical in plan. The height is then
        // interpolated along an edge that spans the point's X, interpolating by Y (or by X when the
        // edge has constant Y), and null is returned when no edge qualifies.
        if (cofactor3 == 0) {
            double z;
            // Edges are tried in the order P1-P2, P2-P3, P3-P1. Each needs the point's X within
            // the edge's X range and one end higher than the opposite vertex; the first match
            // wins.
            if (point.getX() >= min(tr1.XP(), tr2.XP()) && point.getX() <= max(tr1.XP(), tr2.XP()) && (tr1.ZP() > tr3.ZP() || tr2.ZP() > tr3.ZP())) {
                double y = edgeRatio(tr1, tr2, point);
                z = tr1.ZP() + y * (tr2.ZP() - tr1.ZP());
                return new PointData(point.getX(), point.getY(), z, 0);
            } else if (point.getX() >= min(tr2.XP(), tr3.XP()) && point.getX() <= max(tr2.XP(), tr3.XP()) && (tr2.ZP() > tr1.ZP() || tr3.ZP() > tr1.ZP())) {
                double y = edgeRatio(tr2, tr3, point);
                z = tr2.ZP() + y * (tr3.ZP() - tr2.ZP());
                return new PointData(point.getX(), point.getY(), z, 0);
            } else if (point.getX() >= min(tr3.XP(), tr1.XP()) && point.getX() <= max(tr3.XP(), tr1.XP()) && (tr3.ZP() > tr2.ZP() || tr1.ZP() > tr2.ZP())) {
                double y = edgeRatio(tr3, tr1, point);
                z = tr3.ZP() + y * (tr1.ZP() - tr3.ZP());
                return new PointData(point.getX(), point.getY(), z, 0);
            } else {
                return null;
            }
        } else {
            // Solves the plane for z. For example, P1 (0,0,0), P2 (1,0,1) and P3 (0,1,2) give
            // cofactors -1, 2 and 1, so point (0.5, 0.5) gets z = (0.5*2 - 0.5*(-1)) / 1 = 1.5.
            double z = tr1.ZP() + ((point.getY() - tr1.YP()) * cofactor2 - (point.getX() - tr1.XP()) * cofactor1) / cofactor3;
            return new PointData(point.getX(), point.getY(), z, 0);
        }
    }

    /**
     * Gives the fraction from 'from' to 'to' measured by Y, by X when both ends share a Y, and 0
     * when the ends coincide. For example, Y 10 to 20 with point Y 15 gives 0.5. The result is not
     * clamped, so it can fall outside 0..1.
     */
    private static double edgeRatio(PointData from, PointData to, Point point) {
        if (to.YP() != from.YP()) {
            return (point.getY() - from.YP()) / (to.YP() - from.YP());
        }
        if (to.XP() != from.XP()) {
            return (point.getX() - from.XP()) / (to.XP() - from.XP());
        }
        return 0;
    }

    public Triangle getTriangleByIndex(int index){
        return triangles.get(index);
    }

    public void addZone(Zone<Triangle> zone){
        zones.add(zone);
    }
    public void addTriangle(Triangle triangle){
        triangles.add(triangle);
    }

    /**
     * A zero is ignored. The zones and bounds keep the width they were built with.
     */
    public void setZoneWidth(int zoneWidth){
        if(zoneWidth == 0)return;
        this.zoneWidth = zoneWidth;
    }

    /**
     * The index formula reads these counts, so they must agree with the number and order of zones
     * in the list.
     */
    public void setYZonesCount(int yZonesCount){
        this.yZonesCount = yZonesCount;
    }
    public void setXZonesCount(int xZonesCount){
        this.xZonesCount = xZonesCount;
    }

    public void setLoadedTrue(){
        loaded = true;
    }
}
