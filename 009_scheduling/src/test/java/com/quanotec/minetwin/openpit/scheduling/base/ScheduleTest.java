package com.quanotec.minetwin.openpit.scheduling.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.OreType;
import com.quanotec.minetwin.openpit.scheduling.equipment.FleetConfiguration;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.equipment.LoaderType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.equipment.TruckType;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.utils.container.Accumulator;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A shift of 12 h: a pit holding 300 t, a loader of 100 t scoops (0.01 h a cycle) and two trucks
 * of 100 t on a route to a dump (0.1 h each way, 0.05 h dumping). One truck alone could haul
 * about 46 loads in the shift, so the pit's stock is what limits the schedule: the two trucks
 * haul at their full rate until the pit is empty, 150 t each within the first half hour, and the
 * rest of the shift is left free.
 */
class ScheduleTest {

	@Test
	void haulageIsLimitedByTheStockAtTheSource() {
		Material ore = new Material(0, Material.Type.SUBSTANCE, "Ore", 2, new OreType("Ore", MiningType.PRODUCTION));
		Location pit = new Location("Pit", Set.of(), Accumulator.of(ore, 300), false, 1);
		Location dump = new Location("Dump", Set.of(), new Accumulator<>(), true, Integer.MAX_VALUE);
		Loader loader = new Loader("Loader", Set.of(), new LoaderType("Shovel", 100, 50, 0.01));
		TruckType hauler = new TruckType("Hauler", 100, 100, 0.05);
		Truck first = new Truck("Truck 1", Set.of(), hauler);
		Truck second = new Truck("Truck 2", Set.of(), hauler);

		Schedule schedule = new Schedule(0);
		schedule.setInterval(Interval.of(0, 12));
		schedule.setTargetMass(MiningType.PRODUCTION, 300);
		schedule.setTargetGrade(1);
		List.of(pit, dump).forEach(schedule::addLocation);
		schedule.addLoader(loader);
		schedule.addLoaderAssignment(loader, pit);
		schedule.addTruck(first);
		schedule.addTruck(second);
		schedule.addRoute(new Route(pit, dump, t -> 0.1, t -> 0.1));
		SchedulingSession session = new SchedulingSession(schedule, SchedulingStrategy.defaultStrategies());
		session.run();
		Schedule best = session.getBestSchedule().orElseThrow();

		assertEquals(300, best.getTotalScheduledMass(), 1e-6);
		for (Truck truck : List.of(first, second)) {
			assertEquals(1, best.haulageTasks(truck).size());
			assertEquals(150, best.haulageTasks(truck).getFirst().haulageMass(), 1e-6);
			assertTrue(best.haulageTasks(truck).getFirst().haulageSlots().getLast().max() < 0.5);
		}
		assertEquals(300, best.getMassByLoaderScheduled(loader), 1e-6);
	}

	/**
	 * A shovel and two smaller loaders of one type load three trucks at once on a route: each
	 * loader's type is credited with the loads it makes.
	 */
	@Test
	void eachLoaderTypeOfAMixedFleetLoadsTrucks() {
		Material ore = new Material(0, Material.Type.SUBSTANCE, "Ore", 2, new OreType("Ore", MiningType.PRODUCTION));
		Location pit = new Location("Pit", Set.of(), Accumulator.of(ore, 3000), false, 3);
		Location dump = new Location("Dump", Set.of(), new Accumulator<>(), true, Integer.MAX_VALUE);
		LoaderType shovel = new LoaderType("Shovel", 100, 50, 0.01);
		LoaderType small = new LoaderType("Small", 50, 25, 0.01);
		List<Loader> loaders = List.of(new Loader("Loader 1", Set.of(), shovel),
				new Loader("Loader 2", Set.of(), small), new Loader("Loader 3", Set.of(), small));
		TruckType hauler = new TruckType("Hauler", 100, 100, 0.05);
		List<Truck> trucks = List.of(new Truck("Truck 1", Set.of(), hauler), new Truck("Truck 2", Set.of(), hauler),
				new Truck("Truck 3", Set.of(), hauler));

		HaulageSimulation simulation = new HaulageSimulation(new Route(pit, dump, t -> 0.1, t -> 0.1),
				FleetConfiguration.of(loaders, trucks), 1);

		assertTrue(simulation.loadingRatePerLoader(shovel) > 0);
		assertTrue(simulation.loadingRatePerLoader(small) > 0);
	}
}
