package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Surface Record</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.SurfaceRecordImpl#getLayoutLayer <em>Layout Layer</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SurfaceRecordImpl extends Object3DRecordImpl implements SurfaceRecord {
	/**
	 * The cached value of the '{@link #getLayoutLayer() <em>Layout Layer</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLayoutLayer()
	 * @generated
	 * @ordered
	 */
	protected LayoutLayer layoutLayer;

	protected SurfaceRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SURFACE_RECORD;
	}

	public LayoutLayer getLayoutLayer() {
		if (layoutLayer != null && layoutLayer.eIsProxy()) {
			InternalEObject oldLayoutLayer = (InternalEObject)layoutLayer;
			layoutLayer = (LayoutLayer)eResolveProxy(oldLayoutLayer);
			if (layoutLayer != oldLayoutLayer) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16, oldLayoutLayer, layoutLayer));
			}
		}
		return layoutLayer;
	}

	public LayoutLayer basicGetLayoutLayer() {
		return layoutLayer;
	}

	public NotificationChain basicSetLayoutLayer(LayoutLayer newLayoutLayer, NotificationChain msgs) {
		LayoutLayer oldLayoutLayer = layoutLayer;
		layoutLayer = newLayoutLayer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 16, oldLayoutLayer, newLayoutLayer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setLayoutLayer(LayoutLayer newLayoutLayer) {
		if (newLayoutLayer != layoutLayer) {
			NotificationChain msgs = null;
			if (layoutLayer != null)
				msgs = ((InternalEObject)layoutLayer).eInverseRemove(this, 6, LayoutLayer.class, msgs);
			if (newLayoutLayer != null)
				msgs = ((InternalEObject)newLayoutLayer).eInverseAdd(this, 6, LayoutLayer.class, msgs);
			msgs = basicSetLayoutLayer(newLayoutLayer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newLayoutLayer, newLayoutLayer));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 16:
				if (layoutLayer != null)
					msgs = ((InternalEObject)layoutLayer).eInverseRemove(this, 6, LayoutLayer.class, msgs);
				return basicSetLayoutLayer((LayoutLayer)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 16:
				return basicSetLayoutLayer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 16:
				if (resolve) return getLayoutLayer();
				return basicGetLayoutLayer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 16:
				setLayoutLayer((LayoutLayer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 16:
				setLayoutLayer((LayoutLayer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 16:
				return layoutLayer != null;
		}
		return super.eIsSet(featureID);
	}

} //SurfaceRecordImpl
