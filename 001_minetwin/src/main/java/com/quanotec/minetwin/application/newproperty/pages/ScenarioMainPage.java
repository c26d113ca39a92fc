/*
 * Abstract base for the General tab of a Scenario, naming the edited object with the localized
 * scenario type name. Subclasses get a PageSettings field marked for page service injection.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.PageSettings;
import com.quanotec.minetwin.datamodel.Scenario;

public abstract class ScenarioMainPage extends EmfPage<Scenario> {

	@PageServiceInject
	protected PageSettings pageSettings;
	
	public ScenarioMainPage() {
		super(Scenario.class);
	}
	
	@Override
	protected String getTab() {
		return messages().TAB_GENERAL;
	}
	
	@Override
	protected void configureInternal(IPageConfiguration<Scenario> pageConfiguration) {
		// The lambda ignores the object, so every Scenario shows the same OBJECT_SCENARIO type
		// name.
		pageConfiguration.objectTypeName(o -> messages().OBJECT_SCENARIO);
	}
}
