package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Haulage Task</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.HaulageTaskImpl#getTruck
 * <em>Truck</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.HaulageTaskImpl#getSourceBlock
 * <em>Source Block</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.HaulageTaskImpl#getDestDumpArea
 * <em>Dest Dump Area</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.HaulageTaskImpl#getAlternativeDestinations
 * <em>Alternative Destinations</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.HaulageTaskImpl#getRunsCount
 * <em>Runs Count</em>}</li>
 * </ul>
 *
 * @generated
 */
public class HaulageTaskImpl extends TaskImpl implements HaulageTask {
    /**
     * The cached value of the '{@link #getTruck() <em>Truck</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getTruck()
     * @generated
     * @ordered
     */
    protected Truck truck;

    /**
     * The cached value of the '{@link #getSourceBlock() <em>Source Block</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getSourceBlock()
     * @generated
     * @ordered
     */
    protected TransportationSource sourceBlock;

    /**
     * The cached value of the '{@link #getDestDumpArea() <em>Dest Dump Area</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDestDumpArea()
     * @generated
     * @ordered
     */
    protected TransportationDestination destDumpArea;

    /**
     * The cached value of the '{@link #getAlternativeDestinations() <em>Alternative Destinations</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getAlternativeDestinations()
     * @generated
     * @ordered
     */
    protected EList<TransportationDestination> alternativeDestinations;

    /**
     * The default value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getRunsCount()
     * @generated
     * @ordered
     */
    protected static final double RUNS_COUNT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getRunsCount()
     * @generated
     * @ordered
     */
    protected double runsCount = RUNS_COUNT_EDEFAULT;

    protected HaulageTaskImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.HAULAGE_TASK;
    }

    @Override
    public Truck getTruck() {
        if (truck != null && truck.eIsProxy()) {
            InternalEObject oldTruck = (InternalEObject)truck;
            truck = (Truck)eResolveProxy(oldTruck);
            if (truck != oldTruck) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldTruck, truck));
            }
        }
        return truck;
    }

    public Truck basicGetTruck() {
        return truck;
    }

    @Override
    public void setTruck(Truck newTruck) {
        Truck oldTruck = truck;
        truck = newTruck;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldTruck, truck));
    }

    @Override
    public TransportationSource getSourceBlock() {
        if (sourceBlock != null && sourceBlock.eIsProxy()) {
            InternalEObject oldSourceBlock = (InternalEObject)sourceBlock;
            sourceBlock = (TransportationSource)eResolveProxy(oldSourceBlock);
            if (sourceBlock != oldSourceBlock) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSourceBlock, sourceBlock));
            }
        }
        return sourceBlock;
    }

    public TransportationSource basicGetSourceBlock() {
        return sourceBlock;
    }

    @Override
    public void setSourceBlock(TransportationSource newSourceBlock) {
        TransportationSource oldSourceBlock = sourceBlock;
        sourceBlock = newSourceBlock;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSourceBlock, sourceBlock));
    }

    @Override
    public TransportationDestination getDestDumpArea() {
        if (destDumpArea != null && destDumpArea.eIsProxy()) {
            InternalEObject oldDestDumpArea = (InternalEObject)destDumpArea;
            destDumpArea = (TransportationDestination)eResolveProxy(oldDestDumpArea);
            if (destDumpArea != oldDestDumpArea) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldDestDumpArea, destDumpArea));
            }
        }
        return destDumpArea;
    }

    public TransportationDestination basicGetDestDumpArea() {
        return destDumpArea;
    }

    @Override
    public void setDestDumpArea(TransportationDestination newDestDumpArea) {
        TransportationDestination oldDestDumpArea = destDumpArea;
        destDumpArea = newDestDumpArea;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDestDumpArea, destDumpArea));
    }

    @Override
    public EList<TransportationDestination> getAlternativeDestinations() {
        if (alternativeDestinations == null) {
            alternativeDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class, this, 6);
        }
        return alternativeDestinations;
    }

    @Override
    public double getRunsCount() {
        return runsCount;
    }

    @Override
    public void setRunsCount(double newRunsCount) {
        double oldRunsCount = runsCount;
        runsCount = newRunsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldRunsCount, runsCount));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                if (resolve)
                    return getTruck();
                return basicGetTruck();
            case 4:
                if (resolve)
                    return getSourceBlock();
                return basicGetSourceBlock();
            case 5:
                if (resolve)
                    return getDestDumpArea();
                return basicGetDestDumpArea();
            case 6:
                return getAlternativeDestinations();
            case 7:
                return getRunsCount();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setTruck((Truck)newValue);
                return;
            case 4:
                setSourceBlock((TransportationSource)newValue);
                return;
            case 5:
                setDestDumpArea((TransportationDestination)newValue);
                return;
            case 6:
                getAlternativeDestinations().clear();
                getAlternativeDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
                return;
            case 7:
                setRunsCount((Double)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setTruck((Truck)null);
                return;
            case 4:
                setSourceBlock((TransportationSource)null);
                return;
            case 5:
                setDestDumpArea((TransportationDestination)null);
                return;
            case 6:
                getAlternativeDestinations().clear();
                return;
            case 7:
                setRunsCount(RUNS_COUNT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                return truck != null;
            case 4:
                return sourceBlock != null;
            case 5:
                return destDumpArea != null;
            case 6:
                return alternativeDestinations != null && !alternativeDestinations.isEmpty();
            case 7:
                return runsCount != RUNS_COUNT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (runsCount: ");
        result.append(runsCount);
        result.append(')');
        return result.toString();
    }

} // HaulageTaskImpl
