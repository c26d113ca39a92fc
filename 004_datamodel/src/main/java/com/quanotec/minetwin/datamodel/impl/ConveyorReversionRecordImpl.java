/*
 * Stores one conveyor reversion record as an EMF model object: a duration value, a contained
 * TimeSeries schedule, and the Conveyor that contains this record. Setters change the field and,
 * when adapters listen, fire a SET notification carrying the old and new values. The schedule and
 * conveyor setters also keep the other end of each link in step, and they gather every resulting
 * notification in a NotificationChain that is dispatched once at the end. The reflective eGet,
 * eSet, eUnset and eIsSet map feature IDs 0, 1 and 2 onto these accessors and hand any other ID to
 * the superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.ConveyorReversionRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.timeseriesdatamodel.TimeSeries;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>ConveyorReversionRecord</b></em>'.
 */
public class ConveyorReversionRecordImpl extends MinimalEObjectImpl.Container implements ConveyorReversionRecord {

	protected static final double DURATION_EDEFAULT = 0.0;

	protected double duration = DURATION_EDEFAULT;

	protected TimeSeries schedule;

	protected ConveyorReversionRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.CONVEYOR_REVERSION_RECORD;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double newDuration) {
		double oldDuration = duration;
		duration = newDuration;
		// The notification is built only when adapters are attached, so a record with no listeners
		// costs nothing beyond the assignment.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDuration, duration));
	}

	public TimeSeries getSchedule() {
		return schedule;
	}

	/**
	 * Swaps the schedule field without touching the time series itself and appends the SET
	 * notification to msgs, creating the chain when msgs is null. Callers must dispatch the
	 * returned chain; setSchedule and eInverseRemove call this only after the container links are
	 * already handled.
	 */
	public NotificationChain basicSetSchedule(TimeSeries newSchedule, NotificationChain msgs) {
		TimeSeries oldSchedule = schedule;
		schedule = newSchedule;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldSchedule, newSchedule);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setSchedule(TimeSeries newSchedule) {
		// This is an identity comparison: passing the current schedule again changes nothing and
		// only emits a touch notification with equal old and new values.
		if (newSchedule != schedule) {
			NotificationChain msgs = null;
			// The schedule is held by containment with no declared opposite, so the link is
			// signalled through EOPPOSITE_FEATURE_BASE minus the feature ID. The old series first
			// drops this record as its container, then the new series takes this record as its
			// container, leaving any previous owner; only after both steps does basicSetSchedule
			// store the field.
			if (schedule != null)
				msgs = ((InternalEObject)schedule).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newSchedule != null)
				msgs = ((InternalEObject)newSchedule).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetSchedule(newSchedule, msgs);
			// All queued notifications, from the old series, the new series and this record, are
			// sent together here, once the object graph is consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newSchedule, newSchedule));
	}

	public Conveyor getConveyor() {
		// The container pointer is shared by every containment role, so it is returned as a
		// Conveyor only when the record sits in container feature 2; a record contained through
		// any other feature yields null.
		if (eContainerFeatureID() != 2) return null;
		return (Conveyor)eInternalContainer();
	}

	/**
	 * Sets only this side's container pointer and feature ID; the Conveyor's own feature is not
	 * updated here, which is why setConveyor calls the Conveyor's eInverseAdd itself.
	 */
	public NotificationChain basicSetConveyor(Conveyor newConveyor, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newConveyor, 2, msgs);
		return msgs;
	}

	public void setConveyor(Conveyor newConveyor) {
		// Proceeds when the target differs from the current container, or when it is the same
		// object but this record is held through a different feature and must be rehomed.
		// Otherwise nothing moves, and the else branch emits a touch notification.
		if (newConveyor != eInternalContainer() || (eContainerFeatureID() != 2 && newConveyor != null)) {
			// EcoreUtil.isAncestor rejects a Conveyor that is this record or lies inside it, which
			// would form a containment cycle; a null target passes the check.
			if (EcoreUtil.isAncestor(this, newConveyor))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Order matters here: leaving the old container first removes this record from that
			// container's feature, then the new Conveyor adds it to its feature 13, and only then
			// is the local container pointer rewritten.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newConveyor != null)
				msgs = ((InternalEObject)newConveyor).eInverseAdd(this, 13, Conveyor.class, msgs);
			msgs = basicSetConveyor(newConveyor, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newConveyor, newConveyor));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Reached when a Conveyor adds this record from its own side. The Conveyor has already
			// inserted the record, so the method only leaves the old container and sets the
			// pointer, with no call back.
			case 2:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetConveyor((Conveyor)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Feature 1 arrives here when the contained time series is moved elsewhere; it clears
			// the schedule field without a second call back to the series.
			case 1:
				return basicSetSchedule(null, msgs);
			case 2:
				return basicSetConveyor(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				// Asks the Conveyor to drop this record from its feature 13;
				// eBasicRemoveFromContainer takes this step when a record leaves a Conveyor.
				return eInternalContainer().eInverseRemove(this, 13, Conveyor.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getDuration();
			case 1:
				return getSchedule();
			case 2:
				return getConveyor();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The unboxing cast requires a non-null Double, so a null value for duration
				// throws NullPointerException.
				setDuration((Double)newValue);
				return;
			case 1:
				setSchedule((TimeSeries)newValue);
				return;
			case 2:
				setConveyor((Conveyor)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setDuration(DURATION_EDEFAULT);
				return;
			case 1:
				setSchedule((TimeSeries)null);
				return;
			case 2:
				setConveyor((Conveyor)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// This is a plain double inequality: NaN counts as set, while -0.0 equals 0.0 and
				// so counts as unset.
				return duration != DURATION_EDEFAULT;
			case 1:
				return schedule != null;
			case 2:
				return getConveyor() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form. Otherwise the duration is appended, so 2.5
		// gives '... (duration: 2.5)'; schedule and conveyor are left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (duration: ");
		result.append(duration);
		result.append(')');
		return result.toString();
	}

} // ConveyorReversionRecordImpl
