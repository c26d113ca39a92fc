/*
 * Extendable stats slot, timed by a mine graph agent's clock, that records the agent's position,
 * traveled distance and height at the start and at close. Grade, resistance force and energy
 * consumption rate are sampled once, at construction. End values are set only by close, so before
 * closing endPosition is null and the end distance and height are zero. Height comes from the
 * current node if there is one, else from the arc height at the agent's offset, else it is zero.
 */
package com.quanotec.minetwin.core.slots.stats;

import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

public class MineGraphAgentPositionStatsSlot extends ExtendableStatsSlot {

  private MineGraphAgent mineGraphAgent;

  private GeometricGraphPosition<RoadNode, RoadGraphArc> beginPosition;
  private GeometricGraphPosition<RoadNode, RoadGraphArc> endPosition;

  private double beginDistanceTraveled;
  private double endDistanceTraveled;

  private double gradient;
  private double beginZ;
  private double endZ;

  private double force;
  private double energyConsumptionRate;

  public MineGraphAgentPositionStatsSlot(MineGraphAgent mineGraphAgent) {
    // The agent's current time is the begin time, and its time method is handed in as the time
    // source.
    super(mineGraphAgent.time(), mineGraphAgent::time);
    this.mineGraphAgent = mineGraphAgent;

    beginPosition = mineGraphAgent.getCurrentPosition();
    beginDistanceTraveled = mineGraphAgent.getDistanceTraveled();

    // These are sampled only here and not refreshed on close, so they describe conditions at the
    // slot's start.
    gradient = getCurrentGrade();
    beginZ = getZ();

    force = getCurrentForce();
    energyConsumptionRate = getCurrEnergyConsumptionRate();
  }

  @Override
  public void close() {
    // Close sets end values only for position, distance and height; gradient, force and rate keep
    // their construction-time readings.
    endPosition = mineGraphAgent.getCurrentPosition();
    endDistanceTraveled = mineGraphAgent.getDistanceTraveled();

    endZ = getZ();
    super.close();
  }

  public GeometricGraphPosition<RoadNode, RoadGraphArc> beginPosition() {
    return beginPosition;
  }

  public GeometricGraphPosition<RoadNode, RoadGraphArc> endPosition() {
    return endPosition;
  }

  public double beginDistanceTraveled() {
    return beginDistanceTraveled;
  }

  public double endDistanceTraveled() {
    return endDistanceTraveled;
  }

  public double distanceTraveled() {
    return endDistanceTraveled - beginDistanceTraveled;
  }

  private double getZ() {
    Graph.Node currentNode = mineGraphAgent.getCurrentNode();
    Graph.Arc currentArc = mineGraphAgent.getCurrentArc();
    return currentNode != null
        ? ((RoadNode) currentNode.getValue()).getZ()
        : currentArc != null ? ((RoadGraphArc) currentArc.getValue()).getZAtOffset(mineGraphAgent.getCurrentArcAbsOffset()) : 0;
  }

  private double getCurrentGrade() {
    // Grade and rolling resistance use getLastArc, while getZ uses getCurrentArc; with no such
    // arc, both grade and resistance are 0.
    Graph.Arc currentArc = mineGraphAgent.getLastArc();
    if (currentArc != null) {
      return ((RoadGraphArc) currentArc.getValue()).getScaledGrade();
    }
    return 0;
  }

  private double getCurrentRollingResistance() {
    Graph.Arc currentArc = mineGraphAgent.getLastArc();
    if (currentArc != null) {
      return ((RoadGraphArc) currentArc.getValue()).getRoadArc().getRollingResistance();
    }
    return 0;
  }

  private double getCurrEnergyConsumptionRate() {
    // Without an EnergyConsumptionFeature the rate is 0. Otherwise the loaded or empty consumption
    // is evaluated at the current grade.
    return mineGraphAgent.getEquipment().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
        f -> f.isLoaded() ?
            f.getLoadedEnergyConsumption(getCurrentGrade()) :
            f.getEmptyEnergyConsumption(getCurrentGrade()),
        0d);
  }

  private double getCurrentForce() {
    // Bunker volume times 1000 is added to the empty weight as payload; without a BunkerFeature
    // the payload is 0. For example, volume 20 gives 20000.
    double payload =
        mineGraphAgent.getEquipment().calculateIfFeaturePresent(BunkerFeature.class, f -> f.getCurrentVolume(), 0d) * 1000d;
    // Mass times 9.81 gives weight force in newtons. For example, 100000 plus 20000 gives 120000,
    // which yields 1177200 N.
    double weightForceN = (mineGraphAgent.getEquipment().getEmptyWeight() + payload) * 9.81d;
    double grade = getCurrentGrade();
    // The result is negative when a downhill grade outweighs rolling resistance. For example,
    // grade 0.05, rolling resistance 0.02 and a weight force of 1,000,000 give 0.07 × 1,000,000 /
    // 1000 = 70 kN.
    double totalResistanceKN =
        (grade + getCurrentRollingResistance()) * weightForceN / 1000d;

    return totalResistanceKN;
  }

  public double getGradient() {
    return gradient;
  }

  public double getBeginZ() {
    return beginZ;
  }

  public double getEndZ() {
    return endZ;
  }

  public double getForce() {
    return force;
  }

  public double getEnergyConsumptionRate() {
    return energyConsumptionRate;
  }

}
