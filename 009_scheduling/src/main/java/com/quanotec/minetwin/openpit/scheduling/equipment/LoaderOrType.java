/*
 * Lets a Loader or a LoaderType be handled through its name alone.
 */
package com.quanotec.minetwin.openpit.scheduling.equipment;

public interface LoaderOrType {

    String name();

}
