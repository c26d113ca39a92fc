/*
 * Holds one record of an off-schedule period set: an owned TimeSeries plus duration, description,
 * priority, begin and end dates, cost and a hard-stop flag. The record is contained by an
 * OffschedulePeriodSet under feature 0, kept in step with that set's feature 2. The record in turn
 * contains its time series under feature 1, a reference with no opposite on TimeSeries. Each
 * setter writes its field and, when listeners exist, sends a SET notification with the feature ID
 * that the reflective switches use for IDs 0 to 8. The two relationship setters gather their
 * notifications into one chain and dispatch it only after both ends are updated.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.timeseriesdatamodel.TimeSeries;

import java.time.LocalDateTime;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>OffschedulePeriodSetRecord</b></em>'.
 */
public class OffschedulePeriodSetRecordImpl extends MinimalEObjectImpl.Container implements OffschedulePeriodSetRecord {

	/**
	 * A containment reference: this record is the series' container, and the series learns this
	 * through its own eInverseAdd rather than through a declared opposite.
	 */
	protected TimeSeries timeSeries;

	protected static final double DURATION_EDEFAULT = 0.0;

	protected double duration = DURATION_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * Priority defaults to 1, so a priority of 1 reads as unset, while any other value, including
	 * 0, reads as set.
	 */
	protected static final int PRIORITY_EDEFAULT = 1;

	protected int priority = PRIORITY_EDEFAULT;

	/**
	 * Both dates default to null, so a record without dates reports features 5 and 6 as unset.
	 */
	protected static final LocalDateTime END_DATE_EDEFAULT = null;

	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = null;

	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	protected static final double COST_EDEFAULT = 0.0;

	protected double cost = COST_EDEFAULT;

	protected static final boolean HARD_STOP_AT_END_TIME_EDEFAULT = false;

