// Stand-in for the Newland ME-series reader SDK's AudioPortV100ConnParams: a reader on the audio jack.
package com.newland.mtypex.audioport;

import com.newland.mtype.conn.DeviceConnParams;

public class AudioPortV100ConnParams implements DeviceConnParams {
}
