/*
 * Extends the equipment statistics view for graph agents with table columns for speed, distance
 * traveled, fuel or battery amount change and mine areas worked, plus up to three optional
 * time-line charts: fuel level, battery level and speed profile. Each chart exists only when its
 * show...Plot hook returns true and its createAdditionalMode...View method has run; otherwise its
 * field stays null and every chart step skips it. onShowModel clears the charts, assigns
 * per-element colors into the shared elementColors map and sets the time axes, then hands off to
 * onCheckedElementsChanged. That method rebuilds each chart's visual sets for the checked
 * elements, mostly through updateLineChartData and addVisualSet.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.visualsets.AbstractLineVisualSet;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.PolylineVisualSet;
import com.quanotec.visualsets.RegionVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.LegendItemState;
import com.quanotec.visualsets.utils.LineStyle;
import com.quanotec.visualsets.utils.PiecewiseVisualSetRangePolicy;

import jakarta.annotation.PostConstruct;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * The three additional view modes of the superclass map to fuel, battery and speed charts, and the
 * mode flags are answered by the show...Plot hooks below.
 */
public abstract class GraphAgentStatsPart<E extends GraphAgentEquipment<?, ?>, M extends Model>
        extends EquipmentStatsPart<E, M, GraphAgentStatsSlot<E>> {

	/**
	 * Stays null unless showFuelConsumptionPlot returns true when createAdditionalModeView runs.
	 */
	protected TimeLineChart fuelLevelLineChart;

	/**
	 * Battery level chart, created only when showPowerConsumptionPlot returns true.
	 */
	protected TimeLineChart stateOfChargeLineChart;

	/**
	 * Speed chart, created only when showSpeedProfilePlot returns true.
	 */
	protected TimeLineChart speedProfileLineChart;

	/**
	 * Colors are keyed by element and shared by all three charts. The loops in onShowModel run in
	 * fuel, battery, speed order, so a later loop overwrites earlier entries. When the speed chart
	 * exists, each element's color follows its index in getElements.
	 */
	protected Map<E, Color> elementColors = new HashMap<>();

	@PostConstruct
	@Override
	protected void createComposite(Composite parent) {
		super.createComposite(parent);

		// The null checks run after super.createComposite, so only charts created by then get
		// linked to the synchronizePlots flag. The end callback passed to syncPlots does nothing.
		if (showAdditionalMode() || showAdditionalMode2() || showAdditionalMode3()) {
			if (fuelLevelLineChart != null)
				Utils.syncPlots(fuelLevelLineChart, messageManager, () -> synchronizePlots, (beginArgument, endArgument) -> {
				});
			if (stateOfChargeLineChart != null)
				Utils.syncPlots(stateOfChargeLineChart, messageManager, () -> synchronizePlots, (beginArgument, endArgument) -> {
				});
			if (speedProfileLineChart != null)
				Utils.syncPlots(speedProfileLineChart, messageManager, () -> synchronizePlots, (beginArgument, endArgument) -> {
				});
		}
	}

	@Override
	protected void addDetailedTableViewColumns(EditableTable<GraphAgentStatsSlot<E>> tableView) {
		super.addDetailedTableViewColumns(tableView);

		// Shows an empty cell unless Compare.moreThan reports the speed above zero, so stationary
		// slots stay blank.
		tableView.column(e -> e.getVelocity())
				.name(MineTwinMessages.messages().STATS_CURRENT_SPEED_KPH)
				.width(100)
				.format((slot, speed) -> Compare.moreThan(speed, 0d) ? Formats.getDefaultFormats().noDecimals(speed) : "");

		tableView.column(e -> e.getDistanceTraveled())
				.name(MineTwinMessages.messages().STATS_DISTANCE_TRAVELED_METERS)
				.width(150)
				.format((slot, traveledDistance) -> Compare.moreThan(traveledDistance, 0d) ? Formats.getDefaultFormats().noDecimals(traveledDistance) : "");

		// The fuel and power columns are added only when the matching chart hook is enabled.
		if (showFuelConsumptionPlot()) {
			// The value is end minus begin. A drop from 80 to 60 gives -20, which the
			// moreThan-zero check formats as an empty cell, so only increases appear.
			tableView.column(e -> getFuelChange(e))
					.name(MineTwinMessages.messages().FUEL_AMOUNT_CHANGE)
					.width(150)
					.format((slot, fuel) -> Compare.moreThan(fuel, 0d) ? Formats.getDefaultFormats().twoDecimals(fuel) : "");
		}

		if (showPowerConsumptionPlot()) {
			tableView.column(e -> getPowerChange(e))
					.name(MineTwinMessages.messages().POWER_AMOUNT_CHANGE)
					.width(150)
					.format((slot, fuel) -> Compare.moreThan(fuel, 0d) ? Formats.getDefaultFormats().twoDecimals(fuel) : "");
		}
	}

	/**
	 * Reads the stats feature's power volume at the slot's end and begin times and subtracts them.
	 * Returns 0 when the equipment is not fuel-powered or has no GraphAgentStatsFeature.
	 */
	public double getFuelChange(GraphAgentStatsSlot<E> slot) {
		if (isEquipmentFuelPowered(slot.getEquipment())) {
			return slot.getEquipment().calculateIfFeaturePresent(
					GraphAgentStatsFeature.class,
					f -> {
						return f.getPowerVolumeAtTime(slot.endTime()) -
								f.getPowerVolumeAtTime(slot.beginTime());
					},
					0d);
		} else {
			return 0d;
		}
	}

	/**
	 * Same computation as getFuelChange. The only difference is the guard, which requires a fixed
	 * or swappable battery source, so both columns read the same getPowerVolumeAtTime series.
	 */
	public double getPowerChange(GraphAgentStatsSlot<E> slot) {
		if (isEquipmentEnergyPowered(slot.getEquipment())) {
			return slot.getEquipment().calculateIfFeaturePresent(
					GraphAgentStatsFeature.class,
					f -> {
						return f.getPowerVolumeAtTime(slot.endTime()) -
								f.getPowerVolumeAtTime(slot.beginTime());
					},
					0d);
		} else {
			return 0d;
		}
	}

	/**
	 * False when the equipment has no EnergyConsumptionFeature.
	 */
	protected boolean isEquipmentFuelPowered(E equipment) {
		return equipment.calculateIfFeaturePresent(
				EnergyConsumptionFeature.class,
				f -> f.getPowerSourceRecord() instanceof FuelEnergySourceRecord,
				false);
	}

	/**
	 * Either battery record type counts as energy-powered. Without an EnergyConsumptionFeature the
	 * result is false.
	 */
	protected boolean isEquipmentEnergyPowered(E equipment) {
		return equipment.calculateIfFeaturePresent(
				EnergyConsumptionFeature.class,
				f -> f.getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord ||
						f.getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord,
				false);
	}

	@Override
	protected void addExtendedTableViewColumns(EditableTable<E> tableView) {
		super.addExtendedTableViewColumns(tableView);

		// Joins the names of worked mine areas with ", ". Equipment without an
		// EquipmentStatsFeature shows an empty string.
		tableView.column(e -> e.calculateIfFeaturePresent(EquipmentStatsFeature.class,
				f -> ((EquipmentStatsFeature<?>) f).getMineAreasWorked().stream()
						.map(MineArea::getName)
						.collect(Collectors.joining(", ")),
				"")
		).name(MineTwinMessages.messages().STATS_MINE_AREAS_WORKED);
	}

	/**
	 * Model overloads filter the full getElements list. The list overloads below let
	 * onCheckedElementsChanged filter only the checked elements.
	 */
	protected List<E> getPowerConsumptionElements(M model) {
		return getPowerConsumptionElements(getElements(model));
	}

	protected List<E> getFuelConsumptionElements(M model) {
		return getFuelConsumptionElements(getElements(model));
	}

	/**
	 * The filter repeats the isEquipmentEnergyPowered test, so both must change together.
	 */
	protected List<E> getPowerConsumptionElements(List<E> elements) {
		return elements.stream().filter(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> f.getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord ||
						f.getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord,
				false)).toList();
	}

	protected List<E> getFuelConsumptionElements(List<E> elements) {
		return elements.stream().filter(e -> e.calculateIfFeaturePresent(EnergyConsumptionFeature.class,
				f -> f.getPowerSourceRecord() instanceof FuelEnergySourceRecord,
				false)).toList();
	}

	/**
	 * The three hooks return false here, so no chart, extra mode or change column appears unless
	 * an override returns true.
	 */
	protected boolean showFuelConsumptionPlot() {
		return false;
	}

	protected boolean showPowerConsumptionPlot() {
		return false;
	}

	protected boolean showSpeedProfilePlot() {
		return false;
	}

	@Override
	protected Image getAdditionalModeImage() {
		// Icons are resolved through PlatformImages relative to this part.
		return PlatformImages.getImage("icons/fuelingStation.png", this);
	}

	@Override
	protected Image getAdditionalMode2Image() {
		return PlatformImages.getImage("icons/rechargingStation.png", this);
	}

	@Override
	protected Image getAdditionalMode3Image() {
		return PlatformImages.getImage("icons/speedProfile.png", this);
	}

	@Override
	protected String getAdditionalModeText() {
		return MineTwinMessages.messages().FUEL_RATE;
	}

	@Override
	protected String getAdditionalMode2Text() {
		return MineTwinMessages.messages().POWER_RATE;
	}

	@Override
	protected String getAdditionalMode3Text() {
		return MineTwinMessages.messages().SPEED_PROFILE;
	}

	@Override
	protected void createAdditionalModeView(Composite parent) {

		// Leaves fuelLevelLineChart null when the hook is off, which disables every later
		// fuel-chart step.
		if (showFuelConsumptionPlot()) {
			fuelLevelLineChart = createLineChart(parent, MineTwinMessages.messages().FUEL_RATE);
		}
	}

	@Override
	protected void createAdditionalMode2View(Composite parent) {

		if (showPowerConsumptionPlot()) {
			stateOfChargeLineChart = createLineChart(parent, MineTwinMessages.messages().POWER_RATE);
		}
	}

	@Override
	protected void createAdditionalMode3View(Composite parent) {

		if (showSpeedProfilePlot()) {
			speedProfileLineChart = createLineChart(parent, MineTwinMessages.messages().SPEED_TITLE_KMH);
		}
	}

	/**
	 * Builds an hour-based time chart and registers a redraw callback with the stats updater,
	 * paired with a disposal check so the view can be tied to the chart's lifetime.
	 */
	protected TimeLineChart createLineChart(Composite parent, String title) {

		TimeLineChart result = Charts.line(parent, ChronoUnit.HOURS);

		result.setLeftMargin(40d);
		result.setVerticalGuidelineLabelVisible(true);
		result.setVerticalGuidelineValuesVisible(true);
		result.setVerticalGuidelineVisible(true);


		result.setTitle(title);
		result.setTitleVisible(true);
		result.getLegend().setShadowedLegendItemStateEnabled(false);
		result.getLegend().setHiddenLegendItemStateEnabled(true);
		// Caps how far the x axis can be zoomed out, at one year.
		result.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
		result.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
		// Y labels use the kmb formatter, and the top of the range adjusts automatically to the
		// data.
		result.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);

		viewUpdaterService.getStatsUpdater()
				.addView(() -> result.redraw(), () -> result.isDisposed());
		return result;
	}

	@Override
	protected void onSyncPlots(boolean sync) {
		// Redraws each existing chart after the superclass handles the sync toggle.
		super.onSyncPlots(sync);

		if (fuelLevelLineChart != null)
			fuelLevelLineChart.redraw();
		if (stateOfChargeLineChart != null)
			stateOfChargeLineChart.redraw();
		if (speedProfileLineChart != null)
			speedProfileLineChart.redraw();
	}

	@Override
	protected void onShowModel(M model) {
		super.onShowModel(model);

		// Clears old series before colors and axes are recomputed for the new model. This also
		// runs when model is null, leaving empty charts.
		if (fuelLevelLineChart != null)
			fuelLevelLineChart.getVisualSetContainer().clear();
		if (stateOfChargeLineChart != null)
			stateOfChargeLineChart.getVisualSetContainer().clear();
		if (speedProfileLineChart != null)
			speedProfileLineChart.getVisualSetContainer().clear();

		elementColors.clear();
		if (model != null) {
			if (fuelLevelLineChart != null) {

				List<E> elements = getFuelConsumptionElements(model);
				for (int i = 0; i < elements.size(); i++) {
					// Colors cycle by index. If CONTRAST_COLORS held 8 colors, the ninth element
					// (index 8) would reuse color 0.
					elementColors.put(elements.get(i), ColorScheme.CONTRAST_COLORS.get(i % ColorScheme.CONTRAST_COLORS.size()));
				}

				// The time style is anchored at model time 0. The maximum displayed range is 1.2
				// times the end time, so an end time of 100 allows a range of 120, leaving 20%
				// headroom.
				fuelLevelLineChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit()));
				fuelLevelLineChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
			}

			if (stateOfChargeLineChart != null) {
				List<E> elements = getPowerConsumptionElements(model);
				for (int i = 0; i < elements.size(); i++) {
					elementColors.put(elements.get(i), ColorScheme.CONTRAST_COLORS.get(i % ColorScheme.CONTRAST_COLORS.size()));
				}

				stateOfChargeLineChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit()));
				stateOfChargeLineChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
			}

			if (speedProfileLineChart != null) {
				List<E> elements = getElements(model);
				for (int i = 0; i < elements.size(); i++) {
					elementColors.put(elements.get(i), ColorScheme.CONTRAST_COLORS.get(i % ColorScheme.CONTRAST_COLORS.size()));
				}

				speedProfileLineChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit()));
				speedProfileLineChart.getXAxis().setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
			}
		}

		// Rebuilds the series for the current selection now that colors and axes match the new
		// model.
		onCheckedElementsChanged(checkedElements);
	}

	@Override
	protected void onCheckedElementsChanged(List<E> checkedElements) {
		super.onCheckedElementsChanged(checkedElements);

		if (fuelLevelLineChart != null) {
			// Only fuel-powered checked elements get a series. The extractor ignores the period
			// argument p and samples the power volume at each time x.
			updateLineChartData(fuelLevelLineChart, getFuelConsumptionElements(checkedElements),
					element -> {
						addVisualSet(fuelLevelLineChart, element.getName(), elementColors.get(element), 1,
								(x, p) -> element.getFeature(GraphAgentStatsFeature.class).getPowerVolumeAtTime(x));
					});
		}

		if (stateOfChargeLineChart != null) {
			updateLineChartData(stateOfChargeLineChart, getPowerConsumptionElements(checkedElements),
					element -> {
						addVisualSet(stateOfChargeLineChart, element.getName(), elementColors.get(element), 1,
								(x, p) -> element.getFeature(GraphAgentStatsFeature.class).getPowerVolumeAtTime(x));
					});
		}

		if (speedProfileLineChart != null) {
			// With exactly one checked element, the speed chart shows slot state regions, a dashed
			// step line of the preferred speed and a thicker line of the actual speed. Any other
			// count, including zero, takes the else branch.
			if (checkedElements.size() == 1) {
				// Clears the container directly instead of going through updateLineChartData. In
				// this branch legend states are not restored and no selected-window overlay is
				// added.
				speedProfileLineChart.getVisualSetContainer().clear();
				GraphAgentStatsFeature<?> graphAgentStatsFeature = checkedElements.getFirst().getFeature(GraphAgentStatsFeature.class);
				// Each interval gets a half-transparent background from equipmentSlotsToColors, a
				// centered text from equipmentSlotsToTexts and its duration in hours on top. Both
				// labels use a text color chosen against that background.
				RegionVisualSet<ExtendableStatsSlot> slotsVS = new RegionVisualSet<>(checkedElements.getFirst().getName() + "states ",
						() -> graphAgentStatsFeature.getSlotsStatistics().intervals(),
						s -> s.min(),
						s -> s.max()
				).setLabelText(LabelSide.MIDDLE_CENTER, s -> equipmentSlotsToTexts().apply(s), s -> 12., s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s)))
						.setLabelText(LabelSide.TOP_CENTER, s -> Formats.getDefaultFormats().duration(s.length(), ChronoUnit.HOURS), s -> 10., s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s)))
						.setBackgroundColor(s -> Colors.addTransparency(equipmentSlotsToColors().apply(s), 0.5))
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC);

				speedProfileLineChart.getVisualSetContainer().addVisualSet(slotsVS);

				// The preferred speed profile is scaled by 0.001 and sampled at the feature's
				// profiles interval. STEP interpolation keeps each value constant until the next
				// point.
				LineVisualSet<Pair<Double, Double>> preferredSpeed = VisualSets.line(MineTwinMessages.messages().MAX_SPEED_TITLE_KMH, () -> graphAgentStatsFeature.getPreferredVelocityProfile().multiply(0.001).plotPoints(graphAgentStatsFeature.profilesInterval()))
						.setLineColor(elementColors.get(checkedElements.getFirst()))
						.setInterpolationType(LineVisualSet.InterpolationType.STEP)
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
						.setLineWidth(1.0)
						.setLineStyle(LineStyle.DASHED);

				// The displayed range and pixel width suppliers, together with
				// DISPLAYED_RANGE_ONLY, limit the polyline to the visible x range, re-evaluated as
				// the view changes.
				PolylineVisualSet<Pair<Double, Double>> speedVs = VisualSets.piecewisePolyline(MineTwinMessages.messages().SPEED_TITLE_KMH,
								() -> graphAgentStatsFeature.getVelocityProfile()
										.multiply(0.001),
								() -> speedProfileLineChart.getXAxis().getDisplayedRange(),
								() -> speedProfileLineChart.getXAxis().getLengthInPixels())
						.setPiecewiseVisualSetRangePolicy(PiecewiseVisualSetRangePolicy.DISPLAYED_RANGE_ONLY)
						.setLineColor(elementColors.get(checkedElements.getFirst()))
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
						.setLineWidth(2);

				speedProfileLineChart.getVisualSetContainer().addVisualSet(preferredSpeed);
				speedProfileLineChart.getVisualSetContainer().addVisualSet(speedVs);
			} else {
				// Each checked element gets one thin speed polyline in its own color and named
				// after the element. An empty selection leaves only what updateLineChartData adds
				// itself.
				updateLineChartData(speedProfileLineChart, checkedElements,
						element -> {
							GraphAgentStatsFeature graphAgentStatsFeature = element.getFeature(GraphAgentStatsFeature.class);

							PolylineVisualSet<Pair<Double, Double>> speedVs = VisualSets.piecewisePolyline(element.getName(),
											() -> graphAgentStatsFeature.getVelocityProfile()
													.multiply(0.001),
											() -> speedProfileLineChart.getXAxis().getDisplayedRange(),
											() -> speedProfileLineChart.getXAxis().getLengthInPixels())
									.setPiecewiseVisualSetRangePolicy(PiecewiseVisualSetRangePolicy.DISPLAYED_RANGE_ONLY)
									.setLineColor(elementColors.get(element))
									.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
									.setLineWidth(1);

							speedProfileLineChart.getVisualSetContainer().addVisualSet(speedVs);
						});
			}
			// The label is added after either branch, whenever the speed chart exists.
			speedProfileLineChart.addTextLabel(LabelSide.TOP_RIGHT,
					MineTwinMessages.messages().LIMITED_AMOUNT_OF_HISTORIC_DATA_IS_SHOWN);
		}
	}

	/**
	 * Rebuilds a chart while keeping the legend state of series the user had visible. States are
	 * matched by visual set name, so a rebuilt series keeps its state only if its name is
	 * unchanged.
	 */
	protected void updateLineChartData(TimeLineChart lineChart, List<E> elements, Consumer<E> visualSetHandler) {
		// remember legend states of visible visual sets to restore them after rebuilding
		Map<String, LegendItemState> displayModeByVisualSetNames = new HashMap<>();
		lineChart
				.getVisualSetContainer()
				.getVisualSets()
				.stream()
				.filter(vs -> lineChart.isVisualSetVisible(vs))
				.forEach(vs -> displayModeByVisualSetNames.put(vs.getName(),
						lineChart.getLegend().getLegendItemState(vs)));

		// If model is null, the chart stays cleared with no series.
		lineChart.getVisualSetContainer().clear();
		if (model != null) {
			// X labels convert model time to a date, then format it as day, month, hours and
			// minutes.
			lineChart.getXAxis().setLabelsFormat(
					com.quanotec.utils.Utils.compose(model::timeToDate, Formats.getDefaultFormats()::dayMonthHoursMinutes)
			);
			// The selected time window overlay is added only when both its begin and end are set.
			if (appState.getSelectedBeginTimeWindow() != null && appState.getSelectedEndTimeWindow() != null) {
				lineChart.getVisualSetContainer().addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
			}
			elements.stream()
					.forEach(e -> {
						visualSetHandler.accept(e);
					});
			// Restores saved states after the handler has added its sets. Both the hourly and
			// daily sets from addVisualSet share the element name, so both receive the saved
			// state.
			lineChart
					.getVisualSetContainer()
					.getVisualSets()
					.forEach(vs -> {
						if (displayModeByVisualSetNames.containsKey(vs.getName())) {
							lineChart.getLegend().setLegendItemState(vs, displayModeByVisualSetNames.get(vs.getName()));
						}
					});
		}
	}

	/**
	 * Adds two line series for one element: hourly samples and daily samples. The container shows
	 * only one of them, depending on the displayed range.
	 */
	protected void addVisualSet
			(TimeLineChart lineChart,
			 String name,
			 Color color,
			 double lineWidth,
			 BiFunction<Double, Double, Double> valueExtractor) {
		// The period given to the extractor is model.hour() for the hourly set and model.day() for
		// the daily set.
		LineVisualSet<?> hourlyVisualSet = createVisualSet(name, color, lineWidth, () -> model.wholeHourTimes(), valueExtractor,
				model.hour());
		LineVisualSet<?> dailyVisualSet = createVisualSet(name, color, lineWidth, () -> model.wholeDayTimes(), valueExtractor,
				model.day());

		// Mirrors legend state changes between the pair, so hiding the visible series also hides
		// the one used at the other zoom level.
		hourlyVisualSet.addVisibilityChangeHandler(
				vcd -> lineChart.getLegend().setLegendItemState(dailyVisualSet, vcd.getLegendItemState()));
		dailyVisualSet.addVisibilityChangeHandler(
				vcd -> lineChart.getLegend().setLegendItemState(hourlyVisualSet, vcd.getLegendItemState()));

		// hourly points for displayed ranges up to two weeks, daily points beyond that
		lineChart.getVisualSetContainer().addVisualSet(hourlyVisualSet, ChronoUnit.HOURS, 0, 2 * model.engine().week());
		lineChart.getVisualSetContainer().addVisualSet(dailyVisualSet, ChronoUnit.HOURS, 2 * model.engine().week(), Double.POSITIVE_INFINITY);
	}

	private LineVisualSet<?> createVisualSet(String name,
											 Color color,
											 double lineWidth,
											 Supplier<List<Double>> argumentsSupplier,
											 BiFunction<Double, Double, Double> valueExtractor,
											 double period) {
		// x values are used as given, and y comes from the extractor with the fixed period. A null
		// color becomes transparent, and APPEND_ONLY is the update policy here, unlike the DYNAMIC
		// speed sets.
		return new LineVisualSet<>(name,
				argumentsSupplier,
				x -> x,
				x -> valueExtractor.apply(x, period))
				.setLineColor(color == null ? Colors.transparent : color)
				.setLineWidth(lineWidth)
				.setPointSize(2)
				.setPointsAndLinesStyle(AbstractLineVisualSet.PointsAndLinesStyle.LINES_ONLY)
				.setUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
	}

	@Override
	protected boolean showAdditionalMode() {
		return showFuelConsumptionPlot();
	}

	@Override
	protected boolean showAdditionalMode2() {
		return showPowerConsumptionPlot();
	}

	@Override
	protected boolean showAdditionalMode3() {
		return showSpeedProfilePlot();
	}
}
