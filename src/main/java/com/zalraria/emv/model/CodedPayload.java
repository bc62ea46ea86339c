/*
 * Holds an integer code together with a byte payload; these stay at 0 and null until set.
 */
package com.zalraria.emv.model;

/**
 * 封装Payload及其对应的Code
 *
 */
public class CodedPayload {
    private int code;
    private byte[] payload;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
