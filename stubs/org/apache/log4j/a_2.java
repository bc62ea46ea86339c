// Stand-in for the renamed log4j Appender type "a_2": a log4j 1.2.17 Appender with close as d().
package org.apache.log4j;

public interface a_2 extends Appender {
	void d();
}
