/*
 * Implements the shuttling task model object. It is a task that refers to a shuttle car, a source
 * stope and a transportation destination, and it holds a runs count as a double. The three
 * references are not containment links. Each getter resolves a proxy on first access, stores the
 * resolved object in the field and fires a RESOLVE notification, while the basicGet methods return
 * the stored value unchanged. Feature IDs 3 to 6 are shared by the setters' notifications and the
 * reflective switches, which pass any other ID to TaskImpl.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.impl.TaskImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Shuttling Task</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttlingTaskImpl#getShuttleCar <em>Shuttle Car</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttlingTaskImpl#getSourceStope <em>Source Stope</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttlingTaskImpl#getDestination <em>Destination</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ShuttlingTaskImpl#getRunsCount <em>Runs Count</em>}</li>
 * </ul>
 */
public class ShuttlingTaskImpl extends TaskImpl implements ShuttlingTask {
	/**
	 * The cached value of the '{@link #getShuttleCar() <em>Shuttle Car</em>}' reference.
	 * @see #getShuttleCar()
	 */
	protected ShuttleCar shuttleCar;

	/**
	 * The cached value of the '{@link #getSourceStope() <em>Source Stope</em>}' reference.
	 * @see #getSourceStope()
	 */
	protected Stope sourceStope;

	/**
	 * The cached value of the '{@link #getDestination() <em>Destination</em>}' reference.
	 * @see #getDestination()
	 */
	protected TransportationDestination destination;

	/**
	 * The default value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
	 * @see #getRunsCount()
	 */
	protected static final double RUNS_COUNT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getRunsCount() <em>Runs Count</em>}' attribute.
	 * @see #getRunsCount()
	 */
	protected double runsCount = RUNS_COUNT_EDEFAULT;

	protected ShuttlingTaskImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SHUTTLING_TASK;
	}

	@Override
	public ShuttleCar getShuttleCar() {
		// Resolution is lazy: the field is replaced by the resolved object, so later calls skip
		// this step; if eResolveProxy cannot resolve the proxy it returns it unchanged, and no
		// notification is sent.
		if (shuttleCar != null && shuttleCar.eIsProxy()) {
			InternalEObject oldShuttleCar = (InternalEObject)shuttleCar;
			shuttleCar = (ShuttleCar)eResolveProxy(oldShuttleCar);
			if (shuttleCar != oldShuttleCar) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldShuttleCar, shuttleCar));
			}
		}
		return shuttleCar;
	}

	/**
	 * Returns the field without resolving it, so no proxy resolution is triggered; the result may
	 * be a proxy.
	 */
	public ShuttleCar basicGetShuttleCar() {
		return shuttleCar;
	}

	@Override
	public void setShuttleCar(ShuttleCar newShuttleCar) {
		// Stores the reference as given, whether proxy or not, without resolving it or updating
		// anything on the car's side.
		ShuttleCar oldShuttleCar = shuttleCar;
		shuttleCar = newShuttleCar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldShuttleCar, shuttleCar));
	}

	@Override
	public Stope getSourceStope() {
		// Same lazy resolution as getShuttleCar, reported as feature 4.
		if (sourceStope != null && sourceStope.eIsProxy()) {
			InternalEObject oldSourceStope = (InternalEObject)sourceStope;
			sourceStope = (Stope)eResolveProxy(oldSourceStope);
			if (sourceStope != oldSourceStope) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldSourceStope, sourceStope));
			}
		}
		return sourceStope;
	}

	public Stope basicGetSourceStope() {
		return sourceStope;
	}

	@Override
	public void setSourceStope(Stope newSourceStope) {
		Stope oldSourceStope = sourceStope;
		sourceStope = newSourceStope;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSourceStope, sourceStope));
	}

	@Override
	public TransportationDestination getDestination() {
		// Same lazy resolution as getShuttleCar, reported as feature 5.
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

	public TransportationDestination basicGetDestination() {
		return destination;
	}

	@Override
	public void setDestination(TransportationDestination newDestination) {
		TransportationDestination oldDestination = destination;
		destination = newDestination;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDestination, destination));
	}

	@Override
	public double getRunsCount() {
		return runsCount;
	}

	@Override
	public void setRunsCount(double newRunsCount) {
		double oldRunsCount = runsCount;
		runsCount = newRunsCount;
		// The count is a double, so fractional values are stored as given; the notification
		// reports feature 6.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRunsCount, runsCount));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// The resolve flag chooses between the resolving getter and the raw field; for
				// example, eGet(3, false, true) may return an unresolved proxy.
				if (resolve) return getShuttleCar();
				return basicGetShuttleCar();
			case 4:
				if (resolve) return getSourceStope();
				return basicGetSourceStope();
			case 5:
				if (resolve) return getDestination();
				return basicGetDestination();
			case 6:
				return getRunsCount();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setShuttleCar((ShuttleCar)newValue);
				return;
			case 4:
				setSourceStope((Stope)newValue);
				return;
			case 5:
				setDestination((TransportationDestination)newValue);
				return;
			case 6:
				// newValue must be a non-null Double because the cast result is unboxed.
				setRunsCount((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				// Unsetting a reference stores null through the normal setter, so listeners see a
				// SET from the old value to null.
				setShuttleCar((ShuttleCar)null);
				return;
			case 4:
				setSourceStope((Stope)null);
				return;
			case 5:
				setDestination((TransportationDestination)null);
				return;
			case 6:
				setRunsCount(RUNS_COUNT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// Tests the raw field, so an unresolved proxy counts as set and no resolution is
				// triggered.
				return shuttleCar != null;
			case 4:
				return sourceStope != null;
			case 5:
				return destination != null;
			case 6:
				// A runs count of exactly 0.0 counts as unset, even when it was set explicitly.
				return runsCount != RUNS_COUNT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		// Only runsCount is appended; the three references are left out of the text.
		result.append(" (runsCount: ");
		result.append(runsCount);
		result.append(')');
		return result.toString();
	}

} //ShuttlingTaskImpl
