/*
 * Checks GraphBuilder on three straight two-point arcs with a tolerance of 0.1, reading both the
 * finished graph and the builder's lists of planned splits, node clusters and added nodes.
 */
package com.quanotec.minetwin.application.scenariotemplate.scenariobuilding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.geometry.geometry3d.PolylineWithZProfile;

import java.util.List;

import org.junit.jupiter.api.Test;

class GraphBuilderTest {

	private static GraphArc arc(String id, double x1, double y1, double x2, double y2) {
		return new GraphArc(id, new PolylineWithZProfile(List.of(new Point3D(x1, y1, 0), new Point3D(x2, y2, 0))));
	}

	/**
	 * Ends closer than the tolerance become one node, and an end that touches another arc's
	 * interior splits that arc there.
	 */
	@Test
	void nearEndsAreMergedAndTouchedArcsSplit() {
		// A ends at (10, 0) and B starts at (10.05, 0), 0.05 apart and under the 0.1 tolerance; C
		// starts at (5, 0.05), 0.05 from the inside of A.
		GraphBuilder builder = new GraphBuilder(List.of(arc("A", 0, 0, 10, 0), arc("B", 10.05, 0, 20, 0),
				arc("C", 5, 0.05, 5, 10)), List.of(), 0.1);

		var graph = builder.biuldGraph();

		// Six arc ends less the merged pair of A and B give 5 nodes; splitting A in two turns
		// three arcs into 4.
		assertEquals(5, graph.getNodes().size());
		assertEquals(4, graph.getArcs().size());
		assertEquals(1, builder.arcsToSplit().size());
		assertEquals("A", builder.arcsToSplit().get(0).arcToRemove().id());
		assertEquals(2, builder.arcsToSplit().get(0).arcsToAdd().size());
		// Two clusters of two nodes each, one of them A's end with B's start.
		assertEquals(List.of(2, 2), builder.nodesToCluster().stream().map(List::size).toList());
		assertEquals(List.of(), builder.nodesToAdd());
	}
}
