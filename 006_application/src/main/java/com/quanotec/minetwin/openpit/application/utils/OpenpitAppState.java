/*
 * Supplies the fixed identifiers the application needs for its perspectives, the simulation
 * schedule part stack, and the open-perspective command with its parameter. Each method returns a
 * constant string.
 */
package com.quanotec.minetwin.openpit.application.utils;

import com.quanotec.minetwin.application.utils.AppState;

public class OpenpitAppState extends AppState {

	/**
	 * Unlike the other ids here, the editor perspective id is in the shared application namespace
	 * and not the open-pit one, and it is not marked as an override.
	 */
	public String getPerspectiveEditorId() {
		return "com.quanotec.minetwin.application.perspective.editor";
	}

	@Override
	public String getPerspectiveModelingId() {
		return "com.quanotec.minetwin.openpit.application.perspective.modeling";
	}

	@Override
	public String getSimulationSchedulePartStackId() {
		return "com.quanotec.minetwin.openpit.application.partstack.simulationSchedule"; 
	}
	
	/**
	 * The command id and the parameter id below form a pair: the parameter id names the argument
	 * that carries the perspective id for this command.
	 */
	public String getOpenPerspectiveCommandID() {
		return "com.quanotec.minetwin.openpit.application.command.openperspective";
	}
	
	public String getOpenPerspectiveCommandParameterID() {
		return "com.quanotec.minetwin.openpit.application.commandparameter.perspectiveid";
	}
	
	@Override
	public String getPerspectiveStudyId() {
		return "com.quanotec.minetwin.openpit.application.perspective.study";
	}
	
}
