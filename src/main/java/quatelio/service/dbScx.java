/*
 * A plain mutable bean holding nine String values, each with one getter and one setter. Every
 * value starts as an empty string.
 */
package quatelio.service;

public class dbScx {
	private String sjbh="";
	private String fwbh="";
	private String sjzd="";
	private String sjlx="";
	private String bqmc="";
	private String bqsm="";
	private String sctj="";
	private String sfxs="";
	private String sctjlx="";

	/**
	 * Repeats the defaults from the field initializers, so every getter on a fresh object returns
	 * "" rather than null.
	 */
	public dbScx() {
		sjbh="";
		fwbh="";
		sjzd="";
		sjlx="";
		bqmc="";
		bqsm="";
		sctj="";
		sfxs="";
		sctjlx="";
	}

	public String getSjbh() {
		return sjbh;
	}
	/**
	 * Setters here store the argument unchanged, with no trimming or null check, so setting null
	 * makes the matching getter return null.
	 */
	public void setSjbh(String sjbh) {
		this.sjbh = sjbh;
	}
	public String getFwbh() {
		return fwbh;
	}
	public void setFwbh(String fwbh) {
		this.fwbh = fwbh;
	}
	public String getSjzd() {
		return sjzd;
	}
	public void setSjzd(String sjzd) {
		this.sjzd = sjzd;
	}
	public String getSjlx() {
		return sjlx;
	}
	public void setSjlx(String sjlx) {
		this.sjlx = sjlx;
	}
	public String getBqmc() {
		return bqmc;
	}
	public void setBqmc(String bqmc) {
		this.bqmc = bqmc;
	}
	public String getBqsm() {
		return bqsm;
	}
	public void setBqsm(String bqsm) {
		this.bqsm = bqsm;
	}
	public String getSctj() {
		return sctj;
	}
	public void setSctj(String sctj) {
		this.sctj = sctj;
	}
	public String getSfxs() {
		return sfxs;
	}
	public void setSfxs(String sfxs) {
		this.sfxs = sfxs;
	}
	public String getSctjlx() {
		return sctjlx;
	}
	public void setSctjlx(String sctjlx) {
		this.sctjlx = sctjlx;
	}
	
}
