/*
 * Creates the slot objects that record a scheduled task over a time interval, by overriding two
 * hooks of the base slots factory. createGraphAgentScheduleSlot picks the equipment-side slot
 * class for a single task. createActiveMiningFrontSlots turns a list of equipment tasks into slots
 * on the mining-front side. Both methods select the slot class with instanceof checks, and each
 * slot takes interval.min() as its start and interval.max() as its end. The factory keeps no state
 * between calls.
 */
package com.quanotec.minetwin.underground.simulation.scheduling;

import com.quanotec.core.intervals.Interval;
import com.quanotec.minetwin.core.graph.TransportationSource;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.rail.TrainTask;
import com.quanotec.minetwin.core.railveyor.RailVeyorTask;
import com.quanotec.minetwin.core.scheduling.SchedulingSlotsFactory;
import com.quanotec.minetwin.core.slots.scheduling.equipment.LoadOutScheduleSlot;
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.RailVeyorScheduleSlot;
import com.quanotec.minetwin.core.tasks.EquipmentTask;
import com.quanotec.minetwin.core.tasks.LoadOutTask;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.charging.ChargingTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMinerRelocationTask;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningTask;
import com.quanotec.minetwin.underground.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.underground.simulation.haulage.loader.LoaderHaulageTask;
import com.quanotec.minetwin.underground.simulation.haulage.truck.TruckHaulageTask;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingTask;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingTask;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingTask;
import com.quanotec.minetwin.underground.simulation.shuttling.ShuttlingTask;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ChargingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ContinuousMinerRelocationScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ContinuousMiningScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.DrillingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.LoaderHaulageScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.RoofBoltingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ScalingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ShotcretingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.ShuttlingScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.equipment.TruckHaulageScheduleSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ChargingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.DrillingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.HaulageStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.RoofBoltingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ScalingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.ShotcretingStopeSlot;
import com.quanotec.minetwin.underground.simulation.slots.scheduling.stope.TrainScheduleSlot;
import com.quanotec.minetwin.underground.simulation.stope.Stope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UndergroundSchedulingSlotsFactory extends SchedulingSlotsFactory {
    @Override
    public GraphAgentScheduleSlot<?> createGraphAgentScheduleSlot(Task t, Interval interval) {
        if (t instanceof ChargingTask) {
            ChargingTask task = (ChargingTask) t;
            // For an interval [10, 25], the slot runs from 10 to 25 and holds the typed task.
            return new ChargingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof TruckHaulageTask) {
            TruckHaulageTask task = (TruckHaulageTask) t;
            return new TruckHaulageScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof LoaderHaulageTask) {
            LoaderHaulageTask task = (LoaderHaulageTask) t;
            return new LoaderHaulageScheduleSlot(interval.min(), interval.max(), task);
        }

        // LoadOutTask and LoadOutScheduleSlot come from the core packages, while most of the other
        // pairs here are underground-specific.
        if (t instanceof LoadOutTask) {
            LoadOutTask task = (LoadOutTask) t;
            return new LoadOutScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof DrillingTask) {
            DrillingTask task = (DrillingTask) t;
            return new DrillingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof RoofBoltingTask) {
            RoofBoltingTask task = (RoofBoltingTask) t;
            return new RoofBoltingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof ShotcretingTask) {
            ShotcretingTask task = (ShotcretingTask) t;
            return new ShotcretingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof ScalingTask) {
            ScalingTask task = (ScalingTask) t;
            return new ScalingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof ShuttlingTask) {
            ShuttlingTask task = (ShuttlingTask) t;
            return new ShuttlingScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof ContinuousMiningTask) {
            ContinuousMiningTask task = (ContinuousMiningTask) t;
            return new ContinuousMiningScheduleSlot(interval.min(), interval.max(), task);
        }

        if(t instanceof ContinuousMinerRelocationTask){
            ContinuousMinerRelocationTask task = (ContinuousMinerRelocationTask) t;
            return new ContinuousMinerRelocationScheduleSlot(interval.min(), interval.max(), task);
        }

        // TrainTask gets a slot class from the underground stope slot package. RailVeyorTask gets
        // its slot class from the core stats package.
        if (t instanceof TrainTask) {
            TrainTask task = (TrainTask) t;
            return new TrainScheduleSlot(interval.min(), interval.max(), task);
        }

        if (t instanceof RailVeyorTask) {
            RailVeyorTask task = (RailVeyorTask) t;
            return new RailVeyorScheduleSlot(interval.min(), interval.max(), task);
        }

        // An unrecognised task still produces a slot. A warning goes to standard output and a
        // generic GraphAgentScheduleSlot wraps the task. Because of this, every path through the
        // method returns a newly created object and never null.
        System.out.println("WARNING: Unable to create graph agent slot for task '" + t.getClass().getSimpleName() + "' (" + t + ")");
        return new GraphAgentScheduleSlot<>(interval.min(), interval.max(), t);
    }

    @Override
    public <AMFF extends ActiveMiningFrontFeature> List<? extends ActiveMiningFrontSlot> createActiveMiningFrontSlots(
            List<EquipmentTask<?>> tasks, Interval interval) {

        // Each recognised task gets its own slot, holding a single-element list. Tasks at the same
        // front are not merged here. An empty task list, or a list with no recognised tasks,
        // returns an empty list.
        List<ActiveMiningFrontSlot> result = new ArrayList<>();
        for (EquipmentTask<?> task : tasks) {
            // This is an else-if chain, so a task that matches several classes gets only the first
            // matching slot. Task kinds not listed in the chain, such as truck haulage or
            // shuttling, add nothing.
            if (task instanceof ChargingTask) {
                result.add(new ChargingStopeSlot(interval.min(), interval.max(), Collections.singletonList((ChargingTask) task)));
            } else if (task instanceof DrillingTask) {
                result.add(new DrillingStopeSlot(interval.min(), interval.max(), Collections.singletonList((DrillingTask) task)));
            } else if (task instanceof ScalingTask) {
                result.add(new ScalingStopeSlot(interval.min(), interval.max(), Collections.singletonList((ScalingTask) task)));
            } else if (task instanceof RoofBoltingTask) {
                result.add(new RoofBoltingStopeSlot(interval.min(), interval.max(), Collections.singletonList((RoofBoltingTask) task)));
            } else if (task instanceof ShotcretingTask) {
                result.add(new ShotcretingStopeSlot(interval.min(), interval.max(), Collections.singletonList((ShotcretingTask) task)));
            } else if (task instanceof LoaderHaulageTask) {
                // A loader haulage task produces a slot only when its loading location is a Stope.
                // The Stope is passed into the slot. Any other TransportationSource is silently
                // skipped.
                TransportationSource loadingLocation = ((LoaderHaulageTask) task).getLoadingLocation();
                if (loadingLocation instanceof Stope) {
                    result.add(new HaulageStopeSlot(interval.min(), interval.max(), (LoaderHaulageTask) task, (Stope) loadingLocation));
                }
            }
        }
        // The caller receives the ArrayList built here, not a wrapped or unmodifiable view.
        return result;
    }
}
