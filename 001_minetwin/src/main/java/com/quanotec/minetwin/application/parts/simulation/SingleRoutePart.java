/*
 * Builds an abstract Eclipse part that shows statistics for one arc of a flow graph: a header
 * canvas with a table of route figures, a toolbar, and a speed chart for one selected haulage
 * cycle, plotted either over time or over distance. Setup runs from createComposite, which fills
 * the secondary-axis list, takes the arc from the part, and then builds the header, the toolbar
 * and the plots. Most work happens in selectHaulageCycleStats, which rebuilds the visible chart
 * from the shared fields currentHaulageCycleStats, isSpeedOverTime and selectedSecondaryAxis. The
 * toolbar callbacks change these fields and then call it. Subclasses supply the equipment picture
 * and the source and destination type names, and a SHOW_MODEL message hides the part and clears
 * its state.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.ImageShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.animation.swt.SWT2DAnimationViewImpl;
import com.quanotec.charts.AbstractLineChart;
import com.quanotec.charts.Chart;
import com.quanotec.charts.NumericLineChart;
import com.quanotec.charts.TimeLineChart;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.scheduling.Slot;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.Destination;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.flows.FlowGraph;
import com.quanotec.minetwin.core.graph.flows.FlowArc;
import com.quanotec.minetwin.core.graph.flows.FlowNode;
import com.quanotec.minetwin.core.graph.flows.HaulageCycleStats;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.LineVisualSet;
import com.quanotec.visualsets.PolylineVisualSet;
import com.quanotec.visualsets.RegionVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.VisualSets;
import com.quanotec.visualsets.containers.LineVisualSetContainer;
import com.quanotec.visualsets.utils.LabelSide;
import com.quanotec.visualsets.utils.LineStyle;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class SingleRoutePart {

	/**
	 * Canvas for the header; it holds the legend table and the equipment group, and the stats
	 * updater redraws it.
	 */
	private SWT2DAnimationViewImpl animation;
	
	/**
	 * The equipment picture and route label for the current cycle. It is kept so addEquipmentShape
	 * can remove the old group before adding a new one.
	 */
	private GroupShape equipmentGroup;

	/**
	 * The route shown by this part, taken from the MPart's object in createComposite. The header
	 * suppliers and the toolbar callbacks read it; onShowModel sets it to null.
	 */
	protected Graph<FlowNode, FlowArc>.Arc graphFlowArc;

	/**
	 * Declared as AbstractLineChart but always created by createTimeLineChart, so
	 * selectHaulageCycleStats can cast it to TimeLineChart.
	 */
	private AbstractLineChart speedProfileLineChart;
	private NumericLineChart speedOverDistanceChart;
	
	/**
	 * Flag set by SYNC_PLOTS messages. Utils.syncPlots reads it through a supplier, so each change
	 * takes effect without registering again.
	 */
	private boolean synchronizePlots = false;
	/**
	 * Every chart built by the two factory methods, so onSyncPlots can redraw all of them.
	 */
	private List<Chart<?, ?>> charts = new ArrayList<>();
	
	/**
	 * The cycle now plotted. The secondary-axis suppliers dereference it, so they are only called
	 * after a cycle has been selected.
	 */
	protected HaulageCycleStats currentHaulageCycleStats;

	private MPart mPart;
	/**
	 * Chooses which of the two charts selectHaulageCycleStats fills and shows; the two speed check
	 * items set it.
	 */
	private boolean isSpeedOverTime = true;
	private ToolItem speedTimeToolItem;
	private ToolItem speedDistanceToolItem;
	/**
	 * Previous and next buttons that step through the arc's haulage cycle list;
	 * updateToolBarItemsEnabled sets their enabled state from the current index.
	 */
	private ToolItem perviousToolItem;
	private ToolItem nextToolItem;
	
	/**
	 * Kept in a field because its own selection callback rewrites its text with the chosen entry's
	 * title.
	 */
	private ToolItem dropDownItem;
	/**
	 * The composite that holds both charts; createPlotsArea sets it to its parent argument.
	 */
	private Composite chartParent;

	/**
	 * One selectable secondary series: its drop-down title, series name, unit suffix, and its
	 * profiles over time and over distance. Every part is a Supplier, so texts and profiles are
	 * read again at each use and follow the current cycle and the current messages. The min and
	 * max suppliers can be overridden to change the axis range.
	 */
	protected class SecondaryAxisData {
		private Supplier<String> toolbarTitle;
		private Supplier<String> name;
		private Supplier<String> suffix;
		private Supplier<PiecewiseFunction> timeProfile;
		private Supplier<PiecewiseFunction> distanceProfile;
		
		public SecondaryAxisData(Supplier<String> toolbarTitle,
				Supplier<String> name,
				Supplier<String> suffix,
				Supplier<PiecewiseFunction> timeProfile,
				Supplier<PiecewiseFunction> distanceProfile) {
			this.toolbarTitle = toolbarTitle;
			this.name = name;
			this.suffix = suffix;
			this.timeProfile = timeProfile;
			this.distanceProfile = distanceProfile;
		}

		public Supplier<String> getToolbarTitle() {
			return toolbarTitle;
		}

		public Supplier<String> getName() {
			return name;
		}

		public Supplier<String> getSuffix() {
			return suffix;
		}

		public Supplier<PiecewiseFunction> getTimeProfile() {
			return timeProfile;
		}
		
		/**
		 * Returns a new supplier, so each get() computes the maximum again from the current
		 * cycle's profile instead of caching it.
		 */
		public Supplier<Double> getTimeProfileMaxValue() {
			return () -> timeProfile.get().maxValue();
		}
		
		public Supplier<Double> getTimeProfileMinValue() {
			return () -> timeProfile.get().minValue();
		}
		
		public Supplier<Double> getDistanceProfileMaxValue() {
			return () -> distanceProfile.get().maxValue();
		}

		public Supplier<Double> getDistanceProfileMinValue() {
			return () -> distanceProfile.get().minValue();
		}
		
		public Supplier<PiecewiseFunction> getDistanceProfile() {
			return distanceProfile;
		}
		
	}

	/**
	 * Marker entry meaning no secondary series. SecondaryAxisData does not override equals, so
	 * comparisons against it are by reference.
	 */
	private SecondaryAxisData noAxisSecondaryAxis;
	private SecondaryAxisData selectedSecondaryAxis;
	/**
	 * Entries in the order the drop-down lists them; the first entry is the default selection.
	 */
	protected List<SecondaryAxisData> secondaryAxisDataset = new ArrayList<>();
	
	/**
	 * Message bus used to subscribe to SHOW_MODEL and SYNC_PLOTS and to hide the part.
	 */
	@Inject
	protected MessageManager messageManager;
	
	/**
	 * Supplies the stats updater; charts, the header canvas and the toolbar state register with it
	 * to be refreshed until they are disposed.
	 */
	@Inject
	protected IViewUpdaterService viewUpdaterService;
	
	/**
	 * Gives the slot-to-text and slot-to-color mappings used to label and color the state regions.
	 */
	@Inject protected IMappings mappings;
	
	
	/**
	 * Entry point after injection. The order matters: the axis list must exist before the toolbar
	 * drop-down reads its first entry, and graphFlowArc must be set before createContents, because
	 * the header suppliers and createPlotsArea read it.
	 */
	@PostConstruct
	private void createComposite(Composite parent, MPart part) {
		this.mPart = part;
		initSecondaryAxisDataset();
		// The handler is kept in a local variable so that the same reference can be passed to
		// unsubscribe in the dispose listener.
		Consumer<Model> showModelHandler = this::onShowModel;
		messageManager.subscribeOnce("SHOW_MODEL", showModelHandler);
		
		// Unchecked cast of the part's object; the rest of the class assumes it is an arc whose
		// source and destination values are a Source and a Destination.
		graphFlowArc = (Graph<FlowNode, FlowArc>.Arc) part.getObject();
		
		// The tab label uses the shortened names, so a 20-character source name shows as its first
		// 15 characters followed by "...".
		mPart.setLabel(getTrimPartName());

		createContents(parent);
		
		Consumer<Boolean> syncHandler = this::onSyncPlots;
		messageManager.subscribe("SYNC_PLOTS", syncHandler, true);
		// The range callback passed here does nothing, so only the shared flag supplier links this
		// chart to synchronization.
		Utils.syncPlots(speedProfileLineChart, messageManager, () -> synchronizePlots, (beginArgument, endArgument) -> {});
		// The sync and show-model subscriptions last only as long as the widgets.
		parent.addDisposeListener(e -> {
			messageManager.unsubscribe(syncHandler);
			messageManager.unsubscribe(showModelHandler);
		});
	}
	
	/**
	 * Short route title "source → destination", with each name shortened by trimText; used as the
	 * part label.
	 */
	private String getTrimPartName() {
		return String.valueOf(trimText(graphFlowArc.getSource().getValue().getName()) + " \u2192 " + trimText(graphFlowArc.getDest().getValue().getName()));
	}
	
	/**
	 * Full, unshortened route title; it is the text of the label next to the equipment picture.
	 */
	private String getTrimName() {
		return graphFlowArc.getSource().getValue().getName() + " \u2192 " + graphFlowArc.getDest().getValue().getName();
	}
	
	/**
	 * Fills the drop-down list with six entries: none, elevation, energy consumption, energy
	 * consumption rate, grade and rimpull. Each profile supplier reads currentHaulageCycleStats
	 * when it is called, not when it is built, so the list can be created before any cycle is
	 * selected.
	 */
	protected void initSecondaryAxisDataset() {
		// The no-axis entry uses empty texts and empty piecewise functions;
		// selectHaulageCycleStats tests for it and never plots it.
		noAxisSecondaryAxis = new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__NO_SECONDARY_AXIS,
				() -> "",
				() -> "",
				() -> new PiecewiseFunction(),
				() -> new PiecewiseFunction()
		);
		// Added first, so getFirst() on the list returns this entry for the default selection and
		// the drop-down's initial title. The entries below decide at call time between fuel and
		// power wording by whether the equipment's power source record is a
		// FuelEnergySourceRecord.
		secondaryAxisDataset.add(noAxisSecondaryAxis);
		
		//Elevation
		secondaryAxisDataset.add(new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__ELEVATION,
				() -> MineTwinMessages.messages().SINGLE_ROUTE__ELEVATION,
				() -> MineTwinMessages.messages().M_SUFFIX,
				() -> currentHaulageCycleStats.elevationProfile(),
				() -> currentHaulageCycleStats.elevationOverDistanceProfile()
		));
		
		//Fuel Consumption
		secondaryAxisDataset.add(new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__FUEL_POWER_CONSUMPTION,
				() -> currentHaulageCycleStats.equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
						e -> e.getPowerSourceRecord() instanceof FuelEnergySourceRecord, true)?
								MineTwinMessages.messages().SINGLE_ROUTE__FUEL_CONSUMPTION: MineTwinMessages.messages().SINGLE_ROUTE__POWER_CONSUMPTION,
				() -> currentHaulageCycleStats.equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
						e -> e.getPowerSourceRecord() instanceof FuelEnergySourceRecord, true)?
								MineTwinMessages.messages().L_SUFFIX: MineTwinMessages.messages().KWH_SUFFIX,
				() -> currentHaulageCycleStats.energyConsumptionProfile(),
				() -> currentHaulageCycleStats.energyConsumptionOverDistanceProfile()
		) {		
			// The top of the energy axis is the power source's energy maximum, not the profile's
			// peak, with 0.0 passed as the default. This keeps the secondary scale tied to the
			// tank or battery size.
			@Override
			public Supplier<Double> getTimeProfileMaxValue() {
				return () -> currentHaulageCycleStats.equipment()
					.calculateIfFeaturePresent(EnergyConsumptionFeature.class, e -> e.getPowerSourceRecord().getEnergyMaxValue(), 0.0);
			}
			
			// Clamps the lower bound to at most zero: a profile minimum of 3.2 gives 0.0, and a
			// minimum of -1.5 stays -1.5. The axis therefore always includes zero.
			@Override
			public Supplier<Double> getTimeProfileMinValue() {
				return () -> Math.min(0.0, super.getTimeProfileMinValue().get());
			}
			
			// Same capacity-based maximum as the time variant, used by the over-distance chart.
			@Override
			public Supplier<Double> getDistanceProfileMaxValue() {
				return () -> currentHaulageCycleStats.equipment()
						.calculateIfFeaturePresent(EnergyConsumptionFeature.class, e -> e.getPowerSourceRecord().getEnergyMaxValue(), 0.0);
			}
			
			// Same at-most-zero clamp as the time variant, applied to the distance profile.
			@Override
			public Supplier<Double> getDistanceProfileMinValue() {
				return () -> Math.min(0.0, super.getDistanceProfileMinValue().get());
			}
		});
		
		//Fuel Consumption Rate
		secondaryAxisDataset.add(new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__FUEL_POWER_CONSUMPTION_RATE,
				() -> currentHaulageCycleStats.equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
						e -> e.getPowerSourceRecord() instanceof FuelEnergySourceRecord, true)?
								MineTwinMessages.messages().SINGLE_ROUTE__FUEL_CONSUMPTION_RATE: MineTwinMessages.messages().SINGLE_ROUTE__POWER_CONSUMPTION_RATE,
				() -> currentHaulageCycleStats.equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
						e -> e.getPowerSourceRecord() instanceof FuelEnergySourceRecord, true)?
								MineTwinMessages.messages().L_PER_HOUR_SUFFIX : MineTwinMessages.messages().KW_SUFFIX,
				() -> currentHaulageCycleStats.energyConsumptionRateProfile(),
				() -> currentHaulageCycleStats.energyConsumptionRateOverDistanceProfile()
		));
		
		//Grade
		secondaryAxisDataset.add(new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__GRADE,
				() -> MineTwinMessages.messages().SINGLE_ROUTE__GRADE,
				() -> MineTwinMessages.messages().PERCENT_SUFFIX,
				() -> currentHaulageCycleStats.gradeProfile().multiply(100),
				() -> currentHaulageCycleStats.gradeOverDistanceProfile().multiply(100)
		));

		//Rimpull Force
		secondaryAxisDataset.add(new SecondaryAxisData(
				() -> MineTwinMessages.messages().SINGLE_ROUTE__RIMPULL_POWER,
				() -> MineTwinMessages.messages().SINGLE_ROUTE__RIMPULL_POWER,
				() -> MineTwinMessages.messages().KH_SUFFIX,
				() -> currentHaulageCycleStats.forceProfile(),
				() -> currentHaulageCycleStats.forceOverDistanceProfile()
		));
		
		// Starts with the no-axis entry, so the first chart shows speed only.
		selectedSecondaryAxis = secondaryAxisDataset.getFirst();
	}

	/**
	 * Runs when another model is shown: hides this part, empties both charts' visual sets and
	 * drops the cycle and route references. The null checks cover a message that arrives before
	 * the charts exist.
	 */
	private void onShowModel(Model model) {
		messageManager.hidePart(mPart);
		if (speedProfileLineChart != null) ((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).clear();
		if (speedOverDistanceChart != null) ((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).clear();
		currentHaulageCycleStats = null;
		graphFlowArc = null;
	}

	/**
	 * Creates an hours-based time chart with guidelines, a visible title and legend items that can
	 * be hidden but not shadowed. It registers the chart for redraws until it is disposed and
	 * records it in charts for sync redraws.
	 */
	protected TimeLineChart createTimeLineChart(Composite parent, String title) {
		TimeLineChart result = Charts.line(parent, ChronoUnit.HOURS);
		result.setLeftMargin(40.0);
		result.setVerticalGuidelineLabelVisible(true);
		result.setVerticalGuidelineValuesVisible(true);
		result.setVerticalGuidelineVisible(true);
		result.setTitle(title);
		result.setTitleVisible(true);
		result.getLegend().setShadowedLegendItemStateEnabled(false);
		result.getLegend().setHiddenLegendItemStateEnabled(true);
		// Caps how far the user can zoom out to one year.
		result.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
		result.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
		// Default y-axis labels; selectHaulageCycleStats replaces this format with speed or
		// dual-unit labels.
		result.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);
		viewUpdaterService.getStatsUpdater().addView(result::redraw, result::isDisposed);
		
		charts.add(result);
		return result;
	}
	
	/**
	 * Same setup as createTimeLineChart for a numeric x axis, without the one-year cap; the
	 * over-distance plot uses it.
	 */
	protected NumericLineChart createNumericLineChart(Composite parent, String title) {
		NumericLineChart result = Charts.lineNumeric(parent);
		result.setLeftMargin(40.0);
		result.setVerticalGuidelineLabelVisible(true);
		result.setVerticalGuidelineValuesVisible(true);
		result.setVerticalGuidelineVisible(true);
		result.setTitle(title);
		result.setTitleVisible(true);
		result.getLegend().setShadowedLegendItemStateEnabled(false);
		result.getLegend().setHiddenLegendItemStateEnabled(true);
		result.getYAxis().setDisplayedRangeMaxValueAutoAdjustmentEnabled(true);
		result.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::kmb);
		viewUpdaterService.getStatsUpdater().addView(result::redraw, result::isDisposed);
		
		charts.add(result);
		return result;
	}

	/**
	 * Builds the toolbar: two check items that behave as a pair of options for time or distance,
	 * previous and next buttons for cycles, and a drop-down for the secondary series. All of them
	 * end by calling selectHaulageCycleStats with the current cycle, so the chart is rebuilt under
	 * the new settings.
	 */
	private void createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		
		speedTimeToolItem = ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("icons/speedProfile.png", this),
				MineTwinMessages.messages().SPEED_OVER_TIME,
				x -> {
					isSpeedOverTime = true;
					selectHaulageCycleStats(currentHaulageCycleStats);
					if (!x)
						speedTimeToolItem.setSelection(true);
					else
						speedDistanceToolItem.setSelection(false);
				},
				true
		);
		speedTimeToolItem.setText(MineTwinMessages.messages().SPEED_OVER_TIME);
		
		speedDistanceToolItem = ToolbarUtils.addCheckItem(toolBar,
				PlatformImages.getImage("icons/distanceMeter.png", this),
				MineTwinMessages.messages().SPEED_OVER_DISTANCE,
				x -> {
					isSpeedOverTime = false;
					selectHaulageCycleStats(currentHaulageCycleStats);
					if (!x)
						speedDistanceToolItem.setSelection(true);
					else
						speedTimeToolItem.setSelection(false);
				},
				false
		);
		speedDistanceToolItem.setText(MineTwinMessages.messages().SPEED_OVER_DISTANCE);
		
		perviousToolItem = ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/prev.png", this),
				MineTwinMessages.messages().PREVIOUS_RUN,
				() -> {
					int index = graphFlowArc.getValue().haulageCycleStats().indexOf(currentHaulageCycleStats);
					if (currentHaulageCycleStats != null && index > 0)
						selectHaulageCycleStats(graphFlowArc.getValue().haulageCycleStats().get(index - 1));
					updateToolBarItemsEnabled();
				}
		);
		perviousToolItem.setText(MineTwinMessages.messages().PREVIOUS_RUN);

		nextToolItem = ToolbarUtils.addCommandItem(toolBar,
				PlatformImages.getImage("icons/next.png", this),
				MineTwinMessages.messages().NEXT_RUN,
				() -> {
					int index = graphFlowArc.getValue().haulageCycleStats().indexOf(currentHaulageCycleStats);
					if (currentHaulageCycleStats != null && index < graphFlowArc.getValue().haulageCycleStats().size() - 1)
						selectHaulageCycleStats(graphFlowArc.getValue().haulageCycleStats().get(index + 1));
					updateToolBarItemsEnabled();
				}
		);
		nextToolItem.setText(MineTwinMessages.messages().NEXT_RUN);
		
		// The values list and the title list are matched by position, and the callback receives
		// the chosen SecondaryAxisData.
		dropDownItem = ToolbarUtils.addDropDownItem(toolBar,								
				secondaryAxisDataset.getFirst().getToolbarTitle().get(),
				secondaryAxisDataset,
				secondaryAxisDataset.stream().map(e -> e.getToolbarTitle().get()).toList(), 
				e -> {
					selectedSecondaryAxis = e;
					dropDownItem.setText(selectedSecondaryAxis.getToolbarTitle().get());
					// The new title can have a different width, so the toolbar is laid out again.
					toolBar.requestLayout();
					selectHaulageCycleStats(currentHaulageCycleStats);
				}
		);
		
		// Refreshes the previous and next buttons on every stats update until the parent is
		// disposed, so their state follows the current cycle list and index.
		viewUpdaterService.getStatsUpdater().addView(() -> updateToolBarItemsEnabled(), parent::isDisposed);
	}
	
	/**
	 * With no cycle selected this does nothing, so the buttons keep their last enabled state;
	 * otherwise each button is enabled only if a neighbour exists in that direction.
	 */
	private void updateToolBarItemsEnabled() {
		if (currentHaulageCycleStats != null) {
			int index = graphFlowArc.getValue().haulageCycleStats().indexOf(currentHaulageCycleStats);
			perviousToolItem.setEnabled(currentHaulageCycleStats!= null && index > 0);
			nextToolItem.setEnabled(currentHaulageCycleStats!= null && index < graphFlowArc.getValue().haulageCycleStats().size() - 1);
		}
	}

	
	/**
	 * One-column layout: the header takes only its hinted height, and the main area takes all
	 * remaining space in both directions.
	 */
	private void createContents(Composite parent) {
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).applyTo(parent);
		
		Composite headerParent = new Composite(parent, SWT.NONE);
		createHeader(headerParent);
		

		Composite mainAreaParent = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true,  true).applyTo(mainAreaParent);
		createMainArea(mainAreaParent);
	}
	
	/**
	 * Header spacing in pixels, scaled by DisplayUtils.getRelativeSize: the gap between columns,
	 * the row step, and an extra gap before each label column.
	 */
	private double PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL = DisplayUtils.getRelativeSize(10);
	private double ROW_VERTICAL_INTERVAL = DisplayUtils.getRelativeSize(20);
	private double EVEN_COLUMN_RIGHT_MARGIN = DisplayUtils.getRelativeSize(20);

	/**
	 * Lays out eight columns in one group shape: label columns and value columns alternate, with
	 * six rows in the first four columns and four in the rest. Each column's x is the previous x
	 * plus the widest text in that column plus the gaps, so widths come from measured text rather
	 * than fixed positions.
	 */
	private void createHeader(Composite parent) {
		animation = new SWT2DAnimationViewImpl(parent);
		
		viewUpdaterService.getStatsUpdater().addView(animation::redraw, animation::isDisposed);

		GroupShape legendShape = new GroupShape();
		legendShape.withFixedScale(1);
		legendShape.withCanvasPoint(() -> new Point(10, 55));
		
		double x = 10;
		double textWidth = 0;
		// Starting one row step above the first row lets every row use the pre-increment y +=
		// step. If both sizes scale to 10 and 20, y starts at -10 and the rows fall at 10, 30, 50
		// and so on.
		double y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		
		//First column (source, destination, etc...)  
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().STATS_SOURCE, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().STATS_DESTINATION, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().STATS_SOURCE_TYPE, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().STATS_DESTINATION_TYPE, false));
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().EQUIPMENT, false));
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().TRANSPORTATION_TYPE, false));
	
		//Second column (the names of the source, destination, etc...)
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL;
		// The column width is reset so this column's widest value is measured on its own. For
		// example, if the widest label was 120 px wide at x = 10 with a 10 px gap, this column
		// starts at x = 140.
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;		
		// Values are shortened by trimText; labels are passed with trim false and stay whole.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> graphFlowArc.getSource().getValue().getName(), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> graphFlowArc.getDest().getValue().getName(), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> getTransportationSourceTypeName((Source) graphFlowArc.getSource().getValue()), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> getTransportationDestinationTypeName((Destination) graphFlowArc.getDest().getValue()), true));
		// The literal description "Direct loading" is swapped for its localized message; any other
		// description is shown as given.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> graphFlowArc.getValue().getEquipmentsDescription()
						.equals("Direct loading") ? MineTwinMessages.messages().DIRECT_LOADING : graphFlowArc.getValue().getEquipmentsDescription(), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> getTransportationType(graphFlowArc), true));
			
		//Third column label names (the meaning of the numerical column statistics)
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL + EVEN_COLUMN_RIGHT_MARGIN;
		// Label columns also add EVEN_COLUMN_RIGHT_MARGIN, which leaves more room after the value
		// column to their left.
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;		
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().TOTAL_MOVED_MASS_T, false));
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().TOTAL_MOVED_VOLUME_M3, false));
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().QUALITY_PERCENT, false));		
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().ASCENT_M, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().DESCENT_M, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().DISTANCE_M, false));
		
		//Fourth column (the numerical statistics)
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL;
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		// The value columns are suppliers evaluated at the model's current time() on each redraw,
		// so the figures change as the simulation runs.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getOutFlowSum(time())), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getOutFlowSumVolume(time())), true));
		textWidth = Math.max(textWidth, 
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().percentTwoDecimals(
								graphFlowArc.getValue().getCummulativeQuality(time())), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getAverageAscentHeight()), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getAverageDescentHeight()), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getAverageTraveledDistamce()), true));	
				
		//Fifth column label names
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL + EVEN_COLUMN_RIGHT_MARGIN;
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().RUNS_COUNT, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().TOTAL_TONNE_KILOMETERS, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().TRAVEL_TIME, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().LEAD_TIME, false));
		
		//Sixth column (the numerical statistics)
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL;
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().noDecimals(graphFlowArc.getValue().getRunsCount()), true));
		// Tonne-kilometres: moved mass times total travelled distance, divided by the model's
		// kmToPx. For example, 1,000 t, 5,000 travelled and kmToPx of 1,000 give 5,000, which is
		// printed in kmb form.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().kmb(graphFlowArc.getValue().getOutFlowSum(time()) * 
								graphFlowArc.getValue().getTotalTraveledDistamce() /
								graphFlowArc.getValue().haulageCycleStats().getFirst().equipment().getModel().kmToPx()), true));
		// Durations are formatted in a single unit based on hours.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Utils.singleUnitDuration(graphFlowArc.getValue().getAverageTraveledTime(),
								ChronoUnit.HOURS), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Utils.singleUnitDuration(graphFlowArc.getValue().getAverageLeadTime(time()),
								ChronoUnit.HOURS), true));
		
		//Seventh column label names
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL + EVEN_COLUMN_RIGHT_MARGIN;
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().AVG_MOVING_SPEED_KM_H, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().AVG_HAULAGE_CYCLE_TIME, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().AVG_MOVING_LOADED_TIME, false));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, () -> MineTwinMessages.messages().AVG_MOVING_EMPTY_TIME, false));
		
		//Eighth column (the numerical statistics)
		x += textWidth + PREV_COL_END_TO_NEXT_COL_START_HOR_INTERVAL;
		textWidth = 0;
		y = DisplayUtils.getRelativeSize(10) - ROW_VERTICAL_INTERVAL;
		// Average speed comes from getAvrSpeed and is printed with two decimals.
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> Formats.getDefaultFormats().twoDecimals(getAvrSpeed(graphFlowArc)), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> getAverageHaulageCycleTime(graphFlowArc), true));
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> getAverageMovingLoadedTime(graphFlowArc), true));	
		textWidth = Math.max(textWidth,
				addText(legendShape, x, y += ROW_VERTICAL_INTERVAL, 
						() -> getAverageMovingEmptyTime(graphFlowArc), true));	

		// The height hint is the legend's bounds plus 100 px, and the width hint is 400 px; the
		// header grabs only horizontal space.
		animation.addShape(legendShape);
		GridDataFactory.fillDefaults().hint(400, (int) legendShape.getBounds().getHeight() + 100).grab(true, false).applyTo(parent);
		parent.requestLayout();
	}
	
	/**
	 * Current model time, reached through the first cycle's equipment; List.getFirst throws
	 * NoSuchElementException if the arc has no cycles.
	 */
	protected double time() {
		return graphFlowArc.getValue().haulageCycleStats().getFirst().equipment().getModel().time();
	}
	
	/**
	 * Scales both the font height and the measured width returned by addText.
	 */
	private double FONT_SIZE_MULTIPLIER = 1.0;
	
	/**
	 * Adds one right-aligned, bottom-aligned black text, anchored at (x, y). The shape re-reads
	 * its supplier on every draw, but the width returned, which sets the next column's x, is
	 * measured once from the text at this moment. Later, longer values therefore do not move the
	 * columns.
	 */
	private double addText(GroupShape groupShape, double x, double y, Supplier<String> text, boolean trim) {
		groupShape.addShape(new TextShape(() -> trim ? trimText(text.get()) : text.get())
			.withPoint(() -> new Point(x, y))
			.withVerticalAlignment(AbstractShape.VerticalAlignment.BOTTOM)
			.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
			.withFontColor(() -> Color.black)
			.withFontSize(DisplayUtils.systemFontHeight(FONT_SIZE_MULTIPLIER)));
		return labelLengthPX(trim ? trimText(text.get()) : text.get()) * FONT_SIZE_MULTIPLIER;
	}

	/**
	 * A shared 1×1 image that exists only to give a GC for measuring text; it is created on the
	 * default display when the class loads.
	 */
	private static final Image DUMMY = new Image(Display.getDefault(), 1, 1);
	/**
	 * Measures the string's pixel width in the GC's default font. A new GC is made and disposed on
	 * every call, so no graphics resource stays open.
	 */
	private int labelLengthPX(String label) {
		GC gc = new GC(DUMMY); 
		int longestLabelLengthPX = gc.textExtent(label).x;
		gc.dispose();
		
		return longestLabelLengthPX;
	}
	
	/**
	 * Strings longer than 18 characters become their first 15 characters plus "...", which is 18
	 * in total. A 19-character name is cut to 18 characters, and an 18-character name is returned
	 * unchanged.
	 */
	private String trimText(String text) {
		if (text.length() > 18) {
			return text.substring(0, 15) + "...";
		}
		else
			return text;
	}
	
	/**
	 * Returns 0 when graphFlowArc is null; otherwise it passes total distance, total time and NaN
	 * to xidz and divides the result by the model's kmhToPxtu. The null test checks the field,
	 * while the data comes from the arc argument.
	 */
	private double getAvrSpeed(Graph<FlowNode, FlowArc>.Arc arc) {
		if (graphFlowArc == null)
			return 0;
	
		return com.quanotec.utils.Utils.xidz(arc.getValue().getTotalTraveledDistamce(), 
				arc.getValue().getTotalTraveledTime(), Double.NaN) / 
						graphFlowArc.getValue().haulageCycleStats().getFirst().equipment().getModel().kmhToPxtu();
	}
	
	/**
	 * Average of the arc's cycle time statistics, formatted in a single unit based on hours; the
	 * two methods below do the same for moving loaded and moving empty times.
	 */
	private String getAverageHaulageCycleTime(Graph<FlowNode, FlowArc>.Arc arc) {
		return Utils.singleUnitDuration(arc.getValue().cycleTimeStatistics().average(), ChronoUnit.HOURS);
	}
	
	private String getAverageMovingLoadedTime(Graph<FlowNode, FlowArc>.Arc arc) {
		return Utils.singleUnitDuration(arc.getValue().movingLoadedTimeStatistics().average(), ChronoUnit.HOURS);
	}
	
	private String getAverageMovingEmptyTime(Graph<FlowNode, FlowArc>.Arc arc) {
		return Utils.singleUnitDuration(arc.getValue().movingEmptyTimeStatistics().average(), ChronoUnit.HOURS);
	}
	
	/**
	 * Maps each equipment on the arc to a mode name, removes duplicates in first-seen order and
	 * joins the rest with "/". Two road trucks and one conveyor give the ROAD and OBJECT_CONVEYOR
	 * messages joined as one string.
	 */
	private String getTransportationType(Graph<FlowNode, FlowArc>.Arc arc) {
		return String.join("/", arc.getValue().getEquipments().stream().map(type -> getTransportationType(type)).distinct().toList());
	}
	
	/**
	 * Looks up the equipment's mode in the model's flow graph and returns the matching localized
	 * name. If graphFlowArc is null or the mode matches none of the six cases, it falls back to
	 * the name of the equipment type enum.
	 */
	protected String getTransportationType(Equipment equipment) {
		if (graphFlowArc != null) {
			Enum<?> mode = graphFlowArc.getValue().haulageCycleStats().getFirst().equipment().getModel().getFlowGraph().getEquipmentMode(equipment);
			if (mode == FlowGraph.EquipmentMode.ROAD)
				return MineTwinMessages.messages().ROAD;
			else if (mode == FlowGraph.EquipmentMode.CONVEYOR)
				return  MineTwinMessages.messages().OBJECT_CONVEYOR;
			else if (mode == FlowGraph.EquipmentMode.CRUSHER)
				return MineTwinMessages.messages().OBJECT_CRUSHER;
			else if (mode == FlowGraph.EquipmentMode.PROCESSING_PLANT)
				return  MineTwinMessages.messages().OBJECT_PROCESSING_PLANT;
			else if (mode == FlowGraph.EquipmentMode.TRAIN)
				return  MineTwinMessages.messages().OBJECT_TRAIN;
			else if (mode == FlowGraph.EquipmentMode.DIRECT_LOADING)
				return  MineTwinMessages.messages().DIRECT_LOADING;
		}
		return equipment.type().name();
	}
	
	/**
	 * ToolBarComposite receives two builders: one for the toolbar and one for the plot area below
	 * it.
	 */
	private void createMainArea(Composite parent) {
		new ToolBarComposite(parent, this::createToolBar, this::createPlotsArea);
	}
	
	/**
	 * Both charts are created on the same parent, and the distance chart starts hidden so only one
	 * is visible. The last cycle in the arc's list is selected first; getLast throws if the list
	 * is empty.
	 */
	private void createPlotsArea(Composite parent) {
		GridLayoutFactory.fillDefaults().numColumns(1).applyTo(parent);
		chartParent = parent;

		speedProfileLineChart = createTimeLineChart(parent, MineTwinMessages.messages().SPEED_TITLE_KMH);
		speedOverDistanceChart = createNumericLineChart(chartParent, MineTwinMessages.messages().SPEED_TITLE_KMH);
		speedOverDistanceChart.setVisibility(false);

		selectHaulageCycleStats(graphFlowArc.getValue().haulageCycleStats().getLast());
	}
	
	/**
	 * Stores the new flag and redraws every chart, so the synchronization supplier is read again
	 * at once.
	 */
	protected void onSyncPlots(boolean sync) {
		synchronizePlots = sync;
		charts.forEach(chart -> chart.redraw());
	}
	
	/**
	 * True when the no-axis entry is selected, compared by reference.
	 */
	private boolean isNoSacondaryAxixSelected() {
		return selectedSecondaryAxis.equals(noAxisSecondaryAxis);
	}
	
	/**
	 * Rebuilds the active chart for the given cycle, which is also stored as the current one. It
	 * empties that chart's visual sets and adds state regions, a dashed preferred-speed step line,
	 * a speed line, and an optional scaled secondary series. With null it only redraws, leaving
	 * the old content in place.
	 */
	private void selectHaulageCycleStats(HaulageCycleStats haulageCycleStats) {
		currentHaulageCycleStats = haulageCycleStats;
		if (currentHaulageCycleStats != null) {

			MobileEquipment equipment = currentHaulageCycleStats.equipment();
			
			if (isSpeedOverTime) {
				speedProfileLineChart.setTitle(equipment.getName() + ": " + 
						MineTwinMessages.messages().SINGLE_ROUTE__SPEED
						+ " "
						+ (isNoSacondaryAxixSelected()? "" : MineTwinMessages.messages().AND + " " + selectedSecondaryAxis.getName().get().toLowerCase() + " ")
						+ MineTwinMessages.messages().SINGLE_ROUTE__OVER_TIME);

				((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).clear();
				
				speedProfileLineChart.setVisibility(true);
				speedOverDistanceChart.setVisibility(false);
				
				// The cast holds because the field is always assigned from createTimeLineChart.
				TimeLineChart speedOverTimeChart = (TimeLineChart)speedProfileLineChart;
				// The wider margin fits the two-part y labels set further down.
				speedOverTimeChart.setLeftMargin(100.0);
				
				Interval interval = currentHaulageCycleStats.interval();
				// Time ticks count from the equipment's date at time 0, in the engine's time unit.
				speedOverTimeChart.getXAxis().setTimeStyle(AxisTimeStyle.getDefault(equipment.timeToDate(0), currentHaulageCycleStats.equipment().engine().timeUnit()));
				// Allows zooming out to 1.2 times the model end time; an end time of 100 allows a
				// span of 120.
				speedOverTimeChart.getXAxis().setDisplayedRangeMaxSize(equipment.getModel().getEndTime() * 1.2);
				// Opens the view on exactly this cycle's interval.
				speedOverTimeChart.getXAxis().setDisplayedRange(interval.min(), interval.max()); 
				
				// Source of the actual and preferred velocity profiles plotted below.
				GraphAgentStatsFeature graphAgentStatsFeature = equipment.getFeature(GraphAgentStatsFeature.class);
				
				// Draws one shaded region per slot of the cycle, colored by the slot mapping at
				// half transparency. Each region has its state text in the middle and its duration
				// on top, in a text color chosen for contrast with the background. DYNAMIC makes
				// the chart re-read the slot supplier on updates.
				RegionVisualSet<ExtendableStatsSlot> slotsVS = new RegionVisualSet<ExtendableStatsSlot>(
						equipment.getName() + "states ",
						() -> currentHaulageCycleStats.slots(),
						s -> s.min(),
						s -> s.max()
				).setLabelText(LabelSide.MIDDLE_CENTER, 
						s -> equipmentSlotsToTexts().apply(s),
						s -> 12.0,
						s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s))
				).setLabelText(LabelSide.TOP_CENTER, 
						s -> Formats.getDefaultFormats().duration(s.length(), ChronoUnit.HOURS),
						s -> 10.0,
						s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s))
				).setBackgroundColor(s -> Colors.addTransparency(equipmentSlotsToColors().apply(s), 0.5))
				.setIncludeWhenCopyingToClipboard(() -> false)
				.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC);
	
				((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).addVisualSet(slotsVS);
				
				// The preferred velocity is multiplied by 0.001 before plotting, so 40,000 is
				// drawn as 40 on the km/h axis. Step interpolation draws it as flat levels.
				LineVisualSet<Pair<Double, Double>> preferredSpeed = VisualSets.line(
						MineTwinMessages.messages().MAX_SPEED_TITLE_KMH,
						() -> graphAgentStatsFeature.getPreferredVelocityProfile()
						.multiply(0.001)
						.plotPoints(interval)
				).setLineColor(ColorScheme.CONTRAST_COLORS.get(0))
						.setInterpolationType(LineVisualSet.InterpolationType.STEP)
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
						.setLineWidth(1)
						.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
						.setLineStyle(LineStyle.DASHED);
				
				// The actual speed uses the same color as the preferred speed, but as a solid line
				// of width 2.
				PolylineVisualSet<Pair<Double, Double>> speedVs = VisualSets.polyline(
						MineTwinMessages.messages().SPEED_TITLE_KMH,
						() -> graphAgentStatsFeature.getVelocityProfile()
								.multiply(0.001)
								.plotPoints(interval)
				)
				.setLineColor(ColorScheme.CONTRAST_COLORS.get(0))
				.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
				.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
				.setLineWidth(2);
				
				((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).addVisualSet(preferredSpeed);
				((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).addVisualSet(speedVs);
				
				// The speed range over this interval is the union of both speed profiles' ranges,
				// scaled the same way as the plotted lines.
				if (!isNoSacondaryAxixSelected()) {
					double maxMainAxisValue = Math.max(graphAgentStatsFeature.getPreferredVelocityProfile().multiply(0.001).subFunction(interval).maxValue(), 
							graphAgentStatsFeature.getVelocityProfile().multiply(0.001).subFunction(interval).maxValue());
							
					double minMainAxisValue = Math.min(graphAgentStatsFeature.getPreferredVelocityProfile().multiply(0.001).subFunction(interval).minValue(), 
							graphAgentStatsFeature.getVelocityProfile().multiply(0.001).subFunction(interval).minValue());
					
					
					// These min and max suppliers may be overridden; the energy entry uses the
					// source capacity as its maximum and clamps its minimum at zero.
					double maxSecondAxisValue = selectedSecondaryAxis.getTimeProfileMaxValue().get();
					double minSecondAxisValue = selectedSecondaryAxis.getTimeProfileMinValue().get();
					
					// Limits the secondary profile to the cycle interval before plotting.
					Supplier<PiecewiseFunction> secondPiecewiseFunctionExtractor = () -> selectedSecondaryAxis.getTimeProfile().get().subFunction(interval);
					
					// Scale and shift the secondary series so it is drawn within the speed axis range
					double axisMultiplier = com.quanotec.utils.Utils.zidz(
									Math.ceil((maxMainAxisValue - minMainAxisValue) / 10) * 10, 
									Math.ceil((maxSecondAxisValue - minSecondAxisValue) / 10) * 10);
					
					// Spans are rounded up to multiples of 10: speeds from 0 to 37 give 40, and a
					// secondary range from -3 to 14 (span 17) gives 20. zidz of these two spans is
					// the multiplier, and the shift (0 - (-3)) × multiplier lines the secondary
					// minimum up with the speed minimum.
					double axisShift = (minMainAxisValue - minSecondAxisValue) * axisMultiplier;
				
					PolylineVisualSet<Pair<Double, Double>> secondVs = VisualSets.polyline(
							selectedSecondaryAxis.name.get() + ", " + selectedSecondaryAxis.suffix.get(),
							() -> secondPiecewiseFunctionExtractor.get()
									.plotPoints(interval)
					)
					.setLineColor(ColorScheme.CONTRAST_COLORS.get(1))
					.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
					.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
					.setLineWidth(2);
					// Multiplier and shift are captured once, so the scaling changes only on the
					// next call to this method, not on dynamic updates.
					secondVs.withValueMultiplier(() -> axisMultiplier);
					secondVs.withValueShift(() -> axisShift);
					
					((LineVisualSetContainer)speedProfileLineChart.getVisualSetContainer()).addVisualSet(secondVs);
					
					// Each tick shows two numbers: the secondary value, obtained by applying zidz
					// with the multiplier to both the tick and the shift, with its suffix,
					// followed by the raw speed with its km/h unit.
					speedOverTimeChart.getYAxis().setLabelsFormat((x) -> 
					{
						return Formats.getDefaultFormats().kmb(com.quanotec.utils.Utils.zidz(x, axisMultiplier) - 
								com.quanotec.utils.Utils.zidz(axisShift, axisMultiplier)) 
								+ " " 
								+ selectedSecondaryAxis.suffix.get() 
								+ "   "
								+ Formats.getDefaultFormats().kmb(x)
								+ " "
								+ MineTwinMessages.messages().SPEED_KM_PER_H;
					});
				} else {
					// Without a secondary series, ticks show only the speed in km/h.
					speedOverTimeChart.getYAxis().setLabelsFormat((x) -> 
					{
						return Formats.getDefaultFormats().kmb(x) + " " + MineTwinMessages.messages().SPEED_KM_PER_H;
					});
				}
			} else {	

				// Distance branch: the title, regions and lines mirror the time branch, but use
				// the cycle's over-distance profiles on the numeric chart.
				speedOverDistanceChart.setTitle(equipment.getName() + ": " 
				+ MineTwinMessages.messages().SINGLE_ROUTE__SPEED
				+ " "
				+ (selectedSecondaryAxis.equals(noAxisSecondaryAxis) ? "" : MineTwinMessages.messages().AND + " " + selectedSecondaryAxis.getName().get().toLowerCase() + " ")
				+ MineTwinMessages.messages().SINGLE_ROUTE__OVER_DISTANCE);
				
				
				((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).clear();
				
				speedProfileLineChart.setVisibility(false);
				speedOverDistanceChart.setVisibility(true);
				
				speedOverDistanceChart.setLeftMargin(100.0);
				// The x axis is in metres, printed without decimals.
				speedOverDistanceChart.getXAxis().setLabelsFormat(x -> Formats.getDefaultFormats().noDecimals(x) + " " + MineTwinMessages.messages().STATS_METERS);
				
				// With no distance slots, nothing is added and the axis range is left as it was,
				// so the chart stays empty after the clear above.
				List<ExtendableStatsSlot> slots = currentHaulageCycleStats.speedOverDistanceSlots();
				if (!slots.isEmpty()) {
					// The plotted span runs from the first slot's start to the last slot's end.
					Interval interval = Interval.of(slots.getFirst().beginTime(), slots.getLast().endTime());
					// Zooming out is capped at the last slot's end, the total distance covered.
					speedOverDistanceChart.getXAxis().setDisplayedRangeMaxSize(slots.getLast().endTime());
					speedOverDistanceChart.getXAxis().setDisplayedRange(
							slots.getFirst().beginTime(), 
							slots.getLast().endTime()
					);
					
					RegionVisualSet<ExtendableStatsSlot> slotsVS = new RegionVisualSet<ExtendableStatsSlot>(
							equipment.getName() + "states ",
							() -> slots,
							s -> s.min(),
							s -> s.max()
					).setLabelText(LabelSide.MIDDLE_CENTER, 
							s -> equipmentSlotsToTexts().apply(s),
							s -> 12.0,
							s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s))
					).setLabelText(LabelSide.TOP_CENTER, 
							s -> Formats.getDefaultFormats().noDecimals(s.length()) + " " + MineTwinMessages.messages().STATS_METERS,
							s -> 10.0,
							s -> Colors.getTextColorForBackground(equipmentSlotsToColors().apply(s))
					).setBackgroundColor(s -> Colors.addTransparency(equipmentSlotsToColors().apply(s), 0.5))
					.setIncludeWhenCopyingToClipboard(() -> false)
					.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC);
		
					((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).addVisualSet(slotsVS);
					
					// Same preferred-speed step line as in the time branch, taken from the cycle's
					// over-distance profile.
					LineVisualSet<Pair<Double, Double>> preferredSpeed = VisualSets.line(
							MineTwinMessages.messages().MAX_SPEED_TITLE_KMH,
							() -> currentHaulageCycleStats.preferredSpeedOverDistanceProfile()
							.multiply(0.001)
							.plotPoints(interval)
					).setLineColor(ColorScheme.CONTRAST_COLORS.get(0))
							.setInterpolationType(LineVisualSet.InterpolationType.STEP)
							.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
							.setLineWidth(1)
							.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
							.setLineStyle(LineStyle.DASHED);
					
					PolylineVisualSet<Pair<Double, Double>> speedVs = VisualSets.polyline(
							MineTwinMessages.messages().SPEED_TITLE_KMH,
							() -> currentHaulageCycleStats.speedOverDistanceProfile()
									.multiply(0.001)
									.plotPoints(interval)
					)
					.setLineColor(ColorScheme.CONTRAST_COLORS.get(0))
					.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
					.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
					.setLineWidth(2);
					
					((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).addVisualSet(preferredSpeed);
					((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).addVisualSet(speedVs);
					
					// Same axis fitting as in the time branch. Here the secondary distance profile
					// is used without subFunction, and only plotPoints receives the interval.
					if (!isNoSacondaryAxixSelected()) {
						double maxMainAxisValue = Math.max(currentHaulageCycleStats.preferredSpeedOverDistanceProfile().multiply(0.001).subFunction(interval).maxValue(), 
								currentHaulageCycleStats.speedOverDistanceProfile().multiply(0.001).subFunction(interval).maxValue());
						
						double minMainAxisValue = Math.min(currentHaulageCycleStats.preferredSpeedOverDistanceProfile().multiply(0.001).subFunction(interval).minValue(), 
								currentHaulageCycleStats.speedOverDistanceProfile().multiply(0.001).subFunction(interval).minValue());
						
						double maxSecondAxisValue = selectedSecondaryAxis.getDistanceProfileMaxValue().get();
						double minSecondAxisValue = selectedSecondaryAxis.getDistanceProfileMinValue().get();
						
						Supplier<PiecewiseFunction> secondPiecewiseFunctionExtractor = () -> selectedSecondaryAxis.getDistanceProfile().get();
						
						// Worked the same way as in the time branch: the rounded spans go to zidz,
						// and the shift aligns the two minimum values.
						double axisMultiplier = com.quanotec.utils.Utils.zidz(
										Math.ceil((maxMainAxisValue - minMainAxisValue) / 10) * 10, 
										Math.ceil((maxSecondAxisValue - minSecondAxisValue) / 10) * 10);
						
						double axisShift = (minMainAxisValue - minSecondAxisValue) * axisMultiplier;
					
						PolylineVisualSet<Pair<Double, Double>> secondVs = VisualSets.polyline(
								selectedSecondaryAxis.name.get() + ", " + selectedSecondaryAxis.suffix.get(),
								() -> secondPiecewiseFunctionExtractor.get().plotPoints(interval)
						)
						.setLineColor(ColorScheme.CONTRAST_COLORS.get(1))
						.setUpdatePolicy(VisualSet.UpdatePolicy.DYNAMIC)
						.setClipboardText(Formats.getDefaultFormats()::preciseNumberFormat)
						.setLineWidth(2);
						secondVs.withValueMultiplier(() -> axisMultiplier);
						secondVs.withValueShift(() -> axisShift);
						
						((LineVisualSetContainer)speedOverDistanceChart.getVisualSetContainer()).addVisualSet(secondVs);
						
						// Dual labels as in the time branch, using the multiplier and shift
						// computed for the distance profiles.
						speedOverDistanceChart.getYAxis().setLabelsFormat(x -> 
						{
							return Formats.getDefaultFormats().kmb(com.quanotec.utils.Utils.zidz(x, axisMultiplier) - 
									com.quanotec.utils.Utils.zidz(axisShift, axisMultiplier)) 
									+ " " 
									+ selectedSecondaryAxis.suffix.get() 
									+ "   "
									+ Formats.getDefaultFormats().kmb(x)
									+ " "
									+ MineTwinMessages.messages().SPEED_KM_PER_H;
						});
					} else {
						speedOverDistanceChart.getYAxis().setLabelsFormat((x) -> 
						{
							return Formats.getDefaultFormats().kmb(x) + " " + MineTwinMessages.messages().SPEED_KM_PER_H;
						});
					}
				}
			}

			// Both charts get the same top-right hint; it is empty when detailed statistics are on
			// and asks the user to turn them on otherwise.
			speedProfileLineChart.addTextLabel(LabelSide.TOP_RIGHT, getModel().detailedStatisticsEnabled() ? "" : MineTwinMessages.messages().TURN_ON_DETAILED_STAT_INFO ); 
			speedOverDistanceChart.addTextLabel(LabelSide.TOP_RIGHT, getModel().detailedStatisticsEnabled() ? "" : MineTwinMessages.messages().TURN_ON_DETAILED_STAT_INFO); 
			
			// The picture follows the selected cycle's equipment, so it changes when stepping
			// between cycles driven by different equipment.
			addEquipmentShape(equipment);
		}
		
		// These redraws also run when the argument is null, so they refresh whatever content is
		// already there.
		animation.redraw();
		
		speedProfileLineChart.redraw();
		speedOverDistanceChart.redraw();
	}
	
	/**
	 * Replaces the previous group rather than adding to it, so the canvas never shows two
	 * pictures. The group holds the subclass picture and the full route name at (13, 0), drawn at
	 * fixed scale 3 at canvas point (40, 30).
	 */
	private void addEquipmentShape(Equipment equipment) {
			if (equipmentGroup != null)
				animation.removeShape(equipmentGroup);
			equipmentGroup = new GroupShape();			
			equipmentGroup.addShape(getEquipmentImage(equipment));
			equipmentGroup.addShape(new TextShape(()-> getTrimName())
					.withPoint(() -> new Point(13, 0))
					.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
					.withFontColor(() -> Color.black)
					.withFontSize(6)
					);
			equipmentGroup.withFixedScale(3);
			equipmentGroup.withCanvasPoint(() -> (new Point(40, 30)));
			
			animation.addShape(equipmentGroup);
	}
	
	/**
	 * Slot labels come from the injected mappings, and are read again each time a region label is
	 * drawn.
	 */
	private Mapping<Slot, String> equipmentSlotsToTexts() {
		return mappings.slotsToTexts();
	}
	
	private Mapping<Slot, Color> equipmentSlotsToColors() {
		return mappings.slotsToColors();
	}

	/**
	 * Subclass hook that returns the picture for the equipment; getImageIcon can build one from an
	 * image path.
	 */
	protected abstract GroupShape getEquipmentImage(Equipment equipment);

	/**
	 * Subclass hook for the header's source type text; the caller casts the arc's source value to
	 * Source first.
	 */
	protected abstract String getTransportationSourceTypeName(Source source);

	/**
	 * Subclass hook for the header's destination type text; the caller casts the arc's destination
	 * value to Destination first.
	 */
	protected abstract String getTransportationDestinationTypeName(Destination destination);

	/**
	 * Groups the image at (0, 0) with a 30 by 30 rectangle whose corner is at (-15, -15), which
	 * centres the rectangle on the origin. The image is loaded relative to the animation's parent.
	 */
	protected GroupShape getImageIcon(String path) {
		return new GroupShape().withShape(new ImageShape(
				() -> true, 
				() -> new Point(0, 0), 
				() -> PlatformImages.getImage(path, animation.getParent()), 
				() -> true)
		).withShape(new RectangleShape(
				() -> true, 
				() -> new Point(-15, -15), 
				() -> 30.0, 
				() -> 30.0, 
				() -> 0.5, 
				() -> null, 
				() -> null
		));
	}

	/**
	 * The model is reached through the first cycle's equipment, so, like time(), this requires at
	 * least one cycle on the arc.
	 */
	protected Model getModel() {
		return graphFlowArc.getValue().haulageCycleStats().getFirst().equipment().getModel();
	}
}
