/*
 * Lists the dispatch tasks of the current model in a read-only table. Columns are derived from
 * each task's type and prerequisites. The status text, progress and color come from the injected
 * mappings. The table is reloaded both on "SHOW_MODEL" messages and on every default view update,
 * which re-reads the task list from the stored model. For tasks tied to a mining front, a context
 * menu sends "SHOW_ON_MAP" with that front.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MenuUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.tasks.ActiveMiningFrontFeatureTask;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.IMiningFrontTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;

public class TasksPart {

    @Inject
    protected MessageManager messageManager;
    @Inject
    protected IViewUpdaterService viewUpdaterService;
    @Inject
    protected IMappings mappings;

    protected Table<Task> tableView;
    protected Model model;

    @PostConstruct
    public void createComposite(Composite parent) {
        tableView = (Table<Task>) Tables.readonly(Collections.<Task>emptyList())
                .parent(parent)
                .create();
        tableView.column(t -> "" + t.getId())
                .name(MineTwinMessages.messages().TASKS_PART__ID)
                .width(40);
        tableView.column(t -> t.getBasicTypeName())
                .name(MineTwinMessages.messages().TASKS_PART__TYPE)
                .width(120);
        tableView.column(t -> t.currentState())
                .name(MineTwinMessages.messages().TASKS_PART__STATE)
                .width(90);
        // Only EquipmentTask rows show equipment. Every other task gets an empty cell.
        tableView.column(t -> t instanceof EquipmentTask et ? et.equipment().getName() : "")
                .name(MineTwinMessages.messages().TASKS_PART__EQUIPMENT)
                .width(120);
        // getWorkingPlace is evaluated twice per cell, once for the null test and once for the
        // name.
        tableView.column(t -> getWorkingPlace(t) != null? getWorkingPlace(t).getName() : "")
                .name(MineTwinMessages.messages().TASKS_PART__WORKING_PLACE)
                .width(90);
        // The block state is shown only when getMiningFront finds a front, which is narrower than
        // getWorkingPlace.
        tableView.column(t -> getMiningFront(t) != null ? getMiningFrontState(getMiningFront(t)) : "")
                .name(MineTwinMessages.messages().TASKS_PART__BLOCK_STATE)
                .width(80);
        // Each prerequisite is shown as its task id plus the first character of its required
        // state's text. For example, task 12 requiring a state whose text starts with "D" gives
        // "12 D".
        tableView.column(t -> t.getPrerequisites().stream().map(p -> p.prerequisiteTask().getId() + " " + p.state().toString().substring(0,1)).collect(Collectors.joining(", ")))
                .name(MineTwinMessages.messages().TASKS_PART__PREREQUISITES)
                .width(80);
        // A prerequisite blocks while its task's current state comes earlier in enum order than
        // the required state. For example, current ordinal 1 against required ordinal 2 lists the
        // id, while equal ordinals do not. This relies on the state enum being declared in
        // progress order.
        tableView.column(t -> t.getPrerequisites().stream().filter(p -> p.prerequisiteTask().currentState().ordinal() < p.state().ordinal()).map(p -> p.prerequisiteTask().getId() + "").collect(Collectors.joining(", ")))
                .name(MineTwinMessages.messages().TASKS_PART__BLOCKING_PREREQUISITES)
                .width(80);
        tableView.column(this::getTaskStatusString)
                .name(MineTwinMessages.messages().STATS_STOPE_WORKS_STATUS)
                .width(190)
                .backgroundColor((task, state) ->
                        Accumulator.of(getTaskColor(task), getTaskProgress(task),
                        new Color(220, 220, 220), 1 - getTaskProgress(task))
                );
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
        tableView.addContextMenuHandler((context) -> {
            // The menu stays empty until a model has been shown.
            if (model == null) return;
            // Only front-feature tasks and load-out tasks loading at a mining front get the entry.
            // Transportation tasks get none, even though getMiningFront resolves them.
            if (context.item() instanceof ActiveMiningFrontFeatureTask emft) {
                MenuUtils.addCommandMenuItem(context.menu(), MineTwinMessages.messages().TASKS_PART__SHOW_BLOCK, () -> messageManager.send("SHOW_ON_MAP", emft.getMiningFront()));
            } else if (context.item() instanceof ILoadOutTask lot && lot.getLoadingLocation() instanceof MiningFront mf) {
                MenuUtils.addCommandMenuItem(context.menu(), MineTwinMessages.messages().TASKS_PART__SHOW_BLOCK, () -> messageManager.send("SHOW_ON_MAP", mf));
            }
        });
        // On every default update, the task list is fetched again from the stored model, so tasks
        // added by dispatch after loading appear.
        viewUpdaterService.getDefaultUpdater().addView(
                () -> {
                    tableView.setData(getTasks());
                    tableView.updateView();
                },
                parent::isDisposed
        );
    }

    protected MiningFront getMiningFront(Task task) {
        // The checks run in order: a front task's own front, then a transport source, then a
        // load-out location. The last two count only when they are a MiningFront, and the result
        // is null otherwise.
        return task instanceof IMiningFrontTask emft ? emft.getMiningFront() :
               task instanceof ITransportationTask tt && tt.getSource() instanceof MiningFront mf ? mf :
               task instanceof ILoadOutTask lot && lot.getLoadingLocation() instanceof MiningFront mf ? mf : null;
    }

    protected TransportationSource getWorkingPlace(Task task) {
        // This follows the same order as getMiningFront but accepts any source or location. So a
        // transport from a non-front source has a working place but no block state.
        return task instanceof IMiningFrontTask emft ? emft.getMiningFront() :
               task instanceof ITransportationTask tt ? tt.getSource() :
               task instanceof ILoadOutTask lot ? lot.getLoadingLocation() : null;
    }

    public String getTaskStatusString(Task task) {
        return mappings.tasksToStatusStrings().apply(task);
    }

    public double getTaskProgress(Task task) {
        return mappings.tasksProgress().apply(task);
    }

    public Color getTaskColor(Task task) {
        return mappings.tasksToColors().apply(task);
    }

    protected String getMiningFrontState(MiningFront mf) {
        // If the front has no ControlFeature, this returns an empty string.
        return mf.calculateIfFeaturePresent(ControlFeature.class, f -> f.currentState().toString(), "");
    }

    protected void onShowModel(Model model) {
        // The model is kept for getTasks, the context menu and the periodic refresh.
        this.model = model;
        tableView.setData(getTasks());
        tableView.updateView();
    }

    protected List<Task> getTasks() {
        // Without a model, the table gets an empty list rather than null.
        return model != null ? model.getDispatch().tasks() : Collections.emptyList();
    }
}
