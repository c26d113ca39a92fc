/*
 * Checks each skip hoist of an underground scenario. The shared ore flow node checks and the skip
 * capacity check always run, and for an included hoist each inbound ore flow node is also compared
 * with it. An inbound ore pass must itself be included, and any inbound ore pass or storage whose
 * volume is below the skip capacity is reported.
 */
package com.quanotec.minetwin.underground.validation.checks;

import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.ValidationContext;
import com.quanotec.minetwin.validation.checks.OreFlowNodeCheck;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.ArrayList;
import java.util.List;

public class SkipHoistCheck extends OreFlowNodeCheck<SkipHoist> {


    public SkipHoistCheck() {
        super(s -> ((UndergroundScenario) s).getSkipHoists());
    }

    @Override
    protected List<Issue> validateOneObject(SkipHoist object, ValidationContext context) {
        List<Issue> result = new ArrayList<>();
        validateOreFlowNode(result, object, context, false, false);

        checkNumberPositive(
                Issue.Type.ERROR,
                UndergroundPackage.Literals.SKIP_HOIST__SKIP_CAPACITY,
                object
        ).ifPresent(result::add);

        // An excluded hoist skips the inbound checks, so only the ore flow node and skip capacity
        // issues are returned for it.
        if (object.isIncluded()) {
            for (OreFlowNode inFlowConnectorOwner : object.getInboundOreFlowNodes()) {
                if (inFlowConnectorOwner == null) {
                    continue;
                }
                if (inFlowConnectorOwner instanceof OrePass orePass) {
                    check(
                            !orePass.isIncluded(),
                            Issue.Type.ERROR,
                            object,
                            UndergroundMessages.messages().CONNECTED_OBJECT_IS_EXCLUDED
                                    + " (" + UndergroundMessages.messages().STORAGE__IN_FLOW_CONNECTOR + ")"
                    ).ifPresent(result::add);

                    // For example, an inbound ore pass with volume 40 feeding a hoist with skip
                    // capacity 50 gives 40 < 50 and is reported, while a volume of 50 or more is
                    // not.
                    check(
                            orePass.getVolume() < object.getSkipCapacity(),
                            Issue.Type.ERROR,
                            object,
                            UndergroundMessages.messages().SKIP_HOIST_INPUT_STORAGE_CAPACITY_MUST_NOT_BE_LESS_THAN_SKIP_CAPACITY
                    ).ifPresent(result::add);
                }

                // Any inbound Storage gets the same volume check against the skip capacity. This
                // if is separate from the ore pass one, so a node of both types goes through both.
                if (inFlowConnectorOwner instanceof Storage storage) {
                    check(
                            storage.getVolume() < object.getSkipCapacity(),
                            Issue.Type.ERROR,
                            object,
                            UndergroundMessages.messages().SKIP_HOIST_INPUT_STORAGE_CAPACITY_MUST_NOT_BE_LESS_THAN_SKIP_CAPACITY
                    ).ifPresent(result::add);
                }
            }
            return result;
        }
        return result;
    }

}
