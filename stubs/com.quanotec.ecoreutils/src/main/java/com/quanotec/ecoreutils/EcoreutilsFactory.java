/*
 * Stand-in for the Ecore data type library (com.quanotec.ecoreutils), which no registry serves.
 */
package com.quanotec.ecoreutils;

import com.quanotec.ecoreutils.impl.EcoreutilsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Converts the values of the shared data types from and to text.
 */
public interface EcoreutilsFactory extends EFactory {

	EcoreutilsFactory eINSTANCE = EcoreutilsFactoryImpl.init();

	EcoreutilsPackage getEcoreutilsPackage();
}
