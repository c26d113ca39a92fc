package com.quanotec.minetwin.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Scenario is an interface in the model (the open-pit and underground scenarios implement it), so
 * the mine graph here is built from the classes that DatamodelFactory itself creates.
 */
class DatamodelTest {

	private static final DatamodelFactory F = DatamodelFactory.eINSTANCE;

	private static MineNode node(double x, double y, double z) {
		MineNode n = F.createMineNode();
		n.setX(x);
		n.setY(y);
		n.setZ(z);
		return n;
	}

	@Test
	void arcLengthFollowsTheBendpointsAndTheGradientItsHeightDifference() {
		MineArc arc = F.createMineArc();
		arc.setSourceNode(node(0, 0, 0));
		arc.setDestNode(node(3, 10, 5));
		Bendpoint bp = F.createBendpoint();
		bp.setX(3);
		bp.setY(4);
		arc.getBendpoints().add(bp);
		assertEquals(11.0, arc.getLength(), 1e-9);
		assertEquals(5.0 / 11.0 * 100, arc.getAverageGradient(), 1e-9);

		// A custom length replaces the geometric one in the gradient.
		arc.setSetCustomLength(true);
		arc.setCustomLength(20);
		assertEquals(25.0, arc.getAverageGradient(), 1e-9);
	}
}
