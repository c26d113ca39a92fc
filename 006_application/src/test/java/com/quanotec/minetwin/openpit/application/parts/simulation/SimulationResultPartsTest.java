package com.quanotec.minetwin.openpit.application.parts.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.animation.util.Frame;
import com.quanotec.charts.BarChart;
import com.quanotec.charts.TimeLineChart;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.Engine;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.visualization.simulation2d.callouts.CalloutShape;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.BlocksStatsPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.RoutesGraphPart;
import com.quanotec.minetwin.openpit.application.parts.simulation.stats.TrucksStatsPart;
import com.quanotec.minetwin.openpit.application.utils.OpenPitBaseAppInfo;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.utils.OpenpitAppState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.utils.OpenpitDataTransform;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Experiment;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.minetwin.openpit.simulation.OpenpitModelCreator;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.viewupdater.service.SimulationViewUpdater;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.RegionVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

/**
 * Result parts of the library's Small pit (a block of ore, an excavator, a truck and a dump area)
 * made as the workbench makes them and shown the model. Needs a display (CI runs the tests under
 * Xvfb).
 */
class SimulationResultPartsTest {

	/** The Gantt part with its chart's sets at hand. */
	public static class Gantt extends SummaryGanttChartPart {
		GanttVisualSetContainer container() {
			return ganttChart.getVisualSetContainer();
		}
	}

	/** The trucks part with its speed profile time line and its time usage diagram at hand. */
	public static class Trucks extends TrucksStatsPart {
		TimeLineChart speedProfile() {
			return speedProfileLineChart;
		}

		Map<?, Color> colors() {
			return elementColors;
		}

		/** Shows the time usage diagram, as its tool item does; gives its bar chart. */
		BarChart showTimeUsage() {
			onChartDisplayModeChanged(additionalViews.get(0));
			return timeUsageBarChart;
		}
	}

	/** The summary part with its rows at hand. */
	public static class Summary extends SummaryStatisticsPart {
		List<TableRow> rows() {
			return data;
		}
	}

	/** The routes graph with its callouts at hand; records the part a callout shows its object in. */
	public static class Routes extends RoutesGraphPart {
		Class<?> tablePart;

		/** The node's callout, the node drawn as the graph draws it. */
		CalloutShape<?> callout(FlowNode flowNode) {
			flowNodesToShapes.put(flowNode, new GroupShape());
			return getCallout(null, flowNode);
		}

		@Override
		protected void showObjectInTable(Object object, Class<?> partClass) {
			tablePart = partClass;
		}
	}

	private final Display display = Display.getDefault();
	private final MessageManager messageManager = new MessageManager(null);
	private final Engine[] engine = { null };
	private final IEclipseContext context = EclipseContextFactory.create();
	private final OpenpitScenario scenario;
	private Object shown;

	SimulationResultPartsTest() throws Exception {
		Path file = Path.of(getClass().getResource("/resources/scenarios/pits/Small pit.xlsx").toURI());
		var loader = OpenpitDataTransform.transform.createLoader(file.toString());
		loader.load();
		scenario = loader.getRootObject();
		context.set(MessageManager.class, messageManager);
		SimulationViewUpdater updater = new SimulationViewUpdater(new Engine(), 1);
		context.set(IViewUpdaterService.class, new IViewUpdaterService() {
			public SimulationViewUpdater getDefaultUpdater() {
				return updater;
			}

			public SimulationViewUpdater getStatsUpdater() {
				return updater;
			}
		});
		context.set(IEngineService.class, () -> engine[0]);
		context.set(AppState.class, new OpenpitAppState());
		context.set(IAppInfo.class, new OpenPitBaseAppInfo());
		context.set(IMappings.class, new OpenPitMappings());
		context.set(IAppData.class, new AppData());
		context.set(IModelCreator.class, new OpenpitModelCreator());
		// The workbench's services: the modeling perspective is the active one, no other part is open.
		MPerspective modeling = MAdvancedFactory.INSTANCE.createPerspective();
		modeling.setElementId(new OpenpitAppState().getPerspectiveModelingId());
		for (Class<?> service : List.of(EModelService.class, EPartService.class))
			context.set(service.getName(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { service },
					(proxy, method, arguments) -> method.getName().equals("getActivePerspective") ? modeling
							: method.getReturnType().isAssignableFrom(List.class) ? List.of() : null));
		context.set(MWindow.class, MBasicFactory.INSTANCE.createTrimmedWindow());
		context.set(Composite.class, new Shell(display));
	}

