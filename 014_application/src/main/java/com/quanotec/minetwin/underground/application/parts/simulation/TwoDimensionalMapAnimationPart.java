/*
 * Builds the underground-mine 2D simulation map. onShowModelInternal walks the model's roads,
 * rails, stopes, fixed facilities, conveyors and mobile equipment, and for most of them it adds a
 * shape to the SWT view, a click handler that toggles a callout, a callout on the callouts layer
 * and an entry in shapesByAgentsMap. Callouts read positions, visibility and names through
 * suppliers, and their buttons lead to a logic part or to the matching stats table through
 * showObjectInTable. Stopes get extra handling: their shapes live in one group whose children are
 * re-sorted by stope state whenever redrawStopes sees a change, and create2DAnimation registers
 * redrawStopes with the default updater. The toolbar adds three toggles whose flags the arc and
 * stope shapes read back through lambdas.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ReplicatingGroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.Conveyor;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.parts.simulation.AbstractTwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.application.parts.simulation.ConveyorStatsPart;
import com.quanotec.minetwin.application.parts.simulation.FuelingStationStatsPart;
import com.quanotec.minetwin.application.parts.simulation.StatefulAgentLogicPart;
import com.quanotec.minetwin.application.visualization.simulation2d.ConveyorShape;
import com.quanotec.minetwin.application.visualization.simulation2d.CrusherShape;
import com.quanotec.minetwin.application.visualization.simulation2d.FuelingStationShape;
import com.quanotec.minetwin.application.visualization.simulation2d.ProcessingPlantShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RailArcShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RechargingBayShape;
import com.quanotec.minetwin.application.visualization.simulation2d.RechargingStationShape;
import com.quanotec.minetwin.application.visualization.simulation2d.StopeConveyorShape;
import com.quanotec.minetwin.application.visualization.simulation2d.StorageShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CrusherCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.FuelingStationCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.ProcessingPlantCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.RechargingBayCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.RechargingStationCalloutShape;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.StorageCalloutShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.TextLabel;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ChargersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ContinuousMinersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.CrossDockPointsStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.CrusherStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.DrillingMachinesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.LoaderStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.MobileFeedersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.OrePassesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ProcessingPlantStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RechargingBaysStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RechargingStationStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.RoofBoltersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ScalersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ShotcreteMachinesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ShuttleCarStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.SkipHoistStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.StopesStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.StorageStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.TrainsStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.TrucksStatsPart;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.ChargerShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.ContinuousMinerShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.CrossDockPointShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.DrillingMachineShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.LoaderShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.MobileFeederShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.OrePassShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.RoofBolterShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.ScalerShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.ShotcreteMachineShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.ShuttleCarShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.SkipHoistShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.StopeShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.TrainShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.TruckShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.UndergroundMineArcShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.ConveyorCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.CrossDockPointCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.MobileFeederCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.OrePassCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.SkipHoistCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.StopeCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.TrainCalloutShape;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.UndergroundMiningEquipmentCalloutShape;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ConveyorStopeFeature;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeedingFeature;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.platform.animation.swt.SWT2DSimulationView;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.utils.format.Formats;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.scene.text.Font;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Specialises the generic map part for the underground Model. Every add*Shapes method and shape
 * factory is protected, so a subclass can override one kind of shape and keep the rest of the
 * build sequence.
 */
public class TwoDimensionalMapAnimationPart extends AbstractTwoDimensionalMapAnimationPart<Model> {

	/**
	 * Parent of every StopeShape. redrawStopes empties and refills it in sorted order, so only its
	 * child order changes between redraws. It is null until addStopeShapes runs, and redrawStopes
	 * returns early while it is null.
	 */
	protected GroupShape stopesGroupShape;

	/**
	 * Display categories produced by getStopeState. The comparator ranks CLEARED first, BACKFILL
	 * second and GENERAL last.
	 */
	protected enum StopeState {
		GENERAL, BACKFILL, CLEARED;
	}

	/**
	 * Last state seen for each stope. redrawStopes compares freshly computed states against it to
	 * decide whether a re-sort is needed. A missing entry reads as null, which never equals a
	 * computed state, so the first pass after a clear always sorts.
	 */
	protected Map<Stope, StopeState> stopeStates = new HashMap<>();
	/**
	 * Lets redrawStopes put the same StopeShape objects back into the group after clearing it,
	 * instead of building new shapes and losing their click handlers.
	 */
	protected Map<Stope, StopeShape> stopeShapes = new HashMap<>();
	/**
	 * Position of each stope in model.getMiningFronts() when addStopeShapes ran. It is the
	 * tie-break key for stopes that are not cleared, so those keep their model order inside their
	 * group.
	 */
	protected Map<Stope, Integer> initialStopesOrder = new HashMap<>();

