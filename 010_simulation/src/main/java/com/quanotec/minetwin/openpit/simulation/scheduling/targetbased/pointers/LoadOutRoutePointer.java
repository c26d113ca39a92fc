/*
 * Bundles a loader, a truck, a transportation source and a dump area into one candidate load-out
 * route, and estimates what a haulage cycle on that route would cost. Availability is the
 * intersection of the loader's and the truck's interval sets. Timing estimates all come from the
 * truck's schedule: it looks up a road path from the source's outbound position to the dump area's
 * inbound entry, then adds up travel, loading and unloading times along it. onSequenceChanged
 * forwards to both equipment pointers so each can react.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.haulage.Truck;
import com.quanotec.minetwin.openpit.simulation.haulage.TruckUnloadingFeature;

import java.util.List;

public class LoadOutRoutePointer {
    protected LoaderPointer loaderPointer;
    protected EquipmentPointer<Truck> truckPointer;
    protected TransportationSource source;
    protected DumpArea dumpArea;
    /**
     * Stays null when the four-argument constructor is used, so callers of
     * alternativeDestinations() must handle null.
     */
    protected List<DumpArea> alternativeDestinations;

    public LoadOutRoutePointer(LoaderPointer loaderPointer,
                               EquipmentPointer<Truck> truckPointer,
                               TransportationSource source,
                               DumpArea dumpArea) {
        this.loaderPointer = loaderPointer;
        this.truckPointer = truckPointer;
        this.source = source;
        this.dumpArea = dumpArea;
    }

    public LoadOutRoutePointer(LoaderPointer loaderPointer,
                               EquipmentPointer<Truck> truckPointer,
                               TransportationSource source,
                               DumpArea dumpArea,
                               List<DumpArea> alternativeDestinations) {
        this(loaderPointer, truckPointer, source, dumpArea);
        this.alternativeDestinations = alternativeDestinations;
    }

    public List<DumpArea> alternativeDestinations() {
        return alternativeDestinations;
    }

    public LoaderPointer loaderPointer() {
        return loaderPointer;
    }

    public EquipmentPointer<Truck> truckPointer() {
        return truckPointer;
    }

    public TransportationSource source() {
        return source;
    }

    public DumpArea dumpArea() {
        return dumpArea;
    }

    /**
     * The route has no schedule of its own and reuses the truck's, so the truck's scheduling
     * policy also picks the unloading percentile used in the cycle estimate.
     */
    public PlanBasedSchedule <?>schedule() {
        return truckPointer.schedule();
    }

    public IntervalSet availableIntervalSet() {
        // Both the loader and the truck must be available
        return loaderPointer.availableIntervalSet().intersection(truckPointer.availableIntervalSet());
    }

    public RoadGraphPath getEstimatedPath() {
        return truckPointer.schedule().getModel().getRoadsEnvironment().getPath(
                source.getOutboundPosition(),
                dumpArea.getInboundEntryPosition(),
                truckPointer.equipment()
        );
    }

    /**
     * Adds empty travel, loading, loaded travel and unloading; both travel legs are estimated over
     * the same source-to-dump path. The scoop count is the truck bunker capacity divided by the
     * loader's scoop mass for the source material, rounded up. For example, a capacity of 90 with
     * a scoop mass of 40 gives ceil(2.25) = 3 scoops, which with a 30-unit loading cycle adds 90
     * to the total.
     */
    public double estimatedCycleDuration() {
        RoadGraphPath path = getEstimatedPath();
        return estimatedEmptyTravelTime(path) +
                Math.ceil(truckPointer.equipment().getBunker().getCapacity() / loaderPointer.scoopMass(source.getBunker().getContentsDescriptor())) *
                        loaderPointer.loadingCycleDuration() +
                estimatedLoadedTravelTime(path) +
                truckPointer.equipment()
                        .getFeature(TruckUnloadingFeature.class)
                        .getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile());
    }

    public double estimatedLoadedTravelTime(RoadGraphPath path) {
        return truckPointer.schedule().getEstimatedTravelTime(path,
                truckPointer.equipment().getFeature(TransporterEquipmentFeature.class),
                true);
    }

    public double estimatedEmptyTravelTime(RoadGraphPath path) {
        return truckPointer.schedule().getEstimatedTravelTime(path,
                truckPointer.equipment().getFeature(TransporterEquipmentFeature.class),
                false);
    }

    public void onSequenceChanged() {
        loaderPointer.onSequenceChanged();
        truckPointer.onSequenceChanged();
    }
}
