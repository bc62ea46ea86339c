/*
 * Builds ISO 8583 request messages from terminal settings and card packets, sends them to a
 * platform inside a RequestData envelope, and unpacks the replies. Each ISO send method reads
 * DeviceParams from the App singleton and fills an Iso8583Request. Card messages are also passed
 * through MessageEncryptor with the PosDevice session to get raw bytes. The request is then packed
 * into an envelope with a numeric trans type and posted with RequestSender. A reply is accepted
 * only when its package type is "0"; its Base64 package data is decoded and unpacked into an
 * Iso8583Response. The last request, envelope, reply and unpacked response stay in fields, and
 * sendReversal relies on this: it rebuilds a 0400 message from the isoRequest left by an earlier
 * call.
 */
package com.zalraria.pospay;

import com.zalraria.core.RequestData;
import com.zalraria.core.ResponseData;
import com.zalraria.core.exception.ProtocolException;
import com.zalraria.device.PacketData;
import com.zalraria.emv.MessageEncryptor;
import com.zalraria.constants.AppConstants.CardInputType;
import com.zalraria.device2.PosDevice;
import com.zalraria.model.DeviceParams;
import com.zalraria.model.TransDetail;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Request;
import com.zalraria.protocol.message.Iso8583Message.Iso8583Response;
import com.zalraria.ui.App;
import com.zalraria.utils.RequestSender;
import com.zalraria.utils.StringUtils;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PosTransactionClient {
    /** 金融请求域报文 */
    private Iso8583Request isoRequest;
    /** 金融应答域报文 */
    private Iso8583Response isoResponse;
    /** 平台请求域报文 */
    private RequestData requestData;
    /** 平台响应域报文 */

    private ResponseData responseData;

    /**
     * Builds a 0200 request with processing code 000000, encrypts it through the terminal session,
     * sends it as trans type "2" and returns the unpacked reply, or null when the package data
     * decodes to null. Throws ProtocolException when the device returns no bytes, the reply
     * package type is not "0", or unpacking fails. It replaces all four state fields, and the UUID
     * remark it stores is what sendReversal later sends as its trans number.
     */
    public Iso8583Response sendSale(PacketData camerData)
            throws Exception {
        PosDevice camer = App.getInstance().getTerminalSession();
        DeviceParams ma = App.getInstance().getDeviceParams();
        String serNo = ma.getSN();

        // 设置金融域
        isoRequest = new Iso8583Request("0200",
                new int[] { 2, 3, 4, 11, 12, 13, 14, 15, 22, 23, 25, 26, 32,
                        35, 36, 37, 38, 39, 41, 42, 44, 49, 52, 53, 55, 60, 62,
                        63, 64 });
        isoRequest.setPan(camerData.getSerialNo());
        isoRequest.setProcessingCode("000000");
        // The amount is passed on exactly as getTerminalNo returns it, with no formatting here.
        isoRequest.setAmount(camerData.getTerminalNo());
        isoRequest.setTraceNumber(ma.getTraceNo());
        // 设置有效期
        try {
            // A non-null getMerchantNo is treated as an explicit expiry and trimmed by
            // parseExpiry; otherwise the expiry is cut from the track 2 string. Both helpers
            // already fall back to "0000", so the catch only matters if setExpiryDate itself
            // throws, and then the expiry stays unset while the request continues.
            if (camerData.getMerchantNo() != null) {
                String expiredDate = parseExpiry(camerData.getMerchantNo());
                isoRequest.setExpiryDate(expiredDate);
            } else {
                String expiredDate = expiryFromTrack(camerData.getSeqNo());
                isoRequest.setExpiryDate(expiredDate);
            }
        }catch(Exception e){
            System.out.println("取不到二磁道有效期数据");
            // ignore
        }

        // Only SWIPER gets entry mode 021. Every other input type, ICCARD included, gets 051 and
        // also sends a card sequence number taken from getTransCode.
        if (camerData.getPacketType() == CardInputType.SWIPER) {
            isoRequest.setPosEntryMode("021");
        } else {
            isoRequest.setPosEntryMode("051");
            isoRequest.setCardSequenceNumber(camerData.getTransCode());
        }
        isoRequest.setPosConditionCode(0);
        isoRequest.setTrack2(camerData.getSeqNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setCurrencyCode("156");
        isoRequest.setPinBlock(camerData.getPayload());

        // For ICCARD the IC data comes from getMac and field 60 ends in 000501000; all other types
        // end in 000601. For example, batch number 000123 gives 22000123000501000 for an IC card.
        if (camerData.getPacketType() == CardInputType.ICCARD) {
            isoRequest.setIcCardData(camerData.getMac());
            String dialog = "22"
                    + ma.getBatchNo()
                    + "000501000";
            isoRequest.setReservedPrivate60(dialog);
        } else {
            String dialog = "22"
                    + ma.getBatchNo()
                    + "000601";
            isoRequest.setReservedPrivate60(dialog);
        }

        // 制作报文,完成对传输域的填充
        byte[] bs = MessageEncryptor.encryptPayload(camer, isoRequest);
        // encryptPayload has to run before pack because its bytes are stored with setRawBytes. A
        // null result is reported as a device communication failure, and nothing is sent.
        if (bs == null) {
            throw new ProtocolException("设备通讯失败，请检测设备是否有电");
        }
        isoRequest.setRawBytes(bs);
        // 将交易金融域封装在平台数据域中
        requestData = new RequestData();
        // The envelope values app tag 1, platform 0 and package type 0 (ISO payload) are the same
        // in every ISO sender. Only the trans type, here "2", tells them apart.
        requestData.setAppTag("1");
        requestData.setTransType("2");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        // pack runs before the remark is set, so the UUID reaches only the envelope's trans
        // number. It also stays on isoRequest for a later sendReversal.
        requestData.setPackageData(isoRequest.pack());
        isoRequest.setRemark(StringUtils.generateUuid());
        requestData.setTransNo(isoRequest.getRemark());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        // A missing package type or any value other than "0" means there is no ISO reply to
        // unpack; the platform's respMsg becomes the exception text.
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        // A null decode result makes the method return null instead of throwing, and it leaves
        // isoResponse holding the previous call's value.
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                // Any unpack error is replaced by a ProtocolException with a fixed message, and
                // the underlying cause is not attached.
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }

    /**
     * Builds a 0800 message with fields 11, 41, 42, 60, 62 and 63, with no device encryption step.
     * It sends the message as trans type "0" with a fresh UUID trans number and handles the reply
     * by the same rules as sendSale.
     */
    public Iso8583Response sendLogin()throws Exception{
        DeviceParams ma = App.getInstance().getDeviceParams();
        // 填充域
        isoRequest = new Iso8583Request("0800",
                new int[] { 11,  41, 42, 60, 62,  63, });
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setTraceNumber(ma.getTraceNo());
        isoRequest.setReservedPrivate60("00" + ma.getBatchNo()
                + "003");
        isoRequest.setReservedPrivate63(ma.getOperatorNo());

        String serialNum = ma.getSN();
        // 两位长度前缀加序列号
        String serialField = serialNum.length() + serialNum;
        // If the SN is ABC12345 (8 characters), the field is 08ABC12345; a 16-character SN gives
        // 16 followed by the SN, with no padding.
        if (serialNum.length() < 10) {
            serialField = "0" + serialField;
        }
        isoRequest.setReservedPrivate62(serialField.getBytes());
        // 平台数据域
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("0");
        requestData.setPlatform("0");
        requestData.setSerialNo(ma.getSN());
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }

    /**
     * Builds a 0200 request with processing code 200000 that refers back to the transaction in
     * log. Field 37 gets log.getRefNo() and field 61 joins the log's batch and trace numbers, so
     * batch 000001 and trace 000045 give 000001000045. The request is sent as trans type "3". Its
     * trans number and remark are log.getAppFlowNo() rather than a new UUID, so a following
     * sendReversal reuses that flow number.
     */
    public Iso8583Response sendVoid(PacketData camerData, TransDetail log)
            throws Exception {
        PosDevice camer = App.getInstance().getTerminalSession();
        DeviceParams ma = App.getInstance().getDeviceParams();
        String serNo = ma.getSN();
        isoRequest = new Iso8583Request("0200",
                new int[] { 2, 3, 4, 11, 12, 13, 14, 15, 22, 23, 25, 26, 32,
                        35, 36, 37, 38, 39, 41, 42, 44, 49, 52, 53, 55, 60, 61,
                        63, 64 });
        isoRequest.setPan(camerData.getSerialNo());
        isoRequest.setProcessingCode("200000");
        isoRequest.setAmount(camerData.getTerminalNo());
        isoRequest.setTraceNumber(ma.getTraceNo());
        // 设置有效期
        try {
            if (camerData.getMerchantNo() != null) {
                String expiredDate = parseExpiry(camerData.getMerchantNo());
                isoRequest.setExpiryDate(expiredDate);
            } else {
                String expiredDate = expiryFromTrack(camerData.getSeqNo());
                isoRequest.setExpiryDate(expiredDate);
            }
        }catch(Exception e){
            System.out.println("取不到有效期数据");
            // ignore
        }
        // Entry mode and card sequence handling are the same as in sendSale: 021 only for SWIPER,
        // otherwise 051 plus getTransCode.
        if (camerData.getPacketType() == CardInputType.SWIPER) {
            isoRequest.setPosEntryMode("021");
        } else {
            isoRequest.setPosEntryMode("051");
            isoRequest.setCardSequenceNumber(camerData.getTransCode());
        }
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setCurrencyCode("156");
        isoRequest.setAuthCode("000000");
        isoRequest.setRetrievalRef(log.getRefNo());
        isoRequest.setPosConditionCode(0);
        isoRequest.setTrack2(camerData.getSeqNo());
        isoRequest.setPinBlock(camerData.getPayload());

        // Field 60 starts with 23; IC input ends it with 000500000 and any other input with
        // 000000000.
        if (camerData.getPacketType() == CardInputType.ICCARD) {
            isoRequest.setIcCardData(camerData.getMac());
            String dialog = "23"
                    + ma.getBatchNo()
                    + "000500000";
            isoRequest.setReservedPrivate60(dialog);
        } else {
            String dialog = "23"
                    + ma.getBatchNo()
                    + "000000000";
            isoRequest.setReservedPrivate60(dialog);
        }

        String rr = log.getBatchNo() + log.getTraceNo();
        isoRequest.setReservedPrivate61(rr);
        byte[] bs = MessageEncryptor.encryptPayload(camer, isoRequest);
        if (bs == null) {
            throw new ProtocolException("设备通讯失败，请检测设备是否有电");
        }
        isoRequest.setRawBytes(bs);

        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("3");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        // Here the remark is set before pack, unlike in sendSale, and it equals the envelope trans
        // number.
        isoRequest.setRemark(log.getAppFlowNo());
        requestData.setTransNo(log.getAppFlowNo());
        requestData.setPackageData(isoRequest.pack());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);

            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }


    /**
     * encode picks the message. True sends an 0800 with fields 41, 42 and 60 and a field 60 suffix
     * of 371. False sends an 0820 that adds field 62 and ends field 60 in 372. The message goes
     * out as trans type "7" with a UUID trans number.
     */
    public Iso8583Response sendBatchQuery(int index, boolean encode)
            throws Exception {
        DeviceParams ma = App.getInstance().getDeviceParams();
        if (encode) {
            isoRequest = new Iso8583Request("0800",
                    new int[] { 41, 42, 60, });
        } else {
            isoRequest = new Iso8583Request("0820",
                    new int[] { 41, 42, 60, 62, });

            StringBuilder bu = new StringBuilder();
            bu.append('1');
            // Field 62 is "1" followed by the index padded to two digits, so index 3 gives 103.
            // Because %02d only pads and never truncates, index 120 gives 1120.
            bu.append(String.format("%02d", index));
            isoRequest.setReservedPrivate62(bu.toString().getBytes());
        }
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setReservedPrivate60("00"
                + ma.getBatchNo()
                + (encode ? "371"
                : "372"));

        String serNo = ma.getSN();
        // 平台数据域
        requestData = new RequestData();

        requestData.setAppTag("1");
        requestData.setTransType("7");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }


    /**
     * Follows the same flow as sendSale with processing code 310000, a field 60 prefix of 01 and
     * trans type "4". No amount, currency or condition code is set. Compared with sendSale's field
     * list it adds 46 and 54 and drops 4, 15 and 63.
     */
    public Iso8583Response sendEnquiry(PacketData camerData)
            throws Exception {
        PosDevice camer = App.getInstance().getTerminalSession();
        DeviceParams ma = App.getInstance().getDeviceParams();
        String serNo = ma.getSN();

        isoRequest = new Iso8583Request("0200",
                new int[] { 2, 3, 11, 12, 13, 14, 22, 23, 25, 26, 32,
                        35, 36, 37, 38, 39, 41, 42, 44, 46, 49, 52, 53, 54, 55, 60, 62,
                        64 });
        isoRequest.setPan(camerData.getSerialNo());
        isoRequest.setProcessingCode("310000");
        isoRequest.setTraceNumber(ma.getTraceNo());
        // 设置有效期
        try {
            if (camerData.getMerchantNo() != null) {
                String expiredDate = parseExpiry(camerData.getMerchantNo());
                isoRequest.setExpiryDate(expiredDate);
            } else {
                String expiredDate = expiryFromTrack(camerData.getSeqNo());
                isoRequest.setExpiryDate(expiredDate);
            }
        }catch(Exception e){
            System.out.println("取不到有效期数据");
            // ignore
        }
        if (camerData.getPacketType() == CardInputType.SWIPER) {
            isoRequest.setPosEntryMode("021");
        } else {
            isoRequest.setPosEntryMode("051");
            isoRequest.setCardSequenceNumber(camerData.getTransCode());
        }
        isoRequest.setTrack2(camerData.getSeqNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setPinBlock(camerData.getPayload());

        // IC input gives 01 + batch + 00060 and other input gives 01 + batch + 0000, so the two
        // values differ in length by one character.
        if (camerData.getPacketType() == CardInputType.ICCARD) {
            isoRequest.setIcCardData(camerData.getMac());
            String dialog = "01"
                    + ma.getBatchNo() + "00060";
            isoRequest.setReservedPrivate60(dialog);
        } else {
            String dialog = "01"
                    + ma.getBatchNo() + "0000";
            isoRequest.setReservedPrivate60(dialog);
        }

        // 制作报文,完成对传输域的填充
        byte[] bs = MessageEncryptor.encryptPayload(camer, isoRequest);
        if (bs == null) {
            throw new ProtocolException("设备通讯失败，请检测设备是否有电");
        }
        isoRequest.setRawBytes(bs);
        // 将交易金融域封装在平台数据域中
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("4");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());

        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }


    /**
     * Puts the caller's bytes unchanged into field 62 of an 0800 message whose field 60 ends in
     * 370, and sends it as trans type "7". No encryption step is involved, so no PosDevice session
     * is read.
     */
    public Iso8583Response sendUploadData(byte[] data)
            throws Exception {
        DeviceParams ma = App.getInstance().getDeviceParams();
        isoRequest = new Iso8583Request("0800",
                new int[] { 41, 42, 60, 62, });
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setReservedPrivate60("00" + ma.getBatchNo()
                + "370");
        String serNo = ma.getSN();
        isoRequest.setReservedPrivate62(data);

        // 平台数据域
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("7");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());
        responseData = RequestSender.sendRequest(requestData);
        String respCode = responseData.getPackageType();
        if (respCode == null || !respCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }


    /**
     * Same as sendUploadData except that the field 60 suffix is 380.
     */
    public Iso8583Response sendBatchData(byte[] data)
            throws Exception {
        DeviceParams ma = App.getInstance().getDeviceParams();
        isoRequest = new Iso8583Request("0800",
                new int[] { 41, 42, 60, 62, });
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setReservedPrivate60("00" + ma.getBatchNo()
                + "380");
        String serNo = ma.getSN();
        isoRequest.setReservedPrivate62(data);

        // 平台数据域
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("7");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String respCode = responseData.getPackageType();
        if (respCode == null || !respCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }



    /**
     * Same shape as sendBatchQuery, with field 60 suffixes 381 when encode is true and 382
     * otherwise. The 0820 branch builds field 62 the same way, so index 7 gives 107.
     */
    public Iso8583Response sendBatchRequest(int index, boolean encode)
            throws Exception {
        DeviceParams ma = App.getInstance().getDeviceParams();
        if (encode) {
            isoRequest = new Iso8583Request("0800",
                    new int[] { 41, 42, 60, });
        } else {
            isoRequest = new Iso8583Request("0820",
                    new int[] { 41, 42, 60, 62 });

            StringBuilder bu = new StringBuilder();
            bu.append('1');
            bu.append(String.format("%02d", index));
            isoRequest.setReservedPrivate62(bu.toString().getBytes());
        }

        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setReservedPrivate60("00"
                + ma.getBatchNo()
                + (encode ? "381"
                : "382"));

        String serNo = ma.getSN();
        // 平台数据域
        requestData = new RequestData();

        requestData.setAppTag("1");
        requestData.setTransType("7");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String ressCode = responseData.getPackageType();
        if (ressCode == null || !ressCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }



    /**
     * Posts caller-supplied bytes and trans number directly in an envelope with package type 1,
     * with no ISO packing or unpacking. Returns true only when a response exists and its respCode
     * is "00"; the reply's package type is not checked here. isoRequest and isoResponse are left
     * untouched, but requestData and responseData are replaced.
     */
    public boolean sendCustomPackage(byte[] packageData, String transNo,
                                     String type) throws Exception {
        DeviceParams ma = App.getInstance().getDeviceParams();
        String serNo = "";
        String terNo = "";
        // A missing DeviceParams does not stop the send; the serial number and terminal are then
        // sent as empty strings.
        if (ma != null) {
            serNo = ma.getSN();
            terNo = ma.getChTerminalNo();
        }
        // 平台数据域
        requestData = new RequestData();
        // 根据请求类型设置交易类型
        requestData.setAppTag("1");
        // A null type or "0" selects trans type "6"; any other value, including "1" or an empty
        // string, selects "8".
        if (type == null || type.equals("0")) {
            requestData.setTransType("6");
        } else {
            requestData.setTransType("8");
        }
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(terNo);
        requestData.setPackageType("1");
        requestData.setPackageData(packageData);
        requestData.setTransNo(transNo);
        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        if (responseData != null
                && "00".equals(responseData.getRespCode())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a 0400 from the fields of the isoRequest left by the previous send, or supplied
     * through setIsoRequest, and adds response code 06. It encrypts the message through the device
     * and sends it as trans type "5" under the original request's remark. isoRequest is not
     * replaced, so repeated calls rebuild the same reversal, and a null isoRequest makes the first
     * getPan call throw NullPointerException.
     */
    public Iso8583Response sendReversal() throws Exception {
        PosDevice camer = App.getInstance().getTerminalSession();
        DeviceParams ma = App.getInstance().getDeviceParams();
        Iso8583Request lastReq = new Iso8583Request(
                "0400",
                new int[] { 2, 3, 4, 11, 12, 13, 14, 15, 22, 23, 25, 32, 37,
                        38, 39, 41, 42, 44, 49, 55, 60, 62, 64 });
        // Track 2 and the PIN block are not copied. Merchant and terminal IDs come from the
        // current DeviceParams, while the trace number is taken from the original request.
        lastReq.setPan(isoRequest.getPan());
        lastReq.setMerchantId(ma.getChMerchantNo());
        lastReq.setTerminalId(ma.getChTerminalNo());
        lastReq.setTraceNumber(isoRequest.getTraceNumber());
        lastReq.setResponseCode("06");
        lastReq.setCardSequenceNumber(isoRequest.getCardSequenceNumber());
        lastReq.setExpiryDate(isoRequest.getExpiryDate());
        lastReq.setProcessingCode(isoRequest.getProcessingCode());
        lastReq.setCurrencyCode(isoRequest.getCurrencyCode());
        lastReq.setPosEntryMode(isoRequest.getPosEntryMode());
        lastReq.setPosConditionCode(isoRequest.getPosConditionCode());
        lastReq.setAmount(isoRequest.getAmount());
        lastReq.setIcCardData(isoRequest.getIcCardData());
        lastReq.setReservedPrivate60(isoRequest.getReservedPrivate60());

        byte[] bs = MessageEncryptor.encryptPayload(camer, lastReq);
        if (bs == null) {
            throw new ProtocolException("设备通讯失败，请检测设备是否有电");
        }
        lastReq.setRawBytes(bs);
        String serNo = ma.getSN();

        // 平台数据域
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("5");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(lastReq.pack());
        // The trans number is the original request's remark: a UUID after sendSale, or the log
        // flow number after sendVoid.
        requestData.setTransNo(isoRequest.getRemark());

        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String responseCode = responseData.getPackageType();
        if (responseCode == null
                || !responseCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }

    // 发送密钥
    public Iso8583Response sendKeyExchange(byte[] mpk) throws Exception {
        // Sends an 0820 with a field 60 suffix of 102 and field 62 holding the mpk bytes followed
        // by the length-prefixed SN. It goes out as trans type "1", and the reply is unpacked
        // under the same package-type rule as the other senders.
        DeviceParams ma = App.getInstance().getDeviceParams();
        isoRequest = new Iso8583Request("0820",
                new int[] { 41, 42, 60, 62, });
        isoRequest.setMerchantId(ma.getChMerchantNo());
        isoRequest.setTerminalId(ma.getChTerminalNo());
        isoRequest.setReservedPrivate60("00" + ma.getBatchNo()
                + "102");

        String serNo = ma.getSN();
        // 两位长度前缀加序列号
        String serialField = serNo.length() + serNo;
        if (serNo.length() < 10) {
            serialField = "0" + serialField;
        }

        // The staging buffer is fixed at 100 bytes, so put throws BufferOverflowException if mpk
        // plus the serial field is longer. Only the bytes written so far (up to position()) are
        // copied out; a 16-byte mpk with the 10-character field 08ABC12345 gives a 26-byte field
        // 62.
        ByteBuffer buf = ByteBuffer.allocate(100);
        buf.put(mpk);
        buf.put(serialField.getBytes());
        byte[] bs = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, bs, 0, bs.length);
        isoRequest.setReservedPrivate62(bs);

        // 平台数据域
        requestData = new RequestData();
        requestData.setAppTag("1");
        requestData.setTransType("1");
        requestData.setPlatform("0");
        requestData.setSerialNo(serNo);
        requestData.setReqDate(currentDate());
        requestData.setReqTime(currentTime());
        requestData.setTerminal(ma.getChTerminalNo());
        requestData.setPackageType("0");
        requestData.setPackageData(isoRequest.pack());
        requestData.setTransNo(StringUtils.generateUuid());

        // 发送到平台
        responseData = RequestSender.sendRequest(requestData);
        String responseCode = responseData.getPackageType();
        if (responseCode == null
                || !responseCode.equals("0")) {
            throw new ProtocolException(responseData.getRespMsg());
        }
        byte[] response = StringUtils
                .base64Decode(responseData.getPackageData());
        if (response != null) {
            try {
                isoResponse = new Iso8583Response();
                isoResponse.unpackFrom(response);
            } catch (Exception e) {
                throw new ProtocolException("解包失败");
            }
        } else {
            return null;
        }
        return isoResponse;
    }

    /**
     * A new SimpleDateFormat is created on each call, so no formatter instance is shared. The
     * result is always eight digits in yyyyMMdd order.
     */
    public String currentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Returns six digits on a 24-hour clock. It reads its own new Date(), separate from the one
     * currentDate reads.
     */
    public String currentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HHmmss", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Formats the current time with a pattern chosen by the caller. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public String formatNow(String format) {

        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }
    /**
     * Takes the first four characters after the first '=' of a track 2 string, so 123=2512xyz
     * gives 2512. Every other case gives 0000: last two digits above 12 (as in 2513), no '=',
     * fewer than four characters after it, non-digits, or a null track (through the caught
     * exception).
     */
    private String expiryFromTrack(String track){
        String expired = null;
        try {
            String[] items = track.split("=");
            int month = 0;
            if(items.length>=2) {
                expired = items[1].substring(0, 4);
                month = Integer.parseInt(expired) % 100;
                if (month > 12) {
                    expired = "0000";
                }
            }else{
                expired = "0000";
            }
        }catch(Exception e){

            expired="0000";
        }
        return expired;
    }

    /**
     * Keeps the first four characters of a longer string and otherwise requires exactly four:
     * 2512AB gives 2512, 2512 stays as it is, and 251 or an empty string gives 0000. A null
     * argument reaches length() in the length check, throws, and also ends as 0000.
     */
    private String parseExpiry(String dialog){
        String expiredDate="0000";
        try{
            if(dialog!=null&&dialog.length()>4){
                expiredDate = dialog.substring(0, 4);
            } else {
                expiredDate = dialog;
            }
            if(expiredDate.length()!=4){
                expiredDate = "0000";
            }
        }catch (Exception e){
            expiredDate = "0000";
        }
        return expiredDate;
    }
    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Lets a caller choose the request that sendReversal copies its fields and remark from.
     */
    public void setIsoRequest(Iso8583Request isoRequest) {
        this.isoRequest = isoRequest;
    }

    public void setIsoResponse(Iso8583Response isoResponse) {
        this.isoResponse = isoResponse;
    }

    public Iso8583Request getIsoRequest() {
        return isoRequest;
    }

    /**
     * Holds the last reply that was unpacked successfully. When a reply decodes to null, the send
     * method returns null but this value stays as it was.
     */
    public Iso8583Response getIsoResponse() {
        return isoResponse;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Holds the platform reply even when the send method threw on its package type, so respCode
     * and respMsg can still be read.
     */
    public ResponseData getResponseData() {
        return responseData;
    }

}
