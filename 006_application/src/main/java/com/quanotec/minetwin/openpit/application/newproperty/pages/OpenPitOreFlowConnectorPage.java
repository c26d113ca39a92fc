/*
 * Supplies tooltips for the in-flow and out-flow connectors of ore flow nodes in the open-pit
 * editor. Dump areas get their own open-pit texts, a null node gets the generic text from the
 * common bundle, and every other node defers to the base page.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OreFlowConnectorPage;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class OpenPitOreFlowConnectorPage extends OreFlowConnectorPage {

    @Override
    public String getInFlowConnectorTooltip(OreFlowNode n) {
        // The explicit null case is required because a pattern switch on a null selector without
        // it throws NullPointerException.
        switch (n) {
            case DumpArea da -> {
                return OpenPitMessages.messages().TOOLTIP_DUMP_AREA_IN_FLOW_CONNECTOR;
            }
            case null -> {
                return MineTwinMessages.messages().TOOLTIP_IN_FLOW_CONNECTOR;
            }
            default -> {
                return super.getInFlowConnectorTooltip(n);
            }
        }
    }

    @Override
    public String getOutFlowConnectorTooltip(OreFlowNode n) {
        // This mirrors the in-flow method, using the out-flow texts.
        switch (n) {
            case DumpArea da -> {
                return OpenPitMessages.messages().TOOLTIP_DUMP_AREA_OUT_FLOW_CONNECTOR;
            }
            case null -> {
                return MineTwinMessages.messages().TOOLTIP_OUT_FLOW_CONNECTOR;
            }
            default -> {
                return super.getOutFlowConnectorTooltip(n);
            }
        }
    }

}
