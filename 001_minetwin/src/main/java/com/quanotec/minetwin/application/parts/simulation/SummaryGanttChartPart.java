/*
 * Builds a tool bar and a time Gantt chart that show, for a simulation model, the planned and
 * actual slots of mining fronts and equipment, along with shifts and blast periods. Subclasses
 * supply the model, the fronts, the equipment, the current schedule, the filters and any extra
 * visual sets. postConstruct builds the widgets and subscribes to SHOW_MODEL, whose handler clears
 * the caches and calls updateVisualSets to rebuild every row. Visual sets pull slots through lazy
 * suppliers that read per-object caches, keyed by schedule identity or by model time, and the
 * show-date fields narrow those slots to one day when the additional mode is on. Double-clicking a
 * slot narrows the filtered front and equipment sets, and the width of the displayed range decides
 * whether detailed or aggregated equipment sets are visible.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.core.scheduling.TimeInterval;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.engine.Event;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.dialogs.UnavailabilityPeriodDialog;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MiningFrontSlot;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.ScheduledDowntimePeriod;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodType;
import com.quanotec.minetwin.core.ScheduledDowntimePeriodCategory;
import com.quanotec.minetwin.core.UnavailabilityPeriod;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.BasicSchedule;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.MiningFrontScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.UnavailableMiningFrontSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.AggregatedEquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.BlastPeriodSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.ShiftSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.MiningFrontStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.time.TimeSeries;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.SlotsVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.policies.FixedRowHeightPolicy;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.MouseEvent;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Abstract base: a subclass must implement seven hooks, initializeModel, getMiningFronts,
 * getMiningEquipments, getCurrentSchedule, addAdditionalVisualSets, getStatsMiningFrontSlotsPair
 * and getFilters. It may also override additionalToolItems and isShowScheduledSlots.
 */
public abstract class SummaryGanttChartPart {

	/**
	 * Number of model days kept on each side of the current model time; getChartBeginTime and
	 * getChartEndTime multiply it by model.day(). For example, with a day of 24 and a time of
	 * 1000, schedule and stats slots are kept in [1000 - 8760, 1000 + 8760].
	 */
	protected double MAX_DATA_WINDOW_DAYS = 365;
	/**
	 * Widest displayed range, in model days, at which the detailed equipment sets are shown. With
	 * a day of 24, a range 168 wide shows detailed sets and one 169 wide shows the aggregated
	 * ones.
	 */
	protected int DETAILED_SLOTS_VISIBILITY_HORIZON_DAYS = 7;

	@Inject
	protected MessageManager messageManager;
	@Inject
	protected IViewUpdaterService viewUpdaterService;
	@Inject
	protected IEngineService engineService;
	@Inject
	protected AppState appState;
	@Inject
	protected IAppInfo appInfo;
	@Inject
	protected IMappings mappings;
	/**
	 * When true, slot suppliers and the shift and blast sets keep only slots overlapping
	 * [beginShowTime, endShowTime), and visual sets that are empty when added are dropped. The
	 * tool bar's mode check item toggles it.
	 */
	protected boolean additionalModeGanttChart = false;
	/**
	 * Starts as today; onShowModel replaces it with the model's start date only while it still
	 * equals today, so a date the user picked survives a reload.
	 */
	protected LocalDate showDate = LocalDate.now();
	/**
	 * Stays infinite until updateVisualSets derives it from showDate with a loaded model;
	 * showDate(true) zooms to the window only once both bounds are finite.
	 */
	protected double beginShowTime = Double.NEGATIVE_INFINITY;
	protected double endShowTime = Double.POSITIVE_INFINITY;
	protected DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	protected Label labelDate;
	protected List<MineArea> mineAreas = new ArrayList<>();
	/**
	 * allFilters is filled from getFilters in createToolBar. activeFilters starts with only the
	 * mine-area filter; a subclass filter joins it when its check item is unchecked and leaves it
	 * when the item is checked again.
	 */
	protected List<SummaryGanttChartFilter> allFilters = new ArrayList<>();
	protected List<SummaryGanttChartFilter> activeFilters = new ArrayList<>();

	protected TimeGanttChart ganttChart;
	/**
	 * Insertion-ordered, so rows keep the order in which updateVisualSets first meets each front
	 * or equipment. That order places the separators, and createUnavailabilityPeriod maps a
	 * clicked row back to its object through these maps.
	 */
	protected Map<MiningFront, GanttChartRow> miningFrontRows = new LinkedHashMap<>();
	protected Map<Equipment, GanttChartRow> equipmentRows = new LinkedHashMap<>();

	protected Model model;
	protected Event stopEvent;

	/**
	 * Time of the last vertical guideline; the rerun button restarts the engine and runs it up to
	 * this time.
	 */
	protected double currentGuidelineTime = 0;

	/**
	 * Shift bars take a color from this array by shift index modulo its length, so consecutive
	 * shifts alternate between the two colors.
	 */
	protected Color[] shiftColors = new Color[] { ColorScheme.SHIFT_1, ColorScheme.SHIFT_2 };

	protected ToolBar toolBar;
	protected ToolItem filterToolItem;
	/**
	 * Set by the SYNC_PLOTS message and read through the supplier passed to Utils.syncPlots.
	 */
	protected boolean synchronizePlots = false;
	protected ToolItem toolItemLabel;
	protected ToolItem mineAreaFilter;
	/**
	 * Text shown for the null mine-area entry, which stands for all areas; createToolBar sets it
	 * from the localized messages.
	 */
	protected String allMineAreasLiteral = "";
	protected MineArea selectedMineArea = null;

	protected ToolItem selectedMineAreaLabelItem = null;
	protected Label selectedMineAreaLabel = null;

	/**
	 * These lists hold the equipment visual sets of the last rebuild so onGanttChartPeriodChanged
	 * can switch them on or off. The detailed sets are shown for narrow ranges; the
	 * latest-detailed and non-detailed sets are shown for wide ranges.
	 */
	protected List<? extends IGanttChartVisualSet> detailedScheduledTemplateEquipmentVisualSets = new ArrayList<>();
	protected List<? extends IGanttChartVisualSet> detailedScheduledEquipmentVisualSets = new ArrayList<>();
	protected List<? extends IGanttChartVisualSet> detailedEquipmentShiftsVisualSets = new ArrayList<>();
	protected List<GanttVisualSet<EquipmentStatsSlot<?>>> detailedActualEquipmentVisualSets = new ArrayList<>();
	protected List<GanttVisualSet<EquipmentStatsSlot<?>>> latestDetailedActualEquipmentVisualSets = new ArrayList<>();
	protected List<IGanttChartVisualSet> nonDetailedActualEquipmentVisualSets = new ArrayList<>();
	/**
	 * The scheduled-slot cache is keyed by the identity of the schedule that produced it. The
	 * three stats caches are keyed by the model time at which they were filled. onShowModel clears
	 * all four.
	 */
	private Map<MiningFront, Pair<BasicSchedule<?>, List<MiningFrontScheduleSlot>>> scheduledMiningFrontSlotsCache = new HashMap<>();
	private Map<MiningFront, Pair<Double, List<MiningFrontStatsSlot>>> statsMiningFrontSlotsCache = new HashMap<>();
	private Map<Equipment, Pair<Double, List<EquipmentStatsSlot<?>>>> detailedStatsEquipmentSlotsCache = new HashMap<>();
	private Map<Equipment, Pair<Double, List<EquipmentStatsSlot<?>>>> latestDetailedStatsEquipmentSlotsCache = new HashMap<>();

	/**
	 * Objects kept by the double-click filter. When each set holds every object, no filter
	 * applies; otherwise makeGreyUnlessFilteted paints slots of the other objects light grey and
	 * updateVisualSets builds rows only for these objects.
	 */
	private Set<MiningFront> filteredMiningFronts = new HashSet<>();
	private Set<Equipment> filteredEquipments = new HashSet<>();

	protected abstract Model initializeModel();

	protected abstract List<MiningFront> getMiningFronts();

	protected abstract List<Equipment> getMiningEquipments();

	protected abstract BasicSchedule<?> getCurrentSchedule();

	protected abstract void addAdditionalVisualSets(GanttVisualSetContainer container);

	protected abstract Pair<Double, List<MiningFrontStatsSlot>> getStatsMiningFrontSlotsPair(MiningFront miningFront);

	protected abstract List<SummaryGanttChartFilter> getFilters();

	/**
	 * Outside the additional mode every slot passes. In the mode the slot must overlap the window:
	 * its end may equal the window begin, but its begin must be strictly before the window end.
	 * With a window [240, 264), a slot [230, 240] passes and a slot [264, 270] is dropped. The
	 * parameters shadow the fields of the same name.
	 */
	protected boolean filterSlotByShowDate(Slot s, double beginShowTime, double endShowTime) {
		if (additionalModeGanttChart)
			if (!(s.endTime() >= beginShowTime && s.beginTime() < endShowTime))
				return false;

		return true;
	}

