package com.zalraria.listener;

/**
 * 交易合作标准接口(监听完成,异常等)
 * 
 *
 */
public interface ProcessListener {

	/**
	 * 结束交易执行接口
	 * 
	 * @param success
	 *            是否成功
	 * @param e
	 *            异常
	 */
	public void onFinish(boolean success, Throwable e);

	/**
	 * 交易执行失败时接口
	 * 
	 * @param e
	 *            异常
	 */
	public void onError(Throwable e);

	/**
	 * 交易执行结束时接口
	 */
	public void onComplete();
}
