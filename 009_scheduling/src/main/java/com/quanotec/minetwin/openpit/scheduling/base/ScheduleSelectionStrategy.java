/*
 * Holds one comparator over schedules, combined by ComparatorUtils from those passed in.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import java.util.Arrays;
import java.util.Comparator;

public class ScheduleSelectionStrategy {
    /**
     * Negating the mass makes an ascending sort put the schedule with the most scheduled mass
     * first.
     */
    public static Comparator<Schedule> MAX_TOTAL_SCHEDULED_VOLUME =
            Comparator.comparingDouble(s -> -s.getTotalScheduledMass());

    private Comparator<Schedule> comparator;

    @SafeVarargs
    public ScheduleSelectionStrategy(Comparator<Schedule>... comparators) {
        comparator = ComparatorUtils.combineComparators(Arrays.asList(comparators));
    }

    public static ScheduleSelectionStrategy maxTotalVolume() {
        return new ScheduleSelectionStrategy(MAX_TOTAL_SCHEDULED_VOLUME);
    }

    public Comparator<Schedule> getComparator() {
        return comparator;
    }
}