	/**
	 * Same overlap test on raw times; used for the shift and blast-period events, which are pairs
	 * of event and start time rather than slots.
	 */
	protected boolean filterTimeByShowDate(double beginTime, double endTime, double beginShowTime, double endShowTime) {
		if (additionalModeGanttChart)
			if (!(endTime >= beginShowTime && beginTime < endShowTime))
				return false;

		return true;
	}

	/**
	 * Only in the additional mode are sets removed, and the test uses getContents() at the time of
	 * the call, so a set that was empty during the rebuild stays out of the chart until the next
	 * rebuild.
	 */
	protected <T extends IGanttChartVisualSet> List<T> filterEmptyVisualSets(List<T> visualSets) {
		return additionalModeGanttChart ? visualSets.stream().filter(gcvs -> gcvs.getContents().size() != 0).toList()
				: visualSets;
	}

	/**
	 * Each of these helpers fetches the mapping from IMappings at every call instead of holding
	 * it, so a mapping that IMappings replaces is picked up on the next draw.
	 */
	protected String slotsToEquipmentText(Slot s) {
		return mappings.slotsToEquipmentText().apply(s);
	}

	protected Mapping<Slot, Color> slotsToColors() {
		return mappings.slotsToColors();
	}

	protected String slotsToWorkQuantityText(Slot s) {
		return mappings.slotsToWorkQuantityText().apply(s);
	}

	protected String slotsToWorkingPlaceText(Slot s) {
		return mappings.slotsToWorkingPlaceText().apply(s);
	}

	protected Mapping<Slot, String> slotsToTexts() {
		return mappings.slotsToTexts();
	}

	protected String slotsToDetailsText(Slot s) {
		return mappings.slotsToDetailsText().apply(s);
	}

	protected String slotsToTonnesText(Slot s) {
		return mappings.slotsToTonnesText().apply(s);
	}

	/**
	 * An empty area set means the object is not bound to any area, so it passes every area
	 * selection; otherwise the target area must be in the set.
	 */
	private boolean isMineAreasNotSetOrContains(Set<MineArea> mineAreas, MineArea targetMineArea) {
		if (!mineAreas.isEmpty()) {
			if (!mineAreas.contains(targetMineArea))
				return false;
		}
		return true;
	}

	/**
	 * Records the selection, then resizes the label and its tool item because the new area name
	 * can have a different width. The disposal checks cover calls that arrive after the view has
	 * been closed. The chart is rebuilt only when update is true.
	 */
	private void onMineAreaFiltered(MineArea mineArea, boolean update) {
		selectedMineArea = mineArea;

		// Update widget
		if (selectedMineAreaLabel != null && !selectedMineAreaLabel.isDisposed()
				&& !selectedMineAreaLabelItem.isDisposed() && !toolBar.isDisposed()) {

			selectedMineAreaLabel.setText(selectedMineArea == null ? allMineAreasLiteral : selectedMineArea.getName());

			selectedMineAreaLabel.pack();
			selectedMineAreaLabel.requestLayout();
			selectedMineAreaLabelItem.setWidth(selectedMineAreaLabel.getSize().x);
			selectedMineAreaLabelItem.getControl().requestLayout();
			toolBar.requestLayout();
		}

		// Update items of the Gantt Chart
		if (update)
			updateVisualSets();
	}

	/**
	 * A new model brings new MineArea objects, so the old selection is matched again by name. If
	 * the old selection was "North" and the new model has an area with that name, that area is
	 * selected; otherwise the selection falls back to null, meaning all areas. The null entry is
	 * always first, standing for "all".
	 */
	private void updateMineAreasFilter(Model model) {
		List<MineArea> mineAreas = new ArrayList<MineArea>();
		mineAreas.add(null);
		if (model != null)
			if (!model.getMineAreas().isEmpty())
				mineAreas.addAll(model.getMineAreas());

		String oldSelectedMineAreaName = selectedMineArea == null ? null : selectedMineArea.getName();

		selectedMineArea = oldSelectedMineAreaName == null ? null
				: mineAreas.stream().filter(
						mineArea -> mineArea == null ? false : mineArea.getName().equals(oldSelectedMineAreaName))
						.findFirst().orElse(null);

		if (!mineAreaFilter.isDisposed())
			ToolbarUtils.setDropDownValues(toolBar, mineAreaFilter, mineAreas,
					mineAreas.stream().map(mineArea -> mineArea == null ? allMineAreasLiteral : mineArea.getName())
							.toList(),
					mineArea -> onMineAreaFiltered(mineArea, true));

		// Passes false because onShowModel calls updateVisualSets right after this, which avoids a
		// second rebuild.
		onMineAreaFiltered(selectedMineArea, false);

	}

	/**
	 * Disposes any earlier label and tool item first so repeated calls replace the item rather
	 * than stacking new ones on the tool bar.
	 */
	private void createMineAreaLabel() {

		if (selectedMineAreaLabel != null) {
			selectedMineAreaLabel.dispose();
			selectedMineAreaLabel = null;
		}
		if (selectedMineAreaLabelItem != null) {
			selectedMineAreaLabelItem.dispose();
			selectedMineAreaLabelItem = null;
		}

		selectedMineAreaLabelItem = new ToolItem(toolBar, SWT.SEPARATOR);
		Composite composite = new Composite(toolBar, SWT.NONE);
		composite.setLayout(new FormLayout());
		selectedMineAreaLabel = new Label(composite, SWT.NONE);
		selectedMineAreaLabel.setText(selectedMineArea == null ? allMineAreasLiteral : selectedMineArea.getName());
		selectedMineAreaLabel.pack();
		FormData fd = new FormData();
		// Offsets the label 3 pixels from the top of its composite so it lines up vertically with
		// the tool bar icons.
		fd.top = new FormAttachment(0, 3);
		selectedMineAreaLabel.setLayoutData(fd);
		// The tool item's width must follow the packed label width; otherwise the text is clipped
		// or leaves a gap.
		selectedMineAreaLabelItem.setWidth(selectedMineAreaLabel.getSize().x);
		selectedMineAreaLabelItem.setControl(composite);
	}

	/**
	 * Always rebuilds so the show window follows showDate. Only with navigateTo, the additional
	 * mode on and a finite window does it zoom the axis to that single day.
	 */
	private void showDate(boolean navigateTo) {
		updateVisualSets();

		if (navigateTo)
			if (additionalModeGanttChart)
				if (Double.isFinite(beginShowTime) && Double.isFinite(endShowTime))
					ganttChart.getXAxis().setDisplayedRange(beginShowTime, endShowTime);

		ganttChart.redraw();
	}

