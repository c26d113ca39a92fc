/*
 * Keeps a forecast of the leveling volume still left at one dump area, and of the dozers that
 * could reduce it. The constructor starts the forecast at time 0 with the area's leveling volume
 * minus the volume already placed in leveling slots for this area. Each accepted dozer adds an
 * alternative, whose performance is subtracted as a rate over its dozing interval. getFinishTime
 * reads where that forecast falls to zero or below. getAlternatives then keeps only the
 * alternatives that start before that time and cuts their end to it.
 */
package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.DumpArea;
import com.quanotec.minetwin.openpit.simulation.Model;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;
import com.quanotec.minetwin.openpit.simulation.dozing.LevelingDozingTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.OpenpitTargetBasedSchedule;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives.LevelingDozingAlternative;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.equipment.LevelingDozingScheduleSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DumpAreaLevelingPointer {

    protected DumpArea dumpArea;

    /**
     * Remaining volume as a function of time: one step at time 0, lowered by one negative rate per
     * accepted dozer.
     */
    protected PiecewiseFunction forecastedDozing = new PiecewiseFunction();

    /**
     * Kept index-aligned with dozingAlternatives, because addDozerPointer appends to both lists
     * only when it accepts a dozer.
     */
    protected List<EquipmentPointer<Dozer>> dozerPointers = new ArrayList<>();

    protected List<LevelingDozingAlternative> dozingAlternatives = new ArrayList<>();

    protected PlanBasedSchedule<?> schedule;

    public DumpAreaLevelingPointer(DumpArea dumpArea, double currentTime, OpenpitTargetBasedSchedule schedule) {
        this.dumpArea = dumpArea;
        this.schedule = schedule;

        // Example: a leveling volume of 500 with 200 already in scheduled slots starts the
        // forecast at 300.
        forecastedDozing.addStepChange(
                0,
                dumpArea.getLevelingVolumeExtension().getLevelingVolume() -
                        getSchedulingLevelingVolume(schedule)
        );
    }

    /**
     * True when the volume in scheduled leveling slots for this area equals the area's whole
     * leveling volume, which leaves nothing to forecast.
     */
    public boolean isAlredyScheduled(OpenpitTargetBasedSchedule schedule) {
        return Compare.equalTo(dumpArea.getLevelingVolumeExtension().getLevelingVolume(),
                getSchedulingLevelingVolume(schedule));
    }

    /**
     * Goes over every dozer in the model and takes only its slots after the schedule's begin time
     * that are leveling slots whose task targets this same dump area, by equals. It adds up each
     * task's scheduling leveling volume.
     */
    protected double getSchedulingLevelingVolume(OpenpitTargetBasedSchedule schedule) {
        return schedule.getModel().getDozers().stream()
                .mapToDouble(d -> schedule.equipmentSequence(d)
                                .slotsAfter(schedule.beginTime())
                                .stream()
                                .filter(s -> (s instanceof LevelingDozingScheduleSlot lvlSlot)
                                        && lvlSlot.getTask().getDumpArea().equals(this.dumpArea))
                                .map(s -> (LevelingDozingScheduleSlot) s)
                                .mapToDouble(s -> s.getTask().getSchedulingLevelingVolume()).sum())
                .sum();
    }

    public boolean addDozerPointer(EquipmentPointer<Dozer> dozerPointer) {

        // Infinite when the dozer has no proper path to the area.
        double distance = getDistanceToDumpArea(dozerPointer.equipment());

        double timeToDumpArea = Utils.zidz(distance, dozerPointer.equipment().getDefaultSpeed());

        LevelingDozingAlternative dozingAlternative = new LevelingDozingAlternative(schedule, dozerPointer, dumpArea, timeToDumpArea);

        // Accepts the dozer only if its travel time is shorter than the alternative's span.
        // Example: a travel time of 200 against a span of 150 is rejected, and nothing is
        // recorded.
        if (Compare.lessThan(timeToDumpArea, dozingAlternative.getEndTime() - dozingAlternative.getBeginTime())) {
            dozerPointers.add(dozerPointer);
            dozingAlternatives.add(dozingAlternative);
            // A negative rate over the dozing interval brings the forecast's zero crossing, and so
            // getFinishTime, earlier with each dozer added.
            forecastedDozing.addRate(dozingAlternative.getDozingInterval(), -dozingAlternative.getPerformance());

            return true;
        } else {
            return false;
        }
    }


    /**
     * Computes the travel time the same way addDozerPointer does, but registers nothing. Example:
     * a dozer first available at 1000 with a travel time of 200 gives 1200.
     */
    public double getLevelingBeginTime(EquipmentPointer<Dozer> dozerPointer) {
        double distance = getDistanceToDumpArea(dozerPointer.equipment());

        double timeToDumpArea = Utils.zidz(distance, dozerPointer.equipment().getDefaultSpeed());

        return dozerPointer.availableIntervalSet().min() + timeToDumpArea;
    }

    public List<LevelingDozingAlternative> getAlternatives() {
        // Alternatives whose dozing starts at or after the finish time are dropped, because the
        // volume is already used up by then.
        double finishTime = getFinishTime();
        List<LevelingDozingAlternative> resultAlternatives = dozingAlternatives.stream()
                .filter(a -> Compare.lessThan(a.getDozingInterval().min(), finishTime)).toList();

        // Sets the end on the objects stored in dozingAlternatives themselves, so each later call
        // overwrites it with the current finish time.
        resultAlternatives.forEach(a -> a.setEndDozingTime(finishTime));

        return resultAlternatives;
    }

    protected double getDistanceToDumpArea(Dozer dozer) {
        RoadGraphPath path = schedule.getPath(
                dozer.getCurrentPosition(),
                dumpArea.getInboundPosition(),
                dozer
        );

        // The path must both exist and be proper, and otherwise counts as infinitely far.
        return path.exists()&&path.isProper()?path.getLength():Double.POSITIVE_INFINITY;
    }

    public double getFinishTime() {
        // Asks the forecast for the first argument at which its value is at most zero, passing 0
        // for both parameters.
        return forecastedDozing.firstArgumentWithValueLessEqualThan(0, 0);
    }

    public DumpArea getDumpArea() {
        return dumpArea;
    }

    public List<EquipmentPointer<Dozer>> getDozerPointers() {
        // Read-only view, but it still reflects dozers added later.
        return Collections.unmodifiableList(dozerPointers);
    }

}
