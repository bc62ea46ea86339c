/*
 * Wraps the modules of a connected terminal Device (PIN pad, keyboard, LCD, card reader, swiper,
 * EMV, QPBOC and printer) behind the driver interfaces this class implements. Nearly every device
 * operation first calls ensureConnected, which checks the device field under DRIVER_LOCK, and then
 * fetches a module with getStandardModule. Blocking keyboard and PIN prompts hand the device an
 * EventWaiter, wait on it, clear the LCD and pass the event through checkEventResult, so a user
 * cancel comes back as null. EMV flows keep the controller and callback from startEmv for the
 * later finishOnline, applyIssuerScript and release calls. Background operations report through
 * Android Handler messages with integer what codes; keys use main-key index 1 with working slots 2
 * for PIN, 3 for MAC and 4 for data encryption.
 */
package com.zalraria.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.zalraria.constants.AppConstants;
import com.zalraria.core.util.ByteUtils;
import com.zalraria.core.util.CryptoUtil;
import com.zalraria.device.DeviceType;
import com.zalraria.device.PacketData;
import com.zalraria.emv.EmvTransData;
import com.zalraria.emv.IssuerDataPackage;
import com.zalraria.emv.model.CodedPayload;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Abstract, and this class never assigns device: it only reads it and sets it to null in
 * disconnect, so the protected device, driver and cardReader fields are open to subclasses to set.
 */
