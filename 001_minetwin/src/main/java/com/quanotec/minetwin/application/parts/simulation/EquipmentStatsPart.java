/*
 * Builds an abstract SWT part that shows per-equipment statistics in several views: an equipment
 * table, a detail table of slots, a Gantt chart, a state bar chart and a time-usage diagram. Every
 * figure comes from an agent's EquipmentStatsFeature (or CostsFeature) through
 * calculateIfFeaturePresent, which falls back to zero, null or an empty list when the feature is
 * missing. createGanttVisualSets fills three lists of per-agent visual sets, clearGanttVisualSets
 * empties them, and onGanttChartPeriodChanged switches between detailed and aggregated rows based
 * on the visible period. The time-usage diagram is rebuilt from the checked elements by
 * redrawTimeUsage, which runs on checked-element changes and on each stats update. It uses
 * animation, titleAnimation and timeUsageBarChart, so the diagram views must be created before it
 * runs.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape.HorizontalAlignment;
import com.quanotec.animation.shapes.AbstractShape.VerticalAlignment;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.swt.SWT2DAnimationViewImpl;
import com.quanotec.charts.BarChart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.scheduling.period.AggregatedEquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.scheduling.period.ShiftSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.EquipmentStatsSlot;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.core.slots.stats.StoppageSlot;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.HorizontalGridLineVisualSet;
import com.quanotec.visualsets.SlotsVisualSet;
import com.quanotec.visualsets.VisualSet.UpdatePolicy;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.BarVisualSetContainer;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.types.IBarChartVisualSet;
import com.quanotec.visualsets.types.IGanttChartVisualSet;
import com.quanotec.visualsets.utils.GanttChartRow;
import com.quanotec.visualsets.utils.LabelSide;
import com.google.common.base.Function;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * E is the equipment type, M the model type and ESS the stats-slot type whose rows fill the detail
 * table and the detailed Gantt rows.
 */
