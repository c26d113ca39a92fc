/*
 * Contract for a scheduling alternative: the time windows it may use and works in, its estimated
 * duration and work volume, the equipment, fronts, sources and destinations involved, and whether
 * it is valid.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;

import java.util.List;

public interface IAlternative {

    IntervalSet availableIntervalSet();

    double estimatedDuration();

    double estimatedWorkVolume();

    List<Equipment> equipments();

    List<MiningFront> miningFronts();

    List<TransportationSource> transportationSources();

    List<TransportationDestination> transportationDestinations();

    IntervalSet workingIntervalSet();

    boolean isValid();

}
