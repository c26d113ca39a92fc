/*
 * Moves a continuous miner on the road graph at a speed that depends on whether it is cutting,
 * driving forward or reversing. It remembers the position where the previous arc was left. On
 * entering the next arc it compares headings, and a turn sharper than 3π/5 (108 degrees) flips the
 * movement direction. Each node entry makes the current mining task's front re-evaluate its
 * passable path.
 */
package com.quanotec.minetwin.underground.simulation.continuousmining;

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

public class ContinuousMinerGraphAgentFeature extends MobileEquipmentFeature {

	public enum MovementDirection {
		FORWARD, BACKWARD
	}

	protected GeometricGraphPosition<RoadNode, RoadGraphArc> lastExitedArcPosition;
	protected MovementDirection movementDirection = MovementDirection.FORWARD;
	protected double reverseRelocationSpeed;

	public ContinuousMinerGraphAgentFeature(MobileEquipment equipment, MineGraphAgent mineTransportUnit,
			MineRoadsEnvironment environment, GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
			double defaultSpeed, boolean passbyRequired, double reverseRelocationSpeed) {
		super(equipment, mineTransportUnit, environment, basePosition, defaultSpeed, passbyRequired);
		this.reverseRelocationSpeed = reverseRelocationSpeed;

		// Runs on every node entry and looks up ContinuousMiningFeature each time, so that feature
		// must be present on the equipment.
		getGraphAgent().addAfterEnteredNodeHandler(node -> {
			if (getFeatureOrThrow(ContinuousMiningFeature.class).currentTask() != null)
				getFeatureOrThrow(ContinuousMiningFeature.class).currentTask().getMiningFront().onPassablePathChanged();
		});
	}

	@Override
	public double getSpeed(Graph.Arc arc) {
		// While ADVANCING, the speed is the cutting velocity and the direction resets to FORWARD,
		// so cutting always counts as forward travel.
		if (getFeature(ContinuousMiningFeature.class).currentState() == ContinuousMiningFeature.State.ADVANCING) {
			movementDirection = MovementDirection.FORWARD;
			return getFeature(ContinuousMiningFeature.class).getAdvancingVelocity();
		} else {
			// Reversing uses the reverse speed scaled by the arc's speed factor. Forward travel
			// uses the base speed.
			return (movementDirection == MovementDirection.BACKWARD) ? reverseRelocationSpeed * getSpeedFactor(arc) :
					super.getSpeed(arc);
		}
	}

	@Override
	public void afterEnteredArc(Graph.Arc arc) {
		// The first arc entered has no previous exit position, so the direction cannot change
		// then.
		if (lastExitedArcPosition != null) {
			double lastHeading = getPositionHeading(lastExitedArcPosition);
			double currentHeading = getPositionHeading(getCurrentPosition());
			// For example, headings 0 and 2.0 radians differ by more than 3π/5 ≈ 1.885, so FORWARD
			// becomes BACKWARD. A difference of 1.5 leaves the direction as it is.
			double difference = GeometryUtil.getAbsHeadingDifference(lastHeading, currentHeading);
			// a sharp turn between consecutive arcs means the miner changes its movement direction
			if (Compare.moreThan(difference, 3 * Math.PI / 5))
				movementDirection = movementDirection == MovementDirection.FORWARD ? MovementDirection.BACKWARD :
						MovementDirection.FORWARD;
		}
		super.afterEnteredArc(arc);
	}

	public double getReverseRelocationSpeed() {
		return reverseRelocationSpeed;
	}

	public MovementDirection getMovementDirection() {
		return movementDirection;
	}

	@Override
	public void beforeExitedArc(Graph.Arc arc) {
		// Saved before the base handling so that afterEnteredArc can compare the heading here with
		// the heading on the next arc.
		lastExitedArcPosition = getCurrentPosition();
		super.beforeExitedArc(arc);
	}

	protected double getPositionHeading(GeometricGraphPosition<RoadNode, RoadGraphArc> position) {
		// A heading needs an arc, so a position at a node throws.
		if (position.getArc() == null)
			throw new IllegalStateException("Cannot call getPositionHeading method for position at node");

		if (position.isArcBeginPosition())
			return position.getArc().getValue().getBeginHeading();
		else if (position.isArcEndPosition())
			return position.getArc().getValue().getEndHeading();
		else {
			// The mid-arc heading is taken along a segment from one unit before to one unit after
			// the offset, clamped to the arc's ends. For example, offset 0.5 on an arc of length
			// 10 uses 0 to 1.5.
			GeometricGraphPosition<RoadNode, RoadGraphArc> startPosition = new GeometricGraphPosition<>(position
					.getArc(), Math.max(0, position.getArcAbsOffset() - 1));
			GeometricGraphPosition<RoadNode, RoadGraphArc> endPosition = new GeometricGraphPosition<>(position
					.getArc(), Math.min(position.getArc().getValue().getLength(),
					position.getArcAbsOffset() + 1));
			return new Segment(startPosition.getPoint(), endPosition.getPoint()).getHeading();
		}
	}
}
