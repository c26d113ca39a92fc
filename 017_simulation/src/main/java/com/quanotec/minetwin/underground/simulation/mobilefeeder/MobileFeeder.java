/*
 * Models a mobile feeder as equipment that takes material from inbound transporters into one
 * bunker and releases it downstream as a flow source. The constructor adds its features in order:
 * control, idling, the bunker feature that owns the bunker, the feeding feature that tracks state
 * and position, shifts, four stoppage features with no stoppage position, zero costs, and
 * statistics. Bunker-related accessors read the bunker feature, and the inbound positions come
 * from the feeding feature. Inbound transporters are kept in a list, and adding or removing one
 * runs the registered change handlers.
 */
package com.quanotec.minetwin.underground.simulation.mobilefeeder;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.Source;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.underground.simulation.Model;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.service.Service;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MobileFeeder extends Equipment implements TransportationDestination, SingleBunkerMaterialContainer, Source {

    protected Model model;
    /**
     * Availability handlers in registration order, kept apart from the transporter-change
     * handlers.
     */
    protected List<Runnable> availabilityChangedHandlers;
    /**
     * Capacity given to the constructor, which is also passed to the bunker feature and reported
     * back by getInitialCapacity.
     */
    protected double initialCapacity;
    protected Set<OreType> allowedOreTypes;
    /**
     * A FixedCapacityService created once and returned as is by getInboundService.
     */
    protected Service<Equipment> inboundService;

    /**
     * A plain list, so the same transporter can be added twice, and one remove takes out a single
     * occurrence.
     */
    protected List<Equipment> inboundTransporters;

    public MobileFeeder(Model model,
                        String name,
                        Set<OreType> allowedOreTypes,
                        RoadNode inboundMineNode,
                        double capacity,
                        double performance,
                        double availability) {
        // The equipment's location is the point of the inbound mine node.
        super(model.engine(),
                name,
                new EquipmentType("MobileFeeder"),
                inboundMineNode.getPoint());
        inboundTransporters = new ArrayList<>();
        inboundService = new FixedCapacityService<>();
        inboundTransportersChangedHandlers = new ArrayList<>();
        availabilityChangedHandlers = new ArrayList<>();
        this.model = model;
        this.initialCapacity = capacity;
        this.allowedOreTypes = allowedOreTypes;
        addFeature(new EquipmentControlFeature(this));
        addFeature(new IdlingFeature(this));
        addFeature(new BunkerFeature(this, model.getFlowEnvironment(), capacity));
        // Holds the inbound mine node that getInboundPosition and getInboundEntryPosition turn
        // into road positions.
        addFeature(new MobileFeedingFeature(this, inboundMineNode));
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer()));
        // The feeder has no dedicated stoppage position
        addFeature(new UnscheduledPeriodFeature(this, true) {
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        // The failure, scheduled downtime and maintenance features also report a null stoppage
        // position.
        addFeature(new FailureFeature(this, true) {
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        // Only this stoppage feature receives the availability argument.
        addFeature(new ScheduledDowntimeFeature(this, availability, true) {
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new MaintenanceFeature(this, true) {
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        // All four cost values are zero.
        addFeature(new CostsFeature(this, 0, 0, 0, 0));
        // Method references let the stats feature resolve slot types from the model when it needs
        // them.
        addFeature(new MobileFeederStatsFeature(
                this,
                model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType,
                model::getTimeUsageSlotTypeSlotType));
        // Performance becomes the bunker's maximum outflow rate, and getPerformance reads it back
        // from there, so the two are a single value.
        getBunker().setMaxOutflowRate(performance);
    }

    public boolean hasOutboundConnection() {
        return true;
    }

    /**
     * The outbound side is the bunker returned by getOutboundFlowElement, not a road node.
     */
    public boolean hasOutboundRoadNode() {
        return false;
    }

    public double getPerformance() {
        return getBunker().getMaxOutflowRate();
    }

    public Model getModel() {
        return model;
    }

    public double getInitialCapacity() {
        return initialCapacity;
    }

    public Bunker<Material> getBunker() {
        return this.<BunkerFeature>getFeature(BunkerFeature.class).bunker();
    }

    /**
     * The same bunker serves as flow element, outbound flow element and inbound bunker, so
     * material delivered by transporters is what flows out.
     */
    @Override
    public Bunker<Material> getFlowElement() {
        return getBunker();
    }

    @Override
    public FlowElement<Material> getOutboundFlowElement() {
        return getFlowElement();
    }

    /**
     * The feeder belongs to no mine area.
     */
    @Override
    public Set<MineArea> getMineAreasClosure() {
        return Collections.emptySet();
    }

    @Override
    public Set<OreType> getAllowedOreTypes() {
        return allowedOreTypes;
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundPosition() {
        // Both inbound positions are built from the same node, and each call makes a new position
        // object.
        return this.<MobileFeedingFeature>getFeature(MobileFeedingFeature.class).getPosition();
    }

    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundEntryPosition() {
        return this.<MobileFeedingFeature>getFeature(MobileFeedingFeature.class).getPosition();
    }

    /**
     * Every transporter is accepted, with no capacity or state check here.
     */
    @Override
    public boolean canAcceptInboundTransporter(Equipment equipment) {
        return true;
    }

    @Override
    public Service<Equipment> getInboundService() {
        return inboundService;
    }

    @Override
    public Bunker<Material> getInboundBunker() {
        return getBunker();
    }

    @Override
    public void addInboundTransporter(Equipment transporter) {
        inboundTransporters.add(transporter);
        // Iterating a copy lets a handler add or remove handlers while the notification runs,
        // without a ConcurrentModificationException.
        List.copyOf(inboundTransportersChangedHandlers).forEach(Runnable::run);
    }

    @Override
    public void removeInboundTransporter(Equipment transporter) {
        // Handlers run only when the transporter was actually in the list, so removing an absent
        // one is silent.
        if (inboundTransporters.remove(transporter)) {
            List.copyOf(inboundTransportersChangedHandlers).forEach(Runnable::run);
        }
    }

    @Override
    public List<Equipment> getInboundTransporters() {
        // A read-only view that still reflects later additions and removals.
        return Collections.unmodifiableList(inboundTransporters);
    }

    /**
     * Declared here but filled in the constructor, before any handler can be added.
     */
    protected List<Runnable> inboundTransportersChangedHandlers;

    @Override
    public void addInboundTransportersChangedHandler(Runnable transportersChangedHandler) {
        inboundTransportersChangedHandlers.add(transportersChangedHandler);
    }

    @Override
    public void removeInboundTransportersChangedHandler(Runnable transportersChangedHandler) {
        inboundTransportersChangedHandlers.remove(transportersChangedHandler);
    }

    @Override
    public void addAvailabilityChangedHandler(Runnable availabilityChangedHandler) {
        availabilityChangedHandlers.add(availabilityChangedHandler);
    }

    @Override
    public void removeAvailabilityChangedHandler(Runnable availabilityChangedHandler) {
        availabilityChangedHandlers.remove(availabilityChangedHandler);
    }

    /**
     * Always true; the feeding feature's own available flag is not consulted.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Stocks are the bunker's live contents descriptor.
     */
    public Accumulator<Material> getStocks() {
        return getFlowElement().getContentsDescriptor();
    }

    @Override
    public boolean isOreFlowDestination() {
        return false;
    }

    public Accumulator<Material> getAnimationContentsDescriptor() {
        return getFlowElement().getAnimationContentsDescriptor();
    }

    /**
     * A new empty accumulator on each call, so the feeder starts with no stock.
     */
    public Accumulator<Material> getInitialStock() {
        return new Accumulator<>();
    }

    /**
     * -Double.MAX_VALUE is the most negative finite double, so together with getMaxQuality any
     * quality value falls in range.
     */
    public double getMinQuality() {
        return -Double.MAX_VALUE;
    }

    public double getMaxQuality() {
        return Double.MAX_VALUE;
    }
}
