/*
 * Draws one flow arc as an arrowed polyline whose colour, width and visibility are recomputed from
 * suppliers on each query, with a label group showing equipment modes, tonnage, quality, lead
 * time, distance and cycle time. Hovering schedules a delayed highlight of this arc through the
 * supplied consumer, and leaving restores every aggregated arc unless a node is highlighted. The
 * label shows only while the arc is highlighted and getShapePoint has found a spot on the polyline
 * whose 75 by 60 box misses the other highlighted arcs that cross this one. That spot is cached
 * until the set of those arcs changes, and the crossing list stays empty until
 * setIntersectedArcsShapes is called.
 */
package com.quanotec.minetwin.application.visualization;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polygon;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.google.common.base.Supplier;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;

public class FlowArcShape extends GroupShape {

	private Graph.Arc arc;

	private Supplier<Graph<FlowNode, FlowArc>> aggreagtedGraph;

	private Supplier<Double> time;

	private Polyline polyline;

	/**
	 * Stays empty until the owning graph shape calls setIntersectedArcsShapes, so until then the
	 * label search finds no obstacles.
	 */
	private List<FlowArcShape> intersectedArcsShapes = new ArrayList<>();

	/**
	 * Written only inside the search loop of getShapePoint and read by the label visibility, so a
	 * cached or skipped search keeps the previous value.
	 */
	private boolean isEnoughSpaceForText = false;

	private RectangleShape rectangle;

	/**
	 * Cache key for getShapePoint: the arcs that blocked the label last time, compared with the
	 * current ones before searching again.
	 */
	private List<Graph.Arc> lastOtherArcs = new ArrayList<>();

	private Point lastTextShapePoint;

	private Color textProductColor = new Color(153, 51, 0).darker();

	private Color textDevelopmenbtColor = new Color(128, 128, 100).darker();

	private Color highlightedProductColor = new Color(153, 51, 0, 100);

	private Color nonHighlightedProductColor = new Color(153, 51, 0, 30);

	private Color highlightedDevelopmentColor = new Color(128, 128, 100, 100);

	private Color nonHighlightedDevelopmenbtColor = new Color(128, 128, 100, 30);

	private Supplier<List<FlowArc>> highlightedArcs;

