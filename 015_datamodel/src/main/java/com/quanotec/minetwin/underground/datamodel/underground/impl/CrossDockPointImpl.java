package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.datamodel.MaterialMixRecord;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.impl.LocatableObjectImpl;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;

import java.awt.Color;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Cross Dock Point</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getIdentifier <em>Identifier</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getAllowedOreTypes <em>Allowed Ore Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#isUseOnlyAllowedDestinations <em>Use Only Allowed Destinations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getAllowedDestinations <em>Allowed Destinations</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getMaterialMix <em>Material Mix</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getInboundOreFlowNodes <em>Inbound Ore Flow Nodes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getOutboundOreFlowNodes <em>Outbound Ore Flow Nodes</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getFontSize <em>Font Size</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getColor <em>Color</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getOffsetX <em>Offset X</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getOffsetY <em>Offset Y</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getOffsetZ <em>Offset Z</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#isVisible <em>Visible</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getVolume <em>Volume</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#isIncluded <em>Included</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getInitialQuantity <em>Initial Quantity</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getInitialStockDensity <em>Initial Stock Density</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getMineAreas <em>Mine Areas</em>}</li>
 *   <li>{@link com.quanotec.minetwin.underground.datamodel.underground.impl.CrossDockPointImpl#getMaxRelativeStockToAcceptTransporters <em>Max Relative Stock To Accept Transporters</em>}</li>
 * </ul>
 */
public class CrossDockPointImpl extends LocatableObjectImpl implements CrossDockPoint {
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * @see #getIdentifier()
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedOreTypes() <em>Allowed Ore Types</em>}' reference list.
	 * @see #getAllowedOreTypes()
	 */
	protected EList<OreType> allowedOreTypes;

	/**
	 * The default value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * @see #isUseOnlyAllowedDestinations()
	 */
	protected static final boolean USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseOnlyAllowedDestinations() <em>Use Only Allowed Destinations</em>}' attribute.
	 * @see #isUseOnlyAllowedDestinations()
	 */
	protected boolean useOnlyAllowedDestinations = USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAllowedDestinations() <em>Allowed Destinations</em>}' reference list.
	 * @see #getAllowedDestinations()
	 */
	protected EList<TransportationDestination> allowedDestinations;

	/**
	 * The cached value of the '{@link #getMaterialMix() <em>Material Mix</em>}' containment reference list.
	 * @see #getMaterialMix()
	 */
	protected EList<MaterialMixRecord> materialMix;

	/**
	 * The cached value of the '{@link #getInboundOreFlowNodes() <em>Inbound Ore Flow Nodes</em>}' reference list.
	 * @see #getInboundOreFlowNodes()
	 */
	protected EList<OreFlowNode> inboundOreFlowNodes;

	/**
	 * The cached value of the '{@link #getOutboundOreFlowNodes() <em>Outbound Ore Flow Nodes</em>}' reference list.
	 * @see #getOutboundOreFlowNodes()
	 */
	protected EList<OreFlowNode> outboundOreFlowNodes;

	/**
	 * The default value of the '{@link #getFontSize() <em>Font Size</em>}' attribute.
	 * @see #getFontSize()
	 */
	protected static final int FONT_SIZE_EDEFAULT = 8;

	/**
	 * The cached value of the '{@link #getFontSize() <em>Font Size</em>}' attribute.
	 * @see #getFontSize()
	 */
	protected int fontSize = FONT_SIZE_EDEFAULT;

	/**
	 * The default value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * @see #getColor()
	 */
	protected static final Color COLOR_EDEFAULT = (Color)EcoreutilsFactory.eINSTANCE.createFromString(EcoreutilsPackage.eINSTANCE.getColor(), "0, 0, 0");

	/**
	 * The cached value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * @see #getColor()
	 */
	protected Color color = COLOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetX() <em>Offset X</em>}' attribute.
	 * @see #getOffsetX()
	 */
	protected static final double OFFSET_X_EDEFAULT = -20.0;

	/**
	 * The cached value of the '{@link #getOffsetX() <em>Offset X</em>}' attribute.
	 * @see #getOffsetX()
	 */
	protected double offsetX = OFFSET_X_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetY() <em>Offset Y</em>}' attribute.
	 * @see #getOffsetY()
	 */
	protected static final double OFFSET_Y_EDEFAULT = 11.0;

	/**
	 * The cached value of the '{@link #getOffsetY() <em>Offset Y</em>}' attribute.
	 * @see #getOffsetY()
	 */
	protected double offsetY = OFFSET_Y_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffsetZ() <em>Offset Z</em>}' attribute.
	 * @see #getOffsetZ()
	 */
	protected static final double OFFSET_Z_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getOffsetZ() <em>Offset Z</em>}' attribute.
	 * @see #getOffsetZ()
	 */
	protected double offsetZ = OFFSET_Z_EDEFAULT;

	/**
	 * The default value of the '{@link #isVisible() <em>Visible</em>}' attribute.
	 * @see #isVisible()
	 */
	protected static final boolean VISIBLE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isVisible() <em>Visible</em>}' attribute.
	 * @see #isVisible()
	 */
	protected boolean visible = VISIBLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * @see #getVolume()
	 */
	protected static final double VOLUME_EDEFAULT = 100.0;

	/**
	 * The cached value of the '{@link #getVolume() <em>Volume</em>}' attribute.
	 * @see #getVolume()
	 */
	protected double volume = VOLUME_EDEFAULT;

	/**
	 * The default value of the '{@link #isIncluded() <em>Included</em>}' attribute.
	 * @see #isIncluded()
	 */
	protected static final boolean INCLUDED_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isIncluded() <em>Included</em>}' attribute.
	 * @see #isIncluded()
	 */
	protected boolean included = INCLUDED_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * @see #getInitialQuantity()
	 */
	protected static final double INITIAL_QUANTITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialQuantity() <em>Initial Quantity</em>}' attribute.
	 * @see #getInitialQuantity()
	 */
	protected double initialQuantity = INITIAL_QUANTITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * @see #getInitialStockDensity()
	 */
	protected static final double INITIAL_STOCK_DENSITY_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getInitialStockDensity() <em>Initial Stock Density</em>}' attribute.
	 * @see #getInitialStockDensity()
	 */
	protected double initialStockDensity = INITIAL_STOCK_DENSITY_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMineAreas() <em>Mine Areas</em>}' reference list.
	 * @see #getMineAreas()
	 */
	protected EList<MineArea> mineAreas;

	/**
	 * The default value of the '{@link #getMaxRelativeStockToAcceptTransporters() <em>Max Relative Stock To Accept Transporters</em>}' attribute.
	 * @see #getMaxRelativeStockToAcceptTransporters()
	 */
	protected static final double MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getMaxRelativeStockToAcceptTransporters() <em>Max Relative Stock To Accept Transporters</em>}' attribute.
	 * @see #getMaxRelativeStockToAcceptTransporters()
	 */
	protected double maxRelativeStockToAcceptTransporters = MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT;

	/**
	 * Not public, and sets no state beyond the field initialisers.
	 */
	protected CrossDockPointImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this class to its metadata; feature IDs 3 to 22 used in every switch below must
		// follow that metadata's feature order.
		return UndergroundPackage.Literals.CROSS_DOCK_POINT;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		// The event is built only when something listens, and it is sent even when the new value
		// equals the old. Feature number 3 here must match case 3 in eGet, eSet, eUnset and
		// eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIdentifier, identifier));
	}

	@Override
	public boolean isUseOnlyAllowedDestinations() {
		return useOnlyAllowedDestinations;
	}

	@Override
	public void setUseOnlyAllowedDestinations(boolean newUseOnlyAllowedDestinations) {
		boolean oldUseOnlyAllowedDestinations = useOnlyAllowedDestinations;
		useOnlyAllowedDestinations = newUseOnlyAllowedDestinations;
		// Same pattern as setIdentifier; feature number 5 must match the switch cases.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldUseOnlyAllowedDestinations,
					useOnlyAllowedDestinations));
	}

	@Override
	public EList<TransportationDestination> getAllowedDestinations() {
		if (allowedDestinations == null) {
			// Plain reference list: removing a destination here only unlinks it and has no effect
			// on the destination itself or its container.
			allowedDestinations = new EObjectResolvingEList<TransportationDestination>(TransportationDestination.class,
					this, 6);
		}
		return allowedDestinations;
	}

	@Override
	public UndergroundScenario getScenario() {
		// Returns null whenever the container holds this point through any feature other than 16,
		// not only when there is no container.
		if (eContainerFeatureID() != 16) return null;
		return (UndergroundScenario)eInternalContainer();
	}

	/**
	 * Sets only this end of the link. The caller must update the scenario's list itself, as
	 * setScenario and eInverseAdd do.
	 */
	public NotificationChain basicSetScenario(UndergroundScenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject)newScenario, 16, msgs);
		return msgs;
	}

	@Override
	public void setScenario(UndergroundScenario newScenario) {
		// Re-link only when the target differs from the current container, or when the same object
		// holds this point through a feature other than 16. Setting the scenario it already has
		// falls to the else branch, which sends a notification whose old and new values are equal.
		if (newScenario != eInternalContainer() || (eContainerFeatureID() != 16 && newScenario != null)) {
			// Refuses a scenario that lies inside this point's own containment tree, since
			// attaching it would make a cycle of containers.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			// Events from detaching, attaching and recording the container go into one chain, so
			// listeners get them together only after all three steps are done.
			NotificationChain msgs = null;
			// Detach from the old container first, whatever feature held this point, so the point
			// never sits in two containers at once.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 72 is the scenario's feature that contains its cross dock points
			if (newScenario != null)
				msgs = ((InternalEObject)newScenario).eInverseAdd(this, 72, UndergroundScenario.class, msgs);
			// Records the new container and feature 16 on this side only; with a null scenario the
			// point is left uncontained.
			msgs = basicSetScenario(newScenario, msgs);
			// The chain stays null when no listener wanted any of the events, so there is nothing
			// to send.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, newScenario, newScenario));
	}

	@Override
	public double getVolume() {
		return volume;
	}

	@Override
	public void setVolume(double newVolume) {
		double oldVolume = volume;
		volume = newVolume;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 17, oldVolume, volume));
	}

	@Override
	public EList<OreType> getAllowedOreTypes() {
		if (allowedOreTypes == null) {
			allowedOreTypes = new EObjectResolvingEList<OreType>(OreType.class, this, 4);
		}
		return allowedOreTypes;
	}

	@Override
	public boolean isIncluded() {
		return included;
	}

	@Override
	public void setIncluded(boolean newIncluded) {
		boolean oldIncluded = included;
		included = newIncluded;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, oldIncluded, included));
	}

	@Override
	public double getInitialQuantity() {
		return initialQuantity;
	}

	@Override
	public void setInitialQuantity(double newInitialQuantity) {
		double oldInitialQuantity = initialQuantity;
		initialQuantity = newInitialQuantity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldInitialQuantity, initialQuantity));
	}

	@Override
	public double getInitialStockDensity() {
		return initialStockDensity;
	}

	@Override
	public void setInitialStockDensity(double newInitialStockDensity) {
		double oldInitialStockDensity = initialStockDensity;
		initialStockDensity = newInitialStockDensity;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldInitialStockDensity, initialStockDensity));
	}

	public EList<MaterialMixRecord> getMaterialMix() {
		if (materialMix == null) {
			// Containment list: each record has this point as its container, so adding a record
			// held elsewhere moves it here, and clearing the list detaches every record.
			materialMix = new EObjectContainmentEList<MaterialMixRecord>(MaterialMixRecord.class, this, 7);
		}
		return materialMix;
	}

	@Override
	public EList<OreFlowNode> getInboundOreFlowNodes() {
		// Created on first access only. The feature IDs 8 and 2 passed below must stay paired with
		// the node side's IDs, or the two lists drift apart.
		if (inboundOreFlowNodes == null) {
			// inverse end is the other node's outbound list
			inboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 8, 2);
		}
		return inboundOreFlowNodes;
	}

	@Override
	public EList<OreFlowNode> getOutboundOreFlowNodes() {
		// Created on first access only; IDs 9 and 1 must stay paired with the node side the same
		// way.
		if (outboundOreFlowNodes == null) {
			// inverse end is the other node's inbound list
			outboundOreFlowNodes = new EObjectWithInverseResolvingEList.ManyInverse<OreFlowNode>(OreFlowNode.class, this, 9, 1);
		}
		return outboundOreFlowNodes;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int newFontSize) {
		int oldFontSize = fontSize;
		fontSize = newFontSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldFontSize, fontSize));
	}

	public Color getColor() {
		return color;
	}

	/**
	 * A null color is accepted and then reports as set in eIsSet, because the default is not null.
	 */
	public void setColor(Color newColor) {
		Color oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldColor, color));
	}

	public double getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(double newOffsetX) {
		double oldOffsetX = offsetX;
		offsetX = newOffsetX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldOffsetX, offsetX));
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(double newOffsetY) {
		double oldOffsetY = offsetY;
		offsetY = newOffsetY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldOffsetY, offsetY));
	}

	public double getOffsetZ() {
		return offsetZ;
	}

	public void setOffsetZ(double newOffsetZ) {
		double oldOffsetZ = offsetZ;
		offsetZ = newOffsetZ;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldOffsetZ, offsetZ));
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		boolean oldVisible = visible;
		visible = newVisible;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldVisible, visible));
	}

	@Override
	public EList<MineArea> getMineAreas() {
		if (mineAreas == null) {
			mineAreas = new EObjectResolvingEList<MineArea>(MineArea.class, this, 21);
		}
		return mineAreas;
	}

	@Override
	public double getMaxRelativeStockToAcceptTransporters() {
		return maxRelativeStockToAcceptTransporters;
	}

	@Override
	public void setMaxRelativeStockToAcceptTransporters(double newMaxRelativeStockToAcceptTransporters) {
		double oldMaxRelativeStockToAcceptTransporters = maxRelativeStockToAcceptTransporters;
		maxRelativeStockToAcceptTransporters = newMaxRelativeStockToAcceptTransporters;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldMaxRelativeStockToAcceptTransporters, maxRelativeStockToAcceptTransporters));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Called when another node adds this one to its outbound list. basicAdd only records
			// the link and does not call back, which would otherwise loop between the two nodes.
			case 8:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			case 9:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicAdd(otherEnd, msgs);
			// Reached when a scenario adds this point to its list. The old container is left
			// first, so the point moves rather than being held twice.
			case 16:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetScenario((UndergroundScenario)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			// Called when a material mix record is moved to another container; it is dropped here
			// without calling back into the record.
			case 7:
				return ((InternalEList<?>)getMaterialMix()).basicRemove(otherEnd, msgs);
			case 8:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getInboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getOutboundOreFlowNodes()).basicRemove(otherEnd, msgs);
			case 16:
				// The scenario has already taken this point out of its list; only the local
				// container link is cleared here.
				return basicSetScenario(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
			case 16:
				// Asks the scenario to drop this point from its feature 72 list, so both ends stay
				// consistent when the point is moved or detached.
				return eInternalContainer().eInverseRemove(this, 72, UndergroundScenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getIdentifier();
			case 4:
				return getAllowedOreTypes();
			case 5:
				return isUseOnlyAllowedDestinations();
			case 6:
				return getAllowedDestinations();
			case 7:
				return getMaterialMix();
			case 8:
				return getInboundOreFlowNodes();
			case 9:
				return getOutboundOreFlowNodes();
			case 10:
				return getFontSize();
			case 11:
				return getColor();
			case 12:
				return getOffsetX();
			case 13:
				return getOffsetY();
			case 14:
				return getOffsetZ();
			case 15:
				return isVisible();
			case 16:
				return getScenario();
			case 17:
				return getVolume();
			case 18:
				return isIncluded();
			case 19:
				return getInitialQuantity();
			case 20:
				return getInitialStockDensity();
			case 21:
				return getMineAreas();
			case 22:
				return getMaxRelativeStockToAcceptTransporters();
		}
		// IDs outside 3 to 22 are handled by LocatableObjectImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setIdentifier((String)newValue);
				return;
			case 4:
				// Clear then addAll replaces the whole contents. A null value fails in addAll
				// after the clear has already happened, leaving the list empty.
				getAllowedOreTypes().clear();
				getAllowedOreTypes().addAll((Collection<? extends OreType>)newValue);
				return;
			case 5:
				// Unboxing cast: a null value throws NullPointerException, so primitive features
				// cannot be set to null through eSet.
				setUseOnlyAllowedDestinations((Boolean)newValue);
				return;
			case 6:
				getAllowedDestinations().clear();
				getAllowedDestinations().addAll((Collection<? extends TransportationDestination>)newValue);
				return;
			case 7:
				// Clearing detaches the old records before the new ones are added; records passed
				// back in are attached again.
				getMaterialMix().clear();
				getMaterialMix().addAll((Collection<? extends MaterialMixRecord>)newValue);
				return;
			case 8:
				// Clearing also removes this point from each former node's outbound list, and
				// addAll links the new nodes on both sides.
				getInboundOreFlowNodes().clear();
				getInboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 9:
				getOutboundOreFlowNodes().clear();
				getOutboundOreFlowNodes().addAll((Collection<? extends OreFlowNode>)newValue);
				return;
			case 10:
				setFontSize((Integer)newValue);
				return;
			case 11:
				setColor((Color)newValue);
				return;
			case 12:
				setOffsetX((Double)newValue);
				return;
			case 13:
				setOffsetY((Double)newValue);
				return;
			case 14:
				setOffsetZ((Double)newValue);
				return;
			case 15:
				setVisible((Boolean)newValue);
				return;
			case 16:
				// Goes through setScenario so the scenario's list is updated as well as the local
				// link.
				setScenario((UndergroundScenario)newValue);
				return;
			case 17:
				setVolume((Double)newValue);
				return;
			case 18:
				setIncluded((Boolean)newValue);
				return;
			case 19:
				setInitialQuantity((Double)newValue);
				return;
			case 20:
				setInitialStockDensity((Double)newValue);
				return;
			case 21:
				getMineAreas().clear();
				getMineAreas().addAll((Collection<? extends MineArea>)newValue);
				return;
			case 22:
				setMaxRelativeStockToAcceptTransporters((Double)newValue);
				return;
		}
		// IDs outside 3 to 22 are handled by LocatableObjectImpl.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 4:
				getAllowedOreTypes().clear();
				return;
			case 5:
				setUseOnlyAllowedDestinations(USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT);
				return;
			case 6:
				getAllowedDestinations().clear();
				return;
			case 7:
				getMaterialMix().clear();
				return;
			case 8:
				getInboundOreFlowNodes().clear();
				return;
			case 9:
				getOutboundOreFlowNodes().clear();
				return;
			case 10:
				setFontSize(FONT_SIZE_EDEFAULT);
				return;
			case 11:
				// Resets to the one default Color shared by all instances; java.awt.Color has no
				// setters, so the sharing cannot leak changes.
				setColor(COLOR_EDEFAULT);
				return;
			case 12:
				setOffsetX(OFFSET_X_EDEFAULT);
				return;
			case 13:
				setOffsetY(OFFSET_Y_EDEFAULT);
				return;
			case 14:
				setOffsetZ(OFFSET_Z_EDEFAULT);
				return;
			case 15:
				setVisible(VISIBLE_EDEFAULT);
				return;
			case 16:
				// Unsetting the scenario also removes this point from that scenario's list.
				setScenario((UndergroundScenario)null);
				return;
			case 17:
				setVolume(VOLUME_EDEFAULT);
				return;
			case 18:
				setIncluded(INCLUDED_EDEFAULT);
				return;
			case 19:
				setInitialQuantity(INITIAL_QUANTITY_EDEFAULT);
				return;
			case 20:
				setInitialStockDensity(INITIAL_STOCK_DENSITY_EDEFAULT);
				return;
			case 21:
				getMineAreas().clear();
				return;
			case 22:
				setMaxRelativeStockToAcceptTransporters(MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// The default is null, so any non-null identifier counts as set.
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 4:
				// Lists count as set only when created and non-empty, so checking never forces a
				// lazy list into being.
				return allowedOreTypes != null && !allowedOreTypes.isEmpty();
			case 5:
				return useOnlyAllowedDestinations != USE_ONLY_ALLOWED_DESTINATIONS_EDEFAULT;
			case 6:
				return allowedDestinations != null && !allowedDestinations.isEmpty();
			case 7:
				return materialMix != null && !materialMix.isEmpty();
			case 8:
				return inboundOreFlowNodes != null && !inboundOreFlowNodes.isEmpty();
			case 9:
				return outboundOreFlowNodes != null && !outboundOreFlowNodes.isEmpty();
			case 10:
				return fontSize != FONT_SIZE_EDEFAULT;
			case 11:
				// Compared by equals, so a different Color object with the default's components
				// counts as unset, while a null color counts as set.
				return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
			case 12:
				// Plain double comparison: a NaN offset always reports set, and -0.0 == 0.0 is
				// true, so an offsetZ of -0.0 reports unset.
				return offsetX != OFFSET_X_EDEFAULT;
			case 13:
				return offsetY != OFFSET_Y_EDEFAULT;
			case 14:
				return offsetZ != OFFSET_Z_EDEFAULT;
			case 15:
				return visible != VISIBLE_EDEFAULT;
			case 16:
				// Derived from the container link; this class keeps no field for the scenario.
				return getScenario() != null;
			case 17:
				return volume != VOLUME_EDEFAULT;
			case 18:
				return included != INCLUDED_EDEFAULT;
			case 19:
				return initialQuantity != INITIAL_QUANTITY_EDEFAULT;
			case 20:
				return initialStockDensity != INITIAL_STOCK_DENSITY_EDEFAULT;
			case 21:
				return mineAreas != null && !mineAreas.isEmpty();
			case 22:
				return maxRelativeStockToAcceptTransporters != MAX_RELATIVE_STOCK_TO_ACCEPT_TRANSPORTERS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps a feature ID of this class to the ID the given interface uses for it; for example 5
		// here is feature 1 of TransportationSource. -1 means the feature is not part of that
		// interface. This must stay the exact inverse of eDerivedStructuralFeatureID.
		if (baseClass == IdentifiedObject.class) {
			switch (derivedFeatureID) {
				case 3: return 0;
				default: return -1;
			}
		}
		// allowedOreTypes, 4 here, is feature 1 of TransportationDestination.
		if (baseClass == TransportationDestination.class) {
			switch (derivedFeatureID) {
				case 4: return 1;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (derivedFeatureID) {
				case 5: return 1;
				case 6: return 2;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (derivedFeatureID) {
				case 7: return 0;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (derivedFeatureID) {
				case 8: return 1;
				case 9: return 2;
				default: return -1;
			}
		}
		// Label features 10 to 15 here are 3 to 8 in LabelObject, a fixed shift of 7.
		if (baseClass == LabelObject.class) {
			switch (derivedFeatureID) {
				case 10: return 3;
				case 11: return 4;
				case 12: return 5;
				case 13: return 6;
				case 14: return 7;
				case 15: return 8;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Reverse lookup: given an interface and its feature ID, returns this class's ID; for
		// example LabelObject feature 3 gives fontSize, 10 here.
		if (baseClass == IdentifiedObject.class) {
			switch (baseFeatureID) {
				case 0: return 3;
				default: return -1;
			}
		}
		if (baseClass == TransportationDestination.class) {
			switch (baseFeatureID) {
				case 1: return 4;
				default: return -1;
			}
		}
		if (baseClass == TransportationSource.class) {
			switch (baseFeatureID) {
				case 1: return 5;
				case 2: return 6;
				default: return -1;
			}
		}
		if (baseClass == MaterialMixContainer.class) {
			switch (baseFeatureID) {
				case 0: return 7;
				default: return -1;
			}
		}
		if (baseClass == OreFlowNode.class) {
			switch (baseFeatureID) {
				case 1: return 8;
				case 2: return 9;
				default: return -1;
			}
		}
		if (baseClass == LabelObject.class) {
			switch (baseFeatureID) {
				case 3: return 10;
				case 4: return 11;
				case 5: return 12;
				case 6: return 13;
				case 7: return 14;
				case 8: return 15;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		// Only attributes are printed; the reference lists, the material mix and the scenario are
		// left out.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", useOnlyAllowedDestinations: ");
		result.append(useOnlyAllowedDestinations);
		result.append(", fontSize: ");
		result.append(fontSize);
		result.append(", color: ");
		result.append(color);
		result.append(", offsetX: ");
		result.append(offsetX);
		result.append(", offsetY: ");
		result.append(offsetY);
		result.append(", offsetZ: ");
		result.append(offsetZ);
		result.append(", visible: ");
		result.append(visible);
		result.append(", volume: ");
		result.append(volume);
		result.append(", included: ");
		result.append(included);
		result.append(", initialQuantity: ");
		result.append(initialQuantity);
		result.append(", initialStockDensity: ");
		result.append(initialStockDensity);
		result.append(", maxRelativeStockToAcceptTransporters: ");
		result.append(maxRelativeStockToAcceptTransporters);
		result.append(')');
		return result.toString();
	}

} //CrossDockPointImpl
