/*
 * Lists the transport routes of the shown model as a read-only tree table of flow arcs. Each row
 * shows an arc's source, destination and equipment, plus its moved mass, distance and timing
 * statistics. The toolbar and tree are built once at construction. updateData then rebuilds the
 * row hierarchy when a SHOW_MODEL message arrives, when the grouping toggle changes and when the
 * stats updater fires. It refills the shared parentFlowArcs list and childrens map, which the tree
 * reads as its root rows and their children, before telling the tree to refresh. Subclasses supply
 * only the source and destination type labels.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.MineAreaFlowNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.graph.flows.GroupFlowArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class RoutesStatsPart {
	/**
	 * Column widths in relative units, scaled by DisplayUtils.getRelativeSize when the class loads
	 * and shared by all instances.
	 */
	protected static int SOURCE_DEST_COLUMNS_WIDTH = DisplayUtils.getRelativeSize(140);

	protected static int SHORT_NUMERIC_COLUMNS_WIDTH = DisplayUtils.getRelativeSize(120);

	protected static int NUMERIC_COLUMNS_WIDTH = DisplayUtils.getRelativeSize(170);

	protected static int LONG_NUMERIC_COLUMNS_WIDTH = DisplayUtils.getRelativeSize(210);
	
	protected static int EQUIPMENT_UNITS_COLUMN_WIDTH = DisplayUtils.getRelativeSize(150);

	protected List<Runnable> visualSetUpdaters = new ArrayList<>();

	/**
	 * Set only by onShowModel and null until the first SHOW_MODEL message, so updateData and the
	 * columns check it to let the tree render before a model exists.
	 */
	protected Model model;

	protected Tree<Graph.Arc> treeView;
	/**
	 * Maps a parent arc to its child arcs; cleared and rebuilt together with parentFlowArcs in
	 * updateData, and the tree's children extractor also stores empty lists here for leaf arcs.
	 */
	protected Map<Graph.Arc, List<Graph.Arc>> childrens = new HashMap<>();
	/**
	 * Root rows of the tree; this same list instance is handed to the tree, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	protected List<Graph.Arc> parentFlowArcs = new ArrayList<>();

	protected Composite parent;
	protected ToolBar toolBar;
	
	/**
	 * Mirrors the toolbar check item, which starts checked; when false, updateData flattens
	 * mine-area group arcs out of the hierarchy.
	 */
	protected boolean isGroupedByMineAreas = true;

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
	 * Called for every row with the arc's source node cast to Source, so every arc source in the
	 * table must be a Source.
	 */
	protected abstract String getTransportationSourceTypeName(Source source);

	protected abstract String getTransportationDestinationTypeName(Destination dest);

	/**
	 * Builds the toolbar and the tree inside a ToolBarComposite, subscribes onShowModel to
	 * SHOW_MODEL, and registers updateData with the stats updater, which is given
	 * parent.isDisposed() as its condition for dropping the view.
	 */
	@PostConstruct
	protected void createComposite(Composite parent) {
		this.parent = parent;
		new ToolBarComposite(parent, c -> {
			toolBar = new ToolBar(c, SWT.HORIZONTAL);
			initializeToolBarContents(c, toolBar);
		}, this::createTreeView);
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
		viewUpdaterService.getStatsUpdater().addView(() -> updateData(), () -> parent.isDisposed());
	}

	/**
	 * Adds the expand-all and collapse-all buttons and the group-by-mine-areas check item; the
	 * check callback stores the new state and rebuilds the tree immediately.
	 */
	protected void initializeToolBarContents(Composite parent, ToolBar toolBar) {
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/expandTree.png", this), MineTwinMessages.messages().EXPAND_ALL, () -> treeView.expandAll())
				.setText(MineTwinMessages.messages().EXPAND_ALL);
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("/icons/collapseTree.png", this), MineTwinMessages.messages().COLLAPSE_ALL, () -> treeView.collapseAll())
				.setText(MineTwinMessages.messages().COLLAPSE_ALL);
		ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("/icons/mineArea.png", this), MineTwinMessages.messages().GROUP_BY_MINE_AREAS,
				x -> {
					isGroupedByMineAreas = x;
					updateData();
				}, true).setText(MineTwinMessages.messages().GROUP_BY_MINE_AREAS);
	}
	
	/**
	 * Each element of the model's child-to-parent list is a pair: first is an arc and second is
	 * its parent arc, or null for a top-level arc; nothing happens before a model is shown.
	 */
	private void updateData() {
		if(model == null)
			return;
		parentFlowArcs.clear();
		childrens.clear();
		
		// Copied into a new list so that removeIf below changes only this list and not the one
		// returned by the flow graph.
		var childToParentArcs = new ArrayList<>(model.getFlowGraph().getChildToParentArcs()); 
		if(!isGroupedByMineAreas) {
			// drop mine area group arcs and promote their children to top level
			childToParentArcs.removeIf(p -> p.first.getValue() instanceof GroupFlowArc && p.first.getSource().getValue() instanceof MineAreaFlowNode);
			// A pair is promoted to top level when no remaining pair has its parent as first,
			// which after the removal above happens when that parent was a mine-area group arc.
			// Example: with pairs (G,null), (A,G) and (B,A), where G is a mine-area group, G's
			// pair is dropped, A has no listed parent and becomes a root, and B keeps A as its
			// parent because (A,...) is still present.
			childToParentArcs.stream().filter(p -> childToParentArcs.stream().noneMatch(childToParentArc -> childToParentArc.first.equals(p.second))).forEach(p -> p.second = null);
		}
		parentFlowArcs.addAll(childToParentArcs.stream().filter(p -> p.second == null).map(p -> p.first).toList()); 

		var childrenArcs = childToParentArcs.stream().filter(p -> p.second != null).toList();
		// Groups the children under their parent arc, keeping the order of the pair list.
		for (var pair : childrenArcs) {
			childrens.computeIfAbsent(pair.second, c -> new ArrayList<>()).add(pair.first);
		}
		
		// Hands the rebuilt roots to the tree again, then refreshes both its content and its view
		// so the new children map is read.
		treeView.setData(parentFlowArcs);
		treeView.updateContent();
		treeView.updateView();
	}

	/**
	 * Every column is a function of the row arc. Most columns cast the arc value to FlowArc and
	 * its nodes to FlowNode, Source or Destination, so a row of any other type would throw
	 * ClassCastException.
	 */
	private void createTreeView(Composite parent) {
		treeView = Trees.readonly(parentFlowArcs).parent(parent)
				.childrenExtractor(t -> childrens.computeIfAbsent(t, x -> new ArrayList<>())).create();
		treeView.setData(parentFlowArcs);

		treeView.column(r -> ((FlowNode) r.getSource().getValue()).getName()).name(MineTwinMessages.messages().STATS_SOURCE).width(SOURCE_DEST_COLUMNS_WIDTH);
		treeView.column(r -> getTransportationSourceTypeName((Source) r.getSource().getValue())).name(MineTwinMessages.messages().STATS_SOURCE_TYPE).width(SOURCE_DEST_COLUMNS_WIDTH);
		treeView.column(r -> ((FlowNode) r.getDest().getValue()).getName()).name(MineTwinMessages.messages().STATS_DESTINATION).width(SOURCE_DEST_COLUMNS_WIDTH);
		treeView.column(r -> getTransportationDestinationTypeName((Destination) r.getDest().getValue())).name(MineTwinMessages.messages().STATS_DESTINATION_TYPE).width(SOURCE_DEST_COLUMNS_WIDTH);
		// The literal description "Direct loading" is replaced by its localized message; any other
		// description is shown unchanged.
		treeView.column(r -> ((FlowArc) r.getValue()).getEquipmentsDescription().equals("Direct loading") ? 
				MineTwinMessages.messages().DIRECT_LOADING : ((FlowArc) r.getValue()).getEquipmentsDescription()).name(
				MineTwinMessages.messages().EQUIPMENT).width(EQUIPMENT_UNITS_COLUMN_WIDTH);
		treeView.column(r -> getTransportationType(r)).name(
				MineTwinMessages.messages().TRANSPORTATION_TYPE).width(EQUIPMENT_UNITS_COLUMN_WIDTH);
		// Flow totals are taken up to the current model time, or at time 0 before a model is
		// shown.
		treeView.column(r -> ((FlowArc) r.getValue()).getOutFlowSum(model == null ? 0 : model.time())).name(MineTwinMessages.messages().TOTAL_MOVED_MASS_T)
				.width(SHORT_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::noDecimals)
				.pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
		treeView.column(r -> ((FlowArc) r.getValue()).getOutFlowSumVolume(model == null ? 0 : model.time())).name(MineTwinMessages.messages().TOTAL_MOVED_VOLUME_M3)
				.width(SHORT_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::noDecimals)
				.pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
		treeView.column(r -> ((FlowArc) r.getValue()).getCummulativeQuality(model == null ? 0 : model.time())).name(MineTwinMessages.messages().QUALITY_PERCENT)
				.width(SHORT_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::percentTwoDecimals)
				.pseudoHistogramColor(ColorScheme.HISTOGRAM_COLOR);
		treeView.column(r -> ((FlowArc) r.getValue()).getAverageAscentHeight()).name(MineTwinMessages.messages().ASCENT_M).width(SHORT_NUMERIC_COLUMNS_WIDTH)
				.format(Formats.getDefaultFormats()::noDecimals);
		treeView.column(r -> ((FlowArc) r.getValue()).getAverageDescentHeight()).name(MineTwinMessages.messages().DESCENT_M)
				.width(SHORT_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
		treeView.column(r -> ((FlowArc) r.getValue()).getAverageTraveledDistamce()).name(MineTwinMessages.messages().DISTANCE_M)
				.width(LONG_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::noDecimals);;
		treeView.column(r -> ((FlowArc) r.getValue()).getRunsCount()).name(MineTwinMessages.messages().RUNS_COUNT)
				.width(SHORT_NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::noDecimals);
		// Tonne-kilometres are the total moved mass times the total traveled distance, divided by
		// model.kmToPx(). Example: 1000 t over a distance of 5000 with kmToPx() equal to 500 gives
		// 1000 * 5000 / 500 = 10000; the column shows 0 before a model is shown.
		treeView.column(r -> model == null ? 0 : (((FlowArc) r.getValue()).getOutFlowSum(model == null ? 0 : model.time()) 
				* ((FlowArc) r.getValue()).getTotalTraveledDistamce() / model.kmToPx()))
				.name(MineTwinMessages.messages().TOTAL_TONNE_KILOMETERS).width(SHORT_NUMERIC_COLUMNS_WIDTH)
				.format(Formats.getDefaultFormats()::kmb);
		// Durations are formatted by Utils.singleUnitDuration with ChronoUnit.HOURS, and 0 is
		// passed before a model is shown.
		treeView.column(r -> Utils.singleUnitDuration(
				model == null ? 0 : ((FlowArc) r.getValue()).getAverageTraveledTime(), ChronoUnit.HOURS))
				.name(MineTwinMessages.messages().TRAVEL_TIME).width(NUMERIC_COLUMNS_WIDTH);
		treeView.column(r -> Utils.singleUnitDuration(
				model == null ? 0 : ((FlowArc) r.getValue()).getAverageLeadTime(model.time()), ChronoUnit.HOURS))
				.name(MineTwinMessages.messages().LEAD_TIME).width(NUMERIC_COLUMNS_WIDTH);
		treeView.column(r -> getAvrSpeed(r)).name(MineTwinMessages.messages().AVG_MOVING_SPEED_KM_H)
				.width(NUMERIC_COLUMNS_WIDTH).format(Formats.getDefaultFormats()::twoDecimals);
		treeView.column(r -> getAverageHaulageCycleTime(r)).name(MineTwinMessages.messages().AVG_HAULAGE_CYCLE_TIME)
				.width(NUMERIC_COLUMNS_WIDTH).tooltip(MineTwinMessages.messages().AVG_HAULAGE_CYCLE_TIME_TOOLTIP);
		treeView.column(r -> getAverageMovingLoadedTime(r)).name(MineTwinMessages.messages().AVG_MOVING_LOADED_TIME)
				.width(NUMERIC_COLUMNS_WIDTH).tooltip(MineTwinMessages.messages().AVG_MOVING_LOADED_TIME_TOOLTIP);
		treeView.column(r -> getAverageMovingEmptyTime(r)).name(MineTwinMessages.messages().AVG_MOVING_EMPTY_TIME)
				.width(NUMERIC_COLUMNS_WIDTH).tooltip(MineTwinMessages.messages().AVG_MOVING_EMPTY_TIME_TOOLTIP);

		// Opens SingleRoutePart for the double-clicked arc in the simulation schedule part stack,
		// but only when that arc has haulage cycle statistics.
		treeView.addDoubleClickHandler((a, e) -> {
			if (!((FlowArc) a.getValue()).haulageCycleStats().isEmpty())
				messageManager.showPart(SingleRoutePart.class, a, appState.getSimulationSchedulePartStackId());
		});
	}

	/**
	 * Divides total distance by total time through xidz, which is given Double.NaN as its
	 * fallback, then divides the result by model.kmhToPxtu(); returns 0 before a model is shown.
	 */
	private double getAvrSpeed(Graph.Arc arc) {
		if(model == null) return 0;
		return com.quanotec.utils.Utils.xidz(((FlowArc) arc.getValue()).getTotalTraveledDistamce(), ((FlowArc) arc.getValue()).getTotalTraveledTime(), Double.NaN) / model.kmhToPxtu();
	}

	/**
	 * Formats the average of the arc's cycle time statistics in hours and returns empty text
	 * before a model is shown; the next two methods do the same for loaded and empty moving time.
	 */
	private String getAverageHaulageCycleTime(Graph.Arc arc) {
		return model != null ? Utils.singleUnitDuration(((FlowArc) arc.getValue()).cycleTimeStatistics().average(), ChronoUnit.HOURS) : "";
	}

	private String getAverageMovingLoadedTime(Graph.Arc arc) {
		return model != null ? Utils.singleUnitDuration(((FlowArc) arc.getValue()).movingLoadedTimeStatistics().average(), ChronoUnit.HOURS) : "";
	}

	private String getAverageMovingEmptyTime(Graph.Arc arc) {
		return model != null ? Utils.singleUnitDuration(((FlowArc) arc.getValue()).movingEmptyTimeStatistics().average(), ChronoUnit.HOURS) : "";
	}

	/**
	 * Joins the distinct labels of the arc's equipment with "/" in first-seen order, giving empty
	 * text when the arc has no equipment. Example: road, conveyor, road maps to the road, conveyor
	 * and road labels, which distinct reduces to "road/conveyor".
	 */
	private String getTransportationType(Graph.Arc r) {
		return String.join("/", ((FlowArc) r.getValue()).getEquipments().stream().map(type -> getTransportationType(type)).distinct().toList());
	}
	
	/**
	 * Maps the equipment's mode in the model's flow graph to a localized label; with no model, or
	 * with a mode none of the six checks match, it falls back to the enum name of the equipment
	 * type.
	 */
	protected String getTransportationType(Equipment equipment) {
		if(model != null) {
			Enum<?> mode = model.getFlowGraph().getEquipmentMode(equipment);
			if(mode == FlowGraph.EquipmentMode.ROAD) return MineTwinMessages.messages().ROAD;
			if(mode == FlowGraph.EquipmentMode.CONVEYOR) return MineTwinMessages.messages().OBJECT_CONVEYOR;
			if(mode == FlowGraph.EquipmentMode.CRUSHER) return MineTwinMessages.messages().OBJECT_CRUSHER;
			if(mode == FlowGraph.EquipmentMode.PROCESSING_PLANT) return MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
			if(mode == FlowGraph.EquipmentMode.TRAIN) return MineTwinMessages.messages().OBJECT_TRAIN;
			if(mode == FlowGraph.EquipmentMode.DIRECT_LOADING) return MineTwinMessages.messages().DIRECT_LOADING;
		}
		return equipment.type().name();
	}

	/**
	 * Stores the model for the columns, then rebuilds the rows.
	 */
	protected void onShowModel(Model model) {
		this.model = model;
		updateData();
	}

}
