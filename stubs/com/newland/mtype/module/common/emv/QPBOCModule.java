// Stand-in for the Newland ME-series reader SDK's QPBOCModule.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public interface QPBOCModule {
	EmvTransInfo startQPBOC(BigDecimal amount, long timeout, TimeUnit unit);
}
