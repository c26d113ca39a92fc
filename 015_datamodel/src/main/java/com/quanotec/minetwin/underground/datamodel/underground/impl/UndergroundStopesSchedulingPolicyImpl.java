/*
 * Adds a cross-docking policy attribute to the inherited mining-fronts scheduling policy. The
 * attribute is reachable through a typed getter and setter and through reflective eGet, eSet,
 * eUnset and eIsSet under feature ID 1, while every other feature ID goes to the superclass.
 * Writes made by this class all pass through setCrossDockingPolicy, so listeners are notified.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.MiningFrontsSchedulingPolicyImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundStopesSchedulingPolicy;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Stopes Scheduling Policy</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.UndergroundStopesSchedulingPolicyImpl#getCrossDockingPolicy
 * <em>Cross Docking Policy</em>}</li>
 * </ul>
 */
public class UndergroundStopesSchedulingPolicyImpl extends MiningFrontsSchedulingPolicyImpl
        implements UndergroundStopesSchedulingPolicy {
    /**
     * The default value of the '{@link #getCrossDockingPolicy() <em>Cross Docking Policy</em>}' attribute.
     *
     * @see #getCrossDockingPolicy()
     */
    protected static final CrossDockingPolicy CROSS_DOCKING_POLICY_EDEFAULT = CrossDockingPolicy.WAIT_FOR_TRUCK;
    /**
     * The cached value of the '{@link #getCrossDockingPolicy() <em>Cross Docking Policy</em>}' attribute.
     *
     * @see #getCrossDockingPolicy()
     */
    protected CrossDockingPolicy crossDockingPolicy = CROSS_DOCKING_POLICY_EDEFAULT;

    /**
     * Protected, so code outside this package and its subclasses creates instances through
     * UndergroundFactoryImpl.createUndergroundStopesSchedulingPolicy.
     */
    protected UndergroundStopesSchedulingPolicyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Ties this object to its EClass in the package, which reflective access uses to look up
        // features.
        return UndergroundPackage.Literals.UNDERGROUND_STOPES_SCHEDULING_POLICY;
    }

    @Override
    public CrossDockingPolicy getCrossDockingPolicy() {
        return crossDockingPolicy;
    }

    @Override
    public void setCrossDockingPolicy(CrossDockingPolicy newCrossDockingPolicy) {
        CrossDockingPolicy oldCrossDockingPolicy = crossDockingPolicy;
        // Null is replaced by WAIT_FOR_TRUCK, so this setter never stores null. For example,
        // setting null while the field holds another policy stores WAIT_FOR_TRUCK and reports the
        // old value and WAIT_FOR_TRUCK.
        crossDockingPolicy = newCrossDockingPolicy == null ? CROSS_DOCKING_POLICY_EDEFAULT : newCrossDockingPolicy;
        // The notification is built only when adapters are listening, and it is sent even when the
        // old and new values are equal.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCrossDockingPolicy, crossDockingPolicy));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // Feature 1 is the cross-docking policy; every other ID is answered by the superclass.
        switch (featureID) {
        case 1:
            return getCrossDockingPolicy();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 1:
            // The cast expects a CrossDockingPolicy; a null value becomes the default through the
            // setter.
            setCrossDockingPolicy((CrossDockingPolicy) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 1:
            // Restores WAIT_FOR_TRUCK through the setter, so listeners see the reset.
            setCrossDockingPolicy(CROSS_DOCKING_POLICY_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 1:
            // The comparison is by identity with the default, so a policy explicitly set to
            // WAIT_FOR_TRUCK still reports as unset.
            return crossDockingPolicy != CROSS_DOCKING_POLICY_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // Proxies print only the inherited description, because their attributes are not resolved.
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (crossDockingPolicy: ");
        result.append(crossDockingPolicy);
        result.append(')');
        return result.toString();
    }

} // UndergroundStopesSchedulingPolicyImpl
