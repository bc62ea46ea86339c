/*
 * Declares six public int constants, named as two codes, two length limits, a timeout and a slot
 * count.
 */
package com.zalraria.utils;

public class ShareConstants {

    public static final int codeNone = 0;
    public static final int codePair = 2;


    public static final int maxNameLength = 96;
    public static final int maxPinLength = 31;

    public static final int timeoutSeconds = 60;
    public static final int maxSlots = 20;

}
