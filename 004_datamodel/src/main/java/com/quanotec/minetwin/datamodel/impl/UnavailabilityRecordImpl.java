/*
 * Records one period in which an Asset is unavailable: begin and end date, description, priority,
 * cost and a duration, as an EMF object contained by that asset. Each setter stores its value and
 * notifies listeners with the feature number 0 to 6; the reflective eGet, eSet, eUnset and eIsSet
 * dispatch on the same numbers and hand any other number to MinimalEObjectImpl.Container. The
 * asset link is the container reference, kept consistent on both ends through setAsset,
 * eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature, with the asset's end at its
 * feature 1. The duration that getDuration, eGet and toString report is worked out from the two
 * dates rather than read from its field.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.Asset;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.UnavailabilityRecord;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>UnavailabilityRecord</b></em>'.
 */
public class UnavailabilityRecordImpl extends MinimalEObjectImpl.Container implements UnavailabilityRecord {

	/**
	 * Default begin date, parsed once from literal text by the ecoreutils factory when the class
	 * loads; eUnset puts it back and eIsSet compares against it.
	 */
	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	/**
	 * End date default, made and used in the same way as the begin date's.
	 */
	protected static final LocalDateTime END_DATE_EDEFAULT = (LocalDateTime)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getLocalDateTime(), "");

	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	/**
	 * A null description is the unset state; any non-null text counts as set.
	 */
	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * Priority -1 is the default and the only value eIsSet treats as unset.
	 */
	protected static final int PRIORITY_EDEFAULT = -1;

	protected int priority = PRIORITY_EDEFAULT;

	protected static final double COST_EDEFAULT = 0.0;

	protected double cost = COST_EDEFAULT;

	/**
	 * Default for the stored duration field, the one eIsSet and eUnset work on.
	 */
	protected static final double DURATION_EDEFAULT = 0.0;

	protected double duration = DURATION_EDEFAULT;

	protected UnavailabilityRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.UNAVAILABILITY_RECORD;
	}

	public Asset getAsset() {
		// Returns the asset only while this record sits in container feature 0; any other
		// container gives null.
		if (eContainerFeatureID() != 0) return null;
		return (Asset)eInternalContainer();
	}

	public NotificationChain basicSetAsset(Asset newAsset, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newAsset, 0, msgs);
		return msgs;
	}

	public void setAsset(Asset newAsset) {
		// Real work happens when the container changes, or when the same container holds this
		// record under another feature; setting the same asset again only sends a SET with equal
		// old and new values.
		if (newAsset != eInternalContainer() || (eContainerFeatureID() != 0 && newAsset != null)) {
			// Rejects an asset inside this record's own containment tree, which would form a
			// cycle.
			if (EcoreUtil.isAncestor(this, newAsset))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Leave the old asset first so the record is never in two containment lists at once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newAsset != null)
				msgs = ((InternalEObject)newAsset).eInverseAdd(this, 1, Asset.class, msgs);
			msgs = basicSetAsset(newAsset, msgs);
			// All collected notifications are sent together once both ends agree.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newAsset, newAsset));
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(LocalDateTime newBeginDate) {
		LocalDateTime oldBeginDate = beginDate;
		beginDate = newBeginDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldBeginDate, beginDate));
	}

	public LocalDateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDateTime newEndDate) {
		LocalDateTime oldEndDate = endDate;
		endDate = newEndDate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEndDate, endDate));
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

	public void setPriority(int newPriority) {
		int oldPriority = priority;
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPriority, priority));
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double newCost) {
		double oldCost = cost;
		cost = newCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCost, cost));
	}

	/** The hours between the begin and the end date (0 while either is unset): the duration is never saved. */
	public double getDuration() {
		// Whole seconds between the dates divided by 3600, e.g. 08:00 to 09:30 on the same day
		// gives 5400 s and 1.5 h; an end before the begin yields a negative value, and sub-second
		// parts are dropped.
		return beginDate == null || endDate == null ? 0 : ChronoUnit.SECONDS.between(beginDate, endDate) / 3600.0;
	}

	public void setDuration(double newDuration) {
		double oldDuration = duration;
		// The stored field is what eIsSet and eUnset look at; getDuration keeps deriving its value
		// from the dates.
		duration = newDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDuration, duration));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetAsset((Asset)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Only clears the back pointer; the asset is the side removing this record from
				// its list.
				return basicSetAsset(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				// The asset's end of this containment is its feature 1, unlike this record's own
				// feature 0.
				return eInternalContainer().eInverseRemove(this, 1, Asset.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAsset();
			case 1:
				return getBeginDate();
			case 2:
				return getEndDate();
			case 3:
				return getDescription();
			case 4:
				return getPriority();
			case 5:
				return getCost();
			case 6:
				// Reflective reads return the value computed from the dates.
				return getDuration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setAsset((Asset)newValue);
				return;
			case 1:
				setBeginDate((LocalDateTime)newValue);
				return;
			case 2:
				setEndDate((LocalDateTime)newValue);
				return;
			case 3:
				setDescription((String)newValue);
				return;
			case 4:
				// Needs a non-null Integer; null fails on unboxing and other boxed types fail the
				// cast.
				setPriority((Integer)newValue);
				return;
			case 5:
				setCost((Double)newValue);
				return;
			case 6:
				// Needs a non-null Double, for the same reason as cost.
				setDuration((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setAsset((Asset)null);
				return;
			case 1:
				setBeginDate(BEGIN_DATE_EDEFAULT);
				return;
			case 2:
				setEndDate(END_DATE_EDEFAULT);
				return;
			case 3:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 4:
				setPriority(PRIORITY_EDEFAULT);
				return;
			case 5:
				setCost(COST_EDEFAULT);
				return;
			case 6:
				// Resets only the stored field; the reported duration still follows the dates.
				setDuration(DURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getAsset() != null;
			case 1:
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
			case 2:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
			case 3:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 4:
				return priority != PRIORITY_EDEFAULT;
			case 5:
				return cost != COST_EDEFAULT;
			case 6:
				// Set-ness of the duration looks at the stored field, so a record whose dates span
				// 2 hours still counts as unset until setDuration stores a non-zero value.
				return duration != DURATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy prints only the superclass text.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (beginDate: ");
		result.append(beginDate);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(", description: ");
		result.append(description);
		result.append(", priority: ");
		result.append(priority);
		result.append(", cost: ");
		result.append(cost);
		result.append(", duration: ");
		// Prints the duration computed from the dates, not the stored field.
		result.append(getDuration());
		result.append(')');
		return result.toString();
	}

} // UnavailabilityRecordImpl
