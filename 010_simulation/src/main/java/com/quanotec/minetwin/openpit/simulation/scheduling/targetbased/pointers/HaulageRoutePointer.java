/*
 * Describes one candidate haul: a truck carrying from an excavating pointer's block to a dump
 * area, with an optional list of alternative destinations. Its availability is where the block,
 * the excavator and the truck are all free. estimatedCycleDuration adds loading, unloading and two
 * travel estimates over one estimated path. Sequence changes are passed to the excavating pointer,
 * and through it to block and excavator, and to the truck.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckUnloadingFeature;

import java.util.List;

public class HaulageRoutePointer {

    protected ExcavatingPointer excavatingPointer;

    protected EquipmentPointer<Truck> truckPointer;

    protected DumpArea dumpArea;

    /**
     * Stays null when the three-argument constructor is used.
     */
    protected List<DumpArea> alternativeDestinations;

    public HaulageRoutePointer(
            ExcavatingPointer excavatingPointer,
            EquipmentPointer<Truck> truckPointer, DumpArea dumpArea) {
        this.excavatingPointer = excavatingPointer;
        this.truckPointer = truckPointer;
        this.dumpArea = dumpArea;
    }

    public HaulageRoutePointer(
            ExcavatingPointer excavatingPointer,
            EquipmentPointer<Truck> truckPointer, DumpArea dumpArea,
            List<DumpArea> alternativeDestinations) {
        this(excavatingPointer, truckPointer, dumpArea);
        this.alternativeDestinations = alternativeDestinations;
    }

    public List<DumpArea> alternativeDestinations() {
        return alternativeDestinations;
    }

    public ExcavatingPointer excavatingPointer() {
        return excavatingPointer;
    }

    public EquipmentPointer<Truck> truckPointer() {
        return truckPointer;
    }

    public DumpArea dumpArea() {
        return dumpArea;
    }

    public PlanBasedSchedule<?> schedule() {
        return truckPointer.schedule();
    }

    public IntervalSet availableIntervalSet() {
        // Intersects the block and excavator times with the truck's own times.
        return excavatingPointer.availableIntervalSet().intersection(truckPointer.availableIntervalSet());
    }

    public RoadGraphPath getEstimatedPath() {
        // Path from the block's source position to the dump area's inbound entry, computed for
        // this truck.
        return truckPointer().schedule().getModel().getRoadsEnvironment().getPath(
                excavatingPointer.block().getSourcePosition(),
                dumpArea.getInboundEntryPosition(),
                truckPointer().equipment()
        );
    }

    public double estimatedCycleDuration() {
        RoadGraphPath path = getEstimatedPath();
        // Scoops per load are the bunker capacity divided by scoop mass, rounded up, and are then
        // multiplied by the loading cycle. Example: a capacity of 90 and a scoop of 25 give 3.6,
        // so 4 scoops; at a cycle of 30 that is 120. Then come unloading at the policy percentile
        // and travel over the same path twice, with the flag false and then true.
        return Math.ceil(truckPointer.equipment().getBunker().getCapacity() / excavatingPointer.scoopMass()) *
                excavatingPointer.loadingCycleDuration()
                + truckPointer.equipment()
                .getFeature(TruckUnloadingFeature.class)
                .getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile())
                + truckPointer().schedule().getEstimatedTravelTime(path,
                truckPointer.equipment().getFeature(TransporterEquipmentFeature.class), false)
                + truckPointer().schedule().getEstimatedTravelTime(path,
                truckPointer.equipment().getFeature(TransporterEquipmentFeature.class), true);
    }

    public MineAreasClosureOwner mineAreasClosureOwner() {
        return excavatingPointer.mineAreasClosureOwner();
    }

    public void onSequenceChanged() {
        excavatingPointer.onSequenceChanged();
        truckPointer.onSequenceChanged();
    }
}