public abstract class MeSeriesDeviceDriver
  implements PosDevice, CardSwipeDriver, ResultCallback
{
  /**
   * String literals are interned, so any code in the process that synchronizes on an equal literal
   * shares this monitor with isConnected and disconnect.
   */
  private static final String DRIVER_LOCK = "com.newland.me.MESeriesDriver";
  private static final String LOG_TAG = MeSeriesDeviceDriver.class.getName();
  protected DeviceDriver driver;
  protected Device device;
  protected CardReader cardReader;
  private EmvModule emvModule;
  private QPBOCModule qpbocModule;
  protected DeviceType terminalProfile;
  private com.zalraria.listener.ProcessListener keyHelper;
  private DeviceLogger logger = DeviceLoggerFactory.getLogger(MeSeriesDeviceDriver.class);
  /**
   * Written only by disconnect, with the flag passed to it.
   */
  private volatile boolean closing = false;
  com.zalraria.listener.EmvHandler emvCallback;
  /**
   * Set by startEmv; finishOnline, applyIssuerScript and release do nothing with it while it is
   * still null.
   */
  private EmvTransController emvController;
  /**
   * Shared retry counter for getSerialNumber and calculateMac; each of them puts it back to 0 when
   * its retries end.
   */
  int retryCount = 0;
  private Context context;

  /**
   * Keeps the low 16 bits, so 0x1F8102 becomes 0x8102 and -1 becomes 65535.
   */
  private int toUnsignedShort(int value) {
    return value & 0xFFFF;
  }

  /**
   * Turns a finished device event into a result. On success the event is returned unchanged, and a
   * user cancel gives null. A failure with no exception becomes DeviceRTException -100, carrying
   * defaultExCode only in its message. A RuntimeException is rethrown as is, and any other
   * exception is wrapped as DeviceRTException 1003.
   */
  private <T extends AbstractProcessDeviceEvent> T checkEventResult(T event, int defaultExCode) {
    if (!event.isSuccess())
    {
      if (event.isUserCanceled())
      {
        event = null;
        return event;
      }
      if (event.getException() == null)
        throw new DeviceRTException(-100, "unknown exception!defaultExCode:" + defaultExCode);
      if ((event.getException() instanceof RuntimeException))
      {
        throw ((RuntimeException)event.getException());
      }
      throw new DeviceRTException(1003, "open card reader meet error!", event.getException());
    }return event;
  }

  @Override
  public void setCardOption(byte[] rid, int index)
  {
    // Lazy lookup: getEmvModule assigns the emvModule field as a side effect, and it throws
    // DeviceOutofLineException when no device is connected. The other EMV configuration methods
    // below use the same pattern.
    if (emvModule == null)
      getEmvModule();
    // Removes the CA public key that matches this RID and index.
    emvModule.deleteCAPublicKey(rid, index);
  }

  @Override
  public void loadMainKey2(byte[] mainKey, byte[] checkValue)
  {
    try {
      ensureConnected();
      // The main key is encrypted in software with a fixed key before it goes to the device, which
      // then loads it under KekUsingType.ENCRYPT_TMK into main-key index 1.
      byte[] encryptedKey = CryptoUtil.encrypt(mainKey, "1111111111111111".getBytes());
      PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
      mainKey = pinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, encryptedKey);
      System.out.println("KCB:" + Dump.getHexDump(mainKey));
    } catch (Exception e) {
      // Wraps every failure, including a disconnected device, in an unchecked RuntimeException.
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isConnected()
  {
    synchronized (DRIVER_LOCK) {
      // Connection state is simply whether a Device object is held; the device's own link is not
      // queried.
      boolean connected = null != this.device;
      return connected;
    }
  }

  @Override
  public void disconnect(boolean success)
  {
    synchronized (DRIVER_LOCK) {
      if (null != this.device) {
        // The device is destroyed and dropped under the lock, so a concurrent isConnected sees
        // either the old device or null, never a destroyed one.
        closing = success;
        device.destroy();
        this.device = null;
      }
    }
  }

  public EmvCardInfo getEmvCardInfo(Set<Integer> tags)
  {
    if (emvModule == null)
      getEmvModule();
    return emvModule.getAccountInfo(tags);
  }

  @Override
  public void loadCaKey(byte[] rid, CAPublicKey key) {
    if (emvModule == null)
      getEmvModule();
    emvModule.addCAPublicKey(rid, key);
  }

  /**
   * Loads each working key that is present and checks it against its paired check value: first and
   * fourth parts go to the PIN slot 2, second and fifth to the MAC slot 3, third and sixth to the
   * data slot 4. Returns false if disconnected or if any load throws. Keys loaded earlier in the
   * same call are not undone by this method.
   */
  public boolean loadWorkingKeysVerified(com.zalraria.emv.model.CardData cardData) {
    boolean loaded = false;
    if (isConnected()) {
      try {
        PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
        if (cardData.getFirstPart() != null)
          pinInput.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, 1, 2, cardData.getFirstPart(), cardData.getFourthPart());
        if (cardData.getSecondPart() != null)
          pinInput.loadWorkingKeyAndVerify(WorkingKeyType.MAC, 1, 3, cardData.getSecondPart(), cardData.getFifthPart());
        if (cardData.getThirdPart() != null)
          pinInput.loadWorkingKeyAndVerify(WorkingKeyType.DATAENCRYPT, 1, 4, cardData.getThirdPart(), cardData.getSixthPart());
        loaded = true;
      }
      catch (Exception e)
      {
      }
    }
    return loaded;
  }

  public boolean hasScreen() {
    return (this.terminalProfile != null) && (this.terminalProfile.isHavScreen());
  }

  @Override
  public byte[] processData(int keyIndex, byte[] data)
  {
    ensureConnected();
    // ECB encryption with an 8-byte zero IV under the working key at keyIndex; calculatePin passes
    // slot 2, the PIN key.
    return ((PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT)).encrypt(new WorkingKey(keyIndex), EncryptType.ECB, data, new byte[8]);
  }

  @Override
  public void startEmv(com.zalraria.listener.EmvHandler handler, int transType, int flow, BigDecimal amount, boolean forceOnline) {
    if (emvModule == null)
      emvModule = getEmvModule();

    emvCallback = handler;
    // Any earlier online PIN configuration is replaced with null before this transaction's
    // controller is created.
    emvModule.setOnlinePinConfig(null);
    // The controller and the handler are both kept in fields so that finishOnline and release can
    // reach the running transaction later.
    emvController = emvModule.getEmvTransController(createEmvListener(handler));
    emvController.startEmv(transType, flow, amount, forceOnline);
  }

  /**
   * Builds the listener that turns controller callbacks into handler calls. Both the finished and
   * the online-request paths pack the same PacketData from the EmvTransInfo.
   */
  public EmvControllerListener createEmvListener(final com.zalraria.listener.EmvHandler handler)
  {
    return new EmvControllerListener()
    {
      @Override
      public void onEmvFinished(boolean approved, EmvTransInfo transInfo) throws Exception {
        PacketData packetData = new PacketData();
        packetData.setIccData(new EmvTransData(transInfo).packTlv());
        packetData.setCardSequenceNumber(transInfo.getCardSequenceNumber());
        packetData.setAmount(transInfo.getAmountAuthorisedNumeric());
        packetData.setCardNo(transInfo.getCardNo());
        packetData.setExpiryDate(transInfo.getCardExpirationDate());
        byte[] track2 = transInfo.getTrack_2_eqv_data();
        // Track 2 equivalent data is BCD with an F pad nibble, so bytes 12 34 5F become "12345F"
        // and then "12345" once the trailing F is stripped. A null track2 would throw here.
        packetData.setTrack2(ISOUtils.unPadRight(ISOUtils.bcd2str(track2, 0, track2.length * 2, true), 'F'));
        handler.onEmvFinished(approved, packetData);
      }

      @Override
      public void onError(EmvTransController controller, Exception e)
      {
        handler.onError(e);
      }

      @Override
      public void onFallback(EmvTransInfo transInfo) throws Exception {
        handler.onFallback();
      }

      @Override
      public void onRequestOnline(EmvTransController controller, EmvTransInfo transInfo) throws Exception {
        PacketData packetData = new PacketData();
        packetData.setIccData(new EmvTransData(transInfo).packTlv());
        packetData.setCardSequenceNumber(transInfo.getCardSequenceNumber());
        packetData.setAmount(transInfo.getAmountAuthorisedNumeric());
        packetData.setCardNo(transInfo.getCardNo());
        packetData.setExpiryDate(transInfo.getCardExpirationDate());
        byte[] track2 = transInfo.getTrack_2_eqv_data();
        packetData.setTrack2(ISOUtils.unPadRight(ISOUtils.bcd2str(track2, 0, track2.length * 2, true), 'F'));
        handler.onRequestOnline(packetData);
      }

      @Override
      public void onRequestPinEntry(EmvTransController controller, EmvTransInfo transInfo) throws Exception
      {
      }

      @Override
      public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo transInfo) throws Exception
      {
      }

      @Override
      public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo transInfo) throws Exception
      {
      }
    };
  }

  public EmvTransInfo startQpboc(BigDecimal amount)
  {
    // Runs a contactless QPBOC read with a fixed 60-second timeout and returns the transaction
    // info directly.
    return getQpbocModule().startQPBOC(amount, 60L, TimeUnit.SECONDS);
  }
  /**
   * Blocking PIN entry under working key slot 2 using MKSK management. On interrupt the device
   * prompt is cancelled before the exception propagates, and the finally block clears the LCD on
   * every path. The result is null when the user cancels. Otherwise code holds the entered length
   * and payload holds the encrypted PIN.
   */
  public com.zalraria.emv.model.CodedPayload startPinEntry(AccountInputType accountType, String account, int maxLen, boolean enterEnabled, String prompt, long timeout) throws InterruptedException {
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    EventWaiter waiter = new EventWaiter();
    pinInput.startStandardPinInput(new WorkingKey(2), PinManageType.MKSK, accountType, account, maxLen, new byte[0], enterEnabled, prompt, (int)timeout, TimeUnit.SECONDS, waiter);
    try {
      waiter.await();
    } catch (InterruptedException e) {
      pinInput.cancelPinInput();
      throw e;
    } finally {
      onFinished();
    }
    // Failed or unknown outcomes throw here, using 1004 only in the message of the default
    // exception.
    PinInputEvent pinEvent = checkEventResult((PinInputEvent)waiter.event, 1004);
    CodedPayload result;
    if (null == pinEvent) {
      logger.info("start getChipherText,but return is none!may user canceled?");
      result = null;
    } else {
      result = new CodedPayload();
      result.setCode(pinEvent.getInputLen());
      result.setPayload(pinEvent.getEncrypPin());
    }
    return result;
  }

  /**
   * Returns "" when tlv is null or the tag is absent. The tag is masked to 16 bits first, and the
   * bytes are decoded with the platform default charset.
   */
  public String getTlvString(TLVPackage tlv, int tag) {
    String value = "";
    byte[] bytes;
    if (tlv != null) {
      bytes = tlv.getValue(toUnsignedShort(tag));
      if (bytes != null)
        value = new String(bytes);
    }
    return value;
  }
  /**
   * Same wait, cancel-on-interrupt and clear-LCD sequence as startPinEntry. It returns the entered
   * string, or null if the user cancelled.
   */
  public String readKeyboardInput(String title, String prompt, int minLen, int maxLen, long timeout) throws InterruptedException {
    ensureConnected();
    KeyBoard keyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter waiter = new EventWaiter();
    keyBoard.readString(DispType.NORMAL, title, prompt, minLen, maxLen, (int)timeout, TimeUnit.SECONDS, waiter);
    try {
      waiter.await();
    } catch (InterruptedException e) {
      keyBoard.cancelLastReading();
      throw e;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent readingEvent = checkEventResult((KeyBoardReadingEvent)waiter.event, 1005);
    String input = null == readingEvent ? null : (String)readingEvent.getRslt();

    return input;
  }

  /**
   * Uses java.util.Date fields, so month is 0-based and the year stays the current one.
   */
  public void setDeviceDateTime(int month, int day, int hours, int minutes, int seconds)
  {
    Date date = new Date();
    // Day 1 is set before the month so that a current day past the target month's length cannot
    // roll the date forward. For example, on the 31st, setMonth(1) would otherwise land in March.
    date.setDate(1);
    date.setMonth(month);
    date.setDate(day);
    date.setHours(hours);
    date.setMinutes(minutes);
    date.setSeconds(seconds);
    // Silently does nothing when disconnected.
    if (null != this.device)
      this.device.setDeviceDate(date);
  }

  @Override
  public void loadAidConfig(AIDConfig aidConfig) {
    if (emvModule == null)
      getEmvModule();
    emvModule.addAID(aidConfig);
  }

  /**
   * Loads the MAC, PIN and track keys under main key 1 into the given slots without comparing
   * check values; each returned check value is only printed.
   */
  public void loadWorkingKeys(int pinKeyIndex, int macKeyIndex, int trackKeyIndex, byte[] pinKey, byte[] macKey, byte[] trackKey) {
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    System.out.println("mac-load：" + Dump.getHexDump(pinInput.loadWorkingKey(WorkingKeyType.MAC, 1, macKeyIndex, macKey)));
    System.out.println("pin-load：" + Dump.getHexDump(pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, pinKeyIndex, pinKey)));
    System.out.println("trk-load：" + Dump.getHexDump(pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, trackKeyIndex, trackKey)));
  }

  public void loadPinKeys(int pinKeyIndex, int macKeyIndex, byte[] pinKey, byte[] macKey)
  {
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    System.out.println("mac-load：" + Dump.getHexDump(pinInput.loadWorkingKey(WorkingKeyType.MAC, 1, macKeyIndex, macKey)));
    System.out.println("pin-load：" + Dump.getHexDump(pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, pinKeyIndex, pinKey)));
  }

  public void configureOnlinePin(OnlinePinConfig config) {
    if (emvModule == null)
      getEmvModule();
    // Overwrites the caller's values for key slot, management type, a 6-digit maximum, Enter
    // enabled, a 30-second timeout and the prompt text; the remaining fields of config are left as
    // the caller set them.
    config.setWorkingKey(new WorkingKey(2));
    config.setPinManageType(PinManageType.MKSK);
    config.setInputMaxLen(6);
    config.setEnterEnabled(true);
    config.setTimeout(30);
    config.setDisplayContent("请输入密码");
    emvModule.setOnlinePinConfig(config);
  }

  public void setTerminalConfig(TerminalConfig config) {
    if (emvModule == null)
      getEmvModule();
    emvModule.setTrmnlParams(config);
  }

  /**
   * Loads the key into its fixed slot (4 for data, 2 for PIN, 3 for MAC) and compares the first 4
   * bytes of the returned check value with checkValue. A mismatch throws 1009. A null return
   * matches only a null checkValue. There is no connection check, so a null device throws
   * NullPointerException.
   */
  public void verifyWorkingKey(WorkingKeyType keyType, byte[] key, byte[] checkValue)
  {
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    byte[] loadedCheckValue;
    switch (keyType)
    {
    case DATAENCRYPT:
      loadedCheckValue = pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 4, key);
      if (loadedCheckValue != null)
        loadedCheckValue = ByteUtils.subBytes(loadedCheckValue, 0, 4);
      System.out.println("track-checkvalue：" + Dump.getHexDump(loadedCheckValue));
      if (!Arrays.equals(loadedCheckValue, checkValue)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    case PININPUT:
      loadedCheckValue = pinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, 2, key);
      if (loadedCheckValue != null)
        loadedCheckValue = ByteUtils.subBytes(loadedCheckValue, 0, 4);
      System.out.println("pin-checkvalue：" + Dump.getHexDump(loadedCheckValue));
      if (!Arrays.equals(loadedCheckValue, checkValue)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    case MAC:
      loadedCheckValue = pinInput.loadWorkingKey(WorkingKeyType.MAC, 1, 3, key);
      if (loadedCheckValue != null)
        loadedCheckValue = ByteUtils.subBytes(loadedCheckValue, 0, 4);
      System.out.println("mac-checkvalue：" + Dump.getHexDump(loadedCheckValue));
      if (!Arrays.equals(loadedCheckValue, checkValue)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    default:
      throw new DeviceRTException(1009, "unknown key type!" + keyType);
    }
  }

  @Override
  public void onResult(String message)
  {
    // Only the first line is drawn; terminals without a screen ignore the message.
    if (hasScreen())
      showMessage(new String[] { message });
  }

  @Override
  public void calculatePin(String cardNo, String pin, Handler handler)
  {
    int attempts = 0;
    byte[] pinBlock;
    try
    {
      // PIN block: two-digit PIN length followed by the PIN padded with F to 14 digits
      String pinField = ISOUtils.padleft("" + pin.length(), 2, '0') + ISOUtils.strpadf(pin, 14);
      // The last digit of the card number is dropped, and then its last 12 remaining digits are
      // left-padded with zeros to 16. For card 6222021234567890123 this gives "0000123456789012",
      // which is XORed with the PIN field. A card number shorter than 13 digits throws and sends
      // message 30.
      String pan = cardNo.substring(0, cardNo.length() - 1);
      String cpan = ISOUtils.padleft(pan.substring(pan.length() - 12), 16, '0');
      pinBlock = ISOUtils.xor(ISOUtils.hex2byte(pinField), ISOUtils.hex2byte(cpan));
    }
    catch (Exception e)
    {
      handler.sendEmptyMessage(30);
      return;
    }

    // Tries the slot-2 encryption up to three times. Setting attempts to 4 on success ends the
    // loop and skips the failure message, so 30 is sent only when all three attempts throw.
    while (attempts < 3)
      try {
        byte[] encrypted = processData(2, pinBlock);
        Message msg = handler.obtainMessage(29);
        msg.obj = encrypted;
        msg.sendToTarget();
        attempts = 4;
      } catch (Exception e) {
        attempts++;
      }
    if (attempts == 3)
      handler.sendEmptyMessage(30);
  }

  @Override
  public void finishOnline(String responseCode, byte[] field55)
  {
    // With issuer data, the response code and the issuer authentication and script data from field
    // 55 go to the controller's second issuance. Without it, the stored callback is told the
    // transaction finished approved with null data, and any exception it throws is swallowed.
    if (field55 != null) {
      IssuerDataPackage issuerData = new IssuerDataPackage(field55);
      SecondIssuanceRequest request = new SecondIssuanceRequest();
      request.setAuthorisationResponseCode(responseCode);
      request.setIssuerAuthenticationData(issuerData.getIssuerAuthData());
      request.setIssuerScriptTemplate2(issuerData.getIssuerScriptTemplate());
      if (emvController != null)
        emvController.secondIssuance(request);
    }
    else if (emvCallback != null)
      try {
        emvCallback.onEmvFinished(true, null);
      } catch (Exception e) {
      }
  }

  @Override
  public void reset()
  {
    if (emvModule == null)
      getEmvModule();
    // Removes every AID from the EMV kernel.
    emvModule.clearAllAID();
  }

  @Override
  public void sendData(byte[] aid) {
    if (emvModule == null)
      getEmvModule();
    // Deletes the single AID given by the argument.
    emvModule.deleteAID(aid);
  }

  @Override
  public void release()
  {
    if (emvController != null)
      emvController.cancelEmv();
  }

  @Override
  public void cancel()
  {
    if (isConnected()) {
      ensureConnected();
      ((PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT)).cancelPinInput();
    }
  }

  @Override
  public void cancelCommand()
  {
    if (isConnected()) {
      ensureConnected();
      CardReader reader = (CardReader)device.getStandardModule(ModuleType.COMMON_CARDREADER);
      // The pending read is cancelled before the reader is closed.
      reader.cancelCardRead();
      reader.closeCardReader();
    }
  }

  public DeviceInfo getDeviceInfo()
  {
    // Throws NullPointerException when disconnected; getSerialNumber catches that.
    return this.device.getDeviceInfo();
  }

  @Override
  public String getSerialNumber()
  {
    String serialNumber = null;
    try {
      serialNumber = getDeviceInfo().getCSN();
    }
    catch (Exception e) {
    }
    // Retries by recursion on the shared counter. With a retryLimit of 3, three failing calls push
    // the count to 1, 2 and 3, the innermost stops, and every level resets it to 0, so null comes
    // back after three calls.
    if (serialNumber == null) {
      retryCount += 1;
      if (retryCount < AppConstants.retryLimit)
        serialNumber = getSerialNumber();
      retryCount = 0;
    }
    return serialNumber;
  }

  private void showMessage(String... lines)
  {
    ensureConnected();
    LCD lcd = (LCD)device.getStandardModule(ModuleType.COMMON_LCD);

    if (lcd != null) {
      lcd.draw(lines[0]);
    }
  }

  /**
   * A null value sends nothing; otherwise a single-tag package is sent without an explicit pack
   * call, unlike setCardParams.
   */
  public void setDeviceParam(int tag, String value) {
    TLVPackage tlv = ISOUtils.newTlvPackage();
    if (value != null) {
      tlv.append(tag, value.getBytes());
      device.setDeviceParams(tlv);
    }
  }

  /**
   * Each value is appended under its own tag only when non-empty. If both are empty, an empty
   * package is still sent. Null arguments throw NullPointerException.
   */
  public void setCardParams(String firstValue, String secondValue)
  {
    TLVPackage tlv = ISOUtils.newTlvPackage();
    byte[] bytes = firstValue.getBytes();
    if (bytes.length != 0)
      tlv.append(16752402, bytes);
    bytes = secondValue.getBytes();
    if (bytes.length != 0)
      tlv.append(16752403, bytes);
    tlv.pack();
    device.setDeviceParams(tlv);
  }

  @SuppressLint({"NewApi"})
  public byte[] encryptSignature(String cardNo, String expiryDate) {
    TLVPackage tlv = ISOUtils.newTlvPackage();
    // The card number gets an F appended before packing, and the expiry date goes under a second
    // tag.
    tlv.append(90, cardNo + "F");
    tlv.append(24356, expiryDate);
    byte[] tlvData = tlv.pack();
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

    byte[] block = new byte[tlvData.length + 2];

    // Four BCD digits make two bytes, so a 20-byte TLV gets the prefix 00 20; the block is
    // therefore always the TLV length plus 2.
    byte[] lengthBcd = ISOUtils.intToBCD(tlvData.length, 4, true);
    System.arraycopy(lengthBcd, 0, block, 0, lengthBcd.length);

    System.arraycopy(tlvData, 0, block, lengthBcd.length, tlvData.length);

    // Encrypted under the MAC slot 3 in ECB with a zero IV.
    return pinInput.encrypt(new WorkingKey(3), EncryptType.ECB, block, new byte[8]);
  }

  @Override
  public byte[] calculateMac(byte[] data) {
    ensureConnected();
    byte[] mac = null;
    try
    {
      PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

      // On failure this recurses until retryLimit total attempts have been made, then returns null
      // and resets the counter; a success also resets it.
      mac = pinInput.calcMac(MacAlgorithm.MAC_ECB, new WorkingKey(3), data);
      System.out.println("calcMac:" + Dump.getHexDump(mac));
      retryCount = 0;
    } catch (Exception e) {
      retryCount += 1;
      if (retryCount < AppConstants.retryLimit) {
        mac = calculateMac(data);
      } else {
        retryCount = 0;
      }
    }
    return mac;
  }

  public void ensureConnected()
  {
    if (!isConnected())
      throw new DeviceOutofLineException("device not connect!");
  }

  /**
   * Same blocking sequence as readKeyboardInput, but the device reads an amount and its result is
   * cast to BigDecimal; null means the user cancelled.
   */
  public BigDecimal readAmount(String title, String prompt, int minLen, int maxLen, long timeout) throws InterruptedException {
    ensureConnected();
    KeyBoard keyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter waiter = new EventWaiter();

    keyBoard.readAmt(DispType.NORMAL, title, prompt, minLen, maxLen, (int)timeout, TimeUnit.SECONDS, waiter);
    try {
      waiter.await();
    } catch (InterruptedException e) {
      keyBoard.cancelLastReading();
      throw e;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent readingEvent = checkEventResult((KeyBoardReadingEvent)waiter.event, 1005);
    BigDecimal amount = null == readingEvent ? null : (BigDecimal)readingEvent.getRslt();
    return amount;
  }

  public QPBOCModule getQpbocModule()
  {
    ensureConnected();
    // Looked up again on every call rather than cached, and it throws when disconnected.
    this.qpbocModule = ((QPBOCModule)device.getStandardModule(ModuleType.COMMON_QPBOC));
    return this.qpbocModule;
  }

  public com.zalraria.device.PacketData buildSwipData(SwipResult swipResult) {
    com.zalraria.device.PacketData mPacketData = new com.zalraria.device.PacketData();
    mPacketData.setCardNo(swipResult.getAccount().getAcctNo());
    mPacketData.setExpiryDate(swipResult.getValidDate());
    mPacketData.setFirstTrack(swipResult.getFirstTrackData());
    // Track 2 is decoded with the platform default charset; a null track2 array throws
    // NullPointerException.
    mPacketData.setTrack2(new String(swipResult.getSecondTrackData()));
    mPacketData.setThirdTrack(swipResult.getThirdTrackData());
    return mPacketData;
  }

  /**
   * Runs keyboardless PIN entry on a new thread because it blocks. A null PIN block sends 31, a
   * result sends 29 with the bytes in obj, and any exception sends 30. When disconnected, no
   * message is sent at all.
   */
  public void encryptPinAsync(final Handler h, final AccountInputType accountInputType, final String accountNo, final byte[] data, final int keyIndex, final byte[] disablePinKeys, final byte[] enablePinKeys)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        byte[] pinBlock;
        try
        {
          if (MeSeriesDeviceDriver.this.isConnected()) {
            pinBlock = MeSeriesDeviceDriver.this.startKeyboardlessPin(accountInputType, accountNo, data, keyIndex, disablePinKeys, enablePinKeys);
            if (null == pinBlock) {
              h.sendEmptyMessage(31);
            } else {
              Message msg = h.obtainMessage(29);
              msg.obj = pinBlock;
              msg.sendToTarget();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          h.sendEmptyMessage(30);
        }
      }
    }).start();
  }

  @Override
  public void startSwipe(final Handler handler, String cardNo, String prompt)
  {
    // The account is right-padded with F to 20 characters before it goes to the PIN pad.
    final String account = ISOUtils.padright(cardNo, 20, 'F');
    final String pinPrompt = prompt;

    new Thread(new Runnable()
    {
      @Override
      public void run() {
        try {
          if (MeSeriesDeviceDriver.this.isConnected()) {
            // Runs on its own thread because startPinEntry blocks for up to the 60-second timeout.
            // A cancel or a missing payload sends 31, an entered length of 0 sends 32, a PIN block
            // sends 29 and an exception sends 30.
            CodedPayload result = MeSeriesDeviceDriver.this.startPinEntry(AccountInputType.USE_ACCOUNT, account, 6, true, pinPrompt, 60L);
            if ((null == result) || (null == result.getPayload())) {
              handler.sendEmptyMessage(31);
            }
            else if (result.getCode() == 0) {
              handler.sendEmptyMessage(32);
            } else {
              Message msg = handler.obtainMessage(29);
              msg.obj = result.getPayload();
              msg.sendToTarget();
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          handler.sendEmptyMessage(30);
        }
      }
    }).start();
  }

  public byte[] decryptPayload(byte[] data)
  {
    ensureConnected();
    // Only inputs of at least 10 bytes are decrypted with data slot 4; null or shorter input comes
    // back unchanged.
    if ((data != null) && (data.length >= 10))
    {
      byte[] block = new byte[8];
      System.arraycopy(data, data.length - 9, block, 0, 8);

      data = ((PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT)).decrypt(new WorkingKey(4), EncryptType.ECB, data, new byte[8]);
    }

    return data;
  }

  public String extractTrack2Digits(byte[] track2) {
    ensureConnected();
    // Returns the first four characters after '=' in the track, so "6222...=2512101..." gives
    // "2512". Input without '=' throws ArrayIndexOutOfBoundsException.
    return new String(track2).split("=")[1].substring(0, 4);
  }

  public byte[] encryptMaskedPan(byte[] encryptedTrack) {
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

    // The track is decrypted with slot 4, reduced to the four characters after '=' plus "0000",
    // and that 8-byte string is encrypted again with the same key.
    byte[] track = pinInput.decrypt(new WorkingKey(4), EncryptType.ECB, encryptedTrack, new byte[8]);
    String[] parts = new String(track).split("=");
    String masked = parts[1].substring(0, 4) + "0000";
    return pinInput.encrypt(new WorkingKey(4), EncryptType.ECB, masked.getBytes(), new byte[8]);
  }

  // Layout: 16-byte PIN key, 4-byte PIN check value, 8-byte MAC key, 8 skipped bytes, 4-byte MAC check value
  @Override
  public void loadWorkKey(byte[] keyData) {
    // Reads the layout at offsets 0, 16, 20 and 36, so keyData needs at least 40 bytes or
    // arraycopy throws.
    int offset = 0;

    byte[] pinKey = new byte[16];
    byte[] macKey = new byte[8];
    byte[] pinCheckValue = new byte[4];
    byte[] macCheckValue = new byte[4];

    System.arraycopy(keyData, 0, pinKey, 0, pinKey.length);
    offset += pinKey.length;
    System.arraycopy(keyData, offset, pinCheckValue, 0, pinCheckValue.length);
    offset += pinCheckValue.length;
    System.arraycopy(keyData, offset, macKey, 0, macKey.length);
    offset += macKey.length + 8;
    System.arraycopy(keyData, offset, macCheckValue, 0, macCheckValue.length);
    offset += macCheckValue.length;

    String pinCheckHex = ISOUtils.hexString(pinCheckValue);
    String macCheckHex = ISOUtils.hexString(macCheckValue);

    System.out.println("pinkeycv:" + pinCheckHex);
    System.out.println("mackeycv:" + macCheckHex);

    // The MAC key is loaded and verified first; if it fails, the exception stops the PIN key from
    // being loaded at all.
    verifyWorkingKey(WorkingKeyType.MAC, macKey, macCheckValue);
    verifyWorkingKey(WorkingKeyType.PININPUT, pinKey, pinCheckValue);
  }

  /**
   * Same as readAmount except that the device reads a plain number.
   */
  public BigDecimal readNumberInput(String title, String prompt, int minLen, int maxLen, long timeout) throws InterruptedException {
    ensureConnected();
    KeyBoard keyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter waiter = new EventWaiter();

    keyBoard.readNumber(DispType.NORMAL, title, prompt, minLen, maxLen, (int)timeout, TimeUnit.SECONDS, waiter);
    try {
      waiter.await();
    } catch (InterruptedException e) {
      keyBoard.cancelLastReading();
      throw e;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent readingEvent = checkEventResult((KeyBoardReadingEvent)waiter.event, 1005);
    BigDecimal number = null == readingEvent ? null : (BigDecimal)readingEvent.getRslt();
    return number;
  }

  /**
   * Accepts up to one character. Any completed reading, including an empty one, counts as
   * confirmed, a cancel gives false, and device errors throw.
   */
  public boolean readConfirmation(String title, String prompt, long timeout) throws InterruptedException {
    boolean confirmed = false;
    ensureConnected();
    KeyBoard keyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter waiter = new EventWaiter();
    keyBoard.readString(DispType.NORMAL, title, prompt, 0, 1, (int)timeout, TimeUnit.SECONDS, waiter);
    try {
      waiter.await();
    } catch (InterruptedException e) {
      keyBoard.cancelLastReading();
      throw e;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent readingEvent = checkEventResult((KeyBoardReadingEvent)waiter.event, 1005);
    if (null != readingEvent)
      confirmed = true;
    return confirmed;
  }

  @Override
  public void onFinished()
  {
    // Runs in the finally blocks of the blocking prompts; it throws DeviceOutofLineException if
    // the device was disconnected during the wait.
    ensureConnected();
    LCD lcd = (LCD)device.getStandardModule(ModuleType.COMMON_LCD);

    if (lcd != null)
      lcd.clearScreen();
  }

  public PrinterStatus getPrinterStatus()
  {
    ensureConnected();
    return ((Printer)device.getStandardModule(ModuleType.COMMON_PRINTER)).getStatus();
  }

  @Override
  public void readCard(final Handler h, String transName, String prompt)
  {
    ensureConnected();
    // Both the chip reader and the swiper are opened together for 60 seconds, and the listener
    // below handles whichever one the card reaches.
    OpenCardType[] cardTypes = { OpenCardType.ICCARD, OpenCardType.SWIPER };
    cardReader = ((CardReader)device.getStandardModule(ModuleType.COMMON_CARDREADER));
    cardReader.openCardReader(cardTypes, 60L, TimeUnit.SECONDS, prompt, CardRule.UN_ALLOW_LOWER, new DeviceEventListener()
    {
      @Override
      public void onEvent(DeviceEvent event, Handler handler)
      {
        handleOpenEvent((OpenCardReaderEvent)event, handler);
      }

      public void handleOpenEvent(OpenCardReaderEvent event, Handler handler) {
        try {
          ensureConnected();
          ModuleType[] openedReaders = event.getOpenedCardReaders();
          // A null reader list sends 26 to h and closes the reader. A cancel or an empty list
          // sends 27. Otherwise 14 is sent on the event's handler before the opened readers are
          // walked.
          if (openedReaders == null) {
            h.sendEmptyMessage(26);
            cardReader.closeCardReader();
          } else if ((event.isUserCanceled()) || (openedReaders.length <= 0))
          {
            h.sendEmptyMessage(27);
          } else {
            handler.sendEmptyMessage(14);
            SwipResult swipResult;
            for (ModuleType m : openedReaders) {
              if (m == ModuleType.COMMON_SWIPER)
              {
                // A swipe reads all three tracks in plain text. Success posts 25 to h with the
                // PacketData and closes the reader, and a failed read sends 28.
                swipResult = ((Swiper)device.getStandardModule(ModuleType.COMMON_SWIPER)).readPlainResult(new SwiperReadModel[] { SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK });
                if (swipResult.getRsltType() != SwipResultType.SUCCESS) {
                  handler.sendEmptyMessage(28);
                }
                else
                {
                  Message msg = h.obtainMessage(25);
                  msg.obj = buildSwipData(swipResult);
                  msg.sendToTarget();
                  cardReader.closeCardReader();
                }
              }
              else if (m == ModuleType.COMMON_ICCARD)
              {
                // Chip cards are only signalled with 39; the EMV flow itself is started separately
                // through startEmv.
                handler.sendEmptyMessage(39);
              }
            }
          }
        }
        catch (Exception e) {
          // Every exception in the handling, including a disconnect, becomes 28 on the event's
          // handler.
          handler.sendEmptyMessage(28);
        }
      }

      @Override
      public Handler getUIHandler()
      {
        return h;
      }
    });
  }

  /**
   * Always returns 0; the account number is read and discarded, so this throws only if getAccount
   * returns null.
   */
  public int handleSwipResult(SwipResult swipResult) {
    swipResult.getAccount().getAcctNo();
    return 0;
  }
  /**
   * Does the same as the field-55 branch of finishOnline, but without the fallback callback when
   * there is no issuer data.
   */
  public void applyIssuerScript(byte[] field55, String responseCode) {
    IssuerDataPackage issuerData = new IssuerDataPackage(field55);
    SecondIssuanceRequest request = new SecondIssuanceRequest();
    request.setAuthorisationResponseCode(responseCode);
    request.setIssuerAuthenticationData(issuerData.getIssuerAuthData());
    request.setIssuerScriptTemplate2(issuerData.getIssuerScriptTemplate());
    if (emvController != null)
      emvController.secondIssuance(request);
  }

  public EmvModule getEmvModule()
  {
    ensureConnected();
    // Also caches the module in the field that the lazy null checks elsewhere depend on.
    this.emvModule = ((EmvModule)device.getStandardModule(ModuleType.COMMON_EMV));
    return this.emvModule;
  }

  public byte[] startKeyboardlessPin(AccountInputType accountInputType, String accountNo, byte[] data, int keyIndex, byte[] disablePinKeys, byte[] enablePinKeys) throws InterruptedException
  {
    ensureConnected();
    PinInput pinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    EventWaiter waiter = new EventWaiter();
    // Synchronous: the event comes back from the call itself, using PIN slot 2 with MKSK, and
    // keyIndex plus the key masks are passed straight through.
    PinInputEvent pinEvent = pinInput.startPinInputWithoutKeyboard(new WorkingKey(2), PinManageType.MKSK, accountInputType, accountNo, data, keyIndex, disablePinKeys, enablePinKeys);
    return pinEvent.getEncrypPin();
  }

  @Override
  public void receiveData(byte[] rid) {
    if (emvModule == null)
      getEmvModule();
    // Removes every CA public key stored under this RID.
    emvModule.clearAllCAPublicKey(rid);
  }

  public boolean getTlvBoolean(TLVPackage tlv, int tag)
  {
    String value = getTlvString(tlv, tag);
    boolean result = false;
    try {
      // parseBoolean does not throw and is true only for "true" in any letter case, so a missing
      // tag or "" gives false.
      result = Boolean.parseBoolean(value);
    } catch (Exception e) {
    }
    return result;
  }

  // Blocks the calling thread until the device delivers its event.
  private class EventWaiter<T extends DeviceEvent> implements DeviceEventListener<T> {
    /**
     * The device thread calls onEvent and the waiting thread calls await; the done flag lets an
     * event that arrives before await is called still end the wait.
     */
    private final Object lock = new Object();
    private boolean done = false;
    private T event;

    /**
     * Waits only if the event has not yet arrived.
     */
    void await() throws InterruptedException { synchronized (lock) {
        if (!done)
        {
          lock.wait();
        }
      }
    }
    @Override
    public void onEvent(T deviceEvent, Handler handler) {
      // The event is stored before done is set under the lock, so the waiter reads it once it is
      // woken.
      event = deviceEvent;
      synchronized (lock) {
        done = true;
        lock.notify();
      }
    }

    @Override
    public Handler getUIHandler()
    {
      // Returns null, so no UI handler is supplied for event delivery.
      return null;
    }
  }
}
