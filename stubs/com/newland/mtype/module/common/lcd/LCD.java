// Stand-in for the Newland ME-series reader SDK's LCD.
package com.newland.mtype.module.common.lcd;

public interface LCD {
	void clearScreen();

	void draw(String text);
}
