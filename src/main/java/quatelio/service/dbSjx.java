/*
 * A plain mutable bean holding eight String values, each with one getter and one setter. Every
 * value starts as an empty string.
 */
package quatelio.service;

public class dbSjx {
	private String sjxbh="";
	private String fwbh="";
	private String sjxbj="";
	private String sjxmc="";
	private String sjxgs="";
	private String sjxcd="";
	private String sfk="";
	private String subfw="";

	/**
	 * Repeats the defaults from the field initializers, so each getter on a new instance returns
	 * "" instead of null.
	 */
	public dbSjx() {
		sjxbh="";
		fwbh="";
		sjxbj="";
		sjxmc="";
		sjxgs="";
		sjxcd="";
		sfk="";
		subfw="";
	}
	public String getSubfw() {
		return subfw;
	}

	/**
	 * Setters store whatever they are given, including null or blank text, without any validation.
	 */
	public void setSubfw(String subfw) {
		this.subfw = subfw;
	}
	public String getSjxbh() {
		return sjxbh;
	}

	public void setSjxbh(String sjxbh) {
		this.sjxbh = sjxbh;
	}

	public String getFwbh() {
		return fwbh;
	}

	public void setFwbh(String fwbh) {
		this.fwbh = fwbh;
	}

	public String getSjxbj() {
		return sjxbj;
	}

	public void setSjxbj(String sjxbj) {
		this.sjxbj = sjxbj;
	}

	public String getSjxmc() {
		return sjxmc;
	}

	public void setSjxmc(String sjxmc) {
		this.sjxmc = sjxmc;
	}

	public String getSjxgs() {
		return sjxgs;
	}

	public void setSjxgs(String sjxgs) {
		this.sjxgs = sjxgs;
	}

	public String getSjxcd() {
		return sjxcd;
	}

	public void setSjxcd(String sjxcd) {
		this.sjxcd = sjxcd;
	}

	public String getSfk() {
		return sfk;
	}

	public void setSfk(String sfk) {
		this.sfk = sfk;
	}

}
