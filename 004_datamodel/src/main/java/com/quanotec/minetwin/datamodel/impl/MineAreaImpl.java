/*
 * Models a mine area as an EMF object contained in a Scenario, with a cap on active mining fronts
 * and a two-way parent/child relation between areas. The scenario link is a container reference on
 * feature 1, paired with feature 17 on the Scenario side, and moves like the other contained
 * types: leave the old container, add to the new one, record it, dispatch one chain. The parent
 * reference on feature 3 and the child list on feature 4 are opposites; changes from either end
 * call the other end's eInverseAdd or eInverseRemove. Neither end contains the other, so the
 * Scenario stays the only container.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>MineArea</b></em>'.
 */
public class MineAreaImpl extends IdentifiedObjectImpl implements MineArea {

	/**
	 * A value of exactly 50 reads as unset in eIsSet, even when it was set explicitly.
	 */
	protected static final int MAX_ACTIVE_MINING_FRONTS_COUNT_EDEFAULT = 50;

	protected int maxActiveMiningFrontsCount = MAX_ACTIVE_MINING_FRONTS_COUNT_EDEFAULT;

	protected MineArea parentMineArea;

	/**
	 * Created on first use; feature 4 here pairs with feature 3 on each child, so changes to the
	 * list also update each child's parentMineArea.
	 */
	protected EList<MineArea> childMineAreas;

	protected MineAreaImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINE_AREA;
	}

	public Scenario getScenario() {
		if (eContainerFeatureID() != 1) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// The full move runs only for a new container or a change of the feature that holds it;
		// otherwise a SET notification with equal old and new values is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
			// Throws if the scenario lies inside this area's containment tree.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 17, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
	}

	public int getMaxActiveMiningFrontsCount() {
		return maxActiveMiningFrontsCount;
	}

	public void setMaxActiveMiningFrontsCount(int newMaxActiveMiningFrontsCount) {
		int oldMaxActiveMiningFrontsCount = maxActiveMiningFrontsCount;
		maxActiveMiningFrontsCount = newMaxActiveMiningFrontsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMaxActiveMiningFrontsCount, maxActiveMiningFrontsCount));
	}

	public MineArea getParentMineArea() {
		if (parentMineArea != null && parentMineArea.eIsProxy()) {
			InternalEObject oldParentMineArea = (InternalEObject)parentMineArea;
			// The resolved object replaces the proxy in the field; a proxy that cannot be resolved
			// is returned unchanged and sends no RESOLVE notification.
			parentMineArea = (MineArea)eResolveProxy(oldParentMineArea);
			if (parentMineArea != oldParentMineArea) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldParentMineArea, parentMineArea));
			}
		}
		return parentMineArea;
	}

	public MineArea basicGetParentMineArea() {
		return parentMineArea;
	}

	public NotificationChain basicSetParentMineArea(MineArea newParentMineArea, NotificationChain msgs) {
		MineArea oldParentMineArea = parentMineArea;
		parentMineArea = newParentMineArea;
		// Adds the SET notification to the caller's chain, or starts a new chain with it, so that
		// setParentMineArea can dispatch every change at once.
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldParentMineArea, newParentMineArea);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setParentMineArea(MineArea newParentMineArea) {
		if (newParentMineArea != parentMineArea) {
			NotificationChain msgs = null;
			if (parentMineArea != null)
				msgs = ((InternalEObject)parentMineArea).eInverseRemove(this, 4, MineArea.class, msgs);
			if (newParentMineArea != null)
				msgs = ((InternalEObject)newParentMineArea).eInverseAdd(this, 4, MineArea.class, msgs);
			// Moving area C from parent A to parent B thus leaves C gone from A's list, C appended
			// to B's list and C's parent set to B, with all notifications sent together at
			// dispatch.
			msgs = basicSetParentMineArea(newParentMineArea, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newParentMineArea, newParentMineArea));
	}

	public EList<MineArea> getChildMineAreas() {
		if (childMineAreas == null) {
			childMineAreas = new EObjectWithInverseResolvingEList<MineArea>(MineArea.class, this, 4, 3);
		}
		return childMineAreas;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 3:
				// Reached when another area adds this one to its child list; the old parent, if
				// any, loses this area first, so the area appears in only one child list.
				if (parentMineArea != null)
					msgs = ((InternalEObject)parentMineArea).eInverseRemove(this, 4, MineArea.class, msgs);
				return basicSetParentMineArea((MineArea)otherEnd, msgs);
			case 4:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getChildMineAreas()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetScenario(null, msgs);
			case 3:
				// Clears only the field, because the caller's list has already removed this area.
				return basicSetParentMineArea(null, msgs);
			case 4:
				return ((InternalEList<?>)getChildMineAreas()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				// Asks the Scenario to drop this area from its feature 17 list.
				return eInternalContainer().eInverseRemove(this, 17, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getScenario();
			case 2:
				return getMaxActiveMiningFrontsCount();
			case 3:
				if (resolve) return getParentMineArea();
				return basicGetParentMineArea();
			case 4:
				return getChildMineAreas();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)newValue);
				return;
			case 2:
				setMaxActiveMiningFrontsCount((Integer)newValue);
				return;
			case 3:
				setParentMineArea((MineArea)newValue);
				return;
			case 4:
				getChildMineAreas().clear();
				// Each cleared child gets a null parent; each added child leaves its previous
				// parent's list and takes this area as its parent.
				getChildMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setScenario((Scenario)null);
				return;
			case 2:
				setMaxActiveMiningFrontsCount(MAX_ACTIVE_MINING_FRONTS_COUNT_EDEFAULT);
				return;
			case 3:
				setParentMineArea((MineArea)null);
				return;
			case 4:
				getChildMineAreas().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return getScenario() != null;
			case 2:
				return maxActiveMiningFrontsCount != MAX_ACTIVE_MINING_FRONTS_COUNT_EDEFAULT;
			case 3:
				// Checks the raw field, so an unresolved proxy parent counts as set.
				return parentMineArea != null;
			case 4:
				return childMineAreas != null && !childMineAreas.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Prints only the front cap; the parent, the children and the scenario are left out.
		result.append(" (maxActiveMiningFrontsCount: ");
		result.append(maxActiveMiningFrontsCount);
		result.append(')');
		return result.toString();
	}

} // MineAreaImpl
