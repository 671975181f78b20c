/*
 * Collects stored procedure parameters and runs the procedure by one of three routes: a procEjb
 * found through JNDI or created in-process (executeProc), a procBean used directly
 * (executeProc_New and executeProc2), or a JAX-RPC web service call that sends the parameters as
 * XML and parses the XML reply (execProcByWebService). Callers set a procedure name, add
 * parameters, execute, then read getReturnParams. Around each EJB call, initialize resolves the
 * EJB and tearDown drops it, while JNDI_ref can be cached in an HTTP session. The class also
 * builds small JSON status strings with optional extension fields.
 */
package zalradex.db.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.servlet.http.HttpSession;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.XMLType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import zalradex.db.comm.gridField;
import zalradex.db.comm.gridFields;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.comm.sqlParam;
import zalradex.db.ejb.procEjb;
import zalradex.db.ejb.procEjbBean;
import zalradex.db.server.procBean;
import zalradex.fun.dateBean;
import zalradex.fun.ejbContext;
import zalradex.fun.typeBean;

/**
 *<b>存储过程操作Bean.</b>
 */
public final class storedProcBean
{
  private String procName   = "";
  /**
   * Holds either the looked-up remote reference or a local procEjbBean; initialize casts it to
   * procEjb.
   */
  private Object JNDI_ref   = null;
  /**
   * Only initialize sets it and tearDown clears it, so it is non-null only during setLogParam or
   * executeProc.
   */
  private procEjb procEjbObject   = null;
  /**
   * Input parameters; addParam creates an 8-slot list if initParams was not called first.
   */
  private sqlEjbParams procParams = null;
  /**
   * Replaced by each execute call; null before the first call, and set to null when the web
   * service reply is not XML.
   */
  private sqlEjbParams returnParams = null;
  private String dataSource = "tchdb"; //默认数据源
  /**
   * Read only in getSqlParamByString; while it equals "UTF-8", parsed values are not re-encoded.
   */
  private String SYS_LANG = "UTF-8"; //编码
  private boolean outDebugInfo = false; //输出程序错误信息

  public void setOutDebugInfo(boolean bo)
  {
      this.outDebugInfo=bo;
  }

  /**
   * Only this constructor copies the global debug flag; the data-source constructor leaves
   * outDebugInfo false.
   */
  public storedProcBean()
  {
    outDebugInfo = ejbContext.gl_outDebugInfo;
  }

  public storedProcBean(String sDataSource)
  {
    this.dataSource = sDataSource;
  }

  public void setDataSource(String sDataSource)
  {
    this.dataSource = sDataSource;
  }

  //储存 storedProcBean 的 JNDI_ref 对象
  public void setJNDI_BufferSession(HttpSession hs)
  {
      if(!ejbContext.isCluster)
      { //集群状态不启用会话缓存
          // The first caller in a session stores a fresh reference from getJNDI_ref; later callers
          // reuse the stored one through setJNDI_ref.
          if(hs.getAttribute("storedProcBeanJNDI") != null)
          {
              this.setJNDI_ref(hs.getAttribute("storedProcBeanJNDI"));
          }
          else
          {
              hs.setAttribute("storedProcBeanJNDI",this.getJNDI_ref());
          }
      }
  }

  //储存 storedProcBean 的 JNDI_ref 对象
  public void setJNDI_ref(Object ref)
  {
     // A null argument is ignored, so an existing reference is never cleared here.
     if(ref !=null)
     {
         this.JNDI_ref = ref;
     }
  }

  //获取 storedProcBean 的 JNDI_ref 对象
  public Object getJNDI_ref()
  {
      // Resolves a new reference on every call and overwrites JNDI_ref; if that fails, the error
      // is printed and null is returned.
      try
      {
        if(ejbContext.useLocal==false){
            Context initialContext = ejbContext.getInitialContext();
            JNDI_ref = initialContext.lookup("procEjbBean/remote");}
        else
        {JNDI_ref = new procEjbBean();}
          return JNDI_ref;
      }
      catch(Exception e)
      {
          System.out.println(getClass().toString()+"获取jNdi出错！"+e.getMessage());
          return null;
      }
  }

