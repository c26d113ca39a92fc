/*
 * Totals the energy an equipment unit uses while moving and idling, and charges it piecewise over
 * time. Velocity changes, arc entries, stoppages, step finishes, replenishments, battery swaps and
 * idling all call dumpConsumedEnergy. That method charges the time since the last calculation
 * using the velocity and arc that held before the event. Each charge goes to the stats track, to
 * fuel or power costs, and to shortage counters, and is then subtracted from the source record. A
 * replenishment task is dispatched once remaining energy reaches the minimum. Energy given back by
 * replenishment comes in through addReplenishedEnergy.
 */
package com.quanotec.minetwin.core.energy;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.graph.Graph;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.battery.fixed.FixedBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryEnergySourceRecord;
import com.quanotec.minetwin.core.energy.replenishment.battery.swappable.SwappableBatteryRechargingFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelEnergySourceRecord;
import com.quanotec.minetwin.core.equipment.AbstractEquipmentFeature;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.CostsFeature;
import com.quanotec.minetwin.core.features.EquipmentControlFeature;
import com.quanotec.minetwin.core.features.GraphAgentFeature;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.features.IdlingFeature;
import com.quanotec.minetwin.core.features.StoppageFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.core.tasks.energy.EnergyReplenishmentTask;
import com.quanotec.utils.Compare;

import java.util.Collections;
import java.util.function.Supplier;

public class EnergyConsumptionFeature<E extends Equipment> extends AbstractEquipmentFeature {
	/**
	 * Holds remaining energy, consumption curves and limits; every charge and replenishment
	 * changes it.
	 */
	protected EnergySourceRecord<?> powerSourceRecord;

	/**
	 * Energy LITERS or KWH, incurred from the beginning of the simulation.
	 */
	protected double consumedEnergy;
	protected double energyPrice = 0;
	protected double powerPrice = 0;
	/**
	 * Read at each moving charge to choose the loaded or the empty consumption curve.
	 */
	protected Supplier<Boolean> loaded;
	protected Graph.Arc currentArc = null;
	/**
	 * NaN means no interval is open, so the next dump charges nothing and only restarts the clock.
	 */
	protected double lastPowerCalculationTime = Double.NaN;
	/**
	 * The velocity in force since lastPowerCalculationTime. A positive value charges the moving
	 * rate for the current arc, and zero charges the idling rate.
	 */
	protected double oldVelocity = 0;
	protected Model model;
	/**
	 * Suppresses only idling charges; moving charges still apply while oldVelocity is positive.
	 */
	protected boolean suspendPowerCalculation = false;
	/**
	 * Non-null while a replenishment task is pending, which stops another from being created; it
	 * is set back to null when the task completes.
	 */
	protected EnergyReplenishmentTask<?, ?> currentEnergyReplenishmentTask;
	protected int energyShortageEvents;
	protected double energyShortageAmount;
	protected double emissionFactor;


	public EnergyConsumptionFeature(Model model, E container, EnergySourceRecord<?> powerSourceRecord,
									double fuelPrice, double powerPrice, Supplier<Boolean> loaded, double emissionFactor) {
		super(container);
		this.consumedEnergy = 0.0;
		this.model = model;
		this.energyPrice = fuelPrice;
		this.powerPrice = powerPrice;
		this.loaded = loaded;
		this.powerSourceRecord = powerSourceRecord;
		this.emissionFactor = emissionFactor;
	}

	/**
	 * GraphAgentFeature must be present, while the other features are optional. Handlers that
	 * start a stoppage, replenishment, battery dismount or idling suspend idling charges. Handlers
	 * for the matching finishes resume them. A step finish charges without touching the flag.
	 */
	@Override
	public void initialize() {
		// Dump consumed energy at each leg of the route.
		getFeature(GraphAgentFeature.class).addVelocityChangeHandler(newVelocity -> onVelocityChanged((Double) newVelocity));
		// The leg just finished is charged against the previous arc before currentArc is switched
		// to the new one.
		getFeature(GraphAgentFeature.class).addAfterEnteredArcHandler(arc -> afterEnteredArcHandler((Graph.Arc) arc));
		getFeatures(StoppageFeature.class).stream()
				.forEach(f -> {
					f.addStoppageStartedHandler(() -> {
						dumpConsumedEnergy(oldVelocity, true);
					});
				});

		doIfFeaturePresent(EquipmentControlFeature.class, f -> {
			f.addFinishStepHandler((t) -> {
				dumpConsumedEnergy(oldVelocity);
			});
		});

		doIfFeaturePresent(AbstractEnergyReplenishmentFeature.class, f -> {
			f.addOnEnergyReplenishmentStartedHandler(() -> {
				dumpConsumedEnergy(oldVelocity, true);
			});
			f.addOnEnergyReplenishmentFinishedHandler(() -> {
				dumpConsumedEnergy(oldVelocity, false);
			});
		});

		doIfFeaturePresent(SwappableBatteryRechargingFeature.class, f -> {
			f.addOnDismountBatteryStartedHandlers(() -> {
				dumpConsumedEnergy(oldVelocity, true);
			});
			f.addOnMountBatteryFinishedHandlers(() -> {
				dumpConsumedEnergy(oldVelocity, false);
			});
		});

		doIfFeaturePresent(IdlingFeature.class, f -> {
			f.addIdlingStartedHandler(() -> {
				dumpConsumedEnergy(oldVelocity, true);
			});
			f.addIdlingEndedHandler(() -> {
				dumpConsumedEnergy(oldVelocity, false);
			});
		});

	}

