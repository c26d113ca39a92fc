package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Leveling Dozing Task</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.LevelingDozingTaskImpl#getDozer
 * <em>Dozer</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.LevelingDozingTaskImpl#getDumpArea
 * <em>Dump Area</em>}</li>
 * </ul>
 *
 * @generated
 */
public class LevelingDozingTaskImpl extends TaskImpl implements LevelingDozingTask {
    /**
     * The cached value of the '{@link #getDozer() <em>Dozer</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDozer()
     * @generated
     * @ordered
     */
    protected Dozer dozer;

    /**
     * The cached value of the '{@link #getDumpArea() <em>Dump Area</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDumpArea()
     * @generated
     * @ordered
     */
    protected DumpArea dumpArea;

    protected LevelingDozingTaskImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.LEVELING_DOZING_TASK;
    }

    @Override
    public Dozer getDozer() {
        if (dozer != null && dozer.eIsProxy()) {
            InternalEObject oldDozer = (InternalEObject)dozer;
            dozer = (Dozer)eResolveProxy(oldDozer);
            if (dozer != oldDozer) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldDozer, dozer));
            }
        }
        return dozer;
    }

    public Dozer basicGetDozer() {
        return dozer;
    }

    @Override
    public void setDozer(Dozer newDozer) {
        Dozer oldDozer = dozer;
        dozer = newDozer;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDozer, dozer));
    }

    @Override
    public DumpArea getDumpArea() {
        if (dumpArea != null && dumpArea.eIsProxy()) {
            InternalEObject oldDumpArea = (InternalEObject)dumpArea;
            dumpArea = (DumpArea)eResolveProxy(oldDumpArea);
            if (dumpArea != oldDumpArea) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldDumpArea, dumpArea));
            }
        }
        return dumpArea;
    }

    public DumpArea basicGetDumpArea() {
        return dumpArea;
    }

    @Override
    public void setDumpArea(DumpArea newDumpArea) {
        DumpArea oldDumpArea = dumpArea;
        dumpArea = newDumpArea;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDumpArea, dumpArea));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                if (resolve)
                    return getDozer();
                return basicGetDozer();
            case 4:
                if (resolve)
                    return getDumpArea();
                return basicGetDumpArea();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setDozer((Dozer)newValue);
                return;
            case 4:
                setDumpArea((DumpArea)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setDozer((Dozer)null);
                return;
            case 4:
                setDumpArea((DumpArea)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                return dozer != null;
            case 4:
                return dumpArea != null;
        }
        return super.eIsSet(featureID);
    }

} // LevelingDozingTaskImpl
