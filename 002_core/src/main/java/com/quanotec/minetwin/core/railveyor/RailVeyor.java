/*
 * Builds a rail-veyor: a chain of equal cars that moves on the rail graph as one long agent and
 * carries material in one bunker. The constructor attaches the feature set. Failures, maintenance,
 * downtime and unscheduled periods all stop the vehicle at its base position, and the
 * track-waiting feature is wired to pause and resume the transportation feature. Length, total
 * capacity and unloading rate are all derived from car length, car capacity, car count and
 * unloading speed. The bunker is built from these values last. Graph movement goes through a
 * RailVeyorFeature that addGraphAgentFeature creates, and the environment and long-agent methods
 * here delegate to it.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.equipment.EquipmentType;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.equipment.RailCarsEquipment;
import com.quanotec.minetwin.core.equipment.RailTrackWaitingFeature;
import com.quanotec.minetwin.core.features.AssignmentFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.FailureFeature;
import com.quanotec.minetwin.core.features.GraphAgentLowLevelStatsFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.MaintenanceFeature;
import com.quanotec.minetwin.core.features.ScheduledDowntimeFeature;
import com.quanotec.minetwin.core.features.ShiftsFeature;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RailVeyor extends GraphAgentEquipment<RailNode, RailGraphArc> implements RailCarsEquipment {
    /**
     * Created at the end of the constructor, because its capacity and unloading rate are derived
     * from fields assigned just before.
     */
    private Bunker<Material> bunker;

    private double carCapacity;
    private double speed;
    private double loadingSpeed;
    private double unloadingSpeed;
    private double loadingRate;
    private int carsCount;
    private double carLength;
    private Model model;

    /**
     * Start position on the rail graph, and also the place where every stoppage feature parks the
     * vehicle.
     */
    private GeometricGraphPosition<RailNode, RailGraphArc> basePosition;

    /**
     * Holds a copy of the constructor's list, so later changes to the caller's list do not affect
     * this vehicle.
     */
    private List<RailVeyorRoute> availableRoutes = new ArrayList<>();

    public RailVeyor(
            Model model, String name,
            double carCapacity,
            double speed, double loadingSpeed, double unloadingSpeed,
            double loadingRate,
            double carLength, int carsCount,
            GeometricGraphPosition<RailNode, RailGraphArc> basePosition,
            List<RailVeyorRoute> availableRoutes) {
        super(model.engine(), name, EquipmentType.RAIL_VEYOR, basePosition);
        this.model = model;
        this.availableRoutes.addAll(availableRoutes);
        addFeature(new AssignmentFeature(this, basePosition, Collections.emptyList()));
        addFeature(new IdlingFeature(this));
        addFeature(new ShiftsFeature(this, model.getShiftsEventContainer(), false));
        // This stoppage feature and the three below all override getStoppagePosition with the same
        // base position.
        addFeature(new UnscheduledPeriodFeature(this, false) {
            @Override
            public GeometricGraphPosition<RailNode, RailGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new FailureFeature(this, false) {
            @Override
            public GeometricGraphPosition<RailNode, RailGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new ScheduledDowntimeFeature(this, 1.0, false) {
            @Override
            public GeometricGraphPosition<RailNode, RailGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new MaintenanceFeature(this, false) {
            @Override
            public GeometricGraphPosition<RailNode, RailGraphArc> getStoppagePosition() {
                return basePosition;
            }
        });
        addFeature(new RailVeyorPushingFeature(this));

        // Kept in a local so the track-waiting listeners below can call it.
        RailVeyorTransportationFeature railVeyorTransportationFeature =
                addFeature(new RailVeyorTransportationFeature(this), true);
        RailTrackWaitingFeature railTrackWaitingFeature =
                addFeature(new RailTrackWaitingFeature(this));
        // When waiting for track starts, the transportation feature is told to wait; when waiting
        // ends, it resumes movement.
        railTrackWaitingFeature.addTrackWatingStartedListener(
                () -> railVeyorTransportationFeature.waitTrack());
        railTrackWaitingFeature.addTrackWatingFinishedListener(
                () -> railVeyorTransportationFeature.continueMovement());

        // Low-level graph-agent statistics are collected only when the model has detailed
        // statistics on.
        if (model.detailedStatisticsEnabled()) {
            addFeature(new GraphAgentLowLevelStatsFeature(this));
        }

        addFeature(new EquipmentControlFeature(this));
        addFeature(new RailVeyorStatsFeature(this, model.detailedStatisticsEnabled(),
                model::getUtilizationSlotType, model::getTimeUsageSlotTypeSlotType));

        this.carCapacity = carCapacity;
        this.speed = speed;
        this.loadingSpeed = loadingSpeed;
        this.unloadingSpeed = unloadingSpeed;
        this.loadingRate = loadingRate;
        this.carLength = carLength;
        this.carsCount = carsCount;
        this.model = model;
        this.basePosition = basePosition;

        // Must come after the field assignments above; getTotalCapacity and getUnloadingRate read
        // carCapacity, carsCount, carLength and unloadingSpeed.
        this.bunker = new Bunker<>(
                model.getFlowEnvironment(),
                "RailVeyor bunker",
                loadingRate,
                getTotalCapacity(),
                getUnloadingRate());
    }

    @Override
    public Bunker<Material> getBunker() {
        return bunker;
    }

    @Override
    public double getCarLength() {
        return carLength;
    }

    @Override
    public double getLength() {
        // The whole chain's length. For example 20 cars of 5 give 100.
        return carLength * carsCount;
    }

    @Override
    public double getRailCarCapacity() {
        return carCapacity;
    }

    public double getSpeed() {
        return speed;
    }

    public double getCarCapacity() {
        return carCapacity;
    }

    public double getLoadingSpeed() {
        return loadingSpeed;
    }

    public double getUnloadingSpeed() {
        return unloadingSpeed;
    }

    public double getLoadingRate() {
        return loadingRate;
    }

    public double getUnloadingRate() {
        // Total capacity divided by the time the full length takes to pass at unloadingSpeed. For
        // example 20 cars of capacity 10 and length 5 at unloadingSpeed 2 give 200 / (100 / 2) =
        // 4. With unloadingSpeed 0 the time becomes Infinity and the rate 0.
        return getTotalCapacity() / (getLength() / unloadingSpeed);
    }

    public double getTotalCapacity() {
        return carCapacity * carsCount;
    }

    @Override
    public void addGraphAgentFeature() {
        // The long agent is created here, together with the feature; the vehicle's speed becomes
        // that feature's default speed.
        addFeature(new RailVeyorFeature(
                this,
                new RailVeyorLongAgent(engine(), this),
                model.getRailVeyorsEnvironment(),
                basePosition, speed), true);
    }

    @Override
    public void removeFromGraphEnvironment() {
        // This method and the two below reach the graph through the RailVeyorFeature added by
        // addGraphAgentFeature.
        getFeature(RailVeyorFeature.class).removeFromGraphEnvironment();
    }

    @Override
    public void returnToGraphEnvironment() {
        getFeature(RailVeyorFeature.class).returnToGraphEnvironment();
    }

    @Override
    public RailVeyorLongAgent getLongAgent() {
        return getFeature(RailVeyorFeature.class).getGraphAgent();
    }

    public List<RailVeyorRoute> getAvailableRoutes() {
        // A read-only view over the internal copy; callers cannot add or remove routes.
        return Collections.unmodifiableList(availableRoutes);
    }

    @Override
    public int getCarsCount() {
        return carsCount;
    }

    @Override
    public String toString() {
        return getName();
    }

    public Model getModel() {
        return model;
    }
}
