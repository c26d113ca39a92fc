/*
 * Gives a shift's index with its begin and end times of day.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.time.LocalTime;

public record ShiftScheduleRecord(
        int shiftIndex,
        LocalTime shiftBeginTime,
        LocalTime shiftEndTime) {
}
