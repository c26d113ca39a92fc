/*
 * Core expression that evaluates to true, and so shows its element, only while AppState reports
 * the editor perspective.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.AppState;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Evaluate;

public class VisibleMenuOpenCoreExpression {

	@Inject 
	private AppState appState;
	
	@Evaluate
	public boolean evaluate() {		
		return appState.isEditorPerspective();
	}

}
