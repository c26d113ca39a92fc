/*
 * Adds underground rules to the base task validation. After the base issues, exactly one
 * instanceof branch runs for each task. Each branch checks the required references and counts for
 * its task kind. For haulage tasks, it also checks that the source and destination suit the kind
 * of equipment. For train tasks, it also checks that the destination is not one of the sources.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Loader;
import com.quanotec.minetwin.datamodel.Task;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.TaskCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;

public class UndergroundTaskCheck extends TaskCheck {
  
  @Override
  protected List<Issue> validateOneObject(Task task, ValidationContext context) {
    List<Issue> result = super.validateOneObject(task, context);
    // Branch order matters: a task is handled by the first type it matches.
    if(task instanceof LoadOutTask loadOutTask) {
      if(loadOutTask.getEquipment() != null && loadOutTask.getLocation() != null) {
        // This check runs only when both equipment and location are set. A load-out task whose
        // location is a Stope is reported as an error.
        check(loadOutTask.getLocation() instanceof Stope, Issue.Type.ERROR, task,
            MineTwinMessages.messages().LOAD_OUT_TASK__ONLY_EXCAVATOR_CAN_PERFORM_EXCAVATING)
          .ifPresent(result::add);
      }
    } else if(task instanceof HaulageTask haulageTask) {
      // Haulage task: validate the destination, the source stope, the loader and the runs count
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getHaulageTask_Destination()).ifPresent(result::add);
      // Each missing reference gives its own error, so one task can collect several.
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getHaulageTask_SourceStope()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getHaulageTask_Loader()).ifPresent(result::add);
      checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.eINSTANCE.getHaulageTask_RunsCount(), task).ifPresent(result::add);
      
      // The source is judged only when it is set; a missing source is already reported above.
      TransportationSource source = haulageTask.getSourceStope();
      if(source != null) {
        // The allowed sources depend on the loader's class. Equipment that is neither a Loader nor
        // a Truck has no source rule.
        if(haulageTask.getLoader() instanceof Loader) {
          // Loaders may use only a stopes and cross-dock points as a sources for haulage
          check(!(source instanceof Stope) && !(source instanceof CrossDockPoint), 
              Issue.Type.ERROR, task, UndergroundMessages.messages().ONLY_STOPE_OR_CDP_ARE_SUITABLE_SOURCES_FOR_LOADER_HAULAGE_TASK)
            .ifPresent(result::add);
        } else if(haulageTask.getLoader() instanceof Truck) {
          // Trucks may use only an ore passes and cross-dock points as a sources for haulage
          check(!(source instanceof OrePass) && !(source instanceof CrossDockPoint), 
               Issue.Type.ERROR, task, UndergroundMessages.messages().ONLY_ORE_PASS_OR_CDP_IS_SUITABLE_SOURCE_FOR_TRUCK_HAULAGE_TASK)
            .ifPresent(result::add);
        }
      }
      
      // Only trucks have a destination rule. Loaders and other equipment get no destination error
      // here.
      TransportationDestination dest = haulageTask.getDestination();
      if(dest != null) {
        if(!(haulageTask.getLoader() instanceof Loader)) {
          if(haulageTask.getLoader() instanceof Truck) {
            // Trucks may discharge only into ore-passes or into cross-dock points
            check(!(dest instanceof OrePass) && !(dest instanceof CrossDockPoint),
                Issue.Type.ERROR, task, UndergroundMessages.messages().ONLY_ORE_PASS_OR_CDP_IS_SUITABLE_DEST_FOR_TRUCK_HAULAGE_TASK
              ).ifPresent(result::add);
          }
        }
      }
    } else if(task instanceof CrossDockingTask) {
      // Cross-docking tasks are checked only for missing destination, source cross-dock point and
      // truck.
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getCrossDockingTask_Destination()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getCrossDockingTask_SourceCrossDockPoint()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getCrossDockingTask_Truck()).ifPresent(result::add);
    } else if(task instanceof RoofBoltingTask) {
      // A roof-bolting task needs a stope and a bolter, and its bolt count must pass the
      // positive-number check.
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getRoofBoltingTask_Stope()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getRoofBoltingTask_RoofBolter()).ifPresent(result::add);
      checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.eINSTANCE.getRoofBoltingTask_BoltsCount(), task).ifPresent(result::add);
    } else if(task instanceof ShuttlingTask) {
      // Shuttling tasks are checked only for missing destination, source stope and shuttle car.
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getShuttlingTask_Destination()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getShuttlingTask_SourceStope()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE.getShuttlingTask_ShuttleCar()).ifPresent(result::add);
    } else if (task instanceof TrainTask) {
      TrainTask trainTask = (TrainTask) task;

      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE
          .getTrainTask_Destination()).ifPresent(result::add);
      checkNotEmpty(Issue.Type.ERROR, task, UndergroundPackage.eINSTANCE
          .getTrainTask_Train()).ifPresent(result::add);
      checkListIsEmpty(Issue.Type.ERROR,
          UndergroundPackage.eINSTANCE.getTrainTask_Sources(), task).ifPresent(result::add);
      
      // Looks for the destination among the sources by reference identity; it stops at the first
      // match.
      boolean sourceAndDestTheSame = false;
      // With no destination, this test is skipped, because the not-empty check above already
      // reports it.
      if(trainTask.getDestination() != null) {
        for (TransportationSource source : trainTask.getSources()) {
          if(trainTask.getDestination() == source) {
            sourceAndDestTheSame = true;
            break;
          }
        }
        check(sourceAndDestTheSame, Issue.Type.ERROR, task,
            UndergroundMessages.messages().TRAIN_TASK_DEST_AND_SOURCE_SAME).ifPresent(result::add);
      }
    }
    // The issues hold the base issues followed by those of the matching branch. Task types outside
    // these branches return only the base issues.
    return result;
  }

}
