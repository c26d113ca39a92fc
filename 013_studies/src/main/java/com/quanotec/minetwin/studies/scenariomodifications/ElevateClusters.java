/*
 * Passes the identifiers of all units in the given clusters to CopyEquipmentUnits and keeps the
 * clusters so callers can read them back.
 */
package com.quanotec.minetwin.studies.scenariomodifications;

import com.quanotec.minetwin.studies.EquipmentCluster;

import java.util.List;
import java.util.Optional;

public class ElevateClusters extends CopyEquipmentUnits {

	private List<EquipmentCluster> elevatedClusters;
	private Optional<EquipmentCluster> exceptCluster;

	public ElevateClusters(List<EquipmentCluster> elevatedClusters, Optional<EquipmentCluster> exceptCluster) {
		// Drops repeats while keeping first-seen order, so a unit that appears in two clusters is
		// passed once.
		super(elevatedClusters.stream().flatMap(cluster -> cluster.euipmentUnitsIdentifiers().stream()).distinct().toList());
		this.elevatedClusters = elevatedClusters;
		this.exceptCluster = exceptCluster;
	}

	public List<EquipmentCluster> elevatedClusters() {
		return elevatedClusters;
	}

	public Optional<EquipmentCluster> exceptCluster() {
		return exceptCluster;
	}
	
	@Override
	public String name()
	{
		// Appends " except " plus the except cluster's key name only when an except cluster is
		// present.
		return "Duplicate equipment units in all clusters" + exceptCluster().map(c -> " except " + c.clusterKey().name()).orElse("");
	}

}
