package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.InitialAdvancementState;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.WholeBlockAdvancementType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Whole
 * Block Advancement Type</b></em>'. <!-- end-user-doc --> <p> The following
 * features are implemented:
 * </p>
 * <ul>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getWellsCount
 * <em>Wells Count</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getWidth
 * <em>Width</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getThickness
 * <em>Thickness</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getMaxDrillingMachinesCount
 * <em>Max Drilling Machines Count</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getInitialAdvancementState
 * <em>Initial Advancement State</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getDrilledWellsCount
 * <em>Drilled Wells Count</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getOreMassToHaul
 * <em>Ore Mass To Haul</em>}</li>
 * <li>
 * {@link com.quanotec.minetwin.openpit.datamodel.openpit.impl.WholeBlockAdvancementTypeImpl#getLengthWithOre
 * <em>Length With Ore</em>}</li>
 * </ul>
 *
 * @generated
 */
public class WholeBlockAdvancementTypeImpl extends AdvancementTypeImpl implements WholeBlockAdvancementType {
	/**
	 * The default value of the '{@link #getWellsCount() <em>Wells Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWellsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int WELLS_COUNT_EDEFAULT = 10;

	/**
	 * The cached value of the '{@link #getWellsCount() <em>Wells Count</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWellsCount()
	 * @generated
	 * @ordered
	 */
	protected int wellsCount = WELLS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWidth()
	 * @generated
	 * @ordered
	 */
	protected static final double WIDTH_EDEFAULT = 5.0;

	/**
	 * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getWidth()
	 * @generated
	 * @ordered
	 */
	protected double width = WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getThickness() <em>Thickness</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getThickness()
	 * @generated
	 * @ordered
	 */
	protected static final double THICKNESS_EDEFAULT = 10.0;

	/**
	 * The cached value of the '{@link #getThickness() <em>Thickness</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getThickness()
	 * @generated
	 * @ordered
	 */
	protected double thickness = THICKNESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxDrillingMachinesCount()
	 * <em>Max Drilling Machines Count</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getMaxDrillingMachinesCount()
	 * @generated
	 * @ordered
	 */
	protected static final int MAX_DRILLING_MACHINES_COUNT_EDEFAULT = 1;

	/**
	 * The cached value of the '{@link #getMaxDrillingMachinesCount()
	 * <em>Max Drilling Machines Count</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getMaxDrillingMachinesCount()
	 * @generated
	 * @ordered
	 */
	protected int maxDrillingMachinesCount = MAX_DRILLING_MACHINES_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialAdvancementState()
	 * <em>Initial Advancement State</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getInitialAdvancementState()
	 * @generated
	 * @ordered
	 */
	protected static final InitialAdvancementState INITIAL_ADVANCEMENT_STATE_EDEFAULT = InitialAdvancementState.NONE;

