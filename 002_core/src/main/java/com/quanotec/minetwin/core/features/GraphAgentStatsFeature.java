/*
 * Turns simulation events of a piece of equipment into time-based statistics: activity slots,
 * power consumption, climb and descent heights, velocity and distance profiles, and position
 * slots. initialize() registers callbacks on the equipment's graph-agent and mobile features and
 * then builds the detailed stores; the callbacks read those fields only when they fire. State
 * changes reported to tryAcceptSlotAfterFeatureEnteredState pick a slot type from the reporting
 * feature's type and its new state, and push that slot into the inherited slotsStatistics. When
 * detailed statistics are off, the profile stores stay unset and the getters return empty or zero
 * results.
 */
package com.quanotec.minetwin.core.features;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.core.statistics.IntervalStatistics;
import com.quanotec.features.IFeature;
import com.quanotec.graphagent.AgentGraphArc;
import com.quanotec.graphagent.AgentGraphNode;
import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.graphagent.GeometricGraphArcRecord;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.FixedEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryRechargingFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.MobileEquipmentFeature;
import com.quanotec.minetwin.core.equipment.PassbyStatsFeature;
import com.quanotec.minetwin.core.equipment.StoppedOvertakingStatsFeature;
import com.quanotec.minetwin.core.graph.AbstractMineGraphArc;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.minetwin.core.slots.stats.FailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentAfterDecommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentBeforeCommissioningStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentFailureStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentIdlingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToIdleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToMaintenanceStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToOffSchedulePeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentMovingToUnscheduledPeriodStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentOffScheduleStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentStoppedOvertakingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWaitingForPassbyStatsSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentWayUnblockedWaitingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.MineGraphAgentPositionStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryMovingToRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingPreparationStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitForRechargingStatSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fixedbattery.FixedBatteryWaitingForRechargingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingPreparationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.FuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.MovingToFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitForFuelingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.fuel.WaitingForFuelingStationStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryDismountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMountStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryMovingToRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitForRechargingStatsSlot;
import com.quanotec.minetwin.core.slots.stats.energy.swappablebattery.SwappableBatteryWaitingForRechargingBayStatsSlot;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.utils.Compare;

import java.util.function.Function;

/**
 * Collects common statistics for all equipment features
 */
public abstract class GraphAgentStatsFeature<E extends Equipment> extends EquipmentStatsFeature<E> {

	/**
	 * Running sum of positive elevation changes over completed paths, filled only by
	 * addTraveledHeight.
	 */
	private double ascentHeight = 0.;
	/**
	 * Running sum of elevation drops over completed paths, stored as a non-negative number.
	 */
	private double descentHeight = 0.;

	/**
	 * Energy level over time, built from an initial step plus added rates and steps; null when
	 * detailed statistics are disabled.
	 */
	protected PiecewiseFunction powerConsumptionFunction;

	/**
	 * Slot that was current just before a passby or overtaking slot replaced it, so a copy can be
	 * reopened when that episode ends; passby and overtaking share it, and it is never cleared.
	 */
	private ExtendableStatsSlot lastInterruptedSlot;

	/**
	 * Velocity samples taken each time the mobile feature reports a velocity change.
	 */
	private CircularBufferStats velocityStats;
	/**
	 * Preferred-velocity samples, recorded independently of actual velocity.
	 */
	private CircularBufferStats preferredVelocityStats;
	/**
	 * Cumulative distance sampled at the same moments as velocityStats, so the two profiles share
	 * time points.
	 */
	private CircularBufferStats ditanceTraveledStats;

	/**
	 * Position slots keyed by slot class; only created when detailed statistics are enabled.
	 */
	protected IntervalStatistics<MineGraphAgentPositionStatsSlot, Class<?>> positionIntervalStatistics;

