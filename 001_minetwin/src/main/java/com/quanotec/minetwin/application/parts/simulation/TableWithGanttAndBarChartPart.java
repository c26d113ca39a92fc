/*
 * Base for a stats part with a checkbox table of elements on top and a lower pane showing a bar
 * chart, a Gantt chart, a detailed table or optional extra modes, chosen with a radio toolbar. On
 * "SHOW_MODEL", onShowModel stores the model, fills the table and checks every row. Changes to the
 * checked rows rebuild the Gantt sets, one or more per element, and a single bar set. Subclasses
 * supply the elements, columns, visual sets and detailed rows. createComposite builds
 * mainTableView and additionalViews before the toolbar composite, because the toolbar and the
 * lower sash read them.
 */
package com.quanotec.minetwin.application.parts.simulation;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.charts.BarChart;
import com.quanotec.charts.Chart;
import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.axes.AbstractAxis;
import com.quanotec.charts.axes.ISetTimeDisplayedRangePropertyOwner;
import com.quanotec.charts.axes.ITimeStylePropertyOwner;
import com.quanotec.charts.axes.ticks.AxisTimeStyle;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.ui.views.HorizontalSashForm;
import com.quanotec.desktop.ui.views.ToolBarComposite;
import com.quanotec.desktop.ui.views.VerticalSashForm;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.BarVisualSet;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.BarVisualSetContainer;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;
import com.quanotec.visualsets.utils.LabelSide;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * 
 * @param <E> Тип элементов основной таблицы
 * @param <S> Тип класса для таблицы Detailed Table View
 * @param <M> Тип класса модели 
 */
public abstract class TableWithGanttAndBarChartPart<E, S, M extends Model> {
	protected M model;

	protected EditableTable<S> detailedTableView;
	protected TimeGanttChart ganttChart;
	protected BarChart barChart;
	protected VerticalSashForm verticalSashForm;
	protected HorizontalSashForm horizontalSashForm;

	/**
	 * creation builds the view into the given composite. text and image label its radio item on
	 * the toolbar.
	 */
	public record AdditionalView(Consumer<Composite> creation, String text, Image image) {
	};

	/**
	 * Replaced by the table's checked-items handler and reused on "UPDATE_STATS_WINDOW" to rebuild
	 * the charts.
	 */
	protected List<E> checkedElements = new ArrayList<>();
	/**
	 * Set by "SYNC_PLOTS" and read lazily through a supplier in Utils.syncPlots, so a later toggle
	 * needs no re-registration.
	 */
	protected boolean synchronizePlots = false;
	protected EditableTable<E> tableView;
	protected AdditionalView mainTableView;
	protected List<AdditionalView> additionalViews = new ArrayList<>();
	/**
	 * createGanttChart adds the Gantt chart here. The bar chart is not added, so axis setup and
	 * plot sync skip it.
	 */
	protected List<Chart<?, ?>> charts = new ArrayList<>();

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

	@PostConstruct
	protected void createComposite(Composite parent) {
		// Not part of additionalViews. It is the toolbar's initial selection and the value that
		// collapses the lower pane in onChartDisplayModeChanged.
		mainTableView = new AdditionalView(this::createTableView, messages().TOOL_BAT_TABLE,
				PlatformImages.getImage("icons/table.png", this));
		initAdditionalViews();
		new ToolBarComposite(parent, this::createTopToolBar, this::createContents);
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
		messageManager.subscribe("SYNC_PLOTS", (sync) -> onSyncPlots((Boolean) sync), true);
		// Refreshes the table content and then rebuilds the chart sets from the last checked
		// elements.
		messageManager.subscribe("UPDATE_STATS_WINDOW", x -> {
			tableView.updateContent();
			onCheckedElementsChanged(checkedElements);
		}, true);
		// Only charts already in the list at this point get synced, and period changes from sync
		// go to onGanttChartPeriodChanged.
		charts.forEach(chart -> Utils.syncPlots(chart, messageManager, () -> synchronizePlots,
				(beginArgument, endArgument) -> onGanttChartPeriodChanged(beginArgument, endArgument)));
	}

