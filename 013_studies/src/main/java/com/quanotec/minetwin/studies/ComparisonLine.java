/*
 * Holds one table row: an indicator name, baseline and best-case values, and their difference.
 */
package com.quanotec.minetwin.studies;

record ComparisonLine(String name, String baselineValue, String bestCaseValue, String comparison) {
}
