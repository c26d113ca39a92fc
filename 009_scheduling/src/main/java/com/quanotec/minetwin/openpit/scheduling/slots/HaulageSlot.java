/*
 * A time slot in which one truck hauls material along one route. It holds a rate, a total mass and
 * a material mix per unit of mass. Runs and total material are derived from the mass on request,
 * and copy duplicates the bounds while sharing the truck, route and mix.
 */
package com.quanotec.minetwin.openpit.scheduling.slots;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.network.Location;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.utils.container.Accumulator;

public class HaulageSlot extends SchedulingSlot {

    private Truck truck;
    private Route route;

    /**
     * Stored as given; none of the methods here derive it from haulageMass or the slot length, or
     * the reverse.
     */
    private double haulageRate;

    private double haulageMass;

    /**
     * Mix per unit of hauled mass; haulageMaterial passes haulageMass to its getMultiplied.
     */
    private Accumulator<Material> normalizedHaulageMaterial;

    public HaulageSlot(
            int id,
            Interval interval,
            Truck truck,
            Route route,
            double haulageRate,
            double haulageMass,
            Accumulator<Material> normalizedHaulageMaterial
    ) {
        super(id, interval);
        this.truck = truck;
        this.route = route;
        this.haulageRate = haulageRate;
        this.haulageMass = haulageMass;
        this.normalizedHaulageMaterial = normalizedHaulageMaterial;
    }

    public Truck truck() {
        return truck;
    }

    public Route route() {
        return route;
    }

    public Location source() {
        return route.source();
    }

    public Location destination() {
        return route.destination();
    }

    public double haulageRate() {
        return haulageRate;
    }

    public double haulageMass() {
        return haulageMass;
    }

    public int runsCount() {
        // Rounds up partial loads: 250 t with a 100 t truck is 2.5, giving 3 runs; 200 t gives
        // exactly 2, and 0 t gives 0.
        return (int) Math.ceil(haulageMass() / truck.type().massCapacity());
    }

    public Accumulator<Material> haulageMaterial() {
        return normalizedHaulageMaterial.getMultiplied(haulageMass());
    }

    public Accumulator<Material> normalizedHaulageMaterial() {
        return normalizedHaulageMaterial;
    }

    @Override
    public String toString() {
        return "Haul " + haulageMass() + "t from " + route.source() + " to " + route.destination()
                + " during " + super.toString() + ", " + runsCount() + " runs";
    }

    @Override
    public HaulageSlot copy() {
        // Only the interval is rebuilt; the truck, route and normalized material are the same
        // objects, so changing the mix through one slot affects its copy.
        return new HaulageSlot(id(), Interval.of(min(), max()), truck, route, haulageRate, haulageMass, normalizedHaulageMaterial);
    }

}
