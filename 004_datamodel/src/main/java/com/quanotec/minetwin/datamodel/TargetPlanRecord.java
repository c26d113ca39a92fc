/*
 * Holds one row of a target plan as getter and setter pairs. Each row has begin and end dates, a
 * planned mass, a quality value and a mining type, along with the Scenario that owns the record.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>TargetPlanRecord</b></em>'.
 */
public interface TargetPlanRecord extends EObject {

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	double getQuality();

	void setQuality(double value);

	double getPlannedMass();

	void setPlannedMass(double value);

	Scenario getScenario();

	void setScenario(Scenario value);

	MiningType getMiningType();

	void setMiningType(MiningType value);

} // TargetPlanRecord
