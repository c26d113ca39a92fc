/*
 * Builds the on-map callout for a fixed-battery recharging station. It shows total energy
 * recharged, the current state, utilization, and how many objects are being charged or waiting.
 * Rows are registered as suppliers that read the station's stats features, so their values are
 * taken from the simulation each time they are read. State colour and text come from the stats
 * feature's current slot, mapped through the injected mappings, and idling has its own fixed
 * colour.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingStation;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class RechargingStationCalloutShape extends CalloutShape<FixedBatteryRechargingStation> {

    /**
     * Like the swappable-bay callout, it uses the constructor that takes 180.0 and 92.0, so no
     * bunker supplier is passed.
     */
    public RechargingStationCalloutShape(FixedBatteryRechargingStation object,
            Supplier<Point> point, Supplier<Boolean> visibility,
            Supplier<String> titleLabel, Image icon, Runnable showLogicHandler,
            Runnable showInTableHandler, Runnable hideCalloutHandler, Runnable calloutDragHandler,
            IMappings mappings) {
        super(object, point, visibility, titleLabel, icon, showLogicHandler, showInTableHandler,
                hideCalloutHandler, calloutDragHandler,
                 180.0, 92.0, mappings);
    }

    @Override
    protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
        addRightTextBar(
                () -> MineTwinMessages.messages().TOTAL_RECHARGED + ": "
                        + Formats.trimWithEllipsis(Formats.getDefaultFormats()
                                .twoDecimals(this.object
                                        .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                                .getReplenishedEnergy()),
                                19));
        // The state text is trimmed with a limit of 24, wider than the 19 used for the
        // total-recharged row.
        addStateBar(() -> getStateColor(this.getObject()), () -> Formats
                .trimWithEllipsis(getStateText(this.getObject()), 24));
        // The label and the bar fill both read getUtilization, so the percent shown matches the
        // bar's fill at the moment both are read.
        addHorizontalBar(() -> MineTwinMessages.messages().UTILIZATION + ": "
                + Formats.getDefaultFormats()
                        .percent(this.object
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .getUtilization()),
                () -> (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getUtilization());
        // Shows the current active count over the points count, e.g. 1 active at 3 points gives
        // 1/3. The (int) cast drops any fractional part of the sampled value.
        addRightTextBar(() -> MineTwinMessages.messages().BEING_CHARGED + ": "
                + (int) (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getActiveReplenishmentObjectsFunction()
                                .valueAt(this.object.time())
                + "/"
                + this.object
                        .getFeature(AbstractEnergyReplenishmentStationFeature.class)
                                .getPointsCount());
        // Shows the objects waiting at the station at its current time, truncated to an int in the
        // same way.
        addRightTextBar(() -> MineTwinMessages.messages().WAIT_FOR_CHARGING + ": "
                + (int) (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getWaitingObjectsFunction()
                                .valueAt(this.object.time()));
    }

    /**
     * IdlingSlot is checked first and takes precedence over slotsToColors. Other slots are mapped
     * through slotsToColors, and without the stats feature the colour falls back to white.
     */
    protected Color getStateColor(FixedBatteryRechargingStation rechargingStation) {
        if (rechargingStation
                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                        .currentSlot() instanceof IdlingSlot) {
            return ColorScheme.IDLING;
        }

        return rechargingStation.hasFeature(EnergyReplenishmentStationStatsFeature.class)
                ? mappings.slotsToColors()
                        .apply(rechargingStation
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .currentSlot())
                : Colors.white;
    }

    /**
     * Returns an empty string when the stats feature is absent, and otherwise the mapped label of
     * the current slot.
     */
    protected String getStateText(FixedBatteryRechargingStation rechargingStation) {

        return rechargingStation.hasFeature(EnergyReplenishmentStationStatsFeature.class)
                ? mappings.slotsToTexts()
                        .apply(rechargingStation
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .currentSlot())
                : "";
    }

}
