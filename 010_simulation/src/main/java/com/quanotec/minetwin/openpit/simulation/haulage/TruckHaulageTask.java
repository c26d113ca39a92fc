/*
 * Represents one truck's haulage job from a single source to one of several destinations, and
 * decides for the scheduler whether the job is blocked, finished or how long it will take. The
 * current destination picks the route, and each destination's route is cached. Handlers passed to
 * the add methods are stored in per-event lists and attached to the source or the destinations.
 * setCompleted detaches them and takes the truck off the source's outbound transporters, which
 * setOngoing put it on. Blocking and completion checks defer to the truck's haulage feature while
 * the truck is inside a step.
 */
package com.quanotec.minetwin.openpit.simulation.haulage;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.block.Block;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TruckHaulageTask extends EquipmentTask<Truck> implements ITransportationTask {

    /**
     * Sample used to estimate how much one run carries, which sets the expected run count in
     * getEstimatedTimeToComplete.
     */
    protected Accumulator<Material> materialSample;
    protected TransportationSource source;
    /**
     * Own mutable copy of the constructor list. getCurrentDestination falls back to its first
     * element, so an empty list makes that call throw NoSuchElementException.
     */
    protected List<TransportationDestination> destinations = new ArrayList<>();
    /**
     * Null means no explicit choice, and the first destination is used.
     */
    protected TransportationDestination currentDestination;
    /**
     * Subset of the destinations that can extend capacity. It is built once from the constructor
     * argument as an unmodifiable list and is not updated if destinations changes later.
     */
    protected List<ExtendableCapacityDestination> extendableDestinations;

    /**
     * With DROP_TASK, checkBlocked reports the task blocked once every extendable destination has
     * extended its capacity.
     */
    protected CapacityOverflowPolicy capacityOverflowPolicy = CapacityOverflowPolicy.DROP_TASK;

    /**
     * These three flags are only stored and exposed through getters in this class.
     */
    protected boolean checkAltDestsBeforeMovingToUnloading;
    protected boolean checkAltDestsBeforeJoiningQueue;
    protected boolean checkAltDestsBeforeUnloadingStarted;

    // registered handlers, detached when the task completes
    protected List<Runnable> sourceAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationCapacityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationOutboundTransportersChangedHandlers = new ArrayList<>();
    /**
     * Filled only when the source is also a TransportationDestination.
     */
    protected List<Runnable> sourceInboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();

    /**
     * Each destination's route is computed on first request and reused after that.
     */
    protected Map<TransportationDestination,RoadGraphPath> haulageRoutesCache = new HashMap<>();

    /**
     * Fetched once in the constructor. Its isInsideStep state holds back the blocking and
     * completion checks until the current step ends.
     */
    protected TruckHaulageFeature truckHaulageFeature;

    public TruckHaulageTask(
            int id,
            double beginTime,
            double endTime,
            Truck truck,
            double maxHauledMaterial,
            Accumulator<Material> materialSample,
            boolean checkAltDestsBeforeMovingToUnloading,
            boolean checkAltDestsBeforeJoiningQueue,
            boolean checkAltDestsBeforeUnloadingStarted,
            TransportationSource source,
            List<? extends TransportationDestination> destinations) {
        super(id, beginTime, endTime, maxHauledMaterial, truck);

        this.checkAltDestsBeforeMovingToUnloading = checkAltDestsBeforeMovingToUnloading;
        this.checkAltDestsBeforeJoiningQueue = checkAltDestsBeforeJoiningQueue;
        this.checkAltDestsBeforeUnloadingStarted = checkAltDestsBeforeUnloadingStarted;
        this.source = source;
        this.materialSample = materialSample;
        // Copies element by element so that a list typed with a subtype of
        // TransportationDestination can be stored as List<TransportationDestination>.
        destinations.forEach(ad -> this.destinations.add(ad));
        extendableDestinations = destinations
                .stream()
                .filter(d -> d instanceof ExtendableCapacityDestination)
                .map(d -> (ExtendableCapacityDestination) d)
                .toList();
        // Construction fails if the truck has no TruckHaulageFeature.
        truckHaulageFeature = truck.getFeatureOrThrow(TruckHaulageFeature.class);
    }

    /**
     * If the source is not also a destination, the handler is neither recorded nor attached.
     */
    public void addSourceInboundTransportersChangedHandler(Runnable handler) {
        if (this.source instanceof TransportationDestination) {
            var transportationDestination = (TransportationDestination) this.source;
            sourceInboundTransportersChangedHandlers.add(handler);
            transportationDestination.addInboundTransportersChangedHandler(handler);
        }
    }

    public void removeSourceInboundTransportersChangedHandler(Runnable handler) {
        if (this.source instanceof TransportationDestination) {
            var transportationDestination = (TransportationDestination) this.source;
            transportationDestination.removeInboundTransportersChangedHandler(handler);
            sourceInboundTransportersChangedHandlers.remove(handler);
        }
    }

    /**
     * Recording the handler before attaching it is what lets setCompleted detach it later.
     */
    public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
        loadOutEquipmentsChangedHandlers.add(handler);
        source.addLoadOutEquipmentsChangedHandler(handler);
    }

    public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
        source.removeLoadOutEquipmentsChangedHandler(handler);
        loadOutEquipmentsChangedHandlers.remove(handler);
    }

    /**
     * The handler goes on every extendable destination. If there are none, it is only recorded.
     */
    public void addDestinationCapacityChangedHandler(Runnable handler) {
        destinationCapacityChangedHandlers.add(handler);
        extendableDestinations.forEach(destination -> destination.addCapacityChangedHandler(handler));
    }

    public void removeDestinationCapacityChangedHandler(Runnable handler) {
        extendableDestinations.forEach(destination -> destination.removeCapacityChangedHandler(handler));
        destinationCapacityChangedHandlers.remove(handler);
    }

    /**
     * Only destinations that are also sources receive the handler.
     */
    public void addDestinationOutboundTransportersChangedHandler(Runnable handler) {
        destinationOutboundTransportersChangedHandlers.add(handler);
        destinations
                .stream()
                .filter(d -> d instanceof TransportationSource)
                .map(d -> (TransportationSource) d)
                .forEach(destination -> destination.addOutboundTransportersChangedHandler(handler));
    }

    public void removeDestinationOutboundTransportersChangedHandler(Runnable handler) {
        destinations
                .stream()
                .filter(d -> d instanceof TransportationSource)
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

    public void addDestinationAvailabilityChangedHandler(Runnable handler) {
        destinationAvailabilityChangedHandlers.add(handler);
        destinations.forEach(destination -> destination.addAvailabilityChangedHandler(handler));
    }

    public void removeDestinationAvailabilityChangedHandler(Runnable handler) {
        destinations.forEach(destination -> destination.removeAvailabilityChangedHandler(handler));
        destinationAvailabilityChangedHandlers.remove(handler);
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

    public void setCapacityOverflowPolicy(CapacityOverflowPolicy capacityOverflowPolicy) {
        this.capacityOverflowPolicy = capacityOverflowPolicy;
    }

    public CapacityOverflowPolicy getCapacityOverflowPolicy() {
        return capacityOverflowPolicy;
    }

    /**
     * The route runs from the source's outbound position to the current destination's inbound
     * position. With HashMap.computeIfAbsent, a null path is not stored, so a null result is
     * computed again on the next call.
     */
    public RoadGraphPath getHaulageRoute() {
        return haulageRoutesCache.computeIfAbsent(
                getCurrentDestination(),
                d -> equipment().getModel().getRoadsEnvironment().getPath(
                        source.getOutboundPosition(),
                        d.getInboundPosition(),
                        equipment()
                )
        );
    }

    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        return source.getOutboundPosition();
    }

    /**
     * Requires the work position to be reachable and at least one destination's inbound entry to
     * be reachable from it. With no destinations, anyMatch is false and so is the result.
     */
    public boolean isWorkPositionReachable() {
        if (
                equipment().getModel().isWorkPositionReachable(
                        equipment(),
                        workPosition()
                )
                &&
                destinations.stream().anyMatch(d -> equipment().getModel().isPositionReachable(
                        equipment(),
                        workPosition(),
                        d.getInboundEntryPosition()
                ))
        ) {
            return true;
        }

        return false;
    }

    public void setCurrentDestination(TransportationDestination currentDestination) {
        this.currentDestination = currentDestination;
    }

    public TransportationDestination getCurrentDestination() {
        return currentDestination == null ? destinations.getFirst() : currentDestination;
    }

    @Override
    public double getEstimatedTimeToComplete() {
        // Expected runs are the maximum work divided by the estimated minimum load per run, e.g.
        // 900 t of work over 90 t per load gives 10 runs.
        double expectedRunsCount = Utils.zidz(
                getMaxWorkAmount(),
                equipment().getFeature(TruckLoadingFeature.class)
                .getEstimatedMinLoadingMaterial(materialSample)
                .getSum()
        );

        // Takes the smaller of the base estimate and approach time plus runs times one run on the
        // current route at percentile 1.0. For example, 300 s of approach plus 10 runs of 600 s
        // gives 6300 s, used only if the base estimate is larger.
        return Math.min(
                super.getEstimatedTimeToComplete(),
                getEstimatedApproachDuration()
                +
                expectedRunsCount
                *
                getEstimatedSingleRunDuration(
                        getHaulageRoute(),
                        1.0
                )
        );
    }

    /**
     * Time to reach the source's outbound position. It is 0 if the truck is already there (in
     * either direction) or no usable path is found.
     */
    public double getEstimatedApproachDuration() {
        var destPosition = source.getOutboundPosition();
        if (!equipment().getFeature(MobileEquipmentFeature.class).isAtPositionOrReverse(destPosition)) {
            RoadGraphPath arrivalPath = equipment().getModel().getRoadGraphPath(
                    equipment().getCurrentPosition(),
                    destPosition,
                    equipment()
            );
            // A null, nonexistent or improper path falls through to 0.
            if (arrivalPath != null && arrivalPath.exists() && arrivalPath.isProper()) {
                return arrivalPath.getEstimatedTravelTime();
            }
        }

        return 0;
    }

    public TransportationSource getSource() {
        return source;
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    @Override
    public void setOngoing() {
        super.setOngoing();

        // The contains check keeps the truck from being registered twice if setOngoing runs more
        // than once.
        if (!source.getOutboundTransporters().contains(equipment())) {
            source.addOutboundTransporter(equipment());
        }
    }

    /**
     * For a block, work remains until its control state is CLEARED, whatever its bunker holds. For
     * other sources, a non-empty bunker means work remains. An empty bunker counts as work only
     * when the source is also a destination with inbound transporters, since more material is on
     * its way.
     */
    public boolean hasRemainingWork() {
        if (this.source instanceof Block) {
            var block = (Block) this.source;
            if (block.getFeature(ControlFeature.class).currentState() != ControlFeature.State.CLEARED) {
                return true;
            } else {
                return false;
            }
        }

        if (this.source.getBunker().isEmpty()) {
            if (this.source instanceof TransportationDestination) {
                var dest = (TransportationDestination) this.source;
                if (!dest.getInboundTransporters().isEmpty()) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public boolean checkBlocked() {
        // A block with no load-out equipment cannot load the truck.
        if (this.source instanceof Block) {
            var block = (Block) this.source;
            if (block.getLoadOutEquipments().isEmpty()) {
                return true;
            }
        }

        // The non-empty check matters because allMatch on an empty stream is true, which would
        // block any task without extendable destinations.
        if (capacityOverflowPolicy == CapacityOverflowPolicy.DROP_TASK
                &&
                !truckHaulageFeature.isInsideStep()
                &&
                !extendableDestinations.isEmpty()
                &&
                extendableDestinations
                .stream()
                .allMatch(d -> d.isCapacityExtended())
        ) {
            return true;
        }

        // A dump area that needs a loader is blocked until one is assigned.
        if (this.source instanceof DumpArea) {
            var dumpArea = (DumpArea) this.source;
            if (dumpArea.needsLoader() && dumpArea.getLoadOutEquipments().isEmpty()) {
                return true;
            }
        }

        // Trucks without an energy feature get false here and skip this check. A scheduled
        // replenishment blocks only between steps.
        if (
                equipment().calculateIfFeaturePresent(
                        EnergyConsumptionFeature.class,
                        f -> f.isEnergyReplenishmentScheduled(),
                        false
                )
                &&
                !truckHaulageFeature.isInsideStep()
        ) {
            return true;
        }

        // Blocked when no destination is available, when the source is unavailable, or when the
        // base task reports blocked.
        if (
                destinations.stream().noneMatch(d -> d.isAvailable())
                ||
                !source.isAvailable()
                ||
                super.checkBlocked()
        ) {
            return true;
        }

        return false;
    }

    /**
     * Planned work is done when the remaining amount is zero or less, or when the source has no
     * remaining work. For example, 50 t left at a cleared block still counts as done.
     */
    public boolean isPlannedWorkCompleted() {
        if (
                !Compare.lessEqualThan(getRemainingWorkAmount(), 0.0)
                &&
                hasRemainingWork()
        ) {
            return false;
        }

        return true;
    }

    @Override
    public boolean checkCompleted() {
        // Completion is never reported while the truck is inside a step, so a run in progress
        // finishes first.
        if (
                !truckHaulageFeature.isInsideStep()
                &&
                super.checkCompleted()
        ) {
            return true;
        }

        return false;
    }

    @Override
    public boolean checkCompleted(double interruptionDuration) {
        // Same guard as the no-argument overload, applied to the interrupted-completion check.
        if (
                !truckHaulageFeature.isInsideStep()
                &&
                super.checkCompleted(interruptionDuration)
        ) {
            return true;
        }

        return false;
    }

    @Override
    public void setCompleted() {
        super.setCompleted();

        // Undoes the registration made in setOngoing.
        source.removeOutboundTransporter(equipment());

        sourceAvailabilityChangedHandlers.forEach(handler -> source.removeAvailabilityChangedHandler(handler));
        sourceAvailabilityChangedHandlers.clear();

        // Each handler is removed from every destination before the list is cleared, so a repeated
        // call detaches nothing twice.
        destinationAvailabilityChangedHandlers
                .forEach(handler -> destinations
                        .forEach(destination -> destination.removeAvailabilityChangedHandler(handler))
                );
        destinationAvailabilityChangedHandlers.clear();

        // Same loop over the extendable subset, which is the same set the add method attached to.
        destinationCapacityChangedHandlers
                .forEach(handler -> extendableDestinations
                        .forEach(destination -> destination.removeCapacityChangedHandler(handler))
                );
        destinationCapacityChangedHandlers.clear();

        loadOutEquipmentsChangedHandlers.forEach(handler -> source.removeLoadOutEquipmentsChangedHandler(handler));
        loadOutEquipmentsChangedHandlers.clear();

        // Only destinations that are also sources were given these handlers, so the same filter is
        // applied here.
        destinationOutboundTransportersChangedHandlers
                .forEach(handler -> destinations
                        .stream()
                        .filter(d -> d instanceof TransportationSource)
                        .map(d -> (TransportationSource) d)
                        .forEach(destination -> destination.removeOutboundTransportersChangedHandler(handler))
                );
        destinationOutboundTransportersChangedHandlers.clear();

        // This list can only be non-empty when the source is also a destination, so nothing needs
        // detaching otherwise.
        if (this.source instanceof TransportationDestination) {
            var transportationDestination = (TransportationDestination) this.source;
            sourceInboundTransportersChangedHandlers.forEach(handler -> transportationDestination.removeInboundTransportersChangedHandler(handler));
            sourceInboundTransportersChangedHandlers.clear();
        }
    }
}
