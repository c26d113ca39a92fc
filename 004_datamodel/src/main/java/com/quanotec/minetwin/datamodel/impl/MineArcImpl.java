/*
 * Stores one arc of a mine network as an EMF model object, with its end nodes, its bendpoint
 * polyline, its zone, its traffic rules and its road attributes, and keeps each two-sided
 * reference in step with the object at its other end. Plain attributes go through setters that
 * store a value and fire a SET notification only when some adapter is listening. The containing
 * scenario, the zone and the mine segments are two-sided, so their setters and the eInverseAdd and
 * eInverseRemove callbacks update both ends and gather notifications into one chain that is
 * dispatched at the end. Length and average gradient are computed on each read from node and
 * bendpoint coordinates rather than read from fields, and their setters throw. The reflective
 * eGet, eSet, eUnset and eIsSet route each feature ID of the MINE_ARC class to the matching typed
 * accessor.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Zone;

import java.util.Collection;

import org.apache.commons.math3.distribution.RealDistribution;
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
 * An implementation of the model object '<em><b>Mine Arc</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getScenario <em>Scenario</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getBendpoints <em>Bendpoints</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getSourceNode <em>Source Node</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getDestNode <em>Dest Node</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getZone <em>Zone</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#isBidirectional <em>Bidirectional</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getType <em>Type</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getRoadQuality <em>Road Quality</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getRollingResistance <em>Rolling Resistance</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getAverageGradient <em>Average Gradient</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getMineSegments <em>Mine Segments</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#isMovingOvertakingAllowed <em>Moving Overtaking Allowed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#isOppositeMovingAllowed <em>Opposite Moving Allowed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#isStoppedOvertakingAllowed <em>Stopped Overtaking Allowed</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getStoppedOvertakingDelay <em>Stopped Overtaking Delay</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#isSetCustomLength <em>Set Custom Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getCustomLength <em>Custom Length</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getProhibitedEquipmentTypes <em>Prohibited Equipment Types</em>}</li>
 *   <li>{@link com.quanotec.minetwin.datamodel.impl.MineArcImpl#getSpeedLimit <em>Speed Limit</em>}</li>
 * </ul>
 */
public class MineArcImpl extends IdentifiedObjectImpl implements MineArc {
	/**
	 * The cached value of the '{@link #getBendpoints() <em>Bendpoints</em>}' containment reference list.
	 *
	 * @see #getBendpoints()
	 */
	protected EList<Bendpoint> bendpoints;

	/**
	 * The cached value of the '{@link #getSourceNode() <em>Source Node</em>}' reference.
	 *
	 * @see #getSourceNode()
	 */
	protected MineNode sourceNode;

	/**
	 * The cached value of the '{@link #getDestNode() <em>Dest Node</em>}' reference.
	 *
	 * @see #getDestNode()
	 */
	protected MineNode destNode;

	/**
	 * The cached value of the '{@link #getZone() <em>Zone</em>}' reference.
	 *
	 * @see #getZone()
	 */
	protected Zone zone;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 *
	 * @see #getLength()
	 */
	protected static final double LENGTH_EDEFAULT = 0.0;