	/**
	 * Orders stopes by two keys. The first maps CLEARED to -1, GENERAL to 1, and anything else
	 * (BACKFILL, or a stope with no recorded state) to 0. The second key is the clearing time for
	 * cleared stopes and the original index for the rest. Example: A at index 0 is GENERAL, B at
	 * index 1 was cleared at 50, C at index 2 is BACKFILL, and D at index 3 was cleared at 20.
	 * They sort as D, B, C, A, which is also the order they are added back to the group.
	 */
	protected Comparator<Stope> stopesComparator = Comparator.comparingInt((Stope stope) -> {
		if (stopeStates.get(stope) == StopeState.CLEARED)
			return -1;
		if (stopeStates.get(stope) == StopeState.GENERAL)
			return 1;
		return 0;
	}).thenComparingDouble(stope -> {
		// The clearing time is read only for stopes recorded as CLEARED, so within that group the
		// earliest clearing comes first, whatever the model order.
		if (stopeStates.get(stope) == StopeState.CLEARED)
			return stope.getFeature(StatsStopeFeature.class).getClearingTime();
		// The Integer index widens to double so both branches share one key. Cleared stopes never
		// compete with other stopes on this key, because the first key has already split them
		// apart. A stope missing from the map counts as index 0.
		return initialStopesOrder.getOrDefault(stope, 0);
	});

	/**
	 * Adds the underground layers after the base content. The calls add shapes to mapView in a
	 * fixed sequence: roads and rails first, then trains, stopes, facilities, conveyors and mobile
	 * equipment, and free text labels last. Reordering the calls changes the order in which shapes
	 * are added to the view. Each step receives the same view, callouts layer, agent map and
	 * detail supplier.
	 */
	@Override
	protected void onShowModelInternal(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor,
			Model model) {
		// Runs before the underground layers, so whatever the base class adds reaches the view
		// ahead of them.
		super.onShowModelInternal(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addRoadArcShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addRailArcShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addTrainShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addStopeShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addOrePassShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addFuelingStationShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addRechargingStationShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addRecharginBayShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addMobileFeederShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addSkipHoistShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addCrossDockPointShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addStorageShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addCrusherShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addProcessingPlantShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addConveyorShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addChargerShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addRoofbolterShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addScalerShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addShotcreteMachineShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addContinuousMinerShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addShuttleCarShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addDrillingMachineShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addLoaderShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addTruckShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
		addTextLabelShapes(mapView, calloutsLayer, shapesByAgentsMap, detailedAnimationExtractor, model);
	}

	@Override
	protected void create2DAnimation(Composite parent) {
		super.create2DAnimation(parent);
		// Registers redrawStopes with the default updater, paired with a supplier that reports
		// whether mapView is disposed. This lets stope state changes after the initial build reach
		// the group's child order on each update. addStopeShapes sorts only once, at build time.
		updaterService.getDefaultUpdater().addView(() -> redrawStopes(),() -> mapView.isDisposed());
	}

	/**
	 * Rebuilds all stope bookkeeping from scratch. A new group replaces the old one and the three
	 * stope maps are cleared, so showing another model does not keep stopes from the previous one.
	 * Each mining front is cast to Stope, so the model's mining-front list must hold only stopes.
	 * After the loop, the group is added to the view, a replicating group of stope conveyors
	 * follows, and redrawStopes applies the first sort.
	 */
	protected void addStopeShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor,
			Model model) {
		this.stopesGroupShape = new GroupShape();
		stopeStates.clear();
		stopeShapes.clear();
		initialStopesOrder.clear();
		// An indexed loop is used because the index i is stored as the stope's original position
		// in initialStopesOrder.
		for (int i = 0; i < model.getMiningFronts().size(); i++) {
			Stope stope = (Stope) model.getMiningFronts().get(i);
			initialStopesOrder.put(stope, i);
			// Goes through the overridable factory. The visibility lambda reads the
			// showMiningFrontsName field each time it is evaluated, so the toolbar toggle affects
			// shapes that already exist.
			StopeShape stopeShape = createStopeShape(stope, () -> showMiningFrontsName, mappings);
			stopesGroupShape.addShape(stopeShape);
			stopeShapes.put(stope, stopeShape);
			// Clicking a stope toggles its callout. Visibility comes from membership in
			// model.getVisibleCallouts(), which the callout's supplier checks below.
			stopeShape.withClickHandler((e) -> changeCalloutVisibility(stope));
			// Anchors the callout halfway along the stope polyline, recomputed on each supplier
			// call; a polyline 120 long gives offset 60. The logic button opens StopeLogicPart in
			// the simulation schedule part stack, the table button goes through showStopeInTable,
			// and a drag triggers a map redraw.
			calloutsLayer.addCallout(createStopeCalloutShape(
					stope,
					() -> stope.getPolyline().getPointByAbsoluteOffset(stope.getPolyline().getLength() / 2),
					() -> model.getVisibleCallouts().contains(stope),
					() -> stope.getName(),
					PlatformImages.getImage("icons/stope.png", this),
					() -> messageManager.showPart(StopeLogicPart.class, stope, appState.getSimulationSchedulePartStackId()),
					() -> showStopeInTable(stope),
					() -> hideCallout(stope),
					() -> mapView.redraw(),
					mappings));
			
			((Map) shapesByAgentsMap).put(stope, stopeShape);
		}
		// The group is added to the view once. Later re-sorts change only its children, so the
		// view keeps referring to the same group object.
		mapView.addShape(this.stopesGroupShape);

		// Stope conveyors get no callout or agent-map entry. The replicating group takes its
		// element list from getStopeConveyors through a lambda rather than a list fixed at this
		// point, and it builds one StopeConveyorShape per conveyor.
		ReplicatingGroupShape<Conveyor<Material>, ConveyorShape> stopeConveyors = new ReplicatingGroupShape<Conveyor<Material>, ConveyorShape>()
				.withElements(() -> getStopeConveyors(model))
				.withShapeGenerator((conveyor) -> new StopeConveyorShape(conveyor));
		mapView.addShape(stopeConveyors);
		
		// Because stopeStates was just cleared, every stope counts as changed. This call therefore
		// records all states and refills the group in sorted order, replacing the plain list order
		// used in the loop.
		redrawStopes();
	}