	/**
	 * One daemon thread shared by all instances runs the hover delays, so pending timers never
	 * keep the JVM alive.
	 */
	private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, r -> {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Cleared on exit so that a hover timer firing after the pointer has left does nothing.
	 */
	private boolean isManualHighlighted = false;

	private FlowGraph flowGraph;

	public FlowArcShape(Graph.Arc arc, Polyline polyline, Supplier<Graph<FlowNode, FlowArc>> aggreagtedGraph,
			Supplier<Double> time, Supplier<List<FlowArc>> highlightedArcsSupplier, Supplier<FlowNode> highlightedNode,
			Consumer<List<FlowArc>> setHighlightedArcs, FlowGraph flowGraph) {
		
		this.arc = arc;
		this.aggreagtedGraph = aggreagtedGraph;
		this.time = time;
		this.highlightedArcs = highlightedArcsSupplier;
		this.flowGraph = flowGraph;
		
		// Extends the route 35 units horizontally at both ends, e.g. a first point (100, 40) gains
		// (65, 40) before it, and this longer polyline is the one used for drawing, intersection
		// tests and label search; an empty point list would make getFirst throw.
		var points = new ArrayList<>(polyline.getPoints());
		points.addFirst(new Point(points.getFirst().getX() - 35, points.getFirst().getY()));
		points.add(new Point(points.getLast().getX() + 35, points.getLast().getY()));
		this.polyline = new Polyline(points);
		
		PolylineShape polylineShape = new PolylineShape(this.polyline)
				.withLineColor(this::getLineColor)
				.withArrows(AbstractShape.ArrowPresence.FORWARD)
				.withLineWidth(() -> getArcWidth(arc));
		
		// Highlight the hovered arc after a short delay
		polylineShape.withEnterHandler(e -> {
			// While a node is highlighted, hovering an arc leaves the highlight alone.
			if(highlightedNode.get() != null)
				return;
			isManualHighlighted = true;
			// Waits 300 ms on the shared thread, then hops to the SWT UI thread and checks the
			// flag there, so a pointer that left within the delay cancels the highlight.
			scheduler.schedule(() -> {
				Display.getDefault().asyncExec(() -> {
					if(isManualHighlighted) {
						var arcs = new ArrayList<FlowArc>();
						arcs.add((FlowArc) arc.getValue());
						setHighlightedArcs.accept(arcs);
					}
				});
			}, 300, TimeUnit.MILLISECONDS);
			
			
		});
		polylineShape.withExitHandler(e -> {
			isManualHighlighted = false;
			
			if(highlightedNode.get() != null)
				return;
			// Restores the highlight to all arcs of the aggregated graph, as the values of its
			// arcs.
			setHighlightedArcs.accept(new ArrayList<FlowArc>(aggreagtedGraph.get().getArcs().stream().map(a -> a.getValue()).toList()));
		});
		
		addShape(polylineShape);

		// The returned group is ignored because the method already adds it as a child.
		getTextShape(arc);
		
		// Hides the whole arc when its out-flow sum at the current time is zero or less.
		this.withVisibility(() -> ((FlowArc) arc.getValue()).getOutFlowSum(time.get()) > 0);

	}
	
	private Color getLineColor() {
		// Olive for development material and brown otherwise, each with alpha 100 when highlighted
		// and 30 when not.
		var arcVolume = ((FlowArc) arc.getValue()).getOutFlowProfile().valueAt(time.get());
		if (Material.getDominatingOreType(arcVolume)
				.getMiningType() == MiningType.DEVELOPMENT ) {
			 return highlightedArcs.get().contains(arc.getValue()) ? highlightedDevelopmentColor
					: nonHighlightedDevelopmenbtColor;
			}
		return highlightedArcs.get().contains(arc.getValue()) ? highlightedProductColor
				: nonHighlightedProductColor;
	}
	
	private Color getTextColor() {
		return isProduction() ? textProductColor : textDevelopmenbtColor;
	}

	/**
	 * Unlike getLineColor, which tests for DEVELOPMENT, this tests for PRODUCTION, so a third
	 * mining type would get the product line colour but the development text colour.
	 */
	private boolean isProduction() {
		var arcVolume = ((FlowArc) arc.getValue()).getOutFlowProfile().valueAt(time.get());
		if (Material.getDominatingOreType(arcVolume)
				.getMiningType() == MiningType.PRODUCTION) {
			return true;
		}
		return false;
	}

	/**
	 * Builds five text lines stacked around getShapePoint at vertical offsets -26, -9, +8, +24 and
	 * +40, over a transparent box, and adds the group as a child.
	 */
	private GroupShape getTextShape(Graph.Arc arc) {

		var group = new GroupShape();
		GroupShape textGroup = new GroupShape();

		// Transportation type
		textGroup.addShape(new TextShape(() -> getTransportationType(arc)).withPoint(() -> {
			return new Point(getShapePoint().getX(), getShapePoint().getY() - 9 - 17); 
			})
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withFontColor(() -> getTextColor())
				.withFontSize(10)
				);

		// Volume
		textGroup.addShape(new TextShape(() -> 
			Formats.getDefaultFormats().kmb(((FlowArc) arc.getValue()).getOutFlowSum(time.get()))
			+ MineTwinMessages.messages().TONNES +
			(isProduction() ? "  " + Formats.getDefaultFormats().percentTwoDecimals(((FlowArc) arc.getValue()).getCummulativeQuality(time.get())) : "")
			)
				.withPoint(() -> {
			return new Point(getShapePoint().getX(), getShapePoint().getY() - 9); 
			})
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withFontColor(() -> getTextColor())
				.withFontSize(10)
				);

		//Lead time
		textGroup.addShape(new TextShape(() -> 
		Utils.singleUnitDuration(((FlowArc) arc.getValue()).getAverageLeadTime(time.get()), ChronoUnit.HOURS )
		)
				.withPoint(() -> {
			// This line and the distance line hide when every equipment type is DIRECT_LOADING;
			// allMatch is true on an empty stream, so they also hide when there are no equipment
			// types.
			return new Point(getShapePoint().getX(), getShapePoint().getY() + 8); 
			})
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withFontColor(() -> getTextColor())
				.withFontSize(10)
				.withVisibility(() -> !((FlowArc) arc.getValue()).getEquipmentTypes().stream().allMatch(t -> t == EquipmentType.DIRECT_LOADING))
				);

		// Distance

		textGroup.addShape(new TextShape(() -> Formats.getDefaultFormats().noDecimals(((FlowArc) arc.getValue()).getAverageTraveledDistamce()) + " " + MineTwinMessages.messages().M_SUFFIX)
				.withPoint(() -> {
					return new Point(getShapePoint().getX(), getShapePoint().getY() + 8 + 16);
				})
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withFontColor(() -> getTextColor())
				.withFontSize(10)
				.withVisibility(() ->
				!((FlowArc) arc.getValue()).getEquipmentTypes().stream().allMatch(t -> t == EquipmentType.DIRECT_LOADING))
				);

		// Cycle time

		textGroup.addShape(new TextShape(() -> "\u21C6 " + Utils.singleUnitDuration(((FlowArc) arc.getValue()).cycleTimeStatistics().average(), ChronoUnit.HOURS))
				.withPoint(() -> {
					// Hidden when the cycle time statistics are empty.
					return new Point(getShapePoint().getX(), getShapePoint().getY() + 8 + 32);
				})
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withFontColor(() -> getTextColor())
				.withFontSize(10)
				.withVisibility(() ->!((FlowArc) arc.getValue()).cycleTimeStatistics().isEmpty())
				);

		// Alpha 0 makes both fill and border invisible; the box matches the 75 by 60 test
		// rectangle used in getShapePoint.
		Color color = new Color(0, 255, 255, 0);
		rectangle = new RectangleShape(
				() -> new Point(0.0, 0.0), 
				() -> 75.0, 
				() -> 60.0, 
				() -> 1.0, 
				() -> color, 
				() -> color
		);

		rectangle.withTopLeftCorner(new Point(getShapePoint().getX() - 75 / 2, getShapePoint().getY() - 30));
		// The supplier keeps the box tied to the current label point: 75 / 2 is integer division,
		// so the corner sits 37 left and 30 up.
		rectangle.withTopLeftCorner(() -> new Point(getShapePoint().getX() - 75 / 2, getShapePoint().getY() - 30));
		group.addShape(rectangle);
		group.addShape(textGroup);

		addShape(group);

		group.withVisibility(() -> {
			// Called first to refresh isEnoughSpaceForText before the flag is read.
			getShapePoint();
			if (highlightedArcs.get().contains(this.arc.getValue()) && isEnoughSpaceForText) {
				return true;
			}
			return false;
		});
		return group;


	}

	/**
	 * Joins the distinct mode labels of the arc's equipments with "/", so two trucks and a
	 * conveyor give the road label, then "/", then the conveyor label, in stream order.
	 */
	private String getTransportationType(Graph.Arc arc) {

		return String.join("/", 
				((FlowArc) arc.getValue()).getEquipments().stream().map(type -> getTransportationType(type)).distinct().toList());
	}

	protected String getTransportationType(Equipment equipment) {

		// A mode matching none of the branches falls back to the equipment type's enum name.
		Enum<?> mode = flowGraph.getEquipmentMode(equipment);


		if (mode == FlowGraph.EquipmentMode.ROAD) {
			return MineTwinMessages.messages().ROAD;
		} else if (mode == FlowGraph.EquipmentMode.CONVEYOR) {
			return MineTwinMessages.messages().OBJECT_CONVEYOR;
		} else if (mode == FlowGraph.EquipmentMode.CRUSHER) {
			return MineTwinMessages.messages().OBJECT_CRUSHER;
		} else if (mode == FlowGraph.EquipmentMode.PROCESSING_PLANT) {
			return MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
		} else if(mode == FlowGraph.EquipmentMode.TRAIN){
			return MineTwinMessages.messages().OBJECT_TRAIN;
		} else if(mode == FlowGraph.EquipmentMode.DIRECT_LOADING){
			return MineTwinMessages.messages().DIRECT_LOADING;
		}

		return equipment.type().name();
	}


	// Searches outward from the middle of the arc for a label position not overlapping other highlighted arcs
	private Point getShapePoint() {
		// Starts at the middle of the polyline and moves in steps of a fifth of half the length.
		double currentOffset = polyline.getLength() / 2;
		double startOffset = currentOffset;
		double step = startOffset / 5;

		int stepIndex = 0;
		// Only crossing arcs that are themselves highlighted count as obstacles.
		List<FlowArcShape> otherArcs = intersectedArcsShapes.stream().
				filter(a -> 
				!a.arc.equals(arc) &&
						highlightedArcs.get().contains(a.arc.getValue())).toList();

		// Reuses the previous point when the obstacle set is unchanged and a point was already
		// computed.
		if( otherArcs.stream().allMatch(a -> lastOtherArcs.contains(a.arc)) && 
				otherArcs.size() == lastOtherArcs.size() &&
				lastTextShapePoint != null)

			return lastTextShapePoint;

		lastOtherArcs = otherArcs.stream().map(a -> a.arc).toList();

		Point textShapePoint = polyline.getPointAndSegmentIndexByAbsoluteOffset(currentOffset).first;

		// Alternates around the middle and stops within 65 of either end; for length 500 the
		// offsets are 250, 250, 200, 300, 150, 350, 100, 400, then 50 ends the loop, and with no
		// free spot the midpoint is kept with the flag false.
		while(currentOffset < polyline.getLength() - 65 && currentOffset > 65) {
			Point point = polyline.getPointAndSegmentIndexByAbsoluteOffset(currentOffset).first;
			Polygon testRectangle = GeometryUtil.getRectangleAround(point, 75, 60);
			if(otherArcs.stream().
					noneMatch(a -> a.getPolyline().intersectsWith(testRectangle))) {
				textShapePoint = point;
				isEnoughSpaceForText = true;
				break;

			}
			stepIndex++;

			if(stepIndex % 2 == 1) {
				currentOffset = startOffset + stepIndex / 2 * step;
			}
			else {
				currentOffset = startOffset - (stepIndex + 1) / 2 * step;
			}
			isEnoughSpaceForText = false;
		}

		lastTextShapePoint = textShapePoint;


		return textShapePoint;
	}


	/**
	 * Scales width linearly to the largest rounded arc volume with a floor of 1, e.g. a maximum of
	 * 4000 t gives 8.0 for 4000 t, 2.0 for 1000 t and 1.0 for 100 t (0.2 raised).
	 */
	private double getArcWidth(Graph.Arc arc) {
		double minWidth = 1;
		double maxWidth = 8;
		if (aggreagtedGraph.get() == null || aggreagtedGraph.get().getArcs().size() <= 0) {
			return minWidth;
		}
		double minArcsVolume = Math.round(
				aggreagtedGraph.get().getArcs().stream().mapToDouble(a -> a.getValue().getOutFlowProfile().sumValueAt(time.get())).filter(x -> x > 0).min()
				.orElse(0));
		double maxArcsVolume = Math.round(aggreagtedGraph.get().getArcs().stream().mapToDouble(a -> a.getValue().getOutFlowProfile().sumValueAt(time.get())).max()
				.orElse(0));

		// Rounded to whole units like the maximum, before the division.
		double arcVolume = Math.round(((FlowArc) arc.getValue()).getOutFlowProfile().sumValueAt(time.get()));

		double width =  arcVolume / (maxArcsVolume) * maxWidth;
		width = Math.max(width, minWidth);
		return width;

	}


	public Polyline getPolyline() {
		return polyline;
	}

	public void setIntersectedArcsShapes(List<FlowArcShape> intersectedArcsShapes) {
		this.intersectedArcsShapes = intersectedArcsShapes;
	}

}
