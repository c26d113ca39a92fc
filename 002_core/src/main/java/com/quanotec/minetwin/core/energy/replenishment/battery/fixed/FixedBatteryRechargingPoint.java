/*
 * Models one recharging slot of a station, occupied by at most one piece of equipment at a time.
 * startRecharging books the whole planned volume up front, both as a running total and as a rate
 * spread over the recharge interval in a piecewise function. finishRecharging only frees the slot.
 * Time comes from the owning station's clock.
 */
package com.quanotec.minetwin.core.energy.replenishment.battery.fixed;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.equipment.Equipment;

public class FixedBatteryRechargingPoint {
    protected int id;
    protected FixedBatteryRechargingStation rechargingStation;
    protected Equipment currentRechargedEquipment;
    /**
     * Lifetime total, booked in full when a recharge starts, not as it progresses.
     */
    protected double rechargedVolume = 0;
    protected PiecewiseFunction rechargedVolumeFunction = new PiecewiseFunction();

    public FixedBatteryRechargingPoint(FixedBatteryRechargingStation rechargingStation, int id) {
        this.id = id;
        this.rechargingStation = rechargingStation;
    }

    /**
     * Ignored while the slot is occupied. Duration 30 at rate 2 adds 60 to the total and puts rate
     * 2 on the interval from now to now + 30.
     */
    public void startRecharging(Equipment rechargedEquipment, double duration, double fuelingRate) {
        if (currentRechargedEquipment == null) {
            this.rechargedVolume += duration * fuelingRate;
            rechargedVolumeFunction.addRate(new Interval(time(), time() + duration), fuelingRate);
            this.currentRechargedEquipment = rechargedEquipment;
        }
    }

    /**
     * Clears the occupant only; volumes already booked stay.
     */
    public void finishRecharging() {
        if (currentRechargedEquipment != null) {
            this.currentRechargedEquipment = null;
        }
    }

    public Equipment getCurrentRechargedEquipment() {
        return currentRechargedEquipment;
    }

    public double getRechargedVolume(double beginTime, double endTime) {
        // Difference of the function's values at the two times, so the window can cut through a
        // recharge interval.
        return rechargedVolumeFunction.valueAt(endTime) - rechargedVolumeFunction.valueAt(beginTime);
    }

    public double getRechargedVolume() {
        return rechargedVolume;
    }

    /**
     * True while no equipment occupies the slot.
     */
    public boolean isEmpty() {
        if (currentRechargedEquipment == null)
            return true;
        else
            return false;
    }


    protected double time() {
        return rechargingStation.time();
    }
}
