package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.EquipmentPointer;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.DrillingBlockPointer;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

/**
 * Конкретная реализация альтернативы назначения задания на бурение бурстанку.
 * Задание берется из указателя {@link EquipmentPointer}.
 */
public class InitialDrillingAlternative extends EquipmentAlternative {

    protected EquipmentPointer<DrillingMachine> equipmentPointer;
    /**
     * This stays null until setDrillingBlockPointer is called. apply checks for null, but
     * drillingBlockFeature and estimatedSetupTime use it directly.
     */
    protected DrillingBlockPointer drillingBlockPointer;

    public InitialDrillingAlternative(EquipmentPointer<DrillingMachine> equipmentPointer) {
        super(equipmentPointer.schedule());
        this.equipmentPointer = equipmentPointer;
    }

    /**
     * Возвращает текущую задачу.
     *
     * @return Текущая задача.
     */
    public DrillingTask currentTask() {
        // The pointer's current task must be a DrillingTask, otherwise the cast throws
        // ClassCastException.
        return (DrillingTask) equipmentPointer.currentTask();
    }

    /**
     * Множество доступности бурстанка.
     *
     * @return Множество доступности.
     */
    public IntervalSet availableIntervalSet() {
        return equipmentPointer.availableIntervalSet();
    }

    /**
     * Возвращает график плана.
     *
     * @return График плана.
     */
    @Override
    public PlanBasedSchedule<?> schedule() {
        return equipmentPointer.schedule();
    }

    /**
     * Возвращает бурстанок.
     *
     * @return Бурстанок.
     */
    public DrillingMachine drillingMachine() {
        return equipmentPointer.equipment();
    }

    /**
     * Возвращает признак бурового блока.
     *
     * @return Признак бурового блока.
     */
    public DrillingBlockFeature drillingBlockFeature() {
        return drillingBlockPointer.activeMiningFrontFeature();
    }

    /**
     * Возвращает рабочий фронт.
     *
     * @return Рабочий фронт.
     */
    public MiningFront miningFront() {
        return currentTask().getMiningFront();
    }

    /**
     * Установить указатель на буровой блок.
     *
     * @param drillingBlockPointer Указатель на буровой блок.
     */
    public void setDrillingBlockPointer(DrillingBlockPointer drillingBlockPointer) {
        this.drillingBlockPointer = drillingBlockPointer;
    }

    /**
     * Метод определяет логику обработки принятого решения.
     *
     * @return Список слотов, затронутых решением и ссылка на задачу, что решение породило.
     */
    public SchedulingStepResult apply() {
        // The duration is taken from the existing task instead of being estimated here.
        double estimatedTimeToComplete = currentTask().getEstimatedTimeToComplete();
        List<ScheduleSlot> scheduleSlots = new ArrayList<>();

        // Without a block pointer nothing is booked: no slots are created and no task is added.
        // Only the machine pointer is notified.
        if (drillingBlockPointer != null) {
            for (Interval interval : availableIntervalSet().leftSubset(estimatedTimeToComplete).intervals()) {
                GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory()
                        .createGraphAgentScheduleSlot(currentTask(), interval);

                schedule().equipmentSequence(drillingMachine()).insert(equipmentSlot.beginTime(), equipmentSlot);

                // The front's free time comes from the gaps in its own sequence, read again for
                // each interval.
                IntervalSet miningFrontAvailableIntervalSet = new IntervalSet(
                        schedule().miningFrontSequence(currentTask().getMiningFront()).gaps());

                // Every overlapping piece is used. A machine interval [10, 20] against
                // gaps [12, 15] and [17, 25] yields block slots of [12, 15] and [17, 20].
                for (Interval miningFrontInterval : interval.intersection(miningFrontAvailableIntervalSet)
                        .intervals()) {
                    // Zero-length overlaps are skipped, so no empty block slot is created.
                    if (!miningFrontInterval.isZeroLength()) {
                        DrillingBlockSlot drillingBlockSlot =
                                new DrillingBlockSlot(miningFrontInterval.min(), miningFrontInterval.max(),
                                        List.of(currentTask()));

                        drillingBlockPointer.addScheduledDrillingScheduleSlot(drillingBlockSlot);
                        scheduleSlots.add(drillingBlockSlot);
                    }
                }
            }

            schedule().getScheduledMiningFronts().computeIfAbsent(miningFront().getMineArea(),
                    ma -> new HashSet<>()).add(miningFront());

            // The estimate is computed after the machine slots are inserted but before the
            // pointers are notified.
            int estimatedWellsCount = estimatedWellsCount(drillingBlockPointer);
            drillingBlockPointer.addEstimatedScheduledWellsCount(estimatedWellsCount);
            // The existing task is added here. The result lists no tasks, only the block slots.
            schedule().addTask(currentTask());
            drillingBlockPointer.onSequenceChanged();
        }

        equipmentPointer.onSequenceChanged();

        return new SchedulingStepResult(scheduleSlots, List.of());
    }

    /**
     * Возвращает оценку количества скважин, которое можно пробурить в доступное время блока.
     *
     * @return Оценка количества скважин, которое можно пробурить в доступное время блока.
     */
    public int estimatedWellsCount(DrillingBlockPointer drillingBlockPointer) {
        double setupTime = estimatedSetupTime();
        // Uses only the block's free time, not its intersection with the machine's.
        // estimatedSetupTime reads the field, so the field must be set even when a different
        // pointer is passed.
        double drillingTime = drillingBlockPointer.availableIntervalSet().length() - estimatedArrivalTime() - setupTime;

        if (drillingTime > 0) {
            double cycleDuration = equipmentPointer.equipment().getFeature(DrillingFeature.class)
                    .getDrillSetDuration(drillingBlockPointer.activeMiningFrontFeature(),
                            schedule().schedulingPolicy().getPercentile());

            // Counts whole cycles only, without multiplying by drills per set. With 17 h free and
            // 3 h cycles, floor(5.67) gives 5, capped by the block's estimated remaining count.
            return (int) Math.min(drillingBlockPointer.estimatedRemainingWellsCount(),
                    Math.floor(drillingTime / cycleDuration));
        } else {
            return 0;
        }
    }

    /**
     * Возвращает оценку продолжительности настройки.
     *
     * @return Оценка продолжительности настройки.
     */
    public double estimatedSetupTime() {
        return equipment().getFeatureOrThrow(DrillingFeature.class)
                .getEstimatedSetupDuration(drillingBlockFeature().getBeginPosition(), schedule().schedulingPolicy().getPercentile());
    }

    /**
     * Возвращает оценку времени прибытия бурстанка до бурового блока.
     *
     * @return Оценка времени прибытия бурстанка до бурового блока.
     */
    public double estimatedArrivalTime() {
        // The path comes straight from the roads environment, not through the schedule. It runs
        // from the machine's base position to the front's source position.
        RoadGraphPath path = schedule().getModel().getRoadsEnvironment().getPath(equipmentPointer.equipment().getBasePosition(),
                miningFront().getSourcePosition(), equipmentPointer.equipment());
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime()
                : Double.POSITIVE_INFINITY;
    }

    /**
     * Возвращает оборудование, для которого создана альтернатива.
     *
     * @return Оборудование, для которого создана альтернатива.
     */
    @Override
    public Equipment equipment() {
        return drillingMachine();
    }
}
