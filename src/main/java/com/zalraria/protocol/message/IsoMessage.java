/*
 * Common message view: MTI, field numbers in use, and logger configuration.
 */
package com.zalraria.protocol.message;

import java.util.Set;

import com.zalraria.logging.LoggerConfigurer;

public interface IsoMessage extends LoggerConfigurer{
	public String getMti();
	public Set<Integer> getFieldNumbers();
}
