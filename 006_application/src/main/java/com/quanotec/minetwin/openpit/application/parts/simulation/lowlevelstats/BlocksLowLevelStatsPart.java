/*
 * Shows the low-level stats records for mining-front blocks of the current simulation model in a
 * virtual table, with one row per record. The table is built once with empty data and then filled
 * by two paths. A "SHOW_MODEL" message swaps in a new model and reloads its block feature state
 * records. The default view updater reloads the same list on each refresh. Both paths read the
 * shared model field and show an empty list while that field is null.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.lowlevelstats;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.miningfront.MiningFrontLowLevelStatsRecord;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;

public class BlocksLowLevelStatsPart {

    @Inject
    private MessageManager messageManager;
    @Inject
    private IViewUpdaterService viewUpdaterService;

    /**
     * Created in createComposite, and every later setData call goes through this field.
     */
    private EditableTable<MiningFrontLowLevelStatsRecord> tableView;
    /**
     * Null until the first SHOW_MODEL message arrives; read by the refresh callback and by the
     * date column when rows are rendered.
     */
    private Model model;

    @PostConstruct
    public void createComposite(Composite parent) {
        // Starts with an empty list so the table and its columns exist before any model is known.
        tableView = Tables.editable(Collections.<MiningFrontLowLevelStatsRecord>emptyList())
                .parent(parent)
                .virtual()
                .create();
        //Параметры фичи и шага
        tableView.column(MiningFrontLowLevelStatsRecord::getTime)
                .name(OpenPitMessages.messages().TIME)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        // Turns each record's simulation time into a calendar date through the current model's
        // engine; rows only come from a non-null model, since a null model leaves the table empty.
        tableView.column(r -> model.engine().timeToDate(r.getTime()))
                .name(OpenPitMessages.messages().DATE)
                .width(100)
                .format(Formats.getDefaultFormats()::dayMonthLongYearHoursMinutes);
        // Shows the record's mining front as its toString text.
        tableView.column(Utils.compose(MiningFrontLowLevelStatsRecord::getMiningFront, MiningFront::toString))
                .name(OpenPitMessages.messages().OBJECT_BLOCK)
                .width(100);
        tableView.column(MiningFrontLowLevelStatsRecord::getFeatureName)
                .name(OpenPitMessages.messages().STATS_FEATURE)
                .width(120);
        // The feature state is shown through Object::toString, so its type does not matter to the
        // table.
        tableView.column(Utils.compose(MiningFrontLowLevelStatsRecord::getFeatureState, Object::toString))
                .name(OpenPitMessages.messages().STATE)
                .width(150);
        //Итоги шага
        tableView.column(MiningFrontLowLevelStatsRecord::getBeginOffset)
                .name(OpenPitMessages.messages().STATS_BEGIN_OFFSET)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        tableView.column(MiningFrontLowLevelStatsRecord::getEndOffset)
                .name(OpenPitMessages.messages().STATS_END_OFFSET)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        tableView.column(MiningFrontLowLevelStatsRecord::getTimeSincePreviousRecord)
                .name(OpenPitMessages.messages().STATS_TIME_DELTA_MINUTES)
                .width(50)
                .format(Formats.getDefaultFormats()::preciseNumberFormat);
        tableView.column(MiningFrontLowLevelStatsRecord::getFeatureMessage)
                .name(OpenPitMessages.messages().STATS_ASPECT_DETAILS)
                .width(50);

        // Registers a refresh that reloads records from whatever model is current, passing the
        // parent's disposed state alongside; the null check matches onShowModel, so a refresh
        // before any model gives an empty table.
        viewUpdaterService.getDefaultUpdater().addView(() -> tableView.setData(model != null ? model.getBlockFeatureStateRecords() : Collections.emptyList()), () -> parent.isDisposed());

        // Subscribes only after the table and its columns exist, because the handler calls
        // tableView.setData.
        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
    }

    /**
     * Stores the model before loading its records so the date column and later refreshes use the
     * same model; a null model clears the table.
     */
    private void onShowModel(Model model) {
        this.model = model;
        tableView.setData(model != null ? model.getBlockFeatureStateRecords() : Collections.emptyList());
    }
}
