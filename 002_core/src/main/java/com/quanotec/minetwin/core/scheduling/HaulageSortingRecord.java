/*
 * Pairs a haulage sorting rule with a discretization value for sorting.
 */
package com.quanotec.minetwin.core.scheduling;

public record HaulageSortingRecord(HaulageSortingRule sortingRule, double discretization) {
}
