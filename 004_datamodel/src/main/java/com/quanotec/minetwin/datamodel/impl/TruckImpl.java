package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.TruckType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Truck</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TruckImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.datamodel.impl.TruckImpl#getTruckType <em>Truck
 * Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TruckImpl extends TransporterImpl implements Truck {
    /**
     * The cached value of the '{@link #getTruckType() <em>Truck Type</em>}' reference. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getTruckType()
     * @generated
     * @ordered
     */
    protected TruckType truckType;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    protected TruckImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return DatamodelPackage.Literals.TRUCK;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Scenario getScenario() {
        if (eContainerFeatureID() != 15)
            return null;
        return (Scenario) eInternalContainer();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newScenario, 15, msgs);
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setScenario(Scenario newScenario) {
        if (newScenario != eInternalContainer()
                || (eContainerFeatureID() != 15 && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newScenario != null)
                msgs = ((InternalEObject) newScenario).eInverseAdd(this, 19, Scenario.class, msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 15, newScenario,
                    newScenario));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public TruckType getTruckType() {
        if (truckType != null && truckType.eIsProxy()) {
            InternalEObject oldTruckType = (InternalEObject) truckType;
            truckType = (TruckType) eResolveProxy(oldTruckType);
            if (truckType != oldTruckType) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16,
                            oldTruckType, truckType));
            }
        }
        return truckType;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    public TruckType basicGetTruckType() {
        return truckType;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setTruckType(TruckType newTruckType) {
        TruckType oldTruckType = truckType;
        truckType = newTruckType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 16, oldTruckType,
                    truckType));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 15:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((Scenario) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 15:
                return basicSetScenario(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID()) {
            case 15:
                return eInternalContainer().eInverseRemove(this, 19, Scenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 15:
                return getScenario();
            case 16:
                if (resolve)
                    return getTruckType();
                return basicGetTruckType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 15:
                setScenario((Scenario) newValue);
                return;
            case 16:
                setTruckType((TruckType) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 15:
                setScenario((Scenario) null);
                return;
            case 16:
                setTruckType((TruckType) null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 15:
                return getScenario() != null;
            case 16:
                return truckType != null;
        }
        return super.eIsSet(featureID);
    }

} // TruckImpl
