package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSet;
import com.quanotec.minetwin.datamodel.OffschedulePeriodSetRecord;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Offschedule Period Set</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.OffschedulePeriodSetImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.OffschedulePeriodSetImpl#getOffschedulePeriodSetRecords <em>Offschedule Period Set Records</em>}</li>
 * </ul>
 *
 * @generated
 */
public class OffschedulePeriodSetImpl extends IdentifiedObjectImpl implements OffschedulePeriodSet {
    /**
     * The cached value of the '{@link #getOffschedulePeriodSetRecords() <em>Offschedule Period Set Records</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getOffschedulePeriodSetRecords()
     * @ordered
     */
    protected EList<OffschedulePeriodSetRecord> offschedulePeriodSetRecords;

    protected OffschedulePeriodSetImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return DatamodelPackage.Literals.OFFSCHEDULE_PERIOD_SET;
    }

    // Feature ids used below: 1 scenario, 2 offschedulePeriodSetRecords.
    @Override
    public Scenario getScenario() {
        if (eContainerFeatureID() != 1)
            return null;
        return (Scenario) eInternalContainer();
    }

    public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newScenario, 1, msgs);
        return msgs;
    }

    @Override
    public void setScenario(Scenario newScenario) {
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1
                && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            // 38 is the scenario's feature id of the opposite containment reference
            if (newScenario != null)
                msgs = ((InternalEObject) newScenario).eInverseAdd(this, 38, Scenario.class,
                        msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario,
                    newScenario));
    }

    @Override
    public EList<OffschedulePeriodSetRecord> getOffschedulePeriodSetRecords() {
        if (offschedulePeriodSetRecords == null) {
            // 0 is the record's feature id pointing back to its period set
            offschedulePeriodSetRecords = new EObjectContainmentWithInverseEList<OffschedulePeriodSetRecord>(OffschedulePeriodSetRecord.class,
                    this, 2, 0);
        }
        return offschedulePeriodSetRecords;
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((Scenario) otherEnd, msgs);
            case 2:
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getOffschedulePeriodSetRecords()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 1:
                return basicSetScenario(null, msgs);
            case 2:
                return ((InternalEList<?>) getOffschedulePeriodSetRecords()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID()) {
            case 1:
                return eInternalContainer().eInverseRemove(this, 38, Scenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getScenario();
            case 2:
                return getOffschedulePeriodSetRecords();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                setScenario((Scenario) newValue);
                return;
            case 2:
                getOffschedulePeriodSetRecords().clear();
                getOffschedulePeriodSetRecords().addAll((Collection<? extends OffschedulePeriodSetRecord>) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                setScenario((Scenario) null);
                return;
            case 2:
                getOffschedulePeriodSetRecords().clear();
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
                return offschedulePeriodSetRecords != null && !offschedulePeriodSetRecords.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //OffschedulePeriodSetImpl
