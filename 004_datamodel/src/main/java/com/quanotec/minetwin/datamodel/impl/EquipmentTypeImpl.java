/*
 * Holds the cost rates and a bypassing flag of an equipment type, together with reference lists to
 * maintenance sets and failure sets, as an EMF object. Typed getters and setters hold the values,
 * and each setter emits a SET notification only when eNotificationRequired() reports listeners.
 * The reflective eGet, eSet, eUnset and eIsSet dispatch on feature IDs 1 to 7, the same IDs passed
 * to the notifications and list constructors, and hand any other ID to IdentifiedObjectImpl. The
 * two list features also map onto StoppagesOwner's features 1 and 2, so code that addresses this
 * object as a StoppagesOwner reaches the same lists.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.FailureSet;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.StoppagesOwner;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class EquipmentTypeImpl extends IdentifiedObjectImpl
        implements EquipmentType {

    /**
     * Created lazily by getMaintenanceSets, so null here only means the list was never requested;
     * eIsSet treats null and empty alike.
     */
    protected EList<MaintenanceSet> maintenanceSets;

    protected EList<FailureSet> failureSets;

    /**
     * Default for the cost fields: eUnset restores it and eIsSet compares against it, so a cost
     * explicitly set to 0.0 still reports as unset.
     */
    protected static final double MONTHLY_FIXED_COST_EDEFAULT = 0.0;

    protected double monthlyFixedCost = MONTHLY_FIXED_COST_EDEFAULT;

    protected static final double ACTIVE_SHIFT_COST_EDEFAULT = 0.0;

    protected double activeShiftCost = ACTIVE_SHIFT_COST_EDEFAULT;

    protected static final double WORK_HOUR_COST_EDEFAULT = 0.0;

    protected double workHourCost = WORK_HOUR_COST_EDEFAULT;

    protected static final double DISTANCE_TRAVELED_COST_EDEFAULT = 0.0;

    protected double distanceTraveledCost = DISTANCE_TRAVELED_COST_EDEFAULT;

    protected static final boolean BYPASSING_ENABLED_EDEFAULT = false;

    protected boolean bypassingEnabled = BYPASSING_ENABLED_EDEFAULT;

    protected EquipmentTypeImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return DatamodelPackage.Literals.EQUIPMENT_TYPE;
    }

    @Override
    public EList<MaintenanceSet> getMaintenanceSets()
    {
        if (maintenanceSets == null) {
            // Feature ID 1 binds the list to this owner for notifications; as a resolving,
            // non-containment list it resolves proxies on access and does not become the container
            // of the referenced sets.
            maintenanceSets = new EObjectResolvingEList<MaintenanceSet>(MaintenanceSet.class, this, 1);
        }
        return maintenanceSets;
    }

    @Override
    public EList<FailureSet> getFailureSets()
    {
        if (failureSets == null) {
            failureSets = new EObjectResolvingEList<FailureSet>(FailureSet.class, this, 2);
        }
        return failureSets;
    }

    @Override
    public double getMonthlyFixedCost()
    {
        return monthlyFixedCost;
    }

    @Override
    public void setMonthlyFixedCost(double newMonthlyFixedCost)
    {
        double oldMonthlyFixedCost = monthlyFixedCost;
        // The old value is captured before overwriting so the notification carries both; raising
        // the cost from 0.0 to 1500.0 notifies feature 3 with old 0.0 and new 1500.0, and a
        // notification is sent even when the value is unchanged.
        monthlyFixedCost = newMonthlyFixedCost;
        // Skips building the notification object when nothing listens.
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldMonthlyFixedCost, monthlyFixedCost));
        }
    }

    @Override
    public double getActiveShiftCost()
    {
        return activeShiftCost;
    }

    @Override
    public void setActiveShiftCost(double newActiveShiftCost)
    {
        double oldActiveShiftCost = activeShiftCost;
        activeShiftCost = newActiveShiftCost;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldActiveShiftCost, activeShiftCost));
        }
    }

    @Override
    public double getWorkHourCost()
    {
        return workHourCost;
    }

    @Override
    public void setWorkHourCost(double newWorkHourCost)
    {
        double oldWorkHourCost = workHourCost;
        workHourCost = newWorkHourCost;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldWorkHourCost, workHourCost));
        }
    }

    @Override
    public double getDistanceTraveledCost()
    {
        return distanceTraveledCost;
    }

    @Override
    public void setDistanceTraveledCost(double newDistanceTraveledCost)
    {
        double oldDistanceTraveledCost = distanceTraveledCost;
        distanceTraveledCost = newDistanceTraveledCost;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDistanceTraveledCost, distanceTraveledCost));
        }
    }

    @Override
    public boolean isBypassingEnabled()
    {
        return bypassingEnabled;
    }

    @Override
    public void setBypassingEnabled(boolean newBypassingEnabled)
    {
        boolean oldBypassingEnabled = bypassingEnabled;
        bypassingEnabled = newBypassingEnabled;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldBypassingEnabled, bypassingEnabled));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID) {
        case 1:
            return getMaintenanceSets();
        case 2:
            return getFailureSets();
        case 3:
            return getMonthlyFixedCost();
        case 4:
            return getActiveShiftCost();
        case 5:
            return getWorkHourCost();
        case 6:
            return getDistanceTraveledCost();
        case 7:
            // Primitive results are boxed here, so reflective callers receive Double or Boolean
            // objects.
            return isBypassingEnabled();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID) {
        case 1:
            // Replaces the whole contents rather than merging; newValue must be a Collection of
            // MaintenanceSet or the cast fails.
            getMaintenanceSets().clear();
            getMaintenanceSets().addAll((Collection<? extends MaintenanceSet>)newValue);
            return;
        case 2:
            getFailureSets().clear();
            getFailureSets().addAll((Collection<? extends FailureSet>)newValue);
            return;
        case 3:
            // Unboxing means a null newValue throws NullPointerException and a value that is not a
            // Double throws ClassCastException.
            setMonthlyFixedCost((Double)newValue);
            return;
        case 4:
            setActiveShiftCost((Double)newValue);
            return;
        case 5:
            setWorkHourCost((Double)newValue);
            return;
        case 6:
            setDistanceTraveledCost((Double)newValue);
            return;
        case 7:
            setBypassingEnabled((Boolean)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID) {
        case 1:
            getMaintenanceSets().clear();
            return;
        case 2:
            getFailureSets().clear();
            return;
        case 3:
            // Resetting goes through the setter, so unsetting a cost of 250.0 back to 0.0 still
            // notifies listeners.
            setMonthlyFixedCost(MONTHLY_FIXED_COST_EDEFAULT);
            return;
        case 4:
            setActiveShiftCost(ACTIVE_SHIFT_COST_EDEFAULT);
            return;
        case 5:
            setWorkHourCost(WORK_HOUR_COST_EDEFAULT);
            return;
        case 6:
            setDistanceTraveledCost(DISTANCE_TRAVELED_COST_EDEFAULT);
            return;
        case 7:
            setBypassingEnabled(BYPASSING_ENABLED_EDEFAULT);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID) {
        case 1:
            // A null list and an empty one both count as unset, so lazy creation by a getter does
            // not change the answer.
            return maintenanceSets != null && !maintenanceSets.isEmpty();
        case 2:
            return failureSets != null && !failureSets.isEmpty();
        case 3:
            // Because the test is !=, -0.0 also counts as unset while NaN always counts as set.
            return monthlyFixedCost != MONTHLY_FIXED_COST_EDEFAULT;
        case 4:
            return activeShiftCost != ACTIVE_SHIFT_COST_EDEFAULT;
        case 5:
            return workHourCost != WORK_HOUR_COST_EDEFAULT;
        case 6:
            return distanceTraveledCost != DISTANCE_TRAVELED_COST_EDEFAULT;
        case 7:
            return bypassingEnabled != BYPASSING_ENABLED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
    {
        // Translates this class's feature IDs into StoppagesOwner's numbering: the two list
        // features keep IDs 1 and 2, and -1 marks the cost and flag features as not part of that
        // interface.
        if (baseClass == StoppagesOwner.class) {
            switch (derivedFeatureID) {
            case 1: return 1;
            case 2: return 2;
            default: return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
    {
        // Reverse of eBaseStructuralFeatureID: StoppagesOwner features 1 and 2 map back to the
        // same IDs here.
        if (baseClass == StoppagesOwner.class) {
            switch (baseFeatureID) {
            case 1: return 1;
            case 2: return 2;
            default: return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString()
    {
        // For a proxy the field values are not appended, only the base description.
        if (eIsProxy()) return super.toString();

        // A fresh instance ends with " (monthlyFixedCost: 0.0, activeShiftCost: 0.0, workHourCost:
        // 0.0, distanceTraveledCost: 0.0, bypassingEnabled: false)".
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (monthlyFixedCost: ");
        result.append(monthlyFixedCost);
        result.append(", activeShiftCost: ");
        result.append(activeShiftCost);
        result.append(", workHourCost: ");
        result.append(workHourCost);
        result.append(", distanceTraveledCost: ");
        result.append(distanceTraveledCost);
        result.append(", bypassingEnabled: ");
        result.append(bypassingEnabled);
        result.append(')');
        return result.toString();
    }

}
