package com.quanotec.minetwin.core;

/**
 * Maintenance event that depends on accumulating a fixed amount of working hours
 *
 */
public class WorkingHoursBasedMaintenance extends WorkBasedMaintenance {

    /**
     * Full constructor
     * @param description Description of the maintenance event
     * @param workingHoursBetweenEvents Frequency of the event. Number of working hours between 2 consecutive maintenance events
     * @param duration Duration of the maintenance event
     * @param cost Cost of the maintenance event
     * @param priority Priority of the maintenance event
     */
    public WorkingHoursBasedMaintenance(String description, double workingHoursBetweenEvents, double duration, double cost, int priority){
        // Arguments are reordered for the super constructor: workingHoursBetweenEvents goes last,
        // as runBetweenEvents. For example, a value of 500 means maintenance is due at 500
        // accumulated hours.
        super(description, duration, cost, priority, workingHoursBetweenEvents);
    }

}
