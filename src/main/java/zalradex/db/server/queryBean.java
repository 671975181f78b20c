/*
 * Wraps a JDBC PreparedStatement so callers build SQL text piece by piece with :name placeholders,
 * bind values by name, run the statement and read its ResultSet through delegating getters.
 * addParam rewrites a matching placeholder in SQL to ? and appends the value to qryParams, so
 * parameters must be added in the order their placeholders appear. setParamsValue then binds them
 * by that position. The exec and open methods get a connection from the inherited connBean when
 * none is held, prepare SQL, bind, run, and log timing or errors. closeQuery releases the shared
 * fields SQL, qryParams, pstmt and rs.
 */
package zalradex.db.server;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import zalradex.db.client.errorlogbean;
import zalradex.db.client.sqllogbean;
import zalradex.db.comm.connBean;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.comm.sqlParam;
import zalradex.fun.dateBean;
import zalradex.fun.ejbContext;
import zalradex.myreq;

/**
 *   使用方法:
 *      queryBean query =new queryBean();
 *      query.addSQL(" select * from request where rep_masteruid =:rep_masteruid");
 *      query.addParam("rep_masteruid",999,Types.INTEGER);
 *      ResultSet rs=query.openSQL();
 *
 *    SQL中的 :参数名 会被替换为 prepareStatement 的 ? 参数
 *
 */

