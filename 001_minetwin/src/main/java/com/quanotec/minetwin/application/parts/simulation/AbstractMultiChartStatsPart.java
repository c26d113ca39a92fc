/*
 * Base for a stats view that holds several line-chart view records but shows one at a time.
 * Subclasses fill chartViewRecords in initAdditionalViews, and both a toolbar drop-down and a
 * horizontal sash form are then built over that same list. Switching gives the chosen record all
 * the sash weight and zero to the rest, so the others collapse. SHOW_MODEL messages go to every
 * record, and SYNC_PLOTS toggles a shared flag that each chart's sync hook reads.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class AbstractMultiChartStatsPart<M extends Model> {

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected IViewUpdaterService viewUpdaterService;

	@Inject
	protected EModelService modelService;

	@Inject
	protected MWindow window;

	@Inject
	protected EPartService partService;

	@Inject
	protected AppState appState;

	@Inject
	protected IMappings mappings;
	
	protected double defaultTransparency = 0.4;
	protected HorizontalSashForm horizontalSashForm;
	protected boolean synchronizePlots = false;
	protected ToolBar toolBar;
	protected ToolItem toolbarCombo;
	protected LineChartViewRecord<M> currentViewRecord;

	protected List<LineChartViewRecord<M>> chartViewRecords = new ArrayList<>();

	@PostConstruct
	protected void createComposite(Composite parent) {
		// Must run before the toolbar and contents are built, because both read chartViewRecords;
		// an empty list would make getFirst throw.
		initAdditionalViews();

		new ToolBarComposite(parent, this::createTopToolBar, this::createContents);

		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
		messageManager.subscribe("SYNC_PLOTS", sync -> onSyncPlots((Boolean) sync), true);

		// Each chart reads synchronizePlots through a supplier, so a later SYNC_PLOTS change takes
		// effect without registering again.
		chartViewRecords.stream().map(r -> r.getLineChart()).forEach(chart -> {
			Utils.syncPlots(chart, messageManager, () -> synchronizePlots,
					(beginArgument, endArgument) -> onChartPeriodChanged(beginArgument, endArgument));
		});

	}

	protected abstract void initAdditionalViews();

	protected void createTopToolBar(Composite parent) {
		toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		toolbarCombo = ToolbarUtils.addDropDownItem(toolBar, //
				chartViewRecords.getFirst().getName(), //
				chartViewRecords, //
				chartViewRecords.stream().map(r -> r.getName()).toList(), //
				this::onChartDisplayModeChanged);
	}

	protected void createContents(Composite parent) {

		LineChartViewRecord<M> currentView = getCurrentChartViewRecord();

		horizontalSashForm = new HorizontalSashForm( //
				parent, //
				chartViewRecords.stream().map(LineChartViewRecord::getCreation).toList());
		horizontalSashForm.setSashWidth(0);
		int[] horizontalSashWeight = new int[chartViewRecords.size()];
		// The weights array is all zeros except the current record's 1000; for example, three
		// records with the second current give {0, 1000, 0}.
		horizontalSashWeight[chartViewRecords.indexOf(currentView)] = 1000;
		horizontalSashForm.setWeights(horizontalSashWeight);

		// Uses toolBar and toolbarCombo, so it relies on createTopToolBar having run before
		// createContents; it makes the toolbar text and stats update match the initial record.
		onChartDisplayModeChanged(currentView);
	}

	protected void onShowModel(M model) {
		chartViewRecords.stream().forEach(r -> r.onShowModel(model));
	}

	protected void onSyncPlots(boolean sync) {
		synchronizePlots = sync;
		chartViewRecords.stream().map(r -> r.getLineChart()).forEach(chart -> chart.redraw());
	}

	/**
	 * Empty hook called from each chart's period-change sync callback; subclasses override it to
	 * react.
	 */
	protected void onChartPeriodChanged(double beginTime, double endTime) {

	}

	protected List<LineChartViewRecord<M>> getChartViewRecords() {
		return chartViewRecords;
	}

	protected void onChartDisplayModeChanged(LineChartViewRecord<M> viewRecord) {

		int[] horizontalSashWeight = new int[chartViewRecords.size()];
		// indexOf compares by equality; a record not in the list gives -1, and indexing the array
		// with -1 throws.
		horizontalSashWeight[chartViewRecords.indexOf(viewRecord)] = 1000;
		horizontalSashForm.setWeights(horizontalSashWeight);

		viewUpdaterService.getStatsUpdater().update(true);
		currentViewRecord = viewRecord;
		toolbarCombo.setText(viewRecord.getName());
		toolBar.requestLayout();
	}

	protected LineChartViewRecord<M> getCurrentChartViewRecord() {
		// Falls back to the first record until a switch has stored currentViewRecord.
		return currentViewRecord == null ? getChartViewRecords().getFirst() : currentViewRecord;
	}
}
