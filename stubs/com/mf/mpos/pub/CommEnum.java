// Stand-in for the MoreFun mPOS SDK's CommEnum (M60 readers): the enums Controler takes and returns.
package com.mf.mpos.pub;

public class CommEnum {
	public enum CONNECTMODE { AUDIO, BLUETOOTH }
	public enum COMMRET { NOERROR, TIMEOUT }
	public enum MAINKEYENCRYPT { PLAINTEXT }
	public enum KEYINDEX { INDEX0 }
	public enum MAINKEYTYPE { DOUBLE }
	public enum WORKKEYTYPE { DOUBLE }
	public enum TRANSTYPE { FUNC_SALE, FUNC_VOID_SALE, FUNC_BALANCE }
	public enum ECASHPERMIT { FORBIT }
	public enum EMVEXECTYPE { FULL }
	public enum FORCEONLINE { YES }
	public enum STARTEMVRESULT { ONLINE, REJECT, FAIL }
	public enum EMVDEALONLINERSP { SUCC, FAIL }
	public enum MACALG { UCB }
	public enum OPENCARDTYPE { COMBINED }
	public enum SWIPECARDTYPE { MAGCARD, ICCARD, FORCEIC, TIMEOVER, USERCACEL }
	public enum READCARDTRACK { COMBINED_N }
	public enum PANMASK { NOMASK }
	public enum POSKEYTYPE { OK, CANCEL }
}