	/**
	 * Example: oldVelocity 5, last calculation at 10 and time 12 charge
	 * calculateMovingConsumedEnergyQuantity(currentArc, 2) over [10, 12]. When the last
	 * calculation equals the current time, nothing is charged.
	 */
	protected void dumpConsumedEnergy(double newVelocity) {
		if (!Double.isNaN(lastPowerCalculationTime) && lastPowerCalculationTime < time()) {
			if (oldVelocity > 0) {
				addConsumedEnergy(calculateMovingConsumedEnergyQuantity(currentArc, time() - lastPowerCalculationTime), new Interval(lastPowerCalculationTime, time()));
			} else if (!suspendPowerCalculation) {
				addConsumedEnergy(calculateIdlingConsumedEnergyQuantity(time() - lastPowerCalculationTime), new Interval(lastPowerCalculationTime, time()));
			}
		}
		oldVelocity = newVelocity;
		lastPowerCalculationTime = time();
	}

	/**
	 * The flag changes after the dump, so the interval ending now is charged under the old
	 * setting.
	 */
	protected void dumpConsumedEnergy(double newVelocity, boolean newSuspendPowerCalculationState) {
		dumpConsumedEnergy(newVelocity);
		suspendPowerCalculation = newSuspendPowerCalculationState;
	}

	/**
	 * The track receives energy divided by interval length, negated, as a consumption rate.
	 */
	protected void addConsumedEnergy(double consumedEnergy, Interval interval) {
		container().doIfFeaturePresent(GraphAgentStatsFeature.class, f -> {
			//adding power (negative) to the track
			f.addPowerConsumptionRate(interval, -consumedEnergy / interval.length());
		});

		this.consumedEnergy += consumedEnergy;

		// Fuel records add fuel cost and both battery record types add power cost; any other
		// record type adds no cost.
		if (getPowerSourceRecord() instanceof FuelEnergySourceRecord) {
			doIfFeaturePresent(CostsFeature.class, f -> {
				f.addFuelCost(consumedEnergy, consumedEnergy * energyPrice);
			});
		} else if ((getPowerSourceRecord() instanceof FixedBatteryEnergySourceRecord) || (getPowerSourceRecord() instanceof SwappableBatteryEnergySourceRecord)) {
			doIfFeaturePresent(CostsFeature.class, f -> {
				f.addPowerCost(consumedEnergy, consumedEnergy * powerPrice);
			});
		}

		//statistics
		double remainingPower = powerSourceRecord.getRemainingEnergy();
		//energy shortage event occurred
		if (Compare.moreEqualThan(remainingPower, 0.0) && consumedEnergy > remainingPower)
			energyShortageEvents++;

		// Shortage is measured against remaining energy before this charge is subtracted. With 3
		// left and 5 consumed, the event count rises by one and the amount by 2. With 0 left, the
		// whole 5 counts. Once remaining is negative, charges add to the amount but not to the
		// event count.
		if (Compare.lessEqualThan(remainingPower, 0.0))
			energyShortageAmount += consumedEnergy;
		else if (remainingPower < consumedEnergy)
			energyShortageAmount += consumedEnergy - remainingPower;

		// Subtracted only after the shortage figures, which need the value before the charge.
		powerSourceRecord.changeEnergyValue(-consumedEnergy);

		//if the power value falls below the lower limit and the replenishment has not been initialized yet
		if (Compare.lessEqualThan(powerSourceRecord.getRemainingEnergy(), powerSourceRecord.getEnergyMinValue())) {
			// createTask may return null. In that case nothing is dispatched, and the next charge
			// at or below the minimum tries again.
			doIfFeaturePresent(AbstractEnergyReplenishmentFeature.class, (f) -> {
				if (!isEnergyReplenishmentScheduled()){
					currentEnergyReplenishmentTask = f.createTask(powerSourceRecord.getRequiredEnergy());
					if(currentEnergyReplenishmentTask != null){
						model.getDispatch().addTasks(Collections.singletonList(currentEnergyReplenishmentTask));
						currentEnergyReplenishmentTask.addStateChangedHandler((t,s) -> {
							if (t.currentState() == Task.State.COMPLETED){
								currentEnergyReplenishmentTask = null;
							}
						});
					}
				}
			});
		}

	}

