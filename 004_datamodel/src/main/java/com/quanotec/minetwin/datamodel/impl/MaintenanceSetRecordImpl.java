/*
 * Models one entry of a maintenance set as an EMF object with a description, interval, duration,
 * basis, maintenance cost, random-runs flag and priority, each with its own default constant. Its
 * container link to a MaintenanceSet is feature 0 and stays in step with the set's record list,
 * which is feature 2 on the set side. setMaintenanceSet, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature together move the record between sets and chain the resulting
 * notifications. Each plain setter stores the new value and, when listeners are attached, sends a
 * SET notification with the old and new values under the attribute's feature ID, 1 to 7 in
 * declaration order.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>MaintenanceSetRecord</b></em>'.
 */
public class MaintenanceSetRecordImpl extends MinimalEObjectImpl.Container implements MaintenanceSetRecord {

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final double INTERVAL_EDEFAULT = 0.0;

	protected double interval = INTERVAL_EDEFAULT;

	protected static final double DURATION_EDEFAULT = 0.0;

	protected double duration = DURATION_EDEFAULT;

	/**
	 * setBasis also stores TIME for a null argument, so basis is never null after any setter call.
	 */
	protected static final MaintenanceBasis BASIS_EDEFAULT = MaintenanceBasis.TIME;

	protected MaintenanceBasis basis = BASIS_EDEFAULT;

	protected static final double MAINTENANCE_COST_EDEFAULT = 0.0;

	protected double maintenanceCost = MAINTENANCE_COST_EDEFAULT;

	protected static final boolean GENERATE_RANDOM_RUNS_EDEFAULT = false;

	protected boolean generateRandomRuns = GENERATE_RANDOM_RUNS_EDEFAULT;

	/**
	 * Unlike the other attributes, the priority default is non-zero; a record whose priority is
	 * explicitly set to 100 still reports it as unset in eIsSet.
	 */
	protected static final int PRIORITY_EDEFAULT = 100;

	protected int priority = PRIORITY_EDEFAULT;

