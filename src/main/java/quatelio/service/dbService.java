/*
 * Takes an XML exchange package, finds the service named in its head in the tc_portal tables, and,
 * depending on the service type, stores, queries or passes the package's records to a stored
 * procedure. sjpsfw drives the flow: parse, record the requester address, pass the document
 * through dbChangexml, read the head into a dbFw, load the service definition into a fwdy, then
 * check every record before any branch runs. Sub-services are loaded on first use and cached in
 * the parent fwdy for that one call only. Any exception empties the Data element and puts a single
 * Error record in its place. The reply head always uses the new-format tag names.
 */
package quatelio.service;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.Constants;
import org.apache.axis.MessageContext;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import zalradex.db.client.storedProcBean;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.comm.sqlParam;
import zalradex.db.server.procBean;
import zalradex.db.server.queryBean;
import zalradex.fun.typeBean;
import zalradex.myreq;

/**
 * 数据交换服务(dbService):按数据包类型找到服务,接收、查询数据或执行存储过程
 */
public class dbService {
	/**
	 * Shared helper for element values, the local address, number and date checks, and output XML.
	 */
	private dbPublic pub = new dbPublic();
	// 包头:新格式(dbPost.setXml(1))和旧格式(dbPost.setXml(0))的服务键、单位代码、单位名称
	private static final String[] HEAD_NEW = { "ServiceKey", "ConsumerCode", "ConsumerName" };
	private static final String[] HEAD_OLD = { "SJBLX", "DWDM", "DWMC" };

	// 一个服务的定义:服务、数据项、输出项、过程输出参数
	private class fwdy {
		/**
		 * For the top service this is the dbFw filled by readHead. For a sub-service it is a fresh
		 * dbFw that holds only table fields.
		 */
		dbFw fw;
		List<dbSjx> sjx = new ArrayList<dbSjx>();
		List<dbScx> scx = new ArrayList<dbScx>();
		List<dbPro> pro = new ArrayList<dbPro>();
		/**
		 * Keyed by SJBLXDM. The cache lives only as long as this fwdy, so each request reads each
		 * sub-service at most once.
		 */
		Map<String, fwdy> sub = new HashMap<String, fwdy>(); // 已读的子服务
	}

	// 数据交换服务
	public String sjpsfw(String psxml) {
		// Created outside the try so the reply head can still be written when parsing or lookup
		// fails.
		dbFw fw = new dbFw();
		Element data = DocumentHelper.createElement("Data");
		try {
			Document dom;
			try {
				dom = dbQbjk.parseXml(psxml);
			} catch (Exception e) {
				throw new Exception("解析XML文档出错!" + e.getMessage());
			}
			// 请求方地址:SOAP调用取远程地址,本地调用取本机地址
			MessageContext mc = MessageContext.getCurrentContext();
			// MessageContext is null when the call does not come through Axis. In that case the
			// local address is used instead.
			fw.setSRequestIp(mc == null ? pub.getLocalIp() : String.valueOf(mc.getProperty(Constants.MC_REMOTE_ADDR)));
			// The head is read from the document that dbChangexml returns. In the jqxx test, a
			// document that is not a Package still comes out with a PackageHead whose ConsumerCode
			// is 350600.
			dom = new dbChangexml().changedom(dom, fw.getSRequestIp());
			Element root = dom.getRootElement();
			readHead(fw, root.element("PackageHead"));
			// A missing Data element gives an empty list. Type 1 then reports success without
			// writing, type 2 reports no data, and type 3 adds no records.
			List records = root.element("Data") == null ? new ArrayList() : root.element("Data").elements("Record");
			fwdy dy = loadFw(fw, fw.getPsjblx());
			// The check pass runs for every service type. One bad record throws before any insert,
			// query or call, so for example a batch whose second record lacks a required pid
			// inserts nothing.
			store(dy, records, false);
			if (fw.getTfwlx().equals("1")) {
				store(dy, records, true);
				data.addElement("Record").addElement("Result").setText("接收成功");
			} else if (fw.getTfwlx().equals("2")) {
				// Each record is a separate query, and all result rows are appended to the same
				// Data element.
				for (Object record : records)
					query(dy, (Element) record, data);
				if (data.elements().isEmpty())
					data.addElement("Record").addElement("Result").setText("查无数据");
			} else if (fw.getTfwlx().equals("3")) {
				// Each record makes one procedure call and adds one Record of output values.
				for (Object record : records)
					proc(dy, (Element) record, data);
			} else {
				throw new Exception("服务[" + fw.getPsjblx() + "]的类型[" + fw.getTfwlx() + "]无法处理");
			}
		} catch (Exception e) {
			// Drops records already added by earlier queries or calls, so an error reply never
			// mixes results with the error.
			data.clearContent();
			// Some exceptions have a null message, so the exception's toString is used instead.
			data.addElement("Record").addElement("Error").setText(e.getMessage() == null ? e.toString() : e.getMessage());
		}
		Document re = DocumentHelper.createDocument();
		Element head = re.addElement("Package").addElement("PackageHead");
		// Whichever head format came in, the reply writes the slots under the new names. For
		// example, an old head with SJBLX RK01 and DWDM 3506 comes back as ServiceKey RK01 and
		// ConsumerCode 3506.
		for (int i = 0; i < HEAD_NEW.length; i++)
			head.addElement(HEAD_NEW[i]).setText(fw.getPindex(i));
		re.getRootElement().add(data);
		return re.asXML();
	}

