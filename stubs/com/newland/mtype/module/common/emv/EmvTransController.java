// Stand-in for the Newland ME-series reader SDK's EmvTransController: runs one EMV transaction.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {
	/** transType is tag 9C as a decimal number (0 sale, 31 balance); amount in yuan, null for none. */
	void startEmv(int transType, int flow, BigDecimal amount, boolean forceOnline);

	void secondIssuance(SecondIssuanceRequest request);

	void cancelEmv();
}
