/*
 * A text label built on LocatableObjectImpl, which handles feature IDs below 3. It adds a font
 * size, a Color, a text string and two possible containers: a Scenario (feature 4) or a
 * LayoutLayer (feature 7). The typed setters store values and send SET notifications when
 * listeners are attached, and the reflective switches map IDs 3 to 7 onto them. The object has one
 * container at a time, so placing the label in a layout layer removes it from its scenario, and
 * the reverse. The getter of the inactive container returns null.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;

import java.awt.Color;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>TextLabel</b></em>'.
 */
public class TextLabelImpl extends LocatableObjectImpl implements TextLabel {

	/**
	 * The font size starts at 20. setFontSize does no range check, so zero or negative sizes are
	 * stored as given.
	 */
	protected static final int FONT_SIZE_EDEFAULT = 20;

	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * The default colour is parsed once from a literal through the ecoreutils factory. eUnset
	 * restores it and eIsSet compares against it with equals.
	 */
	protected static final Color COLOR_EDEFAULT = (Color)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

	protected Color color = COLOR_EDEFAULT;

	/**
	 * The text starts as null, so eIsSet reports it as set for any non-null string.
	 */
	protected static final String TEXT_EDEFAULT = null;

	protected String text = TEXT_EDEFAULT;

	protected TextLabelImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TEXT_LABEL;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldFontSize, fontSize));
	}

	/**
	 * Returns the container only when it holds the label under feature 4. A label held by a layout
	 * layer reports null here.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != 4) return null;
		return (Scenario)eInternalContainer();
	}

	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 4, msgs);
		return msgs;
	}

	/**
	 * Does the full move when the container changes, or when the same object holds the label under
	 * another feature. It refuses a scenario that lies inside this label and leaves the old
	 * container, which may be a layout layer. It then has the scenario add the label under feature
	 * 52, records the container and dispatches all notifications once. Setting the same scenario
	 * again sends one SET with equal old and new values.
	 */
	public void setScenario(Scenario newScenario) {
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 4 && newScenario != null)) {
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 52, Scenario.class, msgs);
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newScenario, newScenario));
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Stores null as given. eIsSet compares the default with equals, so a null colour then counts
	 * as set unless the default is itself null.
	 */
	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldColor, color));
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldText, text));
	}

	/**
	 * Works like getScenario but for feature 7, so at most one of the two getters returns a
	 * non-null value.
	 */
	public LayoutLayer getLayoutLayer() {
		if (eContainerFeatureID() != 7) return null;
		return (LayoutLayer)eInternalContainer();
	}

	public NotificationChain basicSetLayoutLayer(LayoutLayer newLayoutLayer, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newLayoutLayer, 7, msgs);
		return msgs;
	}

	/**
	 * Does the same move as setScenario, but for the layout layer, using feature 4 on the
	 * LayoutLayer side. Example: a label in a scenario that is moved to a layer first leaves the
	 * scenario through the scenario's feature 52. It is then added to the layer under feature 4,
	 * and getScenario afterwards returns null.
	 */
	public void setLayoutLayer(LayoutLayer newLayoutLayer) {
		if (newLayoutLayer != eInternalContainer() || (eContainerFeatureID() != 7 && newLayoutLayer != null)) {
			if (EcoreUtil.isAncestor(this, newLayoutLayer))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newLayoutLayer != null)
				msgs = ((InternalEObject)newLayoutLayer).eInverseAdd(this, 4, LayoutLayer.class, msgs);
			msgs = basicSetLayoutLayer(newLayoutLayer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newLayoutLayer, newLayoutLayer));
	}

	/**
	 * Both container features release the current container first, whatever kind it is. So being
	 * adopted by a layer ends the label's scenario membership, and the reverse.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((Scenario)otherEnd, msgs);
			case 7:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetLayoutLayer((LayoutLayer)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetScenario(null, msgs);
			case 7:
				return basicSetLayoutLayer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Chooses the inverse call by which container feature is active: feature 52 on a Scenario or
	 * feature 4 on a LayoutLayer. Other features fall through to the superclass.
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 4:
				return eInternalContainer().eInverseRemove(this, 52, Scenario.class, msgs);
			case 7:
				return eInternalContainer().eInverseRemove(this, 4, LayoutLayer.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getFontSize();
			case 4:
				return getScenario();
			case 5:
				return getColor();
			case 6:
				return getText();
			case 7:
				return getLayoutLayer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The font size needs a non-null Integer, because the cast value is unboxed and a null throws
	 * NullPointerException.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setFontSize((Integer)newValue);
				return;
			case 4:
				setScenario((Scenario)newValue);
				return;
			case 5:
				setColor((Color)newValue);
				return;
			case 6:
				setText((String)newValue);
				return;
			case 7:
				setLayoutLayer((LayoutLayer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting either container goes through its setter with null, so the container's side is
	 * updated too.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 4:
				setScenario((Scenario)null);
				return;
			case 5:
				setColor(COLOR_EDEFAULT);
				return;
			case 6:
				setText(TEXT_EDEFAULT);
				return;
			case 7:
				setLayoutLayer((LayoutLayer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 4:
				return getScenario() != null;
			case 5:
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 6:
				return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
			case 7:
				return getLayoutLayer() != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form; neither container appears in the output.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (fontSize: ");
		result.append(fontSize);
		result.append(", color: ");
		result.append(color);
		result.append(", text: ");
		result.append(text);
		result.append(')');
		return result.toString();
	}

} // TextLabelImpl