  /**
   * Makes sure procEjbObject is set from JNDI_ref, resolving the reference first when none is
   * cached. If the cast to procEjb throws, the reference is resolved again and cast once more; a
   * second failure, or a failed lookup, propagates to the caller.
   */
  private void initialize() throws Exception
  { //获取存储过程EJB对象
     if(this.JNDI_ref == null)
     {
       // ejbContext.useLocal chooses between a JNDI lookup of "procEjbBean/remote" and a new
       // in-process procEjbBean.
       if(ejbContext.useLocal==false){
            Context initialContext = ejbContext.getInitialContext();
            this.JNDI_ref = initialContext.lookup("procEjbBean/remote");}
        else
        {this.JNDI_ref=new procEjbBean();}
            try
            {this.procEjbObject = (procEjb) this.JNDI_ref;}
            catch(Exception E)
            {
              if(ejbContext.useLocal==false){
                  Context initialContext = ejbContext.getInitialContext();
                  this.JNDI_ref = initialContext.lookup("procEjbBean/remote");}
              else
              {this.JNDI_ref=new procEjbBean();}
              this.procEjbObject = (procEjb) this.JNDI_ref;
          }
          finally
          {
          }
      }
      else
      {
          // A reference restored from the session is used as is, unless the cast fails.
          try
          {this.procEjbObject = (procEjb) this.JNDI_ref;}
          catch(Exception E)
          {
              if(ejbContext.useLocal==false){
                  Context initialContext = ejbContext.getInitialContext();
                  this.JNDI_ref = initialContext.lookup("procEjbBean/remote");}
              else
              {this.JNDI_ref=new procEjbBean();}
              this.procEjbObject = (procEjb) this.JNDI_ref;
          }
          finally
          {
          }
      }
  }

//存储过程参数
  public sqlEjbParams getProcParams()
  {
    return procParams;
  }
//存储过程返回参数
  public sqlEjbParams getReturnParams()
  {
    return returnParams;
  }
//设置存储过程名称
  public void setProcName(String procname)
  {
    this.procName = procname;
  }

//获取存储过程名称
  public String getProcName()
  {
    return this.procName;
  }

/**
 *初始化参数
 *@param size <code>int</code> 参数最大数
 *@return <code>void</code>
 */
  public void initParams(int size)
  {
    // Replaces any existing list, so parameters added earlier are lost; call it before addParam.
    this.procParams=new sqlEjbParams(size);
  }

/**
 *<i>存储过程参数</i>
 *@param value <code>sqlEjbParams</code> 参数类型
 *@return <code>void</code>
 */
  public void setProcParams(sqlEjbParams value)
  {
    this.procParams=value;
  }
/**
 *<i>添加存储过程参数</i>
 *@param paramname <code>String</code> 参数名
 *@param paramvalue <code>Object</code> 参数值
 *@param sqlType <code>int</code> JDBC 类型
 *@param scale <code>int</code> 设置小数的位数。
 *@return <code>void</code>
 */
  public void addParam(String paramname, Object paramvalue, int sqlType,int scale,int dir)
  {
    // Exceptions from sqlEjbParams.addParam are printed, not thrown, so the caller is not told
    // when an add fails.
    if(this.procParams==null)
   this.initParams(8);
  try{this.procParams.addParam(paramname,paramvalue,sqlType,scale,dir);
  }
  catch(Exception sc){System.out.println("增加数组参数出错："+sc.getMessage());}
  }
  /**
   * dir is the direction code; scale defaults to 0.
   */
  public void addParam(String paramname, Object paramvalue, int sqlType,int dir)
  {
    addParam(paramname,paramvalue,sqlType,0,dir);
  }
  /**
   * Scale and direction both default to 0.
   */
  public void addParam(String paramname, Object paramvalue, int sqlType)
  {
    addParam(paramname,paramvalue,sqlType,0,0);
  }

  /**
   * Each primitive overload boxes the value and forwards it, so an Integer, Long or Double is what
   * reaches sqlEjbParams.
   */
  public void addParam(String paramname, int paramvalue, int sqlType,int dir)
  {
    addParam(paramname,new Integer(paramvalue),sqlType,dir);
  }

  public void addParam(String paramname, long paramvalue, int sqlType,int dir)
  {
    addParam(paramname,new Long(paramvalue),sqlType,dir);
  }

  public void addParam(String paramname, double paramvalue, int sqlType,int dir)
  {
    addParam(paramname,new Double(paramvalue),sqlType,dir);
  }

