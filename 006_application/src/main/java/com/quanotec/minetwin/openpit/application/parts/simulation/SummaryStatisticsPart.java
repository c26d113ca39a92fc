/*
 * Extends the generic summary statistics table with openpit rows. Each overridden add…Stats method
 * first runs the base version, then appends rows built from the inherited model field, cast to the
 * openpit Model. Haulage figures go in as TableRow entries, each pairing a localized label with a
 * value lambda and a number formatter. Availability, lost time, utilization and effective
 * utilization rows go through addEquipmentsStat for trucks, drilling machines, excavators,
 * chargers and dozers; fuel gets a row for trucks only. The inherited model and data fields are
 * the only state the methods share.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation;

import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.parts.simulation.AbstractSummaryStatisticsPart;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

public class SummaryStatisticsPart extends AbstractSummaryStatisticsPart {
    
    /**
     * Computed once, when the class is initialized, by applying the relative-size helper to 245;
     * being static, it is shared by every instance.
     */
    protected static int OPENPIT_PARAMETER_COLUMN_DEFAULT_WIDTH = DisplayUtils.getRelativeSize(245);
    
    /**
     * Reads the static field on each call, so every instance reports the same width.
     */
    protected int getParameterColumnWidth() {
        return OPENPIT_PARAMETER_COLUMN_DEFAULT_WIDTH;
    }        
    
    @Override
    protected void addEquipmentsStats() {
        // The base rows are added first, so the openpit rows below follow them in the order
        // written.
        super.addEquipmentsStats();
        // The value argument is a lambda, so the model is read each time the row invokes it, not
        // when the row is built. The second argument to Utils.zidz is model.time() / model.day();
        // for example, a time equal to three day lengths gives 3.
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_TRUCK_KILOMETERS_PER_DAY,
                () -> Utils.zidz(getOpenpitModel().getTotalHaulageRunKM(), model.time() / model.day()),
                Formats.getDefaultFormats()::noDecimals));
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_TRUCK_TONNE_KILOMETERS_PER_DAY,
                () -> getAverageTrucksTonneKilometersPerDay(),
                Formats.getDefaultFormats()::noDecimals));
        // Passes the inherited getAvarageTonnesHauledPerDay value and the size of the truck list
        // to Utils.zidz.
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_TONNES_HAULED_PER_TRUCK_PER_DAY,
                () -> Utils.zidz(getAvarageTonnesHauledPerDay(), getOpenpitModel().getTrucks().size()),
                Formats.getDefaultFormats()::noDecimals));
        // Reuses getAverageTrucksTonneKilometersPerDay with the truck count, so a change to that
        // method alters both tonne-kilometre rows.
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_TONNE_KILOMETERS_PER_TRUCK_PER_DAY,
                () -> Utils.zidz(getAverageTrucksTonneKilometersPerDay(), getOpenpitModel().getTrucks().size()),
                Formats.getDefaultFormats()::noDecimals));
        // Averages the same haulage distance aggregator that HaulageDistanceDistributionPart
        // plots, so the table and the histogram draw on one source.
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_HAULAGE_DISTANCE_M,
                () -> getOpenpitModel().getDistributionsStats().getHaulageDistance().getAverage(),
                Formats.getDefaultFormats()::noDecimals));
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_HAULAGE_ASCENT_M,
                () -> getOpenpitModel().getDistributionsStats().getHaulageAscent().getAverage(),
                Formats.getDefaultFormats()::noDecimals));
        // Unlike the per-truck rows above, this value comes straight from the model with no
        // further argument passed to Utils.zidz here.
        data.add(new TableRow(
                OpenPitMessages.messages().STATS_AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY,
                () -> getOpenpitModel().getAverageTruckRunCountPerTruckPerDay(),
                Formats.getDefaultFormats()::noDecimals));                
    }
    
    /**
     * Applies the same day quotient as the kilometres-per-day row, this time to the total
     * tonne-kilometres. Two rows in addEquipmentsStats call this method.
     */
    protected double getAverageTrucksTonneKilometersPerDay() {
        return Utils.zidz(getOpenpitModel().getTotalHaulageVolumeTKM(), model.time()/model.day());
    }
    
    @Override
    protected void addEquipmentsAvailabilityStats() {
        // Runs the base rows first. Each call here passes an equipment list and a lambda that maps
        // one unit to UtilizationStatistics.of(e).availability(), shown as a two-decimal percent.
        super.addEquipmentsAvailabilityStats();
        addEquipmentsStat(OpenPitMessages.messages().STATS_TRUCKS_AVAILABILITY,
                getOpenpitModel().getTrucks(),
                e -> UtilizationStatistics.of(e).availability(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DRILLING_MACHINES_AVAILABILITY,
                getOpenpitModel().getDrillingMachines(),
                e -> UtilizationStatistics.of(e).availability(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
        addEquipmentsStat(OpenPitMessages.messages().STATS_EXCAVATORS_AVAILABILITY,
                getOpenpitModel().getExcavators(),
                e -> UtilizationStatistics.of(e).availability(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_CHARGERS_AVAILABILITY,
                getOpenpitModel().getChargers(),
                e -> UtilizationStatistics.of(e).availability(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DOZERS_AVAILABILITY,
                getOpenpitModel().getDozers(),
                e -> UtilizationStatistics.of(e).availability(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
    }

    @Override
    protected void addEquipmentsLostTimeFractionStats() {
        // Follows the same pattern as the availability rows, with lostTimeFraction() as the
        // per-unit value. The base rows are added first.
        super.addEquipmentsLostTimeFractionStats();
        addEquipmentsStat(OpenPitMessages.messages().OPENPIT_STATS_TRUCKS_LOST_TIME_FRACTION,
                getOpenpitModel().getTrucks(),
                e -> UtilizationStatistics.of(e).lostTimeFraction(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DRILLING_MACHINES_LOST_TIME_FRACTION,
                getOpenpitModel().getDrillingMachines(),
                e -> UtilizationStatistics.of(e).lostTimeFraction(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
        addEquipmentsStat(OpenPitMessages.messages().STATS_EXCAVATORS_LOST_TIME_FRACTION, 
                getOpenpitModel().getExcavators(),
                e -> UtilizationStatistics.of(e).lostTimeFraction(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_CHARGERS_LOST_TIME_FRACTION,
                getOpenpitModel().getChargers(),
                e -> UtilizationStatistics.of(e).lostTimeFraction(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DOZERS_LOST_TIME_FRACTION,
                getOpenpitModel().getDozers(),
                e -> UtilizationStatistics.of(e).lostTimeFraction(),
                Formats.getDefaultFormats()::percentTwoDecimals);
    }
    
    @Override
    protected void addEquipmentsUtilizationStats() {
        // Runs the base rows, then adds one utilization() row for each of the five equipment
        // lists.
        super.addEquipmentsUtilizationStats();
        addEquipmentsStat(OpenPitMessages.messages().STATS_TRUCKS_UTILIZATION,
                getOpenpitModel().getTrucks(),
                e -> UtilizationStatistics.of(e).utilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DRILLING_MACHINES_UTILIZATION,
                getOpenpitModel().getDrillingMachines(),
                e -> UtilizationStatistics.of(e).utilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
        addEquipmentsStat(OpenPitMessages.messages().STATS_EXCAVATORS_UTILIZATION,
                getOpenpitModel().getExcavators(),
                e -> UtilizationStatistics.of(e).utilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_CHARGERS_UTILIZATION,
                getOpenpitModel().getChargers(),
                e -> UtilizationStatistics.of(e).utilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DOZERS_UTILIZATION,
                getOpenpitModel().getDozers(),
                e -> UtilizationStatistics.of(e).utilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
    }
    
    @Override
    protected void addEquipmentEffectivesUtilizationStats() {
        // Runs the base rows, then adds one effectiveUtilization() row for each of the five
        // equipment lists, in the same order as the other sections.
        super.addEquipmentEffectivesUtilizationStats();
        addEquipmentsStat(OpenPitMessages.messages().STATS_TRUCKS_EFFECTIVE_UTILIZATION,
                getOpenpitModel().getTrucks(),
                e -> UtilizationStatistics.of(e).effectiveUtilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DRILLING_MACHINES_EFFECTIVE_UTILIZATION,
                getOpenpitModel().getDrillingMachines(),
                e -> UtilizationStatistics.of(e).effectiveUtilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
        addEquipmentsStat(OpenPitMessages.messages().STATS_EXCAVATORS_EFFECTIVE_UTILIZATION,
                getOpenpitModel().getExcavators(),
                e -> UtilizationStatistics.of(e).effectiveUtilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_CHARGERS_EFFECTIVE_UTILIZATION,
                getOpenpitModel().getChargers(),
                e -> UtilizationStatistics.of(e).effectiveUtilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);
        addEquipmentsStat(OpenPitMessages.messages().STATS_DOZERS_EFFECTIVE_UTILIZATION,
                getOpenpitModel().getDozers(),
                e -> UtilizationStatistics.of(e).effectiveUtilization(),
                Formats.getDefaultFormats()::percentTwoDecimals);        
    }

    @Override
    protected void addEquipmentPowerConsumptionStats() {
        // Trucks are the only openpit equipment given a row here. The per-unit value comes from
        // the inherited getConsumedPowerQuantity and is shown with the kmb format.
        super.addEquipmentPowerConsumptionStats();
        addEquipmentsStat(OpenPitMessages.messages().STATS_TRUCKS_FUEL_CONSUMPTION,
                getOpenpitModel().getTrucks(),
                this::getConsumedPowerQuantity,
                Formats.getDefaultFormats()::kmb);
    }
    
    /**
     * Casts the inherited model field on every call. If that field holds anything other than the
     * openpit Model, the cast throws ClassCastException, and every row lambda above that calls
     * this method would hit it.
     */
    protected Model getOpenpitModel() {
        return (Model)model;
    }

}
