/*
 * Extends an issue with the model object it concerns and the name of the tab it belongs to, which
 * defaults to the general tab.
 */
package com.quanotec.minetwin.validation.issues;

import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.ecore.EObject;

public class ObjectIssue extends Issue {

    private EObject object;
    /**
     * The default tab name is read from the messages when the issue is built. TruckTypeCheck
     * replaces it through setTab.
     */
    private String tab = MineTwinMessages.messages().TAB_GENERAL;

    public ObjectIssue(Issue.Type type, EObject object, String messageError) {
        super(type, messageError);
        this.object = object;
    }

    public EObject getObject() {
        return object;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
