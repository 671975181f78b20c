/*
 * Helper routines used by the service classes: null-to-empty conversion, SQL literal quoting, time
 * from the JVM or the database, dom4j child text lookup, date string reformatting and checking,
 * reflective array growth and integer parsing. sqlParamToXml writes a parameter list as
 * PARAMS/PARAM XML, escaping text with replace_fhzf, and proreturn reads one value back from such
 * XML.
 */
package quatelio.service;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Element;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import zalradex.db.comm.sqlEjbParams;
import zalradex.db.comm.sqlParam;
import zalradex.db.server.queryBean;

public class dbPublic {
	private String SYS_LANG="UTF-8";
	public dbPublic(){		
	}
	public String replace_null(String str){
		if(str==null){str="";}
		return str;
	}
	/**
	 * Wraps the value in quotes and appends a comma, so consecutive calls build a SQL value list;
	 * a null becomes ''. Callers double any embedded quotes first, as queryLog does.
	 */
	public String quotedStr(String str){
		return "'"+replace_null(str)+"',";
	}
	public String quotedSjtr(String str){
		return "'"+replace_null(str)+"',";
	}	
	public String getnow(String ftr){
        SimpleDateFormat formatter = new SimpleDateFormat (ftr);           
        Date currentTime = new Date();           
        String dateString = formatter.format(currentTime);		
		return dateString;
	}
	public String getdbtime(String format){
		queryBean qry=new queryBean();
		try{
			// The format is an Oracle to_char mask such as yyyyMMddhh24miss. A failure prints the
			// message and yields an empty string, and the finally block closes the query either
			// way.
			qry.addSQL("select to_char(sysdate,'"+format+"') as sj from dual");
	        qry.openSql();
	        qry.next();
			return qry.getString("sj");
		}catch(Exception er){
			System.out.print("获取时间："+er.getMessage());
			return "";
		}finally{
			qry.closeQuery();
			qry=null;
		}
	}
	public String getLocalIp() {
		try {
			InetAddress address = InetAddress.getLocalHost();
			return address.getHostAddress();
		} catch (Exception er) {
			return "127.0.0.1";
		}
	}
	public String getElementValue(Element element,String nodename)
	{
		try{
			Element ele=element.element(nodename);
			// A missing child, blank text and the literal text null all map to an empty string, as
			// does any exception.
			if(ele==null)
			{
				return "";
			}else if(ele.getTextTrim()==null||ele.getTextTrim().equals("")||ele.getTextTrim().equals("null")){
				return "";
			}else{
				return ele.getTextTrim();
			}
		}catch(Exception ex){
			return "";
		}
	}
	public String formatdate(String fDate){		
		String re="";
		// Only 8- and 14-character inputs are reformatted: 12345678 becomes 1234-56-78, and 14
		// characters also gain a time part with colons. Any other length returns an empty string.
		if(fDate.length()==8){re=fDate.substring(0,4)+"-"+fDate.substring(4,6)+"-"+fDate.substring(6,8);}
		if(fDate.length()==14){re=fDate.substring(0,4)+"-"+fDate.substring(4,6)+"-"+fDate.substring(6,8)+" "
		                         +fDate.substring(8,10)+":"+fDate.substring(10,12)+":"+fDate.substring(12,14);}
		re=re.replace('.','-');
		return re;
	}
	public int checkDate(String dateva,String format){
		//yyyy-MM-dd HH:mm:ss
		if(dateva.length()!=format.length()){return 1;}
		try{
			SimpleDateFormat strtodate = new SimpleDateFormat(format);
			strtodate.parse(dateva);
			return 0;
		}catch(Exception e){
			return 1;
		}			
	}
	/**
	 * Returns a new array one element longer with the same runtime component type, the old items
	 * copied and sub placed last. The input is left unchanged, so callers must keep the result. A
	 * String[][] of length 2 grown with a String[3] holds that row at index 2.
	 */
	public Object addAray(Object aray,Object sub){
		int oldlen=Array.getLength(aray);		
		Class c=aray.getClass();
		Class componentType=c.getComponentType();
		Object newArray=Array.newInstance(componentType,oldlen+1);
	    System.arraycopy(aray,0,newArray,0,oldlen);
	    Array.set(newArray,oldlen,sub);
	    return newArray;		
	}
	public int strToint(String str){
		try{
			return Integer.parseInt(str); 	
		}catch(Exception E){
			// Any parse failure, including null, returns this sentinel.
			return -999999999;
		}
	}	
	/**
	 * Null sqlParams yields an empty PARAMS element. String.valueOf turns a null name or value
	 * into the text null before escaping.
	 */
	public String sqlParamToXml(sqlEjbParams sqlParams){
		StringBuffer str=new StringBuffer("");
		str.append("<?xml version=\"1.0\" encoding=\""+SYS_LANG+"\"?>");
		str.append("<PARAMS>");
		if(sqlParams!=null)
		{
			sqlParam param=null;
			for(int i=0;i<sqlParams.getCount();i++)
			{
				param=sqlParams.getSqlParamAt(i);
				str.append("<PARAM"
				+(" name=\""+replace_fhzf(String.valueOf(param.getName()))+"\"")
				+(" value=\""+replace_fhzf(String.valueOf(param.getValue()))+"\"")
				+(" type=\""+param.getSqlType()+"\"")
				+(" scale=\""+param.getScale()+"\"")
				+(" dir=\""+param.getDirection()+"\"")
				+"/>");
			}
		}
		str.append("</PARAMS>");
		String ss=str.toString();
		str=null;
		return ss;
	}
	public String replace_fhzf(String str){
		StringBuffer value=new StringBuffer("");
		// Escapes the five XML special characters, so a<b&'c becomes a&lt;b&amp;&apos;c.
		for(int i=0;i < str.length() ;i++){
        	if(str.charAt(i) == '&'){value.append("&amp;");}
        	else if(str.charAt(i) == '>'){value.append("&gt;");}
        	else if(str.charAt(i) == '<'){value.append("&lt;");}
        	else if(str.charAt(i) == '\''){value.append("&apos;");}
        	else if(str.charAt(i) == '\"'){value.append("&quot;");}
        	else{value.append(str.charAt(i));}
	    }
		return value.toString();
	}
	
