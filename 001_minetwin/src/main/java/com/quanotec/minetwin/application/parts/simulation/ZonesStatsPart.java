/*
 * Shows one row per zone of the shown model, with total length, average loaded and empty
 * transporter speeds, and total haulage. Each value is converted from the model's pixel-based
 * units with the model's own factors. A "SHOW_MODEL" message stores the model and loads its zones.
 * The stats updater keeps the table refreshed.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.desktop.ui.tables.EditableTable;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.Zone;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;
import com.quanotec.viewupdater.service.IViewUpdaterService;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;

public class ZonesStatsPart {
    @Inject
    private MessageManager messageManager;
    @Inject
    private IViewUpdaterService viewUpdaterService;

    /**
     * This is stored by onShowModel and read by every conversion, so values depend on the most
     * recently shown model.
     */
    private Model model;

    private EditableTable<Zone> tableView;

    @PostConstruct
    public void postConstruct(Composite parent) {
        tableView = (EditableTable<Zone>) Tables.editable(Collections.<Zone>emptyList())
                .parent(parent)
                .create();
        tableView
                .column(z -> z.getName())
                .name(MineTwinMessages.messages().ZONE)
                .width(100);
        tableView
                .column(this::getTotalLength)
                .name(MineTwinMessages.messages().TOTAL_LENGTH_KM)
                .width(120)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView
                .column(this::getAverageLoadedSpeed)
                .name(MineTwinMessages.messages().AVERAGE_LOADED_SPEED_KPH)
                .width(120)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView
                .column(this::getAverageEmptySpeed)
                .name(MineTwinMessages.messages().AVERAGE_EMPTY_SPEED_KPH)
                .width(120)
                .format(Formats.getDefaultFormats()::twoDecimals);
        tableView
                .column(this::getTotalHaulageLengthMass)
                .name(MineTwinMessages.messages().TOTAL_HAULAGE_TKM)
                .width(120)
                .format(Formats.getDefaultFormats()::noDecimals)
                .pseudoHistogramColor(Colors.lightSteelBlue);

        messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
        viewUpdaterService.getStatsUpdater().addView(tableView);
    }

    private double getTotalLength(Zone z) {
        // Pixel length is divided by pixels per kilometre. For example, 5000 px with kmToPx 1000
        // gives 5.00 km. With no model, this returns 0.0.
        return this.model == null ? 0.0 : z.getTotalLength() / model.kmToPx();
    }

    private double getAverageLoadedSpeed(Zone z) {
        // Speed is converted by dividing by the model's km/h factor. A zero factor yields infinity
        // or NaN rather than an exception.
        return this.model == null ? 0.0 : z.getAverageTransporterLoadedSpeed() / model.kmhToPxtu();
    }

    private double getAverageEmptySpeed(Zone z) {
        return this.model == null ? 0.0 : z.getAverageTransporterEmptySpeed() / model.kmhToPxtu();
    }

    private double getTotalHaulageLengthMass(Zone z) {
        // Only the length part is converted here. The mass part stays in whatever unit the zone
        // accumulates.
        return this.model == null ? 0.0 : z.getTotalHaulageLengthMass() / model.kmToPx();
    }

    private void onShowModel(Model model) {
        this.model = model;
        // A null model empties the table, and the getters already return 0.0 for that case.
        tableView.setData(model != null ? model.getZones() : Collections.emptyList());
    }
}
