package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mine Segment</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MineSegmentImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MineSegmentImpl#getMineArcs <em>Mine Arcs</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MineSegmentImpl#getMineArea <em>Mine Area</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MineSegmentImpl#getMiningFront <em>Mining Front</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.MineSegmentImpl#getLength <em>Length</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MineSegmentImpl extends IdentifiedObjectImpl implements MineSegment {
	// Feature ids: 1 scenario, 2 mineArcs, 3 mineArea, 4 miningFront, 5 length.
	// Inverse feature ids: 25 in Scenario, 12 in MineArc, 6 in MiningFront.

	/**
	 * The cached value of the '{@link #getMineArcs() <em>Mine Arcs</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineArcs()
	 * @generated
	 * @ordered
	 */
	protected EList<MineArc> mineArcs;

	/**
	 * The cached value of the '{@link #getMineArea() <em>Mine Area</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMineArea()
	 * @generated
	 * @ordered
	 */
	protected MineArea mineArea;

	/**
	 * The cached value of the '{@link #getMiningFront() <em>Mining Front</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getMiningFront()
	 * @generated
	 * @ordered
	 */
	protected MiningFront miningFront;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected static final double LENGTH_EDEFAULT = 0.0;

	protected MineSegmentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MINE_SEGMENT;
	}

	@Override
	public Scenario getScenario() {
		if (eContainerFeatureID() != 1) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
		return msgs;
	}

	@Override
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 25, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
	}

	@Override
	public EList<MineArc> getMineArcs() {
		if (mineArcs == null) {
			mineArcs = new EObjectWithInverseResolvingEList.ManyInverse<MineArc>(MineArc.class, this, 2, 12);
		}
		return mineArcs;
	}

	@Override
	public MineArea getMineArea() {
		if (mineArea != null && mineArea.eIsProxy()) {
			InternalEObject oldMineArea = (InternalEObject)mineArea;
			mineArea = (MineArea)eResolveProxy(oldMineArea);
			if (mineArea != oldMineArea) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldMineArea, mineArea));
			}
		}
		return mineArea;
	}

	public MineArea basicGetMineArea() {
		return mineArea;
	}

	@Override
	public void setMineArea(MineArea newMineArea) {
		MineArea oldMineArea = mineArea;
		mineArea = newMineArea;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMineArea, mineArea));
	}

	@Override
	public MiningFront getMiningFront() {
		if (miningFront != null && miningFront.eIsProxy()) {
			InternalEObject oldMiningFront = (InternalEObject)miningFront;
			miningFront = (MiningFront)eResolveProxy(oldMiningFront);
			if (miningFront != oldMiningFront) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldMiningFront, miningFront));
			}
		}
		return miningFront;
	}

	public MiningFront basicGetMiningFront() {
		return miningFront;
	}

	public NotificationChain basicSetMiningFront(MiningFront newMiningFront, NotificationChain msgs) {
		MiningFront oldMiningFront = miningFront;
		miningFront = newMiningFront;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldMiningFront, newMiningFront);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setMiningFront(MiningFront newMiningFront) {
		if (newMiningFront != miningFront) {
			NotificationChain msgs = null;
			if (miningFront != null)
				msgs = ((InternalEObject)miningFront).eInverseRemove(this, 6, MiningFront.class, msgs);
			if (newMiningFront != null)
				msgs = ((InternalEObject)newMiningFront).eInverseAdd(this, 6, MiningFront.class, msgs);
			msgs = basicSetMiningFront(newMiningFront, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newMiningFront, newMiningFront));
	}

	private double length = 0.0;
	
	@Override
	public double getLength() {
		double oldLength = length;
		double result = 0.0;
		
		if (!this.getMineArcs().isEmpty()) {
			for(MineArc mineArc : this.getMineArcs()) {
				result = result + mineArc.getLength();
			}
		}
		length = result * (this.getScenario() == null ? 1.0 : this.getScenario().getScale());
		if(eNotificationRequired()) {
			if(length != oldLength) {
				eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLength, length));
			}
		}
		return length;
	}

	@Override
	public void setLength(double newLength) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 2:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getMineArcs()).basicAdd(otherEnd, msgs);
			case 4:
				if (miningFront != null)
					msgs = ((InternalEObject)miningFront).eInverseRemove(this, 6, MiningFront.class, msgs);
				return basicSetMiningFront((MiningFront)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetScenario(null, msgs);
			case 2:
				return ((InternalEList<?>)getMineArcs()).basicRemove(otherEnd, msgs);
			case 4:
				return basicSetMiningFront(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 1:
				return eInternalContainer().eInverseRemove(this, 25, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getScenario();
			case 2:
				return getMineArcs();
			case 3:
				if (resolve) return getMineArea();
				return basicGetMineArea();
			case 4:
				if (resolve) return getMiningFront();
				return basicGetMiningFront();
			case 5:
				return getLength();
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
				getMineArcs().clear();
				getMineArcs().addAll((Collection<? extends MineArc>)newValue);
				return;
			case 3:
				setMineArea((MineArea)newValue);
				return;
			case 4:
				setMiningFront((MiningFront)newValue);
				return;
			case 5:
				setLength((Double)newValue);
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
				getMineArcs().clear();
				return;
			case 3:
				setMineArea((MineArea)null);
				return;
			case 4:
				setMiningFront((MiningFront)null);
				return;
			case 5:
				setLength(LENGTH_EDEFAULT);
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
				return mineArcs != null && !mineArcs.isEmpty();
			case 3:
				return mineArea != null;
			case 4:
				return miningFront != null;
			case 5:
				return getLength() != LENGTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

} //MineSegmentImpl
