/*
 * Reads the locale stored directly in an Eclipse context as a string, defaulting to "ru".
 */
package com.quanotec.minetwin.application.utils;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class CurrentLocale {
    private CurrentLocale(){}

    public static String getCurrentLocale(IEclipseContext context){
        // getLocal does not consult parent contexts.
        Object localeObject = context.getLocal("org.eclipse.e4.core.locale");
        if(localeObject != null)
            return localeObject.toString();
        else
            return "ru";
    }
}
