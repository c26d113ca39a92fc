/*
 * Models a set that sits inside a Scenario and owns a list of FailureSetRecord objects, keeping
 * both containment links bidirectional through EMF's inverse protocol. Feature 1 is the container
 * link to the Scenario, paired with the Scenario's feature 37; feature 2 is the contained record
 * list, paired with feature 0 on each record. setScenario, eInverseAdd, eInverseRemove and
 * eBasicRemoveFromContainerFeature cooperate so that moving this object detaches it from its old
 * container before attaching it to the new one, and the reflective methods route IDs 1 and 2 to
 * these accessors.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.FailureSetRecord;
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

public class FailureSetImpl extends IdentifiedObjectImpl
        implements FailureSet {

    protected EList<FailureSetRecord> failureSetRecords;

    protected FailureSetImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return DatamodelPackage.Literals.FAILURE_SET;
    }

    @Override
    public Scenario getScenario()
    {
        // The container counts as the Scenario only when this object sits in feature 1; another
        // container, or none, yields null.
        if (eContainerFeatureID() != 1) return null;
        return (Scenario)eInternalContainer();
    }

    /**
     * Only sets the container pointer and queues notifications; the caller must update the
     * Scenario's side.
     */
    public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs)
    {
        msgs = eBasicSetContainer((InternalEObject)newScenario, 1, msgs);
        return msgs;
    }

    @Override
    public void setScenario(Scenario newScenario)
    {
        // Real work happens when the target differs from the current container, or is the same
        // object holding this one under a feature other than 1; setting the current Scenario again
        // only emits a notification with identical old and new values.
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != 1 && newScenario != null)) {
            // Rejects a Scenario that is this object or lies inside it, which would form a
            // containment cycle.
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newScenario != null)
                msgs = ((InternalEObject)newScenario).eInverseAdd(this, 37, Scenario.class, msgs);
            msgs = basicSetScenario(newScenario, msgs);
            // Notifications queued by the removal, the inverse add and the container change are
            // sent together at the end.
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newScenario, newScenario));
    }

    @Override
    public EList<FailureSetRecord> getFailureSetRecords()
    {
        if (failureSetRecords == null) {
            // Feature 2 here pairs with feature 0 on FailureSetRecord, so adding a record sets its
            // container to this set and removing it clears that.
            failureSetRecords = new EObjectContainmentWithInverseEList<FailureSetRecord>(FailureSetRecord.class, this, 2, 0);
        }
        return failureSetRecords;
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID) {
        case 1:
            // When a Scenario adds this object, it is first detached from any current container so
            // it keeps a single owner.
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            return basicSetScenario((Scenario)otherEnd, msgs);
        case 2:
            // basicAdd inserts without triggering the inverse again, since the record has already
            // updated its own side.
            return ((InternalEList<InternalEObject>)(InternalEList<?>)getFailureSetRecords()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID) {
        case 1:
            return basicSetScenario(null, msgs);
        case 2:
            return ((InternalEList<?>)getFailureSetRecords()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
    {
        switch (eContainerFeatureID()) {
        case 1:
            // Asks the Scenario to drop this object from its feature 37 when leaving that
            // container.
            return eInternalContainer().eInverseRemove(this, 37, Scenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID) {
        case 1:
            return getScenario();
        case 2:
            return getFailureSetRecords();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID) {
        case 1:
            setScenario((Scenario)newValue);
            return;
        case 2:
            getFailureSetRecords().clear();
            // Records added here are moved into this set and leave any previous container.
            getFailureSetRecords().addAll((Collection<? extends FailureSetRecord>)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID) {
        case 1:
            setScenario((Scenario)null);
            return;
        case 2:
            getFailureSetRecords().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID) {
        case 1:
            // Derived from the container rather than from a field, so it follows moves made
            // through the Scenario side.
            return getScenario() != null;
        case 2:
            return failureSetRecords != null && !failureSetRecords.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
