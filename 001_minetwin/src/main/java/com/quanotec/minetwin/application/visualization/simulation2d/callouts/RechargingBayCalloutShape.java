/*
 * Builds the on-map callout for a swappable-battery recharging bay. It shows total energy
 * recharged, the current state, utilization, and counts of batteries being charged, on cooldown,
 * waiting and charged. Every row is registered as suppliers, so each time a label or bar value is
 * read it is recomputed from the bay's stats features instead of being fixed at creation. The
 * state row takes its colour and text from getStateColor and getStateText, which map the stats
 * feature's current slot through the injected mappings.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentStationFeature;
import com.quanotec.minetwin.core.energy.replenishment.EnergyReplenishmentStationStatsFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBay;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingBayStatsFeature;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.slots.stats.IdlingSlot;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Colors;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public class RechargingBayCalloutShape extends CalloutShape<SwappableBatteryRechargingBay> {

    /**
     * Uses the base constructor that takes the two numbers 180.0 and 92.0 instead of a bunker
     * supplier; nothing in this callout reads a bunker.
     */
    public RechargingBayCalloutShape(SwappableBatteryRechargingBay object,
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
        // The formatted total is passed to trimWithEllipsis with a limit of 19, and the label
        // prefix is added outside that limit.
        addRightTextBar(
                () -> MineTwinMessages.messages().TOTAL_RECHARGED + ": "
                        + Formats.trimWithEllipsis(Formats.getDefaultFormats()
                                .twoDecimals(this
                                        .object.getFeature(EnergyReplenishmentStationStatsFeature.class)
                                                .getReplenishedEnergy()),
                                19));
        addStateBar(() -> getStateColor(this.getObject()), () -> Formats
                .trimWithEllipsis(getStateText(this.getObject()), 24));
        // The same getUtilization value feeds both the percent label and the bar's fill supplier,
        // so the text and the bar are drawn from one source.
        addHorizontalBar(() -> MineTwinMessages.messages().UTILIZATION + ": "
                + Formats.getDefaultFormats()
                        .percent(this.object
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .getUtilization()),
                () -> (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getUtilization());
        // Shows the active objects at the bay's current time over its points count, e.g. 2 active
        // at 4 points reads 2/4. The (int) cast truncates the sampled value so it prints as a
        // whole number.
        addRightTextBar(() -> MineTwinMessages.messages().BEING_CHARGED + ": "
                + (int) (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getActiveReplenishmentObjectsFunction()
                                .valueAt(this.object.time())
                + "/"
                + this.object
                        .getFeature(AbstractEnergyReplenishmentStationFeature.class)
                                .getPointsCount());
        // The cooldown and charged counts come from SwappableBatteryRechargingBayStatsFeature
        // rather than the generic stats feature, and they are the rows the fixed-station callout
        // does not have.
        addRightTextBar(() -> MineTwinMessages.messages().ON_COOLDOWN + ": "
                + (int) (this.object
                        .getFeature(SwappableBatteryRechargingBayStatsFeature.class))
                                .getCooldownBatteriesFunction()
                                .valueAt(this.object.time()));
        addRightTextBar(() -> MineTwinMessages.messages().WAIT_FOR_CHARGING + ": "
                + (int) (this.object
                        .getFeature(EnergyReplenishmentStationStatsFeature.class))
                                .getWaitingObjectsFunction()
                                .valueAt(this.object.time()));
        addRightTextBar(() -> MineTwinMessages.messages().CHARGED + ": "
                + (int) (this.object
                        .getFeature(SwappableBatteryRechargingBayStatsFeature.class))
                                .getChargedBatteriesFunction()
                                .valueAt(this.object.time()));
    }

    /**
     * An IdlingSlot short-circuits to ColorScheme.IDLING before the mappings are consulted. Any
     * other slot takes the colour slotsToColors gives it, and white is used when the bay has no
     * stats feature.
     */
    protected Color getStateColor(SwappableBatteryRechargingBay rechargingBay) {
        if (rechargingBay
                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                        .currentSlot() instanceof IdlingSlot) {
            return ColorScheme.IDLING;
        }

        return rechargingBay.hasFeature(EnergyReplenishmentStationStatsFeature.class)
                ? mappings.slotsToColors()
                        .apply(rechargingBay
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .currentSlot())
                : Colors.white;
    }

    /**
     * Yields the slotsToTexts label of the current slot. Without a stats feature it yields an
     * empty string, which leaves the state bar's text blank.
     */
    protected String getStateText(SwappableBatteryRechargingBay rechargingStation) {

        return rechargingStation.hasFeature(EnergyReplenishmentStationStatsFeature.class)
                ? mappings.slotsToTexts()
                        .apply(rechargingStation
                                .getFeature(EnergyReplenishmentStationStatsFeature.class)
                                        .currentSlot())
                : "";
    }

}