  /**
   *清除参数对象
   */
  public void clearParam(){
    // Empties both lists but keeps the objects, so their sizes stay as created.
    if(this.procParams!=null) this.procParams.clear();
    if(this.returnParams!=null) this.returnParams.clear();
  }
  //设置OrderParamStr
  public void setOrderParamStr(String orderStr){this.procParams.setOrderStr(orderStr);}
  //设置日志参数，重要
  public boolean setLogParam()throws Exception
  { try
    { this.initialize();
         // Pushes the global SQL and error logging switches, their thresholds and the row limit to
         // the EJB; the finally block drops the EJB even if this throws.
         return this.procEjbObject.setLogParam(ejbContext.isLogSql,ejbContext.isLogError,ejbContext.gl_logSqlMinMs,ejbContext.gl_logErrorMinNlevel,ejbContext.gl_retrunRowNum);
    }
    finally
    {  this.tearDown(); }
  }
  //Param to XML
  private String sqlParamToXml(sqlEjbParams sqlParams){

      // Builds a PARAMS document with one PARAM element per parameter, carrying name, value, type,
      // scale and dir as attributes; only the value goes through escapeXmlAttr. A null list gives
      // an empty PARAMS element, and a null value becomes the text null. For example, VARCHAR a<b
      // becomes value="a&lt;b" type="12".
      StringBuffer str = new StringBuffer("");
      sqlParam param=null;
      str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

      str.append("<PARAMS>");
      if (sqlParams != null)
      {
          for(int i=0;i<sqlParams.getCount();i++)
          {param = sqlParams.getSqlParamAt(i);
              str.append("<PARAM"
                  +" name=\""+param.getName()+"\""
                  +" value=\""+this.escapeXmlAttr(String.valueOf(param.getValue()))+"\""
                  +" type=\""+param.getSqlType()+"\""
                  +" scale=\""+param.getScale()+"\""
                  +" dir=\""+param.getDirection()+"\""
                  +"/>"
              );
          }
      }
      str.append("</PARAMS>");
      String ss=str.toString();
      str=null;
      return ss;
  }

  //转义XML属性值
  private String escapeXmlAttr(String s)
  {
      // "&" is replaced first so entities made by the later replacements are not escaped twice.
      // For example, "<" becomes "&lt;", not "&amp;lt;".
      return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
  }

  //Xml to Params
  public sqlEjbParams xmlToSqlParams(String xmlParams) throws Exception
  {
      // Null or empty input returns null rather than an empty list.
      if(xmlParams==null)return null;
      if(xmlParams.equals(""))return null;
      Document doc = null;
      String XmlData = null;
      //将UTF-8字节转为ISO8859_1字符串后解析
      XmlData = new String(xmlParams.getBytes("UTF-8"), "ISO8859_1");
      // The UTF-8 bytes were turned into ISO8859_1 chars above because StringBufferInputStream
      // keeps only the low byte of each char; the parser therefore reads the original UTF-8 bytes.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
          //禁止DOCTYPE声明，防止外部实体注入
          factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          DocumentBuilder parser = factory.newDocumentBuilder();
          InputStream is = new StringBufferInputStream(XmlData);
          doc = parser.parse(is);
      }
      catch (Exception e) {
          // Any parse failure, including a rejected DOCTYPE, is rethrown as a plain Exception with
          // the parser message appended.
          throw new Exception("解析XML文档出错!"+e.getMessage());
      }
      NodeList params = doc.getElementsByTagName("PARAMS");
      NodeList subparams = null;
      Element param;
      Element subparam;
      sqlEjbParams sqlParams = new sqlEjbParams(params.getLength());

