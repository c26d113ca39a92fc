package com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.alternatives;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.core.scheduling.EquipmentAlternative;
import com.quanotec.minetwin.core.scheduling.PlanBasedSchedule;
import com.quanotec.minetwin.core.scheduling.SchedulingStepResult;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationFeature;
import com.quanotec.minetwin.openpit.simulation.excavation.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.simulation.haulage.HaulageBlockFeature;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.ExcavatorPointer;
import com.quanotec.minetwin.openpit.simulation.scheduling.targetbased.pointers.HaulageBlockPointer;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;

/**
 * Сущность, инкапсулирующая в себе перемещение экскаватора (комбинация
 * {@link HaulageBlockPointer} и {@link ExcavatorPointer}). Позволяет получение важных показателей,
 * необходимых при сравнении альтернатив, а также право их применить.
 */
public class ExcavatorRelocationAlternative extends EquipmentAlternative {

    protected HaulageBlockPointer haulageBlockPointer;
    protected ExcavatorPointer excavatorPointer;

    /**
     * The base class gets the haulage block pointer's schedule, while schedule() returns the
     * excavator pointer's schedule.
     */
    public ExcavatorRelocationAlternative(HaulageBlockPointer haulageBlockPointer, ExcavatorPointer excavatorPointer) {
        super(haulageBlockPointer.schedule());
        this.haulageBlockPointer = haulageBlockPointer;
        this.excavatorPointer = excavatorPointer;
    }

    /**
     * Возвращает признак блока вывоза.
     *
     * @return Признак блока вывоза.
     */
    public HaulageBlockFeature haulageBlockFeature() {
        return haulageBlockPointer().activeMiningFrontFeature();
    }

    /**
     * Возвращает указатель на экскаватор.
     *
     * @return Указатель на экскаватор.
     */
    public ExcavatorPointer excavatorPointer() {
        return excavatorPointer;
    }

    /**
     * Возвращает запись об активном рабочем фронте.
     *
     * @return Запись об активном рабочем фронте.
     */
    public HaulageBlockPointer haulageBlockPointer() {
        return haulageBlockPointer;
    }

    /**
     * Возвращает рабочий фронт.
     *
     * @return Рабочий фронт.
     */
    public MiningFront miningFront() {
        return haulageBlockPointer().miningFront();
    }

    /**
     * Множество доступности для заданной пары сущностей.
     * Рассчитывается как пересечение IntervalSet, возвращаемых {@link PlanBasedSchedulePointer#availableIntervalSet()} для текущей пары сущностей.
     *
     * @return Множество доступности.
     */
    public IntervalSet availableIntervalSet() {
        // Keeps only times when both the block and the excavator are free.
        return haulageBlockPointer().availableIntervalSet().intersection(excavatorPointer().availableIntervalSet());
    }

    /**
     * Возвращает график плана.
     *
     * @return График плана.
     */
    @Override
    public PlanBasedSchedule<?> schedule() {
        return excavatorPointer.schedule();
    }

    /**
     * Возвращает оборудование, для которого создана альтернатива.
     *
     * @return Оборудование, для которого создана альтернатива.
     */
    @Override
    public Equipment equipment() {
        return excavator();
    }

    /**
     * Возвращает экскаватор.
     *
     * @return Экскаватор.
     */
    public Excavator excavator() {
        return excavatorPointer().equipment();
    }

    /**
     * Возвращает оставщийся материал.
     *
     * @return Оставщийся материал.
     */
    public Accumulator<Material> remainingMaterial() {
        return haulageBlockPointer.remainingMaterial();
    }

    /**
     * Возвращает предполагаемое время завершения перемещения с учётом установки.
     *
     * @return Предполагаемое время завершения перемещения.
     */
    public double estimatedTimeToComplete() {
        double estimatedArrivalTime = estimatedArrivalTime();
        // Setup is added only when travel is needed. An excavator already at the front (arrival 0)
        // gets 0. Arrival 0.5 h with 0.2 h setup gives 0.7 h. An infinite arrival stays infinite.
        if (estimatedArrivalTime > 0) {
            return estimatedArrivalTime + estimatedSetupTime();
        }
        return estimatedArrivalTime;
    }

