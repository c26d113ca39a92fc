/*
 * Draws the model's aggregated ore-flow graph as a 2D animation in a workbench part, with node
 * icons, flow arcs, tonnage and lead-time labels, storage callouts and a legend. On construction
 * it builds a toolbar and canvas, registers icon factories per flow-node class, subscribes to
 * model and callout messages, and joins the stats updater so updateGraphPart runs repeatedly.
 * updateGraphPart rebuilds every shape only when the count of generated arc shapes differs from
 * the aggregated graph's arc count, which a new model or a mine-area expand or collapse brings
 * about. Hovering a node icon narrows the highlighted arcs after a 300 ms delay run on a
 * one-thread scheduler and handed back to the display thread, and leaving restores all arcs.
 * Callout visibility lives in the model's visible-callouts set and changes are broadcast as
 * messages that make the canvas redraw.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.swt.SWT2DAnimationViewImpl;
import com.quanotec.animation.util.Bounds;
import com.quanotec.animation.util.Callout;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.FlowArcShape;
import com.quanotec.minetwin.application.visualization.GraphShape;
import com.quanotec.minetwin.application.visualization.simulation2d.CrusherShape;
import com.quanotec.minetwin.application.visualization.simulation2d.StorageShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.StorageCalloutShape;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.Storage;
import com.quanotec.minetwin.core.crusher.Crusher;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.OreFlowFinalDestination;
import com.quanotec.minetwin.core.graph.flows.ConveyorFlowNode;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.processingplant.ProcessingPlant;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;

public abstract class RoutesGraphPart {

	/**
	 * Null until the first SHOW_MODEL message, which is why several label and arc suppliers fall
	 * back to 0 when it is missing.
	 */
	protected Model model;
	protected Composite parent;
	protected SWT2DAnimationViewImpl animation;
	protected FloatingControlPanelSwt controlPanel;
	/**
	 * Set when adjustWindow runs while the canvas still has zero width or height; the paint
	 * listener retries the fit once the canvas has a size.
	 */
	protected boolean postponedAdjustRequired = false;
	/**
	 * Filled by initFlowNodeToShapes; getIconShape looks up the exact class first and then any key
	 * the node's class is assignable to.
	 */
	protected Map<Class<? extends FlowNode>, Function<FlowNode, GroupShape>> flowNodesClassesToShapes = new HashMap<>();	
	/**
	 * Maps each icon group back to its flow node so click handlers, such as the mine-area toggle,
	 * can tell which node was hit; cleared on every rebuild.
	 */
	protected Map<GroupShape, FlowNode> iconsToShapes = new HashMap<>();
	/**
	 * Its size is compared with the aggregated graph's arc count to decide whether the drawing
	 * must be rebuilt.
	 */
	protected List<FlowArcShape> arcShapes = new ArrayList<>();
	protected CalloutsLayer calloutsLayer;
	/**
	 * Arcs drawn as highlighted: all arcs while no node is hovered, only the hovered node's in and
	 * out arcs otherwise.
	 */
	protected List<FlowArc> highlightedArcs = new ArrayList<>();
	/**
	 * Mine areas the user has expanded; passed to getAggreagtedGraph each time the graph is
	 * recomputed.
	 */
	protected List<MineAreaFlowNode> expanedMineAreaFlowNodes = new ArrayList<>();
	protected FlowNode highlightedNode;
	protected FlowArc selectedFlowArc;
	/**
	 * Refreshed whenever the GraphShape supplier runs, and read by every arc shape through a
	 * supplier so arcs see the latest graph.
	 */
	protected Graph<FlowNode, FlowArc> aggreagtedGraph;

	/**
	 * Holds one callout per node across rebuilds; emptied only when a new model is shown.
	 */
	protected Map<FlowNode, CalloutShape<?>> flowNodesToCallout = new HashMap<>();
	/**
	 * Node to its whole labelled group; a storage callout anchors to this shape's point.
	 */
	protected Map<FlowNode, GroupShape> flowNodesToShapes = new HashMap<>();

	/**
	 * One worker thread for the hover delay; it is shut down when the parent composite is
	 * disposed.
	 */
	protected ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	@Inject
	protected MessageManager messageManager;
	@Inject
	private IViewUpdaterService viewUpdaterService;
	@Inject
	protected EModelService modelService;
	@Inject
	protected MWindow window;
	@Inject
	protected EPartService partService;
	@Inject
	protected IMappings mappings;
	@Inject
	protected AppState appState;

	/**
	 * The canvas must exist before SHOW_MODEL is handled, since onShowModel and updateGraphPart
	 * use the animation field directly.
	 */
	@PostConstruct
	private void createComposite(Composite parent) {
		this.parent = parent;
		parent.addDisposeListener(e -> scheduler.shutdownNow());

		createFlowGraphComposite(parent);
		initFlowNodeToShapes();

		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
		// Callout handlers only redraw; each callout decides its visibility by reading the model's
		// visible-callouts set at draw time.
		messageManager.subscribe("HIDE_CALLOUT", (equipment) -> {
			if (animation != null) {
				animation.redraw();
			}
		});
		messageManager.subscribe("SHOW_CALLOUT", (equipment) -> {
			if (animation != null) {
				animation.redraw();
			}
		});
		// Each stats update reruns updateGraphPart; the second supplier reports when the parent is
		// disposed.
		viewUpdaterService.getStatsUpdater().addView(() -> {
			updateGraphPart();
		}, () -> parent.isDisposed());
	}

	/**
	 * Mining-area icon with a 10 by 10 toggle box at (15, 5) holding a plus sign; clicking the box
	 * expands or collapses the area and rebuilds the graph.
	 */
	protected GroupShape getMiningAreaShape() {
		GroupShape shape = new GroupShape();

		GroupShape imageShape = getImageIcon("icons/mineArea.png");

		shape.addShape(imageShape);

		RectangleShape rectangleShape = new RectangleShape(() -> true, () -> new Point(15, 5), () -> 10.0,
				() -> 10.0, () -> .5, () -> Color.darkGray, () -> Color.white);

		rectangleShape.withClickHandler(e -> {
			// The group is found in iconsToShapes because getNodeShape registers the icon this
			// method returns under its node.
			FlowNode flowNode = iconsToShapes.get(shape);
			if (!expanedMineAreaFlowNodes.contains(flowNode)) {
				addExpanedMineAreaFlowNode((MineAreaFlowNode) flowNode);
			} else {
				removeExpanedMineAreaFlowNode((MineAreaFlowNode) flowNode);
			}
		});

		shape.addShape(rectangleShape);

		GroupShape plusPolylineGroup = new GroupShape();
		// The vertical stroke is hidden when the area is expanded, turning "+" into "-"
		plusPolylineGroup.addShape(new PolylineShape(new Polyline(List.of(new Point(20, 7), new Point(20, 13))),
				() -> Color.darkGray, () -> .7)
						.withVisibility(() -> !expanedMineAreaFlowNodes.contains(iconsToShapes.get(shape))));
		plusPolylineGroup.addShape(new PolylineShape(new Polyline(List.of(new Point(17, 10), new Point(23, 10))),
				() -> Color.darkGray, () -> .7));

		shape.addShape(plusPolylineGroup);

		return shape;
	}

	/**
	 * Storage and crusher nodes get their simulation shapes scaled 2.5 times the view scale; the
	 * others get image icons scaled 1.7 times.
	 */
	protected void initFlowNodeToShapes() {		
		flowNodesClassesToShapes.put(MineAreaFlowNode.class, (n) -> getMiningAreaShape());
		flowNodesClassesToShapes.put(Storage.class,
				(n) -> new StorageShape((Storage) n, () -> false, false).withPoint(new Point(0, 0))
				.withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));
		flowNodesClassesToShapes.put(Crusher.class,
				(n) -> new CrusherShape((Crusher) n, () -> false, false).withPoint(new Point(0, 0))
				.withScaleConverter((viewScale, parentScale) -> viewScale * 2.5));
		flowNodesClassesToShapes.put(ConveyorFlowNode.class, (n) -> getImageIcon("icons/conveyor.png"));
		flowNodesClassesToShapes.put(ProcessingPlant.class, (n) -> getImageIcon("icons/processingPlant.png"));
	}
	/**
	 * The image is fetched at draw time relative to the animation's parent; the rectangle with
	 * null colours gives the group a 30 by 30 extent centred on its origin.
	 */
	protected GroupShape getImageIcon(String path) {
		return new GroupShape()
				.withShape(new ImageShape(() -> true, () -> new Point(0, 0),
						() -> PlatformImages.getImage(path, animation.getParent()), () -> true)
				.withScaleConverter((viewScale, parentScale) -> viewScale * 1.7))
				.withShape(new RectangleShape(() -> true, () -> new Point(-15, -15), () -> 30.0, () -> 30.0, () -> .5,
						() -> null, () -> null));
	}

	/**
	 * The composite calls createToolBar for the toolbar and create2DAnimation for the content
	 * area.
	 */
	private void createFlowGraphComposite(Composite parent) {
		new ToolBarComposite(parent, this::createToolBar, this::create2DAnimation);
	}

	/**
	 * Rebuild check: with 5 arc shapes and an aggregated graph of 8 arcs after an expansion, 5
	 * differs from 8, so all shapes, icons and the callouts layer are recreated. The canvas
	 * redraws even when no model is set.
	 */
	private void updateGraphPart() {		
		if (model != null) {
			if (arcShapes.size() != model.getFlowGraph().getAggreagtedGraph(expanedMineAreaFlowNodes).getArcs().size()) {
				arcShapes.clear();
				iconsToShapes.clear();
				animation.removeAllShapes();
				GraphShape graphShape = createGraphShape();
				// When nothing is hovered, or the list is empty, the aggregated graph's arcs are
				// added so every arc draws highlighted.
				if (highlightedArcs.isEmpty() || highlightedNode == null) {
					highlightedArcs.addAll(model.getFlowGraph().getAggreagtedGraph(expanedMineAreaFlowNodes).getArcs().stream()
							.map(a -> a.getValue()).toList());
				}
				animation.addShape(graphShape);

				// A fresh layer is added after the graph shape so callouts sit above it, with its
				// scale pinned at 1.
				calloutsLayer = new CalloutsLayer();

				calloutsLayer.withFixedScale(1.);
				animation.addShape(calloutsLayer);				
				// The legend is added again because removeAllShapes cleared it.
				addLegend();
			}
		}
		animation.redraw();
	}
	
	/**
	 * Nodes are ordered by the largest out-flow of the sources feeding them, then by their own
	 * largest flow; nodes are spaced 400 units apart horizontally and 140 vertically.
	 */
	protected GraphShape createGraphShape() {
		Comparator<Graph.Node> nodeComporator = Comparator.<Graph.Node>comparingDouble(n -> getMaxSourceOutFlow(n))
				.thenComparingDouble(n -> getNodeMaxFlow(n));

		return new GraphShape(() -> {
			// Each call recomputes the aggregated graph with the current expanded areas and keeps
			// it in the field for the arc shapes.
			aggreagtedGraph = model.getFlowGraph().getAggreagtedGraph(expanedMineAreaFlowNodes);
			return aggreagtedGraph;
		}, nodeComporator).withExpanedMineAreaFlowNodes(() -> expanedMineAreaFlowNodes)
		.withNodeShapeGenerator(n -> getNodeShape(n, false, false)).withArcShapeGenerator((arc, polyline) -> {
			// The arc shape gets suppliers for the model time and the highlight state, plus a
			// callback that replaces the highlighted arcs and redraws.
			FlowArcShape arcShape = new FlowArcShape(arc, polyline, () -> aggreagtedGraph,
					() -> model == null ? 0 : model.time(), () -> getHighlightedArcs(), () -> getHighlightedNode(),
					(arcs) -> {
						setHighlightedArcs(arcs);
						animation.redraw();
					}, model.getFlowGraph());
			arcShape.withClickHandler(e -> {
				// Only arcs with recorded haulage-cycle stats open a SingleRoutePart, shown in the
				// simulation schedule part stack.
				if (!((FlowArc) arc.getValue()).haulageCycleStats().isEmpty()) {
					messageManager.showPart(SingleRoutePart.class, arc,
							appState.getSimulationSchedulePartStackId());					
				} 
			});
			
			// Every generated arc shape is recorded here; this count drives the rebuild check in
			// updateGraphPart.
			arcShapes.add(arcShape);
			return arcShape;
		}).withHorizontalDistanceBetweenNodes(400.).withVerticalDistanceBetweenNodes(140.).withDynamicUpdating(true);
	}
	
	// Largest total out-flow among the source nodes (no incoming arcs) that feed the given node
	private double getMaxSourceOutFlow(Graph<FlowNode, FlowArc>.Node node) {
		// Walks backwards over incoming arcs breadth-first; the visited set stops cycles from
		// looping. Example: C fed by A and B, B fed by A, A with no inputs gives sources {A}, so
		// the result is A's total out-flow at model time. A node with no inputs is its own source;
		// no sources or no model gives 0.
		Set<Graph<FlowNode, FlowArc>.Node> sourceNodes = new HashSet<>();
		{
			Set<Graph<FlowNode, FlowArc>.Node> visited = new HashSet<>();
			ArrayDeque<Graph<FlowNode, FlowArc>.Node> pending = new ArrayDeque<>();
			pending.add(node);
			while (!pending.isEmpty()) {
				Graph<FlowNode, FlowArc>.Node current = pending.removeFirst();
				if (!visited.add(current)) {
					continue;
				}
				if (current.getArcsIn().isEmpty()) {
					sourceNodes.add(current);
				} else {
					current.getArcsIn().forEach(a -> pending.addLast(a.getSource()));
				}
			}
		}
		return sourceNodes.stream()
				.mapToDouble(n -> model == null ? 0. : model.getFlowGraph().getTotalOutFlow(n.getValue(), model.time()))
				.max().orElse(0.);
	}

	/**
	 * Buttons map to zoom steps of plus or minus one, pan codes 1 to 4 and a fit-to-graph; the
	 * floating panel sits 15 pixels in from the bottom-right corner and is moved there again on
	 * every resize.
	 */
	protected void create2DAnimation(Composite mapContainer) {
		animation = new SWT2DAnimationViewImpl(mapContainer);

		Map<FloatingControlPanelSwt.ButtonType, Runnable> mapActions = new EnumMap<>(FloatingControlPanelSwt.ButtonType.class);

		mapActions.put(FloatingControlPanelSwt.ButtonType.ZOOM_IN, () -> {
			animation.scale(1);
			animation.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.ZOOM_OUT, () -> {
			animation.scale(-1);
			animation.updateView();
		});
		mapActions.put(FloatingControlPanelSwt.ButtonType.UP, () -> setPan(1));
		mapActions.put(FloatingControlPanelSwt.ButtonType.LEFT, () -> setPan(3));
		mapActions.put(FloatingControlPanelSwt.ButtonType.CENTER, () -> adjustWindow());
		mapActions.put(FloatingControlPanelSwt.ButtonType.RIGHT, () -> setPan(4));
		mapActions.put(FloatingControlPanelSwt.ButtonType.DOWN, () -> setPan(2));

		controlPanel = new FloatingControlPanelSwt(animation, mapActions);
		controlPanel
		.setPosition(
				animation.getSize().x - controlPanel.getPanelWidth()
				- 15,
				animation.getSize().y - controlPanel.getPanelHeight()
				- 15);
		animation.addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle area = animation.getClientArea();
				animation.setBounds(area);
				controlPanel.setPosition(
						area.width - controlPanel.getPanelWidth()
						- 15, area.height
						- controlPanel.getPanelHeight()
						- 15);
			}
		});

		// The deferred fit runs once the canvas has a positive size; the control panel buttons are
		// brought to the front on every paint.
		animation.addPaintListener(event -> {
			if (postponedAdjustRequired
					&& animation.getBounds().width > 0
					&& animation.getBounds().height > 0) {
				postponedAdjustRequired = false;
				adjustWindow();
			}
			controlPanel.bringButtonsToFront();
		});
		addLegend();
	}

	/**
	 * Legend box of 200 by 100 at a fixed scale, anchored 70 pixels above the canvas bottom, with
	 * two translucent swatches (alpha 100) labelled production and development.
	 */
	private void addLegend() {
		Color textProductColor = new Color(153, 51, 0, 100);
		Color textDevelopmenbtColor = new Color(128, 128, 100, 100);

		RectangleShape rectangleShape = new RectangleShape(() -> true, () -> new Point(0, 0), () -> 200.0,
				() -> 100.0, () -> .5, () -> Color.black, () -> Color.white);
		GroupShape legendShape = new GroupShape();
		legendShape.withFixedScale(1.);
		legendShape.withCanvasPoint(() -> new Point(0, animation.getHeight() - 70.));
		legendShape.addShape(rectangleShape);
		legendShape.addShape(new RectangleShape(() -> true, () -> new Point(10, 10), () -> 40.0, () -> 20.0,
				() -> 0.0, () -> textProductColor, () -> textProductColor));
		legendShape.addShape(new RectangleShape(() -> true, () -> new Point(10, 40), () -> 40.0, () -> 20.0,
				() -> 0.0, () -> textDevelopmenbtColor, () -> textDevelopmenbtColor));
		legendShape.addShape(new TextShape(() -> MineTwinMessages.messages().MINING_TYPE__PRODUCTION)
				.withPoint(() -> new Point(65, 10)).withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT).withFontColor(() -> Color.black)
				.withFontSize(9));
		legendShape.addShape(new TextShape(() -> MineTwinMessages.messages().MINING_TYPE__DEVELOPMENT)
				.withPoint(() -> new Point(65, 40)).withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT).withFontColor(() -> Color.black)
				.withFontSize(9));
		animation.addShape(legendShape);
	}

	/**
	 * Adds two command items, organizing all callouts and closing all callouts.
	 */
	protected void createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolbarUtils.addSeparator(toolBar);
		ToolbarUtils
		.addCommandItem(toolBar, PlatformImages.getImage("icons/organizeCallouts.png", this),
				MineTwinMessages.messages().ORGANIZE_CALLOUTS, this::organizeCallouts)
		.setText(MineTwinMessages.messages().ORGANIZE_CALLOUTS);	
		ToolbarUtils
			.addCommandItem(toolBar, PlatformImages.getImage("icons/hideCallouts.png", this),
					MineTwinMessages.messages().CLOSE_CALLOUTS, this::hideAllCallouts)
			.setText(MineTwinMessages.messages().CLOSE_CALLOUTS);
	}

	/**
	 * Does nothing until a callouts layer exists; the layer arranges callouts within the canvas
	 * width and height.
	 */
	private void organizeCallouts() {
		if (calloutsLayer != null) {
			calloutsLayer.organizeCallouts(animation.getWidth(), animation.getHeight(), 5);
			animation.redraw();
		}
	}

	/**
	 * Hides callouts through Callout.hide directly, not through hideCallout, so the model's
	 * visible set is not changed and no HIDE_CALLOUT message is sent.
	 */
	private void hideAllCallouts() {
		if (calloutsLayer != null) {
			calloutsLayer.getCallouts().forEach(Callout::hide);
			animation.redraw();
		}
	}

	/**
	 * Pan distance applied per arrow-button press.
	 */
	protected float stepPan = 20;

	/**
	 * Codes: 1 adds stepPan to Y, 2 subtracts it, 3 adds it to X, 4 subtracts it; any other code
	 * leaves the pan unchanged. Example: LEFT passes 3, so panX grows by 20.
	 */
	protected void setPan(int i) {
		float resX = 0;
		float resY = 0;
		if (i == 1) {
			resY = stepPan;
		}
		if (i == 2) {
			resY = -stepPan;
		}
		if (i == 3) {
			resX = stepPan;
		}
		if (i == 4) {
			resX = -stepPan;
		}

		animation.setPan(animation.getPanX() + resX, animation.getPanY() + resY);

		animation.updateView();
	}

	/**
	 * Fits the view to the union of node bounds padded by a tenth of its size on each side.
	 * Example: minX 0 and maxX 800 give an offset of 80, so the view spans -80 to 880. With no
	 * graph shape or no nodes nothing happens; a zero-sized canvas defers the fit.
	 */
	protected void adjustWindow() {
		if (animation.getBounds().width != 0 && animation.getBounds().height != 0) {
			GraphShape grapShape = animation.getShapes().stream().filter(s -> s instanceof GraphShape)
					.map(s -> (GraphShape) s).findFirst().orElseGet(() -> null);
			if (grapShape != null) {
				if (grapShape.getNodeShapes().size() > 0) {
					double minX = Double.POSITIVE_INFINITY;
					double minY = Double.POSITIVE_INFINITY;
					double maxX = Double.NEGATIVE_INFINITY;
					double maxY = Double.NEGATIVE_INFINITY;

					for (AbstractShape shape : grapShape.getNodeShapes()) {
						Bounds bounds = shape.getBounds();
						minX = Math.min(minX, bounds.minX);
						minY = Math.min(minY, bounds.minY);
						maxX = Math.max(maxX, bounds.maxX);
						maxY = Math.max(maxY, bounds.maxY);
					}
					double horizontalOffset = (maxX - minX) / 10;
					double verticalOffset = (maxY - minY) / 10;

					animation.navigateTo(
							new Point(minX - horizontalOffset,
									minY - verticalOffset),
							new Point(maxX + horizontalOffset,
									maxY + verticalOffset));
					animation.updateView();
				}
			}
		} else {
			postponedAdjustRequired = true;
		}
	}
	
	/**
	 * Replaces the list reference; getHighlightedArcs wraps whatever list is current when it is
	 * called.
	 */
	public void setHighlightedArcs(List<FlowArc> highlightedArcs) {
		this.highlightedArcs = highlightedArcs;
	}
	
	public FlowNode getHighlightedNode() {
		return highlightedNode;
	}
	
	public void setHighlightedNode(FlowNode highlightedNode) {
		this.highlightedNode = highlightedNode;
	}

	/**
	 * Larger of summed in-arc and summed out-arc flows at model time. Example: inputs 30 and 20
	 * against an output of 45 give 50; 0 without a model.
	 */
	private double getNodeMaxFlow(Graph<FlowNode, FlowArc>.Node node) {
		if (model != null) {
			return Math.max(
					node.getArcsIn().stream()
					.mapToDouble(a -> a.getValue().getOutFlowSum(model.time())).sum(),
					node.getArcsOut().stream()
					.mapToDouble(a -> a.getValue().getOutFlowSum(model.time())).sum());
		}
		return 0;
	}
	
	/**
	 * Arc shapes get a read-only view, so they see later changes to the list but cannot modify it.
	 */
	private List<FlowArc> getHighlightedArcs() {
		return Collections.unmodifiableList(highlightedArcs);
	}

	/**
	 * The two flags shift the icon and name by 10 and 7 units left or right and hide the detail
	 * labels; createGraphShape always passes false for both.
	 */
	private GroupShape getNodeShape(Graph<FlowNode, FlowArc>.Node node, boolean sameNodeLeft, boolean sameNodeRight) {
		double deltaX = 0;
		double deltaY = 0;
		if (sameNodeLeft) {
			deltaX = -10;
			deltaY = -7;
		}
		if (sameNodeRight) {
			deltaX = 10;
			deltaY = 7;
		}

		GroupShape shape = new GroupShape().withShape(new TextShape(() -> getNodeName(node.getValue()))
				.withPoint(new Point(0.0 + deltaX,
						-32.0 + deltaY + ((sameNodeRight || sameNodeLeft ? -14. : 0.0))))
				.withFontColor(Color.gray.darker())
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER).withFontSize(11));
		GroupShape iconShape = getIconShape(node);
		// Registers the icon so click handlers can find its node.
		iconsToShapes.put(iconShape, node.getValue());
		if (iconShape != null) {
			iconShape.withPoint(new Point(deltaX, deltaY));
			shape.addShape(iconShape);
			// The hovered node is set at once, which also shows its full name; after 300 ms the
			// highlight is applied on the display thread only if the same node is still hovered,
			// so moving across icons faster than that changes no arcs.
			iconShape.withEnterHandler(e -> {
				highlightedNode = node.getValue();
				scheduler.schedule(() -> {
					Display.getDefault().asyncExec(() -> {
						if (node.getValue().equals(highlightedNode)){
							highlightedArcs.clear();
							highlightedArcs.addAll(node.getArcsIn().stream().map(a -> a.getValue()).toList());
							highlightedArcs.addAll(node.getArcsOut().stream().map(a -> a.getValue()).toList());
							animation.redraw();
						}				
					});
				}, 300, TimeUnit.MILLISECONDS);
			});
			// Leaving an icon clears the hover and highlights every arc of the current aggregated
			// graph again.
			iconShape.withExitHandler(e -> {
				highlightedNode = null;
				highlightedArcs.clear();
				highlightedArcs.addAll(model.getFlowGraph().getAggreagtedGraph(expanedMineAreaFlowNodes).getArcs().stream()
						.map(a -> a.getValue()).toList());
				animation.redraw();
			});
		}
		
		// Final destinations flagged as ore-flow destinations get a consider-mined label, which
		// pushes the tonnage and lead-time labels down by 20.
		boolean isConsiderMined = node.getValue() instanceof OreFlowFinalDestination destination
		        && destination.isOreFlowDestination();
		
		if (isConsiderMined) {
			shape.addShape(new TextShape(() -> MineTwinMessages.messages().CONSIDER_MINED)
					.withPoint(new Point(0, 25.)).withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
					.withFontColor(Color.green.darker().darker()).withFontSize(11)
					.withVisibility(() -> !sameNodeLeft && !sameNodeRight));
		}
		
		// Current contents sum in k/m/b notation with a tonnes suffix, below the icon.
		shape.addShape(
				new TextShape(() -> Formats.getDefaultFormats().kmb(node.getValue().getAnimationContentsDescriptor().getSum())
						+ " " + MineTwinMessages.messages().TONNES)
						.withPoint(new Point(0, 25. + (isConsiderMined ? 20. : 0.)))
						.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
						.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
						.withFontColor(Color.gray.darker()).withFontSize(11)
						.withVisibility(() -> !sameNodeLeft && !sameNodeRight));

		// Average lead time at model time shown in hours, one row below the tonnage.
		shape.addShape(new TextShape(
				() -> Utils.singleUnitDuration(
						model == null ? 0. : model.getFlowGraph().getAverageLeadTime(node.getValue(), model.time()),
						ChronoUnit.HOURS))
				.withPoint(new Point(0, 45. + (isConsiderMined ? 20. : 0.)))
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER).withFontColor(Color.gray.darker()).withFontSize(11)
				.withVisibility(() -> !sameNodeLeft && !sameNodeRight));
		
		// Total in-flow on the left, hidden for nodes without incoming arcs; the out-flow label on
		// the right is likewise hidden for nodes without outgoing arcs.
		shape.addShape(new TextShape(() -> Formats.getDefaultFormats()
				.kmb(model == null ? 0. : model.getFlowGraph().getTotalInFlow(node.getValue(), model.time()))
				+ " " + MineTwinMessages.messages().TONNES).withPoint(new Point(-25., -14.))
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.LEFT)
				.withFontColor(Color.gray.darker()).withFontSize(11)
				.withVisibility(() -> !sameNodeLeft && !node.getArcsIn().isEmpty()));

		shape.addShape(new TextShape(() -> Formats.getDefaultFormats()
				.kmb(model == null ? 0. : model.getFlowGraph().getTotalOutFlow(node.getValue(), model.time()))
				+ " " + MineTwinMessages.messages().TONNES).withPoint(new Point(25., -14.))
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
				.withFontColor(Color.gray.darker()).withFontSize(11)
				.withVisibility(() -> !sameNodeRight && !node.getArcsOut().isEmpty()));
		
		// Each node gets at most one callout in the layer; computeIfAbsent reuses the same callout
		// across rebuilds. A click toggles visibility, and conveyor nodes toggle their conveyor
		// object rather than the node.
		if (!alreadyHaveCallout(node.getValue())) {
			CalloutShape<?> callcout = flowNodesToCallout.computeIfAbsent(node.getValue(),
					(x) -> getCallout(iconShape, node.getValue()));
			if (callcout != null) {
				iconShape.withClickHandler((e) -> {
					changeCalloutVisibility(node.getValue() instanceof ConveyorFlowNode cfn ? cfn.getConveyor()
							: node.getValue());
				});
				calloutsLayer.addCallout(callcout);
			}
		}		
		// Stored so a storage callout can follow the node's group position.
		flowNodesToShapes.put(node.getValue(), shape);
		return shape;
	}

	/**
	 * Names of 12 or more characters are cut to 11 plus "..." unless the node is hovered;
	 * "PrimaryCrusher1" shows as "PrimaryCrus...", while an 11-character name is unchanged.
	 */
	private String getNodeName(FlowNode node) {
		if (!node.equals(highlightedNode) && node.getName().length() >= 12) {
			return node.getName().substring(0, 11) + "...";
		}
		return node.getName();
	}

	/**
	 * Only storage nodes get a callout, anchored at the node's group point and visible while the
	 * storage is in the model's visible set; every other node type gets null and so no click
	 * toggle.
	 */
	protected CalloutShape<?> getCallout(GroupShape iconShape, FlowNode flowNode) {
		if (flowNode instanceof Storage storage) {
			return new StorageCalloutShape(storage, () -> flowNodesToShapes.get(flowNode).getPoint(),
					() -> model.getVisibleCallouts().contains(storage), () -> storage.getName(),
					PlatformImages.getImage("icons/storage.png", this), null,
					() -> showObjectInTable(storage, StorageStatsPart.class), () -> hideCallout(storage),
					() -> animation.redraw(), mappings);			
		}
		return null;
	}

	/**
	 * Scans the current layer for a callout whose object equals the node; needs calloutsLayer to
	 * be set.
	 */
	protected boolean alreadyHaveCallout(FlowNode flowNode) {
		return calloutsLayer.getCallouts().stream().filter(c -> c instanceof CalloutShape).map(c -> (CalloutShape<?>) c)
				.anyMatch(c -> c.getObject().equals(flowNode));
	}

	/**
	 * Toggles by checking the model's visible-callouts set; no-op without a model.
	 */
	protected void changeCalloutVisibility(Object equipment) {
		if (model != null) {
			if (model.getVisibleCallouts().contains(equipment)) {
				hideCallout(equipment);
			} else {
				showCallout(equipment);
			}
		}
	}

	/**
	 * Removes and broadcasts only when the object is currently visible, so repeated calls send one
	 * message.
	 */
	protected void hideCallout(Object equipment) {
		if (model != null) {
			if (model.getVisibleCallouts().contains(equipment)) {
				model.getVisibleCallouts().remove(equipment);
				messageManager.send("HIDE_CALLOUT", equipment);
			}
		}
	}

	/**
	 * Adds and broadcasts only when the object is not yet visible, mirroring hideCallout.
	 */
	protected void showCallout(Object equipment) {
		if (model != null) {
			if (!model.getVisibleCallouts().contains(equipment)) {
				model.getVisibleCallouts().add(equipment);
				messageManager.send("SHOW_CALLOUT", equipment);
			}
		}
	}

	/**
	 * Activates the part first, then broadcasts SHOW_OBJECT_IN_TABLE with the object.
	 */
	protected void showObjectInTable(Object object, Class<?> partClass) {
		messageManager.activatePart(partClass);
		messageManager.send("SHOW_OBJECT_IN_TABLE", object);
	}

	/**
	 * Falls back to the first assignable key in the HashMap's iteration order; an unmatched class
	 * gets an empty group, so the result is never null.
	 */
	private GroupShape getIconShape(Graph<FlowNode, FlowArc>.Node node) {
		Class<? extends FlowNode> nodeClass = node.getValue().getClass();
		Function<FlowNode, GroupShape> shapeFunction = flowNodesClassesToShapes.get(nodeClass);
		if (shapeFunction == null) {
			Map.Entry<Class<? extends FlowNode>, Function<FlowNode, GroupShape>> classToShape = flowNodesClassesToShapes
					.entrySet().stream().filter(e -> e.getKey().isAssignableFrom(nodeClass)).findFirst()
					.orElseGet(() -> null);
			if (classToShape != null) {
				shapeFunction = classToShape.getValue();
			}
		}
		if (shapeFunction != null) {
			return shapeFunction.apply(node.getValue());
		}
		return new GroupShape();
	}

	/**
	 * Resets all per-model state and starts with an empty callouts layer; since arcShapes is now
	 * empty, updateGraphPart rebuilds whenever the new graph has any arcs.
	 */
	protected void onShowModel(Model model) {
		this.model = model;

		flowNodesToShapes.clear();
		flowNodesToCallout.clear();
		arcShapes.clear();
		highlightedArcs.clear();
		iconsToShapes.clear();		
		expanedMineAreaFlowNodes.clear();
		animation.removeAllShapes();
		calloutsLayer = new CalloutsLayer();
		aggreagtedGraph = null;		
		updateGraphPart();
	}

	/**
	 * The drawing is rebuilt only if the expansion changes the aggregated graph's arc count.
	 */
	protected void addExpanedMineAreaFlowNode(MineAreaFlowNode node) {
		expanedMineAreaFlowNodes.add(node);
		updateGraphPart();
	}

	/**
	 * Collapsing follows the same rule: updateGraphPart rebuilds only when the arc count changes.
	 */
	protected void removeExpanedMineAreaFlowNode(MineAreaFlowNode node) {
		expanedMineAreaFlowNodes.remove(node);
		updateGraphPart();
	}
}