	private void openCalendarDialog(Composite parent) {
		Shell dialog = new Shell(parent.getShell(), SWT.APPLICATION_MODAL);
		dialog.setText("");
		dialog.setLayout(new GridLayout(1, false));

		DateTime calendar = new DateTime(dialog, SWT.CALENDAR | SWT.BORDER);
		// SWT's DateTime counts months from 0 while LocalDate counts them from 1, hence the -1
		// here and the +1 on OK.
		calendar.setDate(showDate.getYear(), showDate.getMonthValue() - 1, showDate.getDayOfMonth());

		Composite composite = new Composite(dialog, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		composite.setLayout(new GridLayout(3, false));

		Button cancel = new Button(composite, SWT.PUSH);
		cancel.setText("Cancel");
		cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancel.addSelectionListener(SelectionListener.widgetSelectedAdapter(s -> dialog.close()));

		Button ok = new Button(composite, SWT.PUSH);
		ok.setText("OK");
		ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The dialog is closed before the rebuild, and showDate(true) both rebuilds for the new
		// day and, in the additional mode, zooms to it.
		ok.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			showDate = LocalDate.of(calendar.getYear(), calendar.getMonth() + 1, calendar.getDay());
			labelDate.setText(showDate.format(formatter));
			dialog.close();

			showDate(true);
		}));

		dialog.setDefaultButton(ok);
		dialog.pack();
		// Places the dialog at the mouse pointer, which is normally on the calendar tool button
		// just pressed.
		Point p = MouseInfo.getPointerInfo().getLocation();
		dialog.setLocation(p.x, p.y);
		dialog.open();
	}

	/**
	 * Hook for subclasses; createToolBar calls it after the filter check items and before the mode
	 * check item, so added items appear in that place.
	 */
	protected void additionalToolItems(Composite parent, ToolBar toolBar) {
	}

	/**
	 * Mixes one color from the time spent in each state. All idling states share SHIFT_1, weighted
	 * by their summed duration; every other state with a positive duration adds its mapped class
	 * color, weighted by its time. For example, 2 hours idle and 6 hours in a working state give
	 * the entries (SHIFT_1, 2) and (working color, 6), which are passed to Colors.mixColors.
	 */
	protected Color getNonDetailedSlotColor(AggregatedEquipmentStatsSlot aggreagtedDetailedSlot) {
		Accumulator<Color> accumulator = new Accumulator<>();

		double idleDuration = aggreagtedDetailedSlot.timeInStates().getPairs().stream()
				.filter(pair -> IdlingSlot.class.isAssignableFrom(pair.first)).mapToDouble(pair -> pair.second).sum();
		if (idleDuration > 0)
			accumulator.add(ColorScheme.SHIFT_1, idleDuration);

		aggreagtedDetailedSlot.timeInStates().getPairs().stream()
				.filter(pair -> !IdlingSlot.class.isAssignableFrom(pair.first))
				.filter(pair -> pair.second > 0).forEach(pair -> accumulator
						.add(slotsToColors().toClassesMap().apply(pair.first), pair.second));

		return Colors.mixColors(accumulator);
	}

	/**
	 * Schedules a stop only when the guideline is at or after the current model time, since a past
	 * time cannot be reached. The previous stop event is cancelled first so only one stop is
	 * pending. The guideline time is recorded even when no stop is scheduled, for use by the rerun
	 * button.
	 */
	private void onVerticalGuidelineChanged(boolean visible, double guidelineTime) {
		if (model != null && (guidelineTime >= model.time())) {
			if (stopEvent != null)
				stopEvent.cancel();
			stopEvent = model.engine().scheduleStop(guidelineTime, Integer.MAX_VALUE,
					MineTwinMessages.messages().STOP_SCHEDULED_FROM_SCHEDULE_VIEW);
		}

		currentGuidelineTime = guidelineTime;
	}

	@PostConstruct
	public void postConstruct(Composite parent) {
		// ToolBarComposite receives the tool bar and chart builders, and the ganttChart they
		// create must exist before the handlers and Utils.syncPlots below use it.
		new ToolBarComposite(parent, this::createToolBar, this::createGanttChart);

		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
		// The SYNC_PLOTS payload is cast to boolean, so a message with another payload type would
		// fail this cast.
		messageManager.subscribe("SYNC_PLOTS", sync -> {
			synchronizePlots = (boolean) sync;
			ganttChart.redraw();
		}, true);

		// Rebuilding is enough here because updateVisualSets re-adds the selected time-window set
		// from appState.
		messageManager.subscribe("UPDATE_STATS_WINDOW", (Object x) -> updateVisualSets(), true);

		Utils.syncPlots(ganttChart, messageManager, () -> synchronizePlots, this::onGanttChartPeriodChanged);

	}

	private void createToolBar(Composite parent) {
		// Must be set before any mine-area item or label is created, because they use it for the
		// null entry.
		this.allMineAreasLiteral = MineTwinMessages.messages().ALL_AREAS;

		toolBar = new ToolBar(parent, SWT.HORIZONTAL);

		// Runs the engine of the currently shown model in fast mode; does nothing until a model is
		// shown.
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/run.png", this),
				MineTwinMessages.messages().GANTT_CHART_RUN, () -> {
					if (model != null) {
						model.engine().setFastMode(true);
						model.engine().run();
					}
				});
		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/rerun.png", this),
				MineTwinMessages.messages().GANTT_CHART_RERUN, () -> restartAndRunTill(currentGuidelineTime));

		ToolbarUtils.addSeparator(toolBar);

		// The filter item stays disabled until updateVisualSets finds a double-click filter in
		// force. Toggling it calls removeFilters whatever the new state is.
		filterToolItem = ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/filter.png", this),
				MineTwinMessages.messages().COMMAND_FILTER, x -> removeFilters(), false);
		filterToolItem.setEnabled(false);

		ToolbarUtils.addSeparator(toolBar);

		// Normal mode gives rows 50 pixels and compact mode gives them 18; the chart is redrawn so
		// the new height applies at once.
		ToolbarUtils.addRadioItems(toolBar, Arrays.asList(DisplayMode.values()), Arrays.asList(
				new Image[] { PlatformImages.getImage("icons/normalView.png", this),
						PlatformImages.getImage("icons/compactView.png", this), }),
				Arrays.asList(
						new String[] { MineTwinMessages.messages().GANTT_CHART_NORMAL_MODE,
								MineTwinMessages.messages().GANTT_CHART_COMPACT_MODE }),
				x -> {
					ganttChart.getVisualSetContainer()
							.setRowHeightPolicy(new FixedRowHeightPolicy(x == DisplayMode.NORMAL ? 50 : 18));
					ganttChart.redraw();
				}, DisplayMode.NORMAL);

		ToolbarUtils.addSeparator(toolBar);

		// This mine-area filter is always active. With no area selected everything passes. Mobile
		// equipment is tested against its assignment feature's area closure, which is empty when
		// the feature is absent, so such equipment always passes. Fronts are tested against their
		// own closure. Any other object fails once an area is selected.
		activeFilters.add(new SummaryGanttChartFilter(PlatformImages.getImage("icons/mineArea.png", this),
				MineTwinMessages.messages().OBJECT_MINE_AREA,
				o -> (selectedMineArea == null) ? true
						: (o instanceof MobileEquipment mobileEquipment
								&& isMineAreasNotSetOrContains(mobileEquipment
										.calculateIfFeaturePresent(AssignmentFeature.class,
												f -> f.getMineAreasClosure(), Collections.emptySet()),
										selectedMineArea))
								|| (o instanceof MiningFront miningFront && isMineAreasNotSetOrContains(
										miningFront.getMineAreasClosure(), selectedMineArea))));

		allFilters = getFilters();

		// Each subclass filter gets a check item that starts checked, with the filter inactive.
		// Unchecking adds the filter to activeFilters and checking removes it, and each change
		// rebuilds and redraws the chart.
		for (SummaryGanttChartFilter filter : allFilters)
			ToolbarUtils.addCheckItem(toolBar, filter.getImage(), filter.getTooltip(), state -> {
				if (state)
					activeFilters.remove(filter);
				else
					activeFilters.add(filter);
				updateVisualSets();
				ganttChart.redraw();
			}, true);

		additionalToolItems(parent, toolBar);
		ToolbarUtils.addSeparator(toolBar);

		// Switching the mode calls showDate(true), so the rebuild and the zoom to the day take
		// effect immediately.
		ToolbarUtils.addCheckItem(toolBar, PlatformImages.getImage("icons/gantt-chart-mode.png", this),
				MineTwinMessages.messages().BUTTON_TOOLTIP_GANT_CHART_MODE, value -> {
					additionalModeGanttChart = value;
					showDate(true);
				}, additionalModeGanttChart);

		// A separator item with an embedded composite is used to host the date label, laid out the
		// same way as the mine-area label.
		toolItemLabel = new ToolItem(toolBar, SWT.SEPARATOR);
		Composite composite = new Composite(toolBar, SWT.NONE);
		composite.setLayout(new FormLayout());
		labelDate = new Label(composite, SWT.NONE);
		labelDate.setText(showDate.format(formatter));
		labelDate.pack();
		FormData fd = new FormData();
		fd.top = new FormAttachment(0, 3);
		labelDate.setLayoutData(fd);
		toolItemLabel.setWidth(labelDate.getSize().x);
		toolItemLabel.setControl(composite);

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/calendar-gantt.png", this),
				MineTwinMessages.messages().CALENDAR, () -> openCalendarDialog(parent));

		ToolbarUtils.addCommandItem(toolBar, PlatformImages.getImage("icons/move-to-date.png", this),
				MineTwinMessages.messages().SHOW_EQUIPMENT_OPERATION_ON_A_GIVEN_DATE, () -> showDate(true));

		ToolbarUtils.addSeparator(toolBar);

		// Built from the mineAreas field, which is still empty at this point;
		// updateMineAreasFilter replaces the values on every SHOW_MODEL.
		mineAreaFilter = ToolbarUtils.addDropDownItem(toolBar,
				PlatformImages.getImage("icons/mineArea.png", this),
				selectedMineArea == null ? allMineAreasLiteral : selectedMineArea.getName(), mineAreas,
				mineAreas.stream().map(x -> PlatformImages.getImage("icons/mineArea.png", this)).toList(),
				mineAreas.stream().map(mineArea -> mineArea == null ? allMineAreasLiteral : mineArea.getName())
						.toList(),
				x -> onMineAreaFiltered(x, true));

		createMineAreaLabel();
	}



	private void createGanttChart(Composite parent) {
		// The axis uses hours as its time unit; the 150-pixel left margin leaves room for the row
		// names.
		ganttChart = Charts.gantt(parent, ChronoUnit.HOURS);
		ganttChart.setTopMargin(30);
		ganttChart.setBottomMargin(10);
		ganttChart.setLeftMargin(150);
		ganttChart.getVisualSetContainer()
				.setRowHeightPolicy(new FixedRowHeightPolicy(50));
		ganttChart.setVerticalGuidelineLabelVisible(true);
		ganttChart.setVerticalGuidelineValuesVisible(true);
		ganttChart.setVerticalGuidelineVisible(true);
		ganttChart.getXAxis().setCurrentValueGuidelineColor(Color.black);
		ganttChart.getXAxis().setCurrentValueGuidelineWidth(2);
		ganttChart.getXAxis().setCurrentValueGuidelineVisible(true);
		// Moving the guideline schedules an engine stop at that time; see
		// onVerticalGuidelineChanged.
		ganttChart.addVerticalGuidelineChangeHandler(this::onVerticalGuidelineChanged);
		ganttChart.getXAxis().setDisplayedRangeAutoScrollEnabled(true);

		// Range changes decide whether detailed or aggregated equipment sets are visible.
		ganttChart.getXAxis().addDisplayedRangeChangeHandler(this::onGanttChartPeriodChanged);

		ganttChart.addContextMenuItem((menu, argument, ganttChartRow, visualElements, mouseEvent) -> {
			Menu m = (Menu) menu;
			// The menu additions need a shift under the cursor; outside any shift of the current
			// schedule nothing is added.
			ShiftSlot shiftSlot = getShiftSlot(argument);
			if (shiftSlot == null)
				return;
			// Unavailability items are offered only for a shift that starts after the engine time,
			// or, before any run, when both the shift begin and the engine time are 0.
			if (shiftSlot.beginTime() > engineService.getEngine().time()
					|| shiftSlot.beginTime() == 0 && engineService.getEngine().time() == 0) {
				MenuUtils.addSeparatorMenuItem(m);
				// From the clicked time to the end of the shift.
				MenuUtils.addCommandMenuItem(m, MineTwinMessages.messages().UNAVAILABILITY_TO_END_OF_SHIFT,
						() -> createUnavailabilityPeriod(ganttChartRow,
								MineTwinMessages.messages().UNAVAILABILITY_TO_END_OF_SHIFT, argument,
								shiftSlot.endTime()));
				// Covers the whole shift, from its begin to its end.
				MenuUtils.addCommandMenuItem(m, MineTwinMessages.messages().UNAVAILABILITY_TO_ENTIRE_SHIFT,
						() -> createUnavailabilityPeriod(ganttChartRow,
								MineTwinMessages.messages().UNAVAILABILITY_TO_ENTIRE_SHIFT, shiftSlot.beginTime(),
								shiftSlot.endTime()));
				MenuUtils.addCommandMenuItem(m,
						MineTwinMessages.messages().UNAVAILABILITY + "...", () -> {
							// The dialog starts with a 60-unit period from the clicked time. An
							// end that is not after the begin shows an error and creates nothing.
							UnavailabilityPeriodDialog dialog = new UnavailabilityPeriodDialog(parent.getShell(), model,
									argument, argument + 60);
							if (dialog.open() == 0 /* Dialog.OK */) {
								if (dialog.getEndArgument() > dialog.getBeginArgument())
									createUnavailabilityPeriod(ganttChartRow,
											MineTwinMessages.messages().UNAVAILABILITY, dialog.getBeginArgument(),
											dialog.getEndArgument());
								else
									MessageDialog.openError(parent.getShell(), MineTwinMessages.messages()
											.UNAVAILABILITY_PERIOD_ERROR_TITLE,
											MineTwinMessages.messages().INVALID_UNAVAILABILITY_PERIOD
													+ System.lineSeparator() + MineTwinMessages.messages().END_DATE_SHOULD_BE_LATER_THEN_BEGIN_DATE);
							}
						});
			}
		});

		// The stats updater redraws the chart, and the disposal predicate tells it when the view
		// is gone.
		viewUpdaterService.getStatsUpdater().addView(() -> ganttChart.redraw(), () -> parent.isDisposed());
	}

	/**
	 * Window edges, MAX_DATA_WINDOW_DAYS model days before and after the current time; slots
	 * outside them are not loaded into the caches.
	 */
	protected double getChartBeginTime(Model model) {
		return model.time() - MAX_DATA_WINDOW_DAYS * model.day();
	}

	protected double getChartEndTime(Model model) {
		return model.time() + MAX_DATA_WINDOW_DAYS * model.day();
	}

	/**
	 * Returns the index of the first filter in allFilters that rejects the equipment, or the
	 * filter count if all accept it. With filters [F0, F1], equipment that passes F0 and fails F1
	 * gets 1, and equipment that passes both gets 2. getSortedMiningEquipments sorts on this
	 * value.
	 */
	protected int getSuitableFilterIndex(Equipment object) {
		int i = 0;
		for (SummaryGanttChartFilter filter : allFilters) {
			if (!filter.predicate.test(object))
				return i;

			i++;
		}

		return i;
	}

	protected void onShowModel(Model model) {
		// Cached slots belong to the previous model's objects and times, so every cache is
		// emptied.
		scheduledMiningFrontSlotsCache.clear();
		statsMiningFrontSlotsCache.clear();
		detailedStatsEquipmentSlotsCache.clear();
		latestDetailedStatsEquipmentSlotsCache.clear();

		this.model = model;
		if (model != null) {
			// The axis counts time from the model's date at time 0, and may be zoomed out to 1.2
			// times the model end time, for example to 1200 for an end time of 1000.
			ganttChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.timeUnit()));
			ganttChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
			ganttChart.getXAxis().setCurrentValue(() -> model.time());
			
			// A new model starts unfiltered: both sets hold every object.
			filteredMiningFronts = new HashSet<>(getMiningFronts());
			filteredEquipments = new HashSet<>(getSortedMiningEquipments());

			// The limited-stats label is formatted with the value 100 and replaced or removed on
			// each model load.
			if (!model.detailedStatisticsEnabled())
				ganttChart.addTextLabel(LabelSide.TOP_RIGHT, String.format(
						MineTwinMessages.messages().GANTT_CHART_LIMITED_STATS_MODE,
						100),
						10);
			else
				ganttChart.removeTextLabel(LabelSide.TOP_RIGHT);

			// Sync show date with model
			if (showDate.equals(LocalDate.now())) {
				showDate = model.timeToDate(0).toLocalDate();
				labelDate.setText(showDate.format(formatter));
			}
		}

		// Also runs when the model is null, so the area drop-down is reset and the chart is
		// cleared.
		updateMineAreasFilter(this.model);
		updateVisualSets();
	}

	/**
	 * Clears every row and set, then rebuilds only when a model is present. Rows are created
	 * through computeIfAbsent while the front lists and then the equipment lists are built eagerly
	 * by toList, so all front rows come before the equipment rows. Sets are added in a fixed
	 * order: selected window, shifts, front blasts, front sets, equipment blasts, equipment sets,
	 * subclass sets.
	 */
	private void updateVisualSets() {
		miningFrontRows.clear();
		equipmentRows.clear();
		detailedScheduledEquipmentVisualSets = new ArrayList<>();
		detailedScheduledTemplateEquipmentVisualSets = new ArrayList<>();
		detailedActualEquipmentVisualSets = new ArrayList<>();
		latestDetailedActualEquipmentVisualSets = new ArrayList<>();
		detailedEquipmentShiftsVisualSets = new ArrayList<>();
		nonDetailedActualEquipmentVisualSets = new ArrayList<>();
		ganttChart.getVisualSetContainer().clear();
		ganttChart.getVisualSetContainer()
				.setDefaultUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC);

		if (model == null)
			return;

		// The show window is one model day starting at midnight of showDate.
		beginShowTime = model.dateToTime(showDate.atStartOfDay());
		endShowTime = beginShowTime + model.day();

		
		// Update filter toolbar item, when necessary
		// Sync filter toolbar item with actual visualSets filter status
		Display.getDefault().syncExec(() -> {
			if (!filterToolItem.isDisposed()) {
				boolean filterApplied = filteredMiningFronts.size() < getMiningFronts().size() || filteredEquipments.size() < getSortedMiningEquipments().size();
				filterToolItem.setEnabled(filterApplied);
				filterToolItem.setSelection(filterApplied);
			}
		});
		
		// Template bars span each scheduled front slot in full. Their fill gets transparency 0.9
		// once the slot has begun and 1 before. Template, planned, actual and unavailability sets
		// of one front all share the front's row.
		List<GanttVisualSet<MiningFrontScheduleSlot>> scheduledTemplatesMiningFrontVisualSets = getMiningFronts()
				.stream().filter(filteredMiningFronts::contains)
				.filter(this::isObjectFiltered)
				.map(mf -> VisualSets
						.gantt(mf.getName() + " TEMPLATE",
								miningFrontRows.computeIfAbsent(mf, f -> new GanttChartRow(f.getName())),
								() -> getScheduledMiningFrontSlots(mf))
						.setBackgroundColor(makeTemplateTransparentBeforeStarted(makeGreyUnlessFilteted(slotsToColors()::apply)))
						.setBorderColor(slotsToColors()::apply)
						.setBorderWidth(x -> 1d)
						.setRowHeightFraction(x -> 0.85)
						.addMousePressedHandler(this::onScheduledMiningFrontSlotClicked)
					)
				.toList();

		// Planned bars go through ganttPlanVisualSet, so they start at the model time once a slot
		// has begun. The start-time and work-quantity labels are blanked for begun slots, while
		// the duration label measures only the remaining part.
		List<GanttVisualSet<MiningFrontScheduleSlot>> scheduledMiningFrontVisualSets = getMiningFronts().stream().filter(filteredMiningFronts::contains)
				.filter(this::isObjectFiltered)
				.map(mf -> ganttPlanVisualSet(mf.getName() + " PLANNED",
						miningFrontRows.computeIfAbsent(mf, f -> new GanttChartRow(f.getName())),
						() -> getScheduledMiningFrontSlots(mf))
						.setBackgroundColor(
								makeGreyUnlessFilteted(s -> Colors.addTransparency(slotsToColors().apply(s), 0.7)))
						.setBorderColor(slotsToColors()::apply)
						.setBorderWidth(x -> 1d).setRowHeightFraction(x -> 0.85)
						.setLabelText(LabelSide.TOP_LEFT,
								noTextAfterStarted(s -> Formats.getDefaultFormats()
										.hoursMinutes(model.timeToDate(s.beginTime()))),
								s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER,
								s -> Formats.getDefaultFormats().duration(s.endTime() - getShiftedBeginTime(s),
										ChronoUnit.HOURS),
								s -> 9.)
						.setLabelText(LabelSide.TOP_RIGHT, s -> slotsToTonnesText(s), s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s), s -> 9.)
						.setLabelText(LabelSide.MIDDLE_LEFT, s -> slotsToDetailsText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, noTextAfterStarted(s -> slotsToWorkQuantityText(s)),
								s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToEquipmentText(s), s -> 9.)
						.addMousePressedHandler(this::onScheduledMiningFrontSlotClicked))
				.toList();

		// Actual front bars come from the stats cache and are drawn at 0.75 of the row height,
		// lower than the 0.85 used by scheduled bars.
		List<GanttVisualSet<MiningFrontStatsSlot>> actualMiningFrontVisualSets = getMiningFronts().stream()
				.filter(filteredMiningFronts::contains)
				.filter(this::isObjectFiltered)
				.map(mf -> VisualSets.gantt(mf.getName() + " ACTUAL",
						miningFrontRows.computeIfAbsent(mf, f -> new GanttChartRow(f.getName())),
						() -> getStatsMiningFrontSlots(mf)).setBackgroundColor(makeGreyUnlessFilteted(slotsToColors()::apply))
						.setRowHeightFraction(x -> 0.75)
						.setLabelText(LabelSide.TOP_LEFT,
								s -> Formats.getDefaultFormats().hoursMinutes(model.timeToDate(s.beginTime())), s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER,
								s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS),
								s -> 9.)
						.setLabelText(LabelSide.TOP_RIGHT, s -> slotsToTonnesText(s), s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s), s -> 9.)
						.setLabelText(LabelSide.MIDDLE_LEFT, s -> slotsToDetailsText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, s -> slotsToWorkQuantityText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToEquipmentText(s), s -> 9.)
						.addMousePressedHandler(this::onStatsMiningFrontSlotClicked))
				.toList();

		// Only unavailability slots are kept, drawn from their begin up to the model time. A slot
		// [100, 200] at time 150 shows as [100, 150] with a duration label of 50.
		List<GanttVisualSet<MiningFrontScheduleSlot>> actualMiningFrontUnavailabilities = getMiningFronts().stream().filter(filteredMiningFronts::contains)
				.filter(this::isObjectFiltered)
				.map(mf -> new SlotsVisualSet<>(mf.getName() + " TEMPLATE",
								miningFrontRows.computeIfAbsent(mf, f -> new GanttChartRow(f.getName())),
								() -> getScheduledMiningFrontSlots(mf).stream().filter(s -> s instanceof UnavailableMiningFrontSlot).toList(),
								s -> s.beginTime(), s -> Math.min(model.time(), s.endTime()))
						.setBackgroundColor(makeGreyUnlessFilteted(slotsToColors()::apply))
						.setBorderColor(slotsToColors()::apply)
						.setBorderWidth(x -> 1d)
						.setRowHeightFraction(x -> 0.85)
						.setLabelText(LabelSide.TOP_LEFT, s -> Formats.getDefaultFormats().hoursMinutes(model.timeToDate(s.beginTime())), s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER, s -> Formats.getDefaultFormats().duration(Math.min(model.time(), s.endTime()) - s.beginTime(), ChronoUnit.HOURS), s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, s -> slotsToWorkQuantityText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToEquipmentText(s), s -> 9.)
						.addMousePressedHandler(this::onScheduledMiningFrontSlotClicked))
				.toList();

		// Equipment template bars get a border only once the slot has begun; before that,
		// makeVisibleAfterStarted returns a transparent border.
		detailedScheduledTemplateEquipmentVisualSets = getSortedMiningEquipments().stream().filter(filteredEquipments::contains)
				.filter(this::isObjectFiltered)
				.map(eq -> VisualSets.gantt(eq.getName() + " TEMPLATE",
								equipmentRows.computeIfAbsent(eq, e -> new GanttChartRow(e.getName())),
								() -> getScheduledEquipmentSlots(eq))
						.setBackgroundColor(makeTemplateTransparentBeforeStarted(makeGreyUnlessFilteted(slotsToColors()::apply)))
						.setBorderColor(makeVisibleAfterStarted(slotsToColors()::apply))
						.setBorderWidth(x -> 1d)
						.setRowHeightFraction(x -> 0.85)
						.addMousePressedHandler(this::onScheduledEquipmentSlotClicked))
				.toList();

		// For graph-agent slots the top-right label shows "#" followed by the task id without
		// decimals; other slots show nothing there.
		detailedScheduledEquipmentVisualSets = getSortedMiningEquipments().stream().filter(filteredEquipments::contains)
				.filter(this::isObjectFiltered)
				.map(eq -> ganttPlanVisualSet(eq.getName() + " PLAN",
						equipmentRows.computeIfAbsent(eq, e -> new GanttChartRow(e.getName())),
						() -> getScheduledEquipmentSlots(eq))
						.setBackgroundColor(
								makeGreyUnlessFilteted(s -> Colors.addTransparency(slotsToColors().apply(s), 0.7)))
						.setBorderColor(makeVisibleAfterStarted(slotsToColors()::apply))
						.setBorderWidth(x -> 1d)
						.setRowHeightFraction(x -> 0.85).setLabelText(LabelSide.TOP_LEFT,
								noTextAfterStarted(s -> Formats.getDefaultFormats()
										.hoursMinutes(model.timeToDate(s.beginTime()))),
								s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER,
								s -> Formats.getDefaultFormats().duration(s.endTime() - getShiftedBeginTime(s),
										ChronoUnit.HOURS),
								s -> 9.)
						.setLabelText(LabelSide.TOP_RIGHT,
								s -> (s instanceof GraphAgentScheduleSlot)
										? ("#" + Formats.getDefaultFormats()
												.noDecimals(((GraphAgentScheduleSlot) s).getTask().getId()))
										: "",
								s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, slotsToTexts()::apply, s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, noTextAfterStarted(s -> slotsToWorkQuantityText(s)),
								s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToWorkingPlaceText(s), s -> 9.)
						.addMousePressedHandler(this::onScheduledEquipmentSlotClicked))
				.toList();

		// Detailed past bars come from the full stats slots and use the APPEND_ONLY policy. The
		// latest-stats sets below use DYNAMIC. Both are named " PAST" and sit on the same
		// equipment row.
		detailedActualEquipmentVisualSets = getSortedMiningEquipments().stream().filter(filteredEquipments::contains)
				.filter(this::isObjectFiltered)
				.map(eq -> VisualSets.gantt(eq.getName() + " PAST",
								equipmentRows.computeIfAbsent(eq, e -> new GanttChartRow(e.getName())),
								() -> getDetailedStatsEquipmentSlots(eq))
						.setBackgroundColor(makeGreyUnlessFilteted(slotsToColors()::apply))
						.setRowHeightFraction(x -> 0.75).setLabelText(LabelSide.TOP_LEFT,
								s -> Formats.getDefaultFormats().hoursMinutes(model.timeToDate(s.beginTime())),
								s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER,
								s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS),
								s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, s -> slotsToWorkQuantityText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToWorkingPlaceText(s), s -> 9.)
						.addMousePressedHandler(this::onStatsEquipmentSlotClicked)
						.setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY))
				.toList();

		// Built from latestStatsSlots; onGanttChartPeriodChanged shows these when the detailed
		// sets are hidden.
		latestDetailedActualEquipmentVisualSets = getSortedMiningEquipments().stream().filter(filteredEquipments::contains)
				.filter(this::isObjectFiltered)
				.map(eq -> VisualSets.gantt(eq.getName() + " PAST",
								equipmentRows.computeIfAbsent(eq, e -> new GanttChartRow(e.getName())),
								() -> getLatestDetailedStatsEquipmentSlots(eq))
						.setBackgroundColor(makeGreyUnlessFilteted(slotsToColors()::apply))
						.setRowHeightFraction(x -> 0.75).setLabelText(LabelSide.TOP_LEFT,
								s -> Formats.getDefaultFormats().hoursMinutes(model.timeToDate(s.beginTime())),
								s -> 9.)
						.setLabelText(LabelSide.TOP_CENTER,
								s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS),
								s -> 9.)
						.setLabelText(LabelSide.MIDDLE_CENTER, s -> slotsToTexts().apply(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_LEFT, s -> slotsToWorkQuantityText(s), s -> 9.)
						.setLabelText(LabelSide.BOTTOM_RIGHT, s -> slotsToWorkingPlaceText(s), s -> 9.)
						.addMousePressedHandler(this::onStatsEquipmentSlotClicked)
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC))
				.toList();

		// One aggregated set per kept equipment, skipping objects removed by either filter kind.
		// Equipment without the stats feature supplies an empty list.
		for (Equipment equipment : getSortedMiningEquipments()) {

			if (!filteredEquipments.contains(equipment) || !isObjectFiltered(equipment))
				continue;

			nonDetailedActualEquipmentVisualSets.add(VisualSets
					.gantt(MineTwinMessages.messages().SHIFTS_BY + " " + equipment.getName(),
							equipmentRows.computeIfAbsent(equipment, e -> new GanttChartRow(e.getName())),
							() -> equipment.calculateIfFeaturePresent(EquipmentStatsFeature.class,
									this::getAggregatedSlots, Collections.emptyList()))
					.setBackgroundColor(this::getNonDetailedSlotColor)
					.addLabel(LabelSide.TOP_CENTER,
							s -> MineTwinMessages.messages().AVAILABILITY + ": "
									+ Formats.getDefaultFormats()
											.percent(s.availability()))
					.addLabel(LabelSide.MIDDLE_CENTER,
							s -> MineTwinMessages.messages().UTILIZATION + ": "
									+ Formats.getDefaultFormats().percent(s.utilization()))
					.addLabel(LabelSide.BOTTOM_CENTER,
							s -> MineTwinMessages.messages().EFFECTIVE_UTILIZATION + ": "
									+ Formats.getDefaultFormats()
											.percent(s.effectiveUtilization()))
					.setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY));

		}

		// The selected time-window overlay is added only when both of its bounds are set.
		if (appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
			ganttChart.getVisualSetContainer()
					.addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
		}

		// Shift events from time 0 to the model time become shift slots; distinct drops repeated
		// slots.
		ganttChart.getVisualSetContainer()
				.addVisualSet(VisualSets
						.period(MineTwinMessages.messages().SHIFTS,
								() -> model.getShiftsEventContainer().getEvents(0, model.time()).stream().filter(
										e -> filterTimeByShowDate(e.second, e.second + e.first.getDuration(), beginShowTime,
												endShowTime))
										.map(p -> new ShiftSlot(p.second, p.second + p.first.getDuration(), p.first))
										.distinct().toList())
						.setBackgroundColor(s -> shiftColors[s.shift().getShiftIndex() % shiftColors.length]));

		// One blast-period set per front row, limited to events whose mine areas match that front.
		// Iterating the row keys means only fronts that got a row are covered.
		for (MiningFront miningFront : miningFrontRows.keySet())
			ganttChart.getVisualSetContainer()
					.addVisualSet(VisualSets
							.gantt(MineTwinMessages.messages().BLAST_PERIODS + ", MF = " + miningFront.getName(),
									miningFrontRows.get(miningFront),
									() -> model.getBlastPeriodEventsContainer().getEvents(0, model.time()).stream()
											.filter(e -> filterTimeByShowDate(e.second,
													e.second + e.first.getDuration(), beginShowTime, endShowTime))
											.filter(e -> model.matchMineAreas(e.first, miningFront)).map(
													p -> new BlastPeriodSlot(p.second, p.second + p.first.getDuration(),
															p.first))
											.distinct().toList())
							.setRowHeightFraction(s -> 1.).setBackgroundColor(s -> ColorScheme.BLAST_PERIOD));

		if (isShowScheduledSlots()) {
			ganttChart.getVisualSetContainer()
					.addVisualSets(filterEmptyVisualSets(scheduledTemplatesMiningFrontVisualSets));
			ganttChart.getVisualSetContainer()
					.addVisualSets(filterEmptyVisualSets(scheduledMiningFrontVisualSets));
		}

		ganttChart.getVisualSetContainer()
				.addVisualSets(filterEmptyVisualSets(actualMiningFrontVisualSets));

		ganttChart.getVisualSetContainer()
				.addVisualSets(filterEmptyVisualSets(actualMiningFrontUnavailabilities));

		// A 2-pixel separator under the last front row divides the fronts from the equipment.
		ArrayList<Map.Entry<MiningFront, GanttChartRow>> miningFrontRowEntries = new ArrayList<>(miningFrontRows.entrySet());
		if (!miningFrontRowEntries.isEmpty())
			ganttChart.getVisualSetContainer()
					.addSeparator(miningFrontRowEntries.getLast().getValue(), Colors.black, 2d);

		// Equipment blast sets are not narrowed by mine area the way front blast sets are.
		for (Equipment equipment : equipmentRows.keySet())
			ganttChart.getVisualSetContainer()
					.addVisualSet(VisualSets
							.gantt(MineTwinMessages.messages().BLAST_PERIODS + ", EQ = " + equipment.getName(),
									equipmentRows.get(equipment),
									() -> model.getBlastPeriodEventsContainer().getEvents(0, model.time()).stream()
											.filter(e -> filterTimeByShowDate(e.second,
													e.second + e.first.getDuration(), beginShowTime, endShowTime))
											.map(p -> new BlastPeriodSlot(p.second, p.second + p.first.getDuration(),
													p.first))
											.distinct().toList())
							.setRowHeightFraction(s -> 1.).setBackgroundColor(s -> ColorScheme.BLAST_PERIOD));

		ganttChart.getVisualSetContainer()
				.addVisualSets(filterEmptyVisualSets(nonDetailedActualEquipmentVisualSets));

		if (isShowScheduledSlots()) {
			ganttChart.getVisualSetContainer()
					.addVisualSets(filterEmptyVisualSets(detailedScheduledTemplateEquipmentVisualSets));
			ganttChart.getVisualSetContainer()
					.addVisualSets(filterEmptyVisualSets(detailedScheduledEquipmentVisualSets));
		}

		ganttChart.getVisualSetContainer()
				.addVisualSets(filterEmptyVisualSets(detailedActualEquipmentVisualSets));

		ganttChart.getVisualSetContainer()
				.addVisualSets(filterEmptyVisualSets(latestDetailedActualEquipmentVisualSets));

		// A 1-pixel separator goes under each row whose equipment class differs from the next
		// row's. For rows Truck A, Truck B, Loader C, there is one separator under Truck B.
		ArrayList<Map.Entry<Equipment, GanttChartRow>> equipmentRowEntries = new ArrayList<>(equipmentRows.entrySet());

		for (int rowEntryIndex = 0; rowEntryIndex < equipmentRowEntries.size() - 1; rowEntryIndex++) {
			var e1 = equipmentRowEntries.get(rowEntryIndex);
			var e2 = equipmentRowEntries.get(rowEntryIndex + 1);
			if (!e1.getKey().getClass().equals(e2.getKey().getClass()))
				ganttChart.getVisualSetContainer().addSeparator(e1.getValue(),
						Colors.black, 1d);
		}

		// A 2-pixel separator closes the equipment block.
		if (!equipmentRowEntries.isEmpty())
			ganttChart.getVisualSetContainer()
					.addSeparator(equipmentRowEntries.get(equipmentRowEntries.size() - 1).getValue(), Colors.black, 2d);

		addAdditionalVisualSets(ganttChart.getVisualSetContainer());

		// Applies the current range to the newly created sets so they get the right detailed or
		// aggregated visibility without waiting for the next range change.
		onGanttChartPeriodChanged(ganttChart.getXAxis().getDisplayedRange().first,
				ganttChart.getXAxis().getDisplayedRange().second);

		ganttChart.redraw();
	}

	/**
	 * Subclasses may return false to leave out every scheduled template and plan set, for fronts
	 * and equipment alike.
	 */
	protected boolean isShowScheduledSlots() {
		return true;
	}

	/**
	 * Returns all aggregated slots outside the additional mode; in the mode, only those
	 * overlapping the show window.
	 */
	private List<AggregatedEquipmentStatsSlot> getAggregatedSlots(EquipmentStatsFeature<?> f) {
		return additionalModeGanttChart
				? f.aggregatedSlots().stream()
						.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList()
				: f.aggregatedSlots();
	}

	/**
	 * The bar starts at the shifted begin time, so the part of a slot before the current model
	 * time is not drawn.
	 */
	public <E extends Slot> SlotsVisualSet<E> ganttPlanVisualSet(String name, GanttChartRow row,
			Supplier<List<E>> slotsSupplier) {
		return new SlotsVisualSet<E>(name, row, slotsSupplier, s -> getShiftedBeginTime(s), s -> s.endTime());
	}

	/**
	 * Clamps the model time into the slot. For a slot [10, 20], a time of 15 gives 15, a time of 5
	 * gives 10, and a time of 30 gives 20, which is a zero-width bar.
	 */
	private <E extends Slot> double getShiftedBeginTime(E s) {
		return Math.min(s.endTime(), Math.max(model.time(), s.beginTime()));
	}

	/**
	 * Returns true only when every active filter accepts the object; with no active filters every
	 * object passes.
	 */
	protected boolean isObjectFiltered(Object object) {
		for (var filter : activeFilters)
			if (!filter.getPredicate().test(object))
				return false;

		return true;
	}


	protected void onGanttChartPeriodChanged(double beginTime, double endTime) {
		// Detailed sets need a model with detailed statistics and a range no wider than the
		// horizon. With a day of 24 and a horizon of 7, a range 168 wide qualifies. Without a
		// model, the latest and non-detailed sets are shown instead.
		boolean detailedSlotsVisible = model != null && model.detailedStatisticsEnabled()
				&& endTime - beginTime <= model.day() * DETAILED_SLOTS_VISIBILITY_HORIZON_DAYS;
		detailedScheduledTemplateEquipmentVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, detailedSlotsVisible));
		detailedScheduledEquipmentVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, detailedSlotsVisible));
		detailedEquipmentShiftsVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, detailedSlotsVisible));
		detailedActualEquipmentVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, detailedSlotsVisible));

		latestDetailedActualEquipmentVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, !detailedSlotsVisible));
		nonDetailedActualEquipmentVisualSets
				.forEach(vs -> ganttChart.setVisualSetVisible(vs, !detailedSlotsVisible));
	}

	protected List<SummaryGanttChartFilter> getAllFilters() {
		return allFilters;
	}

	/**
	 * Sorts a copy by the index of the first rejecting filter, then by name, so equipment rejected
	 * by the same filter groups together in alphabetical order.
	 */
	protected List<Equipment> getSortedMiningEquipments() {
		ArrayList<Equipment> sortedMiningEquipments = new ArrayList<>(getMiningEquipments());
		sortedMiningEquipments
				.sort(Comparator.comparingInt(this::getSuitableFilterIndex).thenComparing(Equipment::getName));
		return sortedMiningEquipments;
	}

	protected enum DisplayMode {
		NORMAL, COMPACT
	}

	private void createUnavailabilityPeriod(GanttChartRow ganttChartRow, String unavailabilityName, double beginArgument,
			double endArgument) {

		// The row is matched by identity among the front rows. The front is then looked up again
		// by name among the filtered fronts before the period is added, and the scheduled-slot
		// cache is cleared so the next draw rebuilds it.
		if (miningFrontRows.values().contains(ganttChartRow)) {
			MiningFront miningFront = miningFrontRows.keySet().stream()
					.filter(miningFrontName -> miningFrontRows.get(miningFrontName) == ganttChartRow)
					.map(name -> filteredMiningFronts.stream().filter(
							mf -> mf.getName()
									.equals(name.getName()))
							.findFirst().get())
					.findFirst().get();

			if (miningFront != null) {
				UnavailabilityPeriod unavailabilityPeriod = new UnavailabilityPeriod(unavailabilityName,
						engineService.getEngine().timeToDate(beginArgument),
						engineService.getEngine().timeToDate(endArgument));
				miningFront.getUnavailabilityPeriods().add(unavailabilityPeriod);
				scheduledMiningFrontSlotsCache.clear();
			}
		}

		else if (equipmentRows.values().contains(ganttChartRow)) {
			// For equipment, the period is added only when it has the scheduled-downtime feature.
			// A manual period type in the UNAVAILABILITY category is created, its duration is end
			// minus begin, and it is added as a single event at the begin date.
			Equipment equipment = equipmentRows.keySet().stream()
					.filter(e -> equipmentRows.get(e) == ganttChartRow).findFirst().orElse(null);
			if (equipment.hasFeature(ScheduledDowntimeFeature.class)) {
				ScheduledDowntimePeriodType offSchedulePeriodType = new ScheduledDowntimePeriodType(
						MineTwinMessages.messages().MANUAL_OFFSCHEDULE_PERIOD_TYPE,
						MineTwinMessages.messages().MANUAL_OFFSCHEDULE_PERIOD_TYPE, 0, -1,
						ScheduledDowntimePeriodCategory.UNAVAILABILITY);
				ScheduledDowntimePeriod offSchedulePeriod = new ScheduledDowntimePeriod(offSchedulePeriodType,
						endArgument - beginArgument);

				equipment.getFeature(ScheduledDowntimeFeature.class).getEventContainer()
						.addEvent(offSchedulePeriod,
								TimeSeries.singleTimeSeries(
										engineService.getEngine().timeToDate(beginArgument),
										engineService.getEngine()));

			}
		}

		ganttChart.redraw();
	}

	/**
	 * Returns the first shift slot of the current schedule whose closed interval holds the time.
	 * At a boundary shared by two shifts, the one earlier in the list wins. Returns null when
	 * there is no schedule or no such shift.
	 */
	private ShiftSlot getShiftSlot(double argument) {

		if (getCurrentSchedule() == null)
			return null;

		return getCurrentSchedule().getShiftSlots().stream()
				.filter(slot -> (slot.beginTime() <= argument && slot.endTime() >= argument)).findFirst()
				.orElse(null);
	}

	/**
	 * With no model, or with both filtered sets full, the base color is kept. A slot that is both
	 * a front slot and an equipments slot keeps its color only when its front is kept and at least
	 * one of its equipment is kept. Front-only and equipment-only slots are tested on their own
	 * part, and any other slot becomes light grey.
	 */
	protected <T extends Slot> Function<T, Color> makeGreyUnlessFilteted(Function<T, Color> baseFunction) {

		return s -> {

			if (model == null)
				return baseFunction.apply(s);

			if (filteredMiningFronts.size() >= getMiningFronts().size()
					&& filteredEquipments.size() >= getSortedMiningEquipments().size())
				return baseFunction.apply(s);

			if (s instanceof MiningFrontSlot mfs && s instanceof EquipmentsSlot es)
				return filteredMiningFronts.contains(mfs.miningFront())
						&& es.getEquipments().stream().anyMatch(filteredEquipments::contains) ? baseFunction.apply(s)
								: Colors.lightGrey;

			if (s instanceof MiningFrontSlot mfs)
				return filteredMiningFronts.contains(mfs.miningFront()) ? baseFunction.apply(s) : Colors.lightGrey;

			if (s instanceof EquipmentsSlot es)
				return es.getEquipments().stream().anyMatch(filteredEquipments::contains) ? baseFunction.apply(s)
						: Colors.lightGrey;

			return Colors.lightGrey;
		};
	}

	private void restartAndRunTill(double time) {

		// Resets the engine and takes a fresh model from the subclass. Posting SHOW_MODEL lets
		// every view, this one included, reload before the engine runs to the stop time. The local
		// model shadows the field until onShowModel sets it.
		engineService.getEngine().reset();
		Model model = initializeModel();
		if (model != null) {
			messageManager.post("SHOW_MODEL", model);
			engineService.getEngine().setFastMode(true);
			if (stopEvent != null)
				stopEvent.cancel();
			// Any earlier stop is cancelled so only the stop at the given time remains pending.
			stopEvent = model.engine().scheduleStop(time, Integer.MIN_VALUE,
					MineTwinMessages.messages().STOP_SCHEDULED_FROM_SCHEDULE_VIEW);
			engineService.getEngine().run();
		}
	}

	/**
	 * Passes a transparency of 0.9 to Colors.addTransparency once the slot has begun, and 1 before
	 * it or without a model.
	 */
	private <T extends Slot> Function<T, Color> makeTemplateTransparentBeforeStarted(Function<T, Color> baseFunction) {

		return t -> Colors.addTransparency(
				baseFunction.apply(t),
				model != null && t.beginTime() <= model.time() ? 0.9 : 1);
	}

	/**
	 * Unavailability slots always keep their text. Other slots lose it once their begin is
	 * strictly before the model time.
	 */
	private <T extends Slot> Function<T, String> noTextAfterStarted(Function<T, String> baseFunction) {
		return t -> t instanceof UnavailableMiningFrontSlot
				? baseFunction.apply(t)
				: model != null && t.beginTime() < model.time() ? ""
						: baseFunction.apply(t);
	}

	/**
	 * A slot that has not begun, or any slot when there is no model, gets a transparent color.
	 */
	private <T extends Slot> Function<T, Color> makeVisibleAfterStarted(Function<T, Color> baseFunction) {
		return t -> model != null && t.beginTime() < model.time() ? baseFunction.apply(t) : Colors.transparent;
	}

	/**
	 * The cache entry is reused only while the schedule object is the same one; a new schedule
	 * refills it, limited to slots fully inside the chart window. The show-date filter runs on
	 * every call and is not cached, because showDate can change between calls.
	 */
	private List<MiningFrontScheduleSlot> getScheduledMiningFrontSlots(MiningFront miningFront) {
		Pair<BasicSchedule<?>, List<MiningFrontScheduleSlot>> pair = scheduledMiningFrontSlotsCache.get(miningFront);

		if (pair == null || pair.first != getCurrentSchedule()) {
			pair = new Pair<BasicSchedule<?>, List<MiningFrontScheduleSlot>>(getCurrentSchedule(),
					getCurrentSchedule() != null
							? getCurrentSchedule().getMiningFrontSlots(miningFront).stream()
									.filter(s -> s.beginTime() >= getChartBeginTime(model)
											&& s.endTime() <= getChartEndTime(model))
									.toList()
							: Collections.<MiningFrontScheduleSlot>emptyList());
			scheduledMiningFrontSlotsCache.put(miningFront, pair);
		}

		return additionalModeGanttChart ? pair.second.stream()
				.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList() : pair.second;
	}

	/**
	 * Not cached: each call reads the schedule again and keeps slots fully inside the chart
	 * window, then narrows them to the show window in the additional mode.
	 */
	private List<? extends Slot> getScheduledEquipmentSlots(Equipment equipment) {
		List<? extends Slot> slots = (getCurrentSchedule() != null
				? getCurrentSchedule().getEquipmentSlots(equipment).stream()
						.filter(s -> s.beginTime() >= getChartBeginTime(model)
								&& s.endTime() <= getChartEndTime(model))
						.toList()
				: Collections.emptyList());

		return additionalModeGanttChart ? slots.stream()
				.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList() : slots;
	}

	/**
	 * The entry is refreshed whenever its stored time differs from the model time; the subclass
	 * supplies both the time and the slots.
	 */
	private List<MiningFrontStatsSlot> getStatsMiningFrontSlots(MiningFront miningFront) {
		Pair<Double, List<MiningFrontStatsSlot>> pair = statsMiningFrontSlotsCache.get(miningFront);

		if (pair == null || pair.first != model.time()) {
			pair = getStatsMiningFrontSlotsPair(miningFront);
			statsMiningFrontSlotsCache.put(miningFront, pair);
		}

		return additionalModeGanttChart ? pair.second.stream()
				.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList() : pair.second;
	}

	private List<EquipmentStatsSlot<?>> getDetailedStatsEquipmentSlots(Equipment equipment) {
		Pair<Double, List<EquipmentStatsSlot<?>>> pair = detailedStatsEquipmentSlotsCache.get(equipment);

		// Refilled when the model time has moved. Idling slots are removed, and slots are kept if
		// they intersect the chart window rather than fall fully inside it.
		if (pair == null || pair.first != model.time()) {
			TimeInterval timeInterval = new TimeInterval(getChartBeginTime(model), getChartEndTime(model));
			List<EquipmentStatsSlot<?>> result = new ArrayList<>(
					equipment.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.statsSlots(),
							Collections.emptyList()));

			pair = new Pair<Double, List<EquipmentStatsSlot<?>>>(model.time(), result.stream()
					.filter(s -> !(s instanceof IdlingSlot)).filter(s -> timeInterval.intersectsWith(s)).toList());
			detailedStatsEquipmentSlotsCache.put(equipment, pair);
		}

		return additionalModeGanttChart ? pair.second.stream()
				.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList() : pair.second;
	}

	private List<EquipmentStatsSlot<?>> getLatestDetailedStatsEquipmentSlots(Equipment equipment) {
		Pair<Double, List<EquipmentStatsSlot<?>>> pair = latestDetailedStatsEquipmentSlotsCache.get(equipment);

		// Same as the detailed cache but built from latestStatsSlots, and kept in its own map so
		// the two lists never mix.
		if (pair == null || pair.first != model.time()) {
			TimeInterval timeInterval = new TimeInterval(getChartBeginTime(model), getChartEndTime(model));
			List<EquipmentStatsSlot<?>> result = new ArrayList<>(
					equipment.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.latestStatsSlots(),
							Collections.emptyList()));

			pair = new Pair<Double, List<EquipmentStatsSlot<?>>>(model.time(), result.stream()
					.filter(s -> !(s instanceof IdlingSlot)).filter(s -> timeInterval.intersectsWith(s)).toList());
			latestDetailedStatsEquipmentSlotsCache.put(equipment, pair);
		}

		return additionalModeGanttChart ? pair.second.stream()
				.filter(s -> filterSlotByShowDate(s, beginShowTime, endShowTime)).toList() : pair.second;
	}

	/**
	 * Combines the detailed stats, latest stats and scheduled slots of one equipment so
	 * filterMiningFronts can check every front the equipment touched.
	 */
	private List<Slot> getEquipmentSlots(Equipment equipment) {
		return Combinatorics.union(getDetailedStatsEquipmentSlots(equipment),
				getLatestDetailedStatsEquipmentSlots(equipment),
				getScheduledEquipmentSlots(equipment));
	}

	/**
	 * Combines actual and scheduled front slots so filterEquipments can find every piece of
	 * equipment the front used.
	 */
	private List<Slot> getMiningFrontSlots(MiningFront miningFront) {
		return Combinatorics.union(getStatsMiningFrontSlots(miningFront),
				getScheduledMiningFrontSlots(miningFront));
	}

	/**
	 * Keeps the given fronts, then keeps each piece of equipment that has a front slot on one of
	 * them. If an excavator has a slot on front F1 and F1 is double-clicked, the filter keeps F1
	 * and that excavator.
	 */
	private void filterMiningFronts(Set<MiningFront> filteredMiningFronts) {
		this.filteredMiningFronts = filteredMiningFronts;

		filteredEquipments = getSortedMiningEquipments().stream()
				.filter(equipment -> getEquipmentSlots(equipment).stream()
						.filter(s -> s instanceof MiningFrontSlot)
						.map(MiningFrontSlot.class::cast)
						.anyMatch(s -> filteredMiningFronts.contains(s.miningFront())))
				.collect(Collectors.toSet());

		updateVisualSets();
	}

	/**
	 * The mirror of filterMiningFronts: keeps the given equipment and each front that has an
	 * equipments slot naming any of it.
	 */
	private void filterEquipments(Set<Equipment> filteredEquipments) {
		this.filteredEquipments = filteredEquipments;

		filteredMiningFronts = getMiningFronts().stream()
				.filter(miningFront -> getMiningFrontSlots(miningFront).stream()
						.filter(s -> s instanceof EquipmentsSlot)
						.map(EquipmentsSlot.class::cast)
						.flatMap(s -> s.getEquipments().stream())
						.anyMatch(e -> filteredEquipments.contains(e)))
				.collect(Collectors.toSet());


		updateVisualSets();
	}

	/**
	 * Restores the full sets; without a model the sets are left as they are and only the rebuild
	 * runs.
	 */
	private void removeFilters() {
		if (model != null) {
			filteredMiningFronts = new HashSet<>(getMiningFronts());
			filteredEquipments = new HashSet<>(getSortedMiningEquipments());
		}
		

		
		updateVisualSets();
	}

	private void onScheduledMiningFrontSlotClicked(MiningFrontScheduleSlot slot, MouseEvent event) {
		// Only a double click narrows the view, to the clicked slot's front and the equipment
		// working on it.
		if (event.getClickCount() >= 2) {
			filterMiningFronts(Collections.singleton(slot.miningFront()));
		}
	}

	private void onStatsMiningFrontSlotClicked(MiningFrontStatsSlot slot, MouseEvent event) {
		if (event.getClickCount() >= 2) {
			filterMiningFronts(Collections.singleton(slot.miningFront()));
		}
	}

	/**
	 * A double click on an equipments slot narrows the view to that slot's equipment; an
	 * insertion-ordered set keeps their order. Other slot kinds are ignored.
	 */
	private void onScheduledEquipmentSlotClicked(Slot slot, MouseEvent event) {
		if (event.getClickCount() >= 2) {
			if (slot instanceof EquipmentsSlot equipmentSlot) {
				filterEquipments(new LinkedHashSet<>(equipmentSlot.getEquipments()));
			}
		}
	}

	/**
	 * Same narrowing as for scheduled slots, applied to the actual stats slots.
	 */
	private void onStatsEquipmentSlotClicked(Slot slot, MouseEvent event) {
		if (event.getClickCount() >= 2) {
			if (slot instanceof EquipmentsSlot equipmentSlot) {
				filterEquipments(new LinkedHashSet<>(equipmentSlot.getEquipments()));
			}
		}
	}
}
