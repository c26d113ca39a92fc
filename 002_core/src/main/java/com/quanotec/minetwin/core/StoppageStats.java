/*
 * Accumulates, for one equipment type and stoppage, the event count, total duration and total
 * cost. The identifying fields are fixed at construction, while the three totals grow only through
 * the add methods. getCopy takes a snapshot.
 */
package com.quanotec.minetwin.core;

public class StoppageStats {
    private String equipmentTypeName;
    private Stoppage.Type stoppageType;
    private String stoppageDescription;
    private double unitsCount;
    private double totalEvents;
    private double totalDuration;
    private double totalCost;

    /**
     * The totals start at zero.
     */
    public StoppageStats(String equipmentTypeName,
                         Stoppage.Type stoppageType,
                         String stoppageDescription,
                         double unitsCount) {
        this.equipmentTypeName = equipmentTypeName;
        this.stoppageType = stoppageType;
        this.stoppageDescription = stoppageDescription;
        this.unitsCount = unitsCount;
    }

    public StoppageStats(String equipmentTypeName,
                         Stoppage.Type stoppageType,
                         String stoppageDescription,
                         double unitsCount,
                         double totalEvents,
                         double totalDuration,
                         double totalCost) {
        this.equipmentTypeName = equipmentTypeName;
        this.stoppageType = stoppageType;
        this.stoppageDescription = stoppageDescription;
        this.unitsCount = unitsCount;
        this.totalEvents = totalEvents;
        this.totalDuration = totalDuration;
        this.totalCost = totalCost;
    }

    /**
     * Takes an int count but adds it to a double total.
     */
    public void addTotalEvents(int count) {
        totalEvents += count;
    }

    public void addTotalDuration(double d) {
        totalDuration += d;
    }

    public void addCost(double c) {
        totalCost += c;
    }

    public Stoppage.Type getStoppageType() {
        return stoppageType;
    }

    public double getUnitsCount() {
        return unitsCount;
    }

    public double getTotalEvents() {
        return totalEvents;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public String getStoppageDescription() {
        return stoppageDescription;
    }

    /**
     * Every field is a primitive or a String or enum reference, so later additions to either
     * instance never show in the other.
     */
    public StoppageStats getCopy() {
        return new StoppageStats(
                equipmentTypeName,
                stoppageType,
                stoppageDescription,
                unitsCount,
                totalEvents,
                totalDuration,
                totalCost
        );
    }
}
