/*
 * Declares an EMF record of a period when an asset is unavailable: begin and end timestamps plus a
 * description, an integer priority, a cost and a duration, each read and written through its own
 * getter and setter pair.
 */
package com.quanotec.minetwin.datamodel;

import java.time.LocalDateTime;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>UnavailabilityRecord</b></em>'.
 */
public interface UnavailabilityRecord extends EObject {

	Asset getAsset();

	void setAsset(Asset value);

	LocalDateTime getBeginDate();

	void setBeginDate(LocalDateTime value);

	LocalDateTime getEndDate();

	void setEndDate(LocalDateTime value);

	String getDescription();

	void setDescription(String value);

	int getPriority();

	void setPriority(int value);

	double getCost();

	void setCost(double value);

	double getDuration();

	void setDuration(double value);

} // UnavailabilityRecord
