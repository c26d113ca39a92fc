/*
 * Holds one excavation rule as an EMF model object: drilling depth, an advancing-fraction
 * distribution, drilling and bolting densities, bolting and shotcreting switches with their length
 * limits, shotcrete thickness and coverage, a scaling probability, and the scenario that contains
 * it. Each attribute has a static default, a cached field and a getter/setter pair, and each
 * setter sends a SET notification to any attached adapters. The reflective methods eGet, eSet,
 * eUnset and eIsSet switch on UndergroundPackage feature IDs and route to those same accessors.
 * The scenario link is a container reference, kept in step with the owning scenario through
 * basicSetScenario, eInverseAdd, eInverseRemove and eBasicRemoveFromContainerFeature.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.impl.IdentifiedObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationRule;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Excavation Rule</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getDrillingDepth <em>Drilling Depth</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getAdvancingFraction <em>Advancing Fraction</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getDrillingWellsPerFaceSquareMeter <em>Drilling Wells Per Face Square Meter</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getBoltsPerRoofSquareMeter <em>Bolts Per Roof Square Meter</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getMaxUnboltedLength <em>Max Unbolted Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getScalingProbability <em>Scaling Probability</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#isDoRoofbolting <em>Do Roofbolting</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#isDoRoofboltingOnLastPart <em>Do Roofbolting On Last Part</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#isDoShotcreting <em>Do Shotcreting</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getMaxUnshotcretedLength <em>Max Unshotcreted Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getShotcreteThickness <em>Shotcrete Thickness</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#isDoShotcretingOnLastPart <em>Do Shotcreting On Last Part</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.ExcavationRuleImpl#getShotcretedPerimeterFraction <em>Shotcreted Perimeter Fraction</em>}</li>
 * </ul>
 * </p>
 */
public class ExcavationRuleImpl extends IdentifiedObjectImpl implements ExcavationRule {
	/**
	 * The default value of the '{@link #getDrillingDepth() <em>Drilling Depth</em>}' attribute.
	 * @see #getDrillingDepth()
	 */
	protected static final double DRILLING_DEPTH_EDEFAULT = 2.5;

