/*
 * Checks result parts of the underground application against a real simulation model with no
 * workbench running. The fueling stations test fills an Eclipse context by hand with one engine,
 * one view updater, application state, mappings and stub model and part services, and lets the
 * injector build the part. It then loads the Small mine spreadsheet, adds a station, runs the
 * engine, posts the model and pumps the display queue before reading the chart. The scalers and
 * shuttle car tests build parts with new and read labels only. The map test overrides two hooks of
 * the map part, so that building a shuttle car callout records which table part it would open.
 */
package com.quanotec.minetwin.underground.application.parts.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.animation.util.CalloutsLayer;
import com.quanotec.charts.TimeLineChart;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.discreterate.Bunker;
import com.quanotec.engine.Engine;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.underground.application.parts.simulation.lowlevelstats.ShuttleCarLowLevelStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.FuelingStationStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ScalersStatsPart;
import com.quanotec.minetwin.underground.application.parts.simulation.stats.ShuttleCarStatsPart;
import com.quanotec.minetwin.underground.application.utils.UndergroundAppState;
import com.quanotec.minetwin.underground.application.utils.UndergroundBaseAppInfo;
import com.quanotec.minetwin.underground.application.utils.UndergroundMappings;
import com.quanotec.minetwin.underground.application.visualization.simulation2d.callouts.UndergroundMiningEquipmentCalloutShape;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Experiment;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.UndergroundModelCreator;
import com.quanotec.minetwin.underground.simulation.scaling.Scaler;
import com.quanotec.platform.animation.swt.SWT2DSimulationViewImpl;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.viewupdater.service.SimulationViewUpdater;
import com.quanotec.visualsets.HorizontalGridLineVisualSet;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.advanced.MAdvancedFactory;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.Test;

/**
 * The fueling stations result part of the underground product, made as the workbench makes it,
 * on the library's Small mine with a fueling station of 3 places added at its first node; the
 * column names of other result tables; the map's shuttle car callout. Needs a display (CI runs
 * the tests under Xvfb).
 */
class EnergyReplenishmentPartsTest {

	/** The fueling stations part with its occupancy chart at hand. */
	public static class FuelingStations extends FuelingStationStatsPart {
		/**
		 * Exposes the protected occupancyLineChart field to the test and returns it as it stands,
		 * so it only means something after the part has built its controls and been shown a model.
		 */
		TimeLineChart occupancy() {
			return occupancyLineChart;
		}
	}

	/** The fueling stations part, shown the simulated day, draws the station's 3 places in its occupancy chart. */
	@Test
	void theFuelingStationsOccupancyShowsItsPlaces() throws Exception {
		// Gets or creates the display of this thread; the shells, the part's widgets and the event
		// loop below all have to run on it.
		Display display = Display.getDefault();
		// The same message manager goes into the context and carries the SHOW_MODEL post below, so
		// the injected part and the test share one channel.
		MessageManager messageManager = new MessageManager(null);
		Engine engine = new Engine();
		IEclipseContext context = EclipseContextFactory.create();
		context.set(MessageManager.class, messageManager);
		// Both getters of the stub service below hand out this one updater, which is built on the
		// same engine that the experiment later runs.
		SimulationViewUpdater updater = new SimulationViewUpdater(engine, 1);
		context.set(IViewUpdaterService.class, new IViewUpdaterService() {
			public SimulationViewUpdater getDefaultUpdater() {
				return updater;
			}

			public SimulationViewUpdater getStatsUpdater() {
				return updater;
			}
		});
		// The engine service is given as a lambda returning the shared engine; the experiment is
		// initialized on this same instance.
		context.set(IEngineService.class, () -> engine);
		context.set(AppState.class, new UndergroundAppState());
		context.set(IAppInfo.class, new UndergroundBaseAppInfo());
		context.set(IMappings.class, new UndergroundMappings());
		context.set(IAppData.class, new AppData());
		context.set(IModelCreator.class, new UndergroundModelCreator());
		// An empty perspective with the application state's modeling perspective id, which the
		// stub services below hand out as the active perspective.
		MPerspective simulation = MAdvancedFactory.INSTANCE.createPerspective();
		simulation.setElementId(new UndergroundAppState().getPerspectiveModelingId());
		// Registered by interface name because the proxies are typed as Object; each proxy answers
		// getActivePerspective with the perspective above, any method whose return type is List or
		// a supertype of it with an empty immutable list, and every other method with null.
		for (Class<?> service : List.of(EModelService.class, EPartService.class))
			context.set(service.getName(), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { service },
					(proxy, method, arguments) -> method.getName().equals("getActivePerspective") ? simulation
							: method.getReturnType().isAssignableFrom(List.class) ? List.of() : null));
		// A bare trimmed window, so an MWindow lookup in the context finds a value.
		context.set(MWindow.class, MBasicFactory.INSTANCE.createTrimmedWindow());
		// A new shell on the display is the Composite value in the context, so widgets made under
		// it live on this display.
		context.set(Composite.class, new Shell(display));

