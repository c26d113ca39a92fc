/*
 * Speed limit zone covering part of one road arc, from a begin offset to an end offset. The
 * constructor cuts the matching sub-polyline and registers two callback positions on the arc,
 * ENTER at the begin offset and EXIT at the end offset. Each callback position points back to this
 * limit. The limit value comes from a supplied function of the limit and the equipment, so it can
 * differ per unit.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.Equipment;

import java.util.function.BiFunction;

public class ArcSpeedLimit {

    public enum CallBackPositionType {
        ENTER, EXIT
    }

    /**
     * Inner class, so its constructor reads the enclosing graph and mineGraphArc fields to locate
     * the arc it sits on.
     */
    public class ArcSpeedLimitCallbackPosition extends GeometricGraphPosition<RoadNode, RoadGraphArc> {
        private ArcSpeedLimit arcSpeedLimit;
        private CallBackPositionType type;

        private ArcSpeedLimitCallbackPosition(double offset, ArcSpeedLimit arcSpeedLimit, CallBackPositionType type) {
            super(graph.getArc(mineGraphArc), offset);
            this.arcSpeedLimit = arcSpeedLimit;
            this.type = type;
        }

        public ArcSpeedLimit getArcSpeedLimit() {
            return arcSpeedLimit;
        }

        public CallBackPositionType getType() {
            return type;
        }
    }

    private Graph<RoadNode, RoadGraphArc> graph;
    private RoadGraphArc mineGraphArc;
    private double beginAbsOffset;
    private double endAbsOffset;
    private Polyline polyline;
    private BiFunction<ArcSpeedLimit, Equipment, Double> speedLimitFunction;

    public ArcSpeedLimit(Graph<RoadNode, RoadGraphArc> graph, RoadGraphArc mineGraphArc, double beginAbsOffset,
            double endAbsOffset, BiFunction<ArcSpeedLimit, Equipment, Double> speedLimitFunction) {
        this.graph = graph;
        this.mineGraphArc = mineGraphArc;
        this.beginAbsOffset = beginAbsOffset;
        this.endAbsOffset = endAbsOffset;
        polyline = mineGraphArc.getPolyline().getSubPolylineByAbsoluteOffsets(beginAbsOffset, endAbsOffset);
        this.speedLimitFunction = speedLimitFunction;
        // Registration comes after the field assignments because each callback position looks up
        // graph and mineGraphArc on this instance.
        mineGraphArc.addCallbackPosition(new ArcSpeedLimitCallbackPosition(beginAbsOffset, this, CallBackPositionType.ENTER));
        mineGraphArc.addCallbackPosition(new ArcSpeedLimitCallbackPosition(endAbsOffset, this, CallBackPositionType.EXIT));
    }

    public RoadGraphArc getMineGraphArc() {
        return mineGraphArc;
    }

    /**
     * These setters only replace the stored fields. The sub-polyline and the callback positions
     * registered in the constructor stay as they were.
     */
    public void setMineGraphArc(RoadGraphArc mineGraphArc) {
        this.mineGraphArc = mineGraphArc;
    }

    public double getBeginAbsOffset() {
        return beginAbsOffset;
    }

    public void setBeginAbsOffset(double beginAbsOffset) {
        this.beginAbsOffset = beginAbsOffset;
    }

    public double getEndAbsOffset() {
        return endAbsOffset;
    }

    public void setEndAbsOffset(double endAbsOffset) {
        this.endAbsOffset = endAbsOffset;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    /**
     * Passes this limit to the function, so the function can read the offsets, arc or polyline
     * when computing the value.
     */
    public double getSpeedLimit(Equipment equipment) {
        return speedLimitFunction.apply(this, equipment);
    }

}
