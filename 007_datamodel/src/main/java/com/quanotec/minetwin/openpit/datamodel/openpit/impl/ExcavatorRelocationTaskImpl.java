package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.Block;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Excavator Relocation Task</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorRelocationTaskImpl#getExcavator <em>Excavator</em>}</li>
 *   <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorRelocationTaskImpl#getDestBlock <em>Dest Block</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExcavatorRelocationTaskImpl extends TaskImpl implements ExcavatorRelocationTask {
    /**
     * The cached value of the '{@link #getExcavator() <em>Excavator</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getExcavator()
     * @generated
     * @ordered
     */
    protected Excavator excavator;

    /**
     * The cached value of the '{@link #getDestBlock() <em>Dest Block</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getDestBlock()
     * @generated
     * @ordered
     */
    protected Block destBlock;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected ExcavatorRelocationTaskImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.EXCAVATOR_RELOCATION_TASK;
    }


    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public Excavator getExcavator() {
        if (excavator != null && excavator.eIsProxy()) {
            InternalEObject oldExcavator = (InternalEObject) excavator;
            excavator = (Excavator) eResolveProxy(oldExcavator);
            if (excavator != oldExcavator) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldExcavator, excavator));
            }
        }
        return excavator;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public Excavator basicGetExcavator() {
        return excavator;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setExcavator(Excavator newExcavator) {
        Excavator oldExcavator = excavator;
        excavator = newExcavator;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldExcavator, excavator));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public Block getDestBlock() {
        if (destBlock != null && destBlock.eIsProxy()) {
            InternalEObject oldDestBlock = (InternalEObject) destBlock;
            destBlock = (Block) eResolveProxy(oldDestBlock);
            if (destBlock != oldDestBlock) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldDestBlock, destBlock));
            }
        }
        return destBlock;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public Block basicGetDestBlock() {
        return destBlock;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setDestBlock(Block newDestBlock) {
        Block oldDestBlock = destBlock;
        destBlock = newDestBlock;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDestBlock, destBlock));
    }


    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                if (resolve)
                    return getExcavator();
                return basicGetExcavator();
            case 4:
                if (resolve)
                    return getDestBlock();
                return basicGetDestBlock();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setExcavator((Excavator) newValue);
                return;
            case 4:
                setDestBlock((Block) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setExcavator((Excavator) null);
                return;
            case 4:
                setDestBlock((Block) null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                return excavator != null;
            case 4:
                return destBlock != null;
        }
        return super.eIsSet(featureID);
    }

} //ExcavatorRelocationTaskImpl