	protected MaintenanceSetRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MAINTENANCE_SET_RECORD;
	}

	public MaintenanceSet getMaintenanceSet() {
		// Gives null when the record has no container, or when it is contained through a feature
		// other than 0.
		if (eContainerFeatureID() != 0) return null;
		return (MaintenanceSet)eInternalContainer();
	}

	public NotificationChain basicSetMaintenanceSet(MaintenanceSet newMaintenanceSet, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newMaintenanceSet, 0, msgs);
		return msgs;
	}

	public void setMaintenanceSet(MaintenanceSet newMaintenanceSet) {
		// A call with the same container and the same feature skips the move and only sends a SET
		// notification whose old and new values are the same object.
		if (newMaintenanceSet != eInternalContainer() || (eContainerFeatureID() != 0 && newMaintenanceSet != null)) {
			// Rejects a set that lies inside this record's own containment tree, because that
			// would form a cycle.
			if (EcoreUtil.isAncestor(this, newMaintenanceSet))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newMaintenanceSet != null)
				msgs = ((InternalEObject)newMaintenanceSet).eInverseAdd(this, 2, MaintenanceSet.class, msgs);
			msgs = basicSetMaintenanceSet(newMaintenanceSet, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newMaintenanceSet, newMaintenanceSet));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDescription, description));
	}

	public double getInterval() {
		return interval;
	}

	public void setInterval(double newInterval) {
		double oldInterval = interval;
		interval = newInterval;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldInterval, interval));
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double newDuration) {
		double oldDuration = duration;
		duration = newDuration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDuration, duration));
	}

	public MaintenanceBasis getBasis() {
		return basis;
	}

	public void setBasis(MaintenanceBasis newBasis) {
		MaintenanceBasis oldBasis = basis;
		// For a null argument this stores TIME, and the notification then carries TIME rather than
		// null as its new value.
		basis = newBasis == null ? BASIS_EDEFAULT : newBasis;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBasis, basis));
	}

	public double getMaintenanceCost() {
		return maintenanceCost;
	}

	public void setMaintenanceCost(double newMaintenanceCost) {
		double oldMaintenanceCost = maintenanceCost;
		maintenanceCost = newMaintenanceCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMaintenanceCost, maintenanceCost));
	}

	public boolean isGenerateRandomRuns() {
		return generateRandomRuns;
	}

	public void setGenerateRandomRuns(boolean newGenerateRandomRuns) {
		boolean oldGenerateRandomRuns = generateRandomRuns;
		generateRandomRuns = newGenerateRandomRuns;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldGenerateRandomRuns, generateRandomRuns));
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int newPriority) {
		int oldPriority = priority;
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldPriority, priority));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetMaintenanceSet((MaintenanceSet)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetMaintenanceSet(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				// Asks the current set to drop this record from its feature 2 list without calling
				// back into this record.
				return eInternalContainer().eInverseRemove(this, 2, MaintenanceSet.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getMaintenanceSet();
			case 1:
				return getDescription();
			case 2:
				return getInterval();
			case 3:
				return getDuration();
			case 4:
				return getBasis();
			case 5:
				return getMaintenanceCost();
			case 6:
				return isGenerateRandomRuns();
			case 7:
				return getPriority();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setMaintenanceSet((MaintenanceSet)newValue);
				return;
			case 1:
				setDescription((String)newValue);
				return;
			case 2:
				// The wrapper is unboxed, so passing null for features 2, 3, 5, 6 or 7 throws
				// NullPointerException instead of resetting the value to its default.
				setInterval((Double)newValue);
				return;
			case 3:
				setDuration((Double)newValue);
				return;
			case 4:
				setBasis((MaintenanceBasis)newValue);
				return;
			case 5:
				setMaintenanceCost((Double)newValue);
				return;
			case 6:
				setGenerateRandomRuns((Boolean)newValue);
				return;
			case 7:
				setPriority((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setMaintenanceSet((MaintenanceSet)null);
				return;
			case 1:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 2:
				setInterval(INTERVAL_EDEFAULT);
				return;
			case 3:
				setDuration(DURATION_EDEFAULT);
				return;
			case 4:
				setBasis(BASIS_EDEFAULT);
				return;
			case 5:
				setMaintenanceCost(MAINTENANCE_COST_EDEFAULT);
				return;
			case 6:
				setGenerateRandomRuns(GENERATE_RANDOM_RUNS_EDEFAULT);
				return;
			case 7:
				setPriority(PRIORITY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getMaintenanceSet() != null;
			case 1:
				// With a null default this reduces to description != null, so an empty string
				// counts as set.
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 2:
				// The comparison uses ==, so -0.0 counts as unset because -0.0 == 0.0, while NaN
				// counts as set because NaN != 0.0 is true.
				return interval != INTERVAL_EDEFAULT;
			case 3:
				return duration != DURATION_EDEFAULT;
			case 4:
				return basis != BASIS_EDEFAULT;
			case 5:
				return maintenanceCost != MAINTENANCE_COST_EDEFAULT;
			case 6:
				return generateRandomRuns != GENERATE_RANDOM_RUNS_EDEFAULT;
			case 7:
				return priority != PRIORITY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form, without the attribute list.
		if (eIsProxy()) return super.toString();

		// Produces the base text followed by the seven attribute values in declaration order; a
		// new record shows, among others, description: null, interval: 0.0 and priority: 100. The
		// container is not printed.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (description: ");
		result.append(description);
		result.append(", interval: ");
		result.append(interval);
		result.append(", duration: ");
		result.append(duration);
		result.append(", basis: ");
		result.append(basis);
		result.append(", maintenanceCost: ");
		result.append(maintenanceCost);
		result.append(", generateRandomRuns: ");
		result.append(generateRandomRuns);
		result.append(", priority: ");
		result.append(priority);
		result.append(')');
		return result.toString();
	}

} // MaintenanceSetRecordImpl