public abstract class EquipmentStatsPart<E extends Equipment, M extends Model, ESS extends EquipmentStatsSlot<E>>
		extends TableWithGanttAndBarChartPart<E, ESS, M> {
	/**
	 * One category of the time-usage bar chart. toString returns the name so the legend shows it.
	 * Categories are looked up by record equality through indexOf, so two categories with the same
	 * name and colour resolve to the first index.
	 */
	protected record TimeUsageCategory(String name, Color color) {
		@Override
		public final String toString() {
			return name;
		}
	}

	/**
	 * A fixed set of three colour categories, each carrying the AWT colour that getColor returns.
	 */
	public enum Category {
		RED(java.awt.Color.red), BLUE(java.awt.Color.blue), GREEN(java.awt.Color.green);

		private java.awt.Color color;

		Category(java.awt.Color color) {
			this.color = color;
		}

		public java.awt.Color getColor() {
			return color;
		}
	}

	/**
	 * Shift bands cycle through this array by shift index modulo its length; with two colours,
	 * shift index 3 gives 3 % 2 = 1, which is SHIFT_2.
	 */
	protected Color[] shiftColors = { ColorScheme.SHIFT_1, ColorScheme.SHIFT_2 };

	/**
	 * Assigned in addTableViewColumns and read by onTableContextMenu, so it is null until the
	 * table columns have been added.
	 */
	public CalloutsTableManager<E, M> calloutsTableManager;
	/**
	 * When true, the detailed Gantt rows are shown. When false, the aggregated and latest-detailed
	 * rows are shown instead. Recomputed in onGanttChartPeriodChanged.
	 */
	protected boolean detailedSlotsVisible = true;

	/**
	 * The bar-chart categories; createBarVisualSet casts each one to Class to look up its colour
	 * and legend text, so entries must be slot classes.
	 */
	public abstract List<Object> getBarChartStates();

	/**
	 * Hook applied only to the detailed visual set of each agent; the aggregated and
	 * latest-detailed sets are not passed to it.
	 */
	public abstract void modifyGanttVisualSet(SlotsVisualSet<ESS> visualSet);

	/**
	 * Used as the header of the first column of the detail slot table.
	 */
	public abstract String getObjectTypeName();

	/**
	 * These four accessors delegate to the shared mappings object and supply the slot text,
	 * colour, working-place and quantity labels used by the Gantt rows, the tables and the
	 * time-usage categories.
	 */
	public Mapping<Slot, String> equipmentSlotsToTexts() {
		return mappings.slotsToTexts();
	}

	public Mapping<Slot, Color> equipmentSlotsToColors() {
		return mappings.slotsToColors();
	}

	public Mapping<Slot, String> slotsToWorkingPlaceText() {
		return mappings.slotsToWorkingPlaceText();
	}

	public Mapping<Slot, String> slotsToWorkQuantityText() {
		return mappings.slotsToWorkQuantityText();
	}

	/**
	 * Returns null by default, which leaves the load column out of the equipment table; a subclass
	 * supplies an extractor to get that column.
	 */
	public Function<E, Bunker<Material>> getBunkerExtractor() {
		return null;
	}

	/**
	 * The three lists gain one entry per agent for each createGanttVisualSets call, and are kept
	 * so that onGanttChartPeriodChanged can toggle their visibility together.
	 */
	protected List<IGanttChartVisualSet> latestDetailedVisualSets = new ArrayList<>();
	protected List<IGanttChartVisualSet> detailedVisualSets = new ArrayList<>();
	protected List<IGanttChartVisualSet> aggregatedVisualSets = new ArrayList<>();
	/**
	 * A period longer than this many model days hides the detailed rows; with a 24-hour day, the
	 * limit is 7 × 24 = 168 time units.
	 */
	protected int DETAILED_SLOTS_VISIBILITY_HORIZON_DAYS = 7;

	/**
	 * Registers the time-usage diagram before calling super, so it is added ahead of the views the
	 * superclass adds.
	 */
	@Override
	protected void initAdditionalViews() {
		additionalViews.add(new AdditionalView(this::createTimeUsageDiagram,
				MineTwinMessages.messages().TIME_USAGE_DIAGRAM,
				PlatformImages.getImage("icons/barTime.png", this)));
		super.initAdditionalViews();
	}

	/**
	 * Splits the area into a 36-pixel strip for the title on top and a bottom area that takes all
	 * remaining space for the chart and legend.
	 */
	protected void createTimeUsageDiagram(Composite parent) {
		parent.setLayout(new GridLayout());
		Composite top = new Composite(parent, SWT.NONE);
		GridData gdTop = new GridData(SWT.FILL, SWT.TOP, true, false);
		gdTop.heightHint = 36;
		top.setLayoutData(gdTop);

		Composite bottom = new Composite(parent, SWT.NONE);
		bottom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createTimeUsageDiagramTop(top);
		createTimeUsageDiagramBottmom(bottom);
	}
	
	/**
	 * Holds the x value from the bar chart's vertical guideline. The legend visibility rule treats
	 * 0 as no guideline and otherwise reads it as a 1-based bar position.
	 */
	protected BarChart timeUsageBarChart;
	protected double timeUsageVerticalGuidelineValue;
	/**
	 * The title text is evaluated on each redraw, so it follows the current checked elements. It
	 * is centred horizontally at half the view width. The stats updater redraws it until the
	 * parent composite is disposed.
	 */
	protected void createTimeUsageDiagramTop(Composite parent) {
		titleAnimation = new SWT2DAnimationViewImpl(parent);
		viewUpdaterService.getStatsUpdater().addView(() -> titleAnimation.redraw(), parent::isDisposed);
		titleAnimation.addShape(new TextShape(() -> getTimeUsageTitle())
				.withPoint(() -> new Point(titleAnimation.getWidth() / 2.0, 0))
				.withVerticalAlignment(VerticalAlignment.BOTTOM).withHorizontalAlignment(HorizontalAlignment.CENTER)
				.withFontColor(() -> Color.black).withFontSize(12));
	}

	/**
	 * The sash gives the bar chart two parts of the width and the formula legend one part.
	 */
	protected void createTimeUsageDiagramBottmom(Composite parent) {
		new HorizontalSashForm(parent,
				this::createTimeUsageBarChart,
				this::createTimeUsageDescription
		).setWeights(new int[] { 2, 1 });
	}

	/**
	 * Shows the vertical guideline with its value and label, and lets legend items be hidden. Each
	 * guideline move is stored in timeUsageVerticalGuidelineValue, which controls which legend
	 * items are visible.
	 */
	protected void createTimeUsageBarChart(Composite parent) {
		timeUsageBarChart = Charts.bar(parent);
		timeUsageBarChart.setLeftMargin(DisplayUtils.getRelativeSize(30));
		
		timeUsageBarChart.setVerticalGuidelineLabelVisible(true);
		timeUsageBarChart.setVerticalGuidelineValuesVisible(true);
		timeUsageBarChart.setVerticalGuidelineVisible(true);
		timeUsageBarChart.getYAxis().setTitle(MineTwinMessages.messages().HOURS_SUFFIX);
		timeUsageBarChart.getYAxis().setTitleVisible(true);
		timeUsageBarChart.setTitleVisible(false);
		timeUsageBarChart.getLegend().setVisible(true);
		timeUsageBarChart.getLegend().setShadowedLegendItemStateEnabled(false);
		timeUsageBarChart.getLegend().setHiddenLegendItemStateEnabled(true);
		timeUsageBarChart.getLegend().setLegendValuesFormat(Formats.getDefaultFormats()::twoDecimals);
		timeUsageBarChart.addVerticalGuidelineChangeHandler((v, x) -> timeUsageVerticalGuidelineValue = x);
		viewUpdaterService.getStatsUpdater().addView(() -> timeUsageBarChart.redraw(), parent::isDisposed);
	}

	/**
	 * With no checked elements, the title ends in "-". With one to four elements, their names are
	 * joined by commas. With five or more, only the count is shown, for example "5 " followed by
	 * TIME_USAGE_TITLE_2.
	 */
	protected String getTimeUsageTitle() {
		return MineTwinMessages.messages().TIME_USAGE_TITLE + " " +
		(checkedElements.isEmpty()
				? "-"
				: checkedElements.size() > 4
						? checkedElements.size() + " " + MineTwinMessages.messages().TIME_USAGE_TITLE_2
						: String.join(", ", checkedElements.stream()
								.map(a -> a.getName()).toList()));
	}

	/**
	 * Creates three Gantt sets that share one row per agent. The aggregated set uses
	 * aggregatedSlots and its labels show availability, utilization and effective utilization. The
	 * detailed and latest-detailed sets use statsSlots and latestStatsSlots, with IdlingSlot
	 * entries filtered out, and their labels show start time, duration, state, quantity and place.
	 * All suppliers return empty lists when the feature is absent.
	 */
	@Override
	protected List<GanttVisualSet<?>> createGanttVisualSets(E agent) {
		List<GanttVisualSet<?>> result = new ArrayList<>();
		GanttChartRow row = new GanttChartRow(agent.getName());

		SlotsVisualSet<AggregatedEquipmentStatsSlot> aggregatedVisualSet = VisualSets
				.gantt(agent.getName() + " AGVS", row,
						() -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class,
								f -> (List<AggregatedEquipmentStatsSlot>) f.aggregatedSlots(), Collections.emptyList()))
				.setBackgroundColor(this::getAggregatedSlotColor)
				.addLabel(LabelSide.TOP_CENTER,
						s -> (MineTwinMessages.messages().AVAILABILITY + ": "
								+ Formats.getDefaultFormats().percent(s.availability())))
				.addLabel(LabelSide.MIDDLE_CENTER,
						s -> (MineTwinMessages.messages().UTILIZATION + ": "
								+ Formats.getDefaultFormats().percent(s.utilization())))
				.addLabel(LabelSide.BOTTOM_CENTER,
						s -> (MineTwinMessages.messages().EFFECTIVE_UTILIZATION + ": "
								+ Formats.getDefaultFormats().percent(s.effectiveUtilization())));

		SlotsVisualSet<ESS> detailedVisualSet = VisualSets
				.gantt(agent.getName() + " DVS", row,
						() -> agent.<EquipmentStatsFeature, List<ESS>>calculateIfFeaturePresent(EquipmentStatsFeature.class,
								f -> (List<ESS>) f.statsSlots().stream()
										.filter(s -> !(s instanceof IdlingSlot)).toList(),
								() -> Collections.emptyList()))
				.setBackgroundColor(equipmentSlotsToColors()::apply)
				.addLabel(LabelSide.TOP_LEFT,
						s -> Formats.getDefaultFormats()
								.hoursMinutes(s.getEquipment().timeToDate(s.beginTime())))
				.addLabel(LabelSide.TOP_CENTER,
						s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS))
				.addLabel(LabelSide.MIDDLE_CENTER, equipmentSlotsToTexts()::apply)
				.addLabel(LabelSide.BOTTOM_LEFT, slotsToWorkQuantityText()::apply)
				.addLabel(LabelSide.BOTTOM_RIGHT, slotsToWorkingPlaceText()::apply);
		
		SlotsVisualSet<ESS> latestDetailedVisualSet = VisualSets
				.gantt(agent.getName() + " LDVS", row, () -> agent
						.<EquipmentStatsFeature, List<ESS>>calculateIfFeaturePresent(EquipmentStatsFeature.class,
								f -> (List<ESS>) f.latestStatsSlots().stream()
										.filter(s -> !(s instanceof IdlingSlot))
										.toList(),
								() -> Collections.emptyList()))
				.setBackgroundColor(equipmentSlotsToColors()::apply)
				.addLabel(LabelSide.TOP_LEFT,
						s -> Formats.getDefaultFormats()
								.hoursMinutes(s.getEquipment().timeToDate(s.beginTime())))
				.addLabel(LabelSide.TOP_CENTER,
						s -> Formats.getDefaultFormats().duration(s.duration(), ChronoUnit.HOURS))
				.addLabel(LabelSide.MIDDLE_CENTER, equipmentSlotsToTexts()::apply)
				.addLabel(LabelSide.BOTTOM_LEFT, slotsToWorkQuantityText()::apply)
				.addLabel(LabelSide.BOTTOM_RIGHT, slotsToWorkingPlaceText()::apply);

		// The two sets built from the full slot history use APPEND_ONLY, while the set built from
		// latestStatsSlots uses DYNAMIC.
		aggregatedVisualSet.setUpdatePolicy(UpdatePolicy.APPEND_ONLY);
		detailedVisualSet.setUpdatePolicy(UpdatePolicy.APPEND_ONLY);
		latestDetailedVisualSet.setUpdatePolicy(UpdatePolicy.DYNAMIC);

		result.add(aggregatedVisualSet);
		result.add(detailedVisualSet);
		result.add(latestDetailedVisualSet);

		// Only the detailed set goes through the subclass hook; the latest-detailed set keeps the
		// default labels and colours set above.
		modifyGanttVisualSet(detailedVisualSet);

		// Registering the sets here lets a later period change show or hide each agent's rows as a
		// group.
		detailedVisualSets.add(detailedVisualSet);
		aggregatedVisualSets.add(aggregatedVisualSet);
		latestDetailedVisualSets.add(latestDetailedVisualSet);

		return result;
	}

	/**
	 * Adds a shared shifts band when both a model and a Gantt chart exist. Each event pair of
	 * (shift, start time) between 0 and model.time() becomes a ShiftSlot spanning start to start
	 * plus the shift duration, coloured by shift index through shiftColors.
	 */
	@Override
	protected void createGeneralGanttVisualSets() {
		super.createGeneralGanttVisualSets();
		if (model != null && ganttChart != null)
			ganttChart.getVisualSetContainer().addVisualSet(VisualSets
					.period(MineTwinMessages.messages().SHIFTS,
							() -> model.getShiftsEventContainer().getEvents(0, model.time()).stream()
									.map(p -> new ShiftSlot(p.second, p.second + p.first.getDuration(), p.first))
									.toList())
					.setBackgroundColor(s -> shiftColors[s.shift().getShiftIndex() % shiftColors.length]));
	}

	/**
	 * Empties the registered lists together with the superclass's sets, so later period changes do
	 * not toggle sets that were removed from the chart.
	 */
	@Override
	protected void clearGanttVisualSets() {
		aggregatedVisualSets.clear();
		detailedVisualSets.clear();
		latestDetailedVisualSets.clear();
		super.clearGanttVisualSets();
	}

	/**
	 * Draws one bar per agent with one segment per state from getBarChartStates. Each segment is
	 * sized by getStatePercentage and labelled in white, size 10, with that fraction as a
	 * percentage to two decimals.
	 */
	@Override
	protected BarVisualSet<?, ?> createBarVisualSet(List<E> agents) {
		return new BarVisualSet<>("Bar chart", () -> agents, this::getStatePercentage, getBarChartStates())
				.setBackgroundColor(s -> equipmentSlotsToColors().toClassesMap().apply((Class) s))
				.setLegendLabelText(s -> equipmentSlotsToTexts().toClassesMap().apply((Class) s))
				.setLabelText(LabelSide.MIDDLE_CENTER,
						(t, o) -> Formats.getDefaultFormats().percentTwoDecimals(getStatePercentage(t, o)),
						(t, o) -> 10.0, (t, o) -> Colors.white);
	}
	
	/**
	 * Builds the stacked time-usage bar chart and its horizontal grid lines for the given agents.
	 * Indices 0 to 8 are fixed categories: total, scheduled, available, unavailable, utilized,
	 * unutilized, overtime, working and lost time. One category per slot class found in the
	 * agents' state times follows, and the last category holds unscheduled idle time. Each bar is
	 * an array as long as the category list and is read by category index.
	 */
	protected Pair<BarVisualSet<?, ?>, HorizontalGridLineVisualSet<Double>> createTimeUsageBarVisualSet(List<E> agents) {
		List<TimeUsageCategory> timeUsageCategories = new ArrayList<>();
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_TOTAL, totalColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_SCHEDULED, scheduledColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_AVAILABLE, availableColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_UNAVAILABLE, unavailableColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_UTILIZED, utilizedColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_UNUTILIZED, untilizedColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_OVERTIME, overtimeColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_WORKING, workingColor));
		timeUsageCategories.add(new TimeUsageCategory(MineTwinMessages.messages().TIME_USAGE_LEGEND_LOSTTIME, lostTimeColor));
		Accumulator<Class<?>> totalSlotsAccumulator = new Accumulator<>();
		for (E agent: agents) {
			// Agents without the stats feature contribute an empty accumulator, and getSum merges
			// the per-class times of all agents into one total accumulator.
			Accumulator<Class<?>> timeSlotAccumulator = agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.timeInStates(), new Accumulator<>());
			totalSlotsAccumulator = totalSlotsAccumulator.getSum(timeSlotAccumulator);
		}
		// Sum of time over all slot classes and agents. It is later used to derive unutilized
		// time.
		double agentsAllSlotsTime = totalSlotsAccumulator.getSum();
		// order: working, lost time, idling, unavailable, everything else
		List<Pair<Class<?>, Double>> sortedSlotsClassesToTimes = totalSlotsAccumulator.getPairs().stream()
				.sorted(Comparator.comparingInt(p -> {
					// Stream.sorted is stable on this ordered stream, so classes with the same
					// rank keep the order that getPairs returned; only the rank decides position.
					if (model.getUtilizationSlotType(p.first) == UtilizationSlotType.ACTUAL_WORKING)
						return 0;
					if (model.getUtilizationSlotType(p.first) == UtilizationSlotType.LOST_TIME)
						return 1;
					if (IdlingSlot.class.isAssignableFrom(p.first) || GraphAgentMovingToIdleStatsSlot.class.isAssignableFrom(p.first))
						return 2;
					if (model.getUtilizationSlotType(p.first) == UtilizationSlotType.UNAVAILABLE)
						return 3;
					return Integer.MAX_VALUE;
				})).toList();
		// Maps each slot class to its category index. Slot categories start at index 9, right
		// after the nine fixed ones.
		Map<Class<?>, Integer> slotClassToCategoryIndex = new HashMap<>();
		for (Pair<Class<?>, Double> pair: sortedSlotsClassesToTimes) {
			timeUsageCategories.add(new TimeUsageCategory(equipmentSlotsToTexts().toClassesMap().apply(pair.first), equipmentSlotsToColors().toClassesMap().apply(pair.first)));
			slotClassToCategoryIndex.put(pair.first, timeUsageCategories.size() - 1);
		}
		// The unscheduled-idle category reuses the text and colour of EquipmentIdlingStatsSlot
		// with a suffix, and it is always the last index.
		Class<EquipmentIdlingStatsSlot> idleSlotClass = EquipmentIdlingStatsSlot.class;
		timeUsageCategories.add(new TimeUsageCategory(equipmentSlotsToTexts().toClassesMap().apply(idleSlotClass) + " " + MineTwinMessages.messages().TIME_USAGE_LEGEND_UNSCHEDULED_SUFF,
				equipmentSlotsToColors().toClassesMap().apply(idleSlotClass)));
		
	
		// Each of the six bars is a full-length array so that any category can be read from any
		// bar. Entries a bar does not use stay 0, which also hides them from the legend rule.
		List<double[]> totalSet = new ArrayList<>();
		double[] scheduledSet = new double[timeUsageCategories.size()];
		double[] avalibleSet = new double[timeUsageCategories.size()];
		double[] utilizedSet = new double[timeUsageCategories.size()];
		double[] workingSet = new double[timeUsageCategories.size()];
		double[] slotsSet = new double[timeUsageCategories.size()];
		
		totalSet.add(new double[timeUsageCategories.size()]);
		// Bar 0 is total time: model time times the number of agents, for example 720 × 3 = 2160,
		// or 0 without a model.
		totalSet.get(totalSet.size() - 1)[0] = (model != null ? model.time() : 0) * agents.size();
		totalSet.add(scheduledSet);
		totalSet.get(totalSet.size() - 1)[1] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime(), (double) 0f)).sum();
		totalSet.add(avalibleSet);
		totalSet.get(totalSet.size() - 1)[2] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0f)).sum();
		// Unavailable time is scheduled minus available time, summed over agents, and sits on top
		// of available time in bar 2.
		totalSet.get(totalSet.size() - 1)[3] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime() - f.availableTime(), (double) 0f)).sum();
		totalSet.add(utilizedSet);
		totalSet.get(totalSet.size() - 1)[4] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0f)).sum();
		// Unutilized time is all slot time minus utilized time. Its colour is fully transparent,
		// so it appears as an empty gap in bar 3.
		totalSet.get(totalSet.size() - 1)[5] = agentsAllSlotsTime - agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0f)).sum();
		// Overtime is measured over the interval from 0 to the current model time, or from 0 to 0
		// without a model.
		totalSet.get(totalSet.size() - 1)[6] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.overtime(new Interval(0, model != null ? model.time() : 0)), (double) 0f)).sum();
		totalSet.add(workingSet);
		totalSet.get(totalSet.size() - 1)[7] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.workingAvailableTime(), (double) 0f)).sum();
		totalSet.get(totalSet.size() - 1)[8] = agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.lostAvailableTime(), (double) 0f)).sum();
		totalSet.add(slotsSet);
		// Unscheduled time is all slot time minus scheduled time. For example, with 100 h of slots
		// and 80 h scheduled, 20 h is unscheduled.
		double slotsTime = sortedSlotsClassesToTimes.stream().mapToDouble(p -> p.second).sum();
		double unscheduledTime = slotsTime - scheduledSet[1];
		// idle time outside the schedule is shown in the last, separate category
		for (Pair<Class<?>, Double> pair: sortedSlotsClassesToTimes)
			slotsSet[slotClassToCategoryIndex.get(pair.first)] = IdlingSlot.class.isAssignableFrom(pair.first) ? pair.second - unscheduledTime : pair.second;
		slotsSet[slotsSet.length - 1] = unscheduledTime;
		// Without a guideline (value 0), every legend item except unutilized (index 5) is shown.
		// With the guideline on bar n, only the categories with a positive value in bar n − 1 of
		// totalSet are shown. For example, n = 3 selects the available bar, so only available and
		// unavailable appear.
		timeUsageBarChart.getLegend().setLegendItemVisibilityRule(c -> {
			int index = timeUsageCategories.indexOf(c);
			if (timeUsageVerticalGuidelineValue == 0)
				return index == 5 ? false : true;
			else
				return totalSet.get((int) timeUsageVerticalGuidelineValue - 1)[index] > 0 && index != 5 ? true : false;
		});
		// Bars take their values directly from totalSet by category index and have no element
		// text; each label carries the category name and value.
		BarVisualSet<double[], TimeUsageCategory> barVisualSet = new BarVisualSet<>("",
				() -> totalSet,
				(x, c) -> x[timeUsageCategories.indexOf(c)],
				timeUsageCategories)
				.setElementText(e -> "")
				.setLabelText(LabelSide.MIDDLE_CENTER, 
						(x, c) -> {
							String text = c.name + "\n" + Formats.getDefaultFormats().twoDecimals(x[timeUsageCategories.indexOf(c)]);
							// Selected categories add a percentage. Scheduled and unavailable are
							// compared with getTotalTime, available with scheduled time, utilized
							// with available time, and working and lost time with utilized time.
							if (c.equals(timeUsageCategories.get(1)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], getTotalTime())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_TOTAL;
							else if (c.equals(timeUsageCategories.get(2)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime(), (double) 0f)).sum())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_SCHEDULED;
							else if (c.equals(timeUsageCategories.get(3)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], getTotalTime())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_TOTAL;
							else if (c.equals(timeUsageCategories.get(4)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0f)).sum())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_AVAILABLE;
							else if (c.equals(timeUsageCategories.get(7)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0f)).sum())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_UTILIZED;
							else if (c.equals(timeUsageCategories.get(8)))
								text += "\n" + Formats.getDefaultFormats().percent(Utils.zidz(x[timeUsageCategories.indexOf(c)], agents.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0f)).sum())) + " " + MineTwinMessages.messages().TIME_USAGE_OF_UTILIZED;
							return text;
						}, 
						(x, c) -> 12.0, 
						(x, c) -> c.color.getAlpha() == 0 ? c.color : Colors.getTextColorForBackground(c.color))
				.setBackgroundColor(c -> c.color)
				.setColumnWidthFraction(0.8);
		// Grid lines mark the top of each stacked segment: total, scheduled, available, available
		// plus unavailable, the three running sums in the utilized bar, working, and working plus
		// lost time.
		List<Double> data = new ArrayList<>();
		data.add(totalSet.get(0)[0]);
		data.add(scheduledSet[1]);
		data.add(avalibleSet[2]);
		data.add(avalibleSet[2] + avalibleSet[3]);
		data.add(utilizedSet[4]);
		data.add(utilizedSet[4] + utilizedSet[5]);
		data.add(utilizedSet[4] + utilizedSet[5] + utilizedSet[6]);
		data.add(workingSet[7]);
		data.add(workingSet[7] + workingSet[8]);
		// Removes duplicate heights, for example when unavailable time is 0 and available equals
		// available plus unavailable, so no line is drawn twice.
		List<Double> distinctData = data.stream().distinct().toList();
		HorizontalGridLineVisualSet<Double> horizontalGridLineVisualSet = new HorizontalGridLineVisualSet<Double>("", () -> distinctData, x -> x)
			.setLineWidth(x -> 0.5);

		return Pair.of(barVisualSet, horizontalGridLineVisualSet);
	}

	/**
	 * Clears the chart and adds freshly built sets on each call, because the category list depends
	 * on which slot classes currently have time. Then rescales the legend and redraws both
	 * animation views.
	 */
	@SuppressWarnings("unchecked")
	protected void redrawTimeUsage() {
		if (timeUsageBarChart != null)  {
			timeUsageBarChart.getVisualSetContainer().clear();
			Pair<BarVisualSet<?, ?>, HorizontalGridLineVisualSet<Double>> sets = createTimeUsageBarVisualSet(checkedElements);
			timeUsageBarChart.getVisualSetContainer().addVisualSet((IBarChartVisualSet) sets.first);
			timeUsageBarChart.getVisualSetContainer().addVisualSet((IBarChartVisualSet) sets.second);
		}
		// Scales the legend to fit: the minimum of width / (legend width + 100) and height /
		// legend height, times 0.9. For example, width 600, legend width 500, height 300 and
		// legend height 400 give min(1, 0.75) × 0.9 = 0.675.
		legendShape.withFixedScale(Math.min(animation.getWidth() / (legendShape.getBounds().getWidth() + 100), animation.getHeight() / legendShape.getBounds().getHeight()) * 0.9);
		animation.redraw();
		titleAnimation.redraw();
	}
	
	@Override
	protected void onCheckedElementsChanged(List<E> checkedElements) {
		super.onCheckedElementsChanged(checkedElements);
		// Runs after the superclass has handled the change, so the chart and title reflect the new
		// selection.
		redrawTimeUsage();
	}
	
	/**
	 * Segment colours of the time-usage bars; untilizedColor has alpha 0, which makes unutilized
	 * time a transparent gap and also hides its label text.
	 */
	protected Color totalColor = new Color(198, 169, 243);
	protected Color scheduledColor = new Color(142, 142, 142);
	protected Color availableColor = new Color(71, 93, 235);
	protected Color unavailableColor = new Color(173, 10, 00);
	protected Color untilizedColor = new Color(0, 82, 48, 0);
	protected Color utilizedColor = new Color(0, 82, 48);
	protected Color overtimeColor = new Color(155, 85, 00);
	protected Color workingColor = new Color(00, 164, 96);
	protected Color lostTimeColor = new Color(66, 66, 66);
	
	protected SWT2DAnimationViewImpl titleAnimation;
	protected SWT2DAnimationViewImpl animation;
	/**
	 * This initial instance is replaced in createTimeUsageDescription; the scaling in
	 * redrawTimeUsage works on whichever instance is current.
	 */
	protected GroupShape legendShape = new GroupShape();
	
	/**
	 * Builds the formula legend beside the chart. The left column has eight category blocks with
	 * hour totals, stacked at fixed y offsets. The right column, starting at relative x 233, has
	 * four ratio formulas. Every value is a supplier over checkedElements, so each redraw reflects
	 * the current selection. The stats updater calls redrawTimeUsage, which rebuilds the bar chart
	 * too.
	 */
	protected void createTimeUsageDescription(Composite parent) {
		animation = new SWT2DAnimationViewImpl(parent);
		animation.addHoverHandler((e, p) -> {
			// Hovering repeats the same fit-to-view scaling as redrawTimeUsage, so the legend
			// adjusts to size changes between stats updates.
			legendShape.withFixedScale(Math.min(animation.getWidth() / (legendShape.getBounds().getWidth() + 100), animation.getHeight() / legendShape.getBounds().getHeight()) * 0.9);
			animation.redraw();
		});
		viewUpdaterService.getStatsUpdater().addView(() -> redrawTimeUsage(), parent::isDisposed);
		
		legendShape = new GroupShape();
		legendShape.withFixedScale(1);
		legendShape.withCanvasPoint(() -> new Point(10, 10));
		
		animation.addShape(legendShape);
		
		GroupShape leftShape = new GroupShape();
		
		legendShape.addShape(leftShape);
		
		// The total-time block uses its own purple shade rather than totalColor, and gets its
		// value from getTotalTime.
		leftShape.addShape(getTimeUsageCategoryShape(new Color(126, 64, 228), MineTwinMessages.messages().TIME_USAGE_TOTAL_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_TOTAL_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_TOTAL_TIME_DESCRIPTION_2, "", () -> getTotalTime())
				.withPoint(new Point(5, 0)));
		leftShape.addShape(getTimeUsageCategoryShape(scheduledColor, MineTwinMessages.messages().TIME_USAGE_SCHEDULED_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_2, MineTwinMessages.messages().TIME_USAGE_SCHEDULED_TIME_DESCRIPTION_3, 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime(), (double) 0)).sum())
				.withPoint(new Point(5, 63)));
		leftShape.addShape(getTimeUsageCategoryShape(unavailableColor, MineTwinMessages.messages().TIME_USAGE_UNAVAILABLE_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_UNAVAILABLE_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_UNAVAILABLE_TIME_DESCRIPTION_2, "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime() - f.availableTime(), (double) 0)).sum())
				.withPoint(new Point(5, 141)));
		leftShape.addShape(getTimeUsageCategoryShape(availableColor, MineTwinMessages.messages().TIME_USAGE_AVAILABLE_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_AVAILABLE_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_AVAILABLE_TIME_DESCRIPTION_2,  "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0)).sum())
				.withPoint(new Point(5, 204)));
		leftShape.addShape(getTimeUsageCategoryShape(workingColor, MineTwinMessages.messages().TIME_USAGE_WORKING_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_WORKING_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_WORKING_TIME_DESCRIPTION_2, "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.workingAvailableTime(), (double) 0)).sum())
				.withPoint(new Point(5, 267)));
		leftShape.addShape(getTimeUsageCategoryShape(lostTimeColor, MineTwinMessages.messages().TIME_USAGE_LOST_TIME_TITLE, MineTwinMessages.messages().TIME_USAGE_LOST_TIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_LOST_TIME_DESCRIPTION_2, "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.lostAvailableTime(), (double) 0)).sum())
				.withPoint(new Point(5, 330)));
		leftShape.addShape(getTimeUsageCategoryShape(utilizedColor, MineTwinMessages.messages().TIME_USAGE_UTILIZED_TITLE, MineTwinMessages.messages().TIME_USAGE_UTILIZED_DESCRIPTION_1, "", "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0)).sum())
				.withPoint(new Point(5, 393)));
		leftShape.addShape(getTimeUsageCategoryShape(overtimeColor, MineTwinMessages.messages().TIME_USAGE_OVERTIME_TITLE, MineTwinMessages.messages().TIME_USAGE_OVERTIME_DESCRIPTION_1, MineTwinMessages.messages().TIME_USAGE_OVERTIME_DESCRIPTION_2, "", 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.overtime(new Interval(0, model != null ? model.time() : 0)), (double) 0)).sum())
				.withPoint(new Point(5, 441)));
		
		GroupShape rightShape = new GroupShape();
		rightShape.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(233), 0));
		
		legendShape.addShape(rightShape);
		
		// The four ratios are available over scheduled, utilized over available, working over
		// available, and lost time over utilized time.
		rightShape.addShape(getTimeUsagePercentShape(MineTwinMessages.messages().TIME_USAGE_AVAILABILITY, MineTwinMessages.messages().TIME_USAGE_AVAILABILITY_NUMERATOR, MineTwinMessages.messages().TIME_USAGE_AVAILABILITY_DENOMINATOR,
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0)).sum(), 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.scheduledTime(), (double) 0)).sum())
				.withPoint(new Point(0, 0)));
		rightShape.addShape(getTimeUsagePercentShape(MineTwinMessages.messages().TIME_USAGE_UTILIZATION, MineTwinMessages.messages().TIME_USAGE_UTILIZATION_NUMERATOR, MineTwinMessages.messages().TIME_USAGE_UTILIZATION_DENOMINATOR,
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0)).sum(), 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0)).sum())
				.withPoint(new Point(0, 63)));
		rightShape.addShape(getTimeUsagePercentShape(MineTwinMessages.messages().TIME_USAGE_EFFECTIVE_UTILIZATION, MineTwinMessages.messages().TIME_USAGE_EFFECTIVE_UTILIZATION_NUMERATOR, MineTwinMessages.messages().TIME_USAGE_EFFECTIVE_UTILIZATION_DENOMINATOR,
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.workingAvailableTime(), (double) 0)).sum(), 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.availableTime(), (double) 0)).sum())
				.withPoint(new Point(0, 126)));
		rightShape.addShape(getTimeUsagePercentShape(MineTwinMessages.messages().TIME_USAGE_LOST_TIME_FRACTION, MineTwinMessages.messages().TIME_USAGE_LOST_TIME_FRACTION_NUMERATOR, MineTwinMessages.messages().TIME_USAGE_LOST_TIME_FRACTION_DENOMINATOR,
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.lostAvailableTime(), (double) 0)).sum(), 
				() -> checkedElements.stream().mapToDouble(a -> a.calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.utilizedAvailableTime(), (double) 0)).sum())
				.withPoint(new Point(0, 189)));
	}
	
	/**
	 * Number of checked elements times the current model time, for example 3 × 720 = 2160, or 0
	 * without a model.
	 */
	protected double getTotalTime() {
		return checkedElements.size() * (model != null ? model.time() : 0);
	}
	
	/**
	 * Builds one legend block: a size-9 line "title = N h" with hours rounded to no decimals, then
	 * three size-7 description lines at y 18, 33 and 48, all in the category colour. An empty
	 * description still adds an empty text shape.
	 */
	protected GroupShape getTimeUsageCategoryShape(Color color, String title, String description1, String description2, String description3, Supplier<Double> resultTime) {
		GroupShape shape = new GroupShape();
		shape.addShape(new TextShape(() -> (title + " = " + Formats.getDefaultFormats().noDecimals(resultTime.get()) + " " + MineTwinMessages.messages().H_SUFFIX))
				.withPoint(() ->  new Point(0, 0))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  color)
				.withFontSize(9));
		shape.addShape(new TextShape(() -> description1)
				.withPoint(() ->  new Point(0, 18))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  color)
				.withFontSize(7));
		shape.addShape(new TextShape(() -> description2)
				.withPoint(() ->  new Point(0, 33))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  color)
				.withFontSize(7));
		shape.addShape(new TextShape(() -> description3)
				.withPoint(() ->  new Point(0, 48))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  color)
				.withFontSize(7));
		
		return shape;
	}
	
	/**
	 * Draws a fraction with text. The numerator text sits at y 0 and the denominator text at y 18,
	 * both at relative x 180. The em-dash runs on the y 9 line between them act as fraction bars,
	 * followed by the percentage. The numeric hours appear at relative x 300 in the same two rows.
	 */
	protected GroupShape getTimeUsagePercentShape(String calculationTitle, String numeratorText, String denominatorText, Supplier<Double> numerator, Supplier<Double> denominator) {
		GroupShape shape = new GroupShape();
		shape.addShape(new TextShape(() -> calculationTitle)
				.withPoint(() ->  new Point(0, 9))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		// Numerator and denominator are evaluated on each redraw and divided through Utils.zidz
		// before formatting as a percentage.
		shape.addShape(new TextShape(() -> (" =   \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 = \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 = " + Formats.getDefaultFormats().percent(Utils.zidz(numerator.get(), denominator.get()))))
				.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(100), 9))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.RIGHT)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		shape.addShape(new TextShape(() -> numeratorText)
				.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(180), 0))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.CENTER)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		shape.addShape(new TextShape(() -> denominatorText)
				.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(180), 18))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.CENTER)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		shape.addShape(new TextShape(() -> (Formats.getDefaultFormats().noDecimals(numerator.get()) + " " + MineTwinMessages.messages().H_SUFFIX))
				.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(300), 0))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.CENTER)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		shape.addShape(new TextShape(() -> (Formats.getDefaultFormats().noDecimals(denominator.get()) + " " + MineTwinMessages.messages().H_SUFFIX))
				.withPoint(() ->  new Point(DisplayUtils.getRelativeSize(300), 18))
				.withVerticalAlignment(VerticalAlignment.BOTTOM)
				.withHorizontalAlignment(HorizontalAlignment.CENTER)
				.withFontColor(() ->  Color.darkGray)
				.withFontSize(9));
		
		return shape;
	}
	
	/**
	 * Without a model, the previous visibility is kept. With detailed statistics enabled, a period
	 * longer than the horizon hides the detailed rows: with a 24-unit day, 200 − 0 > 168 shows
	 * aggregated and latest rows. With detailed statistics disabled, the aggregated rows are
	 * always shown.
	 */
	@Override
	protected void onGanttChartPeriodChanged(double beginTime, double endTime) {
		M model = getModel();
		if (model != null) {
			if (model.detailedStatisticsEnabled()) {
				if ((endTime - beginTime) > (model.day() * DETAILED_SLOTS_VISIBILITY_HORIZON_DAYS))
					detailedSlotsVisible = false;
				else
					detailedSlotsVisible = true;
			} else
				detailedSlotsVisible = false;
		}
		// Detailed rows are shown exactly when the other two groups are hidden, so only one kind
		// of row per agent is visible at a time.
		detailedVisualSets.forEach(vs -> ganttChart.setVisualSetVisible(vs, detailedSlotsVisible));
		aggregatedVisualSets.forEach(vs -> ganttChart.setVisualSetVisible(vs, !detailedSlotsVisible));
		latestDetailedVisualSets.forEach(vs -> ganttChart.setVisualSetVisible(vs, !detailedSlotsVisible));
	}

	/**
	 * Final, so every subclass starts with the identifier column and then the callout column.
	 * Subclasses add their own columns through addExtendedTableViewColumns. The callouts manager
	 * receives method references, so it reads the current model, elements and 2D part class when
	 * it needs them.
	 */
	@Override
	protected final void addTableViewColumns(EditableTable<E> tableView) {
		tableView.column(Equipment::getName).name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(100);
		calloutsTableManager = new CalloutsTableManager<>(
				this.modelService,
				this.window, 
				this.partService, 
				this.messageManager,
				tableView,
				this::getModel, 
				this::getElements,
				this::getPart2DClass
		);

		calloutsTableManager.createCalloutColumn(tableView);
		addExtendedTableViewColumns(tableView);
	}

	/**
	 * Adds the current-state column, an optional load column, the utilization columns and a
	 * total-costs column. The current-state value is null without the stats feature, and its
	 * background is then null as well.
	 */
	protected void addExtendedTableViewColumns(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.<EquipmentStatsFeature, ExtendableStatsSlot>calculateIfFeaturePresent(EquipmentStatsFeature.class, f -> f.currentSlot(), () -> null))
		.name(MineTwinMessages.messages().STATS_CURRENT_STATE)
		.width(150)
		.format(equipmentSlotsToTexts()::apply)
		.backgroundColor(agent -> (agent.hasFeature(EquipmentStatsFeature.class)
				? equipmentSlotsToColors().apply(agent.getFeature(EquipmentStatsFeature.class).currentSlot())
						: null)
				);

		// The load column exists only when a subclass supplies a bunker extractor. It shows mass
		// and volume in compact units. Its background is split by load against remaining capacity:
		// a capacity of 100 with 40 loaded gives 40 parts histogram colour and 60 parts white.
		if (getBunkerExtractor() != null)
			tableView
			.column(agent -> getBunkerExtractor().apply(agent).getAnimationContentsAmount())
			.name(MineTwinMessages.messages().LOAD)
			.width(100)
			.format((agent, contents) -> Formats.getDefaultFormats().kmb(getBunkerExtractor().apply(agent).getAnimationContentsAmount()) + " " + MineTwinMessages.messages().TONNES_SHORT + "; "
					+ Formats.getDefaultFormats().kmb(Material.getVolume(getBunkerExtractor().apply(agent).getAnimationContentsDescriptor())) + " " + MineTwinMessages.messages().CUBIC_METER)
			.backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, (getBunkerExtractor().apply(agent).getCapacity() - x)));

				addDefaultUtilizationColumns(tableView);

				// Costs read 0.0 when the agent has no CostsFeature.
				tableView
				.column(ga -> ga.<CostsFeature, Double> calculateIfFeaturePresent(CostsFeature.class, f -> f.getTotalCosts(), 0.0))
				.name(String.format(MineTwinMessages.messages().STATS_TOTAL_COSTS, MineTwinMessages.messages().CURRENCY))
				.width(100)
				.format(Formats.getDefaultFormats()::kmb);
	}

	/**
	 * Fixes the order of the five utilization columns; a subclass can override this method to drop
	 * or reorder them.
	 */
	protected void addDefaultUtilizationColumns(EditableTable<E> tableView) {
		addScheduledTimeColumn(tableView);
		addAvailabilityColumn(tableView);
		addUtilizationColumn(tableView);
		addEffectiveUtilizationColumn(tableView);
		addLostTimeFractionColumn(tableView);
	}

	protected void addScheduledTimeColumn(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::scheduledTime, 0.0))
		.name(MineTwinMessages.messages().SCHEDULED_TIME)
		.width(100)
		.format(Formats.getDefaultFormats()::twoDecimals);
	}

	/**
	 * The background treats the value as a fraction from 0 to 1: at 0.75, three quarters are
	 * histogram colour and one quarter white.
	 */
	protected void addAvailabilityColumn(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::availability, 0.0))
		.name(MineTwinMessages.messages().STATS_AVAILABILITY_PERCENT)
		.width(100)
		.format(Formats.getDefaultFormats()::percentTwoDecimals)
		.backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, 1 - x));
	}

	protected void addUtilizationColumn(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::utilization, 0.0))
		.name(MineTwinMessages.messages().STATS_UTILIZATION_PERCENT)
		.width(100)
		.format(Formats.getDefaultFormats()::percentTwoDecimals)
		.backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, 1 - x));
	}

	protected void addEffectiveUtilizationColumn(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::effectiveUtilization, 0.0))
		.name(MineTwinMessages.messages().STATS_EFFECTIVE_UTILIZATION_PERCENT)
		.width(100)
		.format(Formats.getDefaultFormats()::percentTwoDecimals)
		.backgroundColor((agent, x) -> Accumulator.of(ColorScheme.HISTOGRAM_COLOR, x, Colors.white, 1 - x));
	}

	/**
	 * Uses the blocked histogram colour, so lost time stands apart from the positive ratios in the
	 * other columns.
	 */
	protected void addLostTimeFractionColumn(EditableTable<E> tableView) {
		tableView
		.column(agent -> agent.calculateIfFeaturePresent(EquipmentStatsFeature.class, EquipmentStatsFeature::lostTimeFraction, 0.0))
		.name(MineTwinMessages.messages().STATS_LOST_TIME_FRACTION)
		.width(100)
		.format(Formats.getDefaultFormats()::percentTwoDecimals)
		.backgroundColor((agent, x) -> Accumulator.of(ColorScheme.BLOCKED_HISTOGRAM_COLOR, x, Colors.white, 1 - x));
	}

	/**
	 * Each row is one stats slot. Its columns show the equipment name, the slot type with its text
	 * and colour, start and end dates converted through the equipment's timeToDate, the duration
	 * in hours, the duration in days and the stoppage description.
	 */
	@Override
	protected void addDetailedTableViewColumns(EditableTable<ESS> tableView) {
		tableView.column(e -> e.getEquipment().getName())
		.name(getObjectTypeName())
		.width(100);

		tableView
		.column(e -> e)
				.name(MineTwinMessages.messages().SLOT_TYPE).width(150)
				.format(equipmentSlotsToTexts()::apply)
				.backgroundColor(equipmentSlotsToColors()::apply);

		tableView
		.column(e -> e.getEquipment().timeToDate(e.beginTime()))
				.name(MineTwinMessages.messages().BEGIN_TIME).width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);

		tableView
		.column(e -> e.getEquipment().timeToDate(e.endTime()))
				.name(MineTwinMessages.messages().END_TIME).width(100)
				.format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutesSeconds);

		tableView
		.column(e -> e.duration())
				.name(MineTwinMessages.messages().DURATION_TIME).width(100)
				.format(duration -> Formats.getDefaultFormats().duration(duration, ChronoUnit.HOURS));

		// Duration in units of the equipment's day length; 36 h against a 24 h day gives 1.5.
		tableView
		.column(e -> e.duration() / e.getEquipment().day())
				.name(MineTwinMessages.messages().DURATION_DAYS).width(0);

		// Only StoppageSlot rows have a description; other rows get an empty string, and a null
		// description is shown as empty.
		tableView
		.column(e -> e instanceof StoppageSlot s ? s.getStoppageType().getDescription() : "")
				.name(MineTwinMessages.messages().STOPPAGE_DESCRIPTION).width(100)
				.format((s, v) -> v == null ? "" : v);
	}

	/**
	 * Flattens every agent's statsSlots into one list in agent order, copying each list. Unlike
	 * the Gantt rows, idling slots are kept. Agents without the feature add nothing.
	 */
	@Override
	protected List<ESS> getChartTableContents(List<E> agents) {
		return agents.stream().flatMap(t -> t
				.<EquipmentStatsFeature, ArrayList<ESS>>calculateIfFeaturePresent(
				EquipmentStatsFeature.class,
				f -> new ArrayList<>(f.statsSlots()),
				new ArrayList<>())
				.stream()).toList();
	}

	protected String getPartContainer() {
		return appState.getLogicPartsPathContainer();
	}

	/**
	 * Offers the logic view for the clicked equipment. The navigate entry appears only when
	 * callouts are visible in the active perspective, which relies on calloutsTableManager having
	 * been created by addTableViewColumns.
	 */
	@Override
	protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<E> context) {
		if (context.item() != null) {
			MenuUtils.addCommandMenuItem(context.menu(), MineTwinMessages.messages().SHOW_LOGIC_FOR, () -> {
				messageManager.showPart(StatefulAgentLogicPart.class, context.item(),
						appState.getSimulationSchedulePartStackId());
			});

			if (calloutsTableManager.isCalloutsVisible(
					modelService.getActivePerspective(window).getElementId())) {
				MenuUtils.addCommandMenuItem(context.menu(), MineTwinMessages.messages().NAVIGATE_TO, () -> {
					messageManager.send("SHOW_ON_MAP", context.item());
				});
			}
		}
	}

	/**
	 * Accumulates the colour of each non-idle state, weighted by the time spent in it, and passes
	 * the totals to Colors.mixColors. For example, 3 h of one state and 1 h of another contribute
	 * weights of 3 and 1.
	 */
	protected Color getAggregatedSlotColor(AggregatedEquipmentStatsSlot aggregatedSlot) {
		Accumulator<Color> accumulator = new Accumulator<>();
		aggregatedSlot.timeInNonIdleStates().getPairs().stream()
				.forEach(pair -> accumulator.add(equipmentSlotsToColors().toClassesMap().apply(pair.first()),
						pair.second()));
		return Colors.mixColors(accumulator);
	}

	/**
	 * @return fraction of time the agent spent in the given state
	 */
	private double getStatePercentage(E agent, Object state) {
		// Returns 0 when the agent has no EquipmentStatsFeature.
		return agent.calculateIfFeaturePresent(
				EquipmentStatsFeature.class,
				f -> f.timeInStates().getFraction(state), (double) 0);
	}

	/**
	 * Returns null by default; the value is passed to the callouts table manager through a method
	 * reference.
	 */
	protected Class<?> getPart2DClass() {
		return null;
	};



}
