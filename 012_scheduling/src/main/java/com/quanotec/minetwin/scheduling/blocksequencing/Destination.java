/*
 * A Location subtype that adds no state or behaviour and passes all four values to Location
 * unchanged.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.MiningType;

public class Destination extends Location {

    public Destination(String name, MiningType type, Point point, double level) {
        super(name, type, point, level);
    }
}
