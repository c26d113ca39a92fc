package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.AdvancementTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Continuous Advancement Type</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getEmptyLength <em>Empty Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getWidth <em>Width</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getThickness <em>Thickness</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getBoltsPerRoofSquareMeter <em>Bolts Per Roof Square Meter</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getMaxUnboltedLength <em>Max Unbolted Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getConveyorSpeed <em>Conveyor Speed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ContinuousAdvancementTypeImpl#getConveyorPerformance <em>Conveyor Performance</em>}</li>
 * </ul>
 */
public class ContinuousAdvancementTypeImpl extends AdvancementTypeImpl implements ContinuousAdvancementType {
	/**
	 * The default value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
	 * @see #getEmptyLength()
	 */
	protected static final double EMPTY_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getEmptyLength() <em>Empty Length</em>}' attribute.
	 * @see #getEmptyLength()
	 */
	protected double emptyLength = EMPTY_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * @see #getWidth()
	 */
	protected static final double WIDTH_EDEFAULT = 5.0;

	/**
	 * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
	 * @see #getWidth()
	 */
	protected double width = WIDTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getThickness() <em>Thickness</em>}' attribute.
	 * @see #getThickness()
	 */
	protected static final double THICKNESS_EDEFAULT = 3.0;

	/**
	 * The cached value of the '{@link #getThickness() <em>Thickness</em>}' attribute.
	 * @see #getThickness()
	 */
	protected double thickness = THICKNESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getBoltsPerRoofSquareMeter() <em>Bolts Per Roof Square Meter</em>}' attribute.
	 * @see #getBoltsPerRoofSquareMeter()
	 */
	protected static final double BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getBoltsPerRoofSquareMeter() <em>Bolts Per Roof Square Meter</em>}' attribute.
	 * @see #getBoltsPerRoofSquareMeter()
	 */
	protected double boltsPerRoofSquareMeter = BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxUnboltedLength() <em>Max Unbolted Length</em>}' attribute.
	 * @see #getMaxUnboltedLength()
	 */
	protected static final double MAX_UNBOLTED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxUnboltedLength() <em>Max Unbolted Length</em>}' attribute.
	 * @see #getMaxUnboltedLength()
	 */
	protected double maxUnboltedLength = MAX_UNBOLTED_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getConveyorSpeed() <em>Conveyor Speed</em>}' attribute.
	 * @see #getConveyorSpeed()
	 */
	protected static final double CONVEYOR_SPEED_EDEFAULT = 3.15;

	/**
	 * The cached value of the '{@link #getConveyorSpeed() <em>Conveyor Speed</em>}' attribute.
	 * @see #getConveyorSpeed()
	 */
	protected double conveyorSpeed = CONVEYOR_SPEED_EDEFAULT;

	/**
	 * The default value of the '{@link #getConveyorPerformance() <em>Conveyor Performance</em>}' attribute.
	 * @see #getConveyorPerformance()
	 */
	protected static final double CONVEYOR_PERFORMANCE_EDEFAULT = 600.0;

	/**
	 * The cached value of the '{@link #getConveyorPerformance() <em>Conveyor Performance</em>}' attribute.
	 * @see #getConveyorPerformance()
	 */
	protected double conveyorPerformance = CONVEYOR_PERFORMANCE_EDEFAULT;

	/**
	 * Protected, so instances are created from this package or by a subclass. All seven attributes
	 * start at their EDEFAULT values and report as unset.
	 */
	protected ContinuousAdvancementTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reflective access resolves features against this EClass. Feature IDs 1 to 7 below follow
		// its feature order.
		return UndergroundPackage.Literals.CONTINUOUS_ADVANCEMENT_TYPE;
	}

	@Override
	public double getEmptyLength() {
		return emptyLength;
	}

	@Override
	public void setEmptyLength(double newEmptyLength) {
		double oldEmptyLength = emptyLength;
		emptyLength = newEmptyLength;
		// The notification is only built when an adapter is attached, and it is sent even if the
		// value did not change. The ID passed here (1 for emptyLength, up to 7 for
		// conveyorPerformance in the later setters) must match the corresponding case in eGet,
		// eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEmptyLength, emptyLength));
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double newWidth) {
		double oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldWidth, width));
	}

	@Override
	public double getThickness() {
		return thickness;
	}

	@Override
	public void setThickness(double newThickness) {
		double oldThickness = thickness;
		thickness = newThickness;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldThickness, thickness));
	}

	@Override
	public double getBoltsPerRoofSquareMeter() {
		return boltsPerRoofSquareMeter;
	}

	@Override
	public void setBoltsPerRoofSquareMeter(double newBoltsPerRoofSquareMeter) {
		double oldBoltsPerRoofSquareMeter = boltsPerRoofSquareMeter;
		boltsPerRoofSquareMeter = newBoltsPerRoofSquareMeter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldBoltsPerRoofSquareMeter, boltsPerRoofSquareMeter));
	}

	@Override
	public double getMaxUnboltedLength() {
		return maxUnboltedLength;
	}

	@Override
	public void setMaxUnboltedLength(double newMaxUnboltedLength) {
		double oldMaxUnboltedLength = maxUnboltedLength;
		maxUnboltedLength = newMaxUnboltedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMaxUnboltedLength, maxUnboltedLength));
	}

	@Override
	public double getConveyorSpeed() {
		return conveyorSpeed;
	}

	@Override
	public void setConveyorSpeed(double newConveyorSpeed) {
		double oldConveyorSpeed = conveyorSpeed;
		conveyorSpeed = newConveyorSpeed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldConveyorSpeed, conveyorSpeed));
	}

	@Override
	public double getConveyorPerformance() {
		return conveyorPerformance;
	}

	@Override
	public void setConveyorPerformance(double newConveyorPerformance) {
		double oldConveyorPerformance = conveyorPerformance;
		conveyorPerformance = newConveyorPerformance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldConveyorPerformance, conveyorPerformance));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// All seven features are doubles and are returned boxed as Double. IDs outside 1 to 7 are
		// resolved by AdvancementTypeImpl.
		switch (featureID) {
			case 1:
				return getEmptyLength();
			case 2:
				return getWidth();
			case 3:
				return getThickness();
			case 4:
				return getBoltsPerRoofSquareMeter();
			case 5:
				return getMaxUnboltedLength();
			case 6:
				return getConveyorSpeed();
			case 7:
				return getConveyorPerformance();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The cast requires a Double. Passing null throws NullPointerException on unboxing, and an
		// Integer or String throws ClassCastException. Values go through the setters, so
		// notifications still fire.
		switch (featureID) {
			case 1:
				setEmptyLength((Double)newValue);
				return;
			case 2:
				setWidth((Double)newValue);
				return;
			case 3:
				setThickness((Double)newValue);
				return;
			case 4:
				setBoltsPerRoofSquareMeter((Double)newValue);
				return;
			case 5:
				setMaxUnboltedLength((Double)newValue);
				return;
			case 6:
				setConveyorSpeed((Double)newValue);
				return;
			case 7:
				setConveyorPerformance((Double)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Defaults are restored through the setters, so listeners see an ordinary SET. For
		// example, eUnset(6) puts the conveyor speed back to 3.15 and eUnset(7) puts the conveyor
		// performance back to 600.0.
		switch (featureID) {
			case 1:
				setEmptyLength(EMPTY_LENGTH_EDEFAULT);
				return;
			case 2:
				setWidth(WIDTH_EDEFAULT);
				return;
			case 3:
				setThickness(THICKNESS_EDEFAULT);
				return;
			case 4:
				setBoltsPerRoofSquareMeter(BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT);
				return;
			case 5:
				setMaxUnboltedLength(MAX_UNBOLTED_LENGTH_EDEFAULT);
				return;
			case 6:
				setConveyorSpeed(CONVEYOR_SPEED_EDEFAULT);
				return;
			case 7:
				setConveyorPerformance(CONVEYOR_PERFORMANCE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// This uses exact inequality against the default. A width explicitly set to 5.0 or a
		// thickness set to 3.0 reads as unset. A conveyor speed that was computed and lands a
		// rounding step away from 3.15 reads as set. NaN always reads as set.
		switch (featureID) {
			case 1:
				return emptyLength != EMPTY_LENGTH_EDEFAULT;
			case 2:
				return width != WIDTH_EDEFAULT;
			case 3:
				return thickness != THICKNESS_EDEFAULT;
			case 4:
				return boltsPerRoofSquareMeter != BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT;
			case 5:
				return maxUnboltedLength != MAX_UNBOLTED_LENGTH_EDEFAULT;
			case 6:
				return conveyorSpeed != CONVEYOR_SPEED_EDEFAULT;
			case 7:
				return conveyorPerformance != CONVEYOR_PERFORMANCE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy has no loaded attribute values, so only the inherited description is
		// printed.
		if (eIsProxy()) return super.toString();

		// This produces text such as " (emptyLength: 0.0, width: 5.0, thickness: 3.0, ...)"
		// appended to the inherited description.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (emptyLength: ");
		result.append(emptyLength);
		result.append(", width: ");
		result.append(width);
		result.append(", thickness: ");
		result.append(thickness);
		result.append(", boltsPerRoofSquareMeter: ");
		result.append(boltsPerRoofSquareMeter);
		result.append(", maxUnboltedLength: ");
		result.append(maxUnboltedLength);
		result.append(", conveyorSpeed: ");
		result.append(conveyorSpeed);
		result.append(", conveyorPerformance: ");
		result.append(conveyorPerformance);
		result.append(')');
		return result.toString();
	}

} //ContinuousAdvancementTypeImpl
