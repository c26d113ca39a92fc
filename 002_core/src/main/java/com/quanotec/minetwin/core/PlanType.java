/*
 * Kinds of work a plan covers: production, development, or both.
 */
package com.quanotec.minetwin.core;

public enum PlanType {
	PRODUCTION_AND_DEVELOPMENT, PRODUCTION, DEVELOPMENT
}
