/*
 * Supplies the fixed identifier strings for the underground application's perspectives, schedule
 * part stack and open-perspective command. The editor perspective id uses the shared
 * com.quanotec.minetwin.application namespace. All the other ids use the underground namespace, so
 * renaming any of them must match wherever that id is declared.
 */
package com.quanotec.minetwin.underground.application.utils;

import com.quanotec.minetwin.application.utils.AppState;

public class UndergroundAppState extends AppState {

    public String getPerspectiveEditorId() {
	return "com.quanotec.minetwin.application.perspective.editor";
    }

    @Override
    public String getPerspectiveModelingId() {
	return "com.quanotec.minetwin.underground.application.perspective.simulation";
    }

    @Override
    public String getSimulationSchedulePartStackId() {
	return "com.quanotec.minetwin.underground.application.partstack.simulationSchedule";
    }

    /**
     * Command id used together with the parameter id returned by
     * getOpenPerspectiveCommandParameterID().
     */
    public String getOpenPerspectiveCommandID() {
	return "com.quanotec.minetwin.underground.application.command.openperspective";
    }

    /**
     * Parameter id under the same underground command namespace as getOpenPerspectiveCommandID().
     */
    public String getOpenPerspectiveCommandParameterID() {
	return "com.quanotec.minetwin.underground.application.commandparameter.perspectiveid";
    }

    @Override
    public String getPerspectiveStudyId() {
	return "com.quanotec.minetwin.underground.application.perspective.study";
    }

}
