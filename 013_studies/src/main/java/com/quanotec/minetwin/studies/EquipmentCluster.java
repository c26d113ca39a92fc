package com.quanotec.minetwin.studies;

import java.util.List;

/**
 * Represent a cluster of equipment units (e.g. haulers, drills, bolters) used by
 * {@link EquipmentClusterAnalysisStudy}
 */
public record EquipmentCluster(EquipmentClusterKey clusterKey, List<String> euipmentUnitsIdentifiers) {

  /**
   * The list size, so a repeated identifier is counted twice.
   */
  public int equipmentUnitsCount() {
    return euipmentUnitsIdentifiers.size();
  }

}