	// 执行存储过程,参数为storedProcBean的PARAMS格式,返回输出参数
	public String executeProc(String procName, String xmlparams) {
		storedProcBean proc = new storedProcBean();
		try {
			proc.setProcName(procName);
			proc.setProcParams(proc.xmlToSqlParams(xmlparams));
			proc.executeProc_New();
			// Only the procedure's return parameters go back, serialized in the same PARAMS form
			// that came in.
			return pub.sqlParamToXml(proc.getReturnParams());
		} catch (Exception e) {
			// Failures come back as plain text rather than PARAMS XML, so the caller can only tell
			// them apart by their content.
			return "执行存储过程出错:" + e.getMessage();
		}
	}

	// 读包头
	private void readHead(dbFw fw, Element head) {
		fw.setPbbh(pub.getElementValue(head, "BBH"));
		fw.setPsjbbh(pub.getElementValue(head, "SJBBH"));
		fw.setPjls(pub.getElementValue(head, "JLS"));
		fw.setPfssj(pub.getElementValue(head, "FSSJ"));
		// The presence of a ServiceKey element selects the new tag names for all three slots.
		String[] keys = head.element("ServiceKey") != null ? HEAD_NEW : HEAD_OLD;
		for (int i = 0; i < keys.length; i++)
			fw.setPindex(i, pub.getElementValue(head, keys[i]));
	}

	// 按数据包类型代码读服务及其数据项、输出项、过程输出参数
	private fwdy loadFw(dbFw fw, String key) throws Exception {
		fwdy dy = new fwdy();
		dy.fw = fw;
		// Only the first matching row is read. A key with no row raises "does not exist", which
		// sjpsfw turns into an Error record.
		queryBean qry = open("select * from tc_portal.t_sjps_fw where SJBLXDM = :value", key);
		try {
			if (!qry.next())
				throw new Exception("服务[" + key + "]不存在");
			fw.setTfwbh(qry.getString("FWBH"));
			fw.setTsjblxdm(qry.getString("SJBLXDM"));
			fw.setTfwmc(qry.getString("FWMC"));
			fw.setTfwlx(qry.getString("FWLX"));
			fw.setTscz(qry.getString("SCZ"));
			fw.setTsctj(qry.getString("SCTJ"));
			fw.setTccgc(qry.getString("CCGC"));
		} finally {
			qry.closeQuery();
		}
		// SJXBH order is the order in which fields are checked and the column order of the insert.
		qry = open("select * from tc_portal.t_sjps_sjx where FWBH = :value order by SJXBH", fw.getTfwbh());
		try {
			while (qry.next()) {
				dbSjx x = new dbSjx();
				x.setSjxbh(qry.getString("SJXBH"));
				x.setFwbh(qry.getString("FWBH"));
				x.setSjxbj(qry.getString("SJXBJ"));
				x.setSjxmc(qry.getString("SJXMC"));
				x.setSjxgs(qry.getString("SJXGS"));
				x.setSjxcd(qry.getString("SJXCD"));
				x.setSfk(qry.getString("SFK"));
				x.setSubfw(qry.getString("SUBFW"));
				dy.sjx.add(x);
			}
		} finally {
			qry.closeQuery();
		}
		// SJBH order matters because query maps result column i to output item i-1.
		qry = open("select * from tc_portal.t_sjps_scx where FWBH = :value order by SJBH", fw.getTfwbh());
		try {
			while (qry.next()) {
				dbScx s = new dbScx();
				s.setSjzd(qry.getString("SJZD"));
				s.setBqmc(qry.getString("BQMC"));
				dy.scx.add(s);
			}
		} finally {
			qry.closeQuery();
		}
		// BH order is the order in which the output parameters are added after the inputs.
		qry = open("select * from tc_portal.t_sjps_pro where FWBH = :value order by BH", fw.getTfwbh());
		try {
			while (qry.next()) {
				dbPro p = new dbPro();
				p.setCsmc(qry.getString("CSMC"));
				p.setCssjlx(qry.getString("CSSJLX"));
				p.setDybq(qry.getString("DYBQ"));
				dy.pro.add(p);
			}
		} finally {
			qry.closeQuery();
		}
		return dy;
	}

