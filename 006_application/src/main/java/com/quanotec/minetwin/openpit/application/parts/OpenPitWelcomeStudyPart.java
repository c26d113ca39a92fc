/*
 * Open-pit welcome study part, with the same image, study part class and serializer setup as the
 * open-pit welcome page.
 */
package com.quanotec.minetwin.openpit.application.parts;

import com.quanotec.minetwin.application.parts.WelcomeStudyPart;
import com.quanotec.minetwin.openpit.studies.OpenpitStudySerializer;
import com.quanotec.studies.result.StudySerializer;

public class OpenPitWelcomeStudyPart extends WelcomeStudyPart {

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
        // Scenarios are saved and loaded through this part's own trySaveScenario and
        // tryLoadScenario.
        return new OpenpitStudySerializer(this::trySaveScenario, this::tryLoadScenario);
    }
}
