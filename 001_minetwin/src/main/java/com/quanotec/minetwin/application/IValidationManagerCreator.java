package com.quanotec.minetwin.application;

import com.quanotec.minetwin.application.validation.ValidationManager;

/**
 * Factory that creates one ValidationManager subtype, fixed by the type parameter.
 */
public interface IValidationManagerCreator<VM extends ValidationManager> {

    VM create();

}
