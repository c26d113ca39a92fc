package com.quanotec.minetwin.application;

import com.quanotec.minetwin.application.utils.AppState;

/** An application state that names the perspectives and commands, as a product's does. */
public class TestAppState extends AppState {
	public String getPerspectiveEditorId() { return "e"; }
	public String getPerspectiveModelingId() { return "m"; }
	public String getPerspectiveStudyId() { return "s"; }
	public String getSimulationSchedulePartStackId() { return "p"; }
	public String getOpenPerspectiveCommandID() { return "c"; }
	public String getOpenPerspectiveCommandParameterID() { return "a"; }
}
