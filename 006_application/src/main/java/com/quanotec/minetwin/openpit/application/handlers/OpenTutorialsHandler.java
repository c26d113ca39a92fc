/*
 * Gives the base tutorials handler the fixed address of the open-pit getting-started page.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenTutorialsHandler;

public class OpenTutorialsHandler extends AbstractOpenTutorialsHandler {

	@Override
	public String getTutorialsPath() {
		return "https://docs.example/OpenPit/getting_started/getting_started.html"; 
	}

}