	public String proreturn(String xmlParams)
	{	
		try
		{
			if(xmlParams==null||xmlParams.equals(""))
		          return "";
			Document doc=null;
			String XmlData=null;
			String revalue="";
			// Encoding to bytes and decoding them as ISO8859_1 maps each byte to one char.
			// StringBufferInputStream keeps only the low byte of each char, so the parser receives
			// the original encoded bytes.
			XmlData=new String(xmlParams.getBytes(SYS_LANG),"ISO8859_1");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//禁用外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder parser=factory.newDocumentBuilder();
			InputStream is=new StringBufferInputStream(XmlData);
			doc=parser.parse(is);
			NodeList params=doc.getElementsByTagName("PARAMS");
			NodeList subparams=null;
			org.w3c.dom.Element param=null;
			org.w3c.dom.Element subparam=null;
			// Each PARAM with a non-empty name overwrites revalue, so the value of the last such
			// PARAM in the document is returned. If there is none, the result is an empty string,
			// as it is for any parse error.
			for(int i=0;i<params.getLength();i++)
			{
				param=(org.w3c.dom.Element)params.item(i);
				subparams=param.getElementsByTagName("PARAM");
				if(subparams!=null)
				{
					for(int j=0;j<subparams.getLength();j++)
					{
						subparam=(org.w3c.dom.Element)subparams.item(j);
						if(!subparam.getAttribute("name").equals(""))
						{
							revalue=subparam.getAttribute("value");
						}
					}
				}
			}
			return revalue;
		}catch(Exception er){
        	return "";
		}
	}
	public static void main(String[] args) {
		
	}
	
}
