// Stand-in for the Newland ME-series reader SDK's DeviceConnParams: how to reach the reader.
package com.newland.mtype.conn;

public interface DeviceConnParams {
}
