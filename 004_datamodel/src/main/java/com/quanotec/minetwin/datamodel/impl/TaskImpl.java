/*
 * Abstract base for tasks, with an optional Scenario container and a begin and an end
 * LocalDateTime under feature IDs 0, 1 and 2. The setters store the value and, when listeners are
 * attached, send a SET notification with the old and new values. The reflective eGet, eSet, eUnset
 * and eIsSet switches route those IDs to the getters and setters. The scenario exists only as the
 * container, so setScenario and the inverse overrides keep the scenario's feature 39 and this
 * object's container in step.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Task;

import java.time.LocalDateTime;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Task</b></em>'.
 */
public abstract class TaskImpl extends MinimalEObjectImpl.Container implements Task {

	/**
	 * Both dates default to null, so eIsSet reports a date as set exactly when it is non-null.
	 */
	protected static final LocalDateTime BEGIN_DATE_EDEFAULT = null;

	protected LocalDateTime beginDate = BEGIN_DATE_EDEFAULT;

	protected static final LocalDateTime END_DATE_EDEFAULT = null;

	protected LocalDateTime endDate = END_DATE_EDEFAULT;

	protected TaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TASK;
	}

	/**
	 * Only a container that holds this task under feature 0 counts as its scenario; otherwise this
	 * returns null.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 0) return null;
		return (Scenario)eInternalContainer();
	}

	/**
	 * Changes only this side of the containment and adds the notification to msgs for the caller
	 * to dispatch.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 0, msgs);
		return msgs;
	}

	/**
	 * Does the full move when the container changes, or when the same object holds this task under
	 * another feature. It refuses a scenario that lies inside this task, detaches from the old
	 * container, has the scenario add it under feature 39 and records the container. It then
	 * dispatches all notifications once. Setting the same scenario again sends one SET with equal
	 * old and new values.
	 */
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 0 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 39, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newScenario, newScenario));
	}

	public LocalDateTime getBeginDate() {
		return beginDate;
	}

	/**
	 * Nothing checks that beginDate comes before endDate; either date may be null, and the two may
	 * be in any order.
	 */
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

	/**
	 * A scenario calls this when it adopts this task under feature 0. Any prior container is left
	 * first, so the task has a single parent.
	 */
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
	 * Clears only this side when the scenario releases the task under feature 0.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * To leave a scenario, asks it to drop this task from feature 39; other container features go
	 * to the superclass.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 0:
				return eInternalContainer().eInverseRemove(this, 39, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getScenario();
			case 1:
				return getBeginDate();
			case 2:
				return getEndDate();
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
				setBeginDate((LocalDateTime)newValue);
				return;
			case 2:
				setEndDate((LocalDateTime)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting the scenario goes through setScenario(null), so the scenario's side is updated
	 * too; unset dates go back to null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setScenario((Scenario)null);
				return;
			case 1:
				setBeginDate(BEGIN_DATE_EDEFAULT);
				return;
			case 2:
				setEndDate(END_DATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return getScenario() != null;
			case 1:
				return BEGIN_DATE_EDEFAULT == null ? beginDate != null : !BEGIN_DATE_EDEFAULT.equals(beginDate);
			case 2:
				return END_DATE_EDEFAULT == null ? endDate != null : !END_DATE_EDEFAULT.equals(endDate);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form; otherwise both dates are appended, and an unset date
	 * prints as null.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (beginDate: ");
		result.append(beginDate);
		result.append(", endDate: ");
		result.append(endDate);
		result.append(')');
		return result.toString();
	}

} // TaskImpl
