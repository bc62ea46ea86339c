/*
 * Holds a single compile-time constant, DEBUG, fixed at false.
 */
package com.zalraria.config2;

public final class DebugConfig {
    public static final boolean DEBUG = false;
    
}
