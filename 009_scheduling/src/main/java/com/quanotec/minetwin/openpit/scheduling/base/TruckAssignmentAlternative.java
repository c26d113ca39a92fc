/*
 * Candidate step that adds one truck to a route for an interval and scores that step for strategy
 * comparators. Its slot changes come from the schedule's calculation for the route, using the
 * source's loaders and the route's trucks plus this truck. The update result and the route mass
 * after applying are cached on first use, so they reflect the schedule as it was then.
 * Effectiveness mixes a truck-capacity check with volume and rate gains.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.core.intervals.Interval;
import com.quanotec.core.intervals.IntervalSet;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.openpit.scheduling.equipment.Equipment;
import com.quanotec.minetwin.openpit.scheduling.equipment.Loader;
import com.quanotec.minetwin.openpit.scheduling.equipment.Truck;
import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.minetwin.openpit.scheduling.slots.HaulageSlot;
import com.quanotec.utils.Compare;
import com.quanotec.utils.container.Accumulator;

import java.util.List;

public class TruckAssignmentAlternative extends Alternative {
  private Interval interval;
  private Truck truck;
  private Route route;
  private Schedule.AssignmentUpdateResult assignmentUpdateResult;

  public TruckAssignmentAlternative(int id, Schedule schedule, Truck truck, Route route, Interval interval) {
    super(id, schedule);
    this.interval = interval;
    this.truck = truck;
    this.route = route;
  }

  public Truck truck() {
    return truck;
  }

  @Override
  public Route route() {
    return route;
  }

  @Override
  public Schedule.AssignmentUpdateResult assignmentUpdateResult() {
    // Computed lazily once; later changes to the schedule are not reflected.
    if (assignmentUpdateResult == null) {
      List<Loader> assignedLoaders = schedule.assignedLoaders(route.source());
      // Adds this truck to the trucks already on the route; loaders are those assigned at the
      // route's source.
      List<Truck> assignedTrucks = Combinatorics.union(schedule.assignedTrucks(route), List.of(truck));
      assignmentUpdateResult = schedule.calculateSlotsForAssignment(route, interval, assignedLoaders, assignedTrucks);
    }
    return assignmentUpdateResult;
  }

  @Override
  public String toString() {
    return "Assign " + truck + " to work on "+ route + " during " + interval;
  }

  @Override
  public boolean oreGettingMined() {
    return route.oreGettingMined();
  }

  @Override
  public IntervalSet intervalSet() {
    return new IntervalSet(slotsToAdd());
  }

  @Override
  public int topoIndex() {
    return schedule.topoIndex(route.source());
  }

  @Override
  public MiningType miningType() {
    Accumulator<Material> material = schedule.flowProfile(route.source()).valueAt(interval.min());
    // Mining type comes from the first material in the source's flow profile at the interval
    // start, so at least one material must be present then.
    return material.getElements().getFirst().getOreType().getMiningType();
  }

  @Override
  public boolean isEffective() {
    
    // Distinct trucks across the added haulage slots, in slot order.
    List<Truck> trucks = slotsToAdd().stream()
			.filter(HaulageSlot.class::isInstance)
			.map(HaulageSlot.class::cast)
			.map(s -> s.truck())
			.distinct().toList();
    
    boolean minOneRaceToTruck = true;
    double massByRouteAfterApply = massByRouteAfterApply();
    double sumTrucksCapacity = 0d;
    
    // The check runs before each addition. With mass 100 and capacities 60, 60, 60, the third pass
    // sees 120 > 100 and fails. With only two trucks the loop ends and passes.
    for (Truck truck: trucks) {
    	if (sumTrucksCapacity > massByRouteAfterApply) {
    		minOneRaceToTruck = false;
    		break;
    	}
    	sumTrucksCapacity += truck.type().massCapacity();
    }
    
    // Besides the capacity check, the step must add more than 1 of haulage volume or raise the
    // haulage rate.
    if (minOneRaceToTruck
        && (haulageVolumeDelta() > 1 || Compare.moreThan(haulageRateDelta(), 0d))) {
      return true;
    }

    return false;
  }

  @Override
  public Equipment equipment() {
    return truck;
  }

  @Override
	public boolean assignment() {
		// Equipment and route are matched by reference, not by equals.
		return schedule.assignmentConstraints().stream()
				.filter(constraint -> constraint.getEquipment() == this.equipment())
				.filter(constraint -> constraint.getRoute() == route)
				.anyMatch(x -> true);
	}
  
  public double massByRouteBeforeApply() {
		return schedule.getMassByRoutesScheduled(route);
	}
  
  /**
   * A negative value marks the cache as not yet computed.
   */
  double massByRouteAfterApply = -1;
  
  public double massByRouteAfterApply() {
  	if (massByRouteAfterApply < 0) {
  		double addMass = slotsToAdd().stream()
    			.filter(HaulageSlot.class::isInstance)
    			.map(HaulageSlot.class::cast)
    			.filter(s -> s.route() == route)
    			.mapToDouble(s -> s.haulageMass()).sum();
      
      double removeMass = slotsToRemove().stream()
    			.filter(HaulageSlot.class::isInstance)
    			.map(HaulageSlot.class::cast)
    			.filter(s -> s.route() == route)
    			.mapToDouble(s -> s.haulageMass()).sum();
      
  		// For example, 500 scheduled, 100 removed and 150 added gives 550; only haulage slots on
  		// this route count.
  		massByRouteAfterApply = massByRouteBeforeApply() - removeMass + addMass;
  	}
  	
  	return massByRouteAfterApply;
  }
  
  @Override
  public double differenceToTargetValue() {
  	double targetByRoute = schedule.getMassByRoutesLinearResult(route);
  	// Zero when the route has no positive target; otherwise target minus mass after applying,
  	// which goes negative on overshoot.
  	return targetByRoute > 0 ? schedule.getMassByRoutesLinearResult(route)-massByRouteAfterApply() : 0;
  }
  
  @Override
	public double initialDifferenceToTargetValue() {
		// Unlike differenceToTargetValue, this does not zero out routes with a non-positive
		// target.
		return schedule.getMassByRoutesLinearResult(route) - massByRouteBeforeApply();
	}
  
  @Override
  public boolean targetValueReached() {
  	// Only ore-mining routes can count as reached, judged on the mass before this step is applied.
  	if (oreGettingMined()
				&& schedule.getMassByRoutesLinearResult(route) <= massByRouteBeforeApply()) {
			return true;
		}

		return false;
  }
  
}
