/*
 * Adapts the generic validator to underground scenarios. Each validation context pairs the
 * scenario with underground ore-flow connection rules. The default check list starts from the base
 * list. Eight generic checks are removed by type and replaced by underground variants, and further
 * checks are added for underground-only objects such as cross-dock points, ore passes, skip
 * hoists, stopes and the underground equipment units and types.
 */
package com.quanotec.minetwin.underground.validation;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.validation.checks.ContinuousMinerCheck;
import com.quanotec.minetwin.underground.validation.checks.ContinuousMinerTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.CrossDockPointCheck;
import com.quanotec.minetwin.underground.validation.checks.ExcavationRuleCheck;
import com.quanotec.minetwin.underground.validation.checks.OrePassCheck;
import com.quanotec.minetwin.underground.validation.checks.RoofBolterCheck;
import com.quanotec.minetwin.underground.validation.checks.RoofBolterTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.ScalerCheck;
import com.quanotec.minetwin.underground.validation.checks.ScalerTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.ShotcreteMachineCheck;
import com.quanotec.minetwin.underground.validation.checks.ShotcreteMachineTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.ShuttleCarCheck;
import com.quanotec.minetwin.underground.validation.checks.ShuttleCarTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.SkipHoistCheck;
import com.quanotec.minetwin.underground.validation.checks.StopeCheck;
import com.quanotec.minetwin.underground.validation.checks.UndegroundMineAreaCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundConveyorCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundCrusherCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundDrillingMachineTypeCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundRailVeyorCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundRailVeyorRouteCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundScenarioCheck;
import com.quanotec.minetwin.underground.validation.checks.UndergroundTaskCheck;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.Validator;
import com.quanotec.minetwin.validation.checks.Check;
import com.quanotec.minetwin.validation.checks.ConveyorCheck;
import com.quanotec.minetwin.validation.checks.CrusherCheck;
import com.quanotec.minetwin.validation.checks.DrillingMachineTypeCheck;
import com.quanotec.minetwin.validation.checks.MineAreaCheck;
import com.quanotec.minetwin.validation.checks.RailVeyorCheck;
import com.quanotec.minetwin.validation.checks.RailVeyorRouteCheck;
import com.quanotec.minetwin.validation.checks.ScenarioCheck;
import com.quanotec.minetwin.validation.checks.TaskCheck;

import java.util.List;

public class UndergroundValidator extends Validator {

    /**
     * Unlike the other constructor, this one calls only the implicit super() and does not touch
     * the underground message or literal classes.
     */
    public UndergroundValidator() {

    }

    /**
     * The results of the two calls after super(nl) are discarded. Calling these static methods
     * makes the JVM load and initialize both classes during construction, not at their first use
     * later on.
     */
    public UndergroundValidator(String nl) {
        super(nl);
        UndergroundMessages.messages();
        UndergroundLiterals.literal(null);
    }

    /**
     * The cast throws ClassCastException for anything that is not a Scenario. Each call creates
     * new connection rules bound to that scenario, so no rule state is shared between validations.
     */
    protected ValidationContext getContext(Object object) {
        Scenario scenario = (Scenario) object;
        return new ValidationContext(scenario, new UndergroundOreFlowConnectionRules(scenario));
    }

    @Override
    protected List<Check> defaultChecks() {
        // The base list must be mutable, because entries are removed and appended in place.
        List<Check> result = super.defaultChecks();
        // Generic checks replaced by underground-specific ones below
        result.removeIf(ch -> ch instanceof ScenarioCheck);
        // Removal uses instanceof, so it also drops subclasses of these checks. Doing every
        // removal before the additions keeps an underground check from being removed even if it
        // extends the generic one.
        result.removeIf(ch -> ch instanceof TaskCheck);
        result.removeIf(ch -> ch instanceof MineAreaCheck);
        result.removeIf(ch -> ch instanceof RailVeyorRouteCheck);
        result.removeIf(ch -> ch instanceof DrillingMachineTypeCheck);

        // The generic crusher, rail-veyor and conveyor checks are replaced by
        // UndergroundCrusherCheck, UndergroundRailVeyorCheck and UndergroundConveyorCheck, which
        // are added below.
        result.removeIf(ch -> ch instanceof CrusherCheck);
        result.removeIf(ch -> ch instanceof RailVeyorCheck);
        result.removeIf(ch -> ch instanceof ConveyorCheck);

        // New checks go after the kept base checks, in the order written here.
        result.add(new UndergroundRailVeyorCheck());
        result.add(new UndergroundCrusherCheck());
        result.add(new UndergroundScenarioCheck());
        result.add(new UndergroundTaskCheck());
        // From here on, most entries cover objects that only underground scenarios have. The only
        // replacements in this part are the mine-area, rail-veyor-route, drilling-machine-type and
        // conveyor variants.
        result.add(new ExcavationRuleCheck());
        result.add(new CrossDockPointCheck());
        result.add(new SkipHoistCheck());
        result.add(new OrePassCheck());
        result.add(new StopeCheck());
        result.add(new RoofBolterCheck());
        result.add(new ShotcreteMachineCheck());
        result.add(new ScalerCheck());
        result.add(new ShuttleCarCheck());
        result.add(new ShuttleCarTypeCheck());
        result.add(new ContinuousMinerCheck());
        result.add(new RoofBolterTypeCheck());
        result.add(new ShotcreteMachineTypeCheck());
        result.add(new ScalerTypeCheck());
        result.add(new ContinuousMinerTypeCheck());
        result.add(new UndegroundMineAreaCheck());
        result.add(new UndergroundRailVeyorRouteCheck());
        result.add(new UndergroundDrillingMachineTypeCheck());
        result.add(new UndergroundConveyorCheck());
        return result;
    }
}
