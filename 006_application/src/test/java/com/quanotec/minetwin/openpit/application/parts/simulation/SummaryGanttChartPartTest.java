package com.quanotec.minetwin.openpit.application.parts.simulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.Engine;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.openpit.application.utils.OpenPitBaseAppInfo;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.utils.OpenpitAppState;
import com.quanotec.minetwin.openpit.datamodel.utils.OpenpitDataTransform;
import com.quanotec.minetwin.openpit.simulation.Experiment;
import com.quanotec.minetwin.openpit.simulation.OpenpitModelCreator;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.viewupdater.service.SimulationViewUpdater;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class SummaryGanttChartPartTest {

	/** The part as the workbench makes it, with its chart's sets at hand. */
	public static class Shown extends SummaryGanttChartPart {
		GanttVisualSetContainer container() {
			return (GanttVisualSetContainer) ganttChart.getVisualSetContainer();
		}
	}

	/**
	 * The library's Small pit shown, then shown again simulated to its end: the chart has a row for
	 * the block, the excavator, the truck and the dump area, and the truck's row holds the slots it
	 * worked.
	 */
	@Test
	void aFinishedSimulationShowsARowPerUnitWithItsSlots() throws Exception {
		Path file = Path.of(SummaryGanttChartPartTest.class.getResource("/resources/scenarios/pits/Small pit.xlsx").toURI());
		var loader = OpenpitDataTransform.transform.createLoader(file.toString());
		loader.load();

		Display display = Display.getDefault();
		MessageManager messageManager = new MessageManager(null);
		IEclipseContext context = EclipseContextFactory.create();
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
		Engine[] engine = { null };
		context.set(IEngineService.class, () -> engine[0]);
		context.set(AppState.class, new OpenpitAppState());
		context.set(IAppInfo.class, new OpenPitBaseAppInfo());
		context.set(IMappings.class, new OpenPitMappings());
		context.set(IAppData.class, new AppData());
		context.set(IModelCreator.class, new OpenpitModelCreator());
		context.set(Composite.class, new Shell(display));
		Shown part = ContextInjectionFactory.make(Shown.class, context);

		// Each opening of the modeling perspective shows a new model of the scenario; the second is
		// simulated to its end.
		for (int shown = 0; shown < 2; shown++) {
			Experiment experiment = new Experiment(loader.getRootObject(), new OpenpitModelCreator(), false, 0);
			engine[0] = new Engine();
			experiment.initialize(engine[0]);
			if (shown == 1)
				engine[0].runFastest();
			messageManager.post("SHOW_MODEL", experiment.getModel());
			while (display.readAndDispatch()) {
			}
		}

		GanttVisualSetContainer container = part.container();
		assertEquals(List.of("Block", "Excavator", "Truck", "Dump"), container.getRows().stream().map(GanttChartRow::getName).toList());
		List<VisualSet> truckPast = container.getVisualSets().stream()
				.filter(vs -> vs.getName().equals("Truck PAST")).toList();
		assertTrue(truckPast.stream().anyMatch(vs -> !((IGanttChartVisualSet) vs).getContents().isEmpty()));
	}
}
