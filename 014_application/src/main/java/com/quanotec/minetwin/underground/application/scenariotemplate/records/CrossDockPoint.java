/*
 * One row of the CrossDockPoints sheet: a position, a capacity and allowed ore types as raw text.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate.records;

public record CrossDockPoint(String id, double x, double y, double z, double capacity, String allowedOreTypes) {
}
