/*
 * Contract for objects that carry a TPDU header.
 */
package com.zalraria.core.b.b;

import com.zalraria.core.b.a.TpduHeader;

public interface TpduHolder {
	/**
	 * 返回TPDU数据
	 * 
	 * @return
	 */
	public TpduHeader getTpdu();

	public void setTpdu(TpduHeader tpdu);
}
