/*
 * Builds a road-going machine by attaching its behaviour as features in the constructor:
 * assignment, idling chosen by the return-to-base policy, four stoppage features, costs, shifts,
 * and, when enabled, passby, overtaking and low-level statistics. Movement and position queries
 * are not handled here. They are forwarded to the MobileEquipmentFeature that addGraphAgentFeature
 * creates, which wraps a new MineGraphAgent with the stored environment, base position, default
 * speed and passby flag. Those forwarding methods therefore need that feature to have been added
 * first.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.engine.Engine;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.MineRoadsEnvironment;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.ReturnToBasePolicy;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelStatsFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.List;

public abstract class MobileEquipment extends GraphAgentEquipment<RoadNode, RoadGraphArc> {


    /**
     * Passed to the superclass and also kept here, because the anonymous stoppage features read
     * this field each time they are asked for a stoppage position.
     */
    protected GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition;
    protected MineRoadsEnvironment environment;
    /**
     * Fallback speed, passed to MobileEquipmentFeature and returned by getReferenceLoadedSpeed
     * when no transporter feature is present.
     */
    protected double defaultSpeed;
    /**
     * Decides both whether the passby and overtaking statistics features are added and whether the
     * graph agent is told that passby is required.
     */
    protected boolean passbyLogicRequired;
    protected Model model;
    /**
     * Not set by the constructor, so it stays 0.0 until setEmptyWeight is called.
     */
    protected double emptyWeight;

    protected MobileEquipment(Engine engine,
                              String name,
                              EquipmentType type,
                              GeometricGraphPosition<RoadNode, RoadGraphArc> basePosition,
                              ReturnToBasePolicy returnToBasePolicy,
                              double availability,
                              Model model,
                              MineRoadsEnvironment environment,
                              double defaultSpeed,
                              boolean passbyLogicRequired,
                              double workHourCost, double costPerDistanceTraveled, double costPerActiveShift,
                              double costPerMonth, List<MineArea> mineAreas) {
        // Fields are assigned before any feature is created, so features built below, including
        // those in an overridden initializeStoppageFeatures, see them set.
        super(engine, name, type, basePosition);
        this.basePosition = basePosition;
        this.environment = environment;
        this.defaultSpeed = defaultSpeed;
        this.passbyLogicRequired = passbyLogicRequired;
        this.model = model;
        addFeature(new AssignmentFeature(this, basePosition, mineAreas));
        // The two named policies pass an explicit flag to IdlingFeature; every other policy value
        // uses the single-argument constructor instead.
        switch (returnToBasePolicy) {
            case RETURN_TO_BASE_POSITION -> addFeature(new IdlingFeature(this, true));
            case STAY_AT_CURRENT_POSITION -> addFeature(new IdlingFeature(this, false));
            default -> addFeature(new IdlingFeature(this));
        }

        // This is an overridable call made from the constructor, so an override runs before the
        // subclass's own field initializers.
        initializeStoppageFeatures(availability);
        addFeature(new CostsFeature(this, costPerDistanceTraveled, costPerActiveShift, costPerMonth, workHourCost));
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer()));
        // MobileEquipmentFeature also registers its passby listeners only under this flag, and
        // those listeners use doIfFeaturePresent, so the two sides stay consistent.
        if (passbyLogicRequired){
            addFeature(new PassbyStatsFeature(this));
            addFeature(new StoppedOvertakingStatsFeature(this));
        }
        if (model.detailedStatisticsEnabled()){
            addFeature(new GraphAgentLowLevelStatsFeature(this));
        }
    }



    /**
     * Each anonymous subclass overrides getStoppagePosition to return the basePosition field, so
     * every unscheduled period, failure, scheduled downtime and maintenance stop is placed at the
     * base. Only FailureFeature gets true as its flag. Only ScheduledDowntimeFeature receives the
     * availability value.
     */
    protected void initializeStoppageFeatures(double availability){
        addFeature(new UnscheduledPeriodFeature(this, false) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new FailureFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new ScheduledDowntimeFeature(this, availability, false) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new MaintenanceFeature(this, false) {
            @Override
            public GeometricGraphPosition<RoadNode,RoadGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });

    }

    /**
     * Every call creates a new MineGraphAgent on this equipment's engine and adds another
     * MobileEquipmentFeature.
     */
    @Override
    public void addGraphAgentFeature() {
        addFeature(new MobileEquipmentFeature(this, new MineGraphAgent(engine()), environment, basePosition, defaultSpeed, passbyLogicRequired));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getCurrentPosition() {
        return getFeature(MobileEquipmentFeature.class).getCurrentPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MineGraphAgent getGraphAgent() {
        return getFeature(MobileEquipmentFeature.class).getGraphAgent();
    }

    /**
     * @return position of base of the machine.
     */
    public GeometricGraphPosition<RoadNode, RoadGraphArc> getBasePosition() {
        // Reads the feature's copy rather than the field here; both come from the same constructor
        // argument.
        return getFeature(MobileEquipmentFeature.class).getBasePosition();
    }

    @Override
    public void removeFromGraphEnvironment() {
        getFeature(MobileEquipmentFeature.class).removeFromGraphEnvironment();
    }

    @Override
    public void returnToGraphEnvironment() {
        getFeature(MobileEquipmentFeature.class).returnToGraphEnvironment();
    }

    /**
     * If a TransporterEquipmentFeature exists, its speed calculation is asked for a speed with the
     * BunkerFeature's initial capacity as the middle argument and zeros for the other two;
     * otherwise defaultSpeed is returned.
     */
    public double getReferenceLoadedSpeed() {
        return calculateIfFeaturePresent(
                TransporterEquipmentFeature.class,
                f -> f.getSpeedCalculation().speed(0, getFeature(BunkerFeature.class).getInitialCapacity(), 0),
                defaultSpeed
        );
    }

    /**
     * @return model.
     */
    public Model getModel() {
        return model;
    }

    /**
     * Returns true for every instance of this class; subclasses may override it to refuse
     * overtaking.
     */
    public boolean mayBeOvertaken(){
        return true;
    }

    public double getEmptyWeight() {
        return emptyWeight;
    }

    public void setEmptyWeight(double emptyWeight) {
        this.emptyWeight = emptyWeight;
    }
}