public final class queryBean 
	extends connBean {


  /**
   * SQL text built by addSQL; addParam edits it in place, so once values are bound it holds ?
   * where the :name placeholders were.
   */
  private   String  SQL=""; 
  /**
   * Values in the order addParam accepted them; entry i is bound as JDBC parameter i+1. Stays null
   * until initParams, setQryParams or the first addParam.
   */
  private  sqlEjbParams  qryParams=null;
  /**
   * Result of the latest open method; every delegating getter below reads it, so one of the open
   * methods must run first or the getters hit a null reference.
   */
  private ResultSet rs = null;
  private PreparedStatement  pstmt=null;
  /**
   * Cursor type and concurrency read only by openSQL; the other open and exec methods pass fixed
   * values or none.
   */
  private int   resultScrollType=ResultSet.TYPE_FORWARD_ONLY;
  private int   resultCursorType=ResultSet.CONCUR_READ_ONLY;
  /**
   * When true, failures rethrow with the driver message and the SQL; when false, the details go to
   * stdout and a shorter message is thrown.
   */
  private  boolean    outDebugInfo = false;
  /**
   * Set by setBeginSearchTime only while SQL logging is on; saveSearchSql subtracts it from the
   * current time to log milliseconds spent.
   */
  private  long nstartSearchTime;

  /**  debug是否产生详细调试信息  */
  public void setOutDebugInfo(boolean value){
	  outDebugInfo=value;
	  }

  /**  设置滚动游标 */
  public  void setResultScrollType(int value){
	  resultScrollType = value;
	  }
  private  int getResultScrollType(){
	return resultScrollType;
	}



  /**  设置结果集游标 */
  public  void setResultCursorType(int value){
	  resultCursorType =value;
	  }
  private  int getResultCursorType(){
	return resultCursorType;
	}


  public queryBean() {
  	 SQL="";
		// Replaces the field default of false with the global flag, so setOutDebugInfo has to be
		// called after construction to override it.
		outDebugInfo=ejbContext.gl_outDebugInfo;
   }

 /**  rowset  */
 public  ResultSet  getRowSet(){
	  return rs;
	}

 /**  rowset  */
 public  ResultSet  getResultSet(){
	  return rs;
	}

 /**  创建一个新的参数对象用于设置参数  */
 public  void  initParams(int size){
	 qryParams=new sqlEjbParams(size);
	}


  /** 清空SQL (新) */
  public  void clearSql(){
    SQL="";
	}

  /** 清空SQL  */
  public  void clearSQL(){
    SQL="";
	}

  /** 设置SQL  */
  public   void  setSQL(String sql){
    SQL=sql;
	}

  /** 设置SQL  */
  public   void  setSql(String sql){
    SQL=sql;
	}

 /**  用于设置参数  */
 public  void setQryParams(sqlEjbParams value){
	   qryParams = value;
	}

  /**  获取Sql,供调试时或特殊语法时使用  */
  public   String  getSql(){
    return SQL;
    }

  /**  获取Sql,供调试时或特殊语法时使用  */
  public   String  getSQL(){
    return SQL;
    }

  /**  增加 SQL */
  public  void  addSQL(String sql){
    SQL=SQL +sql;
	}

  /**  增加 SQL(新) */
  public void addSql(String sql){
    SQL=SQL+ sql;
	 }

  /**  清除所有参数  */
  public  void clearParam(){
    // Removes only the stored values; placeholders already rewritten to ? stay in SQL without
    // values to bind.
    if(qryParams!=null) qryParams.clear();
  	}

  /** 新增一个参数 */
  public  void addParam(String paramname ,int paramvalue,int sqlType){
      addParam(paramname , new Integer(paramvalue),sqlType);
    }

  /** 新增一个参数 */
  public void addParam(String paramname ,long paramvalue,int sqlType){
       addParam(paramname , new Long(paramvalue),sqlType);
   	}

  /** 新增一个参数 */
  public void addParam(String paramname ,double paramvalue,int sqlType){
       addParam(paramname , new  Double(paramvalue),sqlType);
   	}

  /** 新增一个参数,将SQL中的 :参数名 替换为 ? */
   public  void addParam(String paramname ,java.lang.Object paramvalue,int sqlType){
        // Creates a list of size 3 when no initParams or setQryParams call came first.
        if(qryParams==null)
        	initParams(3);
        // The match ignores case: main adds "dregDate" while SQL holds ":dRegDate", and both
        // become ":DREGDATE". The cut spans the name length plus one for the colon, so for
        // "person_id" ten characters become one ?.
        int i=SQL.toUpperCase().indexOf(":"+paramname.toUpperCase());
        // A placeholder that is not found, or that sits at index 0, leaves SQL unchanged and the
        // value is not stored, with no error.
        if(i>0){
          SQL=SQL.substring(0,i)+"?"+SQL.substring(i+paramname.length()+1,SQL.length());
          try{
             // A failure here is only printed, but SQL already holds the ?, leaving one
             // placeholder without a value.
             qryParams.addParam(paramname,paramvalue,sqlType);
          }
          catch(Exception sc){
            System.out.println("增加数组参数出错："+sc.getMessage());
          }
     	 }
    }

/** execSQL 执行SQL语句(新), 返回boolean值  */
 public  boolean execSql() throws Exception {
    return execSQL();
  }


  /** execSQL 执行SQL语句, 返回boolean值  */
 public  boolean execSQL() throws Exception {
    boolean bRevalue = false;
    // The connection is fetched lazily through the inherited getConnection; a false return becomes
    // an exception.
    if  (getConn() == null) {
      if (!getConnection())
        throw new  Exception("调用querybean.execsql连接数据库失败!");
   	  }
    // Returns false without running anything if getConnection succeeded but still left no
    // connection.
    if (getConn()==null) return bRevalue;
     try{
      // A new statement is prepared on each call and stored in pstmt, which closeQuery later
      // closes.
      pstmt= getConn().prepareStatement(SQL);
      setParamsValue();
      // The update count is ignored: true only means no exception occurred, even when zero rows
      // were affected.
      pstmt.executeUpdate();
      bRevalue=true;
	  }

     catch(Exception sc){
    	// Logged at error level 2; the query methods use level 1.
    	saveErrorSql("执行SQL","queryBean.execSQL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL,2);
  	    // With debug output on, the caller gets the driver message and SQL; otherwise only a fixed
  	    // message is thrown after the details are printed.
  	    if(outDebugInfo)
	    	throw new Exception("queryBean.execsql出错："+sc.getMessage()+" SQl:"+SQL);
	    System.out.print("queryBean.execsql出错："+sc.getMessage()+" SQl:"+ SQL);
		throw new Exception("调用exeSql方法异常");
  	  }
    return bRevalue;
  	}

  /** 用法:和openSQL_scroll类似但可以刷新row. openSQL_REFRESHROW   */
  public ResultSet openSQL_RefreshRow() throws Exception{
    // Like openSQL_SCROLL but updatable, so rows can be changed through rs. Any failure is
    // rethrown with the driver message and SQL whatever outDebugInfo holds.
    if  (getConn() == null ) {
      if (!getConnection() )
        throw new Exception("调用querybean.openSQL时连接数据库失败!");
		}
    if (getConn()==null)  return rs;
      try{
      setBeginSearchTime();
      pstmt= getConn().prepareStatement(SQL,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
      setParamsValue();
      rs= pstmt.executeQuery();
      // Logged under the name openSQL_SCROLL, so the log does not tell the two methods apart.
      saveSearchSql("openSQL_SCROLL",SQL);
 	}

     catch(Exception sc){
    	saveErrorSql("信息查询","queryBean.openSQL_SCROLL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL,1);
	    throw new Exception("queryBean.openSQL_SCROLL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
 	 }
    return rs;
    }

  /** 用法:useQuery.openSQL_scroll,在openSQL基础上增加ResultSet.TYPE_SCROLL_INSENSITIVE功能   */
  public ResultSet openSQL_SCROLL() throws Exception {
    if  (getConn() == null ) {
      if (!getConnection() )
        throw new Exception("调用querybean.openSQL时连接数据库失败!");
		}
    if (getConn()==null)  return rs;
      try{
      setBeginSearchTime();
      // Scroll-insensitive and read-only, so previous, first, last and absolute work on the
      // returned rs.
      pstmt= getConn().prepareStatement(SQL,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
      setParamsValue();
      rs= pstmt.executeQuery();
      saveSearchSql("openSQL_SCROLL",SQL);
 	}

     catch(Exception sc){
    	saveErrorSql("信息查询","queryBean.openSQL_SCROLL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL,1);
	    if(outDebugInfo)
	    	throw new Exception("queryBean.OpenSQl_SCROLL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
	    System.out.print("queryBean.OpenSQl_SCROLL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
		throw new Exception("queryBean.OpenSQl_SCROLL查询SQL出错：");
  	   }
    return rs;
    }

 /** 同openSQL(老)  */
  public  ResultSet openSql() throws Exception {
  	return openSQL();
    }

 /** 同openSQL_SCROLL(老)  */
  public  ResultSet openSql_Scroll() throws Exception {
  	return openSQL_SCROLL();
    }

/**  用法:useQuery.openSQL
功能:执行Sql,可获得查询的rs
游标类型由setResultScrollType和setResultCursorType设定
   */
  public  ResultSet openSQL() throws Exception {
    if  (getConn() == null ) {
      if (!getConnection() )
        throw new Exception("调用querybean.openSQL时连接数据库失败!");
		}
    if (getConn()==null)
      return rs;
 	try{
      setBeginSearchTime();
      // Only this open method honours setResultScrollType and setResultCursorType; the default is
      // forward-only and read-only.
      pstmt= getConn().prepareStatement(SQL,getResultScrollType(),getResultCursorType());
      setParamsValue();
      rs= pstmt.executeQuery();
      saveSearchSql("openSQL",SQL);
 	 }

     catch(Exception sc){
    	saveErrorSql("信息查询","queryBean.openSQL查询SQL出错："+sc.getMessage()+" SQl:"+ SQL,1);
	    if(outDebugInfo)
	    	throw new Exception("queryBean.OpenSQl查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
	    System.out.print("queryBean.OpenSQl查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
		throw new Exception("queryBean.OpenSQl查询SQL出错：");
  	 }
    return rs;
    }


  /** 设置参数的值   */
  private  void setParamsValue() throws Exception{
    // With no parameter list, the statement runs with nothing bound.
    if(qryParams==null) return;
    sqlParam  param=null;
    // Position i in qryParams binds to ? number i+1, so the add order must match the order of ? in
    // SQL.
    for(int i=0;i<qryParams.getCount();i++){
            param=qryParams.getSqlParamAt(i);
            // A null entry is bound as an empty string rather than SQL NULL.
            if(param==null)
              pstmt.setString(i+1,"");
            else if(param.getSqlType()==Types.VARCHAR
              ||param.getSqlType()==Types.CHAR){
              // VARCHAR and CHAR values are bound through the parameter's string form.
              pstmt.setString(i+1,param.getString());
            }
            else if(param.getSqlType()==Types.BLOB
              || param.getSqlType()==Types.LONGVARBINARY){ //二进制流处理
              /** base64 解码  */
              byte[] bytes=java.util.Base64.getMimeDecoder().decode(param.getString());
              // The parameter's string is read as MIME Base64 text and decoded to bytes first.
              // available() on a new ByteArrayInputStream returns its full size, so the stated
              // length equals the decoded byte count.
              ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
              bytes=null;
              pstmt.setBinaryStream(i+1,inStream,inStream.available());
              inStream.close();
              inStream=null;
            }
            else{
              // Every other type goes through setObject with the declared SQL type, as with main's
              // 41 and Types.INTEGER.
              pstmt.setObject(i+1,param.getValue(),param.getSqlType());
               }
    }
}

/** 'getHtmlClientSet,通过rs构造结果集 */
 public String getHtmlClientSet(String jsqry) throws Exception {
	   // Emits the field definitions followed by the rows.
	   return getHtmlClientSet_Field(jsqry, true);
 }
/** 'getHtmlClientSet_NoField,仅有数据集没有字段部分 */
 public String getHtmlClientSet_NoField(String jsqry) throws Exception {
	   return getHtmlClientSet_Field(jsqry, false);
 }
 /** 'getHtmlClientSet,通过rs构造结果集 */
 private String getHtmlClientSet_Field(String jsqry,boolean needTitle ) throws Exception {
    // Output is JavaScript text. With jsqry "q" and a column ID it starts with
    // q.addField("ID","ID","varchar","label"); then each row is built as
    // jsRow.addRowValue(0,"...") calls followed by q.addRow(jsRow).
    StringBuffer str = new StringBuffer();
    if(needTitle ){
      // Column names come from rs metadata, so an open method must have run first.
      int ncount = rs.getMetaData().getColumnCount();
      for (int i = 1; i <= ncount; i++) {
        str.append(jsqry).append(".addField(\"").append(formatJSData(rs.getMetaData().
          getColumnName(i))).append("\",").
          append("\"").append(formatJSData(rs.getMetaData().getColumnName(i))).append("\",").
          append("\"varchar\",\"label\");\n");
      }
    }
    str.append("var jsRow ; \n");
    int n = 0;
    // Reads rs from its current cursor position to the end, so a second call returns no rows
    // unless a scrollable cursor is moved back.
    while (rs.next()) {
      n++;
      str.append("jsRow=new jsQueryRow();\n");
      int ncount = rs.getMetaData().getColumnCount();
      for (int i = 1; i <= ncount; i++) {
        // The generated index is zero-based while JDBC columns start at 1.
        str.append("jsRow.addRowValue(").append(i-1);
        // DATE and TIMESTAMP columns are formatted by myreq.getDateStringByRowSet, all others by
        // myreq.formatStr; both results are then escaped.
        if (rs.getMetaData().getColumnType(i) == Types.DATE ||
            rs.getMetaData().getColumnType(i) == Types.TIMESTAMP) {
          str.append(",\"").append(formatJSData(myreq.getDateStringByRowSet(rs.getString(i)))).append("\");\n");
        }
        else {
          str.append(",\"").append(formatJSData(myreq.formatStr(rs.getString(i)))).append("\");\n");
        }
      }
      str.append(jsqry).append(".addRow(jsRow);\n");
    }
    String s = str.toString();
    str = null;
    return s;
  }
  /** js脚本字符串中的特殊字符加上转义符  */
  private String formatJSData(String s) {
    // Null input returns null unchanged.
    if (s == null) return s;
    StringBuffer out = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"': out.append("\\\""); break;
        case '\'': out.append("\\'"); break;
        case '\\': out.append("\\\\"); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '\t': out.append("\\t"); break;
        default:
          if (c < 0x20 || c == '<' || c == '>' || c == '&'
              || c == 0x2028 || c == 0x2029) {
            String h = Integer.toHexString(c);
            out.append("\\u").append("0000".substring(h.length())).append(h);
          }
          else {
            out.append(c);
          }
      }
    }
    return out.toString();
  }

  /** 用TYPE_SCROLL_INSENSITIVE游标执行查询  */
  public ResultSet openSqlNoPage() throws
      Exception {
    // Same cursor settings as openSQL_SCROLL, but the log and error messages use their own name.
    if (getConn() == null) {
      if (!getConnection())
        throw new Exception("调用querybean.openSqlNoPage时连接数据库失败!");
    }
    if (getConn() == null) return rs;
    try {
      setBeginSearchTime();
      pstmt = getConn().prepareStatement(SQL, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                         ResultSet.CONCUR_READ_ONLY);
      setParamsValue();
      rs = pstmt.executeQuery();
      saveSearchSql("openSqlNoPage", SQL);
    }
    catch (Exception sc) {
      saveErrorSql("信息查询",
                   "queryBean.openSqlNoPage查询SQL出错：" + sc.getMessage() + " SQl:" +
                   SQL, 1);
      if (outDebugInfo)
        throw new Exception("queryBean.OpenSqlNoPage查询SQL出错：" + sc.getMessage() +
                            " SQl:" + SQL);
      System.out.print("queryBean.OpenSqlNoPage查询SQL出错：" + sc.getMessage() +
                       " SQl:" + SQL);
      throw new Exception("queryBean.OpenSqlNopage查询SQL出错：");
    }
    return rs;
  }

 //**********rowset方法*****************************************/
 /** 游标到下一行  */
 public  boolean next() throws SQLException {
   return rs.next();
  }

  /** 游标到上一行  */
  public  boolean previous() throws SQLException {
   // previous, beforeFirst, afterLast, first, last and absolute need a scrollable rs; under JDBC a
   // forward-only result set throws SQLException for them.
   return rs.previous();
  }

 /** 游标到首部之前  */
 public void beforeFirst() throws SQLException {
   rs.beforeFirst();
  }

  /** 游标到尾部之后  */
  public void afterLast() throws SQLException {
   rs.afterLast();
  }

  /** 游标到首部  */
  public void first() throws SQLException {
   rs.first();
  }

  /** 游标到尾部  */
  public  void last() throws SQLException {
   rs.last();
	}

 /** 让游标到某见行  */
 public  boolean absolute(int row) throws SQLException {
   // JDBC rows are numbered from 1, and a negative value counts back from the last row.
   return rs.absolute(row);
	}

 /** 当前游标在第几行  */
 public  int getRow() throws SQLException {
   return rs.getRow();
	}

   /** 使用列号返回结果集的指定列的值为 BigDecimal 格式  */
   public  BigDecimal getBigDecimal(int columnIndex) throws SQLException {
	  return rs.getBigDecimal(columnIndex);
	     }

   /**  使用列名返回结果集的指定列的值为 BigDecimal 格式  */
   public BigDecimal getBigDecimal(String fieldName) throws SQLException {
	 return rs.getBigDecimal(fieldName);
 	    }

    /**  使用列号返回结果集的指定列的值为 int 型  */
    public  int getInt(int columnIndex) throws SQLException {
	  return rs.getInt(columnIndex);
  	  }

    /**  使用列名返回结果集的指定列的值为 int 型  */
    public  int getInt(String fieldName) throws SQLException {
  	  return rs.getInt(fieldName);
 		}

    /**  使用列号返回结果集的指定列的值为 long 型  */
    public long getLong(int columnIndex) throws SQLException {
  	  return rs.getLong(columnIndex);
  	        }

   /**  使用列名返回结果集的指定列的值为 long 型  */
   public long getLong(String fieldName) throws SQLException {
  	  return rs.getLong(fieldName);
 		}


    /**  使用列号返回结果集的指定列的值为 Blob 型  */
    public Blob getBlob(int columnIndex) throws SQLException {
  	  return rs.getBlob(columnIndex);
  	        }

   /**  使用列名返回结果集的指定列的值为 Blob 型  */
   public Blob getBlob(String fieldName) throws SQLException {
  	  return rs.getBlob(fieldName);
 		}

    /**  使用列号返回结果集的指定列的值为 byte[] 型  */
    public byte[] getBytes(int columnIndex) throws SQLException {
  	  return rs.getBytes(columnIndex);
  	        }

   /**  使用列名返回结果集的指定列的值为 byte[] 型  */
   public byte[] getBytes(String fieldName) throws SQLException {
  	  return rs.getBytes(fieldName);
 		}

 /** 返回日期Date型 */
 public  Date getDate8(String fieldName)  throws Exception {
   // The column is read as text and parsed by dateBean, so the stored string format decides the
   // result.
   return dateBean.strToDate(rs.getString(fieldName));
 	}

 /** 返回日期sqlDate型 */
 public  java.sql.Date getSqlDate8(String fieldName)  throws Exception {
   return dateBean.strToSqlDate(rs.getString(fieldName));
 	}

 /** 返回日期字符串 */
 public  String getDateString(String fieldName) throws Exception{
   return myreq.getDateStringByRowSet(rs.getString(fieldName));
 	}

 /** 返回数字串形式 */
 public  String getDecString(String fieldName) throws Exception{
    // Both overloads read the column as text and pass it through myreq.decStr.
    return  myreq.decStr(rs.getString(fieldName)) ;
 	}

 /** 返回数字串形式 */
 public  String getDecString(int index) throws Exception{
    return  myreq.decStr(rs.getString(index)) ;
 	}



 /** 返回 SQL Date型 */
 public  java.sql.Date getSqlDate(String fieldName)  throws Exception{
  return dateBean.strToSqlDate(rs.getString(fieldName));
	}

 /** 返回 Timestamp型 */
 public  java.sql.Timestamp getSqlTimestamp(String fieldName)  throws Exception{
  return dateBean.strToTimestamp(rs.getString(fieldName));
	}


 /** 返回 SQL Date型 */
 public java.sql.Date getSqlDate(int index)  throws Exception{
  return dateBean.strToSqlDate(rs.getString(index));
 	}

 /** 返回 Timestamp型 */
 public java.sql.Timestamp getSqlTimestamp(int index)  throws Exception{
  return dateBean.strToTimestamp(rs.getString(index));
 	}

  /** 返回经 formatStr 处理的字符串 */
  public  String getFormatStr(int index)  throws Exception{
 	return myreq.formatStr(rs.getString(index));
	}

  /** 返回经 formatStr 处理的字符串 */
  public  String getFormatStr(String fieldName)  throws Exception{
 	return myreq.formatStr(rs.getString(fieldName));
	}


  /** 返回经 formatStr 处理的字符串 */
  public  String getString(int index)  throws Exception{
 	// Unlike ResultSet.getString, the value passes through myreq.formatStr, so it matches
 	// getFormatStr.
 	return myreq.formatStr(rs.getString(index));
	}


  /** 返回经 formatStr 处理的字符串 */
  public  String getString(String fieldName)  throws Exception{
 	return myreq.formatStr(rs.getString(fieldName));
	}



   /**  用法:useQuery.openSQL_BigData,使用ResultSet.TYPE_FORWARD_ONLY游标,用于大文本型字段  */
   public  ResultSet openSQL_BigData() throws Exception {
     // Always forward-only and read-only, whatever setResultScrollType was set to; only next can
     // move the returned rs.
     if  (getConn() == null ) {
       if (!getConnection() )
         throw new Exception("调用querybean.openSQL_bigData时连接数据库失败!");
		 }
     if (getConn()==null)
       return rs;
 	  try{
       setBeginSearchTime();
       pstmt= getConn().prepareStatement(SQL,ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
       setParamsValue();
       rs= pstmt.executeQuery();
       saveSearchSql("openSQL_BigData",SQL);
 	  }

   catch(Exception sc){
    	saveErrorSql("信息查询","queryBean.openSQL_BigData查询SQL出错："+sc.getMessage()+" SQl:"+ SQL,1);
	    if(outDebugInfo)
	    	throw new Exception("queryBean.OpenSQl_BigData查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
	      System.out.print("queryBean.OpenSQl_BigData查询SQL出错："+sc.getMessage()+" SQl:"+ SQL);
		     throw new Exception("queryBean.OpenSQl_BigData查询SQL出错：");
  	   }
     return rs;
    }

 /** 用于关闭相关连接。使用结束后一定要关闭处理*/
  public  void closeQuery(){
    // Any exception stops the remaining steps and is only printed; cleanup() still runs.
    try{
	    // The statement's parameters are cleared and the statement closed before rs is closed.
	    if(pstmt!=null){
    	    pstmt.clearParameters();
	    	pstmt.close();
  	       pstmt=null;
  	  	 }

	   if(rs!=null){
	  	  rs.close();
  		  rs=null;
	    }
  	    // After this, addSQL would prepend the text "null", because Java string concatenation
  	    // turns a null SQL into "null". Start reuse with clearSQL or setSQL; addParam builds a new
  	    // parameter list.
  	    qryParams=null;
	    SQL=null;
  	  }
   	catch(Exception sc){
   		System.err.println("关闭QUERY出现异常："+sc.getMessage());
    }
    finally{
	    // The inherited cleanup runs whether or not the closes above failed.
	    cleanup();
    }
  }

  private void saveSearchSql(String smethod, String ssql) {
    // Runs only while SQL logging is on; the time logged is the milliseconds since
    // setBeginSearchTime.
    if (ejbContext.isLogSql) {
      sqllogbean logbean = new sqllogbean();
      logbean.saveLog(getDataSource(), smethod, ssql,
         System.currentTimeMillis() - nstartSearchTime);
    }
  }

private  void saveErrorSql(String smethod, String sError, long nErrorLevel) {
    if (ejbContext.isLogError) {
      errorlogbean logbean = new errorlogbean();
      // Runs only while error logging is on, passing the data source, method label, message and
      // level through.
      logbean.saveLog(getDataSource(), smethod, sError, nErrorLevel);
    }
  }

  private  void setBeginSearchTime(){
  	// Guarded by the same flag as saveSearchSql, so the start time is set whenever a timing will
  	// be logged.
  	if(ejbContext.isLogSql) nstartSearchTime=System.currentTimeMillis();
  }

  public static void main(String[] args){
    queryBean qry=new queryBean();
    ResultSet rs=null;
    try{
   	   qry.clearSQL();
       // After both addParam calls, SQL reads "...where name like ? and person_id>? " and the
       // values bind as parameters 1 and 2.
       qry.addSQL("select Person_id,db_code from T_person where name like :name");
	    qry.addSQL(" and person_id>:person_id ");
 	    qry.initParams(1);
      qry.addParam("name","王五",Types.CHAR);
		  qry.addParam("person_id",41,Types.INTEGER);
 		    rs =qry.openSQL();

		// Reads column 1 with ResultSet.getString directly, so formatStr is not applied here.
		while(rs.next()){
			  System.out.print(rs.getString(1));
		    }
		  rs.close();
	    rs=null;
	    }
       catch (Exception E) {
         System.out.println("查：" + E.getMessage());
       } finally {
         qry.closeQuery();
       }
     queryBean query=new queryBean();
           query.clearSQL();
           query.addSQL("insert into ga98.TB_USER_TEST(");
           query.addSQL("SUSERNAMEEN,");
           query.addSQL("SUSERNAMECN,");
           query.addSQL("SPASSWORD,");
           query.addSQL("dRegDate,");
           query.addSQL("NORGNO)");
           query.addSQL(" values(");
           query.addSQL(":SUSERNAMEEN,");
           query.addSQL(":SUSERNAMECN,");
           query.addSQL(":SPASSWORD,");
           query.addSQL(":dRegDate,");
           query.addSQL(":NORGNO)");
           query.initParams(2);
           query.addParam("SUSERNAMEEN","demouser3",Types.CHAR);
           query.addParam("SUSERNAMECN","DEMO",Types.CHAR);
           query.addParam("SPASSWORD","<password>",Types.CHAR);
           String sdate="2004-04-07 12:01:08";
           // "dregDate" matches ":dRegDate" because the search ignores case.
           query.addParam("dregDate",dateBean.strToTimestamp(sdate),Types.TIMESTAMP);
           System.out.println(dateBean.strToTimestamp(sdate));
           query.addParam("NORGNO","234",Types.CHAR);
          // Clears the stored values; the insert is built but never executed before closeQuery.
          query.clearParam();
          query.closeQuery();
	  }

}
