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
import com.quanotec.minetwin.core.slots.scheduling.miningfront.ActiveMiningFrontSlot;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.core.slots.stats.ScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingBlockFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingFeature;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingMachine;
import com.quanotec.minetwin.openpit.simulation.drilling.DrillingTask;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.DrillingBlockPointer;
import com.quanotec.minetwin.openpit.simulation.slots.scheduling.block.DrillingBlockSlot;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Сущность, инкапсулирующая в себе реализацию способа присвоения задания на
 * бурение бурстанку (комбинацию {@link com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.DrillingBlockPointer} и
 * {@link EquipmentPointer}). Позволяет
 * получение важных показателей, необходимых при сравнении альтернатив, а также
 * право их применить.
 */
public class DrillingAlternative extends EquipmentAlternative {

    protected DrillingBlockPointer drillingBlockPointer;
    protected EquipmentPointer<DrillingMachine> drillingMachinePointer;

    /**
     * The base class gets the block pointer's schedule, which is also what schedule() returns. The
     * machine pointer is stored as given.
     */
    public DrillingAlternative(DrillingBlockPointer drillingBlockPointer, EquipmentPointer<DrillingMachine> drillingMachinePointer) {
        super(drillingBlockPointer.schedule());
        this.drillingBlockPointer = drillingBlockPointer;
        this.drillingMachinePointer = drillingMachinePointer;
    }

    /**
     * Возвращает приоритет типа добычи.
     *
     * @return Значение приоритета.
     */
    public int miningTypePriority() {
        return drillingBlockPointer.miningTypePriority();
    }

    /**
     * Возвращает относительное выполнение цели.
     *
     * @return Доля.
     */
    public double relativeTargetFulfillment() {
        return drillingBlockPointer.relativeTargetFulfillment();
    }

    /**
     * Возвращает признак бурового блока.
     *
     * @return Признак бурового блока.
     */
    public DrillingBlockFeature drillingBlockFeature() {
        return drillingBlockRecord().activeMiningFrontFeature();
    }

    /**
     * Возвращает указатель на бурстанок.
     *
     * @return Указатель на бурстанок.
     */
    public EquipmentPointer<DrillingMachine> getDrillingMachinePointer() {
        return drillingMachinePointer;
    }

    /**
     * Возвращает запись о доступности бурстанка.
     *
     * @return Запись о доступности бурстанка.
     */
    public EquipmentPointer<DrillingMachine> drillingMachineAvailabilityRecord() {
        // Returns the same object as getDrillingMachinePointer. The methods below use this name.
        return drillingMachinePointer;
    }

    /**
     * Возвращает запись об активном рабочем фронте.
     *
     * @return Запись об активном рабочем фронте.
     */
    public DrillingBlockPointer drillingBlockRecord() {
        // Returns the same object as getDrillingBlockPointer.
        return drillingBlockPointer;
    }

    /**
     * Можно ли запланировать в этом блоке больше скважин.
     *
     * @return Можно ли запланировать в этом блоке больше скважин.
     */
    public boolean canScheduleMoreDrillsToBlock() {
        return drillingBlockPointer.canScheduleMoreDrillsToBlock();
    }

    /**
     * Возвращает бурильный блок.
     *
     * @return Бурильный блок.
     */
    public MiningFront miningFront() {
        return drillingBlockRecord().miningFront();
    }

    /**
     * Возвращает указатель на бурильный блок.
     *
     * @return Указатель на бурильный блок.
     */
    public DrillingBlockPointer getDrillingBlockPointer() {
        return drillingBlockPointer;
    }

    /**
     * Множество доступности для заданной пары сущностей.
     * Рассчитывается как пересечение IntervalSet, возвращаемых {@link PlanBasedSchedulePointer#availableIntervalSet()} для текущей пары сущностей.
     *
     * @return Множество доступности.
     */
    public IntervalSet availableIntervalSet() {
        // Keeps only times when both the block and the machine are free. An empty intersection has
        // zero length, so estimatedWellsCount then returns 0.
        return drillingBlockRecord().availableIntervalSet()
                .intersection(drillingMachineAvailabilityRecord().availableIntervalSet());
    }

    /**
     * Возвращает график плана.
     *
     * @return График плана.
     */
    @Override
    public PlanBasedSchedule<?> schedule() {
        return drillingBlockPointer.schedule();
    }

    /**
     * Возвращает бурстанок.
     *
     * @return Бурстанок.
     */
    public DrillingMachine drillingMachine() {
        return drillingMachineAvailabilityRecord().equipment();
    }

    /**
     * Возвращает инициальное оставшееся кол-во скважин.
     *
     * @return Инициальное оставшееся кол-во скважин.
     */
    public double inintalRemainingWellsCount() {
        return drillingBlockPointer.initialRemainingWellsCount();
    }

    public double estimatedRemainingWellsCount() {
        return drillingBlockPointer.estimatedRemainingWellsCount();
    }

    /**
     * Возвращает оценку продолжительности работ.
     *
     * @return Оценка продолжительности работ.
     */
    public double estimatedDuration() {
        // This is infinite when no proper path exists, because estimatedArrivalTime then returns
        // positive infinity.
        return estimatedArrivalTime() + estimatedRemainingDrillingTime();
    }

    /**
     * Возвращает оценку продолжительности настройки.
     *
     * @return Оценка продолжительности настройки.
     */
    public double estimatedSetupTime() {
        // The setup estimate depends on the block's begin position and on the percentile from the
        // scheduling policy.
        return equipment().getFeatureOrThrow(DrillingFeature.class)
                .getEstimatedSetupDuration(drillingBlockFeature().getBeginPosition(), schedule().schedulingPolicy().getPercentile());
    }