      for (int i = 0; i < params.getLength(); i++) {
          param = (Element) params.item(i);
          // getElementsByTagName searches all descendants, so PARAM elements are taken from every
          // PARAMS element in document order.
          subparams = param.getElementsByTagName("PARAM");
          if (subparams != null)
          {
              for (int j = 0; j < subparams.getLength(); j++) {
                  subparam = (Element) subparams.item(j);
                  // The five attributes of each PARAM are converted by getSqlParamByString and
                  // appended in document order.
                  sqlParams.addParam(getSqlParamByString(subparam.getAttribute("name"),
                                                        subparam.getAttribute("value"),
                                                        subparam.getAttribute("type"),
                                                        subparam.getAttribute("scale"),
                                                        subparam.getAttribute("dir")));
              }
          }
      }
      doc = null;
      XmlData = null;
      return sqlParams;
  }

  //替换xml标签
  private String replaceAll_FromHtml(String xml)
  {
      // Null becomes "" so callers never get null back.
      if(xml==null)return "";
      // Reverses only &gt;, &lt; and &quot;. &amp; is left as it is.
      String str = xml.replaceAll("&gt;", ">");
      str = str.replaceAll("&lt;", "<");
      str = str.replaceAll("&quot;", "\"");
      return str;
  }

  /**
   * Reads as many bytes as available() reports in a single read, encodes them with the
   * line-wrapping MIME Base64 encoder and closes the stream. On IOException the stack trace is
   * printed and an empty string is returned, and close is not reached.
   */
  private String streamToBASE64(InputStream in)
  {
     String ret = new String();
     try
     {
     byte[] bytes = new byte[in.available()];
     in.read(bytes);
     ret = java.util.Base64.getMimeEncoder().encodeToString(bytes);
     in.close();
     }
     catch(IOException ex)
  {
     ex.printStackTrace();
  }
     return ret;
  }
  //根据获取参数对象
  private sqlParam getSqlParamByString(
                                 String name, String svalue,String stype,String sscale,String sdir) throws Exception
  {
      sqlParam param=null;
      Object value = null;
      if(svalue !=null){
          if(!this.SYS_LANG.equals("UTF-8"))
          {svalue = new String(svalue.getBytes(this.SYS_LANG));}
      }
      // strToInt turns the type, scale and dir attributes into ints; the type then picks the
      // conversion below.
      int sqlType = typeBean.strToInt(stype);
      //根据所给字段类型转换变量值
      int scale = typeBean.strToInt(sscale);
      int dir = typeBean.strToInt(sdir);
      // Numeric types become BigDecimal. VARCHAR and CHAR turn null into "" and unescape their
      // text. BLOB, LONGVARBINARY and unlisted types keep the raw string.
      switch (sqlType)
      {
          // For example, type 12 with value a&lt;b yields the String a<b.
          case java.sql.Types.VARCHAR: if(svalue==null)value="";
              else value = this.replaceAll_FromHtml(svalue); break;
          case java.sql.Types.CHAR:
              if(svalue==null)value="";
              else value = this.replaceAll_FromHtml(svalue); break;
          case java.sql.Types.DATE:
              value = dateBean.strToSqlDate(svalue); break;
          case java.sql.Types.TIMESTAMP:
              value = dateBean.strToTimestamp(svalue); break;
          case java.sql.Types.INTEGER:
              value = typeBean.strToBigDecimal(svalue); break;
          case java.sql.Types.BIGINT:
              value = typeBean.strToBigDecimal(svalue); break;
          case java.sql.Types.FLOAT:
              value = typeBean.strToBigDecimal(svalue); break;
          case java.sql.Types.DOUBLE:
              value = typeBean.strToBigDecimal(svalue); break;
          case java.sql.Types.BLOB:value=svalue; break;
          case java.sql.Types.LONGVARBINARY:value=svalue; break;
          default:
              value = svalue;break;
      }
      // Scale and dir pass through unchanged from the attributes.
      param = new sqlParam(name,value,sqlType,scale,dir);
      return param;
  }

  //执行存储过程
  public void executeProc() throws Exception
  { try
    { this.initialize();
        // returnParams becomes whatever the EJB returns; procEjbObject is released in finally even
        // when the call throws.
        this.returnParams = this.procEjbObject.executeProc(this.dataSource, this.procName, this.procParams);
    }
    finally
    {  this.tearDown(); }
  }

  public void executeProc_New() throws Exception
  {
      // Skips initialize and the EJB and runs the procedure in-process with this bean's data
      // source, name and parameters.
      this.returnParams = executeProc2(this.dataSource, this.procName, this.procParams);
  }

  /**
   * Sends the procedure name and the XML form of procParams to the executeProc operation of
   * dbService, with serviceUrl used both as the namespace and as the endpoint. The procName
   * argument is sent, not the procName field.
   */
  public void execProcByWebService(String procName,String serviceUrl) throws Exception
  {
      String xmlstr="";
      QName serviceName = new  QName(serviceUrl, "dbService");
      ServiceFactory factory = ServiceFactory.newInstance();
      Service service = factory.createService(serviceName);

      Call call = service.createCall();
      QName operationName = new  QName(serviceUrl, "executeProc");
      call.setOperationName(operationName);
      call.addParameter("procName",XMLType.XSD_STRING,ParameterMode.IN);
      call.addParameter("xmlparams",XMLType.XSD_STRING,ParameterMode.IN);
      call.addParameter("Result",XMLType.XSD_STRING,ParameterMode.OUT);
      call.setReturnType(XMLType.XSD_STRING);
      //设置访问服务地址
      call.setTargetEndpointAddress(serviceUrl);
      Object[] actualArgs = new Object[]{procName,this.sqlParamToXml(this.procParams)};
      //同步调用，等待返回后继续执行下面代码
      xmlstr = call.invoke(actualArgs).toString();

      // indexOf above 0 needs "xml version" after the first character, which a reply starting with
      // <?xml meets at index 2; any other reply becomes the exception message and returnParams is
      // cleared.
      if(xmlstr.indexOf("xml version") > 0)
      {this.returnParams = this.xmlToSqlParams(xmlstr);}
      else
      {this.returnParams=null;throw new Exception(xmlstr);}
  }

  //用procBean直接执行存储过程
