package com.quanotec.minetwin.application;

/**
 * Returns two Class objects, named for a tree part and a problems part.
 */
public interface IEditorPartsManager {

    public Class<?> getTreePartClass();

    public Class<?> getProblemsPartClass();

}
