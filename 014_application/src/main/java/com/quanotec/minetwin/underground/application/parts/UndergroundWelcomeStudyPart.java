/*
 * Supplies the base welcome study part with the underground welcome image, the study part class to
 * open and a serializer wired to this part's scenario save and load methods.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.minetwin.application.parts.WelcomeStudyPart;
import com.quanotec.minetwin.underground.studies.UndergroundStudySerializer;
import com.quanotec.studies.result.StudySerializer;

public class UndergroundWelcomeStudyPart extends WelcomeStudyPart {

	@Override
	protected String getMainImageFilename() {
		return "/icons/mt_ug_welcome.png";
	}

	@Override
	protected Class<?> getStudyPart() {
		return UndergroundStudyPart.class;
	}

	@Override
	protected StudySerializer createStudySerializer() {
		return new UndergroundStudySerializer(this::trySaveScenario, this::tryLoadScenario);
	}
}
