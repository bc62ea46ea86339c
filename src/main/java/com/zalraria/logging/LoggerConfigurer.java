package com.zalraria.logging;

import org.apache.log4j.q;

/**
 * Single-method callback that receives the logger to set up and returns nothing.
 */
public interface LoggerConfigurer {
	void configure(q logger);
}