	// 打开带一个:value参数的查询
	private queryBean open(String sql, String value) throws Exception {
		// A query that fails to open is closed here, because the caller never receives it to
		// close.
		queryBean qry = new queryBean();
		try {
			qry.addSQL(sql);
			qry.addParam("value", value, Types.VARCHAR);
			qry.openSQL();
		} catch (Exception e) {
			qry.closeQuery();
			throw e;
		}
		return qry;
	}

	// 检查(write为false)或写入(write为true)每条记录,子服务数据项下的记录交给子服务
	private void store(fwdy dy, List records, boolean write) throws Exception {
		for (Object o : records) {
			Element record = (Element) o;
			// Filled only in the write pass. It holds the service's own fields, not the
			// sub-service items.
			List<dbSjx> cols = new ArrayList<dbSjx>();
			for (dbSjx x : dy.sjx) {
				// An empty SUBFW marks a plain item. Otherwise the matching child records are
				// checked or written by the sub-service with the same write flag, so in the write
				// pass sub-rows are inserted before the parent row.
				if (!x.getSubfw().equals(""))
					store(subFw(dy, x.getSubfw()), subRecords(record, x.getSjxbj()), write);
				else if (write)
					cols.add(x);
				else
					check(x, pub.getElementValue(record, x.getSjxbj()));
			}
			// A service whose items are all sub-services, like the jqxx top service, writes no row
			// of its own.
			if (cols.size() > 0)
				insert(dy.fw.getTscz(), cols, record);
		}
	}

	// 子服务的定义,检查和写入时每个子服务只读一次
	private fwdy subFw(fwdy dy, String key) throws Exception {
		if (!dy.sub.containsKey(key))
			dy.sub.put(key, loadFw(new dbFw(), key));
		return dy.sub.get(key);
	}

	// 子服务的记录:标签为Record的元素本身,或元素下的Record
	private List subRecords(Element record, String tag) {
		// With tag "Record", the record's direct Record children are taken. With any other tag,
		// the Record children of each such element are taken; for example, two fkd records under
		// fkds both go to the sub-service.
		List re = new ArrayList();
		for (Object o : record.elements(tag)) {
			Element e = (Element) o;
			if (tag.equals("Record"))
				re.add(e);
			else
				re.addAll(e.elements("Record"));
		}
		return re;
	}

	// 检查数据项:不可空、长度、日期格式
	private void check(dbSjx x, String va) throws Exception {
		// SFK "0" marks a required item, and an empty value fails it.
		if (x.getSfk().equals("0") && va.equals(""))
			throw new Exception("数据项[" + x.getSjxmc() + "]不能为空");
		// The length limit counts characters and applies only when SJXCD is set. For example, a
		// 19-character pid fails a limit of 18.
		if (!x.getSjxcd().equals("") && va.length() > pub.strToint(x.getSjxcd()))
			throw new Exception("数据项[" + x.getSjxmc() + "]长度超过" + x.getSjxcd());
		// Empty values skip the date check. A nonzero result from checkDate means the value does
		// not fit the pattern; for example, "2008-11-11" fails yyyyMMddHHmmss.
		if (!x.getSjxgs().equals("") && !va.equals("") && pub.checkDate(va, x.getSjxgs()) != 0)
			throw new Exception("数据项[" + x.getSjxmc() + "]日期格式应为" + x.getSjxgs());
	}

