/*
 * Collects named values in call order, wraps them with a unit code, a unit name and sjblx into an
 * XML Package, and sends that package as one string. The package goes either to a remote JAX-RPC
 * operation or to a local dbService. The addParam overloads turn dates, numbers and BigDecimal
 * into text and append a name/value pair to params. setXml then writes a head from the unit fields
 * and one Record holding an element per pair. exec posts through webPost, execonlie calls
 * dbService.sjpsfw, and execute posts whatever str already holds; failures come back as text
 * starting with "错误:" instead of being thrown.
 */
package quatelio.service;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.XMLType;

/**
 * Builds one XML package from the unit fields and an ordered parameter list, then sends it. Each
 * exec or execonlie call builds the str buffer anew: the XML declaration, then one Package.
 */
public class dbPost {
	/**
	 * Name/value pair for one Record element; both parts start empty. A null stored through a
	 * setter is written later as an empty string by replace_null.
	 */
	private class param {
		private String paramname = ""; // 名称
		private String paramvalue = ""; // 值

		public param() {
		}

		public String getParamname() {
			return paramname;
		}

		public void setParamname(String paramname) {
			this.paramname = paramname;
		}

		public String getParamvalue() {
			return paramvalue;
		}

		public void setParamvalue(String paramvalue) {
			this.paramvalue = paramvalue;
		}
	}