	/**
	 * Target of the stope callout's table button. Overriding it changes which stats part the stope
	 * is looked up in.
	 */
	protected void showStopeInTable(Stope stope) {
		showObjectInTable(stope, StopesStatsPart.class);
	}

	/**
	 * Derives the display category. CLEARED is checked before BACKFILL, so a cleared stope that
	 * also has BackfillStopeFeature is shown as cleared. The result of
	 * getFeature(ControlFeature.class) is dereferenced without a null check.
	 */
	protected StopeState getStopeState(Stope stope) {
		ControlFeature controlFeature = stope.getFeature(ControlFeature.class);
		if (controlFeature.currentState() == ControlFeature.State.CLEARED)
			return StopeState.CLEARED;
		else if (stope.hasFeature(BackfillStopeFeature.class))
			return StopeState.BACKFILL;
		else
			return StopeState.GENERAL;
	}
	
	/**
	 * Runs on every updater cycle. It recomputes each stope's state, and it rebuilds the group's
	 * child order only if at least one state differs from the stored one, so the group is not
	 * cleared and refilled when nothing changed. It returns at once if no model is shown or the
	 * group does not exist yet.
	 */
	protected void redrawStopes() {
		if (this.model == null || this.stopesGroupShape == null)
			return;

		boolean sortingRequired = false;
		for (MiningFront miningFront : this.model.getMiningFronts()) {
			Stope stope = (Stope) miningFront;
			StopeState stopeState = getStopeState(stope);
			// Identity comparison works because StopeState values are enum constants. A null entry
			// for a stope not seen before also counts as a change and triggers sorting.
			if (this.stopeStates.get(stope) != stopeState) {
				this.stopeStates.put(stope, stopeState);
				sortingRequired = true;
			}
		}
		
		if (sortingRequired) {
			// Clearing the group and re-adding the shapes kept in stopeShapes is what changes
			// their order. The stream keeps only Stope instances before sorting them with
			// stopesComparator.
			this.stopesGroupShape.clear();
			this.model.getMiningFronts().stream().filter(s -> s instanceof Stope).map(s -> (Stope) s)
			.sorted(this.stopesComparator).forEach(stope -> this.stopesGroupShape.addShape(this.stopeShapes.get(stope)));
		}
	}

