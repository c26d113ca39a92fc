/*
 * Shows simulation statistics for mobile feeders: the inherited table of feeders sits above a
 * lower area that a toolbar switches between a states Gantt chart, a detailed slot table and
 * several line charts. onShowModel resets the chart's time axis and reloads the slot table.
 * onCheckedElementsChanged rebuilds the Gantt contents, giving one row to each checked feeder.
 * Both the Gantt rows and the slot table read each feeder's MobileFeederStatsFeature slots and
 * keep only MobileFeederStatsSlot entries. detailedVisualSets is shared between
 * createGanttVisualSets and onGanttChartPeriodChanged, and it is cleared at each point where the
 * chart's container is cleared.
 */
package com.quanotec.minetwin.underground.application.parts.simulation.stats;

import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.parts.simulation.MaterialContainerStatsPart;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.conveyor.Conveyor;
import com.quanotec.minetwin.underground.application.parts.simulation.TwoDimensionalMapAnimationPart;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeeder;
import com.quanotec.minetwin.underground.simulation.mobilefeeder.MobileFeederStatsFeature;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederTransferingStatsSlot;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.SlotsVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;

import jakarta.annotation.PostConstruct;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class MobileFeedersStatsPart extends MaterialContainerStatsPart<MobileFeeder, MaterialContainerStats, Model> {
	/**
	 * Table with one row per MobileFeederStatsSlot. It stays null until createStatesTable runs,
	 * which is why onShowModel checks it before use.
	 */
	protected EditableTable<MobileFeederStatsSlot> detailedTableView;
	/**
	 * Assigned in createStatesGanttChart and used by the message handlers, the axis setup in
	 * onShowModel and the visibility calls.
	 */
	protected TimeGanttChart ganttChart;
	/**
	 * Holds the Gantt visual sets built by createGanttVisualSets for the current chart contents, so
	 * that a change of the displayed period can make them visible again.
	 */
	protected List<IGanttChartVisualSet> detailedVisualSets = new ArrayList<>();

	@Override
	@PostConstruct
	protected void createComposite(Composite parent) {
		super.createComposite(parent);

		// Each SYNC_PLOTS message redraws the Gantt chart. The lambda reads ganttChart only when a
		// message arrives.
		messageManager.subscribe("SYNC_PLOTS", sync -> ganttChart.redraw(), true);
		// synchronizePlots is passed as a supplier, so its value is read on each sync rather than
		// fixed here. Period changes coming from other plots go to onGanttChartPeriodChanged.
		Utils.syncPlots(ganttChart, messageManager, () -> synchronizePlots, this::onGanttChartPeriodChanged);
	}

	@Override
	protected void onShowModel(Model model) {
		super.onShowModel(model);
		// The container and detailedVisualSets are cleared together, so no rows from the previous
		// model remain and the list still matches the container.
		ganttVisualSetContainer.clear();
		detailedVisualSets.clear();
		// A one-year cap is applied first, so the axis has a bound even when the model is null.
		// With a model it is replaced by the model's end time times 1.2; an end time of 1000 gives
		// a cap of 1200, about 20% beyond the end of the run.
		ganttChart.getXAxis().setDisplayedRangeMaxSize(1d, ChronoUnit.YEARS);
		if (model != null) {
			// The time style is anchored at the model's date for time 0 and uses the engine's time
			// unit, so ticks map simulation times to dates.
			ganttChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit()));
			ganttChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
			ganttChart.redraw();
		}
		// With a null model the table is emptied rather than left showing the old model's slots.
		if (detailedTableView != null)
			detailedTableView.setData(model != null ? getChartTableContents(getElements(model)) : Collections.emptyList());
		// Marks every row of the inherited element table as checked.
		tableView.checkAllItems(true);
	}

	/**
	 * Builds one radio item per LowerAreaReport value. The image and label lists are matched to
	 * LowerAreaReport.values() by position, so a new enum constant needs an image and a label at
	 * the same index. The table icon appears twice, for NO_REPORT and STATES_TABLE. NONE starts
	 * selected, and each change goes to onChartDisplayModeChanged.
	 */
	protected void createTopToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolbarUtils.addRadioItems(toolBar,
				Arrays.asList(MaterialContainerStatsPart.LowerAreaReport.values()), Arrays.asList(
						PlatformImages.getImage("icons/table.png", this),
						PlatformImages.getImage("icons/ganttChart.png", this),
						PlatformImages.getImage("icons/table.png", this),
						PlatformImages.getImage("icons/stock_mass.png", this),
						PlatformImages.getImage("icons/stock_volume.png", this),
						PlatformImages.getImage("icons/quality.png", this),
						PlatformImages.getImage("icons/hourly_inbound_rate.png", this),
						PlatformImages.getImage("icons/hourly_outbound_rate.png", this),
						PlatformImages.getImage("icons/quality_fragment.png", this),
						PlatformImages.getImage("icons/quality_variation.png", this)),
				Arrays.asList(UndergroundMessages.messages().NO_REPORT,
						UndergroundMessages.messages().STATES_GANTT_CHART,
						UndergroundMessages.messages().STATES_TABLE,
						UndergroundMessages.messages().STOCK_MASS_TONNES,
						UndergroundMessages.messages().STOCK_VOLUME_M3,
						UndergroundMessages.messages().QUALITY_PERCENT,
						UndergroundMessages.messages().HOURLY_INBOUND_RATE_TPH,
						UndergroundMessages.messages().HOURLY_OUTBOUND_RATE_TPH,
						UndergroundMessages.messages().CHUNKS_QUALITY,
						UndergroundMessages.messages().QUALITY_VARIATION),
				MaterialContainerStatsPart.LowerAreaReport.NONE, this::onChartDisplayModeChanged, true);
	}

	protected void createChartsSashForm(Composite parent) {
		// Nine panels in a fixed order: Gantt, slot table, stock mass, stock volume, quality,
		// hourly input, hourly output, chunks quality, quality variation.
		// onChartDisplayModeChanged selects a panel by its index in this order.
		chartsSashForm = new HorizontalSashForm(parent, this::createStatesGanttChart,
				this::createStatesTable,
				this::createStockMassLineChart, this::createStockVolumeLineChart, this::createStockQualityLineChart,
				this::createHourlyInputMassLineChart, this::createHourlyOutputMassLineChart, this::createChunksQualityLineChart,
				this::createChunksQualityVariationDiagram);
		// With a zero sash width no divider can be dragged, so the weights alone decide which
		// panel shows.
		chartsSashForm.setSashWidth(0);
	}

	@Override
	protected void onChartDisplayModeChanged(MaterialContainerStatsPart.LowerAreaReport mode) {
		if (mode == MaterialContainerStatsPart.LowerAreaReport.NONE) {
			verticalSashForm.setWeights(500, 0);
		} else {
			verticalSashForm.setWeights(new int[] { 500, 500 });
			if (mode == MaterialContainerStatsPart.LowerAreaReport.STATES_GANTT_CHART) {
				chartsSashForm.setWeights(1000, 0, 0, 0, 0, 0, 0, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.STATES_TABLE) {
				chartsSashForm.setWeights(0, 1000, 0, 0, 0, 0, 0, 0, 0);
				// The table's registration with the stats updater only refreshes it while its
				// parent is visible, so showing the table forces an immediate update.
				viewUpdaterService.getStatsUpdater().update(true);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.STOCK_MASS) {
				chartsSashForm.setWeights(0, 0, 1000, 0, 0, 0, 0, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.STOCK_VOLUME) {
				chartsSashForm.setWeights(0, 0, 0, 1000, 0, 0, 0, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.STOCK_QUALITY) {
				chartsSashForm.setWeights(0, 0, 0, 0, 1000, 0, 0, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.HOURLY_INPUT_MASS) {
				chartsSashForm.setWeights(0, 0, 0, 0, 0, 1000, 0, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.HOURLY_OUTPUT_MASS) {
				chartsSashForm.setWeights(0, 0, 0, 0, 0, 0, 1000, 0, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.CHUNKS_QUALITY) {
				chartsSashForm.setWeights(0, 0, 0, 0, 0, 0, 0, 1000, 0);
			} else if (mode == MaterialContainerStatsPart.LowerAreaReport.CHUNKS_QUALITY_VARIATION) {
				chartsSashForm.setWeights(0, 0, 0, 0, 0, 0, 0, 0, 1000);
			}
		}
	}

	/**
	 * Builds one Gantt row named after the feeder. The slot supplier is read again on each access,
	 * so slots added during a run appear under the APPEND_ONLY policy. Each bar is labelled with
	 * its start time in hours and minutes, its duration in hours, and the mapped slot text.
	 */
	protected List<GanttVisualSet<?>> createGanttVisualSets(MobileFeeder mobileFeeder) {
		List<GanttVisualSet<?>> result = new ArrayList<GanttVisualSet<?>>();
		GanttChartRow row = new GanttChartRow(mobileFeeder.getName());
		SlotsVisualSet<MobileFeederStatsSlot> detailedVisualSet = VisualSets
				.gantt(mobileFeeder.getName(), row,
						() -> mobileFeeder.getFeature(MobileFeederStatsFeature.class).statsSlots().stream()
								.filter(ss -> ss instanceof MobileFeederStatsSlot)
								.map(MobileFeederStatsSlot.class::cast).toList())
				.setBackgroundColor(equipmentSlotsToColors()::apply).addLabel(LabelSide.TOP_LEFT,
						s -> Formats.getDefaultFormats().hoursMinutes(s.getEquipment().getModel().timeToDate(s.beginTime())))
				.addLabel(LabelSide.TOP_CENTER, s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS))
				.addLabel(LabelSide.MIDDLE_CENTER, equipmentSlotsToTexts()::apply);
		// Registering the set here lets onGanttChartPeriodChanged make it visible again.
		detailedVisualSets.add(detailedVisualSet);
		result.add(detailedVisualSet);
		// Applies the current displayed range straight away, so the new set, and every set already
		// in the list, is made visible.
		onGanttChartPeriodChanged(ganttChart.getXAxis().getDisplayedRange().first, ganttChart.getXAxis().getDisplayedRange().second);
		return result;
	}

	/**
	 * The optional selected-window set is added first, then the feeder sets in checked order. It
	 * is added only when a model exists and both window bounds are set. An empty list leaves at
	 * most the window set.
	 */
	protected void onCheckedElementsChanged(List<MobileFeeder> checkedElements) {
		this.checkedElements = checkedElements;
		ganttVisualSetContainer.clear();
		detailedVisualSets.clear();
		if (model != null && appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
			ganttVisualSetContainer.addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
		}
		ganttVisualSetContainer.addVisualSets(
				checkedElements
						.stream()
						.flatMap(e -> createGanttVisualSets(e).stream())
						.toList());
	}

	protected void createStatesGanttChart(Composite parent) {
		ganttChart = Charts.gantt(parent, ChronoUnit.HOURS);
		ganttVisualSetContainer = new GanttVisualSetContainer();
		// APPEND_ONLY matches the slot suppliers, whose lists only grow as the simulation runs.
		ganttVisualSetContainer.setDefaultUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
		ganttChart.setVisualSetContainer(ganttVisualSetContainer);
		ganttChart.setVerticalGuidelineLabelVisible(true);
		ganttChart.setVerticalGuidelineValuesVisible(true);
		ganttChart.setVerticalGuidelineVisible(true);
		ganttChart.setLeftMargin(100);
		// Each range change re-shows the detailed sets through onGanttChartPeriodChanged.
		ganttChart.getXAxis().addDisplayedRangeChangeHandler(this::onGanttChartPeriodChanged);
		// Redraws on each default update until the parent is disposed.
		viewUpdaterService.getDefaultUpdater().addView(() -> ganttChart.redraw(),
				() -> parent.isDisposed());
	}

	/**
	 * The range bounds are not used: every registered detailed set is made visible whatever the
	 * period.
	 */
	protected void onGanttChartPeriodChanged(double beginTime, double endTime) {
		detailedVisualSets.forEach(vs -> ganttChart.setVisualSetVisible(vs, true));
	}

	protected void createStatesTable(Composite parent) {
		// Starts empty and virtual. Rows arrive through setData from onShowModel or the stats
		// updater.
		detailedTableView = Tables.editable(Collections.<MobileFeederStatsSlot>emptyList())
				.parent(parent)
				.virtual().create();
		detailedTableView.column(e -> e.getEquipment())
				.name(UndergroundMessages.messages().OBJECT_MOBILE_FEEDER)
				.width(100).format(e -> e.getName());
		detailedTableView.column(e -> e).name(UndergroundMessages.messages().SLOT_TYPE)
				.width(150).format(equipmentSlotsToTexts()::apply)
				.backgroundColor(equipmentSlotsToColors()::apply);
		detailedTableView.column(e -> e.getEquipment().getModel().timeToDate(e.beginTime()))
				.name(UndergroundMessages.messages().BEGIN_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
		detailedTableView.column(e -> e.getEquipment().getModel().timeToDate(e.endTime()))
				.name(UndergroundMessages.messages().END_TIME)
				.width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);
		detailedTableView.column(e -> e.duration()).name(UndergroundMessages.messages().DURATION_TIME)
				.width(100).format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));
		// Duration in days, found by dividing by the model's day length. A duration of 1.5 × day()
		// gives 1.5. A width of 0 keeps the column hidden.
		detailedTableView.column(e -> e.duration() / e.getEquipment().getModel().day())
				.name(UndergroundMessages.messages().DURATION_DAYS)
				.width(0);
		detailedTableView.column(e -> e.getCurrentConveyor()).name(UndergroundMessages.messages().MOBILE_FEEDER__CURRENT_CONVEYOR)
				.width(100).format(conveyor -> conveyor == null ? "" : conveyor.getName());
		// Shows the distance left to the conveyor's end, not the raw offset. A polyline of length
		// 500 at offset 120 gives 380. Slots without a conveyor give 0.
		detailedTableView.column(e -> e.getCurrentConveyor() != null
				? e.getCurrentConveyor().getPolyline().getLength() - e.getCurrentOffset()
				: 0d).name(UndergroundMessages.messages().MOBILE_FEEDER__CURRENT_OFFSET)
				.width(100).format(Formats.getDefaultFormats()::noDecimals);
		// The cast to Conveyor types the null branch. Only transferring slots have a destination,
		// and the other slots show an empty cell.
		detailedTableView.column(e -> e instanceof MobileFeederTransferingStatsSlot ex ? ex.getDestConveyor() : (Conveyor) null)
				.name(UndergroundMessages.messages().MOBILE_FEEDER__DEST_CONVEYOR)
				.width(150).format(conveyor -> conveyor == null ? "" : conveyor.getName());
		// Destination distance to the end, worked out the same way as the current offset.
		// Non-transferring slots give NaN instead of 0.
		detailedTableView.column(e -> e instanceof MobileFeederTransferingStatsSlot ex
						? ex.getDestConveyor().getPolyline().getLength() - ex.getDestOffset()
						: Double.NaN)
				.name(UndergroundMessages.messages().MOBILE_FEEDER__DEST_OFFSET)
				.width(150).format(Formats.getDefaultFormats()::noDecimals);
		detailedTableView.setQuickFilterAllowed(true);
		// Reloads the table from the part's current model on each stats update, only while the
		// parent is visible, until it is disposed.
		viewUpdaterService.getStatsUpdater().addView(
				() -> detailedTableView.setData(getChartTableContents(model != null ? getElements(model) : Collections.emptyList())),
				() -> Utils.isVisible(parent), () -> parent.isDisposed());
	}

	/**
	 * The Gantt bars and the table's slot-type column both use this mapping, so their colours
	 * match.
	 */
	public Mapping<Slot, Color> equipmentSlotsToColors() {
		return mappings.slotsToColors();
	}

	/**
	 * Shared by the Gantt middle label and the table's slot-type column, so both show the same
	 * text.
	 */
	public Mapping<Slot, String> equipmentSlotsToTexts() {
		return mappings.slotsToTexts();
	}

	/**
	 * Flattens the slots of the given feeders in element order and keeps only
	 * MobileFeederStatsSlot, as the Gantt supplier does. An empty list gives an empty result.
	 */
	protected List<MobileFeederStatsSlot> getChartTableContents(List<MobileFeeder> elements) {
		return elements.stream()
				.flatMap(mf -> mf.getFeature(MobileFeederStatsFeature.class).statsSlots().stream()
						.filter(ss -> ss instanceof MobileFeederStatsSlot)
						.map(MobileFeederStatsSlot.class::cast))
				.toList();
	}

	/**
	 * Names the underground TwoDimensionalMapAnimationPart as the 2D map part for this view.
	 */
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

	@Override
	protected List<MobileFeeder> getElements(Model model) {
		return model.getMobileFeeders();
	}

	@Override
	protected MaterialContainerStats getStats(MobileFeeder element) {
		return model.getMobileFeederStats(element);
	}
}