		// Builds and injects the part from the context, so every value above must be set before
		// this call.
		FuelingStations fuelingStations = ContextInjectionFactory.make(FuelingStations.class, context);

		// getResource returns null for a missing resource, which would make toURI throw
		// NullPointerException before any loading.
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		// The transform's loader reads the spreadsheet; getRootObject is only called after load
		// has run.
		var loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		UndergroundScenario scenario = loader.getRootObject();
		// A new station named Fuel bay sits on the scenario's first mine node with 3 fueling
		// places, and the assertion at the end expects that 3 back from the chart; a scenario
		// without mine nodes would throw IndexOutOfBoundsException here.
		FuelingStation station = DatamodelFactory.eINSTANCE.createFuelingStation();
		station.setIdentifier("Fuel bay");
		station.setFuelingPosition(scenario.getMineNodes().get(0));
		station.setFuelingPlaceCount(3);
		scenario.getFuelingStations().add(station);
		// The station is added before the experiment is created, so the model built from the
		// scenario includes it.
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), true, 0);
		experiment.initialize(engine);
		// Runs the engine before the model is posted, so the part is given a model that has
		// already run.
		engine.runFastest();
		messageManager.post("SHOW_MODEL", experiment.getModel());
		// Dispatches queued display events until readAndDispatch reports none left; without it, UI
		// work queued so far would not run before the chart is read.
		while (display.readAndDispatch()) {
		}

		// Takes the first horizontal grid line set of the chart; orElseThrow fails the test with
		// NoSuchElementException when the chart holds none.
		HorizontalGridLineVisualSet<?> places = (HorizontalGridLineVisualSet<?>) fuelingStations.occupancy()
				.getVisualSetContainer().getVisualSets().stream().filter(HorizontalGridLineVisualSet.class::isInstance)
				.findFirst().orElseThrow();
		// The first bound of the grid line set's value range must be 3.0, the station's place
		// count, within 1e-9.
		assertEquals(3.0, places.getValueRange()[0], 1e-9);
	}

	/** The scalers part with the names of its detail table's columns at hand. */
	public static class Scalers extends ScalersStatsPart {
		/**
		 * The part is made with new, not injected, so the mappings field is set by hand before the
		 * columns are added; the table sits on a new shell with an empty input list, and the
		 * header texts come back in table order.
		 */
		List<String> detailColumns() {
			mappings = new UndergroundMappings();
			EditableTable<GraphAgentStatsSlot<Scaler>> table = new EditableTable<>(new Shell(Display.getDefault()), SWT.NONE, List.of());
			addDetailedTableViewColumns(table);
			return Stream.of(table.getTable().getColumns()).map(TableColumn::getText).toList();
		}
	}

	/** The scalers' detail table ends with the square meters each scaling slot completed. */
	@Test
	void theScalersDetailTableNamesTheSquareMetersCompleted() {
		// getLast picks the rightmost detail column, so adding a column after the square meters
		// one breaks this test.
		assertEquals(UndergroundMessages.messages().SQUARE_METERS_COMPLETED, new Scalers().detailColumns().getLast());
	}

	/** The shuttle cars' low-level table names its units shuttle cars. */
	@Test
	void theShuttleCarsLowLevelTableNamesShuttleCars() {
		// Built with new and no injection; only the object type name is read.
		assertEquals(UndergroundMessages.messages().OBJECT_SHUTTLE_CAR, new ShuttleCarLowLevelStatsPart().getObjectTypeName());
	}

	/** The map part, whose callouts' table actions tell the table part they open. */
	public static class Map2D extends TwoDimensionalMapAnimationPart {
		/**
		 * The part class last passed to showObjectInTable, null until a callout's table action
		 * runs.
		 */
		Class<?> tablePart;

		/**
		 * Runs the table action at once, while the callout is made, so the test needs no click;
		 * the shape itself still comes from the base class with the same arguments.
		 */
		@Override
		protected <T extends GraphAgentEquipment<?, ? extends RoadGraphArc>> UndergroundMiningEquipmentCalloutShape<T> createMiningEquipmentCalloutShape(
				T equipment, Supplier<Boolean> visibility, Image icon, Runnable showLogicHandler, Runnable showInTableHandler,
				Runnable hideCalloutHandler, Runnable calloutDragHandler, Supplier<Bunker<Material>> bunkerExtractor) {
			showInTableHandler.run();
			return super.createMiningEquipmentCalloutShape(equipment, visibility, icon, showLogicHandler, showInTableHandler,
					hideCalloutHandler, calloutDragHandler, bunkerExtractor);
		}

		/**
		 * Records the part class instead of opening a table part, so the test can read it from
		 * tablePart.
		 */
		@Override
		protected void showObjectInTable(Object object, Class<?> partClass) {
			tablePart = partClass;
		}
	}

	/** The table action of a shuttle car's callout on the map opens the shuttle cars part. */
	@Test
	void aShuttleCarsCalloutShowsItInTheShuttleCarsPart() throws Exception {
		// Loads the same Small mine spreadsheet as the fueling test, with its own loader and
		// scenario.
		Path file = Path.of(getClass().getResource("/resources/scenarios/mines/Small mine.xlsx").toURI());
		var loader = UndergroundDataTransform.transform.createLoader(file.toString());
		loader.load();
		UndergroundScenario scenario = loader.getRootObject();
		// The new shuttle car type is added to the scenario before the car that references it.
		ShuttleCarType type = UndergroundFactory.eINSTANCE.createShuttleCarType();
		scenario.getShuttleCarTypes().add(type);
		ShuttleCar shuttleCar = UndergroundFactory.eINSTANCE.createShuttleCar();
		shuttleCar.setShuttleCarType(type);
		// The car's base node is the first loader's base node, so the scenario must have at least
		// one loader or get(0) throws.
		shuttleCar.setBaseNode(scenario.getLoaders().get(0).getBaseNode());
		scenario.getShuttleCars().add(shuttleCar);
		// Initialized on a fresh engine and never run; building the shapes needs only the model.
		Experiment experiment = new Experiment(scenario, new UndergroundModelCreator(), false, 0);
		experiment.initialize(new Engine());
		// Building the shuttle car shapes on a new view and callout layer creates the callouts,
		// which through the override above record the table part.
		Map2D map = new Map2D();
		map.addShuttleCarShapes(new SWT2DSimulationViewImpl(new Shell(Display.getDefault())), new CalloutsLayer(), new HashMap<>(),
				() -> false, (Model) experiment.getModel());
		// The recorded part class must be the shuttle car statistics part.
		assertEquals(ShuttleCarStatsPart.class, map.tablePart);
	}
}
