/*
 * Holds a scenario's begin and end date-times with an optional name and description.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

import java.time.LocalDateTime;
import java.util.Optional;

public record ScenarioMainData(
        LocalDateTime scenarioBeginDate,
        LocalDateTime scenarioEndDate,
        Optional<String> name,
        Optional<String> description
) {
}