	/**
	 * eIsSet reports the flag as set only when it is true.
	 */
	protected boolean hardStopAtEndTime = HARD_STOP_AT_END_TIME_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can construct a record directly.
	 */
	protected OffschedulePeriodSetRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET_RECORD;
	}

	public OffschedulePeriodSet getOffschedulePeriodSet() {
		// A record held under any container feature other than 0 reports no period set.
		if (eContainerFeatureID() != 0) return null;
		return (OffschedulePeriodSet)eInternalContainer();
	}

	public NotificationChain basicSetOffschedulePeriodSet(OffschedulePeriodSet newOffschedulePeriodSet, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newOffschedulePeriodSet, 0, msgs);
		return msgs;
	}

	public void setOffschedulePeriodSet(OffschedulePeriodSet newOffschedulePeriodSet) {
		// Proceeds when the set object changes or the record sits under another feature;
		// re-setting the same set only sends a SET with equal old and new values.
		if (newOffschedulePeriodSet != eInternalContainer() || (eContainerFeatureID() != 0 && newOffschedulePeriodSet != null)) {
			// Refuses a set contained inside this record, which would form a cycle.
			if (EcoreUtil.isAncestor(this, newOffschedulePeriodSet))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The old container is left first, so the record is never in two sets at once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newOffschedulePeriodSet != null)
				msgs = ((InternalEObject)newOffschedulePeriodSet).eInverseAdd(this, 2, OffschedulePeriodSet.class, msgs);
			msgs = basicSetOffschedulePeriodSet(newOffschedulePeriodSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newOffschedulePeriodSet, newOffschedulePeriodSet));
	}

	public TimeSeries getTimeSeries() {
		return timeSeries;
	}

	/**
	 * Unlike the attribute setters, this adds its notification to the given chain, starting a
	 * chain when msgs is null, so setTimeSeries and eInverseRemove can dispatch everything
	 * together.
	 */
	public NotificationChain basicSetTimeSeries(TimeSeries newTimeSeries, NotificationChain msgs) {
		TimeSeries oldTimeSeries = timeSeries;
		timeSeries = newTimeSeries;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldTimeSeries, newTimeSeries);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTimeSeries(TimeSeries newTimeSeries) {
		// Assigning the same series again skips the inverse calls and only sends a SET with equal
		// old and new values.
		if (newTimeSeries != timeSeries) {
			NotificationChain msgs = null;
			// The old series is released first through its eInverseRemove with the no-opposite ID
			// EOPPOSITE_FEATURE_BASE - 1.
			if (timeSeries != null)
				msgs = ((InternalEObject)timeSeries).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			// The new series then takes this record as its container through eInverseAdd with the
			// same no-opposite ID, before the field changes.
			if (newTimeSeries != null)
				msgs = ((InternalEObject)newTimeSeries).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetTimeSeries(newTimeSeries, msgs);
			// Dispatching last means listeners already see the new series in place.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newTimeSeries, newTimeSeries));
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDescription, description));
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Any int is stored as given; only a value of 1 counts as the default.
	 */
	public void setPriority(int newPriority) {
		int oldPriority = priority;
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPriority, priority));
	}

	public LocalDateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDateTime newEndDate) {
		LocalDateTime oldEndDate = endDate;
		endDate = newEndDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEndDate, endDate));
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(LocalDateTime newBeginDate) {
		LocalDateTime oldBeginDate = beginDate;
		beginDate = newBeginDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldBeginDate, beginDate));
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double newCost) {
		double oldCost = cost;
		cost = newCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCost, cost));
	}

	public boolean isHardStopAtEndTime() {
		return hardStopAtEndTime;
	}

	public void setHardStopAtEndTime(boolean newHardStopAtEndTime) {
		boolean oldHardStopAtEndTime = hardStopAtEndTime;
		hardStopAtEndTime = newHardStopAtEndTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldHardStopAtEndTime, hardStopAtEndTime));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Reached when the period set adds this record from its side; any old container
				// gives it up first.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetOffschedulePeriodSet((OffschedulePeriodSet)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Only this side is cleared, because the set is already removing the record from
				// its list.
				return basicSetOffschedulePeriodSet(null, msgs);
			case 1:
				// Reached when the series leaves this record; only the field is cleared, and its
				// notification joins the chain.
				return basicSetTimeSeries(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				// Leaving the period set goes through the set's feature 2 so its list drops this
				// record.
				return eInternalContainer().eInverseRemove(this, 2, OffschedulePeriodSet.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getOffschedulePeriodSet();
			case 1:
				return getTimeSeries();
			case 2:
				return getDuration();
			case 3:
				return getDescription();
			case 4:
				return getPriority();
			case 5:
				return getEndDate();
			case 6:
				return getBeginDate();
			case 7:
				return getCost();
			case 8:
				return isHardStopAtEndTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setOffschedulePeriodSet((OffschedulePeriodSet)newValue);
				return;
			case 1:
				setTimeSeries((TimeSeries)newValue);
				return;
			case 2:
				setDuration((Double)newValue);
				return;
			case 3:
				setDescription((String)newValue);
				return;
			case 4:
				// The Double, Integer and Boolean casts in this switch unbox, so a null value for
				// those features throws NullPointerException.
				setPriority((Integer)newValue);
				return;
			case 5:
				setEndDate((LocalDateTime)newValue);
				return;
			case 6:
				setBeginDate((LocalDateTime)newValue);
				return;
			case 7:
				setCost((Double)newValue);
				return;
			case 8:
				setHardStopAtEndTime((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting the container or the series goes through the full setters, so the
				// other end is updated as well.
				setOffschedulePeriodSet((OffschedulePeriodSet)null);
				return;
			case 1:
				setTimeSeries((TimeSeries)null);
				return;
			case 2:
				setDuration(DURATION_EDEFAULT);
				return;
			case 3:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 4:
				setPriority(PRIORITY_EDEFAULT);
				return;
			case 5:
				setEndDate(END_DATE_EDEFAULT);
				return;
			case 6:
				setBeginDate(BEGIN_DATE_EDEFAULT);
				return;
			case 7:
				setCost(COST_EDEFAULT);
				return;
			case 8:
				setHardStopAtEndTime(HARD_STOP_AT_END_TIME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getOffschedulePeriodSet() != null;
			case 1:
				return timeSeries != null;
			case 2:
				return duration != DURATION_EDEFAULT;
			case 3:
				// With a null default, the description counts as set whenever it is non-null.
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 4:
				return priority != PRIORITY_EDEFAULT;
			case 5:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 6:
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
			case 7:
				return cost != COST_EDEFAULT;
			case 8:
				return hardStopAtEndTime != HARD_STOP_AT_END_TIME_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded values, so only the superclass text is used.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// The series and the container are left out; a record at its defaults ends with "
		// (duration: 0.0, description: null, priority: 1, endDate: null, beginDate: null, cost:
		// 0.0, hardStopAtEndTime: false)".
		result.append(" (duration: ");
		result.append(duration);
		result.append(", description: ");
		result.append(description);
		result.append(", priority: ");
		result.append(priority);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", beginDate: ");
		result.append(beginDate);
		result.append(", cost: ");
		result.append(cost);
		result.append(", hardStopAtEndTime: ");
		result.append(hardStopAtEndTime);
		result.append(')');
		return result.toString();
	}

} // OffschedulePeriodSetRecordImpl
