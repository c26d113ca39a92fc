/*
 * Represents one truck haulage task with a single source and a list of destinations, and decides
 * when the task is blocked or complete. The destinations that can extend their capacity are picked
 * out once, in the constructor, and drive the DROP_TASK overflow check. The DROP_TASK check, the
 * scheduled-energy check and both completion checks are honoured only while the truck's haulage
 * feature is not inside a step, so a running step is allowed to finish first. Each add-handler
 * method records the handler here and also attaches it to the source or the destinations.
 * setCompleted detaches every recorded handler, so a handler attached any other way is never
 * removed by this task.
 */
package com.quanotec.minetwin.underground.simulation.haulage.truck;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.List;

public class TruckHaulageTask extends EquipmentTask<Truck> implements ITransportationTask {

    protected TransportationSource source;
    protected List<TransportationDestination> destinations;
    protected TransportationDestination currentDestination;
    /**
     * Holds the destinations that implement ExtendableCapacityDestination, in their original
     * order; only these receive capacity-changed handlers and count toward DROP_TASK blocking.
     */
    protected List<ExtendableCapacityDestination> extendableDestinations;
    /**
     * Each handler list mirrors what this task attached to the source or the destinations, so
     * setCompleted can detach exactly those handlers; a handler added twice appears twice.
     */
    protected List<Runnable> sourceAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationCapacityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationOutboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> sourceInboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();
    protected boolean checkAltDestsBeforeMovingToUnloading;
    protected boolean checkAltDestsBeforeJoiningQueue;
    protected boolean checkAltDestsBeforeUnloadingStarted;
    /**
     * With the default KEEP_WORKING, checkBlocked skips the extended-capacity test entirely; only
     * DROP_TASK enables it.
     */
    protected CapacityOverflowPolicy capacityOverflowPolicy = CapacityOverflowPolicy.KEEP_WORKING;

    protected TruckHaulageFeature truckHaulageFeature;

    public TruckHaulageTask(int id, double beginTime, double endTime, double maxHauledMaterial, Truck truck,
                            boolean checkAltDestsBeforeMovingToUnloading, boolean checkAltDestsBeforeJoiningQueue,
                            boolean checkAltDestsBeforeUnloadingStarted, TransportationSource source, List<? extends TransportationDestination> destinations) {
        super(id, beginTime, endTime, maxHauledMaterial, truck);
        this.checkAltDestsBeforeMovingToUnloading = checkAltDestsBeforeMovingToUnloading;
        this.checkAltDestsBeforeJoiningQueue = checkAltDestsBeforeJoiningQueue;
        this.checkAltDestsBeforeUnloadingStarted = checkAltDestsBeforeUnloadingStarted;
        this.source = source;
        // The cast only widens the wildcard element type; Stream.toList yields an unmodifiable
        // list, so the destinations cannot change after construction.
        this.destinations = destinations.stream().map(d -> (TransportationDestination) d).toList();
        this.extendableDestinations = destinations.stream()
                .filter(d -> d instanceof ExtendableCapacityDestination)
                .map(d -> (ExtendableCapacityDestination) d)
                .toList();
        truckHaulageFeature  = truck.getFeatureOrThrow(TruckHaulageFeature.class);
    }


    @Override
    public void setCapacityOverflowPolicy(CapacityOverflowPolicy capacityOverflowPolicy) {
        this.capacityOverflowPolicy = capacityOverflowPolicy;
    }

