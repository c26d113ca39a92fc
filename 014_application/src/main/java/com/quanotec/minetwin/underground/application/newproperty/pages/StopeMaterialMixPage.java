/*
 * Shows the material-mix table for a stope on the material-containment tab, reusing the generic
 * material-mix page. The page watches the stope's advancement type so that it rebuilds itself
 * whenever that type changes. The table section is disabled while the advancement type is
 * composite cleaning.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.MaterialMixPage;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.MaterialMixContainer;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.CompositeCleaningAdvancementType;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class StopeMaterialMixPage extends MaterialMixPage<Stope> {

	/**
	 * Follows the advancement type of whichever stope the page's master observable holds, so it
	 * tracks selection changes without rebinding.
	 */
	protected IObservableValue<AdvancementType> advancementTypeObservable =
			EMFProperties.value(UndergroundPackage.Literals.STOPE__ADVANCEMENT_TYPE).observeDetail(observable);
	
	public StopeMaterialMixPage() {
		super(Stope.class);
		// Any change of advancement type re-runs updatePage so the enabled state of the table is
		// recomputed.
		advancementTypeObservable.addValueChangeListener(event -> updatePage());
	}
	
	@Override
	protected boolean enabledTableSection(MaterialMixContainer miningFront) {
		// A null advancement type fails the instanceof test, so the table stays enabled when no
		// type is set.
		if (advancementTypeObservable.getValue() instanceof CompositeCleaningAdvancementType) {
			return false;
		}
		return true;
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_MATERIAL_CONTAINMENT_RECORDS;
	}

}