	/**
	 * A zero-length interval is posted as a single step at its end, and any other interval as a
	 * rate. The record gains at most the required energy. With max 100, remaining 70 and energy
	 * 50, it gains 30, while the track still shows 50.
	 */
	public void addReplenishedEnergy(double energy, Interval interval) {
		if (interval.isZeroLength()) {
			container().doIfFeaturePresent(GraphAgentStatsFeature.class, f -> {
				//adding power (positive) to the track
				f.addPowerConsumptionStep(interval.max(), energy);
			});
		} else {
			container().doIfFeaturePresent(GraphAgentStatsFeature.class, f -> {
				//adding power (positive) to the track
				f.addPowerConsumptionRate(interval, energy / interval.length());
			});
		}
		powerSourceRecord.changeEnergyValue(Math.min(powerSourceRecord.getRequiredEnergy(), energy));
	}

	public boolean isEnergyReplenishmentScheduled() {
		if (currentEnergyReplenishmentTask != null) return true;
		else return false;
	}

	protected void afterEnteredArcHandler(Graph.Arc arc) {
		dumpConsumedEnergy(oldVelocity);
		currentArc = arc;
	}

	/**
	 * After the dump, stopping while idling sets the clock to NaN, so no idling energy accrues
	 * until a later event restarts it. Any other change restarts the clock now. IdlingFeature must
	 * be present whenever velocity drops to zero.
	 */
	public void onVelocityChanged(double newVelocity) {
		dumpConsumedEnergy(newVelocity);
		if (newVelocity == 0) {
			if (getFeature(IdlingFeature.class).isIdling()) {
				suspendPowerCalculation = true;
				lastPowerCalculationTime = Double.NaN;
			} else
				lastPowerCalculationTime = time();
		} else {
			suspendPowerCalculation = false;
			lastPowerCalculationTime = time();
		}

	}

	public boolean isLoaded() {
		return loaded.get();
	}

	/**
	 * Duration scaled by hour() and multiplied by the source's constant idling rate.
	 */
	protected double calculateIdlingConsumedEnergyQuantity(double duration) {
		return duration * hour() * powerSourceRecord.getIdlingEnergyConsumptionRate();
	}

	public void beforeTransportationFeatureStateExited(Object o) {
		// does nothing
	}

	/**
	 * The arc's value must be a RoadGraphArc. Its scaled grade is the argument to the piecewise
	 * consumption curve.
	 */
	protected double calculateMovingConsumedEnergyQuantity(Graph.Arc arc, double duration) {
		RoadGraphArc roadGraphArc = (RoadGraphArc) arc.getValue();
		double gradient = roadGraphArc.getScaledGrade();
		return duration * hour() * (isLoaded() ? getLoadedEnergyConsumption(gradient) : getEmptyEnergyConsumption(gradient));
	}

	public double getLoadedEnergyConsumption(double gradient) {
		return getValue(powerSourceRecord.getLoadedPowerConsumptionRate(), gradient);
	}

	protected double getValue(PiecewiseFunction function, double argument) {
		return function.valueAt(argument);
	}

	public double getEmptyEnergyConsumption(double gradient) {
		return getValue(powerSourceRecord.getEmptyPowerConsumptionRate(), gradient);
	}

	public double getConsumedEnergy() {
		return consumedEnergy;
	}

	public EnergySourceRecord<?> getPowerSourceRecord() {
		return powerSourceRecord;
	}

	public double getEnergyShortageAmount() {
		return energyShortageAmount;
	}

	public int getEnergyShortageEvents() {
		return energyShortageEvents;
	}

	/**
	 * Total emission is consumed energy, in the source's units, times the emission factor.
	 */
	public double getTotalEmission() {
		return getConsumedEnergy() * emissionFactor;
	}

}