	/** Shows a new model of the scenario, as the modeling perspective does when it opens (detailed statistics
	 * on, as by default); run: to its end.
	 */
	private void show(boolean run) {
		Experiment experiment = new Experiment(scenario, new OpenpitModelCreator(), true, 0);
		engine[0] = new Engine();
		experiment.initialize(engine[0]);
		if (run)
			engine[0].runFastest();
		shown = experiment.getModel();
		messageManager.post("SHOW_MODEL", shown);
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Small pit shown, then shown again simulated to its end: the chart has a row for the block,
	 * the excavator, the truck and the dump area, and the truck's row holds the slots it worked.
	 */
	@Test
	void theSummaryGanttChartOfAFinishedSimulationShowsARowPerUnitWithItsSlots() {
		Gantt part = ContextInjectionFactory.make(Gantt.class, context);
		show(false);
		show(true);

		GanttVisualSetContainer container = part.container();
		assertEquals(List.of("Block", "Excavator", "Truck", "Dump"), container.getRows().stream().map(GanttChartRow::getName).toList());
		List<VisualSet> truckPast = container.getVisualSets().stream()
				.filter(vs -> vs.getName().equals("Truck PAST")).toList();
		assertTrue(truckPast.stream().anyMatch(vs -> !((IGanttChartVisualSet) vs).getContents().isEmpty()));
	}

	/**
	 * The truck's speed profile over a finished simulation: its states as regions and its speed
	 * limits, 30 km/h empty, 20 km/h loaded and 0 while it stands.
	 */
	@Test
	void theSpeedProfileTimeLineOfAFinishedSimulationShowsTheTrucksStatesAndSpeeds() {
		Trucks part = ContextInjectionFactory.make(Trucks.class, context);
		show(true);

		List<VisualSet> sets = part.speedProfile().getVisualSetContainer().getVisualSets();
		assertFalse(sets.stream().filter(RegionVisualSet.class::isInstance).findFirst().orElseThrow().getElements().isEmpty());
		LineVisualSet<?> limits = (LineVisualSet<?>) sets.stream().filter(LineVisualSet.class::isInstance).findFirst().orElseThrow();
		assertEquals(List.of(0.0, 20.0, 30.0), limits.points().stream().map(p -> p[1]).distinct().sorted().toList());
	}

	/** Small pit with four trucks: each truck's line in the charts gets a colour of its own. */
	@Test
	void eachOfFourTrucksGetsItsOwnColour() {
		for (int i = 2; i <= 4; i++) {
			Truck truck = EcoreUtil.copy(scenario.getTrucks().get(0));
			truck.setIdentifier("Truck " + i);
			scenario.getTrucks().add(truck);
		}
		Trucks part = ContextInjectionFactory.make(Trucks.class, context);
		show(true);

		assertEquals(4, new HashSet<>(part.colors().values()).size());
	}

	/** The time usage diagram of a finished simulation: its bars hold the truck's day of 24 hours. */
	@Test
	void theTimeUsageDiagramOfAFinishedSimulationShowsTheTrucksDay() {
		Trucks part = ContextInjectionFactory.make(Trucks.class, context);
		show(true);
		BarChart bars = part.showTimeUsage();

		assertEquals(24, bars.getVisualSetContainer().getVisualSets().get(0).getValueRange()[1], 1e-6);
	}

	/** The summary's truck runs per truck per day: Small pit's truck makes 10 runs in its day. */
	@Test
	void theSummaryShowsTheTruckRunsPerTruckPerDay() {
		Summary part = ContextInjectionFactory.make(Summary.class, context);
		show(true);

		assertEquals(10, part.rows().stream().filter(r -> r.name().equals(
				OpenPitMessages.messages().STATS_AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY)).findFirst().orElseThrow().getValue(), 1e-9);
	}

	/** The model structure is a tree of the model shown last; the tree of the one before goes. */
	@Test
	void theModelStructureShowsTheModelBeingSimulated() {
		ContextInjectionFactory.make(ModelStructurePart.class, context);
		show(false);
		show(true);

		Control[] children = context.get(Composite.class).getChildren();
		assertEquals(1, children.length);
		assertEquals(String.valueOf(shown), ((Tree) children[0]).getItem(0).getText(1));
	}

	/** The table icon of the block's callout in the routes graph shows the block in the blocks' table. */
	@Test
	void theTableIconOfABlocksCalloutInTheRoutesGraphOpensTheBlocksTable() {
		Routes part = ContextInjectionFactory.make(Routes.class, context);
		show(false);
		Block block = ((Model) shown).getBlocks().get(0);
		((Model) shown).getVisibleCallouts().add(block);
		CalloutShape<?> callout = part.callout(block);
		CalloutsLayer layer = new CalloutsLayer();
		layer.withFixedScale(1.0);
		layer.addCallout(callout);
		callout.setPinnedPoint(new Point(0, 0));
		callout.setParkingState(CalloutShape.ParkingState.TO_CANVAS_POINT);
		Image canvas = new Image(display, 200, 120);
		GC gc = new GC(canvas);
		layer.paint(gc, new Frame(0, 0, 1, 0, 1));
		gc.dispose();
		canvas.dispose();

		layer.find(104, 5, shape -> shape.getClickHandler() != null).getClickHandler().accept(null);
		assertEquals(BlocksStatsPart.class, part.tablePart);
	}
}
