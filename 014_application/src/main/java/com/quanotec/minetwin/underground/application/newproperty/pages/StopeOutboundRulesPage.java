/*
 * Outbound-rules property page specialised to stopes, relying entirely on the generic page's
 * behaviour.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.minetwin.application.newproperty.pages.OutboundRulesPage;
import com.quanotec.minetwin.underground.datamodel.underground.Stope;

public class StopeOutboundRulesPage extends OutboundRulesPage<Stope> {

	public StopeOutboundRulesPage() {
		super(Stope.class);
	}

}
