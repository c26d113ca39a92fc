/*
 * Models a shift with four features: a containment link to its owning Scenario (ID 0, kept in step
 * with the Scenario's feature-26 list), an int index defaulting to 1, a double duration defaulting
 * to 10.0, and a contained TimeSeries schedule (ID 3). Scenario and schedule changes follow the
 * bidirectional EMF pattern: detach the old end, attach the new end, update the local field, then
 * dispatch all collected notifications at once. The TimeSeries side has no named opposite, so it
 * is linked through EOPPOSITE_FEATURE_BASE - 3 and calls back into eInverseRemove under feature 3
 * when it leaves this shift.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Shift;
import com.quanotec.timeseriesdatamodel.TimeSeries;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Shift</b></em>'.
 */
public class ShiftImpl extends MinimalEObjectImpl.Container implements Shift {

	/**
	 * An index of 1 is the default, so a shift explicitly given index 1 still reports as unset.
	 */
	protected static final int SHIFT_INDEX_EDEFAULT = 1;

	protected int shiftIndex = SHIFT_INDEX_EDEFAULT;

	/**
	 * Unsetting the duration restores 10.0, and eIsSet is false whenever the duration is exactly
	 * 10.0.
	 */
	protected static final double DURATION_EDEFAULT = 10.0;

	protected double duration = DURATION_EDEFAULT;

	/**
	 * Contained child. Assigning it through setSchedule moves the TimeSeries out of any earlier
	 * container.
	 */
	protected TimeSeries schedule;

	protected ShiftImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SHIFT;
	}

	/**
	 * Returns null when this shift is uncontained or is contained under any feature other than 0.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 0) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 0, msgs);
		return msgs;
	}

	/**
	 * Moves the shift into a new scenario, or out of its current one when given null, keeping both
	 * sides of the link consistent.
	 */
	public void setScenario(Scenario newScenario) {
		// Skips the move when the scenario and feature are already correct, and sends only a touch
		// notification in that case.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 0 && newScenario != null)) {
			// Prevents the shift from being placed inside something it already contains, directly
			// or transitively.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// Adds the shift to the scenario's feature-26 list. That list calls back into
			// eInverseAdd below.
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 26, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			// Dispatches the removal, addition and container-change notifications together once
			// both sides agree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newScenario, newScenario));
	}

	public int getShiftIndex() {
		return shiftIndex;
	}

	public void setShiftIndex(int newShiftIndex) {
		int oldShiftIndex = shiftIndex;
		shiftIndex = newShiftIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldShiftIndex, shiftIndex));
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double newDuration) {
		double oldDuration = duration;
		duration = newDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDuration, duration));
	}

	public TimeSeries getSchedule() {
		return schedule;
	}

	/**
	 * Sets the field without touching the TimeSeries' container. Its notification is appended to
	 * msgs so the caller can dispatch it with the others. With msgs null, the notification itself
	 * becomes the chain.
	 */
	public NotificationChain basicSetSchedule(TimeSeries newSchedule, NotificationChain msgs) {
		TimeSeries oldSchedule = schedule;
		schedule = newSchedule;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldSchedule, newSchedule);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Keeps the containment consistent. The old schedule is detached from this shift and the new
	 * one is attached, which also removes it from any previous container.
	 */
	public void setSchedule(TimeSeries newSchedule) {
		// Assigning the same schedule again does no inverse work and only sends a touch
		// notification.
		if (newSchedule != schedule) {
			NotificationChain msgs = null;
			if (schedule != null)
				msgs = ((InternalEObject)schedule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newSchedule != null)
				msgs = ((InternalEObject)newSchedule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetSchedule(newSchedule, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newSchedule, newSchedule));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Feature 0 clears the scenario link when the Scenario removes this shift. Feature 3 clears
	 * the schedule when the contained TimeSeries is detached or moved elsewhere.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetScenario(null, msgs);
			case 3:
				return basicSetSchedule(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Only the Scenario containment has a named opposite, so the Scenario is asked to drop this
	 * shift from its feature-26 list. Other container features are left to the superclass.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				return eInternalContainer().eInverseRemove(this, 26, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getScenario();
			case 1:
				return getShiftIndex();
			case 2:
				return getDuration();
			case 3:
				return getSchedule();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setScenario((Scenario)newValue);
				return;
			case 1:
				// Index and duration values must be non-null Integer and Double respectively,
				// otherwise the cast or unboxing throws.
				setShiftIndex((Integer)newValue);
				return;
			case 2:
				setDuration((Double)newValue);
				return;
			case 3:
				setSchedule((TimeSeries)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setScenario((Scenario)null);
				return;
			case 1:
				setShiftIndex(SHIFT_INDEX_EDEFAULT);
				return;
			case 2:
				setDuration(DURATION_EDEFAULT);
				return;
			case 3:
				setSchedule((TimeSeries)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The scenario counts as set only through getScenario, so containment under another feature
	 * reads as unset. Index and duration compare against their defaults 1 and 10.0.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getScenario() != null;
			case 1:
				return shiftIndex != SHIFT_INDEX_EDEFAULT;
			case 2:
				return duration != DURATION_EDEFAULT;
			case 3:
				return schedule != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints the index and duration only, for example " (shiftIndex: 2, duration: 10.0)". The
	 * scenario and schedule are not included.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (shiftIndex: ");
		result.append(shiftIndex);
		result.append(", duration: ");
		result.append(duration);
		result.append(')');
		return result.toString();
	}

} // ShiftImpl
