package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Task</b></em>'.
 */
public interface Task extends EObject {

	Scenario getScenario();

	void setScenario(Scenario value);

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

} // Task