	/**
	 * The cached value of the '{@link #getDrillingDepth() <em>Drilling Depth</em>}' attribute.
	 * @see #getDrillingDepth()
	 */
	protected double drillingDepth = DRILLING_DEPTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getAdvancingFraction() <em>Advancing Fraction</em>}' attribute.
	 * @see #getAdvancingFraction()
	 */
	protected static final RealDistribution ADVANCING_FRACTION_EDEFAULT = (RealDistribution)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getRealDistribution(), "1");

	/**
	 * The cached value of the '{@link #getAdvancingFraction() <em>Advancing Fraction</em>}' attribute.
	 * @see #getAdvancingFraction()
	 */
	protected RealDistribution advancingFraction = ADVANCING_FRACTION_EDEFAULT;

	/**
	 * The default value of the '{@link #getDrillingWellsPerFaceSquareMeter() <em>Drilling Wells Per Face Square Meter</em>}' attribute.
	 * @see #getDrillingWellsPerFaceSquareMeter()
	 */
	protected static final double DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getDrillingWellsPerFaceSquareMeter() <em>Drilling Wells Per Face Square Meter</em>}' attribute.
	 * @see #getDrillingWellsPerFaceSquareMeter()
	 */
	protected double drillingWellsPerFaceSquareMeter = DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;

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
	 * The default value of the '{@link #getScalingProbability() <em>Scaling Probability</em>}' attribute.
	 * @see #getScalingProbability()
	 */
	protected static final double SCALING_PROBABILITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getScalingProbability() <em>Scaling Probability</em>}' attribute.
	 * @see #getScalingProbability()
	 */
	protected double scalingProbability = SCALING_PROBABILITY_EDEFAULT;

	/**
	 * The default value of the '{@link #isDoRoofbolting() <em>Do Roofbolting</em>}' attribute.
	 * @see #isDoRoofbolting()
	 */
	protected static final boolean DO_ROOFBOLTING_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isDoRoofbolting() <em>Do Roofbolting</em>}' attribute.
	 * @see #isDoRoofbolting()
	 */
	protected boolean doRoofbolting = DO_ROOFBOLTING_EDEFAULT;

	/**
	 * The default value of the '{@link #isDoRoofboltingOnLastPart() <em>Do Roofbolting On Last Part</em>}' attribute.
	 * @see #isDoRoofboltingOnLastPart()
	 */
	protected static final boolean DO_ROOFBOLTING_ON_LAST_PART_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDoRoofboltingOnLastPart() <em>Do Roofbolting On Last Part</em>}' attribute.
	 * @see #isDoRoofboltingOnLastPart()
	 */
	protected boolean doRoofboltingOnLastPart = DO_ROOFBOLTING_ON_LAST_PART_EDEFAULT;

	/**
	 * The default value of the '{@link #isDoShotcreting() <em>Do Shotcreting</em>}' attribute.
	 * @see #isDoShotcreting()
	 */
	protected static final boolean DO_SHOTCRETING_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDoShotcreting() <em>Do Shotcreting</em>}' attribute.
	 * @see #isDoShotcreting()
	 */
	protected boolean doShotcreting = DO_SHOTCRETING_EDEFAULT;

	/**
	 * The default value of the '{@link #isDoShotcretingOnLastPart() <em>Do Shotcreting On Last Part</em>}' attribute.
	 * @see #isDoShotcretingOnLastPart()
	 */
	protected static final boolean DO_SHOTCRETING_ON_LAST_PART_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isDoShotcretingOnLastPart() <em>Do Shotcreting On Last Part</em>}' attribute.
	 * @see #isDoShotcretingOnLastPart()
	 */
	protected boolean doShotcretingOnLastPart = DO_SHOTCRETING_ON_LAST_PART_EDEFAULT;

	/**
	 * The default value of the '{@link #getMaxUnshotcretedLength() <em>Max Unshotcreted Length</em>}' attribute.
	 * @see #getMaxUnshotcretedLength()
	 */
	protected static final double MAX_UNSHOTCRETED_LENGTH_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getMaxUnshotcretedLength() <em>Max Unshotcreted Length</em>}' attribute.
	 * @see #getMaxUnshotcretedLength()
	 */
	protected double maxUnshotcretedLength = MAX_UNSHOTCRETED_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getShotcreteThickness() <em>Shotcrete Thickness</em>}' attribute.
	 * @see #getShotcreteThickness()
	 */
	protected static final double SHOTCRETE_THICKNESS_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getShotcreteThickness() <em>Shotcrete Thickness</em>}' attribute.
	 * @see #getShotcreteThickness()
	 */
	protected double shotcreteThickness = SHOTCRETE_THICKNESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getShotcretedPerimeterFraction() <em>Shotcreted Perimeter Fraction</em>}' attribute.
	 * @see #getShotcretedPerimeterFraction()
	 */
	protected static final double SHOTCRETED_PERIMETER_FRACTION_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getShotcretedPerimeterFraction() <em>Shotcreted Perimeter Fraction</em>}' attribute.
	 * @see #getShotcretedPerimeterFraction()
	 */
	protected double shotcretedPerimeterFraction = SHOTCRETED_PERIMETER_FRACTION_EDEFAULT;

	/**
	 * The constructor is protected, so only subclasses and same-package code can create instances.
	 * Every field starts at its EDEFAULT constant, so a new rule has, for example, drilling depth
	 * 2.5, roof bolting on and shotcreting off.
	 */
	protected ExcavationRuleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Gives the metaclass for this object; the feature IDs used in the reflective switches
		// below all come from this same UndergroundPackage.
		return UndergroundPackage.Literals.EXCAVATION_RULE;
	}

	/**
	 * Returns the cached field; it stays 2.5 until a setter, eSet or load changes it.
	 */
	public double getDrillingDepth() {
		return drillingDepth;
	}

	/**
	 * Like every attribute setter here, it stores the value without any range check or equality
	 * test, so setting the same value again still sends a SET notification.
	 */
	public void setDrillingDepth(double newDrillingDepth) {
		// The old value is captured before assignment so the notification can carry both old and
		// new, e.g. old 2.5 and new 3.0.
		double oldDrillingDepth = drillingDepth;
		drillingDepth = newDrillingDepth;
		// The notification object is built only when adapters are listening, so plain objects with
		// no adapters pay nothing beyond the assignment.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DRILLING_DEPTH, oldDrillingDepth, drillingDepth));
	}

	/**
	 * Unless set, this returns the single static default instance, which is shared by every rule
	 * that never had this attribute changed.
	 */
	public RealDistribution getAdvancingFraction() {
		return advancingFraction;
	}

	/**
	 * Null is accepted; because the default is a non-null object, eIsSet then reports this feature
	 * as set.
	 */
	public void setAdvancingFraction(RealDistribution newAdvancingFraction) {
		RealDistribution oldAdvancingFraction = advancingFraction;
		advancingFraction = newAdvancingFraction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__ADVANCING_FRACTION, oldAdvancingFraction, advancingFraction));
	}

	/**
	 * Plain cached read; the default density is 1.0.
	 */
	public double getDrillingWellsPerFaceSquareMeter() {
		return drillingWellsPerFaceSquareMeter;
	}

	/**
	 * No check rejects zero or negative densities; any double, including NaN, is stored as given.
	 */
	public void setDrillingWellsPerFaceSquareMeter(double newDrillingWellsPerFaceSquareMeter) {
		double oldDrillingWellsPerFaceSquareMeter = drillingWellsPerFaceSquareMeter;
		drillingWellsPerFaceSquareMeter = newDrillingWellsPerFaceSquareMeter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER, oldDrillingWellsPerFaceSquareMeter, drillingWellsPerFaceSquareMeter));
	}

	/**
	 * Plain cached read; the default is 1.0.
	 */
	public double getBoltsPerRoofSquareMeter() {
		return boltsPerRoofSquareMeter;
	}

	/**
	 * Stores the value unchecked and notifies adapters with the old and new values.
	 */
	public void setBoltsPerRoofSquareMeter(double newBoltsPerRoofSquareMeter) {
		double oldBoltsPerRoofSquareMeter = boltsPerRoofSquareMeter;
		boltsPerRoofSquareMeter = newBoltsPerRoofSquareMeter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER, oldBoltsPerRoofSquareMeter, boltsPerRoofSquareMeter));
	}

	/**
	 * Plain cached read; the default is 0.0.
	 */
	public double getMaxUnboltedLength() {
		return maxUnboltedLength;
	}

	/**
	 * Stores any double unchecked; eIsSet compares it to 0.0 with !=, so setting -0.0 still counts
	 * as unset while NaN counts as set.
	 */
	public void setMaxUnboltedLength(double newMaxUnboltedLength) {
		double oldMaxUnboltedLength = maxUnboltedLength;
		maxUnboltedLength = newMaxUnboltedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH, oldMaxUnboltedLength, maxUnboltedLength));
	}

	/**
	 * Plain cached read; the default is 0.0.
	 */
	public double getScalingProbability() {
		return scalingProbability;
	}

	/**
	 * The value is not clamped to 0..1; whatever double is passed is kept and reported.
	 */
	public void setScalingProbability(double newScalingProbability) {
		double oldScalingProbability = scalingProbability;
		scalingProbability = newScalingProbability;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__SCALING_PROBABILITY, oldScalingProbability, scalingProbability));
	}

	/**
	 * Derives the scenario from the EMF container rather than from a field of its own.
	 */
	public UndergroundScenario getScenario() {
		// If this rule is contained under some other feature, this returns null even though a
		// container exists; only containment through the scenario feature counts.
		if (eContainerFeatureID() != UndergroundPackage.EXCAVATION_RULE__SCENARIO) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * Only rewrites this object's container pointer and appends any notification to msgs. It does
	 * not touch the scenario's own list, so callers must pair it with the inverse add or remove on
	 * the other end.
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, UndergroundPackage.EXCAVATION_RULE__SCENARIO, msgs);
		return msgs;
	}

	/**
	 * Moves the rule into newScenario's containment, or detaches it when newScenario is null,
	 * keeping both ends consistent.
	 */
	public void setScenario(UndergroundScenario newScenario) {
		// Real work happens when the target differs from the current container, or when the rule
		// sits in a different container feature and a non-null scenario is given. Otherwise, for
		// example when re-setting the same scenario or null with no container, only a touch
		// notification with equal old and new values is sent.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != UndergroundPackage.EXCAVATION_RULE__SCENARIO && newScenario != null)) {
			// Rejects a scenario that is this rule itself or lies beneath it in the containment
			// tree, because making it the container would create a cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			// Notifications from removal, insertion and the pointer change are gathered in one
			// chain so adapters see them only after all three steps are done.
			NotificationChain msgs = null;
			// The rule is detached from any current container first; skipping this would leave it
			// listed in two containers at once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 71 is the opposite containment feature on UndergroundScenario
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 71, UndergroundScenario.class, msgs);
			// The container pointer is updated last, after the new scenario has already added the
			// rule on its side.
			msgs = basicSetScenario(newScenario, msgs);
			// Chain is null when nothing produced a notification, for example when no adapters are
			// attached on either side.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__SCENARIO, newScenario, newScenario));
	}

	/**
	 * Plain cached read; roof bolting defaults to true.
	 */
	public boolean isDoRoofbolting() {
		return doRoofbolting;
	}

	/**
	 * Stores the flag and notifies adapters; it does not change any bolting density or length.
	 */
	public void setDoRoofbolting(boolean newDoRoofbolting) {
		boolean oldDoRoofbolting = doRoofbolting;
		doRoofbolting = newDoRoofbolting;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING, oldDoRoofbolting, doRoofbolting));
	}

	/**
	 * Plain cached read; the default is false.
	 */
	public boolean isDoRoofboltingOnLastPart() {
		return doRoofboltingOnLastPart;
	}

	/**
	 * Stores the flag and notifies; it is independent of doRoofbolting in this class.
	 */
	public void setDoRoofboltingOnLastPart(boolean newDoRoofboltingOnLastPart) {
		boolean oldDoRoofboltingOnLastPart = doRoofboltingOnLastPart;
		doRoofboltingOnLastPart = newDoRoofboltingOnLastPart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART, oldDoRoofboltingOnLastPart, doRoofboltingOnLastPart));
	}

	/**
	 * Plain cached read; shotcreting defaults to false.
	 */
	public boolean isDoShotcreting() {
		return doShotcreting;
	}

	/**
	 * Stores the flag and notifies; the shotcrete thickness and length stay as they are.
	 */
	public void setDoShotcreting(boolean newDoShotcreting) {
		boolean oldDoShotcreting = doShotcreting;
		doShotcreting = newDoShotcreting;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING, oldDoShotcreting, doShotcreting));
	}

	/**
	 * Plain cached read; the default is 0.0.
	 */
	public double getMaxUnshotcretedLength() {
		return maxUnshotcretedLength;
	}

	/**
	 * Stores any double unchecked and sends a SET notification.
	 */
	public void setMaxUnshotcretedLength(double newMaxUnshotcretedLength) {
		double oldMaxUnshotcretedLength = maxUnshotcretedLength;
		maxUnshotcretedLength = newMaxUnshotcretedLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH, oldMaxUnshotcretedLength, maxUnshotcretedLength));
	}

	/**
	 * Plain cached read; the default thickness is 0.0.
	 */
	public double getShotcreteThickness() {
		return shotcreteThickness;
	}

	/**
	 * Stores the value unchecked; it is not tied to doShotcreting here.
	 */
	public void setShotcreteThickness(double newShotcreteThickness) {
		double oldShotcreteThickness = shotcreteThickness;
		shotcreteThickness = newShotcreteThickness;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__SHOTCRETE_THICKNESS, oldShotcreteThickness, shotcreteThickness));
	}

	/**
	 * Plain cached read; unlike the bolting counterpart, this one defaults to true.
	 */
	public boolean isDoShotcretingOnLastPart() {
		return doShotcretingOnLastPart;
	}

	/**
	 * Stores the flag and notifies adapters.
	 */
	public void setDoShotcretingOnLastPart(boolean newDoShotcretingOnLastPart) {
		boolean oldDoShotcretingOnLastPart = doShotcretingOnLastPart;
		doShotcretingOnLastPart = newDoShotcretingOnLastPart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART, oldDoShotcretingOnLastPart, doShotcretingOnLastPart));
	}

	/**
	 * Plain cached read; the default fraction is 1.0.
	 */
	public double getShotcretedPerimeterFraction() {
		return shotcretedPerimeterFraction;
	}

	/**
	 * The value is not clamped to 0..1; it is stored as given.
	 */
	public void setShotcretedPerimeterFraction(double newShotcretedPerimeterFraction) {
		double oldShotcretedPerimeterFraction = shotcretedPerimeterFraction;
		shotcretedPerimeterFraction = newShotcretedPerimeterFraction;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UndergroundPackage.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION, oldShotcretedPerimeterFraction, shotcretedPerimeterFraction));
	}

	/**
	 * Called from the scenario's side when it adds this rule to its containment feature, so only
	 * the container pointer on this end has to be set.
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// A rule can have just one container, so any previous container gives the rule up
				// before the new scenario becomes its container.
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		// Any feature ID other than the scenario is passed to the superclass, which handles the
		// features declared there.
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Called from the scenario's side when it drops this rule; clearing the container pointer is
	 * all that is left to do on this end.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Used when the rule leaves its container: if it is held through the scenario feature, the
	 * scenario is asked to remove it from its own list, which keeps both ends in step.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// eContainerFeatureID matching this case means the container is the scenario, so
				// eInternalContainer is non-null here.
				return eInternalContainer().eInverseRemove(this, 71, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * Maps feature IDs to getters. Primitive results are autoboxed, e.g. a drilling depth of 2.5
	 * comes back as a Double. The resolve and coreType flags have no effect on these features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_DEPTH:
				return getDrillingDepth();
			case UndergroundPackage.EXCAVATION_RULE__ADVANCING_FRACTION:
				return getAdvancingFraction();
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER:
				return getDrillingWellsPerFaceSquareMeter();
			case UndergroundPackage.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER:
				return getBoltsPerRoofSquareMeter();
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH:
				return getMaxUnboltedLength();
			case UndergroundPackage.EXCAVATION_RULE__SCALING_PROBABILITY:
				return getScalingProbability();
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// The scenario is read through getScenario, so it is null when the container holds
				// this rule under another feature.
				return getScenario();
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING:
				return isDoRoofbolting();
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART:
				return isDoRoofboltingOnLastPart();
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING:
				return isDoShotcreting();
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART:
				return isDoShotcretingOnLastPart();
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH:
				return getMaxUnshotcretedLength();
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETE_THICKNESS:
				return getShotcreteThickness();
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION:
				return getShotcretedPerimeterFraction();
		}
		// Unknown IDs go to the superclass, which covers the inherited features.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective setter that casts newValue to the feature's type. Passing null for a double or
	 * boolean feature fails with a NullPointerException on unboxing, and a value of the wrong
	 * class fails with a ClassCastException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_DEPTH:
				// Goes through the typed setter, so reflective writes send the same notifications
				// as direct calls.
				setDrillingDepth((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__ADVANCING_FRACTION:
				// Null is allowed here because the target is an object type, unlike the Double and
				// Boolean casts.
				setAdvancingFraction((RealDistribution)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER:
				setDrillingWellsPerFaceSquareMeter((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER:
				setBoltsPerRoofSquareMeter((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH:
				setMaxUnboltedLength((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SCALING_PROBABILITY:
				setScalingProbability((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// Reflective scenario assignment uses setScenario, including its cycle check and
				// the inverse update on the scenario.
				setScenario((UndergroundScenario)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING:
				// The Boolean cast unboxes, so a null value fails here.
				setDoRoofbolting((Boolean)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART:
				setDoRoofboltingOnLastPart((Boolean)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING:
				setDoShotcreting((Boolean)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART:
				setDoShotcretingOnLastPart((Boolean)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH:
				setMaxUnshotcretedLength((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETE_THICKNESS:
				setShotcreteThickness((Double)newValue);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION:
				setShotcretedPerimeterFraction((Double)newValue);
				return;
		}
		// IDs not handled above are passed to the superclass.
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores each feature's static default through its setter, so unsetting also notifies
	 * adapters; the advancing fraction goes back to the shared default instance.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_DEPTH:
				setDrillingDepth(DRILLING_DEPTH_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__ADVANCING_FRACTION:
				setAdvancingFraction(ADVANCING_FRACTION_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER:
				setDrillingWellsPerFaceSquareMeter(DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER:
				setBoltsPerRoofSquareMeter(BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH:
				setMaxUnboltedLength(MAX_UNBOLTED_LENGTH_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SCALING_PROBABILITY:
				setScalingProbability(SCALING_PROBABILITY_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// Unsetting the scenario detaches the rule from its container through
				// setScenario(null), which updates the scenario's list as well.
				setScenario((UndergroundScenario)null);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING:
				setDoRoofbolting(DO_ROOFBOLTING_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART:
				setDoRoofboltingOnLastPart(DO_ROOFBOLTING_ON_LAST_PART_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING:
				setDoShotcreting(DO_SHOTCRETING_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART:
				setDoShotcretingOnLastPart(DO_SHOTCRETING_ON_LAST_PART_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH:
				setMaxUnshotcretedLength(MAX_UNSHOTCRETED_LENGTH_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETE_THICKNESS:
				setShotcreteThickness(SHOTCRETE_THICKNESS_EDEFAULT);
				return;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION:
				setShotcretedPerimeterFraction(SHOTCRETED_PERIMETER_FRACTION_EDEFAULT);
				return;
		}
		// Inherited features are unset by the superclass.
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when its value differs from its default. For doubles this uses !=,
	 * so 2.5 for drilling depth reads as unset even if it was assigned explicitly.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_DEPTH:
				return drillingDepth != DRILLING_DEPTH_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__ADVANCING_FRACTION:
				// The distribution is compared with equals, so a different instance counts as set
				// unless its class's equals reports it equal to the default object.
				return ADVANCING_FRACTION_EDEFAULT == null ? advancingFraction != null : !ADVANCING_FRACTION_EDEFAULT.equals(advancingFraction);
			case UndergroundPackage.EXCAVATION_RULE__DRILLING_WELLS_PER_FACE_SQUARE_METER:
				return drillingWellsPerFaceSquareMeter != DRILLING_WELLS_PER_FACE_SQUARE_METER_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__BOLTS_PER_ROOF_SQUARE_METER:
				return boltsPerRoofSquareMeter != BOLTS_PER_ROOF_SQUARE_METER_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNBOLTED_LENGTH:
				return maxUnboltedLength != MAX_UNBOLTED_LENGTH_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__SCALING_PROBABILITY:
				return scalingProbability != SCALING_PROBABILITY_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__SCENARIO:
				// The scenario counts as set only when the rule is contained through the scenario
				// feature.
				return getScenario() != null;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING:
				return doRoofbolting != DO_ROOFBOLTING_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__DO_ROOFBOLTING_ON_LAST_PART:
				return doRoofboltingOnLastPart != DO_ROOFBOLTING_ON_LAST_PART_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING:
				return doShotcreting != DO_SHOTCRETING_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__DO_SHOTCRETING_ON_LAST_PART:
				return doShotcretingOnLastPart != DO_SHOTCRETING_ON_LAST_PART_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__MAX_UNSHOTCRETED_LENGTH:
				return maxUnshotcretedLength != MAX_UNSHOTCRETED_LENGTH_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETE_THICKNESS:
				return shotcreteThickness != SHOTCRETE_THICKNESS_EDEFAULT;
			case UndergroundPackage.EXCAVATION_RULE__SHOTCRETED_PERIMETER_FRACTION:
				return shotcretedPerimeterFraction != SHOTCRETED_PERIMETER_FRACTION_EDEFAULT;
		}
		// IDs not handled above are answered by the superclass.
		return super.eIsSet(featureID);
	}

	/**
	 * Appends every attribute to the superclass's text in declaration order; the scenario
	 * container is not included.
	 */
	@Override
	public String toString() {
		// A proxy is shown only by the superclass's form, without the attribute list.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (drillingDepth: ");
		result.append(drillingDepth);
		result.append(", advancingFraction: ");
		// The distribution is printed through its own toString, or as "null" when it is unset to
		// null.
		result.append(advancingFraction);
		result.append(", drillingWellsPerFaceSquareMeter: ");
		result.append(drillingWellsPerFaceSquareMeter);
		result.append(", boltsPerRoofSquareMeter: ");
		result.append(boltsPerRoofSquareMeter);
		result.append(", maxUnboltedLength: ");
		result.append(maxUnboltedLength);
		result.append(", scalingProbability: ");
		result.append(scalingProbability);
		result.append(", doRoofbolting: ");
		result.append(doRoofbolting);
		result.append(", doRoofboltingOnLastPart: ");
		result.append(doRoofboltingOnLastPart);
		result.append(", doShotcreting: ");
		result.append(doShotcreting);
		result.append(", doShotcretingOnLastPart: ");
		result.append(doShotcretingOnLastPart);
		result.append(", maxUnshotcretedLength: ");
		result.append(maxUnshotcretedLength);
		result.append(", shotcreteThickness: ");
		result.append(shotcreteThickness);
		result.append(", shotcretedPerimeterFraction: ");
		result.append(shotcretedPerimeterFraction);
		// The closing parenthesis matches the opening " (" appended after the superclass text.
		result.append(')');
		return result.toString();
	}

} //ExcavationRuleImpl
