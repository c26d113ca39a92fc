package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.datamodel.impl.EquipmentTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Excavator Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getScenario <em>Scenario</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getShovelCapacity <em>Shovel Capacity</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getLoadingCycleDuration <em>Loading Cycle Duration</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getBucketDumpDuration <em>Bucket Dump Duration</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getSpeed <em>Speed</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getSetupDuration <em>Setup Duration</em>}</li>
 * <li>{@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.ExcavatorTypeImpl#getStartLoadingPolicy <em>Start Loading Policy</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ExcavatorTypeImpl extends EquipmentTypeImpl implements ExcavatorType {
    /**
     * The default value of the '{@link #getShovelCapacity() <em>Shovel Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getShovelCapacity()
     * @generated
     * @ordered
     */
    protected static final double SHOVEL_CAPACITY_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getShovelCapacity() <em>Shovel Capacity</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getShovelCapacity()
     * @generated
     * @ordered
     */
    protected double shovelCapacity = SHOVEL_CAPACITY_EDEFAULT;

    /**
     * The default value of the '{@link #getLoadingCycleDuration() <em>Loading Cycle Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLoadingCycleDuration()
     * @generated
     * @ordered
     */
    protected static final double LOADING_CYCLE_DURATION_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getLoadingCycleDuration() <em>Loading Cycle Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getLoadingCycleDuration()
     * @generated
     * @ordered
     */
    protected double loadingCycleDuration = LOADING_CYCLE_DURATION_EDEFAULT;

    /**
     * The default value of the '{@link #getBucketDumpDuration() <em>Bucket Dump Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getBucketDumpDuration()
     * @generated
     * @ordered
     */
    protected static final double BUCKET_DUMP_DURATION_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getBucketDumpDuration() <em>Bucket Dump Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getBucketDumpDuration()
     * @generated
     * @ordered
     */
    protected double bucketDumpDuration = BUCKET_DUMP_DURATION_EDEFAULT;

    /**
     * The default value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getSpeed()
     * @generated
     * @ordered
     */
    protected static final double SPEED_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getSpeed() <em>Speed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getSpeed()
     * @generated
     * @ordered
     */
    protected double speed = SPEED_EDEFAULT;

    /**
     * The default value of the '{@link #getSetupDuration() <em>Setup Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getSetupDuration()
     * @generated
     * @ordered
     */
    protected static final RealDistribution SETUP_DURATION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getSetupDuration() <em>Setup Duration</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getSetupDuration()
     * @generated
     * @ordered
     */
    protected RealDistribution setupDuration = SETUP_DURATION_EDEFAULT;

    /**
     * The default value of the '{@link #getStartLoadingPolicy() <em>Start Loading Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getStartLoadingPolicy()
     * @generated
     * @ordered
     */
    protected static final StartLoadingPolicy START_LOADING_POLICY_EDEFAULT = StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_END;

    /**
     * The cached value of the '{@link #getStartLoadingPolicy() <em>Start Loading Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getStartLoadingPolicy()
     * @generated
     * @ordered
     */
    protected StartLoadingPolicy startLoadingPolicy = START_LOADING_POLICY_EDEFAULT;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected ExcavatorTypeImpl() {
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
        return OpenpitPackage.Literals.EXCAVATOR_TYPE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public OpenpitScenario getScenario() {
        if (eContainerFeatureID() != 8)
            return null;
        return (OpenpitScenario) eInternalContainer();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetScenario(OpenpitScenario newScenario, NotificationChain msgs) {
        msgs = eBasicSetContainer((InternalEObject) newScenario, 8, msgs);
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setScenario(OpenpitScenario newScenario) {
        if (newScenario != eInternalContainer() || (eContainerFeatureID() != 8 && newScenario != null)) {
            if (EcoreUtil.isAncestor(this, newScenario))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newScenario != null)
                msgs = ((InternalEObject) newScenario).eInverseAdd(this, 67, OpenpitScenario.class, msgs);
            msgs = basicSetScenario(newScenario, msgs);
            if (msgs != null) msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, newScenario, newScenario));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public double getShovelCapacity() {
        return shovelCapacity;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setShovelCapacity(double newShovelCapacity) {
        double oldShovelCapacity = shovelCapacity;
        shovelCapacity = newShovelCapacity;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldShovelCapacity, shovelCapacity));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public double getLoadingCycleDuration() {
        return loadingCycleDuration;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setLoadingCycleDuration(double newLoadingCycleDuration) {
        double oldLoadingCycleDuration = loadingCycleDuration;
        loadingCycleDuration = newLoadingCycleDuration;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLoadingCycleDuration, loadingCycleDuration));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public double getBucketDumpDuration() {
        return bucketDumpDuration;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setBucketDumpDuration(double newBucketDumpDuration) {
        double oldBucketDumpDuration = bucketDumpDuration;
        bucketDumpDuration = newBucketDumpDuration;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldBucketDumpDuration, bucketDumpDuration));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setSpeed(double newSpeed) {
        double oldSpeed = speed;
        speed = newSpeed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldSpeed, speed));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public RealDistribution getSetupDuration() {
        return setupDuration;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setSetupDuration(RealDistribution newSetupDuration) {
        RealDistribution oldSetupDuration = setupDuration;
        setupDuration = newSetupDuration;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 13, oldSetupDuration, setupDuration));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public StartLoadingPolicy getStartLoadingPolicy() {
        return startLoadingPolicy;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public void setStartLoadingPolicy(StartLoadingPolicy newStartLoadingPolicy) {
        StartLoadingPolicy oldStartLoadingPolicy = startLoadingPolicy;
        startLoadingPolicy = newStartLoadingPolicy == null ? START_LOADING_POLICY_EDEFAULT : newStartLoadingPolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, oldStartLoadingPolicy, startLoadingPolicy));
    }


    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 8:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetScenario((OpenpitScenario) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 8:
                return basicSetScenario(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID()) {
            case 8:
                return eInternalContainer().eInverseRemove(this, 67, OpenpitScenario.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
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
            case 8:
                return getScenario();
            case 9:
                return getShovelCapacity();
            case 10:
                return getLoadingCycleDuration();
            case 11:
                return getBucketDumpDuration();
            case 12:
                return getSpeed();
            case 13:
                return getSetupDuration();
            case 14:
                return getStartLoadingPolicy();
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
            case 8:
                setScenario((OpenpitScenario) newValue);
                return;
            case 9:
                setShovelCapacity((Double) newValue);
                return;
            case 10:
                setLoadingCycleDuration((Double) newValue);
                return;
            case 11:
                setBucketDumpDuration((Double) newValue);
                return;
            case 12:
                setSpeed((Double) newValue);
                return;
            case 13:
                setSetupDuration((RealDistribution) newValue);
                return;
            case 14:
                setStartLoadingPolicy((StartLoadingPolicy) newValue);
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
            case 8:
                setScenario((OpenpitScenario) null);
                return;
            case 9:
                setShovelCapacity(SHOVEL_CAPACITY_EDEFAULT);
                return;
            case 10:
                setLoadingCycleDuration(LOADING_CYCLE_DURATION_EDEFAULT);
                return;
            case 11:
                setBucketDumpDuration(BUCKET_DUMP_DURATION_EDEFAULT);
                return;
            case 12:
                setSpeed(SPEED_EDEFAULT);
                return;
            case 13:
                setSetupDuration(SETUP_DURATION_EDEFAULT);
                return;
            case 14:
                setStartLoadingPolicy(START_LOADING_POLICY_EDEFAULT);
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
            case 8:
                return getScenario() != null;
            case 9:
                return shovelCapacity != SHOVEL_CAPACITY_EDEFAULT;
            case 10:
                return loadingCycleDuration != LOADING_CYCLE_DURATION_EDEFAULT;
            case 11:
                return bucketDumpDuration != BUCKET_DUMP_DURATION_EDEFAULT;
            case 12:
                return speed != SPEED_EDEFAULT;
            case 13:
                return SETUP_DURATION_EDEFAULT == null ? setupDuration != null : !SETUP_DURATION_EDEFAULT.equals(setupDuration);
            case 14:
                return startLoadingPolicy != START_LOADING_POLICY_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (shovelCapacity: ");
        result.append(shovelCapacity);
        result.append(", loadingCycleDuration: ");
        result.append(loadingCycleDuration);
        result.append(", bucketDumpDuration: ");
        result.append(bucketDumpDuration);
        result.append(", speed: ");
        result.append(speed);
        result.append(", setupDuration: ");
        result.append(setupDuration);
        result.append(", startLoadingPolicy: ");
        result.append(startLoadingPolicy);
        result.append(')');
        return result.toString();
    }

} //ExcavatorTypeImpl
