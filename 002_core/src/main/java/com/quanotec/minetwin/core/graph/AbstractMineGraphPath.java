/*
 * Wraps an agent graph path over mine nodes and arcs and adds elevation queries on top of it. The
 * elevation profile is built lazily from each arc's scaled length and scaled grade, then cached,
 * so arcs changed after the first call are not reflected in it. Source, destination and offset
 * elevations all go through one helper. That helper reads a node's z when the position sits on a
 * node, and otherwise interpolates along the arc.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphPath;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Model;

public abstract class AbstractMineGraphPath<N extends AbstractMineNode, A extends AbstractMineGraphArc>
        extends AgentGraphPath<N, A> {

    /**
     * Null means the profile has not been built yet. getElevationProfile fills it once and keeps
     * it.
     */
    private PiecewiseFunction elevationProfile = null;

    protected AbstractMineGraphPath() {
        super(new GeometricGraphPath<N, A>());
    }

    protected AbstractMineGraphPath(GeometricGraphPath<N, A> basePath) {
        super(basePath);
        // Weight is copied only when the wrapped path is itself an agent path. A plain geometric
        // path leaves the default weight untouched.
        if (basePath instanceof AgentGraphPath<N, A>) {
            AgentGraphPath<N, A> agentGraphPath = (AgentGraphPath<N, A>) basePath;
            setWeight(agentGraphPath.getWeight());
        }
    }

    public boolean exists() {
        return true;
    }

    /**
     * A path is proper only when it exists and its weight is below Model.IMPROPER_ARC_WEIGHT.
     * Subclasses can override exists() to rule paths out first.
     */
    public boolean isProper() {
        if (exists() && getWeight() < Model.IMPROPER_ARC_WEIGHT) {
            return true;
        }
        return false;
    }

    /**
     * Travel time depends on the moving equipment, so only subclasses that hold it, such as
     * AgentRoadGraphPath, can answer.
     */
    public double getEstimatedTravelTime() {
        throw new IllegalStateException("Cannot get travel time without looking at the agent");
    }

    public PiecewiseFunction getElevationProfile() {
        if (elevationProfile == null) {
            elevationProfile = new PiecewiseFunction();
            double beginLengthOffset = 0.0;
            for (Graph.Arc arc : getArcs()) {
                AbstractMineGraphArc mineArc = (AbstractMineGraphArc) arc.getValue();
                // Each arc adds one linear rate piece on the scaled-length axis. For example, arcs
                // of scaled length 100 and 50 with grades 0.1 and -0.2 give pieces on [0,100] and
                // [100,150].
                elevationProfile.addRate(Interval.of(beginLengthOffset, beginLengthOffset + mineArc.getScaledLength()),
                        mineArc.getScaledGrade());
                beginLengthOffset += mineArc.getScaledLength();
            }
        }
        return elevationProfile;
    }

    public double getSourceZ() {
        return getPositionZ(getSourcePosition());
    }

    public double getDestZ() {
        return getPositionZ(getDestPosition());
    }

    public double getZAtOffset(double absoluteOffset) {
        return getPositionZ(getPositionAtOffset(absoluteOffset));
    }

    private double getPositionZ(GeometricGraphPosition<N, A> position) {
        if (position.getNode() != null) {
            return position.getNode().getValue().getZ();
        } else {
            // Off a node, the arc interpolates z linearly between its begin and end elevations,
            // using the offset divided by the polyline length.
            AbstractMineGraphArc arcWithRoadQuality = position.getArc().getValue();
            return arcWithRoadQuality.getZAtOffset(position.getArcAbsOffset());
        }
    }
}
