/*
 * Holds one record as plain mutable strings, grouped by field prefix: jd fields, t fields, p
 * fields, plus a request IP, each labelled by its own field comment. Every field starts as an
 * empty string, and setters store whatever they receive, null included. Two accessors add
 * behavior: getPjls reports an unset count as "0", and setPindex with getPindex reach psjblx,
 * pdwdm and pdwmc through the positions 0 to 2.
 */
package quatelio.service;

public class dbFw {
	/**
	 * Every field gets an empty string at declaration, so a fresh instance never returns null from
	 * a getter; only a setter given null can make a getter return null.
	 */
	private String jdbh = ""; // 节点编号
	private String jdywmc = ""; // 节点应用名称
	private String jdmc = ""; // 节点名称
	private String jdlx = ""; // 节点类型
	private String jdbm = ""; // 节点版本
	private String jddwdm = ""; // 节点单位代码
	private String jddwmc = ""; // 节点单位名称
	private String jdklx = ""; // 节点库类型
	private String jdkip = ""; // 节点库IP
	private String jdksid = ""; // 节点库实例
	private String jdkuser = ""; // 节点库用户
	private String jdkpass = ""; // 节点库密码
	private String tfwbh = ""; // 服务编号
	private String tbbh = ""; // 版本编号
	private String tsjblxdm = ""; // 数据包类型代码
	private String tsjblx = ""; // 数据包类型
	private String tfwmc = ""; // 服务名称
	private String tfwsm = ""; // 服务说明
	private String tsclx = ""; // 输出类型
	private String tscz = ""; // 输出字串
	private String tscb = ""; // 输出触发
	private String tccgc = ""; // 存储程序
	private String tsctj = ""; // 输出条件
	private String ttzsj = ""; // 调用时间
	private String tfwlx = ""; // 服务类型
	private String tgabzf = ""; // 公安标志符
	private String thhs = ""; // 回滚值
	private String tsaveerrlog = ""; // 保存错误日志
	private String tsaveseclog = ""; // 保存安全日志
	private String trkb = ""; // 日志库别
	private String trclass = ""; // 日志类
	private String trclassfun = ""; // 日志类函数
	private String pbbh = ""; // 批次编号
	private String psjbbh = ""; // 数据包编号
	private String psjblx = ""; // 数据包类型
	private String pdwdm = ""; // 数据包单位代码
	private String pdwmc = ""; // 数据包单位名称
	private String pjls = ""; // 记录数
	private String pfssj = ""; // 发送时间
	private String sRequestIp = ""; // 请求IP

	public String getSRequestIp() {
		return this.sRequestIp;
	}
	/**
	 * Writes one of three package fields by position: 0 sets psjblx, 1 sets pdwdm and 2 sets
	 * pdwmc. Any other index, negative or above 2, matches no branch and leaves the object
	 * unchanged. Keep this mapping in step with getPindex so that a value written at index i reads
	 * back at the same index.
	 */
	public void setPindex(int index,String va)
	{
		if(index==0)
			setPsjblx(va);
		if(index==1)
			setPdwdm(va);
		if(index==2)
			setPdwmc(va);
	}
	/**
	 * Reads the same three fields at the same positions as setPindex. An index outside 0 to 2
	 * returns an empty string, which a caller cannot tell apart from a field that is still empty.
	 * For example, setPindex(1, "x") followed by getPindex(1) yields "x", while getPindex(3)
	 * yields "".
	 */
	public String getPindex(int index)
	{
		if(index==0)
			return getPsjblx();
		if(index==1)
			return getPdwdm();
		if(index==2)
			return getPdwmc();
		return "";
	}
	public void setSRequestIp(String requestIp) {
		sRequestIp = requestIp;
	}

	/**
	 * Sets the fields to empty strings again, repeating the declaration initializers. trclass and
	 * trclassfun are not listed here, so they keep their declaration value, which is also an empty
	 * string.
	 */
	public dbFw() {
		jdbh = "";
		jdywmc = "";
		jdmc = "";
		jdlx = "";
		jdbm = "";
		jddwdm = "";
		jddwmc = "";
		jdklx = "";
		jdkip = "";
		jdksid = "";
		jdkuser = "";
		jdkpass = "";
		tfwbh = "";
		tbbh = "";
		tsjblxdm = "";
		tsjblx = "";
		tfwmc = "";
		tfwsm = "";
		tsclx = "";
		tscz = "";
		tscb = "";
		tccgc = "";
		tsctj = "";
		ttzsj = "";
		tfwlx = "";
		tgabzf = "";
		thhs = "";
		tsaveerrlog = "";
		tsaveseclog = "";
		trkb = "";
		pbbh = "";
		psjbbh = "";
		psjblx = "";
		pdwdm = "";
		pdwmc = "";
		pjls = "";
		pfssj = "";
		sRequestIp = "";
	}

	public String getTfwbh() {
		return tfwbh;
	}

	/**
	 * This setter and every plain setter after it store the argument as given, with no trimming,
	 * check or default.
	 */
	public void setTfwbh(String tfwbh) {
		this.tfwbh = tfwbh;
	}

	public String getTbbh() {
		return tbbh;
	}

	public void setTbbh(String tbbh) {
		this.tbbh = tbbh;
	}

	public String getTsjblxdm() {
		return tsjblxdm;
	}

	public void setTsjblxdm(String tsjblxdm) {
		this.tsjblxdm = tsjblxdm;
	}

	public String getTsjblx() {
		return tsjblx;
	}

	public void setTsjblx(String tsjblx) {
		this.tsjblx = tsjblx;
	}

