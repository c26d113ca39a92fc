/*
 * Registers an editor page for a MiningFront under the advancement-type-delays tab. It sets only
 * the tab title and its ordering priority and builds no controls of its own, with data bindings
 * and page utilities injected by the page framework.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class AdvancementTypeDelaysPage extends EmfPage<MiningFront> {

	@PageServiceInject
	private DataBindings dataBindings;

	@PageServiceInject
	private PagesUtil pagesUtil;

	public AdvancementTypeDelaysPage() {
		super(MiningFront.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_ADVANCEMENT_TYPE_DELAYS;
	}

	@Override
	protected void configureInternal(IPageConfiguration<MiningFront> pageConfiguration) {
		// Priority is a fixed 2.0 whatever the root object.
		pageConfiguration.tabPriority(pageRoot -> 2.0);
	}

	@Override
	protected void createContentsInternal() {
	}

}
