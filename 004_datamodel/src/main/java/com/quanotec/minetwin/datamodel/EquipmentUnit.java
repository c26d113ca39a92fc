/*
 * Asset for a single piece of equipment: a base MineNode, its maintenance runs and its list of
 * MineAreas, an availability figure, an inclusion flag, and a ReturnToBasePolicy applied when
 * idle.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>EquipmentUnit</b></em>'.
 */
public interface EquipmentUnit extends Asset {

	MineNode getBaseNode();

	void setBaseNode(MineNode value);

	EList<MaintenanceRun> getMaintenanceRuns();

	EList<MineArea> getMineAreas();

	double getAvailability();

	void setAvailability(double value);

	boolean isIncluded();

	void setIncluded(boolean value);

	ReturnToBasePolicy getReturnToBaseWhenIdlePolicy();

	void setReturnToBaseWhenIdlePolicy(ReturnToBasePolicy value);

	/**
	 * Commissioning and decommissioning each pair a LocalDateTime with a cost; LocalDateTime
	 * carries no zone or offset.
	 */
	LocalDateTime getCommissioningDate();

	void setCommissioningDate(LocalDateTime value);

	LocalDateTime getDecommissioningDate();

	void setDecommissioningDate(LocalDateTime value);

	double getCommissioningCost();

	void setCommissioningCost(double value);

	double getDecommissioningCost();

	void setDecommissioningCost(double value);

} // EquipmentUnit
