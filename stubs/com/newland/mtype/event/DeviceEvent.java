// Stand-in for the Newland ME-series reader SDK's DeviceEvent.
package com.newland.mtype.event;

public interface DeviceEvent {
}