	/**
	 * The cached value of the '{@link #getInitialAdvancementState()
	 * <em>Initial Advancement State</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getInitialAdvancementState()
	 * @generated
	 * @ordered
	 */
	protected InitialAdvancementState initialAdvancementState = INITIAL_ADVANCEMENT_STATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDrilledWellsCount()
	 * <em>Drilled Wells Count</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getDrilledWellsCount()
	 * @generated
	 * @ordered
	 */
	protected static final int DRILLED_WELLS_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDrilledWellsCount()
	 * <em>Drilled Wells Count</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getDrilledWellsCount()
	 * @generated
	 * @ordered
	 */
	protected int drilledWellsCount = DRILLED_WELLS_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}
	 * ' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getOreMassToHaul()
	 * @generated
	 * @ordered
	 */
	protected static final double ORE_MASS_TO_HAUL_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOreMassToHaul() <em>Ore Mass To Haul</em>}
	 * ' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getOreMassToHaul()
	 * @generated
	 * @ordered
	 */
	protected double oreMassToHaul = ORE_MASS_TO_HAUL_EDEFAULT;

	/**
	 * The default value of the '{@link #getLengthWithOre() <em>Length With Ore</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getLengthWithOre()
	 * @generated
	 * @ordered
	 */
	protected static final double LENGTH_WITH_ORE_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getLengthWithOre() <em>Length With Ore</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see #getLengthWithOre()
	 * @generated
	 * @ordered
	 */
	protected double lengthWithOre = LENGTH_WITH_ORE_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	protected WholeBlockAdvancementTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return OpenpitPackage.Literals.WHOLE_BLOCK_ADVANCEMENT_TYPE;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public int getWellsCount() {
		return wellsCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setWellsCount(int newWellsCount) {
		int oldWellsCount = wellsCount;
		wellsCount = newWellsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldWellsCount, wellsCount));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setWidth(double newWidth) {
		double oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldWidth, width));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public double getThickness() {
		return thickness;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setThickness(double newThickness) {
		double oldThickness = thickness;
		thickness = newThickness;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldThickness, thickness));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public int getMaxDrillingMachinesCount() {
		return maxDrillingMachinesCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setMaxDrillingMachinesCount(int newMaxDrillingMachinesCount) {
		int oldMaxDrillingMachinesCount = maxDrillingMachinesCount;
		maxDrillingMachinesCount = newMaxDrillingMachinesCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4,
					oldMaxDrillingMachinesCount, maxDrillingMachinesCount));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public InitialAdvancementState getInitialAdvancementState() {
		return initialAdvancementState;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setInitialAdvancementState(InitialAdvancementState newInitialAdvancementState) {
		InitialAdvancementState oldInitialAdvancementState = initialAdvancementState;
		initialAdvancementState =
				newInitialAdvancementState == null ? INITIAL_ADVANCEMENT_STATE_EDEFAULT : newInitialAdvancementState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldInitialAdvancementState,
					initialAdvancementState));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public int getDrilledWellsCount() {
		return drilledWellsCount;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setDrilledWellsCount(int newDrilledWellsCount) {
		int oldDrilledWellsCount = drilledWellsCount;
		drilledWellsCount = newDrilledWellsCount;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, oldDrilledWellsCount,
					drilledWellsCount));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public double getOreMassToHaul() {
		return oreMassToHaul;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setOreMassToHaul(double newOreMassToHaul) {
		double oldOreMassToHaul = oreMassToHaul;
		oreMassToHaul = newOreMassToHaul;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					7, oldOreMassToHaul, oreMassToHaul));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public double getLengthWithOre() {
		return lengthWithOre;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setLengthWithOre(double newLengthWithOre) {
		double oldLengthWithOre = lengthWithOre;
		lengthWithOre = newLengthWithOre;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, oldLengthWithOre, lengthWithOre));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getWellsCount();
		case 2:
			return getWidth();
		case 3:
			return getThickness();
		case 4:
			return getMaxDrillingMachinesCount();
		case 5:
			return getInitialAdvancementState();
		case 6:
			return getDrilledWellsCount();
		case 7:
			return getOreMassToHaul();
		case 8:
			return getLengthWithOre();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			setWellsCount((Integer) newValue);
			return;
		case 2:
			setWidth((Double) newValue);
			return;
		case 3:
			setThickness((Double) newValue);
			return;
		case 4:
			setMaxDrillingMachinesCount((Integer) newValue);
			return;
		case 5:
			setInitialAdvancementState((InitialAdvancementState) newValue);
			return;
		case 6:
			setDrilledWellsCount((Integer) newValue);
			return;
		case 7:
			setOreMassToHaul((Double) newValue);
			return;
		case 8:
			setLengthWithOre((Double) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			setWellsCount(WELLS_COUNT_EDEFAULT);
			return;
		case 2:
			setWidth(WIDTH_EDEFAULT);
			return;
		case 3:
			setThickness(THICKNESS_EDEFAULT);
			return;
		case 4:
			setMaxDrillingMachinesCount(MAX_DRILLING_MACHINES_COUNT_EDEFAULT);
			return;
		case 5:
			setInitialAdvancementState(INITIAL_ADVANCEMENT_STATE_EDEFAULT);
			return;
		case 6:
			setDrilledWellsCount(DRILLED_WELLS_COUNT_EDEFAULT);
			return;
		case 7:
			setOreMassToHaul(ORE_MASS_TO_HAUL_EDEFAULT);
			return;
		case 8:
			setLengthWithOre(LENGTH_WITH_ORE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			return wellsCount != WELLS_COUNT_EDEFAULT;
		case 2:
			return width != WIDTH_EDEFAULT;
		case 3:
			return thickness != THICKNESS_EDEFAULT;
		case 4:
			return maxDrillingMachinesCount != MAX_DRILLING_MACHINES_COUNT_EDEFAULT;
		case 5:
			return initialAdvancementState != INITIAL_ADVANCEMENT_STATE_EDEFAULT;
		case 6:
			return drilledWellsCount != DRILLED_WELLS_COUNT_EDEFAULT;
		case 7:
			return oreMassToHaul != ORE_MASS_TO_HAUL_EDEFAULT;
		case 8:
			return lengthWithOre != LENGTH_WITH_ORE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (wellsCount: ");
		result.append(wellsCount);
		result.append(", width: ");
		result.append(width);
		result.append(", thickness: ");
		result.append(thickness);
		result.append(", maxDrillingMachinesCount: ");
		result.append(maxDrillingMachinesCount);
		result.append(", initialAdvancementState: ");
		result.append(initialAdvancementState);
		result.append(", drilledWellsCount: ");
		result.append(drilledWellsCount);
		result.append(", oreMassToHaul: ");
		result.append(oreMassToHaul);
		result.append(", lengthWithOre: ");
		result.append(lengthWithOre);
		result.append(')');
		return result.toString();
	}

} // WholeBlockAdvancementTypeImpl
