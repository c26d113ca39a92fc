/*
 * Pairs a haulage filtering rule with a relation and a threshold value.
 */
package com.quanotec.minetwin.core.scheduling;

public record HaulageFilteringRecord(HaulageFilteringRule haulageFilteringRule, Relation relation, double value) {

}
