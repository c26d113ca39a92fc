/*
 * Holds the fixed data of one excavator that Pointer uses when planning work: digging rate, travel
 * speed, the time intervals in which it can work, and the graph node it starts from before any
 * slot is scheduled.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.graph.Graph;

public class Excavator {

    private String name;
    /**
     * Mass per time unit: a block's excavation duration is its total mass divided by this value,
     * so 600 over 200 gives 3.
     */
    private double maxExcavationPerformance;
    /**
     * Distance per time unit: relocation duration is the path distance divided by this value.
     */
    private double relocationSpeed;
    private IntervalSet availability;
    private Graph<Location, Link>.Node initialPosition;

    public Excavator(String name, double maxExcavationPerformance, double relocationSpeed, IntervalSet availability, Graph<Location, Link>.Node initialPosition) {
        this.name = name;
        this.maxExcavationPerformance = maxExcavationPerformance;
        this.relocationSpeed = relocationSpeed;
        this.availability = availability;
        this.initialPosition = initialPosition;
    }

    public String name() {
        return name;
    }

    public double maxExcavationPerformance() {
        return maxExcavationPerformance;
    }

    public double relocationSpeed() {
        return relocationSpeed;
    }

    public IntervalSet availability() {
        return availability;
    }

    public Graph<Location, Link>.Node initialPosition() {
        return initialPosition;
    }
}