    /**
     * Возвращает предполагаемое время установки.
     *
     * @return Предполагаемое время установки.
     */
    public double estimatedSetupTime() {
        // Uses the setup distribution's quantile at the policy percentile, as the other
        // alternatives do. The result is 0 when the feature or its distribution is absent.
        return excavator()
                .calculateIfFeaturePresent(ExcavatorRelocationFeature.class,
                        f -> f.getSetupDurationAfterRelocation() == null ? 0
                                : f.getSetupDurationAfterRelocation().inverseCumulativeProbability(schedule().schedulingPolicy().getPercentile()),
                        0d);
    }

    /**
     * Возвращает предполагаемое время путешествия.
     *
     * @return Предполагаемое время путешествия.
     */
    public double estimatedArrivalTime() {
        // The path runs from the excavator's current position to the front's current excavated
        // position. Without an existing, proper path the result is positive infinity.
        RoadGraphPath path = schedule().getPath(excavator().getCurrentPosition(),
                miningFront().getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition(),
                excavator());
        return path.exists() && path.isProper() ? path.getEstimatedTravelTime() : Double.POSITIVE_INFINITY;
    }

    /**
     * Возвращает расстояние от текущей позиции экскаватора до рабочего фронта.
     *
     * @return Расстояние.
     */
    public double distance() {
        // Uses the same path as estimatedArrivalTime, measured as length instead of time. It is
        // infinite when no proper path exists.
        RoadGraphPath path = schedule().getPath(excavator().getCurrentPosition(),
                miningFront().getFeature(HaulageBlockFeature.class).getCurrentExcavatedPosition(),
                excavator());
        return path.exists() && path.isProper() ? path.getLength() : Double.POSITIVE_INFINITY;
    }

    /**
     * Метод определяет логику обработки принятого решения.
     *
     * @return Список слотов, затронутых решением и ссылка на задачу, что решение породило.
     */
    public SchedulingStepResult apply() {
        // The task spans the whole scheduling time interval, while its slots cover only the
        // estimatedTimeToComplete booked below.
        ExcavatorRelocationTask excavatorRelocationTask = new ExcavatorRelocationTask(schedule().getModel().getNextTaskId(), schedule()
                .getSchedulingTimeInterval().min(), schedule().getSchedulingTimeInterval().max(), excavator(),
                miningFront());

        // Books the leading part of the free time, long enough to cover travel plus setup.
        List<GraphAgentScheduleSlot<?>> affectedSlots = new ArrayList<>();
        for (Interval interval : availableIntervalSet().leftSubset(estimatedTimeToComplete()).intervals()) {
            GraphAgentScheduleSlot<?> equipmentSlot = schedule()
                    .getSchedulingSlotsFactory()
                    .createGraphAgentScheduleSlot(excavatorRelocationTask, interval);

            schedule().equipmentSequence(excavator()).insert(equipmentSlot.beginTime(), equipmentSlot);
            affectedSlots.add(equipmentSlot);
        }

        excavatorRelocationTask.setScheduled(true);
        schedule().addTask(excavatorRelocationTask);

        // Both pointers are notified only after all slots are inserted.
        haulageBlockPointer.onSequenceChanged();
        excavatorPointer.onSequenceChanged();

        // The slots are recorded in the excavator's sequence. The result lists them and the task.
        return new SchedulingStepResult(List.copyOf(affectedSlots), List.of(excavatorRelocationTask));
    }

    /**
     * Возвращает относительное выполнение цели.
     *
     * @return Доля.
     */
    public double relativeTargetFulfillment() {
        return haulageBlockPointer.relativeTargetFulfillment();
    }
}
