/*
 * Opens saved studies for the underground product by telling the shared study handler which part
 * class shows a study and how to serialise it. The serializer receives the inherited scenario save
 * and load methods as callbacks, so scenarios inside a study go through the handler's own save and
 * load logic.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.minetwin.application.handlers.AbstractOpenStudyHandler;
import com.quanotec.minetwin.underground.application.parts.UndergroundStudyPart;
import com.quanotec.minetwin.underground.studies.UndergroundStudySerializer;
import com.quanotec.studies.result.StudySerializer;

@SuppressWarnings("restriction")
public class OpenStudyHandler extends AbstractOpenStudyHandler {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Class<? extends StudyPart> studyPartClass() {
		// The cast goes through the raw Class type, so the compiler does not check
		// UndergroundStudyPart against the declared bound. The unchecked and rawtypes warnings
		// this raises are suppressed above.
		return (Class<? extends StudyPart>) (Class) UndergroundStudyPart.class;
	}

	protected StudySerializer createStudySerializer() {
		return new UndergroundStudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}

}
