/*
 * Builds a two-machine variant of ore pass haulage in which a loader works a load-out task at the
 * ore pass while a truck carries the haulage task. apply() books the loader's slots and task
 * first, then lets the parent create the truck's task. It links the two tasks with a dependency
 * and increments the schedule's loader count for the ore pass. That counter also decides validity:
 * the alternative is valid only while no loader is scheduled at the ore pass, and availability is
 * the overlap of both machines.
 */
package com.quanotec.minetwin.underground.simulation.newscheduling;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.MineArea;
import com.quanotec.minetwin.core.MineAreasClosureOwner;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.OrePass;
import com.quanotec.minetwin.underground.simulation.haulage.Transporter;
import com.quanotec.minetwin.underground.simulation.haulage.loader.Loader;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderLoadingFeature;
import com.quanotec.minetwin.underground.simulation.haulage.truck.Truck;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class OrePassWithoutChuteHaulageAlternative extends OrePassHaulageAlternative {
	protected EquipmentPointer<Loader> loaderPointer;

	public OrePassWithoutChuteHaulageAlternative(
			UndergroundSchedule schedule,
			HaulageOrePassPointer haulageOrePassPointer,
			EquipmentPointer<Truck> truckPointer,
			EquipmentPointer<Loader> loaderPointer) {
		super(schedule, haulageOrePassPointer, truckPointer);
		this.loaderPointer = loaderPointer;
	}

	@Override
	public boolean calculateIsValid() {
		// Because apply() increments the loader count, any later validity check for an alternative
		// on the same ore pass fails once one of these has been applied.
		if (hasNoScheduledLoaders() && super.calculateIsValid())
			return true;
		return false;
	}

	@Override
	public boolean mineAreasMatch() {
		// The result is cached in mineAreasMatch, where null means not yet computed. The loader is
		// matched against fronts and sources only, while the truck is also matched against the
		// destinations.
		if (mineAreasMatch == null) {
			mineAreasMatch = MineArea.match(
					Stream.of(
							List.of(loaderPointer.equipment()).stream().map(this::equipmentMineAreasClosure),
							miningFronts().stream().map(MiningFront::getMineAreasClosure),
							transportationSources().stream().map(MineAreasClosureOwner::getMineAreasClosure))
							.flatMap(s -> s)
							.toList())
					&&
					MineArea.match(
							Stream.of(
									List.of(transporterPointer.equipment()).stream().map(this::equipmentMineAreasClosure),
									miningFronts().stream().map(MiningFront::getMineAreasClosure),
									transportationSources().stream().map(MineAreasClosureOwner::getMineAreasClosure),
									transportationDestinations().stream().map(MineAreasClosureOwner::getMineAreasClosure))
									.flatMap(s -> s)
									.toList());
		}
		return mineAreasMatch;
	}

	@Override
	public boolean hasNoScheduledLoaders() {
		// Reads the counter that incrementScheduledLoadersCount raises in apply() and in the
		// parent's loader branch.
		if (schedule().getScheduledLoadersCount(transportationSources().getFirst()) == 0)
			return true;
		return false;
	}

	@Override
	public IntervalSet calculateAvailableIntervalSet() {
		// Both machines must be free at the same time. For example, truck [0, 8] and loader [2,
		// 10] give [2, 8].
		return super.calculateAvailableIntervalSet().intersection(loaderPointer.availableIntervalSet());
	}

	@Override
	public List<Equipment> equipments() {
		return Combinatorics.union(super.equipments(), List.of(loaderPointer.equipment()));
	}

	@Override
	public SchedulingStepResult apply() {
		// The load-out task covers the same window as the haulage task. The cast requires the
		// first source to be an OrePass.
		final LoadOutTask loadOutTask = new LoadOutTask(schedule().getModel().getNextTaskId(), workingIntervalSet().min(), workingIntervalSet().max(), Integer.MAX_VALUE, loaderPointer.equipment(), (OrePass) transportationSources().getFirst());
		List<ScheduleSlot> scheduleSlots = new ArrayList<>();

		// These slots go into the loader's sequence, one per working interval, mirroring what the
		// parent does for the truck.
		for (Interval interval: workingIntervalSet()) {
			GraphAgentScheduleSlot<?> trucksSchedulingSlot = schedule().getSchedulingSlotsFactory().createGraphAgentScheduleSlot(loadOutTask, interval);
			schedule().equipmentSequence(loaderPointer.equipment()).insert(trucksSchedulingSlot.beginTime(), trucksSchedulingSlot);
			scheduleSlots.add(trucksSchedulingSlot);
		}

		loadOutTask.setScheduled(true);
		schedule().addTask(loadOutTask);

		// The transporter here is always a Truck, so the parent's call creates a TruckHaulageTask
		// and skips its loader-count increment. That leaves the explicit increment below as the
		// only one.
		SchedulingStepResult haulageResult = super.apply();

		// The haulage task is the first entry in the parent's result and is tied to the load-out
		// task with the READY state.
		schedule().addDependency(loadOutTask, haulageResult.getTasks().getFirst(), Task.State.READY);

		schedule().incrementScheduledLoadersCount(transportationSources().getFirst());

		// The returned result holds the loader's slots and task followed by everything the truck's
		// result carries.
		return new SchedulingStepResult(scheduleSlots, new ArrayList<>(List.of(loadOutTask))).add(haulageResult);
	}

	@Override
	protected double estimatedHaulageCycleDurationInternal() {
		final Transporter transporter = transporterPointer.equipment();
		final Loader loader = loaderPointer.equipment();
		// Scoops per truck load are rounded up: a 40 t truck bunker with a 14 t loader bucket
		// gives ceil(2.86) = 3. Those scoops of loader loading time are added to the truck's
		// unloading time and round-trip travel.
		final double scoopsCount = Math.ceil(transporter.getBunker().getCapacity() / loader.getBunker().getCapacity());
		final RoadGraphPath path = schedule().getPath(transportationSources().getFirst().getOutboundPosition(), transportationDestinations().getFirst().getInboundPosition(), transporter);
		return scoopsCount * loader.<LoaderLoadingFeature>getFeature(LoaderLoadingFeature.class).getEstimatedLoadingDuration(transportationSources().getFirst(), schedule().schedulingPolicy().getPercentile()) +
				transporter.<UnloadingFeature>getFeature(UnloadingFeature.class).getEstimatedUnloadingDuration(schedule().schedulingPolicy().getPercentile()) +
				schedule().getEstimatedBidirectionalTravelTime(path, transporter.getFeature(TransporterEquipmentFeature.class));
	}
}
