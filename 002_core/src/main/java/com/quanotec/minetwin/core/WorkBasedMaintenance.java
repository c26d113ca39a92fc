package com.quanotec.minetwin.core;

import com.quanotec.utils.Compare;

/**
 * The class implements the functionality common to all work based maintenance events (running hours / events, engine hours / events, etc...)
 *
 */
public abstract class WorkBasedMaintenance extends Maintenance {

    /**
     * The current maintenance run done by the equipment
     * Cumulative value. Reset after the respective maintenance is done
     */
    protected double currentMaintenanceRun;


    protected WorkBasedMaintenance (String description, double duration, double cost, int priority, double runBetweenEvents) {
        super(description, duration, cost, priority, runBetweenEvents);
    }


    /**
     * Adds run to current run state
     */
    public void addMaintenanceRun(double maintenanceRun) {
        currentMaintenanceRun += maintenanceRun;
    }


    /**
     * Ignores time and returns the accumulated run. isMaintenanceRequired reads the run through
     * this method, so an override here also changes the threshold check.
     */
    public double getCurrentMaintenanceRun(double time) {
        return currentMaintenanceRun;
    }

    @Override
    public void onEventFinished(double time) {
        currentMaintenanceRun = 0.0d; //Reset before the call to the super method
        super.onEventFinished(time);
    }

    @Override
    public boolean isMaintenanceRequired(double time) {
        // Maintenance is required once accumulated run reaches runBetweenEvents and no event is
        // already scheduled, so a pending event holds back a second request.
        if (Compare.moreEqualThan(getCurrentMaintenanceRun(time), runBetweenEvents) && !eventScheduled) {
            return true;
        }
        else {
            return false;
        }
    }
}
