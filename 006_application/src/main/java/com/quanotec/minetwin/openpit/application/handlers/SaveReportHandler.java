/*
 * Keeps the latest simulation Model posted on SHOW_MODEL. Its command is enabled only while a
 * model is known and that model's engine is not running.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.openpit.simulation.Model;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SaveReportHandler {

	@Inject
	private MessageManager messageManager;

	private Model model;

	private void onShowModel(Model model) {
		this.model = model;
	}

	/**
	 * Subscribing here rather than in the constructor is needed because messageManager is
	 * field-injected and still null during construction.
	 */
	@PostConstruct
	public void postConstruct() {
		messageManager.subscribe("SHOW_MODEL", this::onShowModel, true);
	}

	@Execute
	public void execute() {
	}

	@CanExecute
	public boolean canExecute() {
		if (model != null && !model.engine().isRunning()) {
			return true;
		}

		return false;
	}

}
