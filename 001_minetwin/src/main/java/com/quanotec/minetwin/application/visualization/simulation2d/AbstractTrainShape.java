/*
 * Computes where each car of a rail train sits along the train's current animation path, for
 * subclasses that draw the cars. fillCarsPositions must run to refresh the cached positions, which
 * getCarPosition then reads by index; each position is a 3D point with the heading of the path
 * segment under it. getAnimationSegment separately derives a car's straight segment from the
 * current animation polyline.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.graphagent.GeometricGraphArcRecord;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.minetwin.core.graph.AbstractMineGraphArc;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class AbstractTrainShape extends GroupShape {

    /**
     * Cached (point, heading) per car, rebuilt in full by fillCarsPositions and stale until it
     * runs again.
     */
    protected List<Pair<Point3D, Double>> carsPositions = new ArrayList<>();
    protected  RailCarsEquipment railCarsEquipment;
    public AbstractTrainShape(RailCarsEquipment railCarsEquipment, Supplier<Point> point) {
        super(point);
        this.railCarsEquipment = railCarsEquipment;
    }

    protected void fillCarsPositions(){
        // With no equipment the cache is kept as it was rather than cleared.
        if(railCarsEquipment != null){
            carsPositions.clear();
            for (int i = 0; i < railCarsEquipment.getCarsCount(); i++) {
                carsPositions.add(getPositionCar(railCarsEquipment, i));
            }
        }
    }

    protected Pair<Point3D, Double> getCarPosition(int index){
        // An index beyond the cache, including before the first fill, yields the origin with
        // heading 0 instead of an exception.
        return carsPositions.size() > index ? carsPositions.get(index) :
                Pair.of(new Point3D(0, 0, 0), 0.0);
    }

    private Pair<Point3D, Double> getPositionCar(RailCarsEquipment railCarsEquipment, int carIndex) {
        if (railCarsEquipment != null) {
            return getRailCarPoint3DAnglePair(railCarsEquipment, carIndex);
        }
        return Pair.of(new Point3D(0, 0, 0), 0.0);
    }

    private Pair<Point3D, Double> getRailCarPoint3DAnglePair(RailCarsEquipment railCarsEquipment, int carIndex) {
        ArrayList<GeometricGraphArcRecord<RailNode, RailGraphArc>> occupiedFragments =
                new ArrayList<>(railCarsEquipment.getLongAgent().getAnimationSelfPath().getArcRecords());
        // Walks the path's arc records, subtracting each fragment's length until the car's offset
        // falls inside one. Example: car length 10 and index 2 give offset 20; with fragments of
        // length 15 and 30, 5 remains and the car lies on the second fragment. An offset past
        // every fragment yields the origin.
        double carOffset = carIndex * railCarsEquipment.getCarLength();
        double rememningLength = carOffset;
        for (GeometricGraphArcRecord<RailNode, RailGraphArc> fragment : occupiedFragments) {
            double fragmentLegth = fragment.arcAbsOffsets().length();
            if (!Compare.moreThan(rememningLength, fragmentLegth))
                return carPositionOnNormalFragment(rememningLength, fragment);
            else
                rememningLength -= fragmentLegth;
        }
        return Pair.of(new Point3D(0, 0, 0), 0.0);
    }

    private Pair<Point3D, Double> carPositionOnNormalFragment(double rememningLength, GeometricGraphArcRecord<RailNode, RailGraphArc> fragment) {
        // The remaining length is measured back from the fragment's maximum offset: with offsets
        // 40 to 70 and 5 remaining, the car is at arc offset 65, and its height is the arc's Z at
        // that offset.
        double arcOffset = fragment.arcAbsOffsets().max() - rememningLength;
        Pair<Point, Integer> pointAndSegmentIndex = fragment.arc().getValue().getPolyline().getPointAndSegmentIndexByAbsoluteOffset(arcOffset);
        Point arcPoint = pointAndSegmentIndex.first;
        Segment segment = fragment.arc().getValue().getPolyline().getSegments().get(pointAndSegmentIndex.second);
        return Pair.of(new Point3D(arcPoint.getX(), arcPoint.getY(),
                ((AbstractMineGraphArc)fragment.arc().getValue()).getZAtOffset(arcOffset)),
                 segment.getHeading());
    }

    protected Segment getAnimationSegment(RailCarsEquipment railCarsEquipment, int carIndex) {
        if (railCarsEquipment != null) {
            Polyline polyline = railCarsEquipment.getLongAgent().getCurrentAnimationPolyline();
            if (polyline != null) {
                // Offsets are taken on the reversed polyline, the end offset is clamped to its
                // length, and the segment runs from the sub-polyline's last point back to its
                // first. Example: car length 10 and index 1 select offsets 10 to 20.
                polyline = polyline.getReversed();
                if (polyline != null) {
                    polyline = polyline.getSubPolylineByAbsoluteOffsets(
                            getBeginOffset(railCarsEquipment, carIndex),
                            Math.min(getEndOffset(railCarsEquipment, carIndex), polyline.getLength()));
                    if (polyline != null)
                        return new Segment(polyline.getLastPoint(), polyline.getFirstPoint());
                }
            }
        }
        // Missing equipment or any null polyline yields a segment with infinite coordinates.
        return new Segment(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    protected double getBeginOffset(RailCarsEquipment railCarsEquipment, int carIndex) {
        return railCarsEquipment.getCarLength() * carIndex;
    }

    protected double getEndOffset(RailCarsEquipment railCarsEquipment, int carIndex) {
        return getBeginOffset(railCarsEquipment, carIndex) + (railCarsEquipment.getCarLength());
    }

}
