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

public abstract class MeSeriesDeviceDriver
  implements PosDevice, CardSwipeDriver, ResultCallback
{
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
  private volatile boolean closing = false;
  com.zalraria.listener.EmvHandler emvCallback;
  private EmvTransController emvController;
  int retryCount = 0;
  private Context context;

  private int toUnsignedShort(int paramInt) {
    return paramInt & 0xFFFF;
  }

  private <T extends AbstractProcessDeviceEvent> T checkEventResult(T paramT, int paramInt) {
    if (!paramT.isSuccess())
    {
      if (paramT.isUserCanceled())
      {
        paramT = null;
        return paramT;
      }
      if (paramT.getException() == null)
        throw new DeviceRTException(-100, "unknown exception!defaultExCode:" + paramInt);
      if ((paramT.getException() instanceof RuntimeException))
      {
        throw ((RuntimeException)paramT.getException());
      }
      throw new DeviceRTException(1003, "open card reader meet error!", paramT.getException());
    }return paramT;
  }

  @Override
  public void setCardOption(byte[] paramArrayOfByte, int paramInt)
  {
    if (emvModule == null)
      getEmvModule();
    emvModule.deleteCAPublicKey(paramArrayOfByte, paramInt);
  }

  @Override
  public void loadMainKey2(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    try {
      ensureConnected();
      byte[] arrayOfByte = CryptoUtil.encrypt(paramArrayOfByte1, "1111111111111111".getBytes());
      PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
      paramArrayOfByte1 = localPinInput.loadMainKey(KekUsingType.ENCRYPT_TMK, 1, arrayOfByte);
      System.out.println("KCB:" + Dump.getHexDump(paramArrayOfByte1));
    } catch (Exception localException) {
      throw new RuntimeException(localException);
    }
  }

  @Override
  public boolean isConnected()
  {
    synchronized (DRIVER_LOCK) {
      boolean bool = null != this.device;
      return bool;
    }
  }

  @Override
  public void disconnect(boolean paramBoolean)
  {
    synchronized (DRIVER_LOCK) {
      if (null != this.device) {
        closing = paramBoolean;
        device.destroy();
        this.device = null;
      }
    }
  }

  public EmvCardInfo getEmvCardInfo(Set<Integer> paramSet)
  {
    if (emvModule == null)
      getEmvModule();
    return emvModule.getAccountInfo(paramSet);
  }

  @Override
  public void loadCaKey(byte[] paramArrayOfByte, CAPublicKey paramCAPublicKey) {
    if (emvModule == null)
      getEmvModule();
    emvModule.addCAPublicKey(paramArrayOfByte, paramCAPublicKey);
  }

  public boolean loadWorkingKeysVerified(com.zalraria.emv.model.CardData paramCardData) {
    boolean bool = false;
    if (isConnected()) {
      try {
        PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
        if (paramCardData.getFirstPart() != null)
          localPinInput.loadWorkingKeyAndVerify(WorkingKeyType.PININPUT, 1, 2, paramCardData.getFirstPart(), paramCardData.getFourthPart());
        if (paramCardData.getSecondPart() != null)
          localPinInput.loadWorkingKeyAndVerify(WorkingKeyType.MAC, 1, 3, paramCardData.getSecondPart(), paramCardData.getFifthPart());
        if (paramCardData.getThirdPart() != null)
          localPinInput.loadWorkingKeyAndVerify(WorkingKeyType.DATAENCRYPT, 1, 4, paramCardData.getThirdPart(), paramCardData.getSixthPart());
        bool = true;
      }
      catch (Exception localException)
      {
      }
    }
    return bool;
  }

  public boolean hasScreen() {
    return (this.terminalProfile != null) && (this.terminalProfile.isHavScreen());
  }

  @Override
  public byte[] processData(int paramInt, byte[] paramArrayOfByte)
  {
    ensureConnected();
    return ((PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT)).encrypt(new WorkingKey(paramInt), EncryptType.ECB, paramArrayOfByte, new byte[8]);
  }

  @Override
  public void startEmv(com.zalraria.listener.EmvHandler paramEmvHandler, int paramInt1, int paramInt2, BigDecimal paramBigDecimal, boolean paramBoolean) {
    if (emvModule == null)
      emvModule = getEmvModule();

    emvCallback = paramEmvHandler;
    emvModule.setOnlinePinConfig(null);
    emvController = emvModule.getEmvTransController(createEmvListener(paramEmvHandler));
    emvController.startEmv(paramInt1, paramInt2, paramBigDecimal, paramBoolean);
  }

  public EmvControllerListener createEmvListener(final com.zalraria.listener.EmvHandler paramEmvHandler)
  {
    return new EmvControllerListener()
    {
      @Override
      public void onEmvFinished(boolean paramBoolean, EmvTransInfo paramEmvTransInfo) throws Exception {
        PacketData localPacketData = new PacketData();
        localPacketData.setIccData(new EmvTransData(paramEmvTransInfo).packTlv());
        localPacketData.setCardSequenceNumber(paramEmvTransInfo.getCardSequenceNumber());
        localPacketData.setAmount(paramEmvTransInfo.getAmountAuthorisedNumeric());
        localPacketData.setCardNo(paramEmvTransInfo.getCardNo());
        localPacketData.setExpiryDate(paramEmvTransInfo.getCardExpirationDate());
        byte[] arrayOfByte = paramEmvTransInfo.getTrack_2_eqv_data();
        localPacketData.setTrack2(ISOUtils.unPadRight(ISOUtils.bcd2str(arrayOfByte, 0, arrayOfByte.length * 2, true), 'F'));
        paramEmvHandler.onEmvFinished(paramBoolean, localPacketData);
      }

      @Override
      public void onError(EmvTransController paramEmvTransController, Exception paramException)
      {
        paramEmvHandler.onError(paramException);
      }

      @Override
      public void onFallback(EmvTransInfo paramEmvTransInfo) throws Exception {
        paramEmvHandler.onFallback();
      }

      @Override
      public void onRequestOnline(EmvTransController paramEmvTransController, EmvTransInfo paramEmvTransInfo) throws Exception {
        PacketData localPacketData = new PacketData();
        localPacketData.setIccData(new EmvTransData(paramEmvTransInfo).packTlv());
        localPacketData.setCardSequenceNumber(paramEmvTransInfo.getCardSequenceNumber());
        localPacketData.setAmount(paramEmvTransInfo.getAmountAuthorisedNumeric());
        localPacketData.setCardNo(paramEmvTransInfo.getCardNo());
        localPacketData.setExpiryDate(paramEmvTransInfo.getCardExpirationDate());
        byte[] arrayOfByte = paramEmvTransInfo.getTrack_2_eqv_data();
        localPacketData.setTrack2(ISOUtils.unPadRight(ISOUtils.bcd2str(arrayOfByte, 0, arrayOfByte.length * 2, true), 'F'));
        paramEmvHandler.onRequestOnline(localPacketData);
      }

      @Override
      public void onRequestPinEntry(EmvTransController paramEmvTransController, EmvTransInfo paramEmvTransInfo) throws Exception
      {
      }

      @Override
      public void onRequestSelectApplication(EmvTransController paramEmvTransController, EmvTransInfo paramEmvTransInfo) throws Exception
      {
      }

      @Override
      public void onRequestTransferConfirm(EmvTransController paramEmvTransController, EmvTransInfo paramEmvTransInfo) throws Exception
      {
      }
    };
  }

  public EmvTransInfo startQpboc(BigDecimal paramBigDecimal)
  {
    return getQpbocModule().startQPBOC(paramBigDecimal, 60L, TimeUnit.SECONDS);
  }
  public com.zalraria.emv.model.CodedPayload startPinEntry(AccountInputType paramAccountInputType, String paramString1, int paramInt, boolean paramBoolean, String paramString2, long paramLong) throws InterruptedException {
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    EventWaiter localEventWaiter = new EventWaiter();
    localPinInput.startStandardPinInput(new WorkingKey(2), PinManageType.MKSK, paramAccountInputType, paramString1, paramInt, new byte[0], paramBoolean, paramString2, (int)paramLong, TimeUnit.SECONDS, localEventWaiter);
    try {
      localEventWaiter.await();
    } catch (InterruptedException localInterruptedException) {
      localPinInput.cancelPinInput();
      throw localInterruptedException;
    } finally {
      onFinished();
    }
    PinInputEvent localPinInputEvent = checkEventResult((PinInputEvent)localEventWaiter.event, 1004);
    CodedPayload localCodedPayload;
    if (null == localPinInputEvent) {
      logger.info("start getChipherText,but return is none!may user canceled?");
      localCodedPayload = null;
    } else {
      localCodedPayload = new CodedPayload();
      localCodedPayload.setCode(localPinInputEvent.getInputLen());
      localCodedPayload.setPayload(localPinInputEvent.getEncrypPin());
    }
    return localCodedPayload;
  }

  public String getTlvString(TLVPackage paramTLVPackage, int paramInt) {
    String str = "";
    byte[] arrayOfByte;
    if (paramTLVPackage != null) {
      arrayOfByte = paramTLVPackage.getValue(toUnsignedShort(paramInt));
      if (arrayOfByte != null)
        str = new String(arrayOfByte);
    }
    return str;
  }
  public String readKeyboardInput(String paramString1, String paramString2, int paramInt1, int paramInt2, long paramLong) throws InterruptedException {
    ensureConnected();
    KeyBoard localKeyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter localEventWaiter = new EventWaiter();
    localKeyBoard.readString(DispType.NORMAL, paramString1, paramString2, paramInt1, paramInt2, (int)paramLong, TimeUnit.SECONDS, localEventWaiter);
    try {
      localEventWaiter.await();
    } catch (InterruptedException localInterruptedException) {
      localKeyBoard.cancelLastReading();
      throw localInterruptedException;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent localKeyBoardReadingEvent = checkEventResult((KeyBoardReadingEvent)localEventWaiter.event, 1005);
    String str = null == localKeyBoardReadingEvent ? null : (String)localKeyBoardReadingEvent.getRslt();

    return str;
  }

  public void setDeviceDateTime(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    Date localDate = new Date();
    localDate.setDate(1);
    localDate.setMonth(paramInt1);
    localDate.setDate(paramInt2);
    localDate.setHours(paramInt3);
    localDate.setMinutes(paramInt4);
    localDate.setSeconds(paramInt5);
    if (null != this.device)
      this.device.setDeviceDate(localDate);
  }

  @Override
  public void loadAidConfig(AIDConfig paramAIDConfig) {
    if (emvModule == null)
      getEmvModule();
    emvModule.addAID(paramAIDConfig);
  }

  public void loadWorkingKeys(int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3) {
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    System.out.println("mac-load：" + Dump.getHexDump(localPinInput.loadWorkingKey(WorkingKeyType.MAC, 1, paramInt2, paramArrayOfByte2)));
    System.out.println("pin-load：" + Dump.getHexDump(localPinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, paramInt1, paramArrayOfByte1)));
    System.out.println("trk-load：" + Dump.getHexDump(localPinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, paramInt3, paramArrayOfByte3)));
  }

  public void loadPinKeys(int paramInt1, int paramInt2, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    System.out.println("mac-load：" + Dump.getHexDump(localPinInput.loadWorkingKey(WorkingKeyType.MAC, 1, paramInt2, paramArrayOfByte2)));
    System.out.println("pin-load：" + Dump.getHexDump(localPinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, paramInt1, paramArrayOfByte1)));
  }

  public void configureOnlinePin(OnlinePinConfig paramOnlinePinConfig) {
    if (emvModule == null)
      getEmvModule();
    paramOnlinePinConfig.setWorkingKey(new WorkingKey(2));
    paramOnlinePinConfig.setPinManageType(PinManageType.MKSK);
    paramOnlinePinConfig.setInputMaxLen(6);
    paramOnlinePinConfig.setEnterEnabled(true);
    paramOnlinePinConfig.setTimeout(30);
    paramOnlinePinConfig.setDisplayContent("请输入密码");
    emvModule.setOnlinePinConfig(paramOnlinePinConfig);
  }

  public void setTerminalConfig(TerminalConfig paramTerminalConfig) {
    if (emvModule == null)
      getEmvModule();
    emvModule.setTrmnlParams(paramTerminalConfig);
  }

  public void verifyWorkingKey(WorkingKeyType paramWorkingKeyType, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    byte[] arrayOfByte;
    switch (paramWorkingKeyType)
    {
    case DATAENCRYPT:
      arrayOfByte = localPinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, 4, paramArrayOfByte1);
      if (arrayOfByte != null)
        arrayOfByte = ByteUtils.subBytes(arrayOfByte, 0, 4);
      System.out.println("track-checkvalue：" + Dump.getHexDump(arrayOfByte));
      if (!Arrays.equals(arrayOfByte, paramArrayOfByte2)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    case PININPUT:
      arrayOfByte = localPinInput.loadWorkingKey(WorkingKeyType.PININPUT, 1, 2, paramArrayOfByte1);
      if (arrayOfByte != null)
        arrayOfByte = ByteUtils.subBytes(arrayOfByte, 0, 4);
      System.out.println("pin-checkvalue：" + Dump.getHexDump(arrayOfByte));
      if (!Arrays.equals(arrayOfByte, paramArrayOfByte2)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    case MAC:
      arrayOfByte = localPinInput.loadWorkingKey(WorkingKeyType.MAC, 1, 3, paramArrayOfByte1);
      if (arrayOfByte != null)
        arrayOfByte = ByteUtils.subBytes(arrayOfByte, 0, 4);
      System.out.println("mac-checkvalue：" + Dump.getHexDump(arrayOfByte));
      if (!Arrays.equals(arrayOfByte, paramArrayOfByte2)) {
        throw new DeviceRTException(1009, "工作密钥写入失败");
      }
      break;
    default:
      throw new DeviceRTException(1009, "unknown key type!" + paramWorkingKeyType);
    }
  }

  @Override
  public void onResult(String paramMessage)
  {
    if (hasScreen())
      showMessage(new String[] { paramMessage });
  }

  @Override
  public void calculatePin(String paramString1, String paramString2, Handler paramHandler)
  {
    int i = 0;
    byte[] localObject2;
    try
    {
      // PIN block: two-digit PIN length followed by the PIN padded with F to 14 digits
      String localObject1 = ISOUtils.padleft("" + paramString2.length(), 2, '0') + ISOUtils.strpadf(paramString2, 14);
      String str = paramString1.substring(0, paramString1.length() - 1);
      String cpan = ISOUtils.padleft(str.substring(str.length() - 12), 16, '0');
      localObject2 = ISOUtils.xor(ISOUtils.hex2byte(localObject1), ISOUtils.hex2byte(cpan));
    }
    catch (Exception localException)
    {
      paramHandler.sendEmptyMessage(30);
      return;
    }

    while (i < 3)
      try {
        byte[] arrayOfByte = processData(2, localObject2);
        Message localMessage = paramHandler.obtainMessage(29);
        localMessage.obj = arrayOfByte;
        localMessage.sendToTarget();
        i = 4;
      } catch (Exception localException) {
        i++;
      }
    if (i == 3)
      paramHandler.sendEmptyMessage(30);
  }

  @Override
  public void finishOnline(String paramString, byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte != null) {
      IssuerDataPackage localIssuerDataPackage = new IssuerDataPackage(paramArrayOfByte);
      SecondIssuanceRequest localSecondIssuanceRequest = new SecondIssuanceRequest();
      localSecondIssuanceRequest.setAuthorisationResponseCode(paramString);
      localSecondIssuanceRequest.setIssuerAuthenticationData(localIssuerDataPackage.getIssuerAuthData());
      localSecondIssuanceRequest.setIssuerScriptTemplate2(localIssuerDataPackage.getIssuerScriptTemplate());
      if (emvController != null)
        emvController.secondIssuance(localSecondIssuanceRequest);
    }
    else if (emvCallback != null)
      try {
        emvCallback.onEmvFinished(true, null);
      } catch (Exception localException) {
      }
  }

  @Override
  public void reset()
  {
    if (emvModule == null)
      getEmvModule();
    emvModule.clearAllAID();
  }

  @Override
  public void sendData(byte[] paramArrayOfByte) {
    if (emvModule == null)
      getEmvModule();
    emvModule.deleteAID(paramArrayOfByte);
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
      CardReader localCardReader = (CardReader)device.getStandardModule(ModuleType.COMMON_CARDREADER);
      localCardReader.cancelCardRead();
      localCardReader.closeCardReader();
    }
  }

  public DeviceInfo getDeviceInfo()
  {
    return this.device.getDeviceInfo();
  }

  @Override
  public String getSerialNumber()
  {
    String str = null;
    try {
      str = getDeviceInfo().getCSN();
    }
    catch (Exception localException) {
    }
    if (str == null) {
      retryCount += 1;
      if (retryCount < 3)
        str = getSerialNumber();
      retryCount = 0;
    }
    return str;
  }

  private void showMessage(String... paramArrayOfString)
  {
    ensureConnected();
    LCD localLCD = (LCD)device.getStandardModule(ModuleType.COMMON_LCD);

    if (localLCD != null) {
      localLCD.draw(paramArrayOfString[0]);
    }
  }

  public void setDeviceParam(int tag, String paramString) {
    TLVPackage paramTLVPackage = ISOUtils.newTlvPackage();
    if (paramString != null) {
      paramTLVPackage.append(tag, paramString.getBytes());
      device.setDeviceParams(paramTLVPackage);
    }
  }

  public void setCardParams(String paramString1, String paramString2)
  {
    TLVPackage paramTLVPackage = ISOUtils.newTlvPackage();
    byte[] arrayOfByte = paramString1.getBytes();
    if (arrayOfByte.length != 0)
      paramTLVPackage.append(16752402, arrayOfByte);
    arrayOfByte = paramString2.getBytes();
    if (arrayOfByte.length != 0)
      paramTLVPackage.append(16752403, arrayOfByte);
    paramTLVPackage.pack();
    device.setDeviceParams(paramTLVPackage);
  }

  @SuppressLint({"NewApi"})
  public byte[] encryptSignature(String paramString1, String paramString2) {
    TLVPackage paramTLVPackage = ISOUtils.newTlvPackage();
    paramTLVPackage.append(90, paramString1 + "F");
    paramTLVPackage.append(24356, paramString2);
    byte[] arrayOfByte1 = paramTLVPackage.pack();
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

    byte[] arrayOfByte2 = new byte[arrayOfByte1.length + 2];

    byte[] arrayOfByte3 = ISOUtils.intToBCD(arrayOfByte1.length, 4, true);
    System.arraycopy(arrayOfByte3, 0, arrayOfByte2, 0, arrayOfByte3.length);

    System.arraycopy(arrayOfByte1, 0, arrayOfByte2, arrayOfByte3.length, arrayOfByte1.length);

    return localPinInput.encrypt(new WorkingKey(3), EncryptType.ECB, arrayOfByte2, new byte[8]);
  }

  @Override
  public byte[] calculateMac(byte[] paramArrayOfByte) {
    ensureConnected();
    byte[] arrayOfByte = null;
    try
    {
      PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

      arrayOfByte = localPinInput.calcMac(MacAlgorithm.MAC_ECB, new WorkingKey(3), paramArrayOfByte);
      System.out.println("calcMac:" + Dump.getHexDump(arrayOfByte));
      retryCount = 0;
    } catch (Exception localException) {
      retryCount += 1;
      if (retryCount < 3) {
        arrayOfByte = calculateMac(paramArrayOfByte);
      } else {
        retryCount = 0;
      }
    }
    return arrayOfByte;
  }

  public void ensureConnected()
  {
    if (!isConnected())
      throw new DeviceOutofLineException("device not connect!");
  }

  public BigDecimal readAmount(String paramString1, String paramString2, int paramInt1, int paramInt2, long paramLong) throws InterruptedException {
    ensureConnected();
    KeyBoard localKeyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter localEventWaiter = new EventWaiter();

    localKeyBoard.readAmt(DispType.NORMAL, paramString1, paramString2, paramInt1, paramInt2, (int)paramLong, TimeUnit.SECONDS, localEventWaiter);
    try {
      localEventWaiter.await();
    } catch (InterruptedException localInterruptedException) {
      localKeyBoard.cancelLastReading();
      throw localInterruptedException;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent localKeyBoardReadingEvent = checkEventResult((KeyBoardReadingEvent)localEventWaiter.event, 1005);
    BigDecimal localBigDecimal = null == localKeyBoardReadingEvent ? null : (BigDecimal)localKeyBoardReadingEvent.getRslt();
    return localBigDecimal;
  }

  public QPBOCModule getQpbocModule()
  {
    ensureConnected();
    this.qpbocModule = ((QPBOCModule)device.getStandardModule(ModuleType.COMMON_QPBOC));
    return this.qpbocModule;
  }

  public com.zalraria.device.PacketData buildSwipData(SwipResult paramSwipResult) {
    com.zalraria.device.PacketData mPacketData = new com.zalraria.device.PacketData();
    mPacketData.setCardNo(paramSwipResult.getAccount().getAcctNo());
    mPacketData.setExpiryDate(paramSwipResult.getValidDate());
    mPacketData.setFirstTrack(paramSwipResult.getFirstTrackData());
    mPacketData.setTrack2(new String(paramSwipResult.getSecondTrackData()));
    mPacketData.setThirdTrack(paramSwipResult.getThirdTrackData());
    return mPacketData;
  }

  public void encryptPinAsync(final Handler h, final AccountInputType accountInputType, final String accountNo, final byte[] data, final int keyIndex, final byte[] disablePinKeys, final byte[] enablePinKeys)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        byte[] arrayOfByte;
        try
        {
          if (MeSeriesDeviceDriver.this.isConnected()) {
            arrayOfByte = MeSeriesDeviceDriver.this.startKeyboardlessPin(accountInputType, accountNo, data, keyIndex, disablePinKeys, enablePinKeys);
            if (null == arrayOfByte) {
              h.sendEmptyMessage(31);
            } else {
              Message localMessage = h.obtainMessage(29);
              localMessage.obj = arrayOfByte;
              localMessage.sendToTarget();
            }
          }
        } catch (Exception localException) {
          localException.printStackTrace();
          h.sendEmptyMessage(30);
        }
      }
    }).start();
  }

  @Override
  public void startSwipe(final Handler paramHandler, String paramString1, String paramString2)
  {
    final String str1 = ISOUtils.padright(paramString1, 20, 'F');
    final String str2 = paramString2;

    new Thread(new Runnable()
    {
      @Override
      public void run() {
        try {
          if (MeSeriesDeviceDriver.this.isConnected()) {
            CodedPayload localCodedPayload = MeSeriesDeviceDriver.this.startPinEntry(AccountInputType.USE_ACCOUNT, str1, 6, true, str2, 60L);
            if ((null == localCodedPayload) || (null == localCodedPayload.getPayload())) {
              paramHandler.sendEmptyMessage(31);
            }
            else if (localCodedPayload.getCode() == 0) {
              paramHandler.sendEmptyMessage(32);
            } else {
              Message localMessage = paramHandler.obtainMessage(29);
              localMessage.obj = localCodedPayload.getPayload();
              localMessage.sendToTarget();
            }
          }
        }
        catch (Exception localException) {
          localException.printStackTrace();
          paramHandler.sendEmptyMessage(30);
        }
      }
    }).start();
  }

  public byte[] decryptPayload(byte[] paramArrayOfByte)
  {
    ensureConnected();
    if ((paramArrayOfByte != null) && (paramArrayOfByte.length >= 10))
    {
      byte[] arrayOfByte = new byte[8];
      System.arraycopy(paramArrayOfByte, paramArrayOfByte.length - 9, arrayOfByte, 0, 8);

      paramArrayOfByte = ((PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT)).decrypt(new WorkingKey(4), EncryptType.ECB, paramArrayOfByte, new byte[8]);
    }

    return paramArrayOfByte;
  }

  public String extractTrack2Digits(byte[] paramArrayOfByte) {
    ensureConnected();
    return new String(paramArrayOfByte).split("=")[1].substring(0, 4);
  }

  public byte[] encryptMaskedPan(byte[] paramArrayOfByte) {
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);

    byte[] arrayOfByte = localPinInput.decrypt(new WorkingKey(4), EncryptType.ECB, paramArrayOfByte, new byte[8]);
    String[] localObject = new String(arrayOfByte).split("=");
    String str = localObject[1].substring(0, 4) + "0000";
    return localPinInput.encrypt(new WorkingKey(4), EncryptType.ECB, str.getBytes(), new byte[8]);
  }

  // Layout: 16-byte PIN key, 4-byte PIN check value, 8-byte MAC key, 8 skipped bytes, 4-byte MAC check value
  @Override
  public void loadWorkKey(byte[] paramArrayOfByte) {
    int i = 0;

    byte[] arrayOfByte1 = new byte[16];
    byte[] arrayOfByte2 = new byte[8];
    byte[] arrayOfByte3 = new byte[4];
    byte[] arrayOfByte4 = new byte[4];

    System.arraycopy(paramArrayOfByte, 0, arrayOfByte1, 0, arrayOfByte1.length);
    i += arrayOfByte1.length;
    System.arraycopy(paramArrayOfByte, i, arrayOfByte3, 0, arrayOfByte3.length);
    i += arrayOfByte3.length;
    System.arraycopy(paramArrayOfByte, i, arrayOfByte2, 0, arrayOfByte2.length);
    i += arrayOfByte2.length + 8;
    System.arraycopy(paramArrayOfByte, i, arrayOfByte4, 0, arrayOfByte4.length);
    i += arrayOfByte4.length;

    String str3 = ISOUtils.hexString(arrayOfByte3);
    String str4 = ISOUtils.hexString(arrayOfByte4);

    System.out.println("pinkeycv:" + str3);
    System.out.println("mackeycv:" + str4);

    verifyWorkingKey(WorkingKeyType.MAC, arrayOfByte2, arrayOfByte4);
    verifyWorkingKey(WorkingKeyType.PININPUT, arrayOfByte1, arrayOfByte3);
  }

  public BigDecimal readNumberInput(String paramString1, String paramString2, int paramInt1, int paramInt2, long paramLong) throws InterruptedException {
    ensureConnected();
    KeyBoard localKeyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter localEventWaiter = new EventWaiter();

    localKeyBoard.readNumber(DispType.NORMAL, paramString1, paramString2, paramInt1, paramInt2, (int)paramLong, TimeUnit.SECONDS, localEventWaiter);
    try {
      localEventWaiter.await();
    } catch (InterruptedException localInterruptedException) {
      localKeyBoard.cancelLastReading();
      throw localInterruptedException;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent localKeyBoardReadingEvent = checkEventResult((KeyBoardReadingEvent)localEventWaiter.event, 1005);
    BigDecimal localBigDecimal = null == localKeyBoardReadingEvent ? null : (BigDecimal)localKeyBoardReadingEvent.getRslt();
    return localBigDecimal;
  }

  public boolean readConfirmation(String paramString1, String paramString2, long paramLong) throws InterruptedException {
    boolean bool = false;
    ensureConnected();
    KeyBoard localKeyBoard = (KeyBoard)device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    EventWaiter localEventWaiter = new EventWaiter();
    localKeyBoard.readString(DispType.NORMAL, paramString1, paramString2, 0, 1, (int)paramLong, TimeUnit.SECONDS, localEventWaiter);
    try {
      localEventWaiter.await();
    } catch (InterruptedException localInterruptedException) {
      localKeyBoard.cancelLastReading();
      throw localInterruptedException;
    } finally {
      onFinished();
    }
    KeyBoardReadingEvent localKeyBoardReadingEvent = checkEventResult((KeyBoardReadingEvent)localEventWaiter.event, 1005);
    if (null != localKeyBoardReadingEvent)
      bool = true;
    return bool;
  }

  @Override
  public void onFinished()
  {
    ensureConnected();
    LCD localLCD = (LCD)device.getStandardModule(ModuleType.COMMON_LCD);

    if (localLCD != null)
      localLCD.clearScreen();
  }

  public PrinterStatus getPrinterStatus()
  {
    ensureConnected();
    return ((Printer)device.getStandardModule(ModuleType.COMMON_PRINTER)).getStatus();
  }

  @Override
  public void readCard(final Handler h, String paramString1, String paramString2)
  {
    ensureConnected();
    OpenCardType[] arrayOfOpenCardType = { OpenCardType.ICCARD, OpenCardType.SWIPER };
    cardReader = ((CardReader)device.getStandardModule(ModuleType.COMMON_CARDREADER));
    cardReader.openCardReader(arrayOfOpenCardType, 60L, TimeUnit.SECONDS, paramString2, CardRule.UN_ALLOW_LOWER, new DeviceEventListener()
    {
      @Override
      public void onEvent(DeviceEvent paramDeviceEvent, Handler paramHandler)
      {
        handleOpenEvent((OpenCardReaderEvent)paramDeviceEvent, paramHandler);
      }

      public void handleOpenEvent(OpenCardReaderEvent paramOpenCardReaderEvent, Handler paramHandler) {
        try {
          ensureConnected();
          ModuleType[] arrayOfModuleType = paramOpenCardReaderEvent.getOpenedCardReaders();
          if (arrayOfModuleType == null) {
            h.sendEmptyMessage(26);
            cardReader.closeCardReader();
          } else if ((paramOpenCardReaderEvent.isUserCanceled()) || (arrayOfModuleType.length <= 0))
          {
            h.sendEmptyMessage(27);
          } else {
            paramHandler.sendEmptyMessage(14);
            SwipResult localSwipResult;
            for (ModuleType m : arrayOfModuleType) {
              if (m == ModuleType.COMMON_SWIPER)
              {
                localSwipResult = ((Swiper)device.getStandardModule(ModuleType.COMMON_SWIPER)).readPlainResult(new SwiperReadModel[] { SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK });
                if (localSwipResult.getRsltType() != SwipResultType.SUCCESS) {
                  paramHandler.sendEmptyMessage(28);
                }
                else
                {
                  Message localMessage = h.obtainMessage(25);
                  localMessage.obj = buildSwipData(localSwipResult);
                  localMessage.sendToTarget();
                  cardReader.closeCardReader();
                }
              }
              else if (m == ModuleType.COMMON_ICCARD)
              {
                paramHandler.sendEmptyMessage(39);
              }
            }
          }
        }
        catch (Exception localException) {
          paramHandler.sendEmptyMessage(28);
        }
      }

      @Override
      public Handler getUIHandler()
      {
        return h;
      }
    });
  }

  public int handleSwipResult(SwipResult paramSwipResult) {
    paramSwipResult.getAccount().getAcctNo();
    return 0;
  }
  public void applyIssuerScript(byte[] paramArrayOfByte, String paramString) {
    IssuerDataPackage localIssuerDataPackage = new IssuerDataPackage(paramArrayOfByte);
    SecondIssuanceRequest localSecondIssuanceRequest = new SecondIssuanceRequest();
    localSecondIssuanceRequest.setAuthorisationResponseCode(paramString);
    localSecondIssuanceRequest.setIssuerAuthenticationData(localIssuerDataPackage.getIssuerAuthData());
    localSecondIssuanceRequest.setIssuerScriptTemplate2(localIssuerDataPackage.getIssuerScriptTemplate());
    if (emvController != null)
      emvController.secondIssuance(localSecondIssuanceRequest);
  }

  public EmvModule getEmvModule()
  {
    ensureConnected();
    this.emvModule = ((EmvModule)device.getStandardModule(ModuleType.COMMON_EMV));
    return this.emvModule;
  }

  public byte[] startKeyboardlessPin(AccountInputType paramAccountInputType, String paramString, byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3) throws InterruptedException
  {
    ensureConnected();
    PinInput localPinInput = (PinInput)device.getStandardModule(ModuleType.COMMON_PININPUT);
    EventWaiter localEventWaiter = new EventWaiter();
    PinInputEvent localPinInputEvent = localPinInput.startPinInputWithoutKeyboard(new WorkingKey(2), PinManageType.MKSK, paramAccountInputType, paramString, paramArrayOfByte1, paramInt, paramArrayOfByte2, paramArrayOfByte3);
    return localPinInputEvent.getEncrypPin();
  }

  @Override
  public void receiveData(byte[] paramArrayOfByte) {
    if (emvModule == null)
      getEmvModule();
    emvModule.clearAllCAPublicKey(paramArrayOfByte);
  }

  public boolean getTlvBoolean(TLVPackage paramTLVPackage, int paramInt)
  {
    String str = getTlvString(paramTLVPackage, paramInt);
    boolean bool = false;
    try {
      bool = Boolean.parseBoolean(str);
    } catch (Exception localException) {
    }
    return bool;
  }

  // Blocks the calling thread until the device delivers its event.
  private class EventWaiter<T extends DeviceEvent> implements DeviceEventListener<T> {
    private final Object lock = new Object();
    private boolean done = false;
    private T event;

    void await() throws InterruptedException { synchronized (lock) {
        if (!done)
        {
          lock.wait();
        }
      }
    }
    @Override
    public void onEvent(T paramT, Handler paramHandler) {
      event = paramT;
      synchronized (lock) {
        done = true;
        lock.notify();
      }
    }

    @Override
    public Handler getUIHandler()
    {
      return null;
    }
  }
}
