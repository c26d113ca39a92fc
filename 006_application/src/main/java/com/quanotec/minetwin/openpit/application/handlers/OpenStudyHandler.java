/*
 * Binds the shared study-opening handler to the open-pit study part class, and to a serializer
 * that uses the inherited trySaveScenario and tryLoadScenario methods to save and load scenarios
 * within a study.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.minetwin.application.handlers.AbstractOpenStudyHandler;
import com.quanotec.minetwin.openpit.application.parts.OpenpitStudyPart;
import com.quanotec.minetwin.openpit.studies.OpenpitStudySerializer;
import com.quanotec.studies.result.StudySerializer;

public class OpenStudyHandler extends AbstractOpenStudyHandler {


	@Override
	protected Class<? extends StudyPart> studyPartClass() {
		return OpenpitStudyPart.class;
	}

	@Override
	protected StudySerializer createStudySerializer() {
		return new OpenpitStudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}
	

}
