/*
 * Runs one scheduling pass per strategy, each on its own indexed copy of the initial schedule, and
 * keeps the finished schedules for later selection. The copies share one map of haulage
 * simulations keyed by route and fleet configuration. The runs execute on a parallel stream, so
 * the result list and the schedule-to-strategy map are thread-safe collections. Progress is read
 * from the run list while the session is in progress. The best schedule is the minimum under a
 * selection comparator.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.minetwin.openpit.scheduling.equipment.FleetConfigurationKey;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.utils.Pair;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/*
 * Manages the simulation of the model by using various scheduling strategies
 * (SchedulingStrategy objects). It will calculate a schedule session based on
 * the initial schedule using each of the supplied strategies and containing the
 * best schedule.
 */
public class SchedulingSession {

  private enum Status {
    NOT_STARTED,
    IN_PROGRESS, 
    COMPLETED
  }

  private Schedule initialSchedule;
  /**
   * Copy-on-write list, because the parallel runs add their schedules from several threads.
   */
  private List<Schedule> completedSchedules = new CopyOnWriteArrayList<>();
  private List<SchedulingRun> schedulingRuns = new ArrayList<>();
  private List<SchedulingStrategy> schedulingStrategies;
  /**
   * Synchronized because it is filled from inside the parallel forEach.
   */
  private Map<Schedule, SchedulingStrategy> scheduleToStrategy = Collections.synchronizedMap(new HashMap<>());
  private Status status = Status.NOT_STARTED;
  private int maxRunsCount;
  /**
   * Upper bound on steps passed to every run; nothing here lowers it from Integer.MAX_VALUE.
   */
  private int maxStepsCount = Integer.MAX_VALUE;

  /*
   * initialSchedule - schedule, based on which each simulation run will be performed schedulingStrategies - list of
   * strategies
   */
  public SchedulingSession(Schedule initialSchedule, List<SchedulingStrategy> schedulingStrategies) {
    this.initialSchedule = initialSchedule;
    this.schedulingStrategies = schedulingStrategies;
  }

  public void run() {
    // Same as run(isCancelled) with a supplier that never reports cancellation.
    run(() -> false);
  }

  public void run(Supplier<Boolean> isCancelled) {
    status = Status.IN_PROGRESS;
    // Cleared so that a repeated call does not keep schedules from an earlier call.
    completedSchedules.clear();
    // Gives copies indices in strategy order; for three strategies the copies get 0, 1 and 2.
    AtomicInteger scheduleIndex = new AtomicInteger();

    // Created once per call and shared by all copies, so it must tolerate concurrent access from
    // the parallel runs.
    Map<Pair<Route, FleetConfigurationKey>, HaulageSimulation> simulations = new ConcurrentHashMap<>();

    // The full run list is built before any run starts, so getProgress can sum over all runs while
    // they execute.
    schedulingRuns = new ArrayList<>(schedulingStrategies.stream()
        .map(strategy -> new SchedulingRun(
            initialSchedule.copy(scheduleIndex.getAndIncrement(), simulations), strategy))
        .toList());
    maxRunsCount = schedulingRuns.size();

    // Schedules are added as runs finish, so completedSchedules follows finish order, not strategy
    // order.
    schedulingRuns.stream().parallel().forEach(run -> {
      run.run(maxStepsCount, isCancelled);
      completedSchedules.add(run.getSchedule());
      scheduleToStrategy.put(run.getSchedule(), run.getSchedulingStrategy());
    });
    status = Status.COMPLETED;
  }

  public Optional<Schedule> getBestSchedule(ScheduleSelectionStrategy scheduleSelectionStrategy) {
    // Empty before any run has completed or when no strategies were given.
    return completedSchedules.stream().min(scheduleSelectionStrategy.getComparator());
  }

  public Optional<Schedule> getBestSchedule() {
    return getBestSchedule(ScheduleSelectionStrategy.maxTotalVolume());
  }

  public List<Schedule> getCompletedSchedules() {
    // Returns the field itself, so callers see later additions and clears.
    return completedSchedules;
  }

  public Schedule getInitialSchedule() {
    return initialSchedule;
  }

  public double getProgress() {
    // Reports 0.0 before the first run and 1.0 once complete; in between it passes the summed run
    // progress and maxRunsCount to Utils.zidz.
    return (status == Status.NOT_STARTED) ? 0.0 :
        (status == Status.COMPLETED ? 1.0 :
            Utils.zidz(schedulingRuns.stream().mapToDouble(SchedulingRun::getProgress).sum(), maxRunsCount));
  }

  public SchedulingStrategy getSchedulingStrategy(Schedule schedule) {
    // Returns null for a schedule that was not produced by a run of this session.
    return scheduleToStrategy.get(schedule);
  }

}