    /**
     * Возвращает оценку оставшегося времени бурения.
     *
     * @return Оценка оставшегося времени бурения.
     */
    public double estimatedRemainingDrillingTime() {
        double setupTime = estimatedSetupTime();
        double cycleDuration = drillingMachine().getFeature(DrillingFeature.class)
                .getDrillSetDuration(drillingBlockFeature(), schedule().schedulingPolicy().getPercentile());
        // A partial drill set counts as a full cycle. With 10 remaining wells and 4 drills per set,
        // ceil(2.5) gives 3 cycles. With 1 h setup and 3 h per cycle the result is 1 + 3 * 3 = 10
        // h.
        int remainingCyclesCount = (int) Math.ceil(inintalRemainingWellsCount()
                / drillingMachine().getFeature(DrillingFeature.class).getDrillsCount());

        return setupTime + remainingCyclesCount * cycleDuration;
    }

    /**
     * Возвращает оценку количества скважин, которое можно пробурить в доступное время.
     *
     * @return Оценка количества скважин, которое можно пробурить в доступное время.
     */
    public int estimatedWellsCount() {
        double setupTime = estimatedSetupTime();
        // Arrival and setup are subtracted from the total free time. An infinite arrival makes
        // this negative infinity, and the method returns 0.
        double drillingTime = availableIntervalSet().length() - estimatedArrivalTime() - setupTime;

        if (drillingTime > 0) {
            double cycleDuration = drillingMachine().getFeature(DrillingFeature.class)
                    .getDrillSetDuration(drillingBlockFeature(), schedule().schedulingPolicy().getPercentile());

            // Full cycles times drills per set, capped by the initial remaining count. With 17 h
            // free and 3 h cycles, floor(5.67) gives 5 cycles, so 5 * 4 = 20 wells, capped to 10.
            return (int) Math.min(inintalRemainingWellsCount(), drillingMachine().getFeature(DrillingFeature.class).getDrillsCount() *
                    Math.floor(drillingTime / cycleDuration));
        } else {
            return 0;
        }
    }

    /**
     * Возвращает оценку продолжительности обработки одной скважины.
     *
     * @return Оценка продолжительности обработки одной скважины.
     */
    public double estimatedTimePerWell() {
        return Utils.zidz(estimatedRemainingDrillingTime(), estimatedWellsCount());
    }

    /**
     * Возвращает оценку времени прибытия бурстанка до бурового блока.
     *
     * @return Оценка времени прибытия бурстанка до бурового блока.
     */
    public double estimatedArrivalTime() {
        // The path runs from the machine's base position to the front's source position. Without
        // an existing, proper path the estimate is positive infinity.
        RoadGraphPath path = schedule().getPath(drillingMachine().getBasePosition(), miningFront().getSourcePosition(),
                drillingMachine());
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime()
                : Double.POSITIVE_INFINITY;
    }

    /**
     * Метод определяет логику обработки принятого решения.
     *
     * @return Список слотов, затронутых решением и ссылка на задачу, что решение породило.
     */
    public SchedulingStepResult apply() {
        List<ScheduleSlot> scheduleSlots = new ArrayList<>();
        // The task carries the initial remaining well count, not the count estimated for the
        // available time.
        DrillingTask drillingTask = new DrillingTask(schedule().getModel().getNextTaskId(),
                inintalRemainingWellsCount(), drillingMachine(), miningFront());
        // This is recorded before any slot is inserted and before the pointers are notified, so
        // the estimate uses availability from before this booking.
        drillingBlockPointer.addEstimatedScheduledWellsCount(estimatedWellsCount());

        // Only the leading part of the free time that covers estimatedDuration is booked. Each
        // interval gets one machine slot plus the front slots for that same interval.
        for (Interval interval : availableIntervalSet().leftSubset(estimatedDuration()).intervals()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule().getSchedulingSlotsFactory()
                    .createGraphAgentScheduleSlot(drillingTask, interval);
            scheduleSlots.add(equipmentSlot);
            // The slot goes into the machine's sequence, keyed by its begin time.
            schedule().equipmentSequence(drillingMachine()).insert(equipmentSlot.beginTime(), equipmentSlot);

            for (ActiveMiningFrontSlot miningFrontSlot :
                    schedule().getSchedulingSlotsFactory().createActiveMiningFrontSlots(Collections.singletonList(drillingTask), interval)) {
                // The factory's front slots are cast to DrillingBlockSlot. Any other slot type
                // throws ClassCastException here.
                drillingBlockPointer.addScheduledDrillingScheduleSlot((DrillingBlockSlot) miningFrontSlot);
                scheduleSlots.add(miningFrontSlot);
            }
        }

        // Fronts are grouped by mine area. The set is created on first use, and a repeated front
        // is stored only once.
        schedule().getScheduledMiningFronts().computeIfAbsent(miningFront().getMineArea(),
                ma -> new HashSet<>()).add(miningFront());

        drillingTask.setScheduled(true);
        drillingBlockFeature().start();

        schedule().addTask(drillingTask);

        // Both pointers are notified only after all slots are in place, so each is told once about
        // the finished sequence.
        drillingBlockPointer.onSequenceChanged();
        drillingMachinePointer.onSequenceChanged();

        return new SchedulingStepResult(scheduleSlots, List.of(drillingTask));
    }

    /**
     * Возвращает оборудование, для которого создана альтернатива.
     *
     * @return Оборудование, для которого создана альтернатива.
     */
    @Override
    public Equipment equipment() {
        return drillingMachinePointer.equipment();
    }
}
