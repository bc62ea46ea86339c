/*
 * Holds the app's shared constants: an amount cap, a padding byte, timeout and retry limits,
 * card-input kinds, navigation return codes, three mode values, codes for messages sent to
 * BaseActivity, and string keys for passing transaction data between screens. None of it has
 * behavior of its own. MposDevice reads retryLimit to bound its retries.
 */
package com.zalraria.constants;

/**
 * All members are static. amountLimit is the only non-final field, so a change anywhere is seen by
 * every reader. padByte is built with the platform default charset, which gives one byte for the
 * ASCII letter F.
 */
public class AppConstants {

	/* 系统 */
	public static int amountLimit = 100000;
	
	/** 补位值 */
	public static final byte[] padByte = "F".getBytes();

	/** 通用超时时间 */
	public static final int timeoutSeconds = 60;

	/** 最大重连数 */
	public static final int maxRetries = 6;

	/** 其他要求最大重拾数 */
	public static final int retryLimit = 3;
	
	/**卡输入方式**/
	public enum CardInputType {
		/**
		 * Two ways a card is read: magnetic swipe or IC chip.
		 */
		SWIPER, ICCARD
	};
	
	/**
	 * Plain int codes compared by value, so changing one changes every comparison made against it.
	 */
	public static class ReturnCodes {
		/** 当前界面要返回上一页 */
		public static final int returnPrevious = 4;
		
		/** 返回主界面 */
		public static final int returnMain = 5;
	}
	
	/**
	 * 模式1（消息模型）
	 */
	public static class ModeOne{
		/**
		 * Each mode class wraps a single int, 1 to 3, so callers name the mode by class instead of
		 * a bare number.
		 */
		public static final int modeOneValue = 1;
	}
	
	/**
	 * 模式2（消息模型）
	 */
	public static class ModeTwo{
		public static final int modeTwoValue = 2;
	}
	
	/**
	 * 模式3（消息模型）
	 */
	public static class ModeThree{
		public static final int modeThreeValue = 3;
	}
	
	/**
	 * 发送到BaseActivity的回调消息
	 */
	public static class UiMessageCodes {
		/**提交成功*/
		public static final int submitSuccess = 0xff9f11;
		
		/**暂时不处理，等待后台推送交易结果*/
		public static final int waitForPushResult = 0xff9f12;
		
		/**处理失败，自动冲正成功*/
		public static final int failReversalSuccess = 0xff9f13;
		
		/**处理失败，后台自动冲正失败。*/
		public static final int failReversalFailed = 0xff9f15;
		
		/**处理失败，原交易已完成退款；对原交易进行冲正，自动冲正失败。*/
		public static final int refundedReversalFailed = 0xff9f16;
		
		/**处理失败，原交易已完成退款；对原交易进行冲正，自动冲正成功*/
		public static final int refundedReversalSuccess = 0xff9f17;
		
		/**处理失败，后台自动冲正失败。等待后台推送交易结果。*/
		public static final int reversalFailedWaitPush = 0xff9f18;
		
		/**返回主界面，等待后台推送交易结果，通过脚本通知*/
		public static final int backToMainWaitPush = 0xff9f19;
		
		/**通用的关闭对话框消息*/
		public static final int closeDialog = 0xff9f20;
		
		/**查询最后一笔交易明细, 如果该通知丢失了需要弹出alert提示用户*/
		public static final int queryLastTransAlert = 0xff9f21;
		
		/**查询最后一笔交易明细，由系统自动触发,以toast形式给客户展示*/
		public static final int queryLastTransToast = 0xff9f22;
		
		/**内部使用的通知代码*/
		public static final int internalNotice = 0xff9f24;
	}
	
	/**
	 * 传递与上下文之间的数据key
	 */
	public static class TransFieldKeys {
		/**
		 * Keys match as exact, case-sensitive strings, and sender and receiver must use the same
		 * constant. For example, cardNo is "card_No" with a capital N, so a literal "card_no"
		 * finds nothing.
		 */
		public static final String transDriver = "trans_driver";
		public static final String navigationTitle = "navigation_title";
		public static final String amount = "amount";
		public static final String transMsg = "trans_msg";	
		public static final String cashSuccess = "cash_success";
		public static final String balance = "balance";	
		public static final String consumeDetails = "consume_details";
		public static final String cardNo = "card_No";
		public static final String resultTitle = "result_title";
		public static final String transId = "trans_id";
		public static final String transDetail = "trans_detail";
		/** 交易时间 */
		public static final String transDate = "transDate";
		/** 商户名称 */
		public static final String merchantName = "merchantName";
		/** 交易单据号 */
		public static final String refNo = "refNo";
	}		
}
