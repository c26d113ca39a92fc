/*
 * Supplies the open-pit settings of the shared welcome page: the bundle used for resources, the
 * main image, the study part class, a study serializer, the command IDs for loading the last
 * scenario and creating a new one, and the scenario input template name. After injection it hides
 * 3D-related parts on macOS.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.minetwin.application.parts.WelcomeEditorPart;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenpitTreePart;
import com.quanotec.minetwin.openpit.studies.OpenpitStudySerializer;
import com.quanotec.studies.result.StudySerializer;

import jakarta.annotation.PostConstruct;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.program.Program;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class OpenPitWelcomePagePart extends WelcomeEditorPart {

    @PostConstruct
    public void postConstruct(EModelService modelService, MWindow window) {
        //Turn off 3D on MacOS
        OpenpitTreePart.hide3DRelatedPartsOnMacOS(modelService, window);
    }

    @Override
    protected Bundle getApplicationBundle() {
        return FrameworkUtil.getBundle(OpenPitWelcomePagePart.class);
    }

    @Override
    protected void openMineTwinWebsite() {
        Program.launch("https://mine-twin.com/");
    }

    @Override
    protected String getMainImageFilename() {
        return "/icons/mt_op_welcome.png";
    }


    @Override
    protected Class<?> getStudyPart() {
        return OpenpitStudyPart.class;
    }

    @Override
    protected StudySerializer createStudySerializer() {
        // Save and load go through this part's own trySaveScenario and tryLoadScenario.
        return new OpenpitStudySerializer(this::trySaveScenario, this::tryLoadScenario);
    }

    @Override
    protected String getLoadLastScenarioCommandID() {
        return "com.quanotec.minetwin.openpit.application.command.loadLastScenario";
    }

    @Override
    protected String getCreateNewScenarioCommandID() {
        return "command.new";
    }

    @Override
    protected String getInternalTemplateFileName() {
        // The name depends on the locale; for example, with Platform.getNL() returning en_US the
        // result is MineTwin OpenPit Scenario Input Template en_US.xlsx.
        return "MineTwin OpenPit Scenario Input Template " + Platform.getNL() + ".xlsx";
    }

}