	/**
	 * The order matters: the position in this list is the pane index in the lower sash and the
	 * weight slot in onChartDisplayModeChanged. The order is bar, Gantt, detailed table, then
	 * optional modes 1–3 when enabled.
	 */
	protected void initAdditionalViews() {
		additionalViews.add(new AdditionalView(this::createBarChart, messages().TOOL_BAT_BAR,
				PlatformImages.getImage("icons/barChart.png", this)));
		additionalViews.add(new AdditionalView(this::createGanttChart, messages().TOOL_BAT_GANNT,
				PlatformImages.getImage("icons/ganttChart.png", this)));
		additionalViews.add(new AdditionalView(this::createDetailedTable, messages().TOOL_BAT_DETAILED_TABLE,
				PlatformImages.getImage("icons/detailed_table.png", this)));
		if (showAdditionalMode())
			additionalViews.add(new AdditionalView(this::createAdditionalModeView, getAdditionalModeText(),
					getAdditionalModeImage()));
		if (showAdditionalMode2())
			additionalViews.add(new AdditionalView(this::createAdditionalMode2View, getAdditionalMode2Text(),
					getAdditionalMode2Image()));
		if (showAdditionalMode3())
			additionalViews.add(new AdditionalView(this::createAdditionalMode3View, getAdditionalMode3Text(),
					getAdditionalMode3Image()));
	}

	protected void onSyncPlots(boolean sync) {
		this.synchronizePlots = sync;
		charts.forEach(chart -> chart.redraw());
	}

	protected abstract List<E> getElements(M model);

	protected abstract List<GanttVisualSet<?>> createGanttVisualSets(E element);

	protected abstract BarVisualSet<?, ?> createBarVisualSet(List<E> elements);

	protected abstract void addDetailedTableViewColumns(EditableTable<S> tableView);

	protected abstract List<S> getChartTableContents(List<E> elements);

	protected abstract void addTableViewColumns(EditableTable<E> tableView);

	/**
	 * Empty hook. It is called when the Gantt displayed range changes, by plot sync, and after the
	 * checked rows rebuild the Gantt sets.
	 */
	protected void onGanttChartPeriodChanged(double beginTime, double endTime) {
	};

	protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<E> context) {
	};

	protected void onShowModel(M model) {
		this.model = model;
		tableView.setData(model != null ? getElements(model) : Collections.emptyList());
		if (ganttChart != null) {
			// Sets the maximum displayed range to one year on every model change, before
			// chartsAxisParams may replace it from the model end time.
			ganttChart.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
			if (model != null) {
				// In limited statistics mode a top-right label shows the message formatted with
				// 100. Otherwise the label is removed.
				if (!model.detailedStatisticsEnabled())
					ganttChart.addTextLabel(LabelSide.TOP_RIGHT,
							String.format(messages().GANTT_CHART_LIMITED_STATS_MODE, 100), 10);
				else
					ganttChart.removeTextLabel(LabelSide.TOP_RIGHT);
				ganttChart.redraw();
			}
		}
		// Checks every row, so all elements start selected for the charts.
		tableView.checkAllItems(true);
		if (detailedTableView != null) {
			// The detailed table gets rows built from all model elements, not only the checked
			// ones.
			detailedTableView
					.setData(getChartTableContents(model != null ? getElements(model) : Collections.emptyList()));
		}
		chartsAxisParams();
	}

	/**
	 * Does nothing without a model. For example, an end time of 500 gives a maximum displayed
	 * range of 600.
	 */
	protected void chartsAxisParams() {

		if (model != null)
			charts.forEach(chart -> {
				AbstractAxis xAxis;
				// The same axis is tested against both interfaces separately, so an axis
				// implementing both gets the time style and the range limit.
				if ((xAxis = chart.getXAxis()) instanceof ITimeStylePropertyOwner) {
					ITimeStylePropertyOwner timeStylePropertyOwner = (ITimeStylePropertyOwner) xAxis;
					timeStylePropertyOwner
							.setTimeStyle(AxisTimeStyle.getDefault(model.timeToDate(0), model.engine().timeUnit()));
				}
				AbstractAxis displayedRangeAxis;
				if ((displayedRangeAxis = chart.getXAxis()) instanceof ISetTimeDisplayedRangePropertyOwner) {
					ISetTimeDisplayedRangePropertyOwner setTimeDisplayedRangePropertyOwner = (ISetTimeDisplayedRangePropertyOwner) displayedRangeAxis;
					setTimeDisplayedRangePropertyOwner.setDisplayedRangeMaxSize(model.getEndTime() * 1.2);
				}

			});
	}

	public M getModel() {
		return this.model;
	}

	protected void createContents(Composite parent) {
		verticalSashForm = new VerticalSashForm(parent, this::createTableView, this::createChartsSashForm);
		// Weights 500/0 hide the lower pane until a chart mode is chosen.
		verticalSashForm.setWeights(500, 0);
		onChartDisplayModeChanged(mainTableView);
	}

	protected void createTopToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent,  SWT.HORIZONTAL);
		// Items, images and texts are three lists in the same index order, all taken from
		// getToolBarAdditionalViews. mainTableView is passed as the initial selection.
		ToolbarUtils.addRadioItems(toolBar, getToolBarAdditionalViews(), getToolBarAdditionalViews().stream().map(v -> v.image).toList(), getToolBarAdditionalViews().stream().map(v -> v.text).toList(), mainTableView,
				this::onChartDisplayModeChanged, true);
	}

	protected List<AdditionalView> getToolBarAdditionalViews() {
		return additionalViews;
	}

	/**
	 * Precondition: any view other than mainTableView must be in additionalViews, or indexOf gives
	 * -1. With the three default views, choosing Gantt (index 1) gives weights [0, 1000, 0], so
	 * only its pane shows. A forced stats update then fills the newly shown view.
	 */
	protected void onChartDisplayModeChanged(AdditionalView additionalView) {
		if (additionalView.equals(mainTableView)) {
			verticalSashForm.setWeights(500, 0);
		} else {
			verticalSashForm.setWeights(500, 500);
			int[] horizontalSashWeight = new int[additionalViews.size()];
			horizontalSashWeight[additionalViews.indexOf(additionalView)] = 1000;
			horizontalSashForm.setWeights(horizontalSashWeight);
			viewUpdaterService.getStatsUpdater().update(true);
		}
	}

	protected void createTableView(Composite parent) {
		// The checkbox flag enables the checked-items handler that drives both charts. The table
		// is registered with the stats updater for refreshes.
		tableView = Tables.editable(Collections.emptyList()).parent(parent).checkbox().syncUpdate().create();
		addTableViewColumns(tableView);
		tableView.addCheckedItemsChangedHandler(this::onCheckedElementsChanged);
		tableView.addContextMenuHandler(this::onTableContextMenu);
		tableView.setQuickFilterAllowed(true);
		viewUpdaterService.getStatsUpdater().addView(tableView);
	}

	/**
	 * Rebuilds the Gantt chart as the selected-window set plus each checked element's sets, then
	 * reports the current displayed range to the period hook. The bar chart is cleared and given
	 * one set built from all checked elements.
	 */
	protected void onCheckedElementsChanged(List<E> checkedElements) {
		this.checkedElements = checkedElements;
		clearGanttVisualSets();
		createGeneralGanttVisualSets();
		if (ganttChart != null) {
			ganttChart.getVisualSetContainer()
					.addVisualSets(checkedElements.stream().flatMap(e -> createGanttVisualSets(e).stream()).toList());
			onGanttChartPeriodChanged(ganttChart.getXAxis().getDisplayedRange().first,
					ganttChart.getXAxis().getDisplayedRange().second);
		}
		if (barChart != null) {
			barChart.getVisualSetContainer().clear();
			barChart.getVisualSetContainer().addVisualSet(createBarVisualSet(checkedElements));
		}
	}

	protected void clearGanttVisualSets() {
		if (ganttChart != null)
			ganttChart.getVisualSetContainer().clear();
	}

	/**
	 * The selected-window set is added only when a model exists and appState has both window
	 * bounds. Otherwise the chart stays empty here.
	 */
	protected void createGeneralGanttVisualSets() {
		if (ganttChart != null) {
			ganttChart.getVisualSetContainer().clear();
			if (model == null || (appState.getSelectedBeginTimeWindow() == null
					|| appState.getSelectedEndTimeWindow() == null))
				return;
			ganttChart.getVisualSetContainer()
					.addVisualSet(Utils.createSelectedWindowVisualSet(model, appState));
		}
	}

	protected void createChartsSashForm(Composite parent) {
		horizontalSashForm = new HorizontalSashForm(parent,
				additionalViews.stream().map(v -> v.creation).toList());
	}

	protected void createGanttChart(Composite parent) {
		// The axis unit is hours. With APPEND_ONLY as the default update policy, sets added later
		// get that policy unless given another. Redraws run on the default updater, not the stats
		// updater.
		ganttChart = Charts.gantt(parent, ChronoUnit.HOURS);
		charts.add(ganttChart);
		ganttChart.getVisualSetContainer()
				.setDefaultUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
		ganttChart.setVerticalGuidelineLabelVisible(true);
		ganttChart.setVerticalGuidelineValuesVisible(true);
		ganttChart.setVerticalGuidelineVisible(true);
		ganttChart.setLeftMargin(100.0);
		ganttChart.getXAxis().addDisplayedRangeChangeHandler((s, e) -> onGanttChartPeriodChanged(s, e));
		viewUpdaterService.getDefaultUpdater().addView(() -> {
			ganttChart.redraw();
		}, parent::isDisposed);
	}

	protected void createBarChart(Composite parent) {
		barChart = Charts.bar(parent);
		barChart.setVerticalGuidelineLabelVisible(true);
		barChart.setVerticalGuidelineValuesVisible(true);
		barChart.setVerticalGuidelineVisible(true);
		// The y axis is labelled in percent with a maximum of 1.0, so bar values are fractions
		// where 1.0 is 100%.
		barChart.getYAxis().setLabelsFormat(Formats.getDefaultFormats()::percent);
		barChart.setLeftMargin(15.0);
		barChart.getYAxis().setMaxValue(1.0);
		barChart.getLegend().setVisible(true);
		barChart.getLegend().setShadowedLegendItemStateEnabled(false);
		barChart.getLegend().setHiddenLegendItemStateEnabled(true);
		barChart.getLegend().setLegendValuesFormat(Formats.getDefaultFormats()::percentTwoDecimals);
		viewUpdaterService.getStatsUpdater().addView(() -> {
			barChart.redraw();
		}, parent::isDisposed);
	}

	protected void createDetailedTable(Composite parent) {
		detailedTableView = Tables.editable(Collections.emptyList()).parent(parent).virtual().create();
		addDetailedTableViewColumns(detailedTableView);
		detailedTableView.setQuickFilterAllowed(true);

		// On each stats update the rows are rebuilt from all model elements, guarded by
		// Utils.isVisible(parent) and the parent's disposed check.
		viewUpdaterService.getStatsUpdater().addView(
				() -> detailedTableView
						.setData(getChartTableContents(model != null ? getElements(model) : Collections.emptyList())),
				() -> Utils.isVisible(parent), parent::isDisposed);
	}

	/**
	 * The three optional modes are off by default. To enable one, a subclass overrides its show
	 * method, text, image and view creation method, all read once in initAdditionalViews.
	 */
	protected String getAdditionalModeText() {
		return null;
	}

	protected Image getAdditionalModeImage() {
		return null;
	}

	protected boolean showAdditionalMode() {
		return false;
	}

	protected void createAdditionalModeView(Composite parent) {

	}

	protected String getAdditionalMode2Text() {
		return null;
	}

	protected Image getAdditionalMode2Image() {
		return null;
	}

	protected boolean showAdditionalMode3() {
		return false;
	}

	protected String getAdditionalMode3Text() {
		return null;
	}

	protected Image getAdditionalMode3Image() {
		return null;
	}

	protected boolean showAdditionalMode2() {
		return false;
	}

	protected void createAdditionalMode2View(Composite parent) {

	}

	protected void createAdditionalMode3View(Composite parent) {

	}
}
