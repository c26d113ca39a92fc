/*
 * Declares one operation: loading a template at a path into a scenario, together with its errors.
 */
package com.quanotec.minetwin.application.scenariotemplate;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.excel.ValueAndErrors;

public abstract class TemplateLoader {

    public abstract ValueAndErrors<? extends Scenario, Object> tryLoadTemplate(String path);

}
