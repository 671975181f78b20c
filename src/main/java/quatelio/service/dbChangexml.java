/*
 * Converts a dom4j alarm document whose root is jqxx into the text of a Package document, then
 * parses that text back into a Document. jcj first looks up the receiving unit for the request
 * address, which fills ConsumerCode and ConsumerName. It then serialises the jjd, cjd, fkds and
 * hfd subtrees, strips their wrapper tags and adds the alarm's jqbh as a JQBH element to each
 * record. getElementValue turns a missing child, blank text or the text "null" into "" so the text
 * can be concatenated directly.
 */
package quatelio.service;

import java.io.File;
import java.sql.ResultSet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import zalradex.db.server.queryBean;

public class dbChangexml{
	/**
	 * Reads the trimmed text of the first child named nodename; a child holding only spaces or
	 * exactly "null" gives "", the same as no child.
	 */
	public static String getElementValue(Element element,String nodename){
		Element ele=element.element(nodename);
		if(ele==null) return "";
			else{
				if(ele.getTextTrim()==null||ele.getTextTrim().equals("")||ele.getTextTrim().equals("null")) return "";
				else
					return ele.getTextTrim();
			}
	}
	public Document changedom(Document dom,String reqip) throws Exception{
		Element root = dom.getRootElement();
		String psxml="";
		// Only a jqxx root is converted. For any other root psxml stays empty, parsing fails
		// silently and the input document is returned unchanged; a converted text that does not
		// parse is an error.
		if(root.getName().equals("jqxx"))
			psxml=jcj(dom,reqip);

		try{dom=DocumentHelper.parseText(psxml);}catch(Exception e){if(!psxml.equals(""))throw e;}
		return dom;
	}
	public String jcj(Document dom,String reqip) throws Exception{
		queryBean qry=new queryBean();
		String ConsumerCode=""; // 接收方代码
		String ConsumerName=""; // 接收方名称
		try{
		// Each single quote is doubled so the address stays inside the quoted SQL literal: a'b is
		// sent as a''b.
		String safeIp = reqip == null ? null : reqip.replace("'", "''");
		// sip holds a ';'-separated list. Putting ';' around both sides means only a whole listed
		// address matches: 1.2.3.4 matches neither 11.2.3.4 nor 1.2.3.40. Only the first row is used.
		qry.addSql("select * from tc_portal.t_sjps_jg where instr(';'||sip||';',';"+safeIp+";')>0 and jgmc like '%指挥中心%'");

		ResultSet frs=qry.openSQL();
		// With no matching row, both consumer fields stay "" and the package is still built with
		// empty ConsumerCode and ConsumerName.
		if(frs.next()){
		ConsumerCode=frs.getString("jgdm"); // 接收方代码
		ConsumerName=frs.getString("jgmc");
		}
		}catch(Exception e){throw new Exception("查询接收方单位出错:"+e.getMessage());
		}finally{qry.closeQuery();}
		StringBuffer str = new StringBuffer("");
		Element root = dom.getRootElement();
		str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		str.append("<Package>");
		str.append("<PackageHead>");
		str.append("<ServiceKey>1110</ServiceKey>");
		str.append("<ConsumerCode>"+ConsumerCode+"</ConsumerCode>");
		str.append("<ConsumerName>"+ConsumerName+"</ConsumerName>");
		str.append("</PackageHead>");
		str.append("<Data>");
		str.append("<Record>");

		//接警单
		str.append("<jjd><Record>");
		str.append("<JQBH>" + getElementValue(root,"jqbh") + "</JQBH>");
		// Root must contain lzxx, jjd, cjd, fkds and hfd; each is dereferenced without a null
		// check, so a missing one throws NullPointerException.
		Element params=root.element("lzxx");
		str.append("<LZFX>" + getElementValue(params,"LZFX") + "</LZFX>");
		str.append("<LZDWDM>" + getElementValue(params,"LZDWDM") + "</LZDWDM>");
		str.append("<JSRYBH></JSRYBH>");
		str.append("<JSRYXM></JSRYXM>");

		params=root.element("jjd");
		String jjd="";
		jjd=params.asXML().replaceAll("<jjd>","");
		jjd=jjd.replaceAll("</jjd>","");
		// Each bjrxx child becomes its own Record led by JQBH: <bjrxx><XM>a</XM></bjrxx> becomes
		// <Record><JQBH>value</JQBH><XM>a</XM></Record>.
		jjd=jjd.replaceAll("<bjrxx>","<Record><JQBH>" + getElementValue(root,"jqbh") + "</JQBH>");
		jjd=jjd.replaceAll("</bjrxx>","</Record>");
		str.append(jjd);
		str.append("</Record></jjd>");

		//出警单
		str.append("<cjd><Record>");
		params=root.element("cjd");
		str.append("<JQBH>" + getElementValue(root,"jqbh") + "</JQBH>");
		// cjd, like hfd, is one record, so JQBH is written once before all of its unwrapped
		// children.
		str.append(params.asXML().replaceAll("<cjd>","").replaceAll("</cjd>",""));
		str.append("</Record></cjd>");

		//反馈单
		str.append("<fkds>");
		params=root.element("fkds");
		String fkds="";
		fkds=params.asXML().replaceAll("<fkds>","");
		fkds=fkds.replaceAll("</fkds>","");
		// Each fkd becomes a separate Record, so three feedback forms give three Records under
		// fkds, each repeating the JQBH.
		fkds=fkds.replaceAll("<fkd>","<Record><JQBH>" + getElementValue(root,"jqbh") + "</JQBH>");
		fkds=fkds.replaceAll("</fkd>","</Record>");
		str.append(fkds);
		str.append("</fkds>");

		//回访单
		str.append("<hfd><Record>");
		params=root.element("hfd");
		str.append("<JQBH>" + getElementValue(root,"jqbh") + "</JQBH>");
		str.append(params.asXML().replaceAll("<hfd>","").replaceAll("</hfd>",""));
		str.append("</Record></hfd>");
		str.append("</Record>");
		str.append("</Data>");
		str.append("</Package>");
		return str.toString();
	}
	/**
	 * Reads the sample file and discards the result; any error is ignored.
	 */
	public static void main(String[] args){

		try{
            SAXReader reader = new SAXReader();
            Document dom=reader.read(new File("d:\\sample.xml"));
        }catch(Exception e){}

	}

}
