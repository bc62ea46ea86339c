// Stand-in for the Newland ME-series reader SDK's ME3xDriver: the audio-jack ME reader, connected like MESeriesDriver.
package com.newland.me;

public class ME3xDriver extends MESeriesDriver {
}
