package com.quanotec.minetwin.openpit.localization;

import com.quanotec.minetwin.localization.MineTwinResultPathMessages;

/**
 * Extends the shared result path labels with the open-pit ones: the excavator labels, and one
 * label per result constant of the open-pit result that the shared labels lack, found by the
 * constant's name.
 */
public class OpenPitResultPathMessages extends MineTwinResultPathMessages {

    public String EXCAVATORS_COUNT;
    public String EXCAVATORS_AVAILABILITY;
    public String EXCAVATORS_UTILIZATION;
    public String EXCAVATORS_EFFECTIVE_UTILIZATION;
    public String EXCAVATORS_LOST_TIME_FRACTION;
    public String EXCAVATORS;
    public String TOTAL_LOADED_MASS;
    public String DOZERS;
    public String AVERAGE_HAULAGE_DISTANCE;
    public String AVERAGE_HAULAGE_ASCENT;
    public String AVERAGE_TRUCK_RUNS_COUNT_PER_TRUCK_PER_DAY;
    public String AVERAGE_TRUCKS_KILOMETERS_PER_DAY;
    public String AVERAGE_TRUCKS_TONNE_KILOMETERS_PER_DAY;
    public String AVERAGE_TONNES_HAULED_PER_TRUCK_PER_DAY;
    public String AVERAGE_TONNE_KILOMETERS_PER_TRUCK_PER_DAY;
    public String DESTINATIONS;
    public String AVERAGE_HAULAGE_TIME_PER_TRUCK_PER_DAY;
    public String TOTAL_RUNS_COUNT;
    public String DUMP_AREAS;
    public String AVERAGE_WAIT_FOR_DUMPING_TIME;
    public String BLOCKS;
    public String MINE_AREA;
    public String START_DATE;
    public String COMPLETION_DATE;
    public String DURATION;
    public String BLASTS_COUNT;
    public String TONNES_REMAINING;
    public String QUALITY;
    public String DENSITY;
    public String DAILY_VOLUME_LOADED_TO_TRUCKS;
    public String DAILY_VOLUME_TRANSPORTED_MASS;
    public String DAILY_VOLUME_HAULAGE_BLOCKS_NUMBER;
    public String DAILY_VOLUME_UNLOADED_TO_DESTINATIONS;

    // Replaces the shared instance with an open-pit one if it is missing or of another type.
    public static OpenPitResultPathMessages messages() {
        if (!(messages instanceof OpenPitResultPathMessages))
            messages = new OpenPitResultPathMessages();
        return (OpenPitResultPathMessages) messages;
    }
}
