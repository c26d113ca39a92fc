/*
 * Models a train run task: a TaskImpl that references one Train and two DumpArea objects, a source
 * and a destination. Any of these references may hold an EMF proxy. Each getter resolves a proxy
 * lazily, replaces the stored reference with the result and sends a RESOLVE notification when the
 * reference changed, while the basicGet methods return the stored value untouched. The setters and
 * the reflective eGet, eSet, eUnset and eIsSet switches use feature IDs 3, 4 and 5 and defer every
 * other ID to TaskImpl.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TrainRunTaskImpl extends TaskImpl implements TrainRunTask {

    /**
     * May hold an unresolved proxy until getTrain() is called.
     */
    protected Train train;

    protected DumpArea sourceDumpArea;

    protected DumpArea destDumpArea;

    protected TrainRunTaskImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.TRAIN_RUN_TASK;
    }

    @Override
    public Train getTrain() {
        // Resolution is attempted only when the stored value is a proxy. If eResolveProxy hands
        // back the same proxy, no notification is sent and the next call tries again.
        if (train != null && train.eIsProxy()) {
            InternalEObject oldTrain = (InternalEObject) train;
            train = (Train) eResolveProxy(oldTrain);
            if (train != oldTrain) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            3, oldTrain, train));
            }
        }
        return train;
    }

    /**
     * Returns the stored reference without resolving it, so the result may be a proxy; eGet uses
     * this when resolve is false.
     */
    public Train basicGetTrain() {
        return train;
    }

    @Override
    public void setTrain(Train newTrain) {
        // No resolution happens on set; passing null clears the reference and still notifies under
        // ID 3.
        Train oldTrain = train;
        train = newTrain;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    3, oldTrain, train));
    }

    @Override
    public DumpArea getSourceDumpArea() {
        // Same lazy resolution as getTrain(), reported under feature ID 4.
        if (sourceDumpArea != null && sourceDumpArea.eIsProxy()) {
            InternalEObject oldSourceDumpArea = (InternalEObject) sourceDumpArea;
            sourceDumpArea = (DumpArea) eResolveProxy(oldSourceDumpArea);
            if (sourceDumpArea != oldSourceDumpArea) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            4, oldSourceDumpArea, sourceDumpArea));
            }
        }
        return sourceDumpArea;
    }

    public DumpArea basicGetSourceDumpArea() {
        return sourceDumpArea;
    }

    @Override
    public void setSourceDumpArea(DumpArea newSourceDumpArea) {
        DumpArea oldSourceDumpArea = sourceDumpArea;
        sourceDumpArea = newSourceDumpArea;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    4, oldSourceDumpArea, sourceDumpArea));
    }

    @Override
    public DumpArea getDestDumpArea() {
        // Same lazy resolution, reported under feature ID 5.
        if (destDumpArea != null && destDumpArea.eIsProxy()) {
            InternalEObject oldDestDumpArea = (InternalEObject) destDumpArea;
            destDumpArea = (DumpArea) eResolveProxy(oldDestDumpArea);
            if (destDumpArea != oldDestDumpArea) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE,
                            5, oldDestDumpArea, destDumpArea));
            }
        }
        return destDumpArea;
    }

    public DumpArea basicGetDestDumpArea() {
        return destDumpArea;
    }

    @Override
    public void setDestDumpArea(DumpArea newDestDumpArea) {
        DumpArea oldDestDumpArea = destDumpArea;
        destDumpArea = newDestDumpArea;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    5, oldDestDumpArea, destDumpArea));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // With resolve true, a proxy is swapped for its target and the field is updated; with
        // false, the raw stored reference is returned whether or not it is a proxy.
        switch (featureID) {
        case 3:
            if (resolve)
                return getTrain();
            return basicGetTrain();
        case 4:
            if (resolve)
                return getSourceDumpArea();
            return basicGetSourceDumpArea();
        case 5:
            if (resolve)
                return getDestDumpArea();
            return basicGetDestDumpArea();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        // A value of the wrong type fails the cast with ClassCastException before any field
        // changes; null passes the cast and clears the reference.
        switch (featureID) {
        case 3:
            setTrain((Train) newValue);
            return;
        case 4:
            setSourceDumpArea((DumpArea) newValue);
            return;
        case 5:
            setDestDumpArea((DumpArea) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        // Unsetting stores null through the setter, so listeners see a SET notification from the
        // old reference to null.
        switch (featureID) {
        case 3:
            setTrain((Train) null);
            return;
        case 4:
            setSourceDumpArea((DumpArea) null);
            return;
        case 5:
            setDestDumpArea((DumpArea) null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // Tests the raw field, so a stored unresolved proxy counts as set without being resolved.
        switch (featureID) {
        case 3:
            return train != null;
        case 4:
            return sourceDumpArea != null;
        case 5:
            return destDumpArea != null;
        }
        return super.eIsSet(featureID);
    }
}
