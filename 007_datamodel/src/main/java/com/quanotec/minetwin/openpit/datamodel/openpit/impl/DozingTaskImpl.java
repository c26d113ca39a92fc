package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Dozing Task</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.DozingTaskImpl#getDozer
 * <em>Dozer</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.DozingTaskImpl#getBlock
 * <em>Block</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DozingTaskImpl extends TaskImpl implements DozingTask {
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
     * The cached value of the '{@link #getBlock() <em>Block</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getBlock()
     * @generated
     * @ordered
     */
    protected Block block;

    protected DozingTaskImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.DOZING_TASK;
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
    public Block getBlock() {
        if (block != null && block.eIsProxy()) {
            InternalEObject oldBlock = (InternalEObject)block;
            block = (Block)eResolveProxy(oldBlock);
            if (block != oldBlock) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldBlock, block));
            }
        }
        return block;
    }

    public Block basicGetBlock() {
        return block;
    }

    @Override
    public void setBlock(Block newBlock) {
        Block oldBlock = block;
        block = newBlock;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBlock, block));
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
                    return getBlock();
                return basicGetBlock();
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
                setBlock((Block)newValue);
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
                setBlock((Block)null);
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
                return block != null;
        }
        return super.eIsSet(featureID);
    }

} // DozingTaskImpl
