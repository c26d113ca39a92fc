/*
 * Selects how Alternative scores production and development adherence to targets.
 */
package com.quanotec.minetwin.scheduling;

public enum TargetAdherenceType {
	MAX_MASS_PRECISE_GRADE,
	MAX_MASS_AND_GRADE;
}
