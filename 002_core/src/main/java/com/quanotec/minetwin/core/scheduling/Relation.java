/*
 * Direction of a bound: less-or-equal or greater-or-equal.
 */
package com.quanotec.minetwin.core.scheduling;

public enum Relation {
	LESS_EQUAL_THAN,
	GREATER_EQUAL_THAN;
}
