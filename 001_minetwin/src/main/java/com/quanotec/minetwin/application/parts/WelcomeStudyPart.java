/*
 * Welcome page for studies, whose links depend on whether a scenario is currently loaded. With no
 * scenario, it shows only recent studies, or a hint when there are none. With a scenario, it also
 * offers a new study built around that scenario.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Study;

public abstract class WelcomeStudyPart extends WelcomeBasePart {
	
	@Override
	protected void updateContents() {
		animation.removeAllShapes();
		GroupShape groupShape = new GroupShape().withFixedScale(1.0);

		createMainImageBlock(groupShape);

		double top = 150;
		// The hint appears only when there is no scenario and no recent study file passes the same
		// existence filter used by the block below. In that case, both conditions below draw
		// nothing.
		if (appData.getScenario() == null && getListRecentlyOpenedFiles(appState.getPerspectiveStudyId()).isEmpty())
			groupShape.addShape(new TextShape(MineTwinMessages.messages().WELCOME_STUDY_PAGE__NOT_OPEN_SCENARIO)
					.withHorizontalAlignment(AbstractShape.HorizontalAlignment.RIGHT)
					.withPoint(new Point(40, top))
					.withFontSize(FONT_SIZE));
		
		// Without a scenario, no new-study link is drawn and the recent-study block starts at
		// y=150.
		if (appData.getScenario() != null) {
			createNewObjectBlock(top, groupShape, MineTwinMessages.messages().WELCOME_STUDY_PAGE__CREATE_NEW_STUDY, () -> createNewStudy());
			top += GAP_BETWEEN_SECTIONS;
		}
		
		top = createLoadRecentObjectBlock(top, groupShape, appState.getPerspectiveStudyId(), MineTwinMessages.messages().WELCOME_STUDY_PAGE__OPEN_RECENT_STUDY, 
				recentFilePath -> openStudy(mWindow, recentFilePath));

		animation.addShape(groupShape);
	}
	
	/**
	 * The new study holds one step that wraps the current scenario and its file path. Unlike
	 * openStudy, no study file path is set on the opened part.
	 */
	protected void createNewStudy() {
		Study newStudy = new Study(StudyPart.newStudyName(partService));
		newStudy.addChild(new LoadedScenarioStudyStep(newStudy, appData.getScenario(), appData.getFilePath(), 1));
		messageManager.showPart(getStudyPart(), newStudy, mWindow, new String[0]);
	}
}
