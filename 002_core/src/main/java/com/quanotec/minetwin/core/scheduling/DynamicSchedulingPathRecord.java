/*
 * Value record that bundles a source and a destination road-graph position with an equipment type,
 * with equals and hashCode taken over all three.
 */
package com.quanotec.minetwin.core.scheduling;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

public record DynamicSchedulingPathRecord(GeometricGraphPosition<RoadNode, RoadGraphArc> source,
										  GeometricGraphPosition<RoadNode, RoadGraphArc> dest,
										  EquipmentType equipmentType) {
}
