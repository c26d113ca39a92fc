/*
 * Gives the shared tutorials handler the address of the underground getting-started documentation
 * page.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractOpenTutorialsHandler;

@SuppressWarnings("restriction")
public class OpenTutorialsHandler extends AbstractOpenTutorialsHandler {

	public String getTutorialsPath() {
		return "https://documentation.product.example/docs/Underground/getting_started/getting_started.html";
	}
}
