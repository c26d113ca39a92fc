/*
 * Opens the connectivity status dialog over the given shell, passing it the injected app info and
 * the update repository location that app info reports.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.connectivity.ConnectivityStatusDialog;
import com.quanotec.minetwin.application.utils.IAppInfo;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ConnectivityStatusHandler {
	@Inject private IAppInfo appInfo;
	
    @Execute
    public void execute(Shell shell) {
    	ConnectivityStatusDialog.open(shell, appInfo, appInfo.getP2RepositoryForUpdate());
    }
}
