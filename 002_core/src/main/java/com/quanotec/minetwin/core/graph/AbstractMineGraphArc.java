package com.quanotec.minetwin.core.graph;

import static com.quanotec.utils.Compare.equalTo;
import static java.lang.Math.asin;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sqrt;

import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graphagent.AgentGraphArcImpl;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.utils.Utils;

import java.util.List;

/**
 * Graph arc with an elevation at each end. Z varies linearly with the planar offset along the
 * polyline. The scaled length is stored separately and may differ from the polyline length.
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
public class AbstractMineGraphArc extends AgentGraphArcImpl {

    private double beginZ;
    private double endZ;
    /**
     * NaN means the heading has not been computed yet. The heading getters fill these on first
     * use.
     */
    private double beginHeading = Double.NaN;
    private double endHeading = Double.NaN;
    private double _scaledLength = Double.NaN;
    private boolean _isForwardArc;
    private double _angle;

    private final static double HEADING_SEGMENT_LENGTH = 5;

    public AbstractMineGraphArc(Polyline polyline, boolean isForwardArc, double beginZ, double endZ, double scaledLength) {
        super(polyline);
        _isForwardArc = isForwardArc;
        this.beginZ = beginZ;
        this.endZ = endZ;
        _scaledLength = scaledLength;
        // Computed once, in degrees, from rise over scaled length. For example, a rise of 10 over
        // a scaled length of 100 gives atan(0.1), about 5.71 degrees.
        _angle = Math.toDegrees(Math.atan(Utils.zidz(endZ - beginZ, getScaledLength())));

    }

    public double getZAtOffset(double offset) {
        // Linear in the fraction of the planar polyline length. With beginZ 100, endZ 120, length
        // 200 and offset 50, this gives 105. The offset is not clamped, so values outside [0,
        // length] extrapolate.
        return (beginZ + ((endZ - beginZ) * (offset / getPolyline().getLength())));
    }

    public double getBeginZ() {
        return beginZ;
    }

    public double getEndZ() {
        return endZ;
    }

    /**
     * Heading of this arc at its beginning, taken over the first HEADING_SEGMENT_LENGTH of the polyline (or the whole
     * polyline if it is shorter). The value is cached after the first call.
     */
    public double getBeginHeading() {
        if (Double.isNaN(beginHeading)) {
            beginHeading =
                    new Segment(getPolyline().getFirstPoint(),
                            getPolyline().getPointByAbsoluteOffset(min(getPolyline().getLength(), HEADING_SEGMENT_LENGTH)))
                                    .getHeading();
        }
        return beginHeading;
    }

    /**
     * Heading of this arc at its end, taken over the last HEADING_SEGMENT_LENGTH of the polyline (or the whole
     * polyline if it is shorter). The value is cached after the first call.
     */
    public double getEndHeading() {
        if (Double.isNaN(endHeading)) {
            endHeading = new Segment(
                    getPolyline().getPointByAbsoluteOffset(max(0, getPolyline().getLength() - HEADING_SEGMENT_LENGTH)),
                    getPolyline().getLastPoint()).getHeading();
        }
        return endHeading;
    }

    /**
     * @return the length of this arc in the three-dimensional space, with z interpolated linearly between the begin and
     *         end elevations.
     */
    public double getLength3D() {
        double length = 0;
        double offset = 0;
        for (Segment segment : getPolyline().getSegments()) {
            // Both ends of each segment take z from the same linear profile. A 30-by-40 segment
            // rising 120 adds sqrt(900 + 1600 + 14400) = 130.
            double beginZ = getZAtOffset(offset, this.beginZ, this.endZ, getPolyline().getLength());
            offset += segment.getLength();
            double endZ = getZAtOffset(offset, this.beginZ, this.endZ, getPolyline().getLength());
            length +=
                    sqrt(segment.getDX() * segment.getDX() + segment.getDY() * segment.getDY() + ((endZ - beginZ) * (endZ - beginZ)));
        }
        return length;
    }

    private double getZAtOffset(double offset, double beginZ, double endZ, double lengthPolyline) {
        return beginZ + ((endZ - beginZ) * (offset / lengthPolyline));
    }

    /**
     * @return ascent of this arc; zero if the arc descends.
     */
    public double getAscent() {
        return max(0, getEndZ() - getBeginZ());
    }

    /**
     * @return descent of this arc; zero if the arc ascends.
     */
    public double getDescent() {
        return max(0, getBeginZ() - getEndZ());
    }

    public double getZHeading() {
        // Result is in radians and uses the 3D length, while getAngle is in degrees and uses the
        // scaled length. A zero 3D length yields NaN.
        return asin((getEndZ() - getBeginZ()) / getLength3D());
    }

    public List<Equipment> getCurrentEquipmentUnits() {
        // Agents that are not MineGraphAgent are skipped. The returned list is unmodifiable.
        return getAgents().stream().filter(MineGraphAgent.class::isInstance).map(MineGraphAgent.class::cast)
                .map(MineGraphAgent::getEquipment).map(Equipment.class::cast).toList();
    }

    public boolean isForwardArc() {
        return _isForwardArc;
    }

    public double getScaledLength() {
        return _scaledLength;
    }

    public double getAngle() {
        return _angle;
    }

    public boolean haveCustomLength() {
        // True when the scaled length differs from the polyline length under equalTo.
        return !equalTo(getLength(), getScaledLength());
    }

    public double getScaledGrade() {
        return Utils.zidz(getEndZ() - getBeginZ(), getScaledLength());
    }

    public double getSpeedFactor() {
        // A polyline length of 200 with a scaled length of 100 gives 2.
        return getLength() / getScaledLength();
    }
}