	public String getTfwmc() {
		return tfwmc;
	}

	public void setTfwmc(String tfwmc) {
		this.tfwmc = tfwmc;
	}

	public String getTfwsm() {
		return tfwsm;
	}

	public void setTfwsm(String tfwsm) {
		this.tfwsm = tfwsm;
	}

	public String getTsclx() {
		return tsclx;
	}

	public void setTsclx(String tsclx) {
		this.tsclx = tsclx;
	}

	public String getTscz() {
		return tscz;
	}

	public void setTscz(String tscz) {
		this.tscz = tscz;
	}

	public String getTscb() {
		return tscb;
	}

	public void setTscb(String tscb) {
		this.tscb = tscb;
	}

	public String getTccgc() {
		return tccgc;
	}

	public void setTccgc(String tccgc) {
		this.tccgc = tccgc;
	}

	public String getTsctj() {
		return tsctj;
	}

	public void setTsctj(String tsctj) {
		this.tsctj = tsctj;
	}

	public String getTtzsj() {
		return ttzsj;
	}

	public void setTtzsj(String ttzsj) {
		this.ttzsj = ttzsj;
	}

	public String getTfwlx() {
		return tfwlx;
	}

	public void setTfwlx(String tfwlx) {
		this.tfwlx = tfwlx;
	}

	public String getTgabzf() {
		return tgabzf;
	}

	public void setTgabzf(String tgabzf) {
		this.tgabzf = tgabzf;
	}

	public String getThhs() {
		return thhs;
	}

	public void setThhs(String thhs) {
		this.thhs = thhs;
	}

	public String getTsaveerrlog() {
		return tsaveerrlog;
	}

	public void setTsaveerrlog(String tsaveerrlog) {
		this.tsaveerrlog = tsaveerrlog;
	}

	public String getTsaveseclog() {
		return tsaveseclog;
	}

	public void setTsaveseclog(String tsaveseclog) {
		this.tsaveseclog = tsaveseclog;
	}

	public String getPbbh() {
		return pbbh;
	}

	public void setPbbh(String pbbh) {
		this.pbbh = pbbh;
	}

	public String getPsjbbh() {
		return psjbbh;
	}

	public void setPsjbbh(String psjbbh) {
		this.psjbbh = psjbbh;
	}

	public String getPsjblx() {
		return psjblx;
	}

	public void setPsjblx(String psjblx) {
		this.psjblx = psjblx;
	}

	public String getPdwdm() {
		return pdwdm;
	}

	public void setPdwdm(String pdwdm) {
		this.pdwdm = pdwdm;
	}

	public String getPdwmc() {
		return pdwmc;
	}

	public void setPdwmc(String pdwmc) {
		this.pdwmc = pdwmc;
	}

	/**
	 * Reports an unset count as "0" rather than an empty string, so an untouched object yields a
	 * numeric string. Any other stored value, such as "12" or text that is not a number, comes
	 * back unchanged. equals is called on the field itself, so a null stored through setPjls makes
	 * this call throw NullPointerException.
	 */
	public String getPjls() {
		if (pjls.equals(""))
			return "0";
		else
			return pjls;
	}

	/**
	 * No check is made here; storing "" makes getPjls report "0" again.
	 */
	public void setPjls(String pjls) {
		this.pjls = pjls;
	}

	public String getPfssj() {
		return pfssj;
	}

	public void setPfssj(String pfssj) {
		this.pfssj = pfssj;
	}

	public String getJdywmc() {
		return jdywmc;
	}

	public void setJdywmc(String jdywmc) {
		this.jdywmc = jdywmc;
	}

	public String getJdmc() {
		return jdmc;
	}

	public void setJdmc(String jdmc) {
		this.jdmc = jdmc;
	}

	public String getJdlx() {
		return jdlx;
	}

	public void setJdlx(String jdlx) {
		this.jdlx = jdlx;
	}

	public String getJdbm() {
		return jdbm;
	}

	public void setJdbm(String jdbm) {
		this.jdbm = jdbm;
	}

	public String getJddwdm() {
		return jddwdm;
	}

	public void setJddwdm(String jddwdm) {
		this.jddwdm = jddwdm;
	}

	public String getJddwmc() {
		return jddwmc;
	}

	public void setJddwmc(String jddwmc) {
		this.jddwmc = jddwmc;
	}

	public String getJdklx() {
		return jdklx;
	}

	public void setJdklx(String jdklx) {
		this.jdklx = jdklx;
	}

	public String getJdkip() {
		return jdkip;
	}

	public void setJdkip(String jdkip) {
		this.jdkip = jdkip;
	}

	public String getJdksid() {
		return jdksid;
	}

	public void setJdksid(String jdksid) {
		this.jdksid = jdksid;
	}

	public String getJdkuser() {
		return jdkuser;
	}

	public void setJdkuser(String jdkuser) {
		this.jdkuser = jdkuser;
	}

	public String getJdkpass() {
		return jdkpass;
	}

	public void setJdkpass(String jdkpass) {
		this.jdkpass = jdkpass;
	}

	public String getJdbh() {
		return jdbh;
	}

	public void setJdbh(String jdbh) {
		this.jdbh = jdbh;
	}

	public String getTrkb() {
		return trkb;
	}

	public void setTrkb(String trkb) {
		this.trkb = trkb;
	}

	public String getTrclass() {
		return trclass;
	}

	public void setTrclass(String trclass) {
		this.trclass = trclass;
	}

	public String getTrclassfun() {
		return trclassfun;
	}

	public void setTrclassfun(String trclassfun) {
		this.trclassfun = trclassfun;
	}

}
