package com.quanotec.minetwin.openpit.scheduling.base;

/**
 * Chooses which goal the route destination search pursues; each constant describes its own
 * objective.
 */
public enum TargetAdherenceType {
  /*
  Find such final destination points on the routes of roads that will give the best value of
  the average quality of the material, satisfying the constraint "mass to the mill"
   */
  MAX_MASS_PRECISE_GRADE,
  /*
  Find such final destination points on the routes of roads that will give the value of
  the average material quality within the boundaries recorded in the objective function,
  while maximizing mass up to the max capacity of the mill
   */
  MAX_MASS_AND_GRADE
}
