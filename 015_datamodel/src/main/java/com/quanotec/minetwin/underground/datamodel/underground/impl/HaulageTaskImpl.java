package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Haulage Task</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getLoader <em>Loader</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getSourceStope <em>Source Stope</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getDestination <em>Destination</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getAlternativeDestinations <em>Alternative Destinations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getRunsCount <em>Runs Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.HaulageTaskImpl#getHaulagePolicy <em>Haulage Policy</em>}</li>
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("javadoc")
public class HaulageTaskImpl extends TaskImpl implements HaulageTask {
    /**
     * The cached value of the '{@link #getLoader() <em>Loader</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLoader()
     * @generated
     * @ordered
     */
	protected Transporter loader;

	/**
     * The cached value of the '{@link #getSourceStope() <em>Source Stope</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getSourceStope()
     * @generated
     * @ordered
     */
	protected TransportationSource sourceStope;

	/**
     * The cached value of the '{@link #getDestination() <em>Destination</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDestination()
     * @generated
     * @ordered
     */
	protected TransportationDestination destination;

	/**
     * The cached value of the '{@link #getAlternativeDestinations() <em>Alternative Destinations</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getAlternativeDestinations()
     * @generated
     * @ordered
     */
	protected EList<TransportationDestination> alternativeDestinations;

	/**
     * The default value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRunsCount()
     * @generated
     * @ordered
     */
	protected static final double RUNS_COUNT_EDEFAULT = 0.0;

	/**
     * The cached value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRunsCount()
     * @generated
     * @ordered
     */
	protected double runsCount = RUNS_COUNT_EDEFAULT;

	/**
     * The default value of the '{@link #getHaulagePolicy() <em>Haulage Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getHaulagePolicy()
     * @generated
     * @ordered
     */
	protected static final HaulagePolicy HAULAGE_POLICY_EDEFAULT = HaulagePolicy.CROSS_DOCKING;

	/**
     * The cached value of the '{@link #getHaulagePolicy() <em>Haulage Policy</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getHaulagePolicy()
     * @generated
     * @ordered
     */
	protected HaulagePolicy haulagePolicy = HAULAGE_POLICY_EDEFAULT;

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	protected HaulageTaskImpl() {
        super();
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	protected EClass eStaticClass() {
        return UndergroundPackage.Literals.HAULAGE_TASK;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public Transporter getLoader() {
        if (loader != null && loader.eIsProxy()) {
            InternalEObject oldLoader = (InternalEObject)loader;
            loader = (Transporter)eResolveProxy(oldLoader);
            if (loader != oldLoader) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldLoader, loader));
            }
        }
        return loader;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public Transporter basicGetLoader() {
        return loader;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setLoader(Transporter newLoader) {
        Transporter oldLoader = loader;
        loader = newLoader;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLoader, loader));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public TransportationSource getSourceStope() {
        if (sourceStope != null && sourceStope.eIsProxy()) {
            InternalEObject oldSourceStope = (InternalEObject)sourceStope;
            sourceStope = (TransportationSource)eResolveProxy(oldSourceStope);
            if (sourceStope != oldSourceStope) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSourceStope, sourceStope));
            }
        }
        return sourceStope;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public TransportationSource basicGetSourceStope() {
        return sourceStope;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setSourceStope(TransportationSource newSourceStope) {
        TransportationSource oldSourceStope = sourceStope;
        sourceStope = newSourceStope;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSourceStope, sourceStope));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public TransportationDestination getDestination() {
        if (destination != null && destination.eIsProxy()) {
            InternalEObject oldDestination = (InternalEObject)destination;
            destination = (TransportationDestination)eResolveProxy(oldDestination);
            if (destination != oldDestination) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldDestination, destination));
            }
        }
        return destination;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public TransportationDestination basicGetDestination() {
        return destination;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setDestination(TransportationDestination newDestination) {
        TransportationDestination oldDestination = destination;
        destination = newDestination;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDestination, destination));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public EList<TransportationDestination> getAlternativeDestinations() {
        if (alternativeDestinations == null) {
            alternativeDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class, this, 6);
        }
        return alternativeDestinations;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public double getRunsCount() {
        return runsCount;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setRunsCount(double newRunsCount) {
        double oldRunsCount = runsCount;
        runsCount = newRunsCount;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldRunsCount, runsCount));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public HaulagePolicy getHaulagePolicy() {
        return haulagePolicy;
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void setHaulagePolicy(HaulagePolicy newHaulagePolicy) {
        HaulagePolicy oldHaulagePolicy = haulagePolicy;
        haulagePolicy = newHaulagePolicy == null ? HAULAGE_POLICY_EDEFAULT : newHaulagePolicy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldHaulagePolicy, haulagePolicy));
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 3:
                if (resolve) return getLoader();
                return basicGetLoader();
            case 4:
                if (resolve) return getSourceStope();
                return basicGetSourceStope();
            case 5:
                if (resolve) return getDestination();
                return basicGetDestination();
            case 6:
                return getAlternativeDestinations();
            case 7:
                return getRunsCount();
            case 8:
                return getHaulagePolicy();
        }
        return super.eGet(featureID, resolve, coreType);
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 3:
                setLoader((Transporter)newValue);
                return;
            case 4:
                setSourceStope((TransportationSource)newValue);
                return;
            case 5:
                setDestination((TransportationDestination)newValue);
                return;
            case 6:
                getAlternativeDestinations().clear();
                getAlternativeDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
                return;
            case 7:
                setRunsCount((Double)newValue);
                return;
            case 8:
                setHaulagePolicy((HaulagePolicy)newValue);
                return;
        }
        super.eSet(featureID, newValue);
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public void eUnset(int featureID) {
        switch (featureID) {
            case 3:
                setLoader((Transporter)null);
                return;
            case 4:
                setSourceStope((TransportationSource)null);
                return;
            case 5:
                setDestination((TransportationDestination)null);
                return;
            case 6:
                getAlternativeDestinations().clear();
                return;
            case 7:
                setRunsCount(RUNS_COUNT_EDEFAULT);
                return;
            case 8:
                setHaulagePolicy(HAULAGE_POLICY_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 3:
                return loader != null;
            case 4:
                return sourceStope != null;
            case 5:
                return destination != null;
            case 6:
                return alternativeDestinations != null && !alternativeDestinations.isEmpty();
            case 7:
                return runsCount != RUNS_COUNT_EDEFAULT;
            case 8:
                return haulagePolicy != HAULAGE_POLICY_EDEFAULT;
        }
        return super.eIsSet(featureID);
	}

	/**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	@Override
	public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (runsCount: ");
        result.append(runsCount);
        result.append(", haulagePolicy: ");
        result.append(haulagePolicy);
        result.append(')');
        return result.toString();
	}

} //HaulageTaskImpl
