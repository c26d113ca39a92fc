/*
 * Flow destination reached over the rail graph. It exposes its inbound rail position, the bunker
 * that takes inbound material, and its set of ore types.
 */
package com.quanotec.minetwin.core.graph;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.OreType;

import java.util.Set;

public interface RailDestination extends Destination {

    GeometricGraphPosition<RailNode, RailGraphArc> getInboundRailPosition();

    Bunker<Material> getInboundBunker();

    Set<OreType> getOreTypes();
}
