/*
 * Contract for a place transporters deliver to. It exposes inbound entry and inbound positions on
 * the road graph, an inbound service and bunker, an initial capacity, allowed ore types and
 * quality bounds, plus a roster of inbound transporters with handlers for roster changes.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.service.Service;

import java.util.List;
import java.util.Set;

public interface TransportationDestination extends TransportationLocation, Destination {
    GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundEntryPosition();

    GeometricGraphPosition<RoadNode, RoadGraphArc> getInboundPosition();

    Service<Equipment> getInboundService();

    Bunker<Material> getInboundBunker();

    double getInitialCapacity();

    Set<OreType> getAllowedOreTypes();

    void addInboundTransporter(Equipment equipment);

    void removeInboundTransporter(Equipment equipment);

    List<Equipment> getInboundTransporters();

    void addInboundTransportersChangedHandler(Runnable handler);

    void removeInboundTransportersChangedHandler(Runnable handler);

    /**
     * Admission check for one unit, separate from adding it to the inbound roster.
     */
    boolean canAcceptInboundTransporter(Equipment equipment);

    boolean isOreFlowDestination();

    boolean hasOutboundConnection();

    boolean hasOutboundRoadNode();

    double getMinQuality();

    double getMaxQuality();
}
