/*
 * A link carrying a distance; Pointer sums these distances over a path's arcs to get relocation
 * distance.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public class Connection extends Link {

    private double distance;

    public Connection(double distance) {
        this.distance = distance;
    }

    public double distance() {
        return distance;
    }
}
