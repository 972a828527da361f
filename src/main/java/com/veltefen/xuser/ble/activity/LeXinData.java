/*
 * Parses one 30-hex-character frame into reading fields: version, command, weight, dianzu, unit,
 * decimal format, device type, a flag bit and a MAC. The constructor does all the parsing; the
 * getters and setters only hold values. A frame of any other length leaves every field at its
 * default.
 */
package com.veltefen.xuser.ble.activity;

public class LeXinData {
	String version;//版本号
	String order;//指令
	float  weight;//体重（公斤,克,磅）
	float  dianzu;//电阻值
	String prodectId;//规则类型:2 byte
	int deviceType;//0:体脂秤  1:体脂肪
	int weightUnit;//0:公斤   1:斤    2:磅   3:无显示
	int num;//0:整数   1:123.2   2:123.45
	int downNum;//下载次数
	String macAddr; //mac地址

	LeXinData(String str) {//  数据生成对象的时候，对数据赋值
		super();
		System.out.println("---->>>>> 生成LeXinData对象 " + str);
		// Other lengths return here, leaving the strings null and the numbers 0.
		if(str.length()!=30){
			return ;
		}
		this.setVersion(str.substring(0, 2));
		this.setOrder(str.substring(2, 4));
		//数据位
		String s=Integer.toBinaryString(Integer.parseInt(str.substring(16, 18),16));
		String s1 = "00000000";
		String a= s1.substring(0,8-s.length())+s;
		this.setDownNum(Integer.valueOf(a.substring(a.length()-1,a.length())));
		// Bits 2 and 1 as a pair: 00 gives num 1, 01 gives 0, 10 gives 2, and 11 leaves the
		// default 0.
		if(a.substring(a.length()-3,a.length()-2).equals("0")&&a.substring(a.length()-2,a.length()-1).equals("0"))
		{
			this.setNum(1);///0:整数   1:123.2   2:123.45
		}  else if(a.substring(a.length()-3,a.length()-2).equals("0")&&a.substring(a.length()-2,a.length()-1).equals("1")) {
			this.setNum(0);
		} else if(a.substring(a.length()-3,a.length()-2).equals("1")&&a.substring(a.length()-2,a.length()-1).equals("0")) {
			this.setNum(2);
		}
		if(a.substring(a.length()-5,a.length()-4).equals("0")&&a.substring(a.length()-4,a.length()-3).equals("0"))
		{
			this.setWeightUnit(0);///0:公斤   1:斤    2:磅   3:无显示
		}  else if(a.substring(a.length()-5,a.length()-4).equals("0")&&a.substring(a.length()-4,a.length()-3).equals("1")) {
			this.setWeightUnit(3);
		} else   {
			this.setWeightUnit(0);
		}
		String deviceT=a.substring(a.length()-6,a.length()-5);

		if(deviceT.equals("0")) {
			this.setDeviceType(0);
		} else if(deviceT.equals("1"))
		{
			this.setDeviceType(1);
		}

		// The last 12 hex characters (six bytes) are kept as the MAC, with no separators.
		this.setMacAddr(str.substring(str.length()-12,str.length()));


		//体重
		if(this.getNum()==0) {
			///0:整数   1:123.2   2:123.45
			this.setWeight(Integer.parseInt(str.substring(4, 8),16));
		}   else if(this.getNum()==1) {
			// Characters 4 to 7 are the raw weight as an unsigned 16-bit number, divided by 10 for
			// num 1 or by 100 for num 2. Raw 1A2B is 6699, giving 669.9 here or 66.99 below.
			this.setWeight(Integer.parseInt(str.substring(4, 8),16)/10f);
		} else if(this.getNum()==2) {
			this.setWeight(Integer.parseInt(str.substring(4, 8),16)/100f);
		}
		//电阻
        if(Integer.parseInt(str.substring(8, 12),16)==0) {
            this.setDianzu(0);
        }else {
            // Characters 8 to 11 hold dianzu in tenths: hex 1388 is 5000, stored as 500.0.
            this.setDianzu(Integer.parseInt(str.substring(8, 12),16)/10f);
        }
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getDianzu() {
		return dianzu;
	}

	public void setDianzu(float dianzu) {
		this.dianzu = dianzu;
	}

	public String getProdectId() {
		return prodectId;
	}

	public void setProdectId(String prodectId) {
		this.prodectId = prodectId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(int weightUnit) {
		this.weightUnit = weightUnit;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getDownNum() {
		return downNum;
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
}
