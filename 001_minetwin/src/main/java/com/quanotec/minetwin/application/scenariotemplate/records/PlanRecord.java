/*
 * Gives, for one planning period between two date-times, ore or waste, with optional grade and
 * planned mass.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.time.LocalDateTime;
import java.util.Optional;

public record PlanRecord(
        LocalDateTime planingPeriodBeginDate,
        LocalDateTime planingPeriodEndDate,
        OreOrWaste oreOrWaste,
        Optional<Double> grade,
        Optional<Double> plannedMass
) {
}
