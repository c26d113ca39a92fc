/*
 * Base for equipment stats slots of graph agents that tracks the agent's position and traveled
 * distance at the slot's begin and end. The constructor snapshots both from the equipment's
 * GraphAgentFeature. Close freezes the end values, and open clears them, so until the next close
 * the end getters read the live feature. Distance and average speed derive from these pairs: they
 * change while the slot is open and stay fixed once it is closed.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.EquipmentsSlot;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.format.Formats;

import java.util.function.Supplier;

public abstract class GraphAgentStatsSlot<E extends Equipment>
    extends EquipmentStatsSlot<E>
    implements GraphAgentSlot, EquipmentsSlot {

  protected GeometricGraphPosition<AgentGraphNode, AgentGraphArc> beginPosition;

  protected GeometricGraphPosition<AgentGraphNode, AgentGraphArc> endPosition;

  protected double beginDistanceTraveled;

  /**
   * NaN, not zero, marks the end distance as not yet recorded, so getEndDistanceTraveled falls
   * back to the live odometer.
   */
  protected double endDistanceTraveled = Double.NaN;

  protected GraphAgentStatsSlot(E equipment) {
    super(equipment);
    // Recording slot begin parameters
    beginPosition = equipment.getFeature(GraphAgentFeature.class).getCurrentPosition();
    beginDistanceTraveled = equipment.getFeature(GraphAgentFeature.class).getDistanceTraveled();
  }

  @Override
  public GeometricGraphPosition<AgentGraphNode, AgentGraphArc> getBeginPosition() {
    return beginPosition;
  }

  @Override
  public GeometricGraphPosition<AgentGraphNode, AgentGraphArc> getEndPosition() {
    // Until the slot is closed, the end position is the agent's current position.
    return endPosition == null
        ? getEquipment().getFeature(GraphAgentFeature.class).getCurrentPosition()
        : endPosition;
  }

  /**
   * @return distance traveled by the graph agent during the slot time interval in meters.
   */
  public double getDistanceTraveled() {
    // For example, a begin reading of 1200 and a live or closed end reading of 1700 give 500
    // meters.
    return getEndDistanceTraveled() - getBeginDistanceTraveled();
  }

  public double getBeginDistanceTraveled() {
    return beginDistanceTraveled;
  }

  public double getEndDistanceTraveled() {
    return Double.isNaN(endDistanceTraveled)
        ? getEquipment().getFeature(GraphAgentFeature.class).getDistanceTraveled()
        : endDistanceTraveled;
  }

  /**
   * @return average speed of the graph agent during the slot time interval in kilometers per
   *         model time unit.
   */
  public double getVelocity() {
    // Meters are divided by 1000 to get kilometers before being combined with duration().
    return Utils.zidz(getDistanceTraveled() / 1000, duration());
  }

  @Override
  public void close() {
    super.close();
    // Runs after super.close. From here on, end position and distance stop following the agent.
    endPosition = getEquipment().getFeature(GraphAgentFeature.class).getCurrentPosition();
    endDistanceTraveled =
        getEquipment().getFeature(GraphAgentFeature.class).getDistanceTraveled();
  }

  @Override
  public void open(Supplier<Double> timeSupplier) {
    super.open(timeSupplier);
    // Reopening keeps the begin snapshot but clears the end snapshot, so the end getters track the
    // live agent again until the next close.
    endPosition = null;
    endDistanceTraveled = Double.NaN;
  }

  @Override
  public String toString() {

    return "["
        + Formats.getDefaultFormats().twoDecimals(beginTime())
        + " -> "
        + Formats.getDefaultFormats().twoDecimals(endTime())
        + " "
        + getClass().getSimpleName()
        + "]";
  }

}
