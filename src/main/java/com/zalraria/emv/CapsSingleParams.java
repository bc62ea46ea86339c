package com.zalraria.emv;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a parameter download, whose first byte is the mode, into records. Each record is 2 header
 * bytes, a length byte and that many value bytes, and parsing runs for modes 0x31 to 0x33 only.
 */
public class CapsSingleParams {

	private byte[] data;
	private byte mode;//操作模式
	private List<byte[]> records;//参数记录集合
	
	public CapsSingleParams(byte[] data) {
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
				// With length 5 at index 3, the record copies bytes 1 to 8 and the next length
				// byte is at 11. Parsing stops at the first length byte above 127, which is
				// negative as a signed byte, or at a record that runs past the end.
				for (int i = 3; i < data.length;) {//第3个字节为首条记录的长度字节，记录从其前2个字节开始
					if(!hasRecord(i)){
						break;
					}
					byte len = data[i];
					byte[] record = new byte[len+3];
					System.arraycopy(data, i-2,record , 0, record.length);
					records.add(record);
					i+=record.length;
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
