/*
 * Estimates haulage throughput on one route with a discrete-event simulation in which loaders form
 * a fixed-capacity service. Each truck loops through waiting for a loader, loading, travelling
 * loaded, unloading and returning empty. The constructor runs the simulation at once, so the rate
 * queries only read totals that the event handlers accumulated. Control passes from
 * onStartedWaitingForLoading to onLoadingStarted to onLoadingFinished and back to waiting.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.engine.Engine;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.scheduling.equipment.FleetConfiguration;
import com.quanotec.minetwin.openpit.scheduling.equipment.LoaderType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.equipment.TruckType;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.service.FixedCapacityService;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

import java.util.Comparator;
import java.util.List;

public class HaulageSimulation {

    /**
     * Pairs a truck with the route; cycleTimeExcludingLoading is the time from the end of loading
     * until the truck asks for a loader again.
     */
    private static record SimTruck(String id, Truck truck, Route route) {
        double loadedTravelTime() {
            return route.loadedTravelTime(truck);
        }

        public double emptyTravelTime() {
            return route.emptyTravelTime(truck);
        }

        double cycleTimeExcludingLoading() {
            return loadedTravelTime()
                    + emptyTravelTime()
                    + truck.type().unloadingTime();
        }
    }

    private Route route;
    private FleetConfiguration fleetConfiguration;
    private double duration;
    private Engine engine;
    private double density;
    private FixedCapacityService<SimTruck> loadingService;
    private double totalHaulageVolume;
    private Accumulator<TruckType> haulageVolumeByTruckType = new Accumulator<>();
    private Accumulator<LoaderType> haulageVolumeByLoaderType = new Accumulator<>();

    public HaulageSimulation(Route route, FleetConfiguration fleetConfiguration, double duration) {
        this.route = route;
        this.fleetConfiguration = fleetConfiguration;
        this.duration = duration;
        // Density converts volume capacities to mass; with an empty source stock it falls back to
        // 1.0, so volume and mass limits compare one to one.
        this.density = route.source().initialStock().getSum() > 0 ? Material.getDensity(route.source().initialStock()) : 1.0;

        // With no trucks nothing runs and every total stays 0.
        if (fleetConfiguration.trucksCount() > 0) run();
    }


    public double totalHaulageRate() {
        return totalHaulageVolume / duration;
    }

    public double haulageRatePerTruckType(TruckType truckType) {
        return Utils.zidz(haulageVolumeByTruckType.get(truckType), duration * fleetConfiguration.trucksCount(truckType));
    }

    /**
     * Mass loaded per loader of the type per unit of time: the type's accumulated mass divided,
     * through Utils.zidz, by duration times that type's loader count.
     */
    public double loadingRatePerLoader(LoaderType loaderType) {
        return Utils.zidz(haulageVolumeByLoaderType.get(loaderType), duration * fleetConfiguration.loadersCount(loaderType));
    }

    /**
     * Share of time a loader of the type spends loading: its actual rate over its full-speed rate
     * of one effective scoop per cycle; e.g. 30 per unit time against a scoop of 30 every 0.5
     * (rate 60) gives 0.5.
     */
    public double loadingTimeFractionPerLoader(LoaderType loaderType) {
        double loaderScoopMass = Math.min(loaderType.scoopMass(), density * loaderType.scoopVolume());

        return loadingRatePerLoader(loaderType) / (loaderScoopMass / loaderType.loadingCycleDuration());
    }

    private void run() {
        List<SimTruck> trucks =
                fleetConfiguration.trucksConfiguration()
                        .stream()
                        .map(e -> new SimTruck(e.name(), e, route))
                        .sorted(Comparator
                                .comparing(HaulageSimulation.SimTruck::id)
                                .thenComparingDouble(t -> t.truck().type().massCapacity())
                        )
                        .toList();

        engine = new Engine();
        loadingService = new FixedCapacityService<>(fleetConfiguration.loadersCount());

        engine.scheduleRelative(0, () -> {
            trucks.forEach(this::onStartedWaitingForLoading);
        });
        engine.scheduleStop(duration, "Stop");
        engine.runFastest();
        engine = null;
    }

    private void onLoadingStarted(SimTruck truck) {
        // The loader type is looked up by the size of the serviced-unit list minus one, so it
        // depends on how many trucks the service holds when this loading starts.
        LoaderType loaderType = fleetConfiguration.loaderTypeByIndex(loadingService.getServicedUnits().size() - 1);
        double loaderScoopMass = Math.min(loaderType.scoopMass(), density * loaderType.scoopVolume());
        double truckMass = Math.min(truck.truck().type().massCapacity(), density * truck.truck().type().volumeCapacity());
        double scoopsCount = truckMass / loaderScoopMass;
        // A truck load is capped by mass or by density times volume, whichever is less. Scoops
        // round up unless already whole within Compare tolerance: e.g. 100 over 30 gives 3.33, so
        // 4 scoops, while 90 over 30 stays 3.
        scoopsCount = Compare.equalTo(Math.floor(scoopsCount), scoopsCount) ? Math.floor(scoopsCount) : Math.ceil(scoopsCount);

        double loadingTime = scoopsCount * loaderType.loadingCycleDuration();

        engine.scheduleRelative(loadingTime, () -> {
            onLoadingFinished(truck, loaderType, truckMass);
        });
    }

    private void onLoadingFinished(SimTruck truck, LoaderType loaderType, double truckMass) {
        loadingService.release(truck);

        // Mass is credited when the loaded trip ends, not at loading, while the next request for a
        // loader waits for the whole cycle minus loading.
        engine.scheduleRelative(truck.loadedTravelTime(), () -> {
            totalHaulageVolume += truckMass;
            haulageVolumeByTruckType.add(truck.truck().type(), truckMass);
            haulageVolumeByLoaderType.add(loaderType, truckMass);
        });

        engine.scheduleRelative(truck.cycleTimeExcludingLoading(), () -> {
            onStartedWaitingForLoading(truck);
        });
    }

    private void onStartedWaitingForLoading(SimTruck truck) {
        loadingService.placeRequest(truck, x -> {
            onLoadingStarted(truck);
        });
    }
}
