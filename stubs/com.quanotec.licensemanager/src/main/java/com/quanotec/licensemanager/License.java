/*
 * Stand-in for the licence manager (com.quanotec.licensemanager), which is not available: written
 * from the callers in the parts. The licence check stays in force: the licence servers are asked,
 * none grants a licence, and the program runs unlicensed (trial).
 */
package com.quanotec.licensemanager;

import com.quanotec.desktop.utils.DesktopAppInfo;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.license.AmalgamaLicense;
import com.quanotec.license.ComputerIDProvider;
import com.quanotec.localization.PlatformMessages;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The program's licence state and the dialogs that tell the user about it.
 */
public final class License {

	/** Topic on which the outcome of the licence check is posted. */
	public static final String LICENSE_STATUS_TOPIC = "LICENSE_STATUS";

	private License() {
	}

	/**
	 * Asks the licence servers in a background thread. When no licence is granted, which is
	 * always so here, the refusal is posted through the message manager and shown to the user; the
	 * program goes on unlicensed (trial).
	 */
	public static void checkLicenseInBackground(DesktopAppInfo appInfo, List<String> licenseServers,
			MessageManager messageManager) {
		var thread = new Thread(() -> {
			if (!licenseServers.isEmpty()) {
				AmalgamaLicense.instance().setServers(licenseServers);
			}
			List<String> refusals = AmalgamaLicense.instance().requestLicense(appInfo.getProductID(),
					appInfo.getVersion(), ComputerIDProvider.getComputerID());
			String text = String.format(texts().license_not_granted, appInfo.getFullProductName())
					+ "\n\n" + String.join("\n", refusals);
			messageManager.post(LICENSE_STATUS_TOPIC, text);
			Display.getDefault().asyncExec(() -> MessageDialog.openWarning(null, texts().license_title, text));
		}, "License check");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Remote study runs need a licence. Unlicensed (trial) copies are refused, so this returns
	 * false after telling the user why.
	 */
	public static boolean requestPermissionForRemoteStudyExecutionIfTrial(DesktopAppInfo appInfo,
			MessageManager messageManager) {
		MessageDialog.openInformation(null, texts().license_title,
				String.format(texts().license_remote_refused, appInfo.getFullProductName()) + "\n\n"
						+ texts().license_computer_id + ": " + ComputerIDProvider.getComputerID());
		return false;
	}

	/**
	 * Shows the product, the licence state (unlicensed), this computer's id and the licence servers'
	 * last answers.
	 */
	public static void showLicenseInfoDialog(DesktopAppInfo appInfo, MessageManager messageManager) {
		List<String> refusals = AmalgamaLicense.instance().getRefusals();
		MessageDialog.openInformation(null, texts().license_title,
				appInfo.getFullProductName() + " " + appInfo.getVersion()
						+ "\n\n" + texts().license_unlicensed
						+ "\n" + texts().license_computer_id + ": " + ComputerIDProvider.getComputerID()
						+ "\n" + texts().license_servers + ": " + String.join(", ", AmalgamaLicense.instance().getServers())
						+ (refusals.isEmpty() ? "" : "\n\n" + String.join("\n", refusals)));
	}

	/** The dialogs' texts in the program's language. */
	private static PlatformMessages texts() {
		return PlatformMessages.messages();
	}
}
