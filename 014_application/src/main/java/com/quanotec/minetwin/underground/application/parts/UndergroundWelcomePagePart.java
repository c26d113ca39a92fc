/*
 * Configures the welcome page for underground scenarios. After construction it hides 3D-related
 * parts on macOS. It supplies the base page with the study part class, a serializer wired to this
 * part's save and load methods, the welcome image, the command ids for loading the last scenario
 * or creating a new one, this plugin's bundle and a locale-specific template file name.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.minetwin.application.parts.WelcomeEditorPart;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreePart;
import com.quanotec.minetwin.underground.studies.UndergroundStudySerializer;
import com.quanotec.studies.result.StudySerializer;

import jakarta.annotation.PostConstruct;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.swt.program.Program;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class UndergroundWelcomePagePart extends WelcomeEditorPart {

	/**
	 * Runs after injection, receiving the model service and window as injected arguments.
	 */
	@PostConstruct
	public void postConstruct(EModelService modelService, MWindow window) {
		UndergroundTreePart.hide3DRelatedPartsOnMacOS(modelService, window);
	}
	@Override
	protected void openMineTwinWebsite() {
		// Opens the product web page in the system's default browser.
		Program.launch("https://product.example/");
	}

	@Override
	protected Class<?> getStudyPart() {
		return UndergroundStudyPart.class;
	}

	@Override
	protected StudySerializer createStudySerializer() {
		return new UndergroundStudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}

	@Override
	protected String getMainImageFilename() {
		return "/icons/mt_ug_welcome.png";
	}

	@Override
	protected String getLoadLastScenarioCommandID() {
		return "com.quanotec.minetwin.underground.application.command.loadLastScenario";
	}

	@Override
	protected String getCreateNewScenarioCommandID() {
		return "com.quanotec.minetwin.underground.application.command.new";
	}

	@Override
	protected Bundle getApplicationBundle() {
		// The bundle that contains this class, resolved through OSGi.
		return FrameworkUtil.getBundle(UndergroundWelcomePagePart.class);
	}

	@Override
	protected String getInternalTemplateFileName() {
		// A platform locale of en_US gives "MineTwin Underground Scenario Input Template
		// en_US.xlsx".
		return "MineTwin Underground Scenario Input Template " + Platform.getNL() + ".xlsx";
	}
}
