/*
 * Runs one loader's haulage task. The loader moves material from a single source to a fixed list
 * of destinations, and uses cross-docking when the policy allows it and at least one destination
 * is a CrossDockPoint. The constructor works out the cross-docking flags and the
 * extendable-destination subset once, and later checks read them. checkBlocked and checkCompleted
 * combine the loader, source and destination state into scheduling decisions, and the per-session
 * step counter feeds the cross-docking block. Each add method records its handler in a list before
 * attaching it to the source or destinations, so that setCompleted can detach every handler still
 * registered.
 */
package com.quanotec.minetwin.underground.simulation.haulage.loader;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.ExtendableCapacityDestination;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ILoadOutTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.underground.simulation.CrossDockPoint;
import com.quanotec.minetwin.underground.simulation.CrossDockingPolicy;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.Stope;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.List;

/**
 * Haulage task executed by a loader.
 * Loader can do Haulage on Stope.
 *
 * @see Loader
 */
public class LoaderHaulageTask extends EquipmentTask<Loader>
        implements ITransportationTask, ILoadOutTask {
    /**
     * CROSS_DOCKING turns cross-docking on only when at least one destination is a CrossDockPoint.
     * HAULAGE always turns it off.
     */
    public enum HaulagePolicy {
        CROSS_DOCKING, HAULAGE;
    }

    /**
     * Set only in the constructor, so the result stays fixed for the task's lifetime.
     */
    protected boolean doCrossDocking = false;
    /**
     * True when every destination is a CrossDockPoint. It is also true for an empty list, because
     * noneMatch on an empty stream returns true.
     */
    protected boolean onlyCrossDockPointDestinations = false;
    /**
     * Raised by addFinishedWorkingStepAtCurrentSession and reset by
     * clearFinishedWorkingStepAtCurrentSession. checkBlocked only tests whether it is above zero.
     */
    protected int finishedWorkingStepsAtCurrentSession;
    protected TransportationSource source;
    /**
     * While this is null, getCurrentDestination falls back to the first destination.
     */
    protected TransportationDestination currentDestination;
    protected List<TransportationDestination> destinations;
    protected TransportationSource currentCrossDockingLocation;
    /**
     * Holds the destinations that implement ExtendableCapacityDestination. Capacity-changed
     * handlers attach only to these, and the DROP_TASK block tests only these.
     */
    protected List<ExtendableCapacityDestination> extendableDestinations;
    /**
     * Each handler list remembers what was attached, so setCompleted can detach it from the same
     * objects.
     */
    protected List<Runnable> sourceAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationAvailabilityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationCapacityChangedHandlers = new ArrayList<>();
    protected List<Runnable> destinationOutboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> sourceInboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> sourceOutboundTransportersChangedHandlers = new ArrayList<>();
    protected List<Runnable> loadOutEquipmentsChangedHandlers = new ArrayList<>();

    /**
     * These defaults are always replaced by the full constructor.
     */
    protected HaulagePolicy haulagePolicy = HaulagePolicy.CROSS_DOCKING;
    protected CapacityOverflowPolicy capacityOverflowPolicy = CapacityOverflowPolicy.KEEP_WORKING;
    protected CrossDockingPolicy crossDockingPolicy = CrossDockingPolicy.WAIT_FOR_TRUCK;
    /**
     * Fetched with getFeatureOrThrow in the constructor. checkBlocked uses it to tell whether the
     * loader is inside a step.
     */
    protected LoaderHaulageFeature loaderHaulageFeature;

    public LoaderHaulageTask(int id, double beginTime, double endTime, double maxHaulageMass, Loader loader,
                             CrossDockingPolicy crossDockingPolicy, TransportationSource source,
                             List<? extends TransportationDestination> destinations) {
        // Delegates with the CROSS_DOCKING haulage policy and the KEEP_WORKING overflow policy.
        this(id, beginTime, endTime, maxHaulageMass, loader, crossDockingPolicy, HaulagePolicy.CROSS_DOCKING,
                CapacityOverflowPolicy.KEEP_WORKING, source, destinations);
    }

    public LoaderHaulageTask(int id, double beginTime, double endTime, double maxHaulageMass, Loader loader,
                             CrossDockingPolicy crossDockingPolicy, HaulagePolicy haulagePolicy,
                             CapacityOverflowPolicy capacityOverflowPolicy, TransportationSource source,
                             List<? extends TransportationDestination> destinations) {
        super(id, beginTime, endTime, maxHaulageMass, loader);
        this.source = source;
        this.crossDockingPolicy = crossDockingPolicy;
        this.haulagePolicy = haulagePolicy;
        this.capacityOverflowPolicy = capacityOverflowPolicy;

        // The cast widens the element type. Stream.toList returns an unmodifiable list, so the
        // destination set is fixed after construction.
        this.destinations = destinations.stream()
                .map(TransportationDestination.class::cast)
                .toList();
        // For example, HAULAGE with two CrossDockPoint destinations gives false. CROSS_DOCKING
        // with one CrossDockPoint among three destinations gives true.
        doCrossDocking = getHaulagePolicy() == HaulagePolicy.CROSS_DOCKING &&
                destinations.stream()
                        .anyMatch(d -> d instanceof CrossDockPoint);
        // For example, one CrossDockPoint plus one other destination gives false. Two
        // CrossDockPoints give true.
        onlyCrossDockPointDestinations = destinations.stream()
                .noneMatch(d -> !(d instanceof CrossDockPoint));
        extendableDestinations = destinations.stream()
                .filter(d -> d instanceof ExtendableCapacityDestination)
                .map(ExtendableCapacityDestination.class::cast)
                .toList();
        loaderHaulageFeature = loader.getFeatureOrThrow(LoaderHaulageFeature.class);
    }

    public void addFinishedWorkingStepAtCurrentSession() {
        finishedWorkingStepsAtCurrentSession++;
    }

    public void clearFinishedWorkingStepAtCurrentSession(){
        finishedWorkingStepsAtCurrentSession=0;
    }

    public int getFinishedWorkingStepsAtCurrentSession(){
        return finishedWorkingStepsAtCurrentSession;
    }

    public void setCurrentCrossDockingLocation(TransportationSource currentCrossDockingLocation) {
        this.currentCrossDockingLocation = currentCrossDockingLocation;
    }

    public void setCurrentDestination(TransportationDestination currentDestination) {
        this.currentDestination = currentDestination;
    }

    public TransportationSource getCurrentCrossDockingLocation() {
        return currentCrossDockingLocation;
    }

    public CrossDockingPolicy getCrossDockingPolicy() {
        return crossDockingPolicy;
    }

    public HaulagePolicy getHaulagePolicy() {
        return haulagePolicy;
    }

    @Override
    public void setCapacityOverflowPolicy(CapacityOverflowPolicy capacityOverflowPolicy) {
        this.capacityOverflowPolicy = capacityOverflowPolicy;
    }

    public CapacityOverflowPolicy getCapacityOverflowPolicy() {
        return capacityOverflowPolicy;
    }

    @Override
    public TransportationDestination getCurrentDestination() {
        // Stream.toList keeps list order, so the fallback is the first destination as given to the
        // constructor. On an empty list, getFirst throws NoSuchElementException.
        return currentDestination == null ? destinations.getFirst() : currentDestination;
    }

    /**
     * Recomputed on every call from the fixed destination list. It yields the CrossDockPoint
     * destinations viewed as sources, whose outbound transporters pick the material up.
     */
    public List<TransportationSource> getWorkingLocations() {
        return destinations.stream()
                .filter(td -> td instanceof CrossDockPoint)
                .map(TransportationSource.class::cast)
                .toList();
    }

    /**
     * Stores the handler locally first, then attaches it to each extendable destination. Removal
     * runs in the reverse order.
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
     * The same record-then-attach pattern, applied to the single source.
     */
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

    /**
     * The handler attaches to the cross-dock working locations, not to the source, even though it
     * is stored in the source-outbound list.
     */
    public void addOutboundTransportersChangedHandler(Runnable handler) {
        this.sourceOutboundTransportersChangedHandlers.add(handler);
        getWorkingLocations()
                .forEach(
                        workingLocation -> workingLocation.addOutboundTransportersChangedHandler(handler)
                );
    }

    public void removeOutboundTransportersChangedHandler(Runnable handler) {
        getWorkingLocations()
                .forEach(
                        workingLocation -> workingLocation.removeOutboundTransportersChangedHandler(handler)
                );
        this.sourceOutboundTransportersChangedHandlers.remove(handler);
    }

    /**
     * The loading location is the source itself, so load-out equipment changes are observed on the
     * source.
     */
    public void addLoadOutEquipmentsChangedHandler(Runnable handler) {
        this.loadOutEquipmentsChangedHandlers.add(handler);
        getLoadingLocation().addLoadOutEquipmentsChangedHandler(handler);
    }

    public void removeLoadOutEquipmentsChangedHandler(Runnable handler) {
        getLoadingLocation().removeLoadOutEquipmentsChangedHandler(handler);
        this.loadOutEquipmentsChangedHandlers.remove(handler);
    }

    public List<TransportationDestination> getDestinations() {
        return destinations;
    }

    @Override
    public TransportationSource getSource() {
        return source;
    }

    public TransportationSource getLoadingLocation() {
        return source;
    }

    /**
     * A Stope source starts work at the begin position of its HaulageStopeFeature. Any other
     * source starts at its outbound position.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> workPosition() {
        TransportationSource source;
        if ((source = this.source) instanceof Stope stope) {
            return stope.getFeatureOrThrow(HaulageStopeFeature.class)
                    .getBeginPosition();
        } else {
            return this.source.getOutboundPosition();
        }
    }

    public boolean doCrossDocking() {
        return doCrossDocking;
    }

    @Override
    public boolean isPlannedWorkCompleted() {
        // The first test covers the planned amount being used up, which Compare judges at or below
        // zero. The second covers running out of material before that amount is reached.
        return Compare.lessEqualThan(getRemainingWorkAmount(), 0) || !hasRemainingWork();
    }


    /**
     * && binds tighter than ||, so the cross-docking clause applies as one group. For example,
     * with the source and loader bunkers both empty, cross-docking on and no work completed, the
     * result is still true. With some work completed, it becomes true only if the current
     * cross-dock location still holds material.
     */
    public boolean hasRemainingWork() {
        return !source.getBunker().isEmpty() ||
                !equipment().getBunker().isEmpty() ||
                doCrossDocking() && (
                        getCompletedWorkAmount() == 0 ||
                                currentCrossDockingLocation != null && !currentCrossDockingLocation.getBunker().isEmpty()
                );
    }

    /**
     * Returns false only for a Stope source whose haulage feature is INACTIVE and which has
     * nothing left to cross-dock. Nothing is left when cross-docking is off, no cross-dock
     * location is set, or that location's bunker is empty. Any other source counts as available.
     */
    public boolean areWorkplacesAvailable() {
        TransportationSource source;
        if ((source = this.source) instanceof Stope stope) {
            if (stope.getFeature(HaulageStopeFeature.class)
                    .currentState() == ActiveMiningFrontFeature.State.INACTIVE &&
                    (!this.doCrossDocking() || (this.currentCrossDockingLocation == null ||
                            this.currentCrossDockingLocation.getBunker().isEmpty()
                    ))
            ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Blocked if any one of these holds. First, under DROP_TASK, outside a step, every extendable
     * destination is already extended (never with no extendable destinations). Second, an energy replenishment is scheduled and no step is running. Third,
     * cross-docking has done at least one step this session and no cross-dock point has both
     * material and a waiting truck. Last, no destination is available, or the source is
     * unavailable.
     */
    @Override
    public boolean checkBlocked() {
        // Each || branch is a group of && terms, and evaluation stops at the first true branch.
        // The CrossDockPoint cast is reached only when onlyCrossDockPointDestinations is true. A
        // cross-dock point counts as workable when it or the source holds material and the point
        // has at least one outbound transporter waiting.
        return capacityOverflowPolicy == CapacityOverflowPolicy.DROP_TASK &&
                !loaderHaulageFeature.isInsideStep() &&
                !extendableDestinations.isEmpty() &&
                extendableDestinations.stream().allMatch(d->d.isCapacityExtended())
                ||
                equipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
                        f -> f.isEnergyReplenishmentScheduled(),
                        false) &&
                        !loaderHaulageFeature.isInsideStep()
                ||
                doCrossDocking() &&
                        finishedWorkingStepsAtCurrentSession > 0 &&
                        onlyCrossDockPointDestinations && destinations.stream()
                        .map(CrossDockPoint.class::cast)
                        .noneMatch(cdp -> ((!cdp.getBunker().isEmpty() || !source.getBunker().isEmpty()) &&
                                !cdp.getOutboundTransporters().isEmpty()))
                ||
                destinations.stream().noneMatch(d -> d.isAvailable()) ||
                !source.isAvailable() ||
                super.checkBlocked();
    }

    @Override
    public boolean checkCompleted() {
        // The stoppage test yields false when the loader has no UnscheduledPeriodFeature or no
        // current stoppage event. Only an AFTER_DECOMMISSIONING stoppage completes the task.
        return hasEndTimeArrived() ||
                isPlannedWorkCompleted() ||
                equipment().calculateIfFeaturePresent(UnscheduledPeriodFeature.class,
                        f -> f.getCurrentStoppageEvent() != null &&
                                f.getCurrentStoppageEvent().getStoppage().getType() == Stoppage.Type.AFTER_DECOMMISSIONING,
                        false);
    }

    @Override
    public void setCompleted() {
        // Each handler list is detached from the same objects it was attached to, then cleared. A
        // second call therefore detaches nothing.
        super.setCompleted();
        sourceAvailabilityChangedHandlers.forEach(handler -> source.removeAvailabilityChangedHandler(handler));
        sourceAvailabilityChangedHandlers.clear();

        destinationAvailabilityChangedHandlers.forEach(
                handler -> destinations.forEach(
                        destination -> destination.removeAvailabilityChangedHandler(handler))
        );
        destinationAvailabilityChangedHandlers.clear();

        destinationCapacityChangedHandlers.forEach(
                handler -> extendableDestinations.forEach(destination -> destination.removeCapacityChangedHandler(handler))
        );
        destinationCapacityChangedHandlers.clear();

        sourceOutboundTransportersChangedHandlers.forEach(
                handler -> getWorkingLocations().forEach(
                        workingLocation -> workingLocation.removeOutboundTransportersChangedHandler(handler)
                )
        );
        sourceOutboundTransportersChangedHandlers.clear();

        loadOutEquipmentsChangedHandlers.forEach(
                handler -> getLoadingLocation().removeLoadOutEquipmentsChangedHandler(handler)
        );
        loadOutEquipmentsChangedHandlers.clear();

        // Uses the same filter as addDestinationOutboundTransportersChangedHandler, so only
        // destinations that are also sources are touched.
        destinationOutboundTransportersChangedHandlers.forEach(
                handler -> destinations.stream()
                        .filter(d -> d instanceof TransportationSource)
                        .map(TransportationSource.class::cast)
                        .forEach(
                                destination -> destination.removeOutboundTransportersChangedHandler(handler)
                        )
        );
        destinationOutboundTransportersChangedHandlers.clear();

        // Inbound handlers are recorded only when the source is a TransportationDestination, so
        // the same test guards their removal.
        if(source instanceof TransportationDestination transportationDestination){
            sourceInboundTransportersChangedHandlers.forEach(
                    handler -> transportationDestination.removeInboundTransportersChangedHandler(handler)
            );
            sourceInboundTransportersChangedHandlers.clear();
        }
    }

    /**
     * When the source is not a TransportationDestination, the handler is neither recorded nor
     * attached.
     */
    public void addSourceInboundTransportersChangedHandler(Runnable handler) {
        if(source instanceof TransportationDestination transportationDestination){
            this.sourceInboundTransportersChangedHandlers.add(handler);
            transportationDestination.addInboundTransportersChangedHandler(handler);
        }
    }

    public void removeSourceInboundTransportersChangedHandler(Runnable handler) {
        if(source instanceof TransportationDestination transportationDestination){
            transportationDestination.removeInboundTransportersChangedHandler(handler);
            this.sourceInboundTransportersChangedHandlers.remove(handler);
        }
    }

    /**
     * Attaches only to destinations that are also TransportationSource instances, which can have
     * outbound transporters.
     */
    public void addDestinationOutboundTransportersChangedHandler(Runnable handler) {
        this.destinationOutboundTransportersChangedHandlers.add(handler);
        destinations.stream()
                .filter(d -> d instanceof TransportationSource)
                .map(TransportationSource.class::cast)
                .forEach(
                        destination -> destination.addOutboundTransportersChangedHandler(handler)
                );
    }

    public void removeDestinationOutboundTransportersChangedHandler(Runnable handler) {
        destinations.stream()
                .filter(d -> d instanceof TransportationSource)
                .map(TransportationSource.class::cast)
                .forEach(
                        destination -> destination.removeOutboundTransportersChangedHandler(handler)
                );
        this.destinationOutboundTransportersChangedHandlers.remove(handler);
    }

    /**
     * Both the loader's work position and the inbound entry of at least one destination must be
     * reachable under the loader's model. An empty destination list gives false.
     */
    public boolean isWorkPositionReachable() {
        return equipment().getModel().isWorkPositionReachable(equipment(), workPosition()) &&
                destinations.stream()
                        .anyMatch(
                                d -> equipment().getModel().isWorkPositionReachable(equipment(),
                                        d.getInboundEntryPosition()));
    }
}
