/*
 * Turns a template file path into a validated UndergroundScenario through a chain of combine
 * steps: open the workbook, read it into a template, build the scenario, then validate. Each step
 * receives the previous step's value, and the issues are carried along the chain.
 */
package com.quanotec.minetwin.underground.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.excel.ExcelFile;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.validation.UndergroundValidator;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;
import java.util.Optional;

public class UndergroundTemplateLoader extends TemplateLoader {

    /**
     * ValueAndErrors.attempt wraps the ExcelFile constructor, so a file that cannot be opened
     * surfaces through the result rather than as a thrown exception.
     */
    public ValueAndErrors<UndergroundScenario, Object> tryLoadTemplate(String templateFilePath) {
	return ValueAndErrors.attempt(() -> new ExcelFile(templateFilePath))
		.combine(excelFile -> new UndergroundScenarioTemplateExcelReader(excelFile).read())
		.combine(template -> new UndergroundScenarioBuilder(template).buildScenario())
		.combine(this::check);
    }

    /**
     * Only issues of type ERROR become errors; warnings and other types are dropped, and the
     * scenario is still returned alongside them.
     */
    private ValueAndErrors<UndergroundScenario, Object> check(UndergroundScenario scenario) {
	UndergroundValidator validator = new UndergroundValidator();
	List<Object> scenarioErrors = validator.validate(scenario).stream()
		.filter(i -> i.getType() == Issue.Type.ERROR)
		.map(Object.class::cast).toList();
	return new ValueAndErrors<>(Optional.of(scenario), scenarioErrors);
    }
}
