/*
 * Picks the tooltips for a node's inflow and outflow connectors. Ore passes, skip hoists and cross
 * dock points get their own underground texts, and any other node falls back to the parent page. A
 * missing node gets the general connector tooltip.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OreFlowConnectorPage;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class UndegroundOreFlowConnectorPage extends OreFlowConnectorPage {
	
	@Override
	public String getInFlowConnectorTooltip(OreFlowNode node) {
		// Checked before the switch, because a pattern switch without a null case throws
		// NullPointerException on null.
		if (node == null)
			return MineTwinMessages.messages().TOOLTIP_IN_FLOW_CONNECTOR;
	
		return switch (node) {
			case OrePass orePass -> UndergroundMessages.messages().TOOLTIP_ORE_PASS_IN_FLOW_CONNECTOR;
			case SkipHoist skipHoist -> UndergroundMessages.messages().TOOLTIP_SKIP_HOIST_IN_FLOW_CONNECTOR;
			case CrossDockPoint crossDockPoint -> UndergroundMessages.messages().TOOLTIP_CROSS_DOCK_POINT_IN_FLOW_CONNECTOR;
			// Other node types keep the parent's tooltip.
			default -> super.getInFlowConnectorTooltip(node);
		};
	}

	@Override
	public String getOutFlowConnectorTooltip(OreFlowNode node) {
		// Same null guard as the inflow tooltip, needed for the same reason by the switch below.
		if (node == null)
			return MineTwinMessages.messages().TOOLTIP_OUT_FLOW_CONNECTOR;
	
		return switch (node) {
			case OrePass orePass -> UndergroundMessages.messages().TOOLTIP_ORE_PASS_OUT_FLOW_CONNECTOR;
			case SkipHoist skipHoist -> UndergroundMessages.messages().TOOLTIP_SKIP_HOIST_OUT_FLOW_CONNECTOR;
			case CrossDockPoint crossDockPoint -> UndergroundMessages.messages().TOOLTIP_CROSS_DOCK_POINT_OUT_FLOW_CONNECTOR;
			default -> super.getOutFlowConnectorTooltip(node);
		};
	}
}