	protected GraphAgentStatsFeature(Equipment container, boolean detailedStatisticsEnabled,
			Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
			Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
		super(container, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
	}

	/**
	 * Builds the detailed stores, which the handlers registered in initialize() write into, so it
	 * must run before the first movement event.
	 */
	private void initializeStats() {
		if (detailedStatisticsEnabled) {
			powerConsumptionFunction = new PiecewiseFunction();
			// The energy profile starts with a step at time 0 equal to the power source's initial
			// energy, or 0.0 when no EnergyConsumptionFeature exists.
			powerConsumptionFunction.addStepChange(0, container().calculateIfFeaturePresent(EnergyConsumptionFeature.class,
					f -> f.getPowerSourceRecord().getInitialEnergyValue(), 0.0));
			
			// Buffer size comes from the equipment model's MAX_VELOCITY_STATS_POINTS_COUNT,
			// falling back to 60 * 60 * 3 = 10800 points without a MobileEquipmentFeature; the
			// same limit is used for all three buffers.
			velocityStats = new CircularBufferStats(calculateIfFeaturePresent(MobileEquipmentFeature.class,
					f -> f.getGraphAgent().getEquipment().getModel().MAX_VELOCITY_STATS_POINTS_COUNT, 60 * 60 * 3));
			preferredVelocityStats = new CircularBufferStats(calculateIfFeaturePresent(MobileEquipmentFeature.class,
					f -> f.getGraphAgent().getEquipment().getModel().MAX_VELOCITY_STATS_POINTS_COUNT, 60 * 60 * 3));
			ditanceTraveledStats = new CircularBufferStats(calculateIfFeaturePresent(MobileEquipmentFeature.class,
					f -> f.getGraphAgent().getEquipment().getModel().MAX_VELOCITY_STATS_POINTS_COUNT, 60 * 60 * 3));
			// Slots are grouped by their runtime class and closed with
			// MineGraphAgentPositionStatsSlot::close; the capacity falls back to 300 slots without
			// a MobileEquipmentFeature.
			positionIntervalStatistics = new IntervalStatistics<>(
				Object::getClass, MineGraphAgentPositionStatsSlot::close, calculateIfFeaturePresent(MobileEquipmentFeature.class, f -> f.getGraphAgent().getEquipment().getModel().MAX_POSITION_SLOTS_COUNT, 300));
		}
		else {
			// Only the power function is cleared here; the buffers and position statistics are
			// simply never created in this branch, which the null checks in the getters rely on.
			powerConsumptionFunction = null;
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		// Height accounting does not depend on detailedStatisticsEnabled: each arrival adds the
		// whole current path's elevation change.
		doIfFeaturePresent(GraphAgentFeature.class, f -> {
			f.addArrivedToDestinationHander(() -> addTraveledHeight(f.getGraphAgent().getGraphPath()));
		});
			if (detailedStatisticsEnabled) {
				doIfFeaturePresent(MobileEquipmentFeature.class, feature -> {
					// Distance is sampled together with velocity so each velocity change also
					// records how far the agent had travelled by then.
					feature.setVelocityChangeHandler(v -> {
						velocityStats.add(time(), v);
						ditanceTraveledStats.add(time(), feature.getDistanceTraveled());
					});
					feature.setPreferredVelocityChangeHandler(v -> {
						preferredVelocityStats.add(time(), v);
					});

					// Entering an arc, entering a node, arriving and starting to move each open a
					// fresh position slot holding the agent's state at that moment.
					feature.setAfterEnteredArcHandler(arc -> {
						this.positionIntervalStatistics.accept(new MineGraphAgentPositionStatsSlot(feature.getGraphAgent()));
					});
					
					feature.setAfterEnteredNodeHandler(node -> {
						positionIntervalStatistics.accept(new MineGraphAgentPositionStatsSlot(feature.getGraphAgent()));
					});
					
					feature.addArrivedToDestinationHander(() -> {
						positionIntervalStatistics.accept(new MineGraphAgentPositionStatsSlot(feature.getGraphAgent()));
					});
					
					feature.addAfterMovingStartedHandler(() ->{
						positionIntervalStatistics.accept(new MineGraphAgentPositionStatsSlot(feature.getGraphAgent()));
					});
				});
			}
		// Runs after the handler registration above, which is fine because the lambdas look up the
		// fields when they fire, not when they are registered.
		initializeStats();
	}

	
	/**
	 * Returns a new empty function instead of null when detailed statistics are off, so callers
	 * can use the result directly.
	 */
	public PiecewiseFunction getDistanceTraveledProfile() {
		return ditanceTraveledStats != null ? ditanceTraveledStats.getFunction() : new PiecewiseFunction();
	}

	public PiecewiseFunction getVelocityProfile() {
		return velocityStats != null ? velocityStats.getFunction() : new PiecewiseFunction();
	}

	public PiecewiseFunction getPreferredVelocityProfile() {
		return preferredVelocityStats != null ? preferredVelocityStats.getFunction() : new PiecewiseFunction();
	}

	/**
	 * Covers the span from the earliest retained velocity sample up to the current simulation
	 * time, or Interval.EMPTY when velocity is not being tracked.
	 */
	public Interval profilesInterval() {
		return velocityStats != null ? Interval.of(velocityStats.interval().min(), time()) : Interval.EMPTY;
	}

	/**
	 * Arc records whose offset span has zero length add nothing, and a null path is ignored.
	 */
	public void addTraveledHeight(AgentGraphPath<?, ?> path) {
		if (path == null)
			return;
		for (GeometricGraphArcRecord<? extends AgentGraphNode, ? extends AgentGraphArc> arcRecord : path
				.getArcRecords()) {
			if (!arcRecord.arcAbsOffsets().isZeroLength()) {
				// Assumes every arc value on the path is an AbstractMineGraphArc; any other type
				// makes this cast throw ClassCastException.
				AbstractMineGraphArc arc = (AbstractMineGraphArc) arcRecord.arc().getValue();
				// The difference always runs from the lower offset to the higher offset of the
				// covered span, e.g. Z 100 at min and 94 at max gives deltaZ = -6.
				double deltaZ = arc.getZAtOffset(arcRecord.arcAbsOffsets().max())
						- arc.getZAtOffset(arcRecord.arcAbsOffsets().min());
				// Only a change that Compare treats as clearly positive counts as ascent; zero or
				// tiny changes fall into the descent branch and add about nothing there.
				if (Compare.moreThan(deltaZ, 0)) {
					ascentHeight += deltaZ;
				} else {
					// With deltaZ = -6, descentHeight grows by 6.
					descentHeight -= deltaZ; // So that descentHeight is positive
				}
			}
		}
	}

	public void addPowerConsumptionRate(Interval interval, double rate) {
		// Zero-length intervals are skipped, as are all calls while detailed statistics are
		// disabled.
		if (powerConsumptionFunction != null && !interval.isZeroLength()) {
			powerConsumptionFunction.addRate(interval, rate);
		}
	}

	/**
	 * Applies an instantaneous energy change at the given time, such as a refill, and does nothing
	 * while detailed statistics are disabled.
	 */
	public void addPowerConsumptionStep(Double time, double volume) {
		if (powerConsumptionFunction != null) {
			powerConsumptionFunction.addStepChange(time, volume);
		}
	}

	@Override
	protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
		if (feature instanceof IdlingFeature) {
			if (state == IdlingFeature.State.MOVING_TO_IDLE) {
				slotsStatistics.accept(new GraphAgentMovingToIdleStatsSlot<>(equipment()));
			} else if (state == IdlingFeature.State.IDLING) {
				slotsStatistics.accept(new GraphAgentIdlingStatsSlot<>(equipment()));
			}
		} else if (feature instanceof FuelingFeature) {
			FuelingFeature fuelingFeature = (FuelingFeature) feature;
			// Energy replenishment slots are recorded only for MobileEquipment; other equipment
			// ignores these states.
			if (equipment() instanceof MobileEquipment) {
				MobileEquipment mobileEquipment = (MobileEquipment) equipment();
				if (state == AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION) {
					slotsStatistics.accept(new WaitingForFuelingStationStatsSlot<>(mobileEquipment, fuelingFeature.currentTask()));
				} else if (state == AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT) {
					slotsStatistics.accept(new MovingToFuelingStatsSlot<>(mobileEquipment, fuelingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.IN_QUEUE) { 
					slotsStatistics.accept(new WaitForFuelingStatsSlot<>(mobileEquipment, fuelingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.ENERGY_REPLENISHMENT_PREPARATION) {
					slotsStatistics.accept(new FuelingPreparationStatsSlot<>(mobileEquipment, fuelingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.ENERGY_REPLENISHMENT) {
					slotsStatistics.accept(new FuelingStatsSlot<>(mobileEquipment, fuelingFeature.currentTask()));
				}
			}
		} else if (feature instanceof FixedBatteryRechargingFeature) {
			FixedBatteryRechargingFeature fixedBatteryRechargingFeature = (FixedBatteryRechargingFeature) feature;
			if (equipment() instanceof MobileEquipment) {
				MobileEquipment mobileEquipment = (MobileEquipment) equipment();
				if (state == AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION) {
					slotsStatistics.accept(new FixedBatteryWaitingForRechargingStationStatsSlot<>(mobileEquipment, fixedBatteryRechargingFeature.currentTask()));
				} else if (state == AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT) {
					slotsStatistics.accept(new FixedBatteryMovingToRechargingStatSlot<>(mobileEquipment, fixedBatteryRechargingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.IN_QUEUE) {
					slotsStatistics.accept(new FixedBatteryWaitForRechargingStatSlot<>(mobileEquipment, fixedBatteryRechargingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.ENERGY_REPLENISHMENT_PREPARATION) {
					slotsStatistics.accept(new FixedBatteryRechargingPreparationStatSlot<>(mobileEquipment, fixedBatteryRechargingFeature.currentTask()));
				} else if (state == FixedEnergyReplenishmentFeature.State.ENERGY_REPLENISHMENT) {
					slotsStatistics.accept(new FixedBatteryRechargingStatSlot<>(mobileEquipment, fixedBatteryRechargingFeature.currentTask()));
				}
				
			}
		} else if (feature instanceof SwappableBatteryRechargingFeature) {
			SwappableBatteryRechargingFeature swappableBatteryRechargingFeature = (SwappableBatteryRechargingFeature) feature;
			if (equipment() instanceof MobileEquipment) {
				MobileEquipment mobileEquipment = (MobileEquipment) equipment();
				if (state == AbstractEnergyReplenishmentFeature.State.WAITING_FOR_ENERGY_REPLENISHMENT_STATION) {
					slotsStatistics.accept(new SwappableBatteryWaitingForRechargingBayStatsSlot<>(mobileEquipment, swappableBatteryRechargingFeature.currentTask()));
				} else if (state == AbstractEnergyReplenishmentFeature.State.MOVING_TO_ENERGY_REPLENISHMENT) {
					slotsStatistics.accept(new SwappableBatteryMovingToRechargingStatsSlot<>(mobileEquipment, swappableBatteryRechargingFeature.currentTask()));
				} else if (state == SwappableBatteryRechargingFeature.State.WAIT_FOR_RECHARGED_BATTERY) {
					slotsStatistics.accept(new SwappableBatteryWaitForRechargingStatsSlot<>(mobileEquipment, swappableBatteryRechargingFeature.currentTask()));
				} else if (state == SwappableBatteryRechargingFeature.State.ON_MOUNT_BATTERY) {
					slotsStatistics.accept(new SwappableBatteryMountStatsSlot<>(mobileEquipment, swappableBatteryRechargingFeature.currentTask()));
				} else if (state == SwappableBatteryRechargingFeature.State.ON_DISMOUNT_BATTERY) {
					slotsStatistics.accept(new SwappableBatteryDismountStatsSlot<>(mobileEquipment, swappableBatteryRechargingFeature.currentTask()));
				}
				
			}
		} else if (feature instanceof ScheduledDowntimeFeature) {
			ScheduledDowntimeFeature offScheduleFeature = (ScheduledDowntimeFeature) feature;
			if (state == StoppageFeature.State.MOVING_TO_STOPPAGE) {
				slotsStatistics.accept(new GraphAgentMovingToOffSchedulePeriodStatsSlot<>(equipment(), offScheduleFeature.getCurrentStoppageEvent().getStoppage()));
			} else if (state == StoppageFeature.State.STOPPAGE) {
				slotsStatistics.accept(new GraphAgentOffScheduleStatsSlot<>(equipment(), offScheduleFeature.getCurrentStoppageEvent().getStoppage()));
			}
		} else if (feature instanceof UnscheduledPeriodFeature) {
			UnscheduledPeriodFeature unscheduledPeriodFeature = (UnscheduledPeriodFeature) feature;
			if (state == StoppageFeature.State.MOVING_TO_STOPPAGE) {
				slotsStatistics.accept(new GraphAgentMovingToUnscheduledPeriodStatsSlot<>(equipment(), unscheduledPeriodFeature.getCurrentStoppageEvent()));
			} else if (state == StoppageFeature.State.STOPPAGE) {
				// A STOPPAGE of the unscheduled period counts as before-commissioning only for
				// that exact stoppage type; every other type is recorded as after-decommissioning.
				if (unscheduledPeriodFeature.getCurrentStoppageEvent().getStoppage().getType() == Stoppage.Type.BEFORE_COMMISSIONING) {
					slotsStatistics.accept(new GraphAgentBeforeCommissioningStatsSlot<>(equipment(), unscheduledPeriodFeature.getCurrentStoppageEvent()));
				} else {
					slotsStatistics.accept(new GraphAgentAfterDecommissioningStatsSlot<>(equipment(), unscheduledPeriodFeature.getCurrentStoppageEvent()));
				}
			}
		} else if (feature instanceof FailureFeature failureFeature && state == StoppageFeature.State.STOPPAGE) {
			slotsStatistics.accept(new GraphAgentFailureStatsSlot<>(equipment(), failureFeature.getCurrentStoppageEvent().getStoppage()));
		} else if (feature instanceof MaintenanceFeature) {
			MaintenanceFeature maintenanceFeature = (MaintenanceFeature) feature;
			if (state == StoppageFeature.State.MOVING_TO_STOPPAGE) {
				slotsStatistics.accept(new GraphAgentMovingToMaintenanceStatsSlot<>(equipment(), maintenanceFeature.getCurrentStoppageEvent().getStoppage()));
			} else if (state == StoppageFeature.State.STOPPAGE) {
				slotsStatistics.accept(new GraphAgentMaintenanceStatsSlot<>(equipment(), maintenanceFeature.getCurrentStoppageEvent().getStoppage()));
			}
		}
		else if(feature instanceof PassbyStatsFeature) {
			if (state == PassbyStatsFeature.State.PASSBY) {
				// Remembers the slot being interrupted so it can be resumed when the passby ends.
				lastInterruptedSlot = slotsStatistics.currentInterval();
				slotsStatistics.accept(new GraphAgentWaitingForPassbyStatsSlot<>(equipment()));
			} else if (state == PassbyStatsFeature.State.NONE && lastInterruptedSlot != null && !(slotsStatistics.intervals().getLast() instanceof FailureStatsSlot)) {
				// A copy is accepted instead of the remembered object itself, so the resumed
				// period becomes a new interval of the same kind.
				slotsStatistics.accept((ExtendableStatsSlot)lastInterruptedSlot.copy());
			}
		}
		else if(feature instanceof StoppedOvertakingStatsFeature) {
			if(state == StoppedOvertakingStatsFeature.State.OVERTAKING) {
				lastInterruptedSlot = slotsStatistics.currentInterval();
				slotsStatistics.accept(new GraphAgentStoppedOvertakingStatsSlot<>(equipment()));
			}
			else if(state == StoppedOvertakingStatsFeature.State.WAITING) {
				// The waiting slot records which equipment blocks the way ahead, as reported by
				// the StoppedOvertakingStatsFeature at this moment.
				lastInterruptedSlot = slotsStatistics.currentInterval();
				slotsStatistics.accept(new GraphAgentWayUnblockedWaitingStatsSlot<>(equipment(), equipment().getFeature(StoppedOvertakingStatsFeature.class).getAheadBlockingEquipment()));
			}
			else if (state == StoppedOvertakingStatsFeature.State.NONE && lastInterruptedSlot != null && !(slotsStatistics.intervals().getLast() instanceof FailureStatsSlot)) {
				slotsStatistics.accept((ExtendableStatsSlot)lastInterruptedSlot.copy());
			}
		}
	}

	/**
	 * Returns 0 while detailed statistics are disabled, and otherwise reads the piecewise energy
	 * profile at the given time.
	 */
	public double getPowerVolumeAtTime(double time) {
		return powerConsumptionFunction != null ? powerConsumptionFunction.valueAt(time) : 0;
	}

	public double getAscentHeight() {
		return ascentHeight;
	}

	public double getDescentHeight() {
		return descentHeight;
	}

	/**
	 * Unlike the profile getters, this returns null when detailed statistics are disabled.
	 */
	public PiecewiseFunction getPowerConsumptionFunction() {
		return powerConsumptionFunction;
	}
}
