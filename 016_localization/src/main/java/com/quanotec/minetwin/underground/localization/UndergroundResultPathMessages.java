/*
 * Holds display strings for underground-mining result paths as public String fields, layered on
 * top of the general set inherited from MineTwinResultPathMessages. Callers reach one shared
 * instance through the static messages() accessor. That accessor upgrades the inherited shared
 * reference to this subclass, so one object serves both the base and the underground fields.
 */
package com.quanotec.minetwin.underground.localization;

import com.quanotec.minetwin.localization.MineTwinResultPathMessages;

public class UndergroundResultPathMessages extends MineTwinResultPathMessages {

    /**
     * Equipment statistics come in blocks of five per fleet type (count, utilization,
     * availability, effective utilization, lost time fraction) for loaders, chargers, roof
     * bolters, shotcrete machines and scalers; a new fleet type would follow the same five-field
     * pattern.
     */
    public String LOADERS_COUNT;
    public String LOADERS_UTILIZATION;
    public String LOADERS_AVAILABILITY;
    public String LOADERS_EFFECTIVE_UTILIZATION;
    public String LOADERS_LOST_TIME_FRACTION;
    public String CHARGERS_COUNT;
    public String CHARGERS_UTILIZATION;
    public String CHARGERS_AVAILABILITY;
    public String CHARGERS_EFFECTIVE_UTILIZATION;
    public String CHARGERS_LOST_TIME_FRACTION;
    public String ROOF_BOLTERS_COUNT;
    public String ROOF_BOLTERS_UTILIZATION;
    public String ROOF_BOLTERS_AVAILABILITY;
    public String ROOF_BOLTERS_EFFECTIVE_UTILIZATION;
    public String ROOF_BOLTERS_LOST_TIME_FRACTION;
    public String SHOTCRETE_MACHINES_COUNT;
    public String SHOTCRETE_MACHINES_UTILIZATION;
    public String SHOTCRETE_MACHINES_AVAILABILITY;
    public String SHOTCRETE_MACHINES_EFFECTIVE_UTILIZATION;
    public String SHOTCRETE_MACHINES_LOST_TIME_FRACTION;
    public String SCALERS_COUNT;
    public String SCALERS_UTILIZATION;
    public String SCALERS_AVAILABILITY;
    public String SCALERS_EFFECTIVE_UTILIZATION;
    public String SCALERS_LOST_TIME_FRACTION;
    /**
     * Per-fleet output quantities and fleet labels, such as holes charged, tons hoisted and bolts
     * installed, each a single string rather than a five-field block.
     */
    public String CHARGER_HOLES_CHARGED;
    public String CHARGER_HOLE_METERS_CHARGED;
    public String PRODUCTION_TONS_EXTRACTED;
    public String DEVELOPMENT_TONS_EXTRACTED;
    public String TONS_LOADED_TO_TRUCKS;
    public String ROOF_BOLTERS;
    public String BOLTS_INSTALLED;
    public String SCALERS;
    public String SCALED_SQUARE_METERS;
    public String SKIP_HOISTS;
    public String TONS_HOISTED;
    public String CONTINUOUS_MINERS;
    public String SHUTTLE_CARS;
    public String CROSS_DOCK_POINTS;
    public String ORE_PASSES;
    /**
     * Fields prefixed DAILY_ label day-by-day series, including planned versus actual cumulative
     * masses and the deviation between them.
     */
    public String DAILY_VOLUME_HAULAGE_STARTED;
    public String DAILY_VOLUME_MINED;
    public String DAILY_VOLUME_HAULAGE_COMPLETED;
    public String DAILY_VOLUME_ACTUAL_TOTAL_MASS_CUMULATIVE;
    public String DAILY_VOLUME_PLANNED_TOTAL_MASS_CUMULATIVE;
    public String SUBSTANCE_MASS_CUMULATIVE_DEVIATION;
    public String DAILY_VOLUME_TRANSPORTATION_MASS;
    public String DAILY_VOLUME_HAULAGE_STOPES_NUMBER;
    public String DAILY_VERTICAL_HOLES;
    public String DAILY_HORIZONTAL_HOLES;
    public String DAILY_VOLUME_PLANNED_VS_ACTUAL_TOTAL_MASS_DEVIATION;
    public String DAILY_VOLUME_TOTAL_DEVELOPMENT_TONS;
    public String DAILY_VOLUME_TOTAL_PROD_DEVELOPMENT_TONS;
    public String DAILY_VOLUME_ACTUAL_SUBSTANCE_MASS_CUMULATIVE;
    public String DAILY_VOLUME_PLANNED_SUBSTANCE_MASS_CUMULATIVE;
    public String ROOF_BOLTS_INSTALLED;
    public String METERS_BOLTED;
    public String METERS_ADVANCED;
    public String BLASTED_TONS;
    public String SCOOPS_LOADED_FROM_STOPES;
    public String HAULED_FROM_STOPES;
    public String HAULED_FROM_CD_PS;
    public String VERTICAL_DRILLS_COUNT;
    public String HORIZONTAL_DRILLS_COUNT;
    public String BLASTS_COUNT;
    public String STOPES;
    public String PRODUCTION_BLASTS_COUNT;
    public String DEVELOPMENT_BLASTS_COUNT;
    public String PRODUCTION_BLASTED_TONS;
    public String DEVELOPMENT_BLASTED_TONS;
    public String VERTICAL_DRILLING_BLASTS_COUNT;
    public String HORIZONTAL_DRILLING_BLASTS_COUNT;
    /**
     * Attributes of a single mine area record: timing, quality, density, tonnes moved and
     * remaining, plan deviation and drilled meters.
     */
    public String MINE_AREA;
    public String START_DATE;
    public String COMPLETION_DATE;
    public String DURATION;
    public String QUALITY;
    public String DENSITY;
    public String TONNES_MOVED;
    public String TONNES_REMAINING;
    public String PLANED_MASS;
    public String ACTUAL_PLAN_DEVIATION;
    public String VERTICAL_METERS_DRILLED;
    public String HORIZONTAL_METERS_DRILLED;
    public String LENGTH;
    public String ADVANCEMENT_TYPE;
    public String EXCAVATION;
    public String COMPOSITE;
    public String BACKFILL;
    public String CLEANING;
    /**
     * Fields prefixed TOTAL_ pair with the per-fleet quantity fields above, such as
     * TOTAL_BOLTS_INSTALLED beside BOLTS_INSTALLED.
     */
    public String TOTAL_PRODUCTION_TONS_EXTRACTED;
    public String TOTAL_DEVELOPMENT_TONS_EXTRACTED;
    public String TOTAL_TONS_LOADED_TO_TRUCKS;
    public String TOTAL_BOLTS_INSTALLED;
    public String TOTAL_SHOTCRETED_VOLUME;
    public String TOTAL_TONS_HOISTED;
    public String TOTAL_CHARGER_HOLES_CHARGED;
    public String TOTAL_CHARGER_HOLE_METERS_CHARGED;
    public String TOTAL_SCALED_SQUARE_METERS;
    public String MOBILE_FEEDERS;
    public String SHOTCRETE_MACHINES;
    public String SHOTCRETED_VOLUME;
    public String COST_PER_INSTALLED_VOLUME;

    // Replaces the shared instance with an underground one if it is missing or of the base type.
    public static UndergroundResultPathMessages messages() {
        // instanceof is false for null, so both a missing instance and a plain
        // MineTwinResultPathMessages instance lead to a new object; a replaced base instance is
        // dropped from the shared reference.
        if (!(messages instanceof UndergroundResultPathMessages))
            messages = new UndergroundResultPathMessages();
        // The branch above leaves messages holding an UndergroundResultPathMessages, so this
        // downcast holds, and later calls return that same object without building another.
        return (UndergroundResultPathMessages) messages;
    }
}
