/*
 * Models a rail train as graph-agent equipment whose behaviour is assembled from features in the
 * constructor. Those features cover assignment, idling, shifts, stoppages, loading, rail
 * transportation, unloading and equipment control, plus low-level statistics when the model
 * enables them. The movement feature, TrainFeature, is added separately by addGraphAgentFeature,
 * and the environment and long-agent methods below delegate to it. Car count and per-car capacity
 * fix both the bunker size and the train length.
 */
package com.quanotec.minetwin.core.rail;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.TrainLongAgent;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelStatsFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadNode;

import java.util.Collections;

public class MineTrain extends GraphAgentEquipment<RailNode, RailGraphArc> implements RailCarsEquipment {
    protected Bunker<Material> bunker;
    protected double speed;
    protected double carLength;
    protected int carsCount;
    protected double railCarCapacity;
    /**
     * Kept because addGraphAgentFeature needs the model's trains environment after construction.
     */
    protected Model model;
    /**
     * Used twice: by the assignment feature built in the constructor and by the TrainFeature built
     * in addGraphAgentFeature.
     */
    protected GeometricGraphPosition<RailNode, RailGraphArc> basePosition;

    public MineTrain(Model model, String name, double railCarCapacity, double speed,
                     int loadingBatchSize, double batchLoadingDuration, double batchLoadingSetupTime,
                     int unloadingBatchSize, double batchUnloadingDuration, double batchUnloadingSetupTime, double carLength,
                     int carsCount, GeometricGraphPosition<RailNode, RailGraphArc> basePosition) {
        super(model.engine(), name, EquipmentType.TRAIN, basePosition);
        this.speed = speed;
        // The third argument is the whole-train capacity, per-car capacity times car count; for
        // example 20 cars of 50 give 1000.
        this.bunker = new Bunker<>(model.getFlowEnvironment(), "Train bunker",
                100, railCarCapacity * carsCount, 100);

        this.railCarCapacity = railCarCapacity;
        this.carLength = carLength;
        this.carsCount = carsCount;
        this.model = model;
        this.basePosition = basePosition;

        addFeature(new AssignmentFeature(this, basePosition, Collections.emptyList()));
        addFeature(new MineTrainIdlingFeature(this));
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer()));
        // Each of the four stoppage features below is an anonymous subclass that reports no
        // stoppage position.
        addFeature(new UnscheduledPeriodFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new FailureFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new ScheduledDowntimeFeature(this, 1.0, true) {
            @Override
            public GeometricGraphPosition<RailNode, RailGraphArc> getStoppagePosition() {
                return null;
            }
        });
        addFeature(new MaintenanceFeature(this, true) {
            @Override
            public GeometricGraphPosition<RoadNode, RoadGraphArc> getStoppagePosition() {
                return null;
            }
        });
        // Low-level statistics are only collected when the model has detailed statistics enabled.
        if (model.detailedStatisticsEnabled()) {
            addFeature(new GraphAgentLowLevelStatsFeature(this));
        }
        // RailTransportationFeature looks up the loading and unloading features registered here by
        // class, so both must be present on every train.
        addFeature(new TrainLoadingFeature(this, loadingBatchSize, batchLoadingDuration, batchLoadingSetupTime), true);
        addFeature(new RailTransportationFeature(this), true);
        addFeature(new TrainUnloadingFeature(this, unloadingBatchSize, batchUnloadingDuration, batchUnloadingSetupTime), true);
        addFeature(new EquipmentControlFeature(this));
    }

    @Override
    public void addGraphAgentFeature() {
        // The TrainFeature wraps this train in a TrainLongAgent and places it in the model's
        // trains environment at the base position; speed is consumed here and nowhere else in this
        // class.
        addFeature(new TrainFeature(this, new TrainLongAgent(engine(), this), model.getTrainsEnvironment(), basePosition, speed), true);
    }
    
    @Override
    public void removeFromGraphEnvironment() {
        // This method and the two below reach TrainFeature by class lookup, so
        // addGraphAgentFeature must have run first.
        getFeature(TrainFeature.class).removeFromGraphEnvironment();
    }

    @Override
    public void returnToGraphEnvironment() {
        getFeature(TrainFeature.class).returnToGraphEnvironment();
    }

    @Override
    public LongAgent<RailNode, RailGraphArc> getLongAgent() {
        return getFeature(TrainFeature.class).getGraphAgent();
    }

    @Override
    public int getCarsCount() {
        return carsCount;
    }

    @Override
    public double getRailCarCapacity() {
        return railCarCapacity;
    }

    @Override
    public double getCarLength() {
        return carLength;
    }

    @Override
    public double getLength() {
        // Total length is car length times car count; for example 10 cars of 15 give 150.
        return carLength * carsCount;
    }

    @Override
    public Bunker<Material> getBunker() {
        return bunker;
    }

    public double getSpeed() {
        return speed;
    }

    public Model getModel() {
        return model;
    }
}
