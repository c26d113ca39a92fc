/*
 * Record holding one block's data: its id, axis id, ore type, ore-or-waste class and density.
 * Volumes, masses, well count, fragmentation rate, mine area and sequence may be absent, and
 * contents maps string keys to string values.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate.records;

import com.quanotec.minetwin.application.scenariotemplate.records.OreOrWaste;

import java.util.Map;
import java.util.Optional;

public record Block (
        String id,
        String axisId,
        Optional<Double> inSituVolume,
        Optional<Double> massReadyForHaulage,
        Optional<Integer> wellsCount,
        String oreType,
        OreOrWaste oreOrWaste,
        double density,
        Optional<Double> fragmentationRate,
        Optional<String> mineArea,
        Optional<Integer> sequence,
        Map<String, String> contents) {
}
