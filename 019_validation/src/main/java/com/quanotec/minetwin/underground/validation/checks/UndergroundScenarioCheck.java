/*
 * Extends scenario validation for underground mines. After the base issues, it checks the stopes
 * and ore passes and warns when the scenario has no ore passes. It then warns when equipment is
 * missing. For each kind of work (roof bolting, scaling, horizontal and vertical drilling,
 * charging, continuous mining), it decides from the stopes' advancement types whether that work is
 * needed. When the work is needed and no matching equipment is set, it adds a warning. It also
 * flags a mine node that feeds more than one ore pass, and it gives the base check the equipment
 * types that use an energy source.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.core.combinatorics.Combinatorics;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DrillingMachine;
import com.quanotec.minetwin.datamodel.EnergySourceEquipmentType;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.CleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.DrillType;
import com.quanotec.minetwin.underground.datamodel.underground.ExcavationAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundDrillingMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.ScenarioCheck;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.utils.Compare;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UndergroundScenarioCheck extends ScenarioCheck {
	
  @Override
  public List<Issue> validate(ValidationContext context) {
    // The context's scenario is cast to UndergroundScenario, so this check runs only on
    // underground scenarios.
    List<Issue> result = super.validate(context);
    UndergroundScenario scenario = (UndergroundScenario)context.getScenario();
    
    // The stopes are handed to the base mining-front validation. Issues are added to the shared
    // list in call order.
    validateMiningFronts(context.getScenario(), scenario.getStopes(), result);
    validateScenarioOrePasses(result, context.getScenario());
    
    check(scenario.getOrePasses().isEmpty(), 
        Issue.Type.WARNING, scenario, UndergroundMessages.messages().ORE_PASSES_NOT_SET)
      .ifPresent(result::add);
    
    {
      // Roof bolting is needed when at least one stope digs by excavation and its rule asks for
      // bolting. A stope with no excavation rule never counts. The flag is already false when roof
      // bolters are set.
      boolean roofboltingRequired = scenario.getStopes().stream().filter(s -> {
        AdvancementType advancementType;
        if((advancementType = s.getAdvancementType()) instanceof ExcavationAdvancementType) {
          ExcavationAdvancementType eat = (ExcavationAdvancementType)advancementType;
          if(eat.getExcavationRule() != null && eat.getExcavationRule().isDoRoofbolting()) 
            return true;
        }
        return false;
      }).count() > 0 && scenario.getRoofBolters().isEmpty();
      
      if(roofboltingRequired)
        check(scenario.getRoofBolters().isEmpty(), 
            Issue.Type.WARNING, scenario, UndergroundMessages.messages().MT_UG__NO_ROOFBOLTERS_SET_IN_SCENARIO)
          .ifPresent(result::add);
    }
    
    {
      // Scaling is needed when an excavation stope's rule gives a scaling probability above zero.
      // A probability of exactly 0 does not count.
      boolean scalingRequired = scenario.getStopes().stream().filter(s -> {
        AdvancementType advancementType;
        if((advancementType = s.getAdvancementType()) instanceof ExcavationAdvancementType) {
          ExcavationAdvancementType eat = (ExcavationAdvancementType) advancementType;
          if(eat.getExcavationRule() != null && eat.getExcavationRule().getScalingProbability() > 0) 
            return true;
        }
        return false;
      }).count() > 0 && scenario.getScalers().isEmpty();
      
      if(scalingRequired)
        check(scenario.getScalers().isEmpty(), 
            Issue.Type.WARNING, scenario, UndergroundMessages.messages().MT_UG__NO_SCALERS_SET_IN_SCENARIO)
          .ifPresent(result::add);
    }

    {
      // A stope needs horizontal drilling when its excavation lengths do not cover its span, or
      // when it has no mine segment at all.
      boolean horizontalDrillingRequired = scenario.getStopes().stream().filter(s -> {
        AdvancementType advancementType;
        if((advancementType = s.getAdvancementType()) instanceof ExcavationAdvancementType) {
          ExcavationAdvancementType eat = (ExcavationAdvancementType) advancementType;
          // Worked example: empty length 2 plus ore length 3 makes 5. A stope from offset 10 to
          // offset 18 spans 8. Since 5 is less than 8, drilling is required.
          if(s.getMineSegment() == null || Compare.lessThan(eat.getEmptyLength() + eat.getLenghtWithOre(), s.getEndOffset() - s.getBeginOffset()))
            return true;
        }
        return false;
      }).count() > 0;

      if(horizontalDrillingRequired) {
        // Only machines whose type is an UndergroundDrillingMachineType with a HORIZONTAL drill
        // type count. Machines with no type, or with another type class, are left out.
        List<DrillingMachine> horizontalDrillers = scenario.getDrillingMachines().stream()
            .filter(dm -> dm.getDrillingMachineType() != null && (dm.getDrillingMachineType() instanceof UndergroundDrillingMachineType))
            .filter(dm -> ((UndergroundDrillingMachineType)dm.getDrillingMachineType()).getDrillType() == DrillType.HORIZONTAL).toList();
        check(horizontalDrillers.isEmpty(), Issue.Type.WARNING, scenario, UndergroundMessages.messages().MT_UG__NO_HORIZONTAL_DRILLS_SET_IN_SCENARIO)
          .ifPresent(result::add);
      }
    }

    {
      // Vertical drilling is needed for any composite cleaning stope. A plain cleaning stope needs
      // it when it has no segment or when its ore length is less than its offset span.
      boolean verticalDrillingRequired = scenario.getStopes().stream().filter(s -> {
        if(s.getAdvancementType() instanceof CompositeCleaningAdvancementType)
          return true;
        AdvancementType advancementType;
        if((advancementType = s.getAdvancementType()) instanceof CleaningAdvancementType) {
          CleaningAdvancementType cat = (CleaningAdvancementType) advancementType;
          if(s.getMineSegment() == null || Compare.lessThan(cat.getLenghtWithOre(), s.getEndOffset() - s.getBeginOffset()))
            return true;
        }
        return false;
      }).count() > 0;

      if(verticalDrillingRequired) {
        List<DrillingMachine> verticalDrillers = scenario.getDrillingMachines().stream()
            .filter(dm -> dm.getDrillingMachineType() != null && (dm.getDrillingMachineType() instanceof UndergroundDrillingMachineType))
            .filter(dm -> ((UndergroundDrillingMachineType)dm.getDrillingMachineType()).getDrillType() == DrillType.VERTICAL).toList();
        check(verticalDrillers.isEmpty(), Issue.Type.WARNING, scenario, UndergroundMessages.messages().MT_UG__NO_VERTICAL_DRILLS_SET_IN_SCENARIO)
          .ifPresent(result::add);
      }
    }
    
    {
      // Charging is needed when any stope needs horizontal or vertical drilling under the tests
      // above. There is one difference: a plain cleaning stope's ore length is compared to its
      // segment's length, not its offset span.
      boolean chargingRequired = scenario.getStopes().stream().filter(s -> {
        if(s.getAdvancementType() instanceof CompositeCleaningAdvancementType)
          return true;
        AdvancementType advancementType;
        if((advancementType = s.getAdvancementType()) instanceof CleaningAdvancementType) {
          CleaningAdvancementType cat = (CleaningAdvancementType) advancementType;
          if(s.getMineSegment() == null || Compare.lessThan(cat.getLenghtWithOre(), s.getMineSegment().getLength()))
            return true;
        }
        if((advancementType = s.getAdvancementType()) instanceof ExcavationAdvancementType) {
          ExcavationAdvancementType eat = (ExcavationAdvancementType) advancementType;
          if(s.getMineSegment() == null || Compare.lessThan(eat.getEmptyLength() + eat.getLenghtWithOre(), s.getEndOffset() - s.getBeginOffset()))
            return true;
        }

        return false;
      }).count() > 0 && scenario.getChargers().isEmpty();

      if(chargingRequired)
        check(scenario.getChargers().isEmpty(), Issue.Type.WARNING, scenario, UndergroundMessages.messages().MT_UG__NO_CHARGERS_SET_IN_SCENARIO)
          .ifPresent(result::add);
    }
    
    {
      // Continuous mining is needed as soon as one stope uses a continuous advancement type. The
      // warning is raised only when no continuous miners are set.
      boolean continuousMiningRequired = scenario.getStopes().stream().filter(s -> {
        if(s.getAdvancementType() instanceof ContinuousAdvancementType)
          return true;
        return false;
      }).count() > 0 && scenario.getContinuousMiners().isEmpty();
      
      if(continuousMiningRequired) {
        check(scenario.getContinuousMiners().isEmpty(), Issue.Type.WARNING, scenario,UndergroundMessages.messages().MT_UG__NO_CONTINUOUS_MINERS_SET_IN_SCENARIO)
          .ifPresent(result::add);
      }
    }
    return result;
  }
  
  /**
   * Trucks, loaders and shuttle cars are the equipment types counted as energy-source equipment
   * for the base scenario check.
   */
  protected List<? extends EnergySourceEquipmentType> getEnergySourceEquipmentTypes(Scenario scenario) {
    UndergroundScenario ugScenario = (UndergroundScenario) scenario;
    return Combinatorics.union(
      ugScenario.getTruckTypes(), ugScenario.getLoaderTypes(), ugScenario.getShuttleCarTypes()
    );
  }
  
  /**
   * Groups ore passes by the mine nodes they take ore from. Each node that feeds two or more ore
   * passes gives one error.
   */
  protected void validateScenarioOrePasses(List<Issue> result, Scenario scenario) {
    UndergroundScenario undergroundScenario = (UndergroundScenario)scenario;
    // A LinkedHashMap keeps the nodes in the order they are first met, so the issues come out in a
    // stable order.
    Map<MineNode, List<OrePass>> orePassesByNodes = new java.util.LinkedHashMap<>();
    // Collect all groups of orePasses, attached to the same mine nodes
    for(OrePass orePass: undergroundScenario.getOrePasses()) {
      // Only inbound nodes that are MineNodes are grouped; other ore-flow nodes are ignored.
      for(MineNode mineNode: orePass.getInboundOreFlowNodes().stream().
        filter(MineNode.class::isInstance).map(MineNode.class::cast).toList()) {
        orePassesByNodes.computeIfAbsent(mineNode, mn -> new ArrayList<>()).add(orePass);
      }
    }
    for(MineNode mineNode: orePassesByNodes.keySet()) {
      List<OrePass> orePasses = orePassesByNodes.get(mineNode);
      if(orePasses.isEmpty())
        continue;
      // The error is tied to the group's first ore pass. At most three identifiers are listed, and
      // the rest are counted. For example, node N1 with passes A, B, C, D and E gives " [N1 ->
      // A,B,C {+2}]".
      check(orePasses.size() != 1,
          Issue.Type.ERROR, orePasses.get(0), 
          UndergroundMessages.messages().MORE_THAN_ONE_ORE_PASS_CONNECTED_TO_THE_SAME_MINE_NODE + 
            " ["+mineNode.getIdentifier()+" -> " + 
            orePasses.stream().limit(3).map(op->op.getIdentifier()).collect(Collectors.joining(",")) + 
            (orePasses.size() > 3 ? " {+"+(orePasses.size()-3)+"}" : "") +
            "]"
        ).ifPresent(result::add);
    }
  }

}