	/**
	 * Renders each free-text label as one right-aligned, top-aligned TextShape per line. Line
	 * spacing is measured with an Arial font five points larger than the label size, while the
	 * text is drawn at 80% of the label size rounded up. For example, a size-10 label is measured
	 * at 15 and drawn at 8. Labels whose text is null are skipped.
	 */
	protected void addTextLabelShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor,
			Model model) {
		model.getTextLabels().stream().forEach((label) -> {
			if (label.getText() != null) {
				String[] splittedText = label.getText().split(Formats.NEW_LINE);
				// Running total of line heights. It grows before each line is placed, so with line
				// height h a three-line label puts its lines at getY()+h, getY()+2h and getY()+3h.
				double summaryHeight = 0;
				for (int i = 0; i < splittedText.length; i++) {
					String text = splittedText[i];
					summaryHeight += getLineHeight(new Font("Arial", label.getFontSize() + 5));
					// A fresh local is taken each iteration because the lambda below can capture
					// only an effectively final value, and summaryHeight is reassigned in the
					// loop.
					double currentY = summaryHeight + label.getY();
					// X and color are re-read from the label whenever the suppliers run, but the Y
					// offset and the text are fixed when the shape is built.
					TextShape textShape = new TextShape(() -> new Point(label.getX(),  currentY), () -> text,
							() -> label.getColor(), () -> (int) Math.ceil(label.getFontSize() * 0.8), AbstractShape.HorizontalAlignment.RIGHT, AbstractShape.VerticalAlignment.TOP);
					mapView.addShape(textShape);
				}
			}
		});
	}

	/**
	 * Factory hook for stope shapes. A subclass can return a StopeShape subtype without copying
	 * addStopeShapes.
	 */
	protected StopeShape createStopeShape(MiningFront stope, Supplier<Boolean> visibility, IMappings mappings) {
		return new StopeShape(stope, visibility, mappings);
	}

	/**
	 * Factory hook for the stope callout. All arguments are forwarded unchanged, including the
	 * mappings passed in.
	 */
	protected StopeCalloutShape createStopeCalloutShape(MiningFront object, Supplier<Point> point,
			Supplier<Boolean> visibility, Supplier<String> titleLabel, Image icon,
			Runnable showLogicHandler, Runnable showInTableHandler, Runnable hideCalloutHandler,
			Runnable calloutDragHandler, IMappings mappings) {
		return new StopeCalloutShape(object, point, visibility, titleLabel, icon, showLogicHandler,
				showInTableHandler, hideCalloutHandler, calloutDragHandler, mappings);
	}
	
	protected void addRoadArcShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Only arcs whose isForwardArc() is true receive an UndergroundMineArcShape, built from
		// their getRoadArc(). The display suppliers read showSegmentsLength, showCongestion and
		// showHaulageVolumes each time they run. The speed and haulage-mass suppliers call
		// getTransportersSpeedStats and getHaulageMassStats on the model on each evaluation.
		model.getRoadsEnvironment().getArcValues().stream()
		.filter(a -> a.isForwardArc())
		.forEach(a -> mapView.addShape(new UndergroundMineArcShape(a.getRoadArc(), () -> true, () -> showSegmentsLength,
				() -> showCongestion, () -> showHaulageVolumes, () -> getTransportersSpeedStats(model), () -> getHaulageMassStats(model))));
	}

	protected void addRailArcShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Every rail arc gets an always-visible RailArcShape. Rails get no click handler, callout
		// or agent-map entry.
		model.getTrainsEnvironment().getArcValues()
		.forEach(railArc -> mapView.addShape(new RailArcShape(railArc, () -> true)));
	}

	protected void addTrainShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// The train callout follows the train's moving animation point. It has no logic handler:
		// null is passed where the equipment callouts open StatefulAgentLogicPart.
		model.getTrains().stream().forEach((train) -> {
			TrainShape trainShape = new TrainShape(train, detailedAnimationExtractor);
			mapView.addShape(trainShape);
			trainShape.withClickHandler((e) -> changeCalloutVisibility(train));
			calloutsLayer.addCallout(new TrainCalloutShape(
					train,
					() -> train.getCurrentAnimationPoint(),
					() -> model.getVisibleCallouts().contains(train),
					() -> train.getName(),
					PlatformImages.getImage("icons/train.png", this),
					null,
					() -> showObjectInTable(train, TrainsStatsPart.class),
					() -> hideCallout(train),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(train, trainShape);
		});
	}


	protected void addOrePassShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {


		// Ore passes sit at a fixed point. Their shape goes into shapesByAgentsMap without the raw
		// cast used for most other agents, and a separate text label is created at the ore pass
		// point from its TextLabel.
		model.getOrePasses().forEach(orePass -> {
			OrePassShape orePassShape = new OrePassShape(orePass, detailedAnimationExtractor);
			mapView.addShape(orePassShape);
			orePassShape.withClickHandler((e) -> changeCalloutVisibility(orePass));
			calloutsLayer.addCallout(new OrePassCalloutShape(
					orePass,
					() -> orePass.getPoint(),
					() -> model.getVisibleCallouts().contains(orePass),
					() -> orePass.getName(),
					PlatformImages.getImage("icons/orePass.png", this),
					null,
					() -> showObjectInTable(orePass, OrePassesStatsPart.class),
					() -> hideCallout(orePass),
					() -> mapView.redraw(),
					mappings));
			shapesByAgentsMap.put(orePass, orePassShape);

			TextLabel textLabel = orePass.getTextLabel();
			createTextLabel(textLabel, orePass.getPoint());
		});
	}

	protected void addFuelingStationShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// The fueling-station icon is loaded by two PlatformImages.getImage calls, one for the map
		// shape and one for the callout header. The callout sits at the station's position point,
		// and its table button opens FuelingStationStatsPart.
		model.getFuelingStations().forEach(fuelingStation -> {
			FuelingStationShape fuelingStationShape = new FuelingStationShape(
					fuelingStation, 
					PlatformImages.getImage("icons/fuelingStation.png", this),
					detailedAnimationExtractor);
			mapView.addShape(fuelingStationShape);
			fuelingStationShape.withClickHandler((e) -> changeCalloutVisibility(fuelingStation));
			calloutsLayer.addCallout(new FuelingStationCalloutShape(
					fuelingStation, 
					() -> fuelingStation.getPosition().getPoint(),
					() -> model.getVisibleCallouts().contains(fuelingStation),
					() -> fuelingStation.getName(),
					PlatformImages.getImage("icons/fuelingStation.png", this),
					null,
					() -> showObjectInTable(fuelingStation, FuelingStationStatsPart.class),
					() -> hideCallout(fuelingStation),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(fuelingStation, fuelingStationShape);
		});
	}

	protected void addRechargingStationShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Recharging stations follow the fueling-station pattern, with their own icon and
		// RechargingStationStatsPart as the table target.
		model.getRechargingStations().forEach(rechargingStation -> {
			RechargingStationShape rechargingStationShape = new RechargingStationShape(
					rechargingStation, 
					PlatformImages.getImage("icons/rechargingStation.png", this),
					detailedAnimationExtractor);
			mapView.addShape(rechargingStationShape);
			rechargingStationShape.withClickHandler((e) -> changeCalloutVisibility(rechargingStation));
			calloutsLayer.addCallout(new RechargingStationCalloutShape(
					rechargingStation, 
					() -> rechargingStation.getPosition().getPoint(),
					() -> model.getVisibleCallouts().contains(rechargingStation),
					() -> rechargingStation.getName(),
					PlatformImages.getImage("icons/rechargingStation.png", this),
					null,
					() -> showObjectInTable(rechargingStation, RechargingStationStatsPart.class),
					() -> hideCallout(rechargingStation),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(rechargingStation, rechargingStationShape);
		});
	}

	protected void addRecharginBayShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Recharging bays follow the same pattern: an icon shape, a callout at the bay's position
		// point, and RechargingBaysStatsPart as the table target.
		model.getRechargingBays().forEach(rechargingBay -> {
			RechargingBayShape rechargingBayShape = new RechargingBayShape(rechargingBay, PlatformImages.getImage("icons/rechargingBay.png", this),
					detailedAnimationExtractor);
			mapView.addShape(rechargingBayShape);
			rechargingBayShape.withClickHandler((e) -> changeCalloutVisibility(rechargingBay));
			calloutsLayer.addCallout(new RechargingBayCalloutShape(
					rechargingBay, 
					() -> rechargingBay.getPosition().getPoint(),
					() -> model.getVisibleCallouts().contains(rechargingBay),
					() -> rechargingBay.getName(),
					PlatformImages.getImage("icons/rechargingBay.png", this),
					null,
					() -> showObjectInTable(rechargingBay, RechargingBaysStatsPart.class),
					() -> hideCallout(rechargingBay),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(rechargingBay, rechargingBayShape);
		});
	}

	protected void addMobileFeederShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// The callout anchor is read from the feeder's MobileFeedingFeature position on every
		// supplier call, so it follows the feeder as it moves.
		// getFeature(MobileFeedingFeature.class) is dereferenced inside that supplier.
		model.getMobileFeeders().forEach(mobileFeeder -> {
			MobileFeederShape mobileFeederShape = new MobileFeederShape(
					mobileFeeder, 
					detailedAnimationExtractor);
			mapView.addShape(mobileFeederShape);
			mobileFeederShape.withClickHandler((e) -> changeCalloutVisibility(mobileFeeder));
			calloutsLayer.addCallout(new MobileFeederCalloutShape(
					mobileFeeder, 
					() -> mobileFeeder.getFeature(MobileFeedingFeature.class).getPosition().getPoint(),
					() -> model.getVisibleCallouts().contains(mobileFeeder),
					() -> mobileFeeder.getName(),
					PlatformImages.getImage("icons/mobileFeeder.png", this),
					null,
					() -> showObjectInTable(mobileFeeder, MobileFeedersStatsPart.class),
					() -> hideCallout(mobileFeeder),
					() -> mapView.redraw(),
					mappings));
			shapesByAgentsMap.put(mobileFeeder, mobileFeederShape);
		});
	}

	protected void addSkipHoistShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// The skip hoist callout is anchored at basePoint(), while the text label is placed at
		// getPoint(). These are separate calls on the hoist.
		model.getSkipHoists().forEach(skipHoist -> {
			SkipHoistShape skipHoistShape = new SkipHoistShape(
					skipHoist, 
					detailedAnimationExtractor);
			mapView.addShape(skipHoistShape);
			skipHoistShape.withClickHandler((e) -> changeCalloutVisibility(skipHoist));
			calloutsLayer.addCallout(new SkipHoistCalloutShape(
					skipHoist, 
					() -> skipHoist.basePoint(),
					() -> model.getVisibleCallouts().contains(skipHoist),
					() -> skipHoist.getName(),
					PlatformImages.getImage("icons/skipHoist.png", this),
					null,
					() -> showObjectInTable(skipHoist, SkipHoistStatsPart.class),
					() -> hideCallout(skipHoist),
					() -> mapView.redraw(),
					mappings));
			shapesByAgentsMap.put(skipHoist, skipHoistShape);
			
			TextLabel textLabel = skipHoist.getTextLabel();
			createTextLabel(textLabel, skipHoist.getPoint());
		});
	}

	
	protected void addCrossDockPointShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Cross-dock points follow the ore-pass pattern: a direct map entry, a callout at the
		// position point, and a text label at getPoint().
		model.getCrossDockPoints().forEach(crossDockPoint -> {
			CrossDockPointShape crossDockPointShape = new CrossDockPointShape(
					crossDockPoint, 
					detailedAnimationExtractor);
			mapView.addShape(crossDockPointShape);
			crossDockPointShape.withClickHandler((e) -> changeCalloutVisibility(crossDockPoint));
			calloutsLayer.addCallout(new CrossDockPointCalloutShape(
					crossDockPoint, 
					() -> crossDockPoint.getPosition().getPoint(),
					() -> model.getVisibleCallouts().contains(crossDockPoint),
					() -> crossDockPoint.getName(),
					PlatformImages.getImage("icons/crossDockPoint.png", this),
					null,
					() -> showObjectInTable(crossDockPoint, CrossDockPointsStatsPart.class),
					() -> hideCallout(crossDockPoint),
					() -> mapView.redraw(),
					mappings));
			shapesByAgentsMap.put(crossDockPoint, crossDockPointShape);
			
			TextLabel textLabel = crossDockPoint.getTextLabel();
			createTextLabel(textLabel, crossDockPoint.getPoint());
		});
	}

	protected void addStorageShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Storages, crushers and processing plants share one sequence: a shape, a click toggle, a
		// callout anchored at getPoint(), a raw-cast map entry, and then a text label at that same
		// point.
		model.getStorages().forEach(storage -> {
			StorageShape storageShape = new StorageShape(storage, detailedAnimationExtractor);
			mapView.addShape(storageShape);
			storageShape.withClickHandler((e) -> changeCalloutVisibility(storage));
			calloutsLayer.addCallout(new StorageCalloutShape(
					storage,
					() -> storage.getPoint(),
					() -> model.getVisibleCallouts().contains(storage),
					() -> storage.getName(),
					PlatformImages.getImage("icons/storage.png", this),
					null,
					() -> showObjectInTable(storage, StorageStatsPart.class),
					() -> hideCallout(storage),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(storage, storageShape);

			TextLabel textLabel = storage.getTextLabel();
			createTextLabel(textLabel, storage.getPoint());
		});
	}

	protected void addCrusherShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Crusher callouts open CrusherStatsPart from their table button and have no logic
		// handler.
		model.getCrushers().forEach(crusher -> {
			CrusherShape crusherShape = new CrusherShape(crusher, detailedAnimationExtractor);
			mapView.addShape(crusherShape);
			crusherShape.withClickHandler((e) -> changeCalloutVisibility(crusher));
			calloutsLayer.addCallout(new CrusherCalloutShape(
					crusher,
					() -> crusher.getPoint(),
					() -> model.getVisibleCallouts().contains(crusher),
					() -> crusher.getName(),
					PlatformImages.getImage("icons/crusher.png", this),
					null,
					() -> showObjectInTable(crusher, CrusherStatsPart.class),
					() -> hideCallout(crusher),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(crusher, crusherShape);

			TextLabel textLabel = crusher.getTextLabel();
			createTextLabel(textLabel, crusher.getPoint());
		});
	}

	protected void addProcessingPlantShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Processing plants follow the storage sequence, with ProcessingPlantStatsPart as the
		// table target.
		model.getProcessingPlants().forEach(processingPlant -> {
			ProcessingPlantShape processingPlantShape = new ProcessingPlantShape(processingPlant, detailedAnimationExtractor);
			mapView.addShape(processingPlantShape);
			processingPlantShape.withClickHandler((e) -> changeCalloutVisibility(processingPlant));
			calloutsLayer.addCallout(new ProcessingPlantCalloutShape(
					processingPlant,
					() -> processingPlant.getPoint(),
					() -> model.getVisibleCallouts().contains(processingPlant),
					() -> processingPlant.getName(),
					PlatformImages.getImage("icons/processingPlant.png", this),
					null,
					() -> showObjectInTable(processingPlant, ProcessingPlantStatsPart.class),
					() -> hideCallout(processingPlant),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(processingPlant, processingPlantShape);

			TextLabel textLabel = processingPlant.getTextLabel();
			createTextLabel(textLabel, processingPlant.getPoint());
		});
	}

	protected void addConveyorShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Like stopes, conveyors anchor their callout at the midpoint of their polyline,
		// recomputed on each call. The logic handler is an empty Runnable rather than null, so the
		// callout receives a handler that does nothing.
		model.getConveyors().forEach(conveyor -> {
			ConveyorShape conveyorShape = new ConveyorShape(conveyor);
			conveyorShape.withClickHandler((e) -> changeCalloutVisibility(conveyor));
			mapView.addShape(conveyorShape);
			calloutsLayer.addCallout(new ConveyorCalloutShape(
					conveyor,
					() -> conveyor.getPolyline().getPointByAbsoluteOffset(conveyor.getPolyline().getLength() / 2),
					() -> model.getVisibleCallouts().contains(conveyor),
					() -> conveyor.getName(),
					PlatformImages.getImage("icons/conveyor.png", this),
					() -> {},
					() -> this.showObjectInTable(conveyor, ConveyorStatsPart.class),
					() -> hideCallout(conveyor),
					() -> mapView.redraw(),
					mappings));
			((Map) shapesByAgentsMap).put(conveyor, conveyorShape);
		});
	}

	protected void addChargerShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Chargers use createMiningEquipmentCalloutShape, which takes no anchor point or title
		// supplier. This is the seven-argument overload without a bunker extractor. The logic
		// button opens StatefulAgentLogicPart for the charger in the simulation schedule part
		// stack.
		model.getChargers().forEach(charger -> {
			ChargerShape chargerShape = new ChargerShape(charger, detailedAnimationExtractor);
			chargerShape.withClickHandler((e) -> changeCalloutVisibility(charger));
			mapView.addShape(chargerShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) charger,
					() -> model.getVisibleCallouts().contains(charger),
					PlatformImages.getImage("icons/charger.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, charger, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(charger, ChargersStatsPart.class),
					() -> hideCallout(charger),
					() -> mapView.redraw()));
			((Map) shapesByAgentsMap).put(charger, chargerShape);
		});
	}

	protected void addRoofbolterShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Roof bolters use the same seven-argument equipment callout, with RoofBoltersStatsPart as
		// the table target.
		model.getRoofBolters().forEach(roofBolter -> {
			RoofBolterShape roofBolterShape = new RoofBolterShape(roofBolter, detailedAnimationExtractor);
			roofBolterShape.withClickHandler((e) -> changeCalloutVisibility(roofBolter));
			mapView.addShape(roofBolterShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) roofBolter,
					() -> model.getVisibleCallouts().contains(roofBolter),
					PlatformImages.getImage("icons/roofBolter.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, roofBolter, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(roofBolter, RoofBoltersStatsPart.class),
					() -> hideCallout(roofBolter),
					() -> mapView.redraw()));
			((Map) shapesByAgentsMap).put(roofBolter, roofBolterShape);
		});
	}

	protected void addScalerShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Scalers use the seven-argument equipment callout, with ScalersStatsPart as the table
		// target.
		model.getScalers().forEach(scaler -> {
			ScalerShape scalerShape = new ScalerShape(scaler, detailedAnimationExtractor);
			scalerShape.withClickHandler((e) -> changeCalloutVisibility(scaler));
			mapView.addShape(scalerShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) scaler,
					() -> model.getVisibleCallouts().contains(scaler),
					PlatformImages.getImage("icons/scaler.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, scaler, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(scaler, ScalersStatsPart.class),
					() -> hideCallout(scaler),
					() -> mapView.redraw()));
			((Map) shapesByAgentsMap).put(scaler, scalerShape);
		});
	}

	protected void addShotcreteMachineShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Shotcrete machines use the seven-argument equipment callout, with
		// ShotcreteMachinesStatsPart as the table target.
		model.getShotcreteMachines().forEach(shotcreteMachine -> {
			ShotcreteMachineShape shotcreteMachineShape = new ShotcreteMachineShape(shotcreteMachine, detailedAnimationExtractor);
			shotcreteMachineShape.withClickHandler((e) -> changeCalloutVisibility(shotcreteMachine));
			mapView.addShape(shotcreteMachineShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) shotcreteMachine,
					() -> model.getVisibleCallouts().contains(shotcreteMachine),
					PlatformImages.getImage("icons/shotcreteMachine.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, shotcreteMachine, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(shotcreteMachine, ShotcreteMachinesStatsPart.class),
					() -> hideCallout(shotcreteMachine),
					() -> mapView.redraw()));
			((Map) shapesByAgentsMap).put(shotcreteMachine, shotcreteMachineShape);
		});
	}

	protected void addContinuousMinerShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Continuous miners pass a bunker supplier to both the shape and the callout, so both read
		// the miner's current bunker each time. The extra argument selects the eight-argument
		// callout overload.
		model.getContinuousMiners().forEach(continuousMiner -> {
			ContinuousMinerShape continuousMinerShape = new ContinuousMinerShape(continuousMiner, 
					detailedAnimationExtractor, () -> continuousMiner.getBunker());
			continuousMinerShape.withClickHandler((e) -> changeCalloutVisibility(continuousMiner));
			mapView.addShape(continuousMinerShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) continuousMiner,
					() -> model.getVisibleCallouts().contains(continuousMiner),
					PlatformImages.getImage("icons/continuousMiner.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, continuousMiner, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(continuousMiner, ContinuousMinersStatsPart.class),
					() -> hideCallout(continuousMiner),
					() -> mapView.redraw(),
					() -> continuousMiner.getBunker()));
			((Map) shapesByAgentsMap).put(continuousMiner, continuousMinerShape);
		});
	}

	protected void addShuttleCarShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, 
			Model model) {
		// Shuttle cars, like continuous miners, give a bunker supplier to both shape and callout
		// and use the eight-argument overload.
		model.getShuttleCars().forEach(shuttleCar -> {
			ShuttleCarShape shuttleCarShape = new ShuttleCarShape(shuttleCar, detailedAnimationExtractor, () -> shuttleCar.getBunker());
			shuttleCarShape.withClickHandler((e) -> changeCalloutVisibility(shuttleCar));
			mapView.addShape(shuttleCarShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) shuttleCar,
					() -> model.getVisibleCallouts().contains(shuttleCar),
					PlatformImages.getImage("icons/shuttleCar.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, shuttleCar, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(shuttleCar, ShuttleCarStatsPart.class),
					() -> hideCallout(shuttleCar),
					() -> mapView.redraw(),
					() -> shuttleCar.getBunker()));
			((Map) shapesByAgentsMap).put(shuttleCar, shuttleCarShape);
		});
	}

	protected void addDrillingMachineShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Drilling machines carry no bunker here, so they use the seven-argument overload.
		model.getDrillingMachines().forEach(drillingMachine -> {
			DrillingMachineShape drillingMachineShape = new DrillingMachineShape(drillingMachine, detailedAnimationExtractor);
			drillingMachineShape.withClickHandler((e) -> changeCalloutVisibility(drillingMachine));
			mapView.addShape(drillingMachineShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) drillingMachine,
					() -> model.getVisibleCallouts().contains(drillingMachine),
					PlatformImages.getImage("icons/drillingMachine.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, drillingMachine, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(drillingMachine, DrillingMachinesStatsPart.class),
					() -> hideCallout(drillingMachine),
					() -> mapView.redraw()));
			((Map) shapesByAgentsMap).put(drillingMachine, drillingMachineShape);
		});
	}

	protected void addLoaderShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Loaders pass a bunker supplier to shape and callout, selecting the eight-argument
		// overload.
		model.getLoaders().forEach(loader -> {
			LoaderShape loaderShape = new LoaderShape(loader, detailedAnimationExtractor, () -> loader.getBunker());
			loaderShape.withClickHandler((e) -> changeCalloutVisibility(loader));
			mapView.addShape(loaderShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) loader,
					() -> model.getVisibleCallouts().contains(loader),
					PlatformImages.getImage("icons/loader.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, loader, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(loader, LoaderStatsPart.class),
					() -> hideCallout(loader),
					() -> mapView.redraw(),
					() -> loader.getBunker()));
			((Map) shapesByAgentsMap).put(loader, loaderShape);
		});
	}

	protected void addTruckShapes(SWT2DSimulationView mapView, CalloutsLayer calloutsLayer,
			Map<Object, GroupShape> shapesByAgentsMap, Supplier<Boolean> detailedAnimationExtractor, Model model) {
		// Trucks pass a bunker supplier to shape and callout, selecting the eight-argument
		// overload. Their table button opens TrucksStatsPart.
		model.getTrucks().forEach(truck -> {
			TruckShape truckShape = new TruckShape(truck, detailedAnimationExtractor, () -> truck.getBunker());
			truckShape.withClickHandler((e) -> changeCalloutVisibility(truck));
			mapView.addShape(truckShape);
			calloutsLayer.addCallout(createMiningEquipmentCalloutShape(
					(GraphAgentEquipment) truck,
					() -> model.getVisibleCallouts().contains(truck),
					PlatformImages.getImage("icons/truck.png", this),
					() -> messageManager.showPart(StatefulAgentLogicPart.class, truck, appState.getSimulationSchedulePartStackId()),
					() -> showObjectInTable(truck, TrucksStatsPart.class),
					() -> hideCallout(truck),
					() -> mapView.redraw(),
					() -> truck.getBunker()));
			((Map) shapesByAgentsMap).put(truck, truckShape);
		});
	}


	/**
	 * Overload for equipment that holds material. It forwards the bunker supplier to the callout,
	 * together with this part's mappings. Continuous miners, shuttle cars, loaders and trucks call
	 * it.
	 */
	protected <T extends GraphAgentEquipment<?, ? extends RoadGraphArc>> UndergroundMiningEquipmentCalloutShape<T> 
			createMiningEquipmentCalloutShape(
				T equipment,
				Supplier<Boolean> visibility,
				Image equipmentIcon,
				Runnable showLogicHandler,
				Runnable showEquipmentInTableHandler,
				Runnable hideCalloutHandler,
				Runnable calloutDragHandler,
				Supplier<Bunker<Material>> bunkerExtractor) {
		return new UndergroundMiningEquipmentCalloutShape<>(
				equipment,
				visibility,
				equipmentIcon,
				showLogicHandler,
				showEquipmentInTableHandler,
				hideCalloutHandler,
				calloutDragHandler,
				bunkerExtractor,
				mappings);
	}

	/**
	 * Overload without a bunker supplier, called for chargers, roof bolters, scalers, shotcrete
	 * machines and drilling machines. It otherwise forwards the same handlers and mappings.
	 */
	protected <T extends GraphAgentEquipment<?, ? extends RoadGraphArc>> UndergroundMiningEquipmentCalloutShape<T> 
			createMiningEquipmentCalloutShape(
				T equipment,
				Supplier<Boolean> visibility,
				Image equipmentIcon,
				Runnable showLogicHandler,
				Runnable showEquipmentInTableHandler,
				Runnable hideCalloutHandler,
				Runnable calloutDragHandler) {
		return new UndergroundMiningEquipmentCalloutShape<>(
				equipment,
				visibility,
				equipmentIcon,
				showLogicHandler,
				showEquipmentInTableHandler,
				hideCalloutHandler,
				calloutDragHandler,
				mappings);
	}

	/**
	 * Collects the conveyor of each stope that has ConveyorStopeFeature and drops null conveyors.
	 * It returns an empty list when no stope has one. The raw List cast converts the stream's
	 * element type to Conveyor<Material>. The replicating stope-conveyor group calls it through
	 * its element supplier.
	 */
	protected List<Conveyor<Material>> getStopeConveyors(Model model) {
		return (List) model.getStopes().stream()
				.filter(stope -> stope.hasFeature(ConveyorStopeFeature.class))
				.map(stope -> stope.getFeature(ConveyorStopeFeature.class).getConveyor())
				.filter(x -> x != null)
				.collect(Collectors.toList());
	}

	/**
	 * Adds three check items. Each callback stores the new flag and calls update(true) on the
	 * default updater. Shapes read these flags through suppliers, so no shape is rebuilt when a
	 * toggle changes. Each item is then passed to applyTextIfNecessary together with the same
	 * message text used for its label.
	 */
	@Override
	protected void createToolbarInternal(ToolBar toolBar) {
		applyTextIfNecessary( 
		ToolbarUtils.addCheckItem(
				toolBar,
				PlatformImages.getImage("icons/stope.png", TwoDimensionalMapAnimationPart.class),
				UndergroundMessages.messages().SHOW_STOPES_NAME,
				(checked) -> { 
					// Read by each StopeShape's visibility supplier created in addStopeShapes.
					showMiningFrontsName = checked;
					this.updaterService.getDefaultUpdater().update(true); 
				},
				showMiningFrontsName), UndergroundMessages.messages().SHOW_STOPES_NAME); 
		
		applyTextIfNecessary(
		ToolbarUtils.addCheckItem(
				toolBar,
				PlatformImages.getImage("icons/congestion.png", this),
				UndergroundMessages.messages().CONGESTION,
				(checked) -> { 
					// Read by the congestion supplier of every road arc shape.
					showCongestion = checked;
					this.updaterService.getDefaultUpdater().update(true); 
				},
				showCongestion), UndergroundMessages.messages().CONGESTION);
		
		applyTextIfNecessary(
		ToolbarUtils.addCheckItem(
				toolBar,
				PlatformImages.getImage("icons/haulageVolumes.png", this),
				UndergroundMessages.messages().HAULAGE_VOLUMES,
				(checked) -> { 
					// Read by the haulage-volume supplier of every road arc shape.
					showHaulageVolumes = checked;
					this.updaterService.getDefaultUpdater().update(true); 
				},
				showHaulageVolumes), UndergroundMessages.messages().HAULAGE_VOLUMES);
		
	}
	
	/**
	 * Returns a plain SWT2DSimulationViewImpl. longitude, latitude and baseMapZoom are not used.
	 */
	@Override
	protected SWT2DSimulationView create2DAnimationInternal(Composite parent, double longitude, double latitude, int baseMapZoom) {
		return new SWT2DSimulationViewImpl(parent);
	}

	/**
	 * Empty override. Like create2DAnimationInternal, it leaves longitude, latitude and zoom
	 * unused.
	 */
	@Override
	protected void initializeGeoMap(double longitude, double latitude, int baseMapZoom) {
	}
	
}
