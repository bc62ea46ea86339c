/*
 * Marks which way a field travels; pack writes only REQUEST or BOTH.
 */
package com.zalraria.protocol.message;

public enum MessageDirection {
	REQUEST, RESPONSE, BOTH;
}