	/**
	 * The default value of the '{@link #isBidirectional() <em>Bidirectional</em>}' attribute.
	 *
	 * @see #isBidirectional()
	 */
	protected static final boolean BIDIRECTIONAL_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isBidirectional() <em>Bidirectional</em>}' attribute.
	 *
	 * @see #isBidirectional()
	 */
	protected boolean bidirectional = BIDIRECTIONAL_EDEFAULT;

	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 *
	 * @see #getType()
	 */
	protected static final ArcType TYPE_EDEFAULT = ArcType.ROAD;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 *
	 * @see #getType()
	 */
	protected ArcType type = TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRoadQuality() <em>Road Quality</em>}' attribute.
	 *
	 * @see #getRoadQuality()
	 */
	protected static final double ROAD_QUALITY_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getRoadQuality() <em>Road Quality</em>}' attribute.
	 *
	 * @see #getRoadQuality()
	 */
	protected double roadQuality = ROAD_QUALITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getRollingResistance() <em>Rolling Resistance</em>}' attribute.
	 *
	 * @see #getRollingResistance()
	 */
	protected static final double ROLLING_RESISTANCE_EDEFAULT = 0.02;

	/**
	 * The cached value of the '{@link #getRollingResistance() <em>Rolling Resistance</em>}' attribute.
	 *
	 * @see #getRollingResistance()
	 */
	protected double rollingResistance = ROLLING_RESISTANCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getAverageGradient() <em>Average Gradient</em>}' attribute.
	 *
	 * @see #getAverageGradient()
	 */
	protected static final double AVERAGE_GRADIENT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getAverageGradient() <em>Average Gradient</em>}' attribute.
	 *
	 * @see #getAverageGradient()
	 */
	protected double averageGradient = AVERAGE_GRADIENT_EDEFAULT;

	/**
	 * The cached value of the '{@link #getMineSegments() <em>Mine Segments</em>}' reference list.
	 *
	 * @see #getMineSegments()
	 */
	protected EList<MineSegment> mineSegments;

	/**
	 * The default value of the '{@link #isMovingOvertakingAllowed() <em>Moving Overtaking Allowed</em>}' attribute.
	 *
	 * @see #isMovingOvertakingAllowed()
	 */
	protected static final boolean MOVING_OVERTAKING_ALLOWED_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isMovingOvertakingAllowed() <em>Moving Overtaking Allowed</em>}' attribute.
	 *
	 * @see #isMovingOvertakingAllowed()
	 */
	protected boolean movingOvertakingAllowed = MOVING_OVERTAKING_ALLOWED_EDEFAULT;

	/**
	 * The default value of the '{@link #isOppositeMovingAllowed() <em>Opposite Moving Allowed</em>}' attribute.
	 *
	 * @see #isOppositeMovingAllowed()
	 */
	protected static final boolean OPPOSITE_MOVING_ALLOWED_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isOppositeMovingAllowed() <em>Opposite Moving Allowed</em>}' attribute.
	 *
	 * @see #isOppositeMovingAllowed()
	 */
	protected boolean oppositeMovingAllowed = OPPOSITE_MOVING_ALLOWED_EDEFAULT;

	/**
	 * The default value of the '{@link #isStoppedOvertakingAllowed() <em>Stopped Overtaking Allowed</em>}' attribute.
	 *
	 * @see #isStoppedOvertakingAllowed()
	 */
	protected static final boolean STOPPED_OVERTAKING_ALLOWED_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isStoppedOvertakingAllowed() <em>Stopped Overtaking Allowed</em>}' attribute.
	 *
	 * @see #isStoppedOvertakingAllowed()
	 */
	protected boolean stoppedOvertakingAllowed = STOPPED_OVERTAKING_ALLOWED_EDEFAULT;

	/**
	 * The default value of the '{@link #getStoppedOvertakingDelay() <em>Stopped Overtaking Delay</em>}' attribute.
	 *
	 * @see #getStoppedOvertakingDelay()
	 */
	protected static final RealDistribution STOPPED_OVERTAKING_DELAY_EDEFAULT = (RealDistribution) EcoreutilsFactory.eINSTANCE.createFromString(
    EcoreutilsPackage.eINSTANCE.getRealDistribution(), "0");

	/**
	 * The cached value of the '{@link #getStoppedOvertakingDelay() <em>Stopped Overtaking Delay</em>}' attribute.
	 *
	 * @see #getStoppedOvertakingDelay()
	 */
	protected RealDistribution stoppedOvertakingDelay = STOPPED_OVERTAKING_DELAY_EDEFAULT;

	/**
	 * The default value of the '{@link #isSetCustomLength() <em>Set Custom Length</em>}' attribute.
	 *
	 * @see #isSetCustomLength()
	 */
	protected static final boolean SET_CUSTOM_LENGTH_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSetCustomLength() <em>Set Custom Length</em>}' attribute.
	 *
	 * @see #isSetCustomLength()
	 */
	protected boolean setCustomLength = SET_CUSTOM_LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getCustomLength() <em>Custom Length</em>}' attribute.
	 *
	 * @see #getCustomLength()
	 */
	protected static final double CUSTOM_LENGTH_EDEFAULT = 1.0;

	/**
	 * The cached value of the '{@link #getCustomLength() <em>Custom Length</em>}' attribute.
	 *
	 * @see #getCustomLength()
	 */
	protected double customLength = CUSTOM_LENGTH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProhibitedEquipmentTypes() <em>Prohibited Equipment Types</em>}' reference list.
	 *
	 * @see #getProhibitedEquipmentTypes()
	 */
	protected EList<EquipmentType> prohibitedEquipmentTypes;

	/**
	 * The default value of the '{@link #getSpeedLimit() <em>Speed Limit</em>}' attribute.
	 *
	 * @see #getSpeedLimit()
	 */
	protected static final double SPEED_LIMIT_EDEFAULT = 0.0;

	/**
	 * The cached value of the '{@link #getSpeedLimit() <em>Speed Limit</em>}' attribute.
	 *
	 * @see #getSpeedLimit()
	 */
	protected double speedLimit = SPEED_LIMIT_EDEFAULT;

	/**
	 * Leaves every attribute at the default constant given in its field initializer. The three
	 * lists stay null until their getters first run, so code that reads those fields directly must
	 * handle null, as eIsSet does.
	 */
	protected MineArcImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// The MINE_ARC__ feature IDs switched on below belong to the class returned here; any ID a
		// switch does not match is passed on to IdentifiedObjectImpl.
		return DatamodelPackage.Literals.MINE_ARC;
	}

	/**
	 * Returns the container only when this arc is held through the scenario feature; an arc held
	 * through any other feature, or not held at all, yields null.
	 */
	public Scenario getScenario() {
		if (eContainerFeatureID() != DatamodelPackage.MINE_ARC__SCENARIO)
			return null;
		return (Scenario) eInternalContainer();
	}

	/**
	 * Only rewires the container pointer and adds its notification to msgs; it does not tell the
	 * scenario, so callers must update the other side themselves, as setScenario and eInverseAdd
	 * do.
	 */
	public NotificationChain basicSetScenario(Scenario newScenario, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newScenario, DatamodelPackage.MINE_ARC__SCENARIO, msgs);
		return msgs;
	}

	public void setScenario(Scenario newScenario) {
		// Takes the full path when the container changes, or when the same object holds this arc
		// under a different feature; otherwise it sends only a SET notification with equal old and
		// new values, so listeners still see the call.
		if (newScenario != eInternalContainer()
				|| (eContainerFeatureID() != DatamodelPackage.MINE_ARC__SCENARIO && newScenario != null)) {
			// Rejects a scenario that lies inside this arc's own containment tree, since adopting
			// it would create a containment cycle.
			if (EcoreUtil.isAncestor(this, newScenario))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// Detaches from the old container first, so the old owner drops this arc before the
			// new one adds it; the arc has at most one container.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			// 35: the opposite containment feature of the scenario
			if (newScenario != null)
				msgs = ((InternalEObject) newScenario).eInverseAdd(this, 35,
						Scenario.class, msgs);
			// The container pointer is written last, after both owners have been updated, and all
			// collected notifications go out together in the dispatch below, so listeners never
			// see a half-moved arc.
			msgs = basicSetScenario(newScenario, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__SCENARIO, newScenario,
					newScenario));
	}

	/**
	 * Created lazily as a containment list: adding a bendpoint makes this arc its container and
	 * takes the bendpoint out of any previous container. The list order is the polyline order that
	 * getLength uses.
	 */
	public EList<Bendpoint> getBendpoints() {
		if (bendpoints == null) {
			bendpoints = new EObjectContainmentEList<Bendpoint>(Bendpoint.class, this,
					DatamodelPackage.MINE_ARC__BENDPOINTS);
		}
		return bendpoints;
	}

	public MineNode getSourceNode() {
		// A proxy stands in for a node that has not been loaded yet. It is resolved on the first
		// read and the result replaces the field, so later reads skip resolution.
		if (sourceNode != null && sourceNode.eIsProxy()) {
			InternalEObject oldSourceNode = (InternalEObject) sourceNode;
			sourceNode = (MineNode) eResolveProxy(oldSourceNode);
			// eResolveProxy returns the proxy itself when it cannot resolve it, so a RESOLVE
			// notification is sent only when a real object was found.
			if (sourceNode != oldSourceNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.MINE_ARC__SOURCE_NODE,
							oldSourceNode, sourceNode));
			}
		}
		return sourceNode;
	}

	/**
	 * Returns the stored reference without resolving proxies; eGet uses this when called with
	 * resolve set to false.
	 */
	public MineNode basicGetSourceNode() {
		return sourceNode;
	}

	/**
	 * One-sided reference: the node is not updated, so it keeps no record of this arc. Setting the
	 * same node again still fires a SET notification.
	 */
	public void setSourceNode(MineNode newSourceNode) {
		MineNode oldSourceNode = sourceNode;
		sourceNode = newSourceNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__SOURCE_NODE,
					oldSourceNode, sourceNode));
	}

	/**
	 * Uses the same lazy proxy resolution as getSourceNode, applied to the destination end.
	 */
	public MineNode getDestNode() {
		if (destNode != null && destNode.eIsProxy()) {
			InternalEObject oldDestNode = (InternalEObject) destNode;
			destNode = (MineNode) eResolveProxy(oldDestNode);
			if (destNode != oldDestNode) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.MINE_ARC__DEST_NODE,
							oldDestNode, destNode));
			}
		}
		return destNode;
	}

	public MineNode basicGetDestNode() {
		return destNode;
	}

	/**
	 * One-sided like setSourceNode; the old and new values both go into the SET notification.
	 */
	public void setDestNode(MineNode newDestNode) {
		MineNode oldDestNode = destNode;
		destNode = newDestNode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__DEST_NODE, oldDestNode,
					destNode));
	}

	/**
	 * Resolves a zone proxy on read as getSourceNode does. Unlike the nodes, the zone also points
	 * back to this arc, and setZone keeps the two sides in step.
	 */
	public Zone getZone() {
		if (zone != null && zone.eIsProxy()) {
			InternalEObject oldZone = (InternalEObject) zone;
			zone = (Zone) eResolveProxy(oldZone);
			if (zone != oldZone) {
				if (eNotificationRequired())
					eNotify(
							new ENotificationImpl(this, Notification.RESOLVE, DatamodelPackage.MINE_ARC__ZONE, oldZone,
									zone));
			}
		}
		return zone;
	}

	public Zone basicGetZone() {
		return zone;
	}

	/**
	 * Stores the zone and appends the SET notification to the chain, using the notification itself
	 * as the chain when msgs is null. It never touches the zone's side.
	 */
	public NotificationChain basicSetZone(Zone newZone, NotificationChain msgs) {
		Zone oldZone = zone;
		zone = newZone;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__ZONE,
					oldZone, newZone);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setZone(Zone newZone) {
		// For a real change it removes this arc from the old zone's opposite feature, adds it to
		// the new zone, then stores the field, and dispatches all notifications in one go. Passing
		// null only detaches the arc from its current zone.
		if (newZone != zone) {
			NotificationChain msgs = null;
			// 2: the opposite feature of the zone
			if (zone != null)
				msgs = ((InternalEObject) zone).eInverseRemove(this, 2, Zone.class, msgs);
			if (newZone != null)
				msgs = ((InternalEObject) newZone).eInverseAdd(this, 2, Zone.class, msgs);
			msgs = basicSetZone(newZone, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__ZONE, newZone, newZone));
	}

	/**
	 * Planar (x, y) length of the polyline from the source node through the
	 * bendpoints to the destination node; 0 if either node is missing.
	 */
	public double getLength() {
    // Sums straight-line distances along the path: source node, each bendpoint in list order, then
    // destination node. Z coordinates are ignored because the four-argument helper passes 0 for
    // both heights.
    double result = 0d;
    // If either end node is missing there is no path, and the result is 0 rather than an
    // exception.
    if (getSourceNode() != null && getDestNode() != null) {
      if (!getBendpoints().isEmpty()) {
        // The first leg runs from the source node to the first bendpoint. Example: source (0, 0),
        // bendpoints (3, 4) and (3, 10), destination (9, 10) give legs of 5, 6 and 6, which total
        // 17.
        result += getLength(getSourceNode().getX(), getSourceNode().getY(),
            getBendpoints().get(0).getX(), getBendpoints().get(0).getY());
        // The middle legs join each bendpoint to the one before it; argument order does not matter
        // because the differences are squared. With a single bendpoint this loop does not run.
        for (int i = 1; i < getBendpoints().size(); i++)
          result += getLength(getBendpoints().get(i).getX(),
              getBendpoints().get(i).getY(), getBendpoints().get(i - 1).getX(),
              getBendpoints().get(i - 1).getY());
        // The last leg runs from the final bendpoint to the destination node.
        result += getLength(
            getBendpoints().get(getBendpoints().size() - 1).getX(),
            getBendpoints().get(getBendpoints().size() - 1).getY(),
            getDestNode().getX(), getDestNode().getY());
      } else {
        // Without bendpoints the arc is a single straight segment between its two nodes; for
        // example (0, 0) to (6, 8) gives 10.
        result += getLength(getSourceNode().getX(), getSourceNode().getY(),
            getDestNode().getX(), getDestNode().getY());
      }
      return result;
    }
    return 0d;
	}

	/**
	 * Planar distance, computed through the three-dimensional helper with both heights set to 0.
	 */
	private double getLength(double x1, double y1, double x2, double y2) {
		return getLength(x1, y1, 0d, x2, y2, 0d);
	}

	/**
	 * Euclidean distance between two points; for example (1, 2, 3) and (4, 6, 3) give sqrt(9 + 16
	 * + 0) = 5.
	 */
	private double getLength(double x1, double y1, double z1, double x2,
			double y2, double z2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)
				+ Math.pow(z1 - z2, 2));
	}

	/**
	 * The length is always derived from geometry, so any attempt to assign it throws
	 * UnsupportedOperationException, including attempts made through eSet and eUnset.
	 */
	@Override
	public void setLength(double newLength) {
	  throw new UnsupportedOperationException();
	}

	public boolean isBidirectional() {
		return bidirectional;
	}

	/**
	 * The field is written in every case; the SET notification is built only when
	 * eNotificationRequired reports an attached adapter. The other attribute setters follow the
	 * same pattern.
	 */
	public void setBidirectional(boolean newBidirectional) {
		boolean oldBidirectional = bidirectional;
		bidirectional = newBidirectional;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__BIDIRECTIONAL,
					oldBidirectional, bidirectional));
	}

	public ArcType getType() {
		return type;
	}

	public void setType(ArcType newType) {
		ArcType oldType = type;
		// A null type is replaced by the ROAD default, so getType never returns null after a set;
		// the notification carries the value actually stored.
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__TYPE, oldType, type));
	}

	public double getRoadQuality() {
		return roadQuality;
	}

	public void setRoadQuality(double newRoadQuality) {
		double oldRoadQuality = roadQuality;
		roadQuality = newRoadQuality;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__ROAD_QUALITY,
					oldRoadQuality, roadQuality));
	}

	public double getRollingResistance() {
		return rollingResistance;
	}

	public void setRollingResistance(double newRollingResistance) {
		double oldRollingResistance = rollingResistance;
		rollingResistance = newRollingResistance;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__ROLLING_RESISTANCE,
					oldRollingResistance, rollingResistance));
	}

	/**
	 * Absolute height difference between the end nodes as a percentage of the
	 * arc length (the custom length if set); NaN if it cannot be computed.
	 */
	public double getAverageGradient() {
		// The gradient needs both end nodes for their z values; if either is missing the result is
		// NaN.
		if (getSourceNode() != null && getDestNode() != null) {
			double length = getLength();
			// When its flag is on, the custom length replaces the computed polyline length. With
			// the flag off, customLength has no effect here, whatever it holds.
			if (isSetCustomLength())
				length = getCustomLength();
			// A zero length, for example two nodes with the same x and y and no bendpoints, would
			// lead to a division by zero, so NaN is returned instead; a negative custom length
			// also gives NaN.
			if (length <= 0d)
				return Double.NaN;
			// Taking the absolute difference drops direction, so the result is the same whichever
			// end is the source.
			double deltaZ = Math.abs(getDestNode().getZ()
					- getSourceNode().getZ());
			// The result is a percentage: a rise of 10 over an arc of length 200 gives 10 / 200 *
			// 100 = 5.
			return deltaZ / length * 100;
		}
		return Double.NaN;
	}

	/**
	 * Like setLength, this always throws, because the value is derived.
	 */
	public void setAverageGradient(double newAverageGradient) {
	  throw new UnsupportedOperationException();
	}

	/**
	 * Many-to-many and two-sided: adding a segment here also adds this arc to the segment's
	 * opposite list, and removing a segment drops the arc there too. Proxies in the list are
	 * resolved on access.
	 */
	public EList<MineSegment> getMineSegments() {
		if (mineSegments == null) {
			// 2: the opposite feature of the mine segment
			mineSegments = new EObjectWithInverseResolvingEList.ManyInverse<MineSegment>(MineSegment.class, this,
					DatamodelPackage.MINE_ARC__MINE_SEGMENTS, 2);
		}
		return mineSegments;
	}

	public boolean isMovingOvertakingAllowed() {
		return movingOvertakingAllowed;
	}

	public void setMovingOvertakingAllowed(boolean newMovingOvertakingAllowed) {
		boolean oldMovingOvertakingAllowed = movingOvertakingAllowed;
		movingOvertakingAllowed = newMovingOvertakingAllowed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__MOVING_OVERTAKING_ALLOWED,
					oldMovingOvertakingAllowed, movingOvertakingAllowed));
	}

	public boolean isOppositeMovingAllowed() {
		return oppositeMovingAllowed;
	}

	public void setOppositeMovingAllowed(boolean newOppositeMovingAllowed) {
		boolean oldOppositeMovingAllowed = oppositeMovingAllowed;
		oppositeMovingAllowed = newOppositeMovingAllowed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__OPPOSITE_MOVING_ALLOWED,
					oldOppositeMovingAllowed, oppositeMovingAllowed));
	}

	public boolean isStoppedOvertakingAllowed() {
		return stoppedOvertakingAllowed;
	}

	public void setStoppedOvertakingAllowed(boolean newStoppedOvertakingAllowed) {
		boolean oldStoppedOvertakingAllowed = stoppedOvertakingAllowed;
		stoppedOvertakingAllowed = newStoppedOvertakingAllowed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_ALLOWED,
					oldStoppedOvertakingAllowed, stoppedOvertakingAllowed));
	}

	/**
	 * Returns the stored distribution. Unless it has been replaced, every arc shares the same
	 * static default instance, built by the factory's string conversion.
	 */
	public RealDistribution getStoppedOvertakingDelay() {
		return stoppedOvertakingDelay;
	}

	/**
	 * Stores the given distribution as it is, including null; nothing else is checked.
	 */
	public void setStoppedOvertakingDelay(RealDistribution newStoppedOvertakingDelay) {
		RealDistribution oldStoppedOvertakingDelay = stoppedOvertakingDelay;
		stoppedOvertakingDelay = newStoppedOvertakingDelay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_DELAY,
					oldStoppedOvertakingDelay, stoppedOvertakingDelay));
	}

	/**
	 * This is only a flag. It selects whether getAverageGradient uses customLength, and getLength
	 * never reads it.
	 */
	public boolean isSetCustomLength() {
		return setCustomLength;
	}

	public void setSetCustomLength(boolean newSetCustomLength) {
		boolean oldSetCustomLength = setCustomLength;
		setCustomLength = newSetCustomLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__SET_CUSTOM_LENGTH,
					oldSetCustomLength, setCustomLength));
	}

	public double getCustomLength() {
		return customLength;
	}

	/**
	 * The value is stored even while the custom-length flag is off; it affects the gradient only
	 * once the flag is turned on.
	 */
	public void setCustomLength(double newCustomLength) {
		double oldCustomLength = customLength;
		customLength = newCustomLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__CUSTOM_LENGTH,
					oldCustomLength, customLength));
	}

	/**
	 * One-sided list of equipment types whose proxies are resolved on access; the equipment types
	 * keep no link back to this arc.
	 */
	public EList<EquipmentType> getProhibitedEquipmentTypes() {
		if (prohibitedEquipmentTypes == null) {
			prohibitedEquipmentTypes = new EObjectResolvingEList<EquipmentType>(EquipmentType.class, this,
					DatamodelPackage.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES);
		}
		return prohibitedEquipmentTypes;
	}

	public double getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(double newSpeedLimit) {
		double oldSpeedLimit = speedLimit;
		speedLimit = newSpeedLimit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.MINE_ARC__SPEED_LIMIT, oldSpeedLimit,
					speedLimit));
	}

	@SuppressWarnings("unchecked")
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			// Moving into a new scenario first removes this arc from whatever container held it
			// before.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetScenario((Scenario) otherEnd, msgs);
		case DatamodelPackage.MINE_ARC__ZONE:
			// When a zone adds this arc, the previous zone, if there is one, is told to drop it
			// first, so the arc is listed in at most one zone.
			if (zone != null)
				msgs = ((InternalEObject) zone).eInverseRemove(this, 2, Zone.class, msgs);
			return basicSetZone((Zone) otherEnd, msgs);
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			// basicAdd inserts the segment without calling back into it, because the segment has
			// already recorded this arc.
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getMineSegments()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Mirror of eInverseAdd, called when the other end drops this arc: reference features are
	 * cleared to null and list entries are removed, with no call back.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			return basicSetScenario(null, msgs);
		case DatamodelPackage.MINE_ARC__BENDPOINTS:
			// Runs when a bendpoint held here moves into another container; the list loses it
			// without notifying the bendpoint again.
			return ((InternalEList<?>) getBendpoints()).basicRemove(otherEnd, msgs);
		case DatamodelPackage.MINE_ARC__ZONE:
			return basicSetZone(null, msgs);
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			return ((InternalEList<?>) getMineSegments()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		// When the arc leaves its owning scenario, this asks the scenario to remove it from its
		// containment feature; containers reached through other features are handled by the
		// superclass.
		switch (eContainerFeatureID()) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			return eInternalContainer().eInverseRemove(this, 35, Scenario.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	/**
	 * Reflective read by feature ID. Primitive values come back boxed, and resolve decides whether
	 * proxies in single references are resolved.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			return getScenario();
		case DatamodelPackage.MINE_ARC__BENDPOINTS:
			return getBendpoints();
		case DatamodelPackage.MINE_ARC__SOURCE_NODE:
			if (resolve)
				return getSourceNode();
			return basicGetSourceNode();
		case DatamodelPackage.MINE_ARC__DEST_NODE:
			if (resolve)
				return getDestNode();
			return basicGetDestNode();
		case DatamodelPackage.MINE_ARC__ZONE:
			if (resolve)
				return getZone();
			return basicGetZone();
		// Length and average gradient are computed at this call, not read from fields.
		case DatamodelPackage.MINE_ARC__LENGTH:
			return getLength();
		case DatamodelPackage.MINE_ARC__BIDIRECTIONAL:
			return isBidirectional();
		case DatamodelPackage.MINE_ARC__TYPE:
			return getType();
		case DatamodelPackage.MINE_ARC__ROAD_QUALITY:
			return getRoadQuality();
		case DatamodelPackage.MINE_ARC__ROLLING_RESISTANCE:
			return getRollingResistance();
		case DatamodelPackage.MINE_ARC__AVERAGE_GRADIENT:
			return getAverageGradient();
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			return getMineSegments();
		case DatamodelPackage.MINE_ARC__MOVING_OVERTAKING_ALLOWED:
			return isMovingOvertakingAllowed();
		case DatamodelPackage.MINE_ARC__OPPOSITE_MOVING_ALLOWED:
			return isOppositeMovingAllowed();
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_ALLOWED:
			return isStoppedOvertakingAllowed();
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_DELAY:
			return getStoppedOvertakingDelay();
		case DatamodelPackage.MINE_ARC__SET_CUSTOM_LENGTH:
			return isSetCustomLength();
		case DatamodelPackage.MINE_ARC__CUSTOM_LENGTH:
			return getCustomLength();
		case DatamodelPackage.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES:
			return getProhibitedEquipmentTypes();
		case DatamodelPackage.MINE_ARC__SPEED_LIMIT:
			return getSpeedLimit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			setScenario((Scenario) newValue);
			return;
		case DatamodelPackage.MINE_ARC__BENDPOINTS:
			// Multi-valued features are replaced wholesale: the list is cleared, then filled from
			// the given collection in its order. Clearing the bendpoints releases them from this
			// arc's containment.
			getBendpoints().clear();
			getBendpoints().addAll((Collection<? extends Bendpoint>) newValue);
			return;
		case DatamodelPackage.MINE_ARC__SOURCE_NODE:
			setSourceNode((MineNode) newValue);
			return;
		case DatamodelPackage.MINE_ARC__DEST_NODE:
			setDestNode((MineNode) newValue);
			return;
		case DatamodelPackage.MINE_ARC__ZONE:
			setZone((Zone) newValue);
			return;
		// Length and average gradient both route to setters that throw
		// UnsupportedOperationException.
		case DatamodelPackage.MINE_ARC__LENGTH:
			setLength((Double) newValue);
			return;
		case DatamodelPackage.MINE_ARC__BIDIRECTIONAL:
			setBidirectional((Boolean) newValue);
			return;
		case DatamodelPackage.MINE_ARC__TYPE:
			setType((ArcType) newValue);
			return;
		case DatamodelPackage.MINE_ARC__ROAD_QUALITY:
			setRoadQuality((Double) newValue);
			return;
		case DatamodelPackage.MINE_ARC__ROLLING_RESISTANCE:
			setRollingResistance((Double) newValue);
			return;
		case DatamodelPackage.MINE_ARC__AVERAGE_GRADIENT:
			setAverageGradient((Double) newValue);
			return;
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			getMineSegments().clear();
			getMineSegments().addAll((Collection<? extends MineSegment>) newValue);
			return;
		case DatamodelPackage.MINE_ARC__MOVING_OVERTAKING_ALLOWED:
			setMovingOvertakingAllowed((Boolean) newValue);
			return;
		case DatamodelPackage.MINE_ARC__OPPOSITE_MOVING_ALLOWED:
			setOppositeMovingAllowed((Boolean) newValue);
			return;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_ALLOWED:
			setStoppedOvertakingAllowed((Boolean) newValue);
			return;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_DELAY:
			setStoppedOvertakingDelay((RealDistribution) newValue);
			return;
		case DatamodelPackage.MINE_ARC__SET_CUSTOM_LENGTH:
			setSetCustomLength((Boolean) newValue);
			return;
		case DatamodelPackage.MINE_ARC__CUSTOM_LENGTH:
			setCustomLength((Double) newValue);
			return;
		case DatamodelPackage.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES:
			getProhibitedEquipmentTypes().clear();
			getProhibitedEquipmentTypes().addAll((Collection<? extends EquipmentType>) newValue);
			return;
		case DatamodelPackage.MINE_ARC__SPEED_LIMIT:
			setSpeedLimit((Double) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature to its default constant or to null, and empties the lists; the derived
	 * length and gradient cases reach the setters that throw.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			setScenario((Scenario) null);
			return;
		case DatamodelPackage.MINE_ARC__BENDPOINTS:
			getBendpoints().clear();
			return;
		case DatamodelPackage.MINE_ARC__SOURCE_NODE:
			setSourceNode((MineNode) null);
			return;
		case DatamodelPackage.MINE_ARC__DEST_NODE:
			setDestNode((MineNode) null);
			return;
		case DatamodelPackage.MINE_ARC__ZONE:
			setZone((Zone) null);
			return;
		case DatamodelPackage.MINE_ARC__LENGTH:
			setLength(LENGTH_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__BIDIRECTIONAL:
			setBidirectional(BIDIRECTIONAL_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__TYPE:
			setType(TYPE_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__ROAD_QUALITY:
			setRoadQuality(ROAD_QUALITY_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__ROLLING_RESISTANCE:
			setRollingResistance(ROLLING_RESISTANCE_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__AVERAGE_GRADIENT:
			setAverageGradient(AVERAGE_GRADIENT_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			getMineSegments().clear();
			return;
		case DatamodelPackage.MINE_ARC__MOVING_OVERTAKING_ALLOWED:
			setMovingOvertakingAllowed(MOVING_OVERTAKING_ALLOWED_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__OPPOSITE_MOVING_ALLOWED:
			setOppositeMovingAllowed(OPPOSITE_MOVING_ALLOWED_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_ALLOWED:
			setStoppedOvertakingAllowed(STOPPED_OVERTAKING_ALLOWED_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_DELAY:
			setStoppedOvertakingDelay(STOPPED_OVERTAKING_DELAY_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__SET_CUSTOM_LENGTH:
			setSetCustomLength(SET_CUSTOM_LENGTH_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__CUSTOM_LENGTH:
			setCustomLength(CUSTOM_LENGTH_EDEFAULT);
			return;
		case DatamodelPackage.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES:
			getProhibitedEquipmentTypes().clear();
			return;
		case DatamodelPackage.MINE_ARC__SPEED_LIMIT:
			setSpeedLimit(SPEED_LIMIT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reports whether a feature differs from its default. Lists count as set only once they exist
	 * and are non-empty, and references test the raw field without resolving proxies.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case DatamodelPackage.MINE_ARC__SCENARIO:
			return getScenario() != null;
		case DatamodelPackage.MINE_ARC__BENDPOINTS:
			return bendpoints != null && !bendpoints.isEmpty();
		case DatamodelPackage.MINE_ARC__SOURCE_NODE:
			return sourceNode != null;
		case DatamodelPackage.MINE_ARC__DEST_NODE:
			return destNode != null;
		case DatamodelPackage.MINE_ARC__ZONE:
			return zone != null;
		case DatamodelPackage.MINE_ARC__LENGTH:
			// The length counts as set whenever the computed value is not 0, so any arc whose path
			// has a nonzero length reports it as set.
			return getLength() != LENGTH_EDEFAULT;
		case DatamodelPackage.MINE_ARC__BIDIRECTIONAL:
			return bidirectional != BIDIRECTIONAL_EDEFAULT;
		case DatamodelPackage.MINE_ARC__TYPE:
			return type != TYPE_EDEFAULT;
		case DatamodelPackage.MINE_ARC__ROAD_QUALITY:
			return roadQuality != ROAD_QUALITY_EDEFAULT;
		case DatamodelPackage.MINE_ARC__ROLLING_RESISTANCE:
			return rollingResistance != ROLLING_RESISTANCE_EDEFAULT;
		case DatamodelPackage.MINE_ARC__AVERAGE_GRADIENT:
			return averageGradient != AVERAGE_GRADIENT_EDEFAULT;
		case DatamodelPackage.MINE_ARC__MINE_SEGMENTS:
			return mineSegments != null && !mineSegments.isEmpty();
		case DatamodelPackage.MINE_ARC__MOVING_OVERTAKING_ALLOWED:
			return movingOvertakingAllowed != MOVING_OVERTAKING_ALLOWED_EDEFAULT;
		case DatamodelPackage.MINE_ARC__OPPOSITE_MOVING_ALLOWED:
			return oppositeMovingAllowed != OPPOSITE_MOVING_ALLOWED_EDEFAULT;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_ALLOWED:
			return stoppedOvertakingAllowed != STOPPED_OVERTAKING_ALLOWED_EDEFAULT;
		case DatamodelPackage.MINE_ARC__STOPPED_OVERTAKING_DELAY:
			// The delay is a distribution object, so it is compared to the default with equals
			// rather than identity; the first branch handles a null default.
			return STOPPED_OVERTAKING_DELAY_EDEFAULT == null ? stoppedOvertakingDelay != null
					: !STOPPED_OVERTAKING_DELAY_EDEFAULT.equals(stoppedOvertakingDelay);
		case DatamodelPackage.MINE_ARC__SET_CUSTOM_LENGTH:
			return setCustomLength != SET_CUSTOM_LENGTH_EDEFAULT;
		case DatamodelPackage.MINE_ARC__CUSTOM_LENGTH:
			return customLength != CUSTOM_LENGTH_EDEFAULT;
		case DatamodelPackage.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES:
			return prohibitedEquipmentTypes != null && !prohibitedEquipmentTypes.isEmpty();
		case DatamodelPackage.MINE_ARC__SPEED_LIMIT:
			return speedLimit != SPEED_LIMIT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
  public String toString() {
		// A proxy prints only the superclass description, without any attribute values.
		if (eIsProxy())
			return super.toString();

    // Appends the attribute fields after the superclass text in a fixed order; references and
    // lists are left out, and averageGradient prints the stored field rather than the computed
    // value.
    StringBuilder result = new StringBuilder(super.toString());
    result.append(" (bidirectional: ");
    result.append(bidirectional);
    result.append(", type: ");
    result.append(type);
    result.append(", roadQuality: ");
    result.append(roadQuality);
    result.append(", rollingResistance: ");
    result.append(rollingResistance);
    result.append(", averageGradient: ");
    result.append(averageGradient);
    result.append(", movingOvertakingAllowed: ");
    result.append(movingOvertakingAllowed);
    result.append(", oppositeMovingAllowed: ");
    result.append(oppositeMovingAllowed);
    result.append(", stoppedOvertakingAllowed: ");
    result.append(stoppedOvertakingAllowed);
    result.append(", stoppedOvertakingDelay: ");
    result.append(stoppedOvertakingDelay);
    result.append(", setCustomLength: ");
    result.append(setCustomLength);
    result.append(", customLength: ");
    result.append(customLength);
    result.append(", speedLimit: ");
    result.append(speedLimit);
    result.append(')');
    return result.toString();
	}

} // MineArcImpl
