// Stand-in for the Newland ME-series reader SDK's Device: a connected reader.
package com.newland.mtype;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.tlv.TLVPackage;
import java.util.Date;

public interface Device {
	Object getStandardModule(ModuleType type);

	void destroy();

	DeviceInfo getDeviceInfo();

	void setDeviceDate(Date date);

	void setDeviceParams(TLVPackage params);

	void setBundle(DeviceConnParams params);
}
