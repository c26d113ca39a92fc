/*
 * Names a blast period and its begin and end times of day.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.time.LocalTime;

public record BlastScheduleRecord(
        String blastPeriodName,
        LocalTime blastBeginTime,
        LocalTime blastEndTime) {
}
