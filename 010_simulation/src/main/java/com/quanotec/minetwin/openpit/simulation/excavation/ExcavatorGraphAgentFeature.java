/*
 * Drives an excavator along the road graph during excavation and tracks whether it currently moves
 * forward or backward. startExcavation stores an override velocity, which getSpeed returns instead
 * of the normal arc speed, and starts a move to the destination. stopExcavation cancels the move,
 * jumps to that destination and clears the override. The arc-exit hook records the last position.
 * The arc-entry hook then compares headings across the transition and flips the direction on sharp
 * turns.
 */
package com.quanotec.minetwin.openpit.simulation.excavation;

import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Segment;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.utils.Compare;

public class ExcavatorGraphAgentFeature extends MobileEquipmentFeature {

    public enum MovementDirection {
        FORWARD, BACKWARD
    }

    /**
     * NaN means no excavation is running; getSpeed treats any non-NaN value as an override for
     * every arc.
     */
    protected double currentExcavationVelocity = Double.NaN;

    protected GeometricGraphPosition<RoadNode, RoadGraphArc> currentExcavationDestination;

    /**
     * Null until the first arc is exited, so the first arc entered never flips the direction.
     */
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> lastExitedArcPosition;

    protected ExcavatorGraphAgentFeature.MovementDirection movementDirection = MovementDirection.FORWARD;

    public ExcavatorGraphAgentFeature(MobileEquipment equipment,
                                      MineGraphAgent mineTransportUnit,
                                      MineRoadsEnvironment environment,
                                      GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                                      double defaultSpeed,
                                      boolean passbyRequired) {
        super(
                equipment,
                mineTransportUnit,
                environment,
                basePosition,
                defaultSpeed,
                passbyRequired
        );
    }

    public void startExcavation(GeometricGraphPosition<RoadNode, RoadGraphArc> currentExcavationDestination,
                                double currentExcavationVelocity) {
        this.currentExcavationVelocity = currentExcavationVelocity;
        this.currentExcavationDestination = currentExcavationDestination;
        // Every new excavation resets the direction to FORWARD, regardless of turns recorded in an
        // earlier run.
        this.movementDirection = MovementDirection.FORWARD;
        // The completion callback is empty; the move is ended by stopExcavation rather than by a
        // reaction to arrival.
        moveTo(currentExcavationDestination, currentExcavationVelocity, () -> {
        });
    }

    public void stopExcavation() {
        cancelMoving();
        // The jump puts the excavator at the destination even when the move was cancelled midway,
        // so stopping always completes the planned displacement.
        getGraphAgent().jumpTo(currentExcavationDestination);
        currentExcavationVelocity = Double.NaN;
    }

    @Override
    public double getSpeed(Graph.Arc arc) {
        if (!Double.isNaN(currentExcavationVelocity)) return currentExcavationVelocity;
        return super.getSpeed(arc);
    }

    @Override
    public void afterEnteredArc(Graph.Arc arc) {
        if (lastExitedArcPosition != null) {
            double lastHeading = getPositionHeading(lastExitedArcPosition);
            double currentHeading = getPositionHeading(getCurrentPosition());
            double difference = GeometryUtil.getAbsHeadingDifference(lastHeading, currentHeading);
            // a sharp turn between arcs means the excavator reversed its movement
            if (Compare.moreThan(difference, 1.8849555921538759)) {
                movementDirection = movementDirection == MovementDirection.FORWARD ?
                        MovementDirection.BACKWARD :
                        MovementDirection.FORWARD;
            }
        }
        super.afterEnteredArc(arc);
    }

    public MovementDirection getMovementDirection() {
        return movementDirection;
    }

    @Override
    public void beforeExitedArc(Graph.Arc arc) {
        // Stored before delegating so the position still lies on the arc being exited, which
        // getPositionHeading requires.
        lastExitedArcPosition = getCurrentPosition();
        super.beforeExitedArc(arc);
    }

    /**
     * A position at a node has no arc and cannot be given a heading. Arc ends use the heading
     * stored on the arc; any interior point uses the segment from one length unit before to one
     * after, clamped to the arc. Example: offset 0.5 on an arc of length 10 spans offsets 0 to
     * 1.5.
     */
    protected double getPositionHeading(GeometricGraphPosition<RoadNode, RoadGraphArc> position) {
        if (position.getArc() == null) {
            throw new IllegalStateException("Cannot call getPositionHeading method for position at node");
        }
        if (position.isArcBeginPosition()) {
            return position.getArc().getValue().getBeginHeading();
        }
        if (position.isArcEndPosition()) {
            return position.getArc().getValue().getEndHeading();
        }

        GeometricGraphPosition<RoadNode, RoadGraphArc> p1 = new GeometricGraphPosition<>(
                position.getArc(),
                Math.max(0, position.getArcAbsOffset() - 1));

        GeometricGraphPosition<RoadNode, RoadGraphArc> p2 = new GeometricGraphPosition<>(
                position.getArc(),
                Math.min(position.getArc().getValue().getLength(), position.getArcAbsOffset() + 1));

        return new Segment(p1.getPoint(), p2.getPoint()).getHeading();
    }

}
