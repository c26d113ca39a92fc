/*
 * Represents one candidate haulage step that moves ore out of an ore pass with a single
 * transporter, which is either a loader or a truck. A destination is accepted only if it is the
 * loading point of a different ore pass. apply() builds a task matching the transporter's class
 * and books one slot per working interval in that transporter's sequence. It then registers the
 * task and shifts the estimated mass from the ore pass to the first destination. The cycle
 * duration, run mass and mass to haul computed here feed the scheduling logic inherited from
 * HaulageAlternative, and availability comes from the transporter pointer alone.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.ITransportationTask;
import com.quanotec.minetwin.underground.simulation.OrePassLoadingPoint;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class OrePassHaulageAlternative extends HaulageAlternative {
	protected HaulageOrePassPointer haulageOrePassPointer;
	protected EquipmentPointer<? extends Transporter> transporterPointer;

	public OrePassHaulageAlternative(
			UndergroundSchedule schedule,
			HaulageOrePassPointer haulageOrePassPointer,
			EquipmentPointer<? extends Transporter> transporterPointer) {
		super(schedule);
		this.haulageOrePassPointer = haulageOrePassPointer;
		this.transporterPointer = transporterPointer;
	}

	/**
	 * Returns true unconditionally, so this condition only has effect in subclasses that override
	 * it, such as the one that reads the schedule's loader count for the ore pass.
	 */
	public boolean hasNoScheduledLoaders() {
		return true;
	}

	@Override
	public SchedulingStepResult apply() {
		EquipmentTask haulageTask;
		Transporter transporter = transporterPointer.equipment();
		// The task type follows the transporter's runtime class. Both task types span from the
		// start of the first working interval to the end of the last one and carry the mass
		// reported by the ore pass pointer. Loaders also get the model's cross-docking policy, and
		// trucks get their model's three alternative-destination flags.
		if (transporter instanceof Loader loader) {
			haulageTask = new LoaderHaulageTask(schedule().getModel().getNextTaskId(), workingIntervalSet().min(), workingIntervalSet().max(), massToHaul(), loader, schedule().getModel().getCrossDockingPolicy(), haulageOrePassPointer.orePass(), transportationDestinations());
		} else if ((transporter = transporterPointer.equipment()) instanceof Truck truck) {
			haulageTask = new TruckHaulageTask(schedule().getModel().getNextTaskId(), workingIntervalSet().min(), workingIntervalSet().max(), massToHaul(), truck, truck.getModel().isCheckAltDestsBeforeMovingToUnloading(), truck.getModel().isCheckAltDestsBeforeJoiningQueue(), truck.getModel().isCheckAltDestsBeforeUnloadingStarted(), haulageOrePassPointer.orePass(), transportationDestinations());
		} else {
			haulageTask = null;
		}

		((ITransportationTask) haulageTask).setCapacityOverflowPolicy(CapacityOverflowPolicy.DROP_TASK);

		List<ScheduleSlot> scheduleSlots = new ArrayList<>();

		// Each interval becomes its own slot, so a working set with gaps yields several slots that
		// all point at the same task. Each slot is inserted into the transporter's sequence under
		// its begin time.
		for (Interval interval: workingIntervalSet()) {
			GraphAgentScheduleSlot<?> trucksSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(haulageTask, interval);
			schedule().equipmentSequence(transporterPointer.equipment()).insert(trucksSchedulingSlot.beginTime(), trucksSchedulingSlot);
			scheduleSlots.add(trucksSchedulingSlot);
		}

		haulageTask.setScheduled(true);
		schedule().addTask(haulageTask);

		// The same estimate is moved between exactly one source and one destination: with an
		// estimate of 200 t, the ore pass is booked at -200 and the first destination at +200,
		// even when several destinations are listed.
		schedule().addScheduledMass(transportationSources().getFirst(), -estimatedHaulageMass());
		schedule().addScheduledMass(transportationDestinations().getFirst(), estimatedHaulageMass());

		// Only a loader counts as a scheduled loader at this ore pass, so a truck-based task
		// leaves the counter untouched.
		if (transporterPointer.equipment() instanceof Loader)
			schedule().incrementScheduledLoadersCount(haulageOrePassPointer.orePass());

		return new SchedulingStepResult(scheduleSlots, List.of(haulageTask));
	}

	@Override
	public IntervalSet calculateAvailableIntervalSet() {
		return transporterPointer.availableIntervalSet();
	}

	@Override
	public List<Equipment> equipments() {
		return Collections.singletonList(transporterPointer.equipment());
	}

	@Override
	public List<Equipment> haulageEquipment() {
		return List.of(transporterPointer.equipment());
	}

	@Override
	public List<MiningFront> miningFronts() {
		// No mining front takes part; the material comes from the ore pass alone.
		return Collections.emptyList();
	}

	@Override
	public List<TransportationSource> transportationSources() {
		return List.of(haulageOrePassPointer.orePass());
	}

	@Override
	protected boolean canUseDestinationInternal(TransportationDestination destination) {
		// All conditions must hold and are checked left to right, so the casts are reached only
		// for an OrePassLoadingPoint. The point must belong to another ore pass, pass the quality
		// check, not be overflown, share at least one allowed ore type with the source ore pass,
		// and match its mine areas.
		if ((destination instanceof OrePassLoadingPoint)
				&& (((OrePassLoadingPoint) destination).getOrePass() != haulageOrePassPointer.orePass())
				&& schedule().isQualitySuitable(haulageOrePassPointer.orePass(), destination)
				&& !isDestinationOverflown(destination)
				&& haulageOrePassPointer.orePass().getAllowedOreTypes().stream().anyMatch(oreType -> (((OrePassLoadingPoint) destination).getOrePass().getAllowedOreTypes().contains(oreType)))
				&& schedule().getModel().matchMineAreas(destination, haulageOrePassPointer.orePass())
		)
			return true;

		return false;
	}

	@Override
	protected double estimatedHaulageCycleDurationInternal() {
		final Transporter equipment = transporterPointer.equipment();
		// The path runs from the ore pass outbound position to the first destination's inbound
		// position and is computed for this particular transporter.
		final RoadGraphPath path = schedule().getPath(transportationSources().getFirst().getOutboundPosition(), transportationDestinations().getFirst().getInboundPosition(), transporterPointer.equipment());
		// One cycle is loading time plus unloading time, both taken at the scheduling policy's
		// percentile, plus the round-trip travel time. For example, 120 s + 60 s + 300 s gives 480
		// s.
		return equipment.<LoadingFeature>getFeature(LoadingFeature.class).getEstimatedLoadingDuration(transportationSources().getFirst(), schedule().schedulingPolicy().getPercentile()) +
				equipment.<UnloadingFeature>getFeature(UnloadingFeature.class).getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile()) +
				schedule().getEstimatedBidirectionalTravelTime(path, equipment.getFeature(TransporterEquipmentFeature.class));
	}

	@Override
	protected double haulageRunMass() {
		// The mass per run is the sum of the transporter's estimated minimum load for the current
		// material sample.
		return ((Transporter) transporterPointer.equipment()).<LoadingFeature>getFeature(LoadingFeature.class).getEstimatedMinLoadingMaterial(materialSample()).getSum();
	}

	@Override
	protected double massToHaul() {
		// The total to move is set by the ore pass pointer, not by transporter capacity.
		return haulageOrePassPointer.massToHaul();
	}

	@Override
	public boolean calculateIsValid() {
		// An ore pass without an outbound mine node makes the alternative invalid before the
		// inherited checks are evaluated.
		if ((haulageOrePassPointer.orePass().getOutboundMineNode() != null) && super.calculateIsValid()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "#" + id() + ": Haul " + estimatedWorkVolume() + " tons from " + haulageOrePassPointer.orePass().getName() +
				" to [" + transportationDestinations().stream().map(d -> d.getName()).collect(Collectors.joining(", ")) + "]" +
				" by " + equipments().stream().map((equipment) -> equipment.getName()).collect(Collectors.joining(", ")) +
				"  over period of " + workingIntervalSet().toString();
	}
}
