/*
 * Shows a table of model elements above a time Gantt chart in a vertical split, where the chart
 * draws one visual set for each checked table row. Subclasses say which elements a model yields,
 * which table columns exist and how each element becomes a Gantt visual set. A "SHOW_MODEL"
 * message reloads the table and checks every row. Each change of the checked rows rebuilds the
 * chart's visual set container. The default view updater then refreshes both the table and the
 * chart.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.charts.TimeGanttChart;
import com.quanotec.charts.swt.Charts;
import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.ui.views.ColumnViewAdapter;
import com.quanotec.desktop.ui.views.VerticalSashForm;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.Model;
import com.quanotec.utils.Utils;
import com.quanotec.viewupdater.service.IViewUpdaterService;
import com.quanotec.visualsets.GanttVisualSet;
import com.quanotec.visualsets.VisualSet;
import com.quanotec.visualsets.containers.GanttVisualSetContainer;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public abstract class TableWithGanttChartStatsPart <E, M extends Model> {
    private EditableTable<E> tableView;
    private TimeGanttChart ganttChart;
    private GanttVisualSetContainer ganttVisualSetContainer;

    @Inject
    protected MessageManager messageManager;
    @Inject
    private IViewUpdaterService viewUpdaterService;

    @PostConstruct
    protected void createComposite(Composite parent) {
        // The sash form receives the table builder first and the chart builder second, and these
        // fill tableView, ganttChart and ganttVisualSetContainer.
        new VerticalSashForm(parent, this::createTableView, this::createGanttChart);
        // The subscription is made after the sash form is built, because onShowModel uses both
        // tableView and ganttChart.
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    protected abstract List<E> getElements(M model);
    protected abstract GanttVisualSet<?> createGanttVisualSet(E element);
    protected abstract void addTableViewColumns(EditableTable<E> table);

    protected void onTableContextMenu(ColumnViewAdapter.ContextMenuArgs<E> e) {
    }

    protected void onShowModel(M m) {
        // A null model clears the table instead of calling getElements, so subclasses never
        // receive null.
        this.tableView.setData(m != null ? getElements(m) : Collections.emptyList());
        ganttChart.getXAxis().setDisplayedRangeMaxSize(1, ChronoUnit.YEARS);
        // All rows start checked after each model load.
        tableView.checkAllItems(true);
    }

    protected void createTableView(Composite parent) {
        tableView = (EditableTable<E>) Tables.editable(Collections.<E>emptyList())
                .parent(parent)
                .syncUpdate()
                .virtual()
                .create();
        addTableViewColumns(tableView);
        // Checking or unchecking rows goes to onCheckedElementsChanged, which is the only place
        // that fills the Gantt container.
        tableView.addCheckedItemsChangedHandler(this::onCheckedElementsChanged);
        tableView.addContextMenuHandler(this::onTableContextMenu);
        tableView.setQuickFilterAllowed(true);
        viewUpdaterService.getDefaultUpdater().addView(tableView);
    }

    protected void onCheckedElementsChanged(List<E> elements) {
        // Visual sets are rebuilt from scratch on every change. For example, checking a third row
        // yields three new sets, and the first two are recreated.
        ganttVisualSetContainer.clear();
        // The policy is set before adding so the new sets take APPEND_ONLY as their default.
        ganttVisualSetContainer.setDefaultUpdatePolicy(VisualSet.UpdatePolicy.APPEND_ONLY);
        ganttVisualSetContainer.addVisualSets(Utils.toList(
                elements.stream().map(this::createGanttVisualSet)
        ));
    }

    private void createGanttChart(Composite parent) {
        // The chart's time unit is minutes. onShowModel later caps the displayed range at one
        // year.
        this.ganttChart = Charts.gantt(parent, ChronoUnit.MINUTES);
        this.ganttVisualSetContainer = new GanttVisualSetContainer();
        ganttChart.setVisualSetContainer(ganttVisualSetContainer);
        ganttChart.setVerticalGuidelineLabelVisible(true);
        ganttChart.setVerticalGuidelineValuesVisible(true);
        ganttChart.setVerticalGuidelineVisible(true);
        // The chart is redrawn on each default update. The parent's isDisposed check is passed
        // alongside the redraw.
        viewUpdaterService.getDefaultUpdater().addView(() -> ganttChart.redraw(), parent::isDisposed);
    }
}
