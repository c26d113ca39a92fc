/*
 * Finds the datamodel arc for a simulation road arc and turns its node and bendpoint heights into
 * a Z list that matches the road polyline.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-vertex Z for simulation 3D road overlay, parallel to animation polyline points.
 */
public final class RoadShapeZCoordinates {

	private RoadShapeZCoordinates() {
	}

	/**
	 * Scans the scenario's mine arcs in order and returns the first whose identifier equals the
	 * road arc's name, or null when an input is missing or nothing matches.
	 */
	public static MineArc findDatamodelArc(Scenario scenario, RoadGraphArc arc) {
		if (scenario == null || arc == null || arc.getRoadArc() == null) {
			return null;
		}
		String identifier = arc.getRoadArc().getName();
		for (MineArc mineArc : scenario.getMineArcs()) {
			if (identifier.equals(mineArc.getIdentifier())) {
				return mineArc;
			}
		}
		return null;
	}

	public static List<Double> forRoadArc(MineArc dmArc, Polyline polyline, boolean forwardArc) {
		if (dmArc == null || polyline == null) {
			return null;
		}
		List<Double> zCoordinates = new ArrayList<>();
		zCoordinates.add(dmArc.getSourceNode().getZ());
		dmArc.getBendpoints().forEach(bendpoint -> zCoordinates.add(bendpoint.getZ()));
		zCoordinates.add(dmArc.getDestNode().getZ());
		// A backward arc runs from destination to source, so Z values 100, 90, 80 become 80, 90,
		// 100.
		if (!forwardArc) {
			Collections.reverse(zCoordinates);
		}
		// Two bendpoints give four values, so a four-point polyline passes and a three-point one
		// gets null.
		if (zCoordinates.size() != polyline.getPoints().size()) {
			return null;
		}
		return zCoordinates;
	}

}
