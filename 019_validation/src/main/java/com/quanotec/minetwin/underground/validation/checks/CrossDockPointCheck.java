/*
 * Validates each cross-dock point in an underground scenario. It reuses the generic ore-flow node
 * validation, warns when no mine areas are assigned, and raises errors for an empty
 * allowed-ore-type list or a non-positive volume. It then passes the initial stock values and the
 * volume to the shared stock validation. Finally, it checks the point as a transport source, using
 * a function that tells what ore types each linked object carries.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.OreFlowNodeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrossDockPointCheck extends OreFlowNodeCheck<CrossDockPoint> {

    public CrossDockPointCheck() {
        super((Scenario scenario) -> ((UndergroundScenario) scenario).getCrossDockPoints());
    }

    @Override
    protected List<Issue> validateOneObject(CrossDockPoint object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        validateOreFlowNode(result, object, context, false, true);

        // A missing mine-area list is only a warning, while the missing ore types and volume on
        // the next lines are errors.
        checkListIsEmpty(Issue.Type.WARNING, UndergroundPackage.Literals.CROSS_DOCK_POINT__MINE_AREAS, object).ifPresent(result::add);

        checkListIsEmpty(Issue.Type.ERROR, DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, object).ifPresent(result::add);
        checkNumberPositive(Issue.Type.ERROR, UndergroundPackage.Literals.CROSS_DOCK_POINT__VOLUME, object).ifPresent(result::add);

        // Quantity, density, volume and material mix are read from the point itself and passed
        // with the scenario from the context.
        validateInitialStock(result, object, context.getScenario(), object.getInitialQuantity(), object.getInitialStockDensity(), object.getVolume(), object.getMaterialMix());
        // The function maps a related object to its ore types. Cross-dock points and ore passes
        // give their allowed-ore list, a mining front gives a one-element list of its single ore
        // type, and any other object gives an empty list.
        validateTransportationSource(result, object, obj -> {
            if (obj instanceof CrossDockPoint cdp) {
                return cdp.getAllowedOreTypes();
            } else if (obj instanceof OrePass op) {
                return op.getAllowedOreTypes();
            } else if (obj instanceof MiningFront mf) {
                // A new mutable list wraps the front's single ore type, so a caller may add to it;
                // the fallback below is immutable.
                List<OreType> oreTypes = new ArrayList<>();
                oreTypes.add(mf.getOreType());
                return oreTypes;
            } else {
                return Collections.emptyList();
            }
        }, object.getScenario(), UndergroundMessages.messages().OBJECT_CROSS_DOCK_POINT);

        return result;
    }

}
