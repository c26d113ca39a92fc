package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.Scenario;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mine Position</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MinePositionImpl#getMineNode <em>Mine Node</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MinePositionImpl#getMineArc <em>Mine Arc</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MinePositionImpl#getMineArcOffset <em>Mine Arc Offset</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MinePositionImpl#getScenario <em>Scenario</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MinePositionImpl extends IdentifiedObjectImpl implements MinePosition {
	// Feature ids: 1 mineNode, 2 mineArc, 3 mineArcOffset, 4 scenario; 47 is the inverse feature id in Scenario.

	/**
	 * The cached value of the '{@link #getMineNode() <em>Mine Node</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineNode()
	 * @generated
	 * @ordered
	 */
	protected MineNode mineNode;

	/**
	 * The cached value of the '{@link #getMineArc() <em>Mine Arc</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineArc()
	 * @generated
	 * @ordered
	 */
	protected MineArc mineArc;

	/**
	 * The default value of the '{@link #getMineArcOffset() <em>Mine Arc Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineArcOffset()
	 * @generated
	 * @ordered
	 */
	protected static final double MINE_ARC_OFFSET_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMineArcOffset() <em>Mine Arc Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineArcOffset()
	 * @generated
	 * @ordered
	 */
	protected double mineArcOffset = MINE_ARC_OFFSET_EDEFAULT;

	protected MinePositionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINE_POSITION;
	}

	@Override
	public MineNode getMineNode() {
		if (mineNode != null && mineNode.eIsProxy()) {
			InternalEObject oldMineNode = (InternalEObject)mineNode;
			mineNode = (MineNode)eResolveProxy(oldMineNode);
			if (mineNode != oldMineNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldMineNode, mineNode));
			}
		}
		return mineNode;
	}

	public MineNode basicGetMineNode() {
		return mineNode;
	}

	@Override
	public void setMineNode(MineNode newMineNode) {
		MineNode oldMineNode = mineNode;
		mineNode = newMineNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldMineNode, mineNode));
	}

	@Override
	public MineArc getMineArc() {
		if (mineArc != null && mineArc.eIsProxy()) {
			InternalEObject oldMineArc = (InternalEObject)mineArc;
			mineArc = (MineArc)eResolveProxy(oldMineArc);
			if (mineArc != oldMineArc) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldMineArc, mineArc));
			}
		}
		return mineArc;
	}

	public MineArc basicGetMineArc() {
		return mineArc;
	}

	@Override
	public void setMineArc(MineArc newMineArc) {
		MineArc oldMineArc = mineArc;
		mineArc = newMineArc;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldMineArc, mineArc));
	}

	@Override
	public double getMineArcOffset() {
		return mineArcOffset;
	}

	@Override
	public void setMineArcOffset(double newMineArcOffset) {
		double oldMineArcOffset = mineArcOffset;
		mineArcOffset = newMineArcOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMineArcOffset, mineArcOffset));
	}

	@Override
	public Scenario getScenario() {
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	@Override
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 47, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 47, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				if (resolve) return getMineNode();
				return basicGetMineNode();
			case 2:
				if (resolve) return getMineArc();
				return basicGetMineArc();
			case 3:
				return getMineArcOffset();
			case 4:
				return getScenario();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setMineNode((MineNode)newValue);
				return;
			case 2:
				setMineArc((MineArc)newValue);
				return;
			case 3:
				setMineArcOffset((Double)newValue);
				return;
			case 4:
				setScenario((Scenario)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setMineNode((MineNode)null);
				return;
			case 2:
				setMineArc((MineArc)null);
				return;
			case 3:
				setMineArcOffset(MINE_ARC_OFFSET_EDEFAULT);
				return;
			case 4:
				setScenario((Scenario)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return mineNode != null;
			case 2:
				return mineArc != null;
			case 3:
				return mineArcOffset != MINE_ARC_OFFSET_EDEFAULT;
			case 4:
				return getScenario() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (mineArcOffset: ");
		result.append(mineArcOffset);
		result.append(')');
		return result.toString();
	}

} //MinePositionImpl
