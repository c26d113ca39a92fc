/*
 * Lays out a flow graph as node shapes on a grid and FlowArcShape curves between them, rebuilding
 * all children when the graph's arc count differs from the last one seen. The rebuild runs as the
 * visibility supplier, and create() forces the first run; without dynamic updating only the first
 * rebuild happens. Node positions are MineTwinGraphLayout grid cells scaled by the node spacing,
 * and each arc is a Hermite curve through an out-stub at its source and an in-stub at its
 * destination. Once all arc shapes exist, each gets the other arc shapes whose polylines cross its
 * own, which it uses to place its label.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.parts.simulation.MineTwinGraphLayout;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.miningfront.MiningFront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class GraphShape extends GroupShape {

	/**
	 * Number of points getHermiteCurvePoints produces for each arc curve.
	 */
	private static final int CURVE_POINTS_NUMBER = 20;

	private Supplier<Graph<FlowNode, FlowArc>> graphSupplier = () -> new Graph<>();

	private Function<Graph.Node, GroupShape> nodeShapeGenerator = node -> {
		return new GroupShape().withShape(new TextShape(String.valueOf(node.getValue()))
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE));
	};

	private BiFunction<Graph.Arc, Polyline, FlowArcShape> arcShapeGenerator;

	/**
	 * NaN means the spacing is derived from the largest node shape on the first rebuild.
	 */
	private double horizontalDistanceBetweenNodes = Double.NaN;
	private double verticalDistanceBetweenNodes = Double.NaN;

	private boolean updateDynamically = false;

	private boolean hasBeenUpdated = false;

	private double nodeShapeWidth;
	private double nodeShapeHeight;
	private double connectionSegmentLength;

	private List<GroupShape> nodeShapes = new ArrayList<>();

	/**
	 * Starts at -1 so the first call rebuilds even for a graph with no arcs.
	 */
	private int lastArcsCount = -1;
	private List<FlowArcShape> flowArcShapes = new ArrayList<FlowArcShape>();

	private Comparator<Graph.Node> nodeComporator;

	/**
	 * Arcs leaving any of these nodes get no shape.
	 */
	private Supplier<List<MineAreaFlowNode>> expanedMineAreaFlowNodes = () -> List.of();

	private List<Segment> getInSegments(Point centerPoint) {
		// In-stub of length connectionSegmentLength ending at the node's left edge, on its centre
		// line.
		return List.of(new Segment(-nodeShapeWidth / 2 - (connectionSegmentLength), 0, -nodeShapeWidth / 2, 0)
				.plus(centerPoint));
	}

	private List<Segment> getOutSegments(Point centerPoint) {
		// Out-stub starting at the node's right edge, 1.3 times longer than the in-stub.
		return List.of(new Segment(nodeShapeWidth / 2, 0, nodeShapeWidth / 2 + connectionSegmentLength * 1.3, 0)
				.plus(centerPoint));
	}

	public GraphShape(Supplier<Graph<FlowNode, FlowArc>> graphSupplier, Comparator<Graph.Node> nodeComporator) {
		this.graphSupplier = graphSupplier;
		this.nodeComporator = nodeComporator;
		// Visibility is always true; the supplier exists so that each query rebuilds when needed.
		withVisibility(this::updateInternal);
	}

	public GraphShape withNodeShapeGenerator(Function<Graph.Node, GroupShape> nodeShapeGenerator) {
		this.nodeShapeGenerator = nodeShapeGenerator;
		return this;
	}

	public GraphShape withExpanedMineAreaFlowNodes(Supplier<List<MineAreaFlowNode>> expanedMineAreaFlowNodes) {
		this.expanedMineAreaFlowNodes = expanedMineAreaFlowNodes;
		return this;
	}

	public GraphShape withArcShapeGenerator(BiFunction<Graph.Arc, Polyline, FlowArcShape> flowArcShapeGenerator) {
		this.arcShapeGenerator = flowArcShapeGenerator;
		return this;
	}

	public GraphShape withHorizontalDistanceBetweenNodes(double horizontalDistanceBetweenNodes) {
		this.horizontalDistanceBetweenNodes = horizontalDistanceBetweenNodes;
		return this;
	}

	public GraphShape withVerticalDistanceBetweenNodes(double verticalDistanceBetweenNodes) {
		this.verticalDistanceBetweenNodes = verticalDistanceBetweenNodes;
		return this;
	}

	public GraphShape withDynamicUpdating(boolean updateDynamically) {
		this.updateDynamically = updateDynamically;
		return this;
	}

	public GraphShape create() {
		updateInternal();
		return this;
	}

	// Rebuilds the shapes when the number of arcs changes; always returns true for visibility
	private boolean updateInternal() {

		Graph<FlowNode, FlowArc> graph = graphSupplier.get();
		
		// Only the arc count is compared, so a change that keeps the count leaves the shapes as
		// they are.
		if(lastArcsCount != graph.getArcs().size()) {

			lastArcsCount = graph.getArcs().size();

			// The count was already stored, so a non-dynamic shape keeps its first layout for
			// good.
			if (hasBeenUpdated && !updateDynamically) {
				return true;
			}

			clear();
			hasBeenUpdated = true;

			Map<FlowNode, GroupShape> nodesToShapes = new LinkedHashMap<>();
			nodeShapes.clear();
			// Node sizes never fall below 160 by 50, whatever the generated shapes measure.
			double maxNodeShapeWidth = 160;
			double maxNodeShapeHeight = 50;

			for (Graph.Node node : graph.getNodes()) {
				GroupShape shape = nodeShapeGenerator.apply(node);
				maxNodeShapeWidth = Math.max(maxNodeShapeWidth, shape.getBounds().getWidth());
				maxNodeShapeHeight = Math.max(maxNodeShapeHeight, shape.getBounds().getHeight());
				nodesToShapes.put((FlowNode) node.getValue(), shape);
				nodeShapes.add(shape);
			}

			if (Double.isNaN(horizontalDistanceBetweenNodes)) {
				nodeShapeWidth = maxNodeShapeWidth;
				// Spacing is 2.5 times the node size; a given spacing of 400 yields a node width
				// of 160.
				horizontalDistanceBetweenNodes = maxNodeShapeWidth * 2.5;
			} else {
				nodeShapeWidth = horizontalDistanceBetweenNodes / 2.5;
			}

			if (Double.isNaN(verticalDistanceBetweenNodes)) {
				nodeShapeHeight = maxNodeShapeHeight;
				verticalDistanceBetweenNodes = maxNodeShapeHeight * 2.5;
			} else {
				nodeShapeHeight = verticalDistanceBetweenNodes / 2.5;
			}
			// With width 160 and height 50 this gives 150.
			connectionSegmentLength = Math.min(nodeShapeHeight, nodeShapeWidth) * 3;//Длина линий между вершинами и дугами

			Map<FlowNode, Point> nodesToPoints = new MineTwinGraphLayout(graph,nodeComporator, new Point(1, 1)).layout().entrySet().stream()
					.collect(Collectors.toMap(e -> e.getKey().getValue(), e -> e.getValue()));

			// Scales grid cells to the spacing and shifts column 0 nodes that are not mining
			// fronts left by the vertical spacing plus 10, e.g. cell (0, 2) with spacings 400 and
			// 125 becomes (-135, 250).
			nodesToPoints.entrySet().forEach(entry -> entry.setValue(
				new Point(
					entry.getValue().getX() * horizontalDistanceBetweenNodes - 
						(entry.getValue().getX() == 0 && !(entry.getKey() instanceof MiningFront) ? 
								verticalDistanceBetweenNodes + 10 : 0),
					entry.getValue().getY() * verticalDistanceBetweenNodes
				)
			));

			nodesToPoints.forEach((node, point) -> nodesToShapes.get(node).withPoint(point));
			flowArcShapes.clear();
			for (Graph.Arc arc : graph.getArcs()) {
				
				if(expanedMineAreaFlowNodes.get().stream().anyMatch(n -> arc.getSource().getValue().equals(n)))
					continue;
				
				Point sourcePoint = nodesToPoints.get(arc.getSource().getValue());
				Point destPoint = nodesToPoints.get(arc.getDest().getValue());
				// Arcs whose end nodes got no position are skipped.
				if (sourcePoint == null || destPoint == null)
					continue;
				sourcePoint = new Point(sourcePoint.getX(), sourcePoint.getY());
				// Curve control points: out-stub start and end, then in-stub start and end.
				var points = new Point[] {getOutSegments(sourcePoint).getFirst().getBeginPoint(),
						getOutSegments(sourcePoint).getFirst().getEndPoint(), getInSegments(destPoint).getFirst().getBeginPoint(),
						getInSegments(destPoint).getFirst().getEndPoint()};
				Polyline polyline = new Polyline(GeometryUtil.getHermiteCurvePoints(points, CURVE_POINTS_NUMBER));

				FlowArcShape arcShape = arcShapeGenerator.apply(arc, polyline);
				flowArcShapes.add(arcShape);

			}

			// Crossings are computed only after every arc shape exists, testing each pair both
			// ways.
			for (var arcShape : flowArcShapes) {
				arcShape.setIntersectedArcsShapes(flowArcShapes.stream().
						filter(a -> !a.equals(arcShape) && 
								a.getPolyline().intersectsWith(arcShape.getPolyline())).toList());
				addShape(arcShape);

			}

			// Node shapes are added after the arcs, so they follow them in the child list.
			for (GroupShape shape : nodesToShapes.values()) {
				addShape(shape);
			}
		}
		return true;
	}

	public List<GroupShape> getNodeShapes() {
		// Read-only view of the node shapes from the latest rebuild.
		return Collections.unmodifiableList(nodeShapes);
	}

}
