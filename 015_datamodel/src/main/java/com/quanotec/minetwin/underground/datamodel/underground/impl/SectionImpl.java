package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Section;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '
 * <em><b>Section</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getMaterialMix <em>Material Mix</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getArea <em>Area</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getWellsCount <em>Wells Count</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getWellDepth <em>Well Depth</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getOreType <em>Ore Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.SectionImpl#getCompositeCleaningAdvancmentType <em>Composite Cleaning Advancment Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SectionImpl extends IdentifiedObjectImpl implements Section {
	/**
	 * The cached value of the '{@link #getMaterialMix() <em>Material Mix</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaterialMix()
	 * @generated
	 * @ordered
	 */
	protected EList<MaterialMixRecord> materialMix;

	/**
	 * The default value of the '{@link #getArea() <em>Area</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getArea()
	 * @generated
	 * @ordered
	 */
	protected static final double AREA_EDEFAULT = 25.0;

	/**
	 * The cached value of the '{@link #getArea() <em>Area</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getArea()
	 * @generated
	 * @ordered
	 */
	protected double area = AREA_EDEFAULT;

	/**
	 * The default value of the '{@link #getWellsCount() <em>Wells Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWellsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int WELLS_COUNT_EDEFAULT = 15;

	/**
	 * The cached value of the '{@link #getWellsCount() <em>Wells Count</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWellsCount()
	 * @generated
	 * @ordered
	 */
	protected int wellsCount = WELLS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getWellDepth() <em>Well Depth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWellDepth()
	 * @generated
	 * @ordered
	 */
	protected static final double WELL_DEPTH_EDEFAULT = 10.0;

	/**
	 * The cached value of the '{@link #getWellDepth() <em>Well Depth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWellDepth()
	 * @generated
	 * @ordered
	 */
	protected double wellDepth = WELL_DEPTH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getOreType() <em>Ore Type</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOreType()
	 * @generated
	 * @ordered
	 */
	protected OreType oreType;

	protected SectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.SECTION;
	}

	@Override
	public double getArea() {
		return area;
	}

	@Override
	public void setArea(double newArea) {
		double oldArea = area;
		area = newArea;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldArea, area));
	}

	@Override
	public int getWellsCount() {
		return wellsCount;
	}

	@Override
	public void setWellsCount(int newWellsCount) {
		int oldWellsCount = wellsCount;
		wellsCount = newWellsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldWellsCount, wellsCount));
	}

	@Override
	public double getWellDepth() {
		return wellDepth;
	}

	@Override
	public void setWellDepth(double newWellDepth) {
		double oldWellDepth = wellDepth;
		wellDepth = newWellDepth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldWellDepth, wellDepth));
	}

	@Override
	public OreType getOreType() {
		if (oreType != null && oreType.eIsProxy()) {
			InternalEObject oldOreType = (InternalEObject)oreType;
			oreType = (OreType)eResolveProxy(oldOreType);
			if (oreType != oldOreType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldOreType, oreType));
			}
		}
		return oreType;
	}

	public OreType basicGetOreType() {
		return oreType;
	}

	@Override
	public void setOreType(OreType newOreType) {
		OreType oldOreType = oreType;
		oreType = newOreType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOreType, oreType));
	}

	@Override
	public CompositeCleaningAdvancementType getCompositeCleaningAdvancmentType() {
		if (eContainerFeatureID() != 6) return null;
		return (CompositeCleaningAdvancementType)eInternalContainer();
	}

	public NotificationChain basicSetCompositeCleaningAdvancmentType(CompositeCleaningAdvancementType newCompositeCleaningAdvancmentType, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newCompositeCleaningAdvancmentType, 6, msgs);
		return msgs;
	}

	@Override
	public void setCompositeCleaningAdvancmentType(CompositeCleaningAdvancementType newCompositeCleaningAdvancmentType) {
		if (newCompositeCleaningAdvancmentType != eInternalContainer() || (eContainerFeatureID() != 6 && newCompositeCleaningAdvancmentType != null)) {
			if (EcoreUtil.isAncestor(this, newCompositeCleaningAdvancmentType))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 2 is the container's opposite feature ID
			if (newCompositeCleaningAdvancmentType != null)
				msgs = ((InternalEObject)newCompositeCleaningAdvancmentType).eInverseAdd(this, 2, CompositeCleaningAdvancementType.class, msgs);
			msgs = basicSetCompositeCleaningAdvancmentType(newCompositeCleaningAdvancmentType, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newCompositeCleaningAdvancmentType, newCompositeCleaningAdvancmentType));
	}

	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 1);
		}
		return materialMix;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetCompositeCleaningAdvancmentType((CompositeCleaningAdvancementType)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
			case 6:
				return basicSetCompositeCleaningAdvancmentType(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 6:
				return eInternalContainer().eInverseRemove(this, 2, CompositeCleaningAdvancementType.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getMaterialMix();
			case 2:
				return getArea();
			case 3:
				return getWellsCount();
			case 4:
				return getWellDepth();
			case 5:
				if (resolve) return getOreType();
				return basicGetOreType();
			case 6:
				return getCompositeCleaningAdvancmentType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
			case 2:
				setArea((Double)newValue);
				return;
			case 3:
				setWellsCount((Integer)newValue);
				return;
			case 4:
				setWellDepth((Double)newValue);
				return;
			case 5:
				setOreType((OreType)newValue);
				return;
			case 6:
				setCompositeCleaningAdvancmentType((CompositeCleaningAdvancementType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				getMaterialMix().clear();
				return;
			case 2:
				setArea(AREA_EDEFAULT);
				return;
			case 3:
				setWellsCount(WELLS_COUNT_EDEFAULT);
				return;
			case 4:
				setWellDepth(WELL_DEPTH_EDEFAULT);
				return;
			case 5:
				setOreType((OreType)null);
				return;
			case 6:
				setCompositeCleaningAdvancmentType((CompositeCleaningAdvancementType)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return materialMix != null && !materialMix.isEmpty();
			case 2:
				return area != AREA_EDEFAULT;
			case 3:
				return wellsCount != WELLS_COUNT_EDEFAULT;
			case 4:
				return wellDepth != WELL_DEPTH_EDEFAULT;
			case 5:
				return oreType != null;
			case 6:
				return getCompositeCleaningAdvancmentType() != null;
		}
		return super.eIsSet(featureID);
	}

	// Maps the material mix feature between this class (1) and MaterialMixContainer (0)
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == MaterialMixContainer.class) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == MaterialMixContainer.class) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (area: ");
		result.append(area);
		result.append(", wellsCount: ");
		result.append(wellsCount);
		result.append(", wellDepth: ");
		result.append(wellDepth);
		result.append(')');
		return result.toString();
	}

} //SectionImpl
