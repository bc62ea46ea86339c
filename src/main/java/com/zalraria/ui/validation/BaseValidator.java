package com.zalraria.ui.validation;

/**
 * Root of the form validators; Validator adds the check itself.
 */
public abstract class BaseValidator {
}
