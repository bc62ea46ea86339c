/*
 * Callback interface: implementations set up a given log4j Logger.
 */
package com.zalraria.logging;

import org.apache.log4j.Logger;

public interface LoggerConfigurer {
	void configure(Logger logger);
}