    public CapacityOverflowPolicy getCapacityOverflowPolicy() {
        return capacityOverflowPolicy;
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    public void setCurrentDestination(TransportationDestination currentDestination) {
        this.currentDestination = currentDestination;
    }

    @Override
    public TransportationDestination getCurrentDestination() {
        // Until a destination is set, the first listed one is reported; with an empty list
        // getFirst throws NoSuchElementException.
        return currentDestination == null ? destinations.getFirst() : currentDestination;
    }

    public boolean isCheckAltDestsBeforeMovingToUnloading() {
        return checkAltDestsBeforeMovingToUnloading;
    }

    public boolean isCheckAltDestsBeforeJoiningQueue() {
        return checkAltDestsBeforeJoiningQueue;
    }

    public boolean isCheckAltDestsBeforeUnloadingStarted() {
        return checkAltDestsBeforeUnloadingStarted;
    }

    @Override
    public TransportationSource getSource() {
        return source;
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return source.getOutboundPosition();
    }

    public boolean isWorkPositionReachable() {
        // The work position is reachable only if the truck can reach the source's outbound
        // position and, from there, the inbound entry of at least one destination; with no
        // destinations the result is false.
        if (equipment().getModel().isWorkPositionReachable(equipment(), workPosition())) {
            if (destinations.stream()
                    .anyMatch(d -> equipment().getModel()
                            .isPositionReachable(equipment(), workPosition(), d.getInboundEntryPosition()))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRemainingWork() {
        // A non-empty bunker always means work remains; an empty cross-dock point still counts as
        // having work while any inbound transporter is a Loader, and any other empty source has
        // none.
        if (source.getBunker().isEmpty()) {
            if (source instanceof CrossDockPoint cdp) {
                return cdp.getInboundTransporters().stream().anyMatch(t -> t instanceof Loader);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // Either condition completes the planned work: for example, 0 remaining completes it, and
        // so does 5 remaining at an empty bunker that is not a cross-dock point.
        if (Compare.lessEqualThan(getRemainingWorkAmount(), 0.0) || !hasRemainingWork()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if the task become blocked.
     * The task is blocked if the transporter cannot continue haulage. Basically, it means that
     * there is no transportation destination available.
     *
     * @return <b>true</b> if the task is blocked.
     */
    @Override
    public boolean checkBlocked() {
        // Under DROP_TASK the task blocks once every extendable destination has extended capacity,
        // but never mid-step. With no extendable destinations this never blocks.
        if (capacityOverflowPolicy == CapacityOverflowPolicy.DROP_TASK) {
            if (!truckHaulageFeature.isInsideStep()) {
                if (!extendableDestinations.isEmpty() && extendableDestinations.stream().allMatch(d -> d.isCapacityExtended())) {
                    return true;
                }
            }
        }
        // Unlike the DROP_TASK and energy checks, this check applies even inside a step.
        if (isUnableToLoad()) return true;
        // check if there is future recharging
        if (equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class, f -> f.isEnergyReplenishmentScheduled(), false)) {
            if (!truckHaulageFeature.isInsideStep()) {
                // block task if it is not inside current step to allow process it
                return true;
            }
        }
        // A single available destination is enough to avoid blocking; an empty destination list
        // makes noneMatch true, so the task blocks.
        if (destinations.stream().noneMatch(d -> d.isAvailable())) {
            return true;
        }
        if (!source.isAvailable()) {
            return true;
        }
        // The superclass check is consulted only after every task-specific condition has passed.
        if (super.checkBlocked()) return true;

        return false;
    }

    /**
     * @return <b>true</b> if the source is a cross-dock point without load-out equipment and no inbound loader is cross-docking
     */
    public boolean isUnableToLoad() {
        // A source that is not a cross-dock point is never reported as unable to load.
        if (source instanceof CrossDockPoint cdp) {
            if (cdp.getLoadOutEquipments().isEmpty() &&
                    cdp.getInboundTransporters()
                            .stream()
                            .noneMatch(t -> {
                                if (t instanceof Loader loader) {
                                    var task = loader.getFeature(EquipmentControlFeature.class).currentTask();
                                    if (task instanceof LoaderHaulageTask loaderHaulageTask) {
                                        // Only a loader whose current task is a LoaderHaulageTask
                                        // with the CROSS_DOCKING policy counts; for example, a
                                        // cross-dock point with no load-out equipment and one
                                        // loader on another policy returns true.
                                        if (loaderHaulageTask.getHaulagePolicy() == LoaderHaulageTask.HaulagePolicy.CROSS_DOCKING) {
                                            return true;
                                        }
                                    }
                                }
                                return false;
                            })) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the task has been completed.
     * This method does not take some amount of time in case of interruption.
     *
     * @return <b>true</b> if the task is completed.
     */
    @Override
    public boolean checkCompleted() {
        // Inside a step this returns false whatever the superclass would say, so completion is
        // deferred until the step ends.
        if (!truckHaulageFeature.isInsideStep()) {
            if (super.checkCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the task is finished.
     * It should be called when the task is re-evaluated again due to interruption.
     * The task maybe still not finished because all planned work is done but it is require some amount of time
     * to finish some operation.
     *
     * @return <b>true</b> if the task is completed.
     */
    @Override
    public boolean checkCompleted(double interruptionDuration) {
        // Uses the same step guard as the no-argument version; the interruption duration is passed
        // unchanged to the superclass check.
        if (!truckHaulageFeature.isInsideStep()) {
            if (super.checkCompleted(interruptionDuration)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the task as completed.
     */
    @Override
    public void setCompleted() {
        // The superclass marks completion first; the steps below then detach every handler this
        // task attached and empty the lists, so a second call finds nothing left to detach.
        super.setCompleted();
        sourceAvailabilityChangedHandlers.forEach(h -> source.removeAvailabilityChangedHandler(h));
        sourceAvailabilityChangedHandlers.clear();
        // Each availability handler was attached to every destination, so it is removed from every
        // destination.
        destinationAvailabilityChangedHandlers.forEach(h -> destinations.forEach(d -> d.removeAvailabilityChangedHandler(h)));
        destinationAvailabilityChangedHandlers.clear();
        // Capacity handlers were attached only to the extendable destinations, so they are removed
        // only from those.
        destinationCapacityChangedHandlers.forEach(h -> extendableDestinations.forEach(d -> d.removeCapacityChangedHandler(h)));
        destinationCapacityChangedHandlers.clear();
        // Outbound-transporter handlers exist only on destinations that are also a
        // TransportationSource, so the same filter is applied here.
        destinationOutboundTransportersChangedHandlers.forEach(h ->
                destinations.stream().filter(d -> d instanceof TransportationSource)
                        .map(d -> (TransportationSource) d)
                        .forEach(s -> s.removeOutboundTransportersChangedHandler(h)));
        destinationOutboundTransportersChangedHandlers.clear();
        // This list can only be non-empty when the source is also a TransportationDestination,
        // because the add method records nothing otherwise.
        if (source instanceof TransportationDestination ts) {
            sourceInboundTransportersChangedHandlers.forEach(h -> ts.removeInboundTransportersChangedHandler(h));
            sourceInboundTransportersChangedHandlers.clear();
        }

        loadOutEquipmentsChangedHandlers.forEach(h -> source.removeLoadOutEquipmentsChangedHandler(h));
        loadOutEquipmentsChangedHandlers.clear();
    }

    public void addSourceInboundTransportersChangedHandler(Runnable handler) {
        // When the source is not a TransportationDestination, the handler is neither attached nor
        // recorded, and the call does nothing.
        if (source instanceof TransportationDestination ts) {
            sourceInboundTransportersChangedHandlers.add(handler);
            ts.addInboundTransportersChangedHandler(handler);
        }
    }

    public void removeSourceInboundTransportersChangedHandler(Runnable handler) {
        if (source instanceof TransportationDestination ts) {
            ts.removeInboundTransportersChangedHandler(handler);
            sourceInboundTransportersChangedHandlers.remove(handler);
        }
    }

    public void addDestinationCapacityChangedHandler(Runnable handler) {
        destinationCapacityChangedHandlers.add(handler);
        // With no extendable destinations the handler is only recorded; it will never fire.
        extendableDestinations.forEach(destination -> destination.addCapacityChangedHandler(handler));
    }

    public void removeDestinationCapacityChangedHandler(Runnable handler) {
        extendableDestinations.forEach(destination -> destination.removeCapacityChangedHandler(handler));
        // List.remove drops only the first matching entry, so a handler that was added twice stays
        // recorded once.
        destinationCapacityChangedHandlers.remove(handler);
    }

    public void addDestinationAvailabilityChangedHandler(Runnable handler) {
        destinationAvailabilityChangedHandlers.add(handler);
        destinations.forEach(destination -> destination.addAvailabilityChangedHandler(handler));
    }

    public void removeDestinationAvailabilityChangedHandler(Runnable handler) {
        destinations.forEach(destination -> destination.removeAvailabilityChangedHandler(handler));
        destinationAvailabilityChangedHandlers.remove(handler);
    }

    public void addDestinationOutboundTransportersChangedHandler(Runnable handler) {
        destinationOutboundTransportersChangedHandlers.add(handler);
        // Only destinations that also act as a TransportationSource have outbound transporters, so
        // the others are skipped.
        destinations.stream().filter(d -> d instanceof TransportationSource)
                .map(d -> (TransportationSource) d)
                .forEach(destination -> destination.addOutboundTransportersChangedHandler(handler));
    }

    public void removeDestinationOutboundTransportersChangedHandler(Runnable handler) {
        destinations.stream().filter(d -> d instanceof TransportationSource)
                .map(d -> (TransportationSource) d)
                .forEach(destination -> destination.removeOutboundTransportersChangedHandler(handler));
        destinationOutboundTransportersChangedHandlers.remove(handler);
    }

    public void addSourceAvailabilityChangedHandler(Runnable handler) {
        sourceAvailabilityChangedHandlers.add(handler);
        source.addAvailabilityChangedHandler(handler);
    }

    public void removeSourceAvailabilityChangedHandler(Runnable handler) {
        source.removeAvailabilityChangedHandler(handler);
        sourceAvailabilityChangedHandlers.remove(handler);
    }

    public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
        loadOutEquipmentsChangedHandlers.add(handler);
        source.addLoadOutEquipmentsChangedHandler(handler);
    }

    public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
        source.removeLoadOutEquipmentsChangedHandler(handler);
        loadOutEquipmentsChangedHandlers.remove(handler);
    }

    @Override
    public Truck equipment() {
        return super.equipment();
    }
}
