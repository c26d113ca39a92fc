/*
 * Records one maintenance interval of an equipment unit: a run amount and the basis it is measured
 * in, which is TIME unless changed. The object is contained by an EquipmentUnit through feature 2,
 * whose opposite is the unit's feature 4. setEquipmentUnit, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature keep both ends in step and gather their notifications into one
 * chain. Reflective access maps ids 0 to 2 onto the typed accessors and passes other ids to the
 * superclass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceRun;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>MaintenanceRun</b></em>'.
 */
public class MaintenanceRunImpl extends MinimalEObjectImpl.Container implements MaintenanceRun {

	/**
	 * run starts at 0.0 and counts as unset while it equals 0.0 exactly.
	 */
	protected static final double RUN_EDEFAULT = 0.0;

	protected double run = RUN_EDEFAULT;

	/**
	 * TIME is both the starting basis and the value substituted for null.
	 */
	protected static final MaintenanceBasis BASIS_EDEFAULT = MaintenanceBasis.TIME;

	protected MaintenanceBasis basis = BASIS_EDEFAULT;

	protected MaintenanceRunImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MAINTENANCE_RUN;
	}

	public double getRun() {
		return run;
	}

	public void setRun(double newRun) {
		double oldRun = run;
		run = newRun;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldRun, run));
	}

	public MaintenanceBasis getBasis() {
		return basis;
	}

	public void setBasis(MaintenanceBasis newBasis) {
		MaintenanceBasis oldBasis = basis;
		// Null becomes TIME, so basis never holds null. Passing null when the basis is already
		// TIME still sends a notification with TIME as both the old and new value.
		basis = newBasis == null ? BASIS_EDEFAULT : newBasis;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldBasis, basis));
	}

	public EquipmentUnit getEquipmentUnit() {
		// Returns null unless an EquipmentUnit holds this run through feature 2.
		if (eContainerFeatureID() != 2) return null;
		return (EquipmentUnit)eInternalContainer();
	}

	/**
	 * Updates only this side. setEquipmentUnit and eInverseAdd pair it with the unit's inverse
	 * call.
	 */
	public NotificationChain basicSetEquipmentUnit(EquipmentUnit newEquipmentUnit, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newEquipmentUnit, 2, msgs);
		return msgs;
	}

	public void setEquipmentUnit(EquipmentUnit newEquipmentUnit) {
		// Giving the same unit again through feature 2 only sends a SET notification and changes
		// nothing.
		if (newEquipmentUnit != eInternalContainer() || (eContainerFeatureID() != 2 && newEquipmentUnit != null)) {
			// Rejects a unit contained within this run, because linking it would create a
			// containment cycle.
			if (EcoreUtil.isAncestor(this, newEquipmentUnit))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The order is: remove from the old owner, add to the new unit's feature 4, store the
			// link, then dispatch.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newEquipmentUnit != null)
				msgs = ((InternalEObject)newEquipmentUnit).eInverseAdd(this, 4, EquipmentUnit.class, msgs);
			msgs = basicSetEquipmentUnit(newEquipmentUnit, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newEquipmentUnit, newEquipmentUnit));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				// Reached when a unit adds this run. Any previous owner is left first.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetEquipmentUnit((EquipmentUnit)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetEquipmentUnit(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 2:
				// Asks the owning unit to remove this run from its feature 4.
				return eInternalContainer().eInverseRemove(this, 4, EquipmentUnit.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getRun();
			case 1:
				return getBasis();
			case 2:
				return getEquipmentUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Expects a non-null Double, because unboxing null throws NullPointerException.
				setRun((Double)newValue);
				return;
			case 1:
				setBasis((MaintenanceBasis)newValue);
				return;
			case 2:
				setEquipmentUnit((EquipmentUnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setRun(RUN_EDEFAULT);
				return;
			case 1:
				setBasis(BASIS_EDEFAULT);
				return;
			case 2:
				setEquipmentUnit((EquipmentUnit)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return run != RUN_EDEFAULT;
			case 1:
				// Enum literals compare by identity, so any basis other than TIME counts as set.
				return basis != BASIS_EDEFAULT;
			case 2:
				return getEquipmentUnit() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Appends run and basis but not the owning unit.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (run: ");
		result.append(run);
		result.append(", basis: ");
		result.append(basis);
		result.append(')');
		return result.toString();
	}

} // MaintenanceRunImpl
