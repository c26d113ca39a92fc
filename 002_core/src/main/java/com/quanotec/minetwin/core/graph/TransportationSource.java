/*
 * Contract for a place transporters collect material from. It exposes outbound entry and outbound
 * positions on the road graph, a bunker and outbound flow element, and loader, pre-loading and
 * loading services. It also keeps rosters of outbound transporters and load-out equipment, each
 * with change handlers, and an optional restriction to allowed destinations.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.discreterate.Bunker;
import com.quanotec.discreterate.FlowElement;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.service.FixedCapacityService;

import java.util.List;

public interface TransportationSource extends TransportationLocation, Source {

    GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundEntryPosition();

    GeometricGraphPosition<RoadNode, RoadGraphArc> getOutboundPosition();

    Bunker<Material> getBunker();

    FlowElement<Material> getOutboundFlowElement();

    FixedCapacityService<Equipment> getLoaderService();
    FixedCapacityService<Equipment> getPreLoadingService();
    FixedCapacityService<Equipment> getLoadingService();

    void addOutboundTransporter(Equipment equipment);

    void removeOutboundTransporter(Equipment equipment);

    List<Equipment> getOutboundTransporters();

    void addOutboundTransportersChangedHandler(Runnable handler);

    void removeOutboundTransportersChangedHandler(Runnable handler);

    void addLoadOutEquipment(Equipment equipment);

    void removeLoadOutEquipment(Equipment equipment);

    List<Equipment> getLoadOutEquipments();

    void addLoadOutEquipmentsChangedHandler(Runnable handler);

    void removeLoadOutEquipmentsChangedHandler(Runnable handler);

    /**
     * Pairs with allowedDestinations and setAllowedDestinations, which read and replace the
     * destination list.
     */
    boolean useOnlyAllowedDestinations();

    List<TransportationDestination> allowedDestinations();

    void setAllowedDestinations(List<? extends TransportationDestination> destinations);

    boolean needsLoader();

    /**
     * Takes the amount to unload and returns a duration for it.
     */
    double getChuteUnloadingDuration(double amount);
}
