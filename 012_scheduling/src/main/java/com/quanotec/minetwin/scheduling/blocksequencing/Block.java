/*
 * A block of the mine placed as a Location, carrying total and substance mass, an excavated
 * fraction, its node in the location graph and the interval in which it is excavated. Grade is
 * derived from the two masses, while node and excavation fields are set from outside, as
 * Alternative.apply does for the interval and fraction.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.core.intervals.Interval;
import com.quanotec.geometry.Point;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

public class Block extends Location {

    /**
     * States recorded on BlockSlot entries of a block's own sequence.
     */
    public enum State {
        UNEXCAVATED,
        BEING_EXCAVATED,
        EXCAVATED
    }

    private double totalMass;
    private double substanceMass;
    /**
     * Only reaching 1 counts: isExcavated stays false for any partial fraction.
     */
    private double excavatedFraction;
    /**
     * Empty until an excavation is scheduled.
     */
    private Interval excavationInterval = Interval.EMPTY;
    /**
     * Null until setNode is called; Alternative starts its distance search from this node.
     */
    private Graph<Location, Link>.Node node;
    private double sideLength;

    public Block(String name, MiningType type, Point point, double level, double sideLength, double totalMass, double substanceMass, double excavatedFraction) {
        super(name, type, point, level);
        this.sideLength = sideLength;
        this.totalMass = totalMass;
        this.substanceMass = substanceMass;
        this.excavatedFraction = excavatedFraction;
    }

    public double sideLength() {
        return sideLength;
    }

    public double totalMass() {
        return totalMass;
    }

    public double substanceMass() {
        return substanceMass;
    }

    public double excavatedFraction() {
        return excavatedFraction;
    }

    public Interval excavationInterval() {
        return excavationInterval;
    }

    public Graph<Location, Link>.Node node() {
        return node;
    }

    /**
     * Example: 30 substance in 1000 total gives 0.03; a zero total goes through Utils.zidz rather
     * than a plain division.
     */
    public double grade() {
        return Utils.zidz(substanceMass, totalMass);
    }

    public void setNode(Graph<Location, Link>.Node node) {
        this.node = node;
    }

    public void setExcavationInterval(Interval excavationInterval) {
        this.excavationInterval = excavationInterval;
    }

    public void setExcavatedFraction(double excavatedFraction) {
        this.excavatedFraction = excavatedFraction;
    }

    @Override
    public boolean isExcavated() {
        return Compare.moreEqualThan(excavatedFraction, 1);
    }
}
