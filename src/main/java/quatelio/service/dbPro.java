/*
 * Holds six string fields of one row labelled by its field comments, all starting as empty strings
 * and read and written through plain accessors with no checks or defaults.
 */
package quatelio.service;

public class dbPro {
	private String bh = ""; //编号
	private String fwbh = ""; //服务编号
	private String csmc = ""; //输出名称
	private String cssjlx = ""; //输出数据类型
	private String cslx = ""; //输出类型
	private String dybq = ""; //打印标签
	
	/**
	 * Repeats the declaration initializers, so every getter returns an empty string until a setter
	 * runs, and a setter given null makes its getter return null.
	 */
	public dbPro(){
		bh = "";
		fwbh = "";
		csmc = "";
		cssjlx = "";
		cslx = "";
		dybq = "";
	}
	
	public String getBh() {
		return bh;
	}
	public void setBh(String bh) {
		this.bh = bh;
	}
	public String getFwbh() {
		return fwbh;
	}
	public void setFwbh(String fwbh) {
		this.fwbh = fwbh;
	}
	public String getCsmc() {
		return csmc;
	}
	public void setCsmc(String csmc) {
		this.csmc = csmc;
	}
	public String getCssjlx() {
		return cssjlx;
	}
	public void setCssjlx(String cssjlx) {
		this.cssjlx = cssjlx;
	}
	public String getCslx() {
		return cslx;
	}
	public void setCslx(String cslx) {
		this.cslx = cslx;
	}
	public String getDybq() {
		return dybq;
	}
	public void setDybq(String dybq) {
		this.dybq = dybq;
	}

}
