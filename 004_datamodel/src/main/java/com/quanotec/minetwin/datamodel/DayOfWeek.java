package com.quanotec.minetwin.datamodel;

/**
 * The days of the week, Monday first. Not part of the EMF package: no model feature has this type.
 */
public enum DayOfWeek {
	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
}
