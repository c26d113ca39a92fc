/*
 * Models one unit of simulated work with a time window, a work amount, an owning equipment and a
 * state that moves through BLOCKED, READY, ONGOING and COMPLETED. Model time is always read from
 * the equipment, so every time check depends on the equipment's clock. checkBlocked and
 * checkCompleted only evaluate conditions. unblock, setOngoing, setReady, setBlocked and
 * setCompleted change the state, and each one reports the change to the registered handlers. Tasks
 * are linked through prerequisites: adding one records the dependant on the prerequisite task too,
 * so the graph can be walked in both directions.
 */
package com.quanotec.minetwin.core.tasks;

import com.quanotec.graphagent.GeometricGraphPosition;
import com.quanotec.minetwin.core.Stoppage;
import com.quanotec.minetwin.core.UnscheduledEvent;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.features.UnscheduledPeriodFeature;
import com.quanotec.minetwin.core.slots.stats.GraphAgentScheduleSlot;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public abstract class Task {

    /**
     * Declaration order is the progression order: arePrerequisitesMet compares ordinals, so
     * reordering these constants changes which prerequisites count as met.
     */
    public static enum State {
        BLOCKED, //задание заблокировано - чтобы к нему можно было приступить, нужно изменить состояние на READY
        READY, //к заданию можно приступить, но работа над ним ещё не началась (или прервана)
        ONGOING, //начата работа над заданием
        COMPLETED //задание завершено
    }

    /**
     * Satisfied once prerequisiteTask reaches the given state or any state declared after it.
     */
    public static record Prerequisite(Task prerequisiteTask, State state) {
    }

    private int id;
    /**
     * NaN means no bound: hasBeginTimeArrived treats a NaN begin as already arrived, and
     * getEstimatedTimeToComplete falls back to 1.0 when either bound is NaN.
     */
    private double beginTime = Double.NaN;
    private double endTime = Double.NaN;
    private double maxWorkAmount = Double.POSITIVE_INFINITY; //в штуках, в тоннах, в литрах и т.п., максимальное количество работы для выполнения
    private Equipment equipment;
    private State currentState = Task.State.BLOCKED;
    private List<Task.Prerequisite> prerequisites = new ArrayList<Task.Prerequisite>();
    /**
     * Filled only when another task calls addPrerequisite with this task as its prerequisite.
     */
    private List<Task> dependants = new ArrayList<Task>();
    /**
     * Kept in insertion order; getLastScheduleSlotEndTime reads the last added slot.
     */
    private List<GraphAgentScheduleSlot<?>> scheduleSlots = new ArrayList<>();
    private double completedWorkAmount;
    /**
     * Each handler receives the task and its previous state; the new state is read through
     * currentState().
     */
    private List<BiConsumer<Task, State>> stateChangedHandlers = new ArrayList<>();
    private boolean scheduled;

    protected Task(int id, double beginTime, double endTime, double maxWorkAmount, Equipment equipment) {
        this.id = id;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.maxWorkAmount = maxWorkAmount;
        this.equipment = equipment;
    }

    public void addMaxWorkAmount(double delta) {
        this.maxWorkAmount += delta;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void addStateChangedHandler(BiConsumer<Task, Task.State> stateChangedHandler) {
        this.stateChangedHandlers.add(stateChangedHandler);
    }

    public void removeStateChangedHandler(BiConsumer<Task, Task.State> stateChangedHandler) {
        this.stateChangedHandlers.remove(stateChangedHandler);
    }

    /**
     * Handlers are called on a copy, so a handler may add or remove handlers without breaking the
     * iteration. There is no same-state check here, so the public transition methods do that
     * check.
     */
    private void setCurrentState(Task.State newCurrentState) {
        var prevState = this.currentState;
        this.currentState = newCurrentState;
        new ArrayList<>(stateChangedHandlers).forEach(h -> h.accept(this, prevState));
    }

    public Equipment equipment() {
        return equipment;
    }

    public void addScheduleSlot(GraphAgentScheduleSlot<?> scheduleSlot) {
        scheduleSlots.add(scheduleSlot);
    }

    public List<GraphAgentScheduleSlot<?>> getScheduleSlots() {
        return Collections.unmodifiableList(scheduleSlots);
    }

    public double time() {
        return equipment.time();
    }

    public List<Prerequisite> getPrerequisites() {
        return Collections.unmodifiableList(prerequisites);
    }

    /**
     * Duplicates are not filtered: adding the same pair twice stores two records and registers
     * this task twice as a dependant.
     */
    public Prerequisite addPrerequisite(Task prerequisiteTask, Task.State state) {
        Prerequisite prerequisite = new Prerequisite(prerequisiteTask, state);
        prerequisites.add(prerequisite);
        prerequisiteTask.addDependant(this);
        return prerequisite;
    }

    private void addDependant(Task dependant) {
        dependants.add(dependant);
    }

    /**
     * Returns the backing list itself, so changes made by a caller change this task's dependants.
     */
    public List<Task> getDependants() {
        return this.dependants;
    }

    public boolean isBlocked() {
        if (currentState == Task.State.BLOCKED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isReady() {
        if (currentState == Task.State.READY) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOngoing() {
        if (currentState == Task.State.ONGOING) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCompleted() {
        if (currentState == Task.State.COMPLETED) {
            return true;
        } else {
            return false;
        }
    }

    //перевести задание из BLOCKED в READY
    public void unblock() {
        // Only a BLOCKED task can be unblocked; any other state throws.
        if (currentState == Task.State.BLOCKED) {
            setCurrentState(Task.State.READY);
        } else {
            throw new IllegalStateException("Trying to unblock a task that is in " + currentState.toString() + " state. Task id: " + getId() + ", actual class: " + getClass().getSimpleName());
        }
    }

    //перевести задание из READY в ONGOING
    public void setOngoing() {
        // Only READY can become ONGOING, so a blocked task must be unblocked first.
        if (currentState == Task.State.READY) {
            setCurrentState(Task.State.ONGOING);
        } else {
            throw new IllegalStateException("Trying to set ongoing a task that is in " + currentState.toString() + " state. Task id: " + getId() + ", actual class: " + getClass().getSimpleName());
        }
    }

    //завершить задание; после этого обработчики смены состояния удаляются
    public void setCompleted() {
        // Allowed from any state except COMPLETED. Handlers hear about the completion first and
        // are then cleared, so later transitions notify nobody.
        if (currentState != Task.State.COMPLETED) {
            setCurrentState(Task.State.COMPLETED);
            stateChangedHandlers.clear();
        } else {
            throw new IllegalStateException("Trying to complete a task that is in " + currentState.toString() + " state. Task id: " + getId() + ", actual class: " + getClass().getSimpleName());
        }
    }

    public void incrementWork(double completedWorkDelta) {
        this.completedWorkAmount += completedWorkDelta;
    }

    public double getCompletedWorkAmount() {
        return completedWorkAmount;
    }

    public State currentState() {
        return currentState;
    }

    public int getId() {
        return id;
    }

    public double getBeginTime() {
        return this.beginTime;
    }

    public double getEndTime() {
        return this.endTime;
    }

    public double getMaxWorkAmount() {
        return this.maxWorkAmount;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    //расчёт оставшегося времени выполнения задания по его промежутку; если промежуток не задан - 1.0
    public double getEstimatedTimeToComplete() {
        // Example: begin 10, end 50 and time 20 give 50 - max(20, 10) = 30; time 5 gives 40; time
        // 60 gives 0 because of the outer max.
        return !Double.isNaN(getBeginTime()) && !Double.isNaN(getEndTime()) ? Math.max(0, getEndTime() - Math.max(time(), getBeginTime())) : 1.0;
    }

    //весь оставшийся необходимый объём работы для того, чтобы завершить задание
    public double getRemainingWorkAmount() {
        // Goes negative if incrementWork overshoots the maximum, and is infinite while the maximum
        // is infinite.
        return getMaxWorkAmount() - getCompletedWorkAmount();
    }

    public double getLastScheduleSlotEndTime() {
        // Returns the end of the most recently added slot, not the largest end time, or negative
        // infinity when no slots exist.
        return scheduleSlots.isEmpty() ? Double.NEGATIVE_INFINITY : scheduleSlots.get(scheduleSlots.size() - 1).endTime();
    }

    public abstract GeometricGraphPosition<?, ?> workPosition();

    public boolean hasBeginTimeArrived() {
        // A NaN begin time counts as arrived; otherwise the begin time has arrived once the model
        // time reaches it.
        if (!Double.isNaN(beginTime) && !Compare.moreEqualThan(time(), beginTime)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean arePrerequisitesMet() {
        // Example: a prerequisite that requires READY is met by READY, ONGOING or COMPLETED. An
        // empty list is always met.
        return prerequisites
                .stream()
                .allMatch(p -> p.prerequisiteTask.currentState().ordinal() >= p.state().ordinal());
    }

    /**
     * The default never blocks; checkBlocked consults this.
     */
    public boolean areWorkplacesAvailable() {
        return true;
    }

    //по умолчанию оставшаяся работа есть всегда
    public boolean hasRemainingWork() {
        // checkBlocked consults this, so by default a lack of remaining work never blocks the
        // task.
        return true;
    }

    public boolean hasEndTimeArrived() {
        //если endTime задана и фактическое model time >= endTime
        if (!Double.isNaN(endTime) && Compare.moreEqualThan(time(), endTime)) {
            return true;
        } else {
            //иначе endTime не задана, или model time < endTime
            return false;
        }
    }

    public boolean isPlannedWorkCompleted() {
        //если getRemainingWorkAmount = 0, или плановый объём выполненной работы >= максимальный объём плановой работы
        if (Compare.equalTo(getRemainingWorkAmount(), 0.0) || Compare.moreEqualThan(getCompletedWorkAmount(), getMaxWorkAmount())) {
            return true;
        } else {
            return false;
        }
    }

    //минимальное условие выполнения задания
    //если наступил endTime, или плановая работа выполнена, или машина остановлена после вывода из эксплуатации
    public boolean checkCompleted() {
        // Any one condition is enough. The decommissioning check yields false when the equipment
        // has no UnscheduledPeriodFeature or no current stoppage.
        if (hasEndTimeArrived() || isPlannedWorkCompleted() || equipment().calculateIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.getCurrentStoppageEvent() != null && f.getCurrentStoppageEvent().getStoppage().getType() == Stoppage.Type.AFTER_DECOMMISSIONING, false)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasEndTimeArrived(double interruptionDuration) {
        //если endTime задана и (фактическое model time + предполагаемый interruptionDuration) >= endTime
        if (!Double.isNaN(endTime) && Compare.moreEqualThan(time() + interruptionDuration, endTime)) {
            return true;
        } else {
            //иначе endTime не задана, или model time < endTime
            return false;
        }
    }

    public boolean checkCompleted(double interruptionDuration) {
        // Unlike checkCompleted(), finished planned work counts here only while the task is not
        // blocked.
        if (hasEndTimeArrived(interruptionDuration) || (!isBlocked() && isPlannedWorkCompleted()) || equipment().calculateIfFeaturePresent(UnscheduledPeriodFeature.class, f -> f.getCurrentStoppageEvent() != null && f.getCurrentStoppageEvent().getStoppage().getType() == Stoppage.Type.AFTER_DECOMMISSIONING, false)) {
            return true;
        } else {
            return false;
        }
    }

    //по умолчанию позиция работы считается достижимой
    public boolean isWorkPositionReachable() {
        // The default never blocks; checkBlocked consults this.
        return true;
    }

    //условие блокировки задания
    //если не наступил beginTime, или нет оставшейся работы, или рабочие места недоступны,
    // или не выполнены предпосылки для задания, или позиция работы на графе недостижима
    public boolean checkBlocked() {
        // All five must hold for the task to be unblocked. Evaluation stops at the first failing
        // condition, so later checks are skipped.
        if (hasBeginTimeArrived() && hasRemainingWork() && areWorkplacesAvailable() && arePrerequisitesMet() && isWorkPositionReachable()) {
            return false;
        } else {
            return true;
        }
    }

    public String getBasicTypeName() {
        Class<?> type = getClass();
        // берем первый не анонимный суперкласс
        while (type.isAnonymousClass()) type = type.getSuperclass();
        return type.getSimpleName();
    }

    //заблокировать задание
    public void setBlocked() {
        // Throws only when the task is already BLOCKED, so any other state, COMPLETED included, is
        // accepted.
        if (currentState != Task.State.BLOCKED) {
            setCurrentState(Task.State.BLOCKED);
        } else {
            throw new IllegalStateException("Trying to set BLOCKED a task that is in " + currentState.toString() + " state. Task id: " + getId() + ", actual class: " + getClass().getSimpleName());
        }
    }

    //перевести задание в ожидание начала работы (не блокировку!)
    public void setReady() {
        // Also accepts ONGOING, which lets interrupted work return to waiting.
        if (currentState != Task.State.READY) {
            setCurrentState(Task.State.READY);
        } else {
            throw new IllegalStateException("Trying to set READY a task that is in " + currentState.toString() + " state. Task id: " + getId() + ", actual class: " + getClass().getSimpleName());
        }
    }

    @Override
    public String toString() {
        // Example output: "FuelingTask # 7 READY".
        return getBasicTypeName() + " # " + id + " " + currentState();
    }
}
