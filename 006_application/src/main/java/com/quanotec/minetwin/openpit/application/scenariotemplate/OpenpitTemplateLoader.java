/*
 * Loads an open-pit scenario from a template workbook path: it opens the file, reads the template,
 * builds the scenario and validates it. Each step runs through ValueAndErrors.combine on the
 * previous step's value.
 */
package com.quanotec.minetwin.openpit.application.scenariotemplate;

import com.quanotec.minetwin.application.scenariotemplate.TemplateLoader;
import com.quanotec.minetwin.excel.ExcelFile;
import com.quanotec.minetwin.excel.ValueAndErrors;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.validation.OpenpitValidator;
import com.quanotec.minetwin.validation.issues.Issue;

import java.util.List;
import java.util.Optional;

public class OpenpitTemplateLoader extends TemplateLoader {
    public ValueAndErrors<OpenpitScenario, Object> tryLoadTemplate(String templateFilePath) {
        return ValueAndErrors.attempt(() -> new ExcelFile(templateFilePath))
                .combine(excelFile -> new OpenpitScenarioTemplateExcelReader(excelFile).read())
                .combine(template -> new OpenpitScenarioBuilder(template).buildScenario())
                .combine(this::check);
    }

    /**
     * Runs OpenpitValidator and keeps only issues of type ERROR, dropping all other issue types.
     * The scenario is returned together with those errors, not in their place.
     */
    private ValueAndErrors<OpenpitScenario, Object> check(OpenpitScenario scenario) {

        OpenpitValidator validator = new OpenpitValidator();
        var validation = validator.validate(scenario);

        var scenarioErrors = validation.stream()
                .filter(i -> i.getType() == Issue.Type.ERROR)
                .map(Object.class::cast)
                .toList();

        return new ValueAndErrors<>(Optional.of(scenario), scenarioErrors);
    }
}