public sqlEjbParams executeProc2(String sDataSource, String procname, sqlEjbParams procParams) {
    sqlEjbParams reParams = null;
    // Any failure is rethrown as an unchecked EJBException carrying the original message, and the
    // procBean is closed in finally on both paths.
    procBean proc = new procBean();
    proc.setDataSource(sDataSource);
    try {
        proc.setProcName(procname);
        proc.setProcParams(procParams);
        reParams = proc.executeProc();
    }
    catch(Exception e) {
        throw new EJBException(e.getMessage());
    }
    finally
    {proc.closeProc();}

    return reParams;
}



  public void tearDown() throws Exception
  {
      // Drops only procEjbObject; JNDI_ref stays cached, so the next initialize reuses it without
      // a lookup.
      this.procEjbObject = null;
  }
//+++++++++++++++++++返回ARD++++++++++++++++
  private gridFields ard_extFields=null;
  //Json模式返回错误信息
  public String ard_JsonForError(String errCode,String errDesc)
  {
      // For errCode E1 and errDesc bad this yields {"sta":[{"cod":"E1","des":"bad"}]}.
      StringBuffer html = new StringBuffer("");
      html.append("{");
      html.append("\"sta\":[{\"cod\":\""+errCode+"\",\"des\":\""+errDesc+"\"}]");
      html.append("}");
      return html.toString();
  }
//Json模式返回成功信息
  public String ard_JsonForSuccess()
  {
      // With no extension fields the result is {"sta":[{"cod":"0","des":""}],"ext":[{}]}.
      StringBuffer html = new StringBuffer("");
      html.append("{");
      html.append("\"sta\":[{\"cod\":\"0\",\"des\":\"\"}],");
      html.append(this.ard_JsonForExtFields());
      html.append("}");
      return html.toString();
  }
//ard添加扩展字段
  public void ard_JsonAddExtField(String fname,String fvalue)
  { if(this.ard_extFields==null)
    {this.ard_extFields = new gridFields(5);}
    // Fields build up across calls, starting with a 5-slot gridFields; ard_JsonForExtFields writes
    // each field's caption as its value.
    this.ard_extFields.addField(fname,fvalue);
  }
  //Json模式返回扩展字段
  public String ard_JsonForExtFields()
  {
      // Puts all extension fields in one object inside an array, with a comma between entries;
      // fields a and b with captions 1 and 2 give "ext":[{"a":"1","b":"2"}].
      StringBuffer html = new StringBuffer("");
      html.append("\"ext\":[");
      html.append("{");
      if(this.ard_extFields !=null)
      {  for (int i = 0; i < this.ard_extFields.getCount(); i++) {
           gridField teGf = this.ard_extFields.getGridFieldAt(i);
           html.append("\""+teGf.getName()+"\":\""+teGf.getCaption()+"\"");
           if(i<this.ard_extFields.getCount()-1)html.append(",");
          } }
      html.append("}]");
      return html.toString();
  }
//+++++++++++++++++++返回ARD++++++++++++++
public static  void main(String[] args){
   try {
  // Runs a named procedure with no parameters on the default "tchdb" data source and prints OK or
  // the error message.
  storedProcBean sproc = new storedProcBean();
  sproc.setProcName("GA98.WCP_TOO_PID_REG");
  sproc.executeProc();

  System.out.println("OK");
    }catch(Exception e) {
 System.out.println("e:" + e.getMessage());
   }


}
}
