/*
 * Places units queued at a road service along the road behind the service position, spaced
 * visualGap apart. The constructor computes up to maxVisibleWaitingUnitsCount positions once,
 * walking incoming arcs backwards in order of distance from the service. Two service callbacks
 * then keep the display current: on each arrival or removal, rearrange assigns waiting unit i the
 * i-th position. Units beyond the last position share the last one. A removed unit has its
 * visualization position cleared first.
 */
package com.quanotec.minetwin.core;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.service.Service;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class WaitingLine<T> {

	private Graph<RoadNode, RoadGraphArc> graph;
	private GeometricGraphPosition<RoadNode, RoadGraphArc> position;
	private Service<T> service;
	private double visualGap;
	/**
	 * Compared against integer counts; the walk stops adding positions once that many exist.
	 */
	private double maxVisibleWaitingUnitsCount;
	private List<GeometricGraphPosition<RoadNode, RoadGraphArc>> visualWaitingPositions = new ArrayList<>();

	private Function<T, MobileEquipment> mineTransportUnitExtractor;

	public WaitingLine(Graph<RoadNode, RoadGraphArc> graph, GeometricGraphPosition<RoadNode, RoadGraphArc> position,
			Service<T> service, Function<T, MobileEquipment> mineTransportUnitExtractor, double visualGap,
			double maxVisibleWaitingUnitsCount) {
		this.graph = graph;
		this.position = position;
		this.service = service;
		this.visualGap = visualGap;
		this.maxVisibleWaitingUnitsCount = maxVisibleWaitingUnitsCount;

		this.mineTransportUnitExtractor = mineTransportUnitExtractor;

		initializeVisualWaitingPositions();

		service.addWaitingUnitArrivedHandler((x, y) -> {
			rearrange();
		});
		service.addServiceRequestRemovedCallback((x, y) -> {
			// Cleared before rearranging, because a removed unit no longer has a queue index that
			// rearrange would reassign.
			mineTransportUnitExtractor.apply(x).getGraphAgent().setVisualizationPosition(null);
			rearrange();
		});

	}

	private int getInsertionIndex(List<Pair<Graph<RoadNode, RoadGraphArc>.Arc, Pair<Double, Integer>>> list,
			Pair<Graph<RoadNode, RoadGraphArc>.Arc, Pair<Double, Integer>> element) {
		// Binary search on accumulated distance keeps the frontier sorted ascending, so the
		// nearest arc is always taken first.
		int insertionIndex = Collections.binarySearch(list, element, Comparator.comparingDouble(p -> p.second.first));
		if (insertionIndex < 0)
			insertionIndex = -insertionIndex - 1;
		return insertionIndex;
	}

	private void initializeVisualWaitingPositions() {
		// sorted by distance
		Set<Graph<RoadNode, RoadGraphArc>.Arc> visitedArcs = new HashSet<>();
		// The base node is the position's node, or the source of its arc when the position lies on
		// an arc.
		Graph<RoadNode, RoadGraphArc>.Node baseNode = position.getNode() != null ? position.getNode()
				: position.getArc().getSource();
		// The service's own arc and its reverse are excluded, so the queue never extends along
		// them.
		if (position.getArc() != null) {
			visitedArcs.add(position.getArc());
			visitedArcs.add(graph.getArc(position.getArc().getValue().getReverseArc()));
		}

		// Each entry pairs an arc with (distance from the base node to the arc's end nearest it,
		// positions already placed on that branch).
		List<Pair<Graph<RoadNode, RoadGraphArc>.Arc, Pair<Double, Integer>>> currentArcsIn = new ArrayList<>();
		baseNode.getArcsIn().stream().filter(a -> !visitedArcs.contains(a)).map(a -> new Pair<>(a, new Pair<>(0., 0)))
				.forEach(e -> currentArcsIn.add(getInsertionIndex(currentArcsIn, e), e));

		while (!currentArcsIn.isEmpty() && visualWaitingPositions.size() < maxVisibleWaitingUnitsCount) {
			Pair<Graph<RoadNode, RoadGraphArc>.Arc, Pair<Double, Integer>> pair = currentArcsIn.get(0);
			currentArcsIn.remove(pair);
			if (pair == null)
				continue;

			int positionsCount = pair.second.second;
			// The first multiple of visualGap at or beyond where the arc starts; e.g. gap 10,
			// start 25, length 30: distances 30, 40, 50 become offsets 25, 15, 5.
			double distanceFromPosition = visualGap * Math.ceil(pair.second.first / visualGap);
			for (; distanceFromPosition <= pair.second.first + pair.first.getValue().getPolyline().getLength()
					&& positionsCount < maxVisibleWaitingUnitsCount
					&& visualWaitingPositions.size() < maxVisibleWaitingUnitsCount; distanceFromPosition += visualGap) {
				// Distance 0 is skipped, so the service position itself is never a waiting slot.
				if (distanceFromPosition >= visualGap) {
					visualWaitingPositions.add(new GeometricGraphPosition<>(pair.first,
							pair.first.getValue().getPolyline().getLength()
									- (distanceFromPosition - pair.second.first)));
					positionsCount++;
				}
			}
			visitedArcs.add(pair.first);
			// The reverse arc is also marked as visited, so the walk does not come back along the
			// same road in the other direction.
			visitedArcs.add(graph.getArc(pair.first.getValue().getReverseArc()));
			if (visualWaitingPositions.size() < maxVisibleWaitingUnitsCount) {
				// Copied into a local variable so the lambda can use it; each upstream branch
				// continues counting from this branch's total.
				int localPositionsCount = positionsCount;
				// Upstream arcs are queued with distance extended by this arc's length, which
				// extends the walk away from the service.
				pair.first.getSource().getArcsIn().stream().filter(a -> !visitedArcs.contains(a))
						.map(a -> new Pair<>(a, new Pair<>(pair.second.first + pair.first.getValue().getPolyline().getLength(), localPositionsCount)))
						.forEach(e -> currentArcsIn.add(getInsertionIndex(currentArcsIn, e), e));
			}

		}
	}

	private void rearrange() {
		for (int i = 0; i < service.getWaitingUnits().size(); i++) {
			// Nothing is assigned when no positions exist; e.g. with 3 positions and 5 units,
			// units 3 and 4 share position index 2.
			if (!visualWaitingPositions.isEmpty())
				mineTransportUnitExtractor.apply(service.getWaitingUnits().get(i)).getGraphAgent()
						.setVisualizationPosition(
								visualWaitingPositions.get(Math.max(0, Math.min(i, visualWaitingPositions.size() - 1))));
		}
	}

}
