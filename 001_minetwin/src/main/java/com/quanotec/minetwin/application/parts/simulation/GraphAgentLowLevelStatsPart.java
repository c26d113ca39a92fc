/*
 * Table view listing every low-level stats record of graph agents in the currently shown model,
 * one row per record. Setup runs once after injection: it builds a virtual table with fixed
 * columns, lets the subclass add more, then registers a refresh with the default view updater and
 * a subscription to the SHOW_MODEL message. Both paths rebuild rows from the model field, which
 * stays null until the first message, so the table starts empty. Subclasses choose which agents to
 * read, the extra columns and the object type label.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.Model;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelRecord;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelStatsFeature;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public abstract class GraphAgentLowLevelStatsPart<N extends AgentGraphNode, A extends AgentGraphArc, E extends GraphAgentEquipment<?, ?>, M extends Model> {

    private EditableTable<GraphAgentLowLevelRecord<N, A, E>> tableView;

    private M model;

    @Inject
    private MessageManager messageManager;

    @Inject private IViewUpdaterService viewUpdaterService;

    @PostConstruct
    public void createComposite(Composite parent) {
        tableView = Tables.editable(Collections.emptyList())
                .parent(parent)
                .virtual()
                .create();
        tableView.column(GraphAgentLowLevelRecord::getTime)
                .name(MineTwinMessages.messages().TIME)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        // Yields null before a model is shown, since the engine that converts simulation time to a
        // date comes from the model.
        tableView.column(r -> model == null? null : model.engine().timeToDate(r.getTime()))
                .name(MineTwinMessages.messages().DATE)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
        // Agent, state, position and point columns show the toString of the returned value.
        tableView.column(Utils.compose(GraphAgentLowLevelRecord::getAgent, Equipment::toString))
                .name(getObjectTypeName())
                .width(100);
        tableView.column(GraphAgentLowLevelRecord::getFeature)
                .name(MineTwinMessages.messages().STATS_FEATURE)
                .width(120);
        tableView.column(Utils.compose(GraphAgentLowLevelRecord::getState, Object::toString))
                .name(MineTwinMessages.messages().STATE)
                .width(150);
        tableView.column(Utils.compose(GraphAgentLowLevelRecord::getPosition, Object::toString))
                .name(MineTwinMessages.messages().POSITION)
                .width(100);
        tableView.column(Utils.compose(GraphAgentLowLevelRecord::getPoint, Object::toString))
                .name(MineTwinMessages.messages().POINT)
                .width(100);
        tableView.column(GraphAgentLowLevelRecord::getTotalDistanceTraveled)
                .name(MineTwinMessages.messages().STATS_DISTANCE_TRAVELED_METERS)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        tableView.column(GraphAgentLowLevelRecord::getTimeSincePreviousRecord)
                .name(MineTwinMessages.messages().STATS_TIME_DELTA_MINUTES)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        tableView.column(GraphAgentLowLevelRecord::getDistanceTraveledSincePreviousRecord)
                .name(MineTwinMessages.messages().STATS_DISTANCE_TRAVELED_DELTA_METERS)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        // Runs after the built-in columns exist, so subclass columns are added after them.
        modifyTableView(tableView);
        // The first lambda recomputes rows from the current model each time the updater calls it;
        // the second reports whether the parent composite is disposed.
        viewUpdaterService.getDefaultUpdater().addView(() -> tableView.setData(getAgentLowLevelRecords()), () -> parent.isDisposed());
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    private void onShowModel(M model) {
        // The field must be set before the reload, because getAgentLowLevelRecords reads the field
        // rather than this argument.
        this.model = model;
        tableView.setData(getAgentLowLevelRecords());
    }

    private List<GraphAgentLowLevelRecord<N, A, E>> getAgentLowLevelRecords() {
        // Agents without the low-level feature are skipped; records of the rest are concatenated
        // agent by agent, keeping each agent's own record order. No model yields an empty list.
        return model != null ? Utils.toList(
                getAgents(model)
                        .stream()
                        .filter(t -> t.hasFeature(GraphAgentLowLevelStatsFeature.class))
                        .flatMap(t -> t.getFeature(GraphAgentLowLevelStatsFeature.class).getRecords().stream())
        ) : Collections.emptyList();
    }

    public abstract List<E> getAgents(M model);

    /**
     * Called once during setup, after the fixed columns are in place.
     */
    public abstract void modifyTableView(EditableTable<GraphAgentLowLevelRecord<N, A, E>> tableView);

    public abstract String getObjectTypeName();

}
