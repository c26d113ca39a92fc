/*
 * Builds the ore flow connection rules that apply to a given scenario.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.validation.OreFlowConnectionRules;

public interface IOreFlowConnectionRulesCreator {

	OreFlowConnectionRules create(Scenario scenario);
}