	// 数据项的值:有日期格式的按日期,其余按文字
	private Object itemValue(dbSjx x, Element record) throws Exception {
		String va = pub.getElementValue(record, x.getSjxbj());
		if (x.getSjxgs().equals(""))
			return va;
		// An empty date gives SQL null. "20081111111111" with yyyyMMddHHmmss becomes the timestamp
		// 2008-11-11 11:11:11.
		return va.equals("") ? null : new Timestamp(new SimpleDateFormat(x.getSjxgs()).parse(va).getTime());
	}

	private int itemType(dbSjx x) {
		// Must agree with itemValue: text items bind as VARCHAR and dated items bind as TIMESTAMP.
		return x.getSjxgs().equals("") ? Types.VARCHAR : Types.TIMESTAMP;
	}

	// 接收:一条记录写入输出表
	private void insert(String scz, List<dbSjx> cols, Element record) throws Exception {
		// SJXMC serves as both the column name and the bind name. For example, PID and NAME give
		// "insert into t_rk(PID,NAME) values(:PID,:NAME)".
		queryBean qry = new queryBean();
		try {
			StringBuffer values = new StringBuffer();
			qry.addSQL("insert into " + scz + "(");
			for (int i = 0; i < cols.size(); i++) {
				qry.addSQL((i > 0 ? "," : "") + cols.get(i).getSjxmc());
				values.append(i > 0 ? ",:" : ":").append(cols.get(i).getSjxmc());
			}
			qry.addSQL(") values(" + values + ")");
			for (dbSjx x : cols)
				qry.addParam(x.getSjxmc(), itemValue(x, record), itemType(x));
			qry.execSQL();
		} finally {
			qry.closeQuery();
		}
	}

	// 查询:输出项为列,给了值的数据项和记录的SQL为条件,每行一条记录
	private void query(fwdy dy, Element record, Element data) throws Exception {
		queryBean qry = new queryBean();
		try {
			qry.addSQL("select ");
			for (int i = 0; i < dy.scx.size(); i++)
				qry.addSQL((i > 0 ? "," : "") + dy.scx.get(i).getSjzd() + " " + dy.scx.get(i).getBqmc());
			// SCTJ is appended after "where 1=1 " as it stands, so it must be empty or begin with
			// a connective such as "and".
			qry.addSQL(" from " + dy.fw.getTscz() + " where 1=1 " + dy.fw.getTsctj());
			for (dbSjx x : dy.sjx) {
				// Only items given a non-empty value become equality conditions. An empty record
				// selects every row that SCTJ allows.
				if (!pub.getElementValue(record, x.getSjxbj()).equals("")) {
					qry.addSQL(" and " + x.getSjxmc() + " = :" + x.getSjxmc());
					qry.addParam(x.getSjxmc(), itemValue(x, record), itemType(x));
				}
			}
			// The record's SQL element text is appended after the item conditions as it stands,
			// which is how dbQbjk.Query passes its condition text.
			qry.addSQL(pub.replace_null(record.elementText("SQL")));
			ResultSet rs = qry.openSQL();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Element row = data.addElement("Record");
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Dates are reformatted through myreq. Because column i takes the label of
					// output item i-1, the number of result columns must equal the number of
					// output items.
					boolean isDate = md.getColumnType(i) == Types.DATE || md.getColumnType(i) == Types.TIMESTAMP;
					row.addElement(dy.scx.get(i - 1).getBqmc()).setText(
							isDate ? myreq.getDateStringByRowSet(rs.getString(i)) : myreq.formatStr(rs.getString(i)));
				}
			}
		} finally {
			qry.closeQuery();
		}
	}

	// 存储过程:数据项为输入参数,过程输出参数的值按打印标签返回
	private void proc(fwdy dy, Element record, Element data) throws Exception {
		procBean proc = new procBean();
		try {
			proc.setProcName(dy.fw.getTccgc());
			// Sized for every input item plus every output parameter.
			proc.initParams(dy.sjx.size() + dy.pro.size());
			for (dbSjx x : dy.sjx)
				proc.addParam(x.getSjxmc(), itemValue(x, record), itemType(x), 0);
			for (dbPro p : dy.pro)
				proc.addParam(p.getCsmc(), null, typeBean.strToInt(p.getCssjlx()), 1);
			sqlEjbParams re = proc.executeProc();
			Element row = data.addElement("Record");
			for (dbPro p : dy.pro) {
				sqlParam out = re.getSqlParamByName(p.getCsmc());
				// An output missing from the result gives empty text rather than an error.
				row.addElement(p.getDybq()).setText(out == null ? "" : out.getString());
			}
		} finally {
			proc.closeProc();
		}
	}
}
