/*
 * Per-context page option holding whether the variation study button is visible, true until a page
 * changes it.
 */
package com.quanotec.minetwin.application.newproperty;

public class PageSettings {

	public PageSettings() {
		super();
	}

	private boolean visibleVariationStudyButton = true;

	public boolean isVisibleVariationStudyButton() {
		return visibleVariationStudyButton;
	}

	public void setVisibleVariationStudyButton(boolean visibleVariationStudyButton) {
		this.visibleVariationStudyButton = visibleVariationStudyButton;
	}

}