	/**
	 * webPost uses this value both as the endpoint address and as the namespace of the service and
	 * operation QNames. It stays empty until setIp is called.
	 */
	private String reqip = ""; // 请求IP
	/**
	 * No setter in this class changes reqjk or reqff; they name the remote service and the
	 * operation that webPost calls.
	 */
	private String reqjk = "dbService"; // 接口名称
	private String reqff = "sjpsfw"; // 调用方法
	private String dwdm = ""; // 单位代码
	private String dwmc = ""; // 单位名称
	private String sjblx = ""; // 数据包类型
	/**
	 * Grows by one element on each addParam; insertion order is the order of the elements inside
	 * Record.
	 */
	private param[] params; // 参数数组
	/**
	 * Holds only the XML declaration until setXml runs, and getXml and execute read whatever it
	 * holds at that moment.
	 */
	private StringBuffer str = new StringBuffer(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");// 数据
	
	public dbPost() {
		// An empty array rather than null lets setXml loop with no null check and lets addAray
		// read a length.
		params = new param[0];
	}

	// 在数组末尾追加一个元素（复制到长度加一的新数组）
	private Object addAray(Object aray, Object sub) {
		// The component type comes from the existing array, so the result is again a param[] and
		// the cast in addParam succeeds. Each append copies every old element, so n appends cost
		// on the order of n squared copies.
		int oldlen = Array.getLength(aray);
		Class c = aray.getClass();
		Class componentType = c.getComponentType();
		// 生成新数组
		Object newArray = Array.newInstance(componentType, oldlen + 1);
		// 复制原数组
		System.arraycopy(aray, 0, newArray, 0, oldlen);
		((Object[]) newArray)[oldlen] = sub;
		return newArray;
	}

	/**
	 * Empties only the parameter list. The next exec or execonlie builds the package again.
	 */
	public void clearParam() {
		// Unit fields and reqip are kept, so the same object can send a new record after fresh
		// addParam calls.
		params = new param[0];
	}

	/**
	 * A null date makes format throw; the catch turns that into an empty string. An invalid
	 * pattern fails in the SimpleDateFormat constructor, before the try, and reaches the caller.
	 * The default pattern writes a four-digit year, month and day with no separators.
	 */
	private String date2str(Date date, String format) {
		if (format == null || format.equals(""))
			format = "yyyyMMdd"; // 格式默认为yyyyMMdd的形式
		SimpleDateFormat df = new SimpleDateFormat(format);// 设置日期格式
		try {
			return df.format(date);
		} catch (Exception e) {
			return "";
		} finally {
			df = null;
		}
	}

	/**
	 * Same rules as above for java.util.Date; Java picks the java.sql.Date overload when the
	 * argument's static type is that subclass.
	 */
	private String date2str(java.util.Date date, String format) {
		if (format == null || format.equals(""))
			format = "yyyyMMdd"; // 格式默认为yyyyMMdd的形式
		SimpleDateFormat df = new SimpleDateFormat(format);// 设置日期格式
		try {
			return df.format(date);
		} catch (Exception e) {
			return "";
		} finally {
			df = null;
		}
	}

	/**
	 * Every other overload ends here. Names are not checked for duplicates, so adding the same
	 * name twice yields two elements of that name in the Record.
	 */
	public void addParam(String paramname, String paramvalue) {
		param sp = new param();
		sp.setParamname(paramname);
		sp.setParamvalue(paramvalue);
		params = (param[]) addAray(params, sp);
	}

	public void addParam(String paramname, Date date, String formate) {
		addParam(paramname, date2str(date, formate));
	}

	public void addParam(String paramname, java.util.Date date, String formate) {
		addParam(paramname, date2str(date, formate));
	}

	/**
	 * String.valueOf gives Java's default text form, so 42 becomes "42".
	 */
	public void addParam(String paramname, int intValue) {
		addParam(paramname, String.valueOf(intValue));
	}

	public void addParam(String paramname, long longValue) {
		addParam(paramname, String.valueOf(longValue));
	}

	public void addParam(String paramname, char charValue) {
		addParam(paramname, String.valueOf(charValue));
	}

	public void addParam(String paramname, float floatValue) {
		addParam(paramname, String.valueOf(floatValue));
	}

	/**
	 * Java's default text form means 1.5 becomes "1.5", and a large value can come out in exponent
	 * form, for example 1e10 becomes "1.0E10".
	 */
	public void addParam(String paramname, double doubleValue) {
		addParam(paramname, String.valueOf(doubleValue));
	}

	/**
	 * A null BigDecimal becomes an empty element; otherwise toString is used, which gives exponent
	 * form such as "1E+3" for a value with negative scale.
	 */
	public void addParam(String paramname, BigDecimal bigDecimal) {
		if (bigDecimal == null)
			addParam(paramname, "");
		else
			addParam(paramname, String.valueOf(bigDecimal));
	}

	// 设置IP
	public void setIp(String sip) {
		this.reqip = sip;
	}

	// 按给定格式得到当前时间字串
	private String Getnow(String ftr) {
		// A new formatter is created on each call, using the JVM's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(ftr);
		java.util.Date currentTime = new java.util.Date();
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	// 把空变成零字串
	private String replace_null(String str) {
		if (str == null)
			return "";
		else
			return str;
	}

	// 转义xml文本内容中的特殊字符
	private String escapeXml(String s) {
		// Replaces the five characters that XML reserves, so the value a<b&c is sent as
		// a&lt;b&amp;c.
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// 合成xml数据
	private void setXml(int xmltype) {
		str = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");// 每次重新合成
		// 封包
		if (xmltype == 0) {
			str.append("<Package>");
			// 包头
			str.append("<PackageHead>");
			str.append("<BBH>2.00</BBH>");
			str.append("<SJBBH>" + escapeXml(this.getDwdm()) + this.Getnow("yyyyMMdd")
					+ "001" + "</SJBBH>");
			str.append("<SJBLX>" + escapeXml(this.getSjblx()) + "</SJBLX>");
			str.append("<DWDM>" + escapeXml(this.getDwdm()) + "</DWDM>");
			str.append("<DWMC>" + escapeXml(this.getDwmc()) + "</DWMC>");
			str.append("<JLS>1</JLS>");
			str.append("<FSSJ>" + Getnow("yyyyMMddHHmmss") + "</FSSJ>");
			str.append("</PackageHead>");
			// 包体
			str.append("<Data>");
			str.append("<Record>");
			for (int i = 0; i < params.length; i++) {
				str.append("<" + replace_null(params[i].getParamname()) + ">");
				str.append(escapeXml(replace_null(params[i].getParamvalue())));
				str.append("</" + replace_null(params[i].getParamname()) + ">");
			}
			str.append("</Record>");
			str.append("</Data>");
			str.append("</Package>");
		}
		// 封包
		if (xmltype == 1) {
			str.append("<Package>");
			// 包头
			str.append("<PackageHead>");
			str.append("<ServiceKey>" + escapeXml(this.getSjblx()) + "</ServiceKey>");
			str.append("<ConsumerCode>" + escapeXml(this.getDwdm()) + "</ConsumerCode>");
			str.append("<ConsumerName>" + escapeXml(this.getDwmc()) + "</ConsumerName>");

			str.append("</PackageHead>");
			// 包体
			str.append("<Data>");
			str.append("<Record>");
			for (int i = 0; i < params.length; i++) {
				str.append("<" + replace_null(params[i].getParamname()) + ">");
				str.append(escapeXml(replace_null(params[i].getParamvalue())));
				str.append("</" + replace_null(params[i].getParamname()) + ">");
			}
			str.append("</Record>");
			str.append("</Data>");
			str.append("</Package>");
		}
	}

	/**
	 * Returns the last built package, or just the declaration before any build; this method does
	 * not rebuild.
	 */
	public String getXml() {
		return str.toString();
	}

	// 执行调用接口
	public String exec() {
		String strf = "";
		try {
			setXml(1);// 合成数据
			strf = webPost(str.toString()); // POST数据

		} catch (Exception E) {
			strf = "错误:" + E.getMessage();
		}
		return strf;
	}

	
	/**
	 * Builds the same package as exec but hands it to a new dbService in the same JVM through
	 * sjpsfw; reqip and the network are not involved.
	 */
	public String execonlie() {
		String strf = "";
		try {
			setXml(1);// 合成数据
			dbService dbs = new dbService();			
			strf = dbs.sjpsfw(str.toString()); // 本地直接调用服务

		} catch (Exception E) {
			strf = "错误:" + E.getMessage();
		}
		return strf;
	}
	
	/**
	 * Posts str as it stands without calling setXml, so pairs and unit fields changed since the
	 * last exec or execonlie are not reflected.
	 */
	public String execute() {
		String strf = "";
		try {
			strf = webPost(str.toString()); // POST数据

		} catch (Exception E) {
			strf = "错误:" + E.getMessage();
		}
		return strf;
	}

	// 调用接口
	public String webPost(String psxml) {
		String returns = "";
		try {
			String XmlData = psxml;
			String endpoint = reqip; // Web服务器的地址IP地址
			String targetNamespace = endpoint;// 命名空间
			// 指定服务名称
			QName serviceName = new QName(targetNamespace, reqjk);
			ServiceFactory factory = ServiceFactory.newInstance();
			Service service = factory.createService(serviceName);
			Call call = service.createCall();
			QName operationName = new QName(targetNamespace, reqff);

			call.setOperationName(operationName);
			call.addParameter("psxml", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("Result", XMLType.XSD_STRING, ParameterMode.OUT);
			call.setReturnType(XMLType.XSD_STRING);

			call.setTargetEndpointAddress(endpoint);

			Object[] actualArgs = { XmlData };
			returns = call.invoke(actualArgs).toString();
		} catch (Exception E) {
			returns = "错误:" + E.getMessage();
		}
		return returns;
	}

	/**
	 * Sets the target host and port, the three unit fields and four parameters, one of them an
	 * empty value, then prints the reply from execute.
	 */
	public static void main(String[] args) {
		 dbPost post = new dbPost();
		 String csxml="";
		 csxml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		 csxml=csxml+"<Package><PackageHead><BBH>2.00</BBH><SJBBH>5200000305002005101200001</SJBBH>";
		 csxml=csxml+"<SJBLX>62</SJBLX><DWDM>350600120000</DWDM><DWMC>示例单位</DWMC>";
		 csxml=csxml+"<JLS>1</JLS><FSSJ>20051012031837</FSSJ></PackageHead><Data>";
		 csxml=csxml+"<Record>";
		 csxml=csxml+"<pid>000000199001010000</pid>";
		 csxml=csxml+"<name>测试姓名</name>";
		 csxml=csxml+"<xp></xp>";
		 csxml=csxml+"<csrq>20081111111111</csrq>";
		 csxml=csxml+"</Record>";
		 csxml=csxml+"</Data>";
		 csxml=csxml+"</Package>";
		 post=new dbPost();
		 
		 post.setIp("203.0.113.10:81");
		 
		 post.setDwdm("350600120000");
		 post.setDwmc("示例单位");
		 post.setSjblx("62");
		  
		 post.addParam("pid", "000000199001010000");
		 post.addParam("name", "测试姓名");
		 post.addParam("xp", "");//空
		 post.addParam("csrq", "20081111111111");

		 System.out.print(post.execute());// 测试用
	}

	public String getDwdm() {
		return dwdm;
	}

	public void setDwdm(String dwdm) {
		this.dwdm = dwdm;
	}

	public String getDwmc() {
		return dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getSjblx() {
		return sjblx;
	}

	public void setSjblx(String sjblx) {
		this.sjblx = sjblx;
	}


	public void setXxlogin(String string) {
	}

	public String postxx() {
		return null;
	}
	
	public String getDataPack(String rev){
		return null;
	}
	
}
