package com.zalraria.emv;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a parameter download into records. Each record is 2 header bytes, a length byte and that
 * many value bytes. The first and second records of each group of three are joined into one list
 * entry and the third is skipped. Only modes 0x31 to 0x33 are parsed; any other first byte leaves
 * the list empty.
 */
public class CapsDoubleParams {

	private byte[] data;
	private byte mode;//操作模式
	private List<byte[]> records;//参数记录集合
	
	public CapsDoubleParams(byte[] data) {
		super();
		this.data = data;
		System.out.println("capsParams总长度"+data.length);
		records=new ArrayList<byte[]>();
		parseRecords();
	}
	
	private void parseRecords(){
		mode=data[0];//操作模式
		if(mode!=0x30){
			if(mode==0x31||mode==0x32||mode==0x33){
				// If the second record of a pair is out of range, the first is discarded as well.
				// A negative third length, or reaching the end after a pair, ends parsing.
				for (int i = 3; i < data.length;) {//第3个字节为首条记录的长度字节，记录从其前2个字节开始
					if(!hasRecord(i)){
						break;
					}
					byte len = data[i];
					byte[] record = new byte[len+3];
					System.arraycopy(data, i-2,record , 0, record.length);
					i+=record.length;
					if(!hasRecord(i)){
						break;
					}
					len = data[i];
					byte[] record2 = new byte[len+3];
					System.arraycopy(data, i-2,record2 , 0, record2.length);
					i+=record2.length;
					byte recordAll[]=new byte[record.length+record2.length];
					System.arraycopy(record, 0, recordAll, 0, record.length);
					System.arraycopy(record2, 0, recordAll, record.length, record2.length);
					records.add(recordAll);
					//跳过第三条记录
					if(i>=data.length){
						break;
					}
					byte len3 = data[i];
					if(len3<0){
						break;
					}
					i+=len3+3;
				}
			}
		}
	}

	private boolean hasRecord(int i){
		return i < data.length && data[i] >= 0 && i - 2 + data[i] + 3 <= data.length;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setRecords(List<byte[]> records) {
		this.records = records;
	}

	public List<byte[]> getRecords() {
		return records;
	}
	
	
	
}
