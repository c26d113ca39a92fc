/*
 * Plan entry for one mining front in a scenario: a planned mass over a period bounded by begin and
 * end LocalDateTime values, which carry no time zone.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.ecore.EObject;

public interface MiningFrontPlanRecord extends EObject {

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	MiningFront getMiningFront();

	void setMiningFront(MiningFront value);

	double getPlannedMass();

	void setPlannedMass(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

} // MiningFrontPlanRecord
