/*
 * Holds one compile-time flag constant whose value is always true.
 */
package com.zalraria.config;

public class FeatureToggle {
    public static final boolean ENABLED = true;
}
