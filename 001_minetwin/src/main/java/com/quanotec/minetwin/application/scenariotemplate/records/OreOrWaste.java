/*
 * Marks material as either ore or waste.
 */
package com.quanotec.minetwin.application.scenariotemplate.records;

public enum OreOrWaste {
    ORE,
    WASTE
}
