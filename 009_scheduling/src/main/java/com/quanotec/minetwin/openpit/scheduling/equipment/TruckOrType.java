/*
 * Lets a Truck or a TruckType be handled through its name alone.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

public interface TruckOrType {

    String name();

}
