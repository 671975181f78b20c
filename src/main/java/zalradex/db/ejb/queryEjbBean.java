/*
 * Runs SQL against a named data source for remote callers and returns the rows as pageRowSet
 * objects, mostly paged with Oracle-style rownum clauses and given a total row size. Each query
 * method makes a fresh queryBean and sets its data source, SQL and parameters. It opens a result
 * set, copies the rows into a pageRowSet through ResultSetWrapper, and closes the query in a
 * finally block; any failure is rethrown as EJBException carrying only the message. The paging
 * methods share the totalCount field: they set it from the caller's totalsize and packSize,
 * initQuerySQL reads it to pick a SQL shape, and it is then refined from the fetched rows or a
 * count(*) query before setTotalSize. getRowSetByParamFormPos hands some negative fromPos codes to
 * other paging strategies.
 */
package zalradex.db.ejb;

import java.sql.ResultSet;
import java.util.Stack;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

import zalradex.db.comm.ResultSetWrapper;
import zalradex.db.comm.pageRowSet;
import zalradex.db.comm.sqlEjbParams;
import zalradex.db.server.queryBean;

/**
 * ejb-jar 执行查询类，默认是无状态会谈bean
 */
@Remote
@Stateless(name="queryEjbBean")
public class queryEjbBean implements queryEjb {
    /**
     * Holds the context given by setSessionContext; no shown method reads it afterwards.
     */
    SessionContext sessionContext;
    /**
     * Calls jbInit and only prints an exception from it, so building the bean never fails on that
     * call.
     */
    public queryEjbBean() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
   /**
    * Row total shared across one paging call. Each paging method overwrites it from totalsize and
    * packSize before building SQL, and initQuerySQL reads it to choose its branch, so it must be
    * set before that call. Its final value is what setTotalSize receives. It starts at 1.
    */
   int totalCount=1;
       /**
        * 容器创建bean实例时调用，存取与环境相关的信息
        * @throws CreateException
        */
       public void ejbCreate() throws CreateException {
       }

       /**
        * 容器结束bean实例时调用
        */
       public void ejbRemove() {
       }

       public void ejbActivate() {
       }

       public void ejbPassivate() {
       }

       /**
        * setSessionContext
        *
        * @param cntxt SessionContext
        */
       public void setSessionContext(SessionContext cntxt) {
           sessionContext = cntxt;
       }

    /**
     * 执行无返回的SQL
     */
    public void executeSqL(String sDataSource, String sql,sqlEjbParams sqlParams) {
        // A new queryBean is made on every call. closeQuery in the finally block runs whether
        // execSQL succeeds or throws.
        queryBean qry = new queryBean();
        qry.setDataSource(sDataSource);
        try {
            qry.clearSQL();
            qry.addSQL(sql);
            qry.setQryParams(sqlParams);
            qry.execSQL();
        } catch (Exception E) {
            // Only the message of the cause travels to the remote caller; the original exception
            // and its stack are not attached.
            throw new EJBException(E.getMessage());
        }finally{
            qry.closeQuery();
            qry=null;
        }
    }

    /**
     * 从数据库中执行查询,只是简单传回pageRowSet
     * @param sql String
     * @return pageRowSet
     */
    public pageRowSet getRowSetByParamNoPage(String sDataSource,String sql,	 sqlEjbParams	 sqlParams	) {
        ResultSet rs = null;
        queryBean qry = new queryBean();
        qry.setDataSource(sDataSource);
        pageRowSet crs = null;
        try {
            qry.clearSQL();
            qry.addSQL(sql);
            qry.setQryParams(sqlParams);
            // Opened as a scrolling result set because the row count below steps backwards with
            // rs.previous().
            rs = qry.openSQL_SCROLL();
            crs = new pageRowSet();
            crs.populate(new ResultSetWrapper(rs));
            int n=0;
            // If populate has read to the end, stepping back lands on the last row and getRow
            // gives its number, which is the row count. With no rows, previous() is false and the
            // total stays 0.
            if(rs.previous()) n=rs.getRow();
            crs.setTotalSize(n);
            rs.close();
        } catch (Exception E) {
            throw new EJBException(E.getMessage());
        }finally {
            rs = null;
            qry.closeQuery();
            qry=null;
        }
        return crs;
    }





    /**
     * Returns the index of fromstr that is not inside parentheses. For "select a,(select b from t)
     * x from u", the text before the first "(" has no " from ". The inner part is skipped while
     * the stack is non-empty, and after the ")" the fallback search from beginx finds the outer "
     * from ". Paging uses the result to replace the select list with count(*).
     */
    private int getFromPos(String str,String fromstr){

        Stack sta=new Stack();
        int beginx=0;
        int pos=0;
        for(int i=0;i<str.length();i++){
         // At each "(", the text since the last parenthesis is checked for fromstr before nesting
         // deeper.
         if(str.substring(i,i+1).equals("("))
         {
             String temp=str.substring(beginx,i);
             int p=temp.indexOf(fromstr);
             // A match only counts when the stack is empty, meaning depth zero. Matches inside a
             // subquery are passed over.
             if(p!=-1&&sta.size()==0)
                 {
                 pos=beginx+p;
                 break;
                 }
              sta.push(new Integer(i));
              beginx=i+1;

         }
        else if(str.substring(i,i+1).equals(")"))
         {
         // A ")" closes one nesting level, and the next segment to search starts just after it.
         sta.pop();
         beginx=i+1;
         }
        }
        sta=null;
        // A result of 0 is treated as "not found". The search first tries the text after the last
        // parenthesis, then the whole string, so the result is -1 when fromstr is absent.
        if(pos==0) pos=str.indexOf(fromstr,beginx);
        if(pos<=0) pos=str.indexOf(fromstr);
        return pos;
    }
    
    /**
     * 从数据库中执行查询
     * @param sql String
     * @return pageRowSet
     */
    public pageRowSet getRowSetByParamNoPage_GetRow(String sDataSource,String sql,
                                          sqlEjbParams sqlParams) {
        // Same steps as getRowSetByParamNoPage: the whole result is loaded and the total is the
        // last row number.
        ResultSet rs = null;
        queryBean qry = new queryBean();
        qry.setDataSource(sDataSource);
        pageRowSet crs = null;
        try {
            qry.clearSQL();
            qry.addSQL(sql);
            qry.setQryParams(sqlParams);
            rs = qry.openSQL_SCROLL();
            crs = new pageRowSet();
            crs.populate(new ResultSetWrapper(rs));
            int n=0;
            if(rs.previous()) n=rs.getRow();
            crs.setTotalSize(n);
            rs.close();
        } catch (Exception E) {
            throw new EJBException(E.getMessage());
        }finally {
            rs = null;
            qry.closeQuery();
            qry=null;
        }
        return crs;
    }

    /**
     * 从数据库中执行查询,对查询后的结果以分页形式拿出,表中行数不能超过99999999
     * @param sql String
     * @return pageRowSet
     */
    public pageRowSet getRowSetByParam(String sDataSource,String sql,
                                          sqlEjbParams sqlParams,
                                          int startIndex, int pageSize, int totalsize,
                                          int packSize) {
       ResultSet rs = null;
       queryBean qry = new queryBean();
       boolean needCount = true;
       qry.setDataSource(sDataSource);
       // The caller's known total is the starting guess. A packSize of 0 or less becomes 200. A
       // totalsize below packSize raises totalCount to packSize, for example totalsize 0 and
       // packSize 200 gives 200. A totalsize equal to packSize starts with no count query planned.
       totalCount=totalsize;
       if(packSize<=0) packSize=200;
       if(totalsize<packSize) totalCount=packSize;
       if(totalsize==packSize) needCount = false;
       //pack查询大小中的order
       int posOrder=sql.toLowerCase().indexOf(" order ");
       //pack查询大小中的distinct
       int posdistinct=sql.toLowerCase().indexOf(" distinct");
       //pack查询大小中的group
       int posGroup=sql.toLowerCase().indexOf(" group ");
       boolean hasOrder=false;

       // hasOrder is set when " order ", " group " or " distinct" appears past index 1 in the
       // lowercased SQL. It makes initQuerySQL wrap the query so rownum is applied after that
       // clause.
       if(posOrder>1 || posGroup>1 || posdistinct>1)
           hasOrder=true;
       // For later pages of plain queries, the SQL is capped at packSize rows. Because the cap
       // starts with " and", the incoming SQL must end in a WHERE condition. Example: packSize 200
       // appends " and rownum<=200".
       if( posdistinct<1 &&posOrder<1 && posGroup<1 && startIndex>1 && packSize!=99999999 ){
           sql = sql + " and rownum<=" + packSize;
       }

       pageRowSet crs = null;
       try {
           qry.clearSQL();
           qry.addSQL(initQuerySQL(sql, startIndex, pageSize, hasOrder));
           qry.setQryParams(sqlParams);
           rs = qry.openSQL_SCROLL();
           crs = new pageRowSet();
           crs.populate(new ResultSetWrapper(rs));
           int n=0;
           // n is the number of rows actually returned for this page, found by stepping back to
           // the last fetched row.
           if(rs.previous()) n=rs.getRow();

           // These rules estimate the total without a count query. If the first page comes back
           // short, n is the total, for example 7 rows when the page size is 20. If a later page
           // is short and runs past the known total, the total grows by n-1.
           if(startIndex==1 && n < pageSize){
             totalCount=n;
             totalsize=totalCount;
              needCount = false;
           }else if(n<pageSize && (startIndex+n)>totalsize){
             totalCount=totalsize+n-1;
             needCount=false;
           }
           // When the page starts inside the total the caller already has, that total is kept and
           // no count is run, whatever the earlier rules set.
           if(startIndex<totalsize){
               totalCount=totalsize;
               needCount=false;
           }
           // A full first page whose size equals packSize reports packSize as the total instead of
           // counting.
           if(needCount==true && startIndex==1 && packSize==pageSize){
               needCount=false;
               totalCount=packSize;
           }
           // When a page runs past the known total, the total becomes its last row number.
           // Example: startIndex 201, n 15 and totalsize 200 give 215.
           if(needCount==false && startIndex>1 && (startIndex+n)>totalsize){
              totalCount=startIndex + n-1;
           }
           // No count is needed when a full plain page starts right after the known total and ends
           // exactly at packSize. Example: totalsize 180, pageSize 20, startIndex 181 and packSize
           // 200.
           if(needCount==true && startIndex>1 && pageSize==n && startIndex==totalsize+1 && totalsize+pageSize==packSize && hasOrder==false )
               needCount=false;
           rs.close();
           rs = null;

           if (needCount) {
               qry.clearSQL();
               // On the first page of a plain query, the count is capped at packSize by the same
               // rownum condition, so the reported total never exceeds packSize.
               if( (startIndex==1) && (!hasOrder) && packSize != 99999999  )
               sql = sql + " and rownum<=" + packSize;

               // For simple queries, the count replaces the select list directly. With union,
               // distinct, minus or group, the whole query is wrapped as a subquery, because
               // dropping its select list would change the row count.
               if(sql.toLowerCase().indexOf(" union ")<=0 && sql.toLowerCase().indexOf(" distinct")<=0 && sql.toLowerCase().indexOf(" minus ")<=0 && sql.toLowerCase().indexOf(" group ")<=0 ){
                 int pos1 = getFromPos(sql.toLowerCase(), " from ");
                 String srule="";
              // A hint named in the original SQL is carried into the count query. Only the first
              // of rule, choose, first rows and all rows is used.
              if(sql.toLowerCase().indexOf("+rule")>0)
                  srule="/*+rule*/";
              else if(sql.toLowerCase().indexOf("+choose")>0)
                  srule="/*+choose*/";
              else if(sql.toLowerCase().indexOf("+first rows")>0)
                  srule="/*+first rows*/";
              else if(sql.toLowerCase().indexOf("+all rows")>0)
                  srule="/*+all rows*/";

                 // The 6 skips the length of " from ". Example: "select a,b from t where x=1"
                 // becomes "select  count(*) from t where x=1".
                 qry.addSQL("select "+srule+" count(*) from " + sql.substring(pos1 + 6, sql.length()));
               }else{
                   String srule="";
               if(sql.toLowerCase().indexOf("+rule")>0)
                   srule="/*+rule*/";
               else if(sql.toLowerCase().indexOf("+choose")>0)
                   srule="/*+choose*/";
               else if(sql.toLowerCase().indexOf("+first rows")>0)
                   srule="/*+first rows*/";
               else if(sql.toLowerCase().indexOf("+all rows")>0)
                   srule="/*+all rows*/";

                   qry.addSQL("select "+srule+" count(*) from (" + sql + ")");
               }
               // The count query returns one row. An empty result is taken as a total of 0.
               rs = qry.openSQL();
               if (rs.next())
                   totalCount = rs.getInt(1);
               else
                   totalCount = 0;
               rs.close();
               rs = null;
           }

           crs.setTotalSize(totalCount);
       } catch (Exception E) {
           throw new EJBException(E.getMessage());
       }finally {
           rs = null;
           qry.closeQuery();
           qry=null;
       }
       return crs;
    }
    
    /**
     * 从数据库中执行查询,对查询后的结果以分页形式拿出,表中行数不能超过99999999
     * @param sql String
     * @return pageRowSet
     */
    private pageRowSet getRowSetByParam_ByCutResultSet_cut(String sDataSource, String sql,
                                         sqlEjbParams sqlParams,int startIndex, int pageSize,
                                        int totalsize,int packSize ) {
        // Alternative paging that puts only an upper rownum bound in SQL and skips the leading
        // rows on the cursor. The total rules and count query mirror getRowSetByParam, without the
        // pack cap.
        ResultSet rs = null;
        queryBean qry = new queryBean();
        qry.setDataSource(sDataSource);
        boolean needCount = true;
        totalCount = totalsize;
        if (packSize <= 0) packSize = 200;
        if (totalsize < packSize) totalCount = packSize;
        if (totalsize == packSize) needCount = false;
        String sql_count=sql;
        // Keeps rows numbered below startIndex+pageSize. Example: startIndex 21 and pageSize 20
        // give "where rownum<41".
        sql="select my_table.*,rownum as my_rownum from("+sql_count+") my_table  where rownum<";
        sql=sql+(startIndex+pageSize);
        pageRowSet crs = null;
        try {
            qry.clearSQL();
            qry.addSQL(sql);
            qry.setQryParams(sqlParams);
            rs = qry.openSQL_SCROLL();
            // Positions the cursor on row startIndex-1, so rows are read from startIndex onward.
            // The first page starts from the beginning.
            if(startIndex>1) rs.absolute(startIndex-1);
            crs = new pageRowSet();
            crs.populate(new ResultSetWrapper(rs));
            int n = 0;
            if (rs.previous())
                n = rs.getRow();


            if (startIndex == 1 && n < pageSize) {
                totalCount = n;
                totalsize = totalCount;
                needCount = false;
            } else if (n < pageSize && (startIndex + n) > totalsize) {
                totalCount = totalsize + n - 1;
                needCount = false;
            }
            if (startIndex < totalsize) {
                totalCount = totalsize;
                needCount = false;
            }
            if (needCount == true && startIndex == 1 && packSize == pageSize) {
                needCount = false;
                totalCount = packSize;
            }
            // Here n is the row number of the last fetched row, counted from the start of the
            // result, so it can stand as the total directly.
            if (needCount == false && startIndex > 1 && (n) > totalsize) {
                totalCount = n;
            }


            rs.close();
            rs = null;

            if (needCount) {
                qry.clearSQL();
                int pos1 = sql_count.toLowerCase().indexOf(" from ");
                String srule = "";
                if (sql.toLowerCase().indexOf("+rule") > 0)
                    srule = "/*+rule*/";
                else if (sql.toLowerCase().indexOf("+choose") > 0)
                    srule = "/*+choose*/";
                else if (sql.toLowerCase().indexOf("+first rows") > 0)
                    srule = "/*+first rows*/";
                else if (sql.toLowerCase().indexOf("+all rows") > 0)
                    srule = "/*+all rows*/";

                // The count runs over the unwrapped SQL kept in sql_count, so the rownum bound
                // does not limit it.
                qry.addSQL("select " + srule + " count(*) from (" + sql_count + ")");
                rs = qry.openSQL();
                if (rs.next())
                    totalCount = rs.getInt(1);
                else
                    totalCount = 0;
                rs.close();
                rs = null;
            }
            crs.setTotalSize(totalCount);
        } catch (Exception E) {
            throw new EJBException(E.getMessage());
        } finally {
            rs = null;
            qry.closeQuery();
            qry = null;
        }
        return crs;
    }
  /**
     * 从数据库中执行查询,对查询后的结果以分页形式拿出,表中行数不能超过99999999
     * @param sql String
     * @return pageRowSet
     */
    private pageRowSet getRowSetByParam_ByCutResultSet_OrderCutJboss(String sDataSource, String sql,
                                         sqlEjbParams sqlParams,int startIndex, int pageSize,
                                        int totalsize,int packSize ){
         // Runs the SQL unpaged and lets the row set keep one page from startIndex. The count
         // subquery carries an alias, which some databases require for a derived table.
         ResultSet rs = null;
         queryBean qry = new queryBean();
         qry.setDataSource(sDataSource);
         boolean needCount = true;
         totalCount = totalsize;
         if(packSize<=0) packSize=200;
         if(totalsize<packSize) totalCount=packSize;
         if(totalsize==packSize) needCount = false;
         
         pageRowSet crs = null;
         try {
             qry.clearSQL();
             qry.addSQL(sql);
             qry.setQryParams(sqlParams);
             rs = qry.openSQL_SCROLL();
             crs = new pageRowSet();
             // The page size is set before the populate call that takes startIndex. The row set
             // needs it to decide how many rows to keep.
             crs.setPageSize(pageSize);
             crs.populate(new ResultSetWrapper(rs),startIndex);
             int n=0;
             // Because the full result was opened, n is the row number of the last row of the
             // whole query, not of the page.
             if(rs.previous()) n=rs.getRow();

             if(startIndex==1 && n < pageSize){
               totalCount=n;
               totalsize=totalCount;
                needCount = false;
             }else if(n<pageSize && (startIndex+n)>totalsize){
               totalCount=totalsize+n-1;
               needCount=false;
             }
             if(startIndex<totalsize){
                 totalCount=totalsize;
                 needCount=false;
             }
             if(needCount==true && startIndex==1 && packSize==pageSize){
                 needCount=false;
                 totalCount=packSize;
             }
             if(needCount==false && startIndex>1 && (n )>totalsize){
                totalCount=n;
             }
             rs.close();
             rs = null;

             if (needCount) {
                 qry.clearSQL();
                 qry.addSQL("select  count(*) from (" + sql + ") mycount ");
                 rs = qry.openSQL();
                 if (rs.next())
                     totalCount = rs.getInt(1);
                 else
                     totalCount = 0;
                 rs.close();
                 rs = null;
            }
            // Assigning the local totalsize here has no effect outside; only the setTotalSize
            // value reaches the caller.
            totalsize=totalCount;
            crs.setTotalSize(totalCount);
        } catch (Exception E) {
            throw new EJBException(E.getMessage());
        }finally {
            rs = null;
            qry.closeQuery();
            qry=null;
        }
        return crs;
    }
     
    /**
     * Builds a page query with row_number() over the query's own order clause instead of rownum.
     * Rows are numbered after sorting, and the outer select keeps my_rownum from startIndex up to
     * startIndex+size-1.
     */
    private String initQuerySQLOrder(String sql, int startIndex, int size,
                                     boolean hasOrder) {
        StringBuffer querySQL = new StringBuffer();
        int posSelect1 = sql.toLowerCase().indexOf(".*");
        int posSelect2 = sql.toLowerCase().indexOf("*");
        int nselect = sql.toLowerCase().indexOf("select ");
        int norder = sql.toLowerCase().indexOf(" order ");
        // The SQL must contain " order " in lowercase form. Otherwise norder is -1 and substring
        // throws, which is outside the try blocks that turn errors into EJBException.
        String orderStr = sql.substring(norder, sql.length());

        boolean useAllSql = false;

        if (posSelect1 < 5 && posSelect2 > 5) useAllSql = true;
        // useAllSql is chosen when ".*" is absent or appears before index 5 and a "*" appears
        // after index 5. If the order clause then names a qualified column, the rownum form of
        // initQuerySQL is used instead.
        int norder1 = orderStr.indexOf(".");
        //无法使用所有sql的情况
        if (useAllSql == true && norder1 > 1)
            return initQuerySQL(sql, startIndex, size, true);

        String sqlorder = "";
        String sdistinct = "";
        int ndistinct = sql.toLowerCase().indexOf("distinct");

        // The 8 is the length of "distinct". The keyword is removed from the inner query and put
        // on the outer select, so duplicates are removed after numbering.
        if (ndistinct > 0) {
            sdistinct = "distinct";
            sql = sql.substring(0, ndistinct) +
                  sql.substring(ndistinct + 8, sql.length());
        }

        // With a star select list, the whole query becomes a subquery. Otherwise my_rownum is
        // spliced in right after "select " (7 characters).
        if (useAllSql) {
            sqlorder = "select row_number() over(" + orderStr +
                       ") my_rownum,tableorder.* from (";
            sqlorder = sqlorder + sql;
            sqlorder = sqlorder + ") tableorder ";
        }
        else {
            sqlorder = "select row_number() over(" + orderStr + ") my_rownum,";
            sqlorder = sqlorder +sql.substring(nselect + 7, sql.length());
        }

        // Both arms build the same text. Example: startIndex 21 and size 20 give "where
        // my_rownum<41 and  my_rownum>=21". The first page uses only the upper bound.
        if ((startIndex + size) >= totalCount && totalCount != -1) {
            if(startIndex==1){
              querySQL.append("select ").append(sdistinct).append(
                         " my_table.*  from(").append(sqlorder).append(
                         ") my_table ").
                         append(
                         " where my_rownum<").append(startIndex + size);
          }else{
            querySQL.append("select ").append(sdistinct).append(
                  " my_table.*  from(").append(sqlorder).append(
                  ") my_table where my_rownum<").append(startIndex + size).
                  append(
                  " and  my_rownum>=").append(startIndex);
          }
        }
        else {
            if(startIndex==1){
              querySQL.append("select ").append(sdistinct).append(
                         " my_table.*  from(").append(sqlorder).append(
                         ") my_table ").
                         append(
                         " where my_rownum<").append(startIndex + size);
          }else{
            querySQL.append("select ").append(sdistinct).append(
                  " my_table.*  from(").append(sqlorder).append(
                  ") my_table where my_rownum<").append(startIndex + size).
                  append(
                  " and my_rownum>=").append(startIndex);
          }


        }


        String s = querySQL.toString();
        querySQL = null;
        return s;

    }
    /**
     * Turns sql into an Oracle rownum page of up to size rows starting at startIndex. Which shape
     * is built depends on startIndex, hasOrder and whether the page reaches totalCount.
     */
    private String initQuerySQL(String sql, int startIndex, int size,
                             boolean hasOrder) {
      StringBuffer querySQL = new StringBuffer();
      // This is the last-page case. Example: startIndex 41, size 20 and totalCount 50 give 61>=50.
      if ((startIndex + size) >= totalCount && totalCount != -1) {
          if(startIndex==1){
            // On the first page without ordering, rownum is added straight to the WHERE clause.
            // size 20 gives " and rownum<21", which is 20 rows.
            if(! hasOrder)
              querySQL.append(sql).
                         append(" and rownum<").append(startIndex + size);
            else
              querySQL.append("select my_table.*,rownum as my_rownum from(").append(sql).append(
                         ") my_table ").
                         append(
                         " where rownum<").append(startIndex + size);
          }else{
            // On a last page without ordering, only my_rownum>=startIndex limits the rows. The
            // rownum cap added earlier to the SQL bounds the end.
            if(! hasOrder)
                querySQL.append(
                         "select * from (select my_table.*,rownum as my_rownum from(").append(sql).append(
                         ") my_table ").
                         append( ") where my_rownum>=").append(startIndex);
            else
                querySQL.append(
                         "select * from (select my_table.*,rownum as my_rownum from(").append(sql).append(
                         ") my_table where rownum<").append(startIndex + size).
                         append(
                         ") where my_rownum>=").append(startIndex);
          }
      }
      else {
          // Before the last page, the startIndex==1 shapes are the same as in the branch above.
          if(startIndex==1){
            if(! hasOrder)
              querySQL.append(sql).
                         append(" and rownum<").append(startIndex + size);
            else
              querySQL.append("select my_table.*,rownum as my_rownum from(").append(sql).append(
                         ") my_table ").
                         append(" where rownum<").append(startIndex + size);

          }else{
           // Later pages number the rows inside a subquery, then filter them outside. Example:
           // startIndex 21 and size 20 give "rownum<41) where my_rownum>=21", which is rows 21 to
           // 40. Filtering rownum>=21 directly would return nothing.
           querySQL.append(
                       "select * from (select my_table.*,rownum as my_rownum from(").append(sql).append(
                       ") my_table where rownum<").append(startIndex + size).
                       append(
                       ") where my_rownum>=").append(startIndex);
          }

      }


     String s = querySQL.toString();
     querySQL = null;
     return s;


}


    /**
     * Same shapes as initQuerySQL, except that later pages without ordering use a set difference
     * instead of a numbered subquery.
     */
    private String initQuerySQL_minus(String sql, int startIndex, int size,
                                    boolean hasOrder) {
        StringBuffer querySQL = new StringBuffer();
        if ((startIndex + size) >= totalCount && totalCount != -1) {
            if (startIndex == 1) {
                if (!hasOrder)
                    querySQL.append(sql).
                            append(" and rownum<").append(startIndex + size);
                else
                    querySQL.append(
                            "select my_table.*,rownum as my_rownum from(").
                            append(sql).append(
                                    ") my_table ").
                            append(
                                    " where rownum<").append(startIndex + size);
            }
            else {
                // Rows below the page end minus rows below the page start. Example: startIndex 21
                // and size 20 give "sql and rownum<41 minus sql and rownum<21". This relies on
                // both halves returning rows in the same order.
                if (!hasOrder)
                    querySQL.append(sql).append(" and rownum<").append(startIndex + size).append(" minus ").append(sql).append(" and rownum<").append(startIndex);                    
                else
                    querySQL.append(
                            "select * from (select my_table.*,rownum as my_rownum from(").
                            append(sql).append(
                                    ") my_table where rownum<").append(
                                      startIndex + size).
                            append(
                                    ") where my_rownum>=").append(startIndex);

            }
        }
        else {
            if (startIndex == 1) {
                if (!hasOrder)
                    querySQL.append(sql).
                            append(" and rownum<").append(startIndex + size);
                else
                    querySQL.append(
                            "select my_table.*,rownum as my_rownum from(").
                            append(sql).append(
                                    ") my_table ").
                            append(" where rownum<").append(startIndex + size);

            }
            else {
                if (!hasOrder)
                             querySQL.append(sql).append(" and rownum<").append(startIndex + size).append(" minus ").append(sql).append(" and rownum<").append(startIndex);
                 else
                             querySQL.append(
                                     "select * from (select my_table.*,rownum as my_rownum from(").
                                     append(sql).append(
                                             ") my_table where rownum<").append(
                                               startIndex + size).
                                     append(
                                             ") where my_rownum>=").append(startIndex);

            }

        }


        String s = querySQL.toString();
        querySQL = null;
        return s;


    }




    private void jbInit() throws Exception {
    }


     /**
      * 从数据库中执行查询,对查询后的结果以分页形式通过远程过程调用(RPC)拿回,表中行数不能超过99999999
      * @param sql String
      * @param startIndex int
      * @param pageSize int
      * @param totalsize int
      * @param packSize int
      * @param fromPos int
      * @return pageRowSet
      */
     public pageRowSet getRowSetByParamFormPos(String sDataSource,
                                              String sql,

                                              sqlEjbParams sqlParams,
                                              int startIndex, int pageSize,
                                              int totalsize,
                                              int packSize,
                                              int fromPos 
                                              ) {
         // Some negative fromPos codes choose another strategy: -3 trims the row set, -7 lets the
         // row set cut from startIndex, and -4 uses the minus form. Other values continue below.
         if(fromPos==-3){
          return getRowSetByParam_ByCutResultSet_OrderCut(sDataSource, sql, sqlParams,startIndex, pageSize,totalsize, packSize );
         }else if(fromPos==-7){
          return getRowSetByParam_ByCutResultSet_OrderCutJboss(sDataSource, sql, sqlParams,startIndex, pageSize,totalsize, packSize );
         }else if(fromPos==-4){
        	return getRowSetByParam_ByCutResultSet(sDataSource, sql, sqlParams,startIndex, pageSize,totalsize, packSize );
         }
        ResultSet rs = null;
        pageRowSet crs = null;
        queryBean qry = new queryBean();
        qry.setDataSource(sDataSource);
        boolean needCount = true;
        totalCount = totalsize;
        if (packSize <= 0) packSize = 200;
        if (totalsize < packSize) totalCount = packSize;
        if (totalsize == packSize) needCount = false;
        //pack查询大小中的order
        int posOrder = sql.toLowerCase().indexOf(" order ");
        int posGroup = sql.toLowerCase().indexOf(" group ");
        int posdistinct = sql.toLowerCase().indexOf(" distinct");
        boolean hasOrder = false;

        if (posOrder > 1 || posGroup > 1 || posdistinct > 1) hasOrder = true;
        // This is the same pack cap as in getRowSetByParam, again requiring the SQL to end in a
        // WHERE condition.
        if (posdistinct < 1 && posOrder < 1 && posGroup < 1 && startIndex > 1 &&
            packSize != 99999999) {
            sql = sql + " and rownum<=" + packSize;
        }
        try {
            qry.clearSQL();
            qry.addSQL(initQuerySQL(sql, startIndex, pageSize, hasOrder));
            qry.setQryParams(sqlParams);
            // With -5 the result set comes from openSQL_RefreshRow; every other value scrolls.
            if (fromPos == -5)
                rs = qry.openSQL_RefreshRow();
            else
                rs = qry.openSQL_SCROLL();
            crs = new pageRowSet();
            crs.populate(new ResultSetWrapper(rs));
            int n = 0;
            if (rs.previous())
                n = rs.getRow();

            if (startIndex == 1 && n < pageSize) {
                totalCount = n;
                totalsize = totalCount;
                needCount = false;
            } else if (n < pageSize && (startIndex + n) > totalsize) {
                totalCount = totalsize + n - 1;
                needCount = false;
            }
            if (startIndex < totalsize) {
                totalCount = totalsize;
                needCount = false;
            }
            if (needCount == true && startIndex == 1 && packSize == pageSize) {
                needCount = false;
                totalCount = packSize;
            }
            if (needCount == false && startIndex > 1 &&
                (startIndex + n) > totalsize) {
                totalCount = startIndex + n - 1;
            }
            if (needCount == true && startIndex > 1 && pageSize == n &&
                startIndex == totalsize + 1 &&
                totalsize + pageSize == packSize && hasOrder == false)
                needCount = false;
            rs.close();
            rs = null;
            // With -6 and a caller total of -1, the count query runs even if the rules above
            // decided it was not needed.
            if (fromPos == -6 && totalsize == -1)
                needCount = true;
              if (needCount) {
                  qry.clearSQL();
                  // -6 also leaves the count uncapped, so it gives the full total rather than at
                  // most packSize.
                  if ( (fromPos != -6) && (startIndex == 1) && (!hasOrder) &&
                      packSize != 99999999)
                      sql = sql + " and rownum<=" + packSize;
                  // -2 always uses the subquery count form, even when the query is simple.
                  if ( (fromPos != -2) &&
                      (sql.toLowerCase().indexOf(" union ") <= 0) &&
                      (sql.toLowerCase().indexOf(" distinct") <= 0) &&
                      (sql.toLowerCase().indexOf(" group ") <= 0)) {
                      int pos1 = 0;
                      pos1 = getFromPos(sql.toLowerCase(), " from ");
                      String srule = "";
                      if (sql.toLowerCase().indexOf("+rule") > 0)
                          srule = "/*+rule*/";
                      else if (sql.toLowerCase().indexOf("+choose") > 0)
                          srule = "/*+choose*/";
                      else if (sql.toLowerCase().indexOf("+first rows") > 0)
                          srule = "/*+first rows*/";
                      else if (sql.toLowerCase().indexOf("+all rows") > 0)
                          srule = "/*+all rows*/";

                      qry.addSQL("select " + srule + " count(*) from " +
                                 sql.substring(pos1 + 6, sql.length()));
                  } else {
                      String srule = "";
                      if (sql.toLowerCase().indexOf("+rule") > 0)
                          srule = "/*+rule*/";
                      else if (sql.toLowerCase().indexOf("+choose") > 0)
                          srule = "/*+choose*/";
                      else if (sql.toLowerCase().indexOf("+first rows") > 0)
                          srule = "/*+first rows*/";
                      else if (sql.toLowerCase().indexOf("+all rows") > 0)
                          srule = "/*+all rows*/";

                      qry.addSQL("select " + srule + " count(*) from (" + sql +
                                 ")");
                  }
                  rs = qry.openSQL();
                  if (rs.next())
                      totalCount = rs.getInt(1);
                  else
                      totalCount = 0;
                  rs.close();
                  rs = null;
              }

            crs.setTotalSize(totalCount);
        } catch (Exception E) {
            throw new EJBException(E.getMessage());
        }finally {
            rs = null;
            qry.closeQuery();
            qry=null;
        }
        return crs;
    }
  
 /**
  * Loads the full query, skips to startIndex on the cursor, and then deletes rows past the page
  * from the row set itself.
  */
 private pageRowSet getRowSetByParam_ByCutResultSet_OrderCut(String sDataSource, String sql,
                                     sqlEjbParams sqlParams,int startIndex, int pageSize,
                                    int totalsize,int packSize ){
     ResultSet rs = null;
     queryBean qry = new queryBean();
     qry.setDataSource(sDataSource);
     boolean needCount = true;
     totalCount = totalsize;
     if(packSize<=0) packSize=200;
     if(totalsize<packSize) totalCount=packSize;
     if(totalsize==packSize) needCount = false;
     pageRowSet crs = null;
     try {
         qry.clearSQL();
         qry.addSQL(sql);
         qry.setQryParams(sqlParams);
         rs = qry.openSQL_SCROLL();
         if(startIndex>1) rs.absolute(startIndex-1);
         crs = new pageRowSet();
         crs.populate(new ResultSetWrapper(rs));
         int n=0;
         if(rs.previous()) n=rs.getRow();
         // Trims the row set to one page. Example: startIndex 21, pageSize 20 and 55 rows give
         // n=55>40. The row set holds rows 21 to 55, and deleting everything after its 20th entry
         // leaves rows 21 to 40. beforeFirst resets the row set for the caller.
         if(n>(startIndex+pageSize-1)){
           crs.absolute(pageSize);
           while(crs.next())
          crs.deleteRow();
          crs.beforeFirst();
         }

         if(startIndex==1 && n < pageSize){
           totalCount=n;
           totalsize=totalCount;
            needCount = false;
         }else if(n<pageSize && (startIndex+n)>totalsize){
           totalCount=totalsize+n-1;
           needCount=false;
         }
         if(startIndex<totalsize){
             totalCount=totalsize;
             needCount=false;
         }
         if(needCount==true && startIndex==1 && packSize==pageSize){
             needCount=false;
             totalCount=packSize;
         }
         // As in the -7 path, n counts rows from the start of the full result, so it becomes the
         // total when it exceeds the known one.
         if(needCount==false && startIndex>1 && (n)>totalsize){
            totalCount=n;
         }
         rs.close();
         rs = null;

         if (needCount) {
             qry.clearSQL();
             // Counts the unwrapped SQL as an aliased subquery, without any packSize cap.
             qry.addSQL("select  count(*) from (" + sql + ") mycount ");
             rs = qry.openSQL();
             if (rs.next())
                 totalCount = rs.getInt(1);
             else
                 totalCount = 0;
             rs.close();
             rs = null;
        }
        totalsize=totalCount;
        crs.setTotalSize(totalCount);
    } catch (Exception E) {
        throw new EJBException(E.getMessage());
    }finally {
        rs = null;
        qry.closeQuery();
        qry=null;
    }
    return crs;
}
 
 /**
  * 从数据库中执行查询,对查询后的结果以分页形式拿出,表中行数不能超过99999999
  * @param sql String
  * @return pageRowSet
  */
 public pageRowSet getRowSetByParam_ByCutResultSet(String sDataSource, String sql,
                                          sqlEjbParams sqlParams,int startIndex, int pageSize,
                                         int totalsize,int packSize ){
     // Fixed at -1, so the fromPos != -2 test below holds every time and only the keyword checks
     // choose the count form.
     int fromPos=-1;
     ResultSet rs = null;
     queryBean qry = new queryBean();
     qry.setDataSource(sDataSource);
     boolean needCount = true;
     totalCount = totalsize;
     if (packSize <= 0) packSize = 200;
     if (totalsize < packSize) totalCount = packSize;
     if (totalsize == packSize) needCount = false;
     
     int posOrder = sql.toLowerCase().indexOf(" order ");
     int posGroup = sql.toLowerCase().indexOf(" group ");
     int posdistinct = sql.toLowerCase().indexOf(" distinct");
     boolean hasOrder = false;

     if (posOrder > 1 || posGroup > 1 || posdistinct > 1) hasOrder = true;
     
     pageRowSet crs = null;
     try {
         qry.clearSQL();
         // Page SQL comes from initQuerySQL_minus. A plain later page is built as a set difference
         // rather than a numbered subquery.
         qry.addSQL(initQuerySQL_minus(sql, startIndex, pageSize, hasOrder));
         qry.setQryParams(sqlParams);
         rs = qry.openSQL_SCROLL();
         crs = new pageRowSet();
         crs.populate(new ResultSetWrapper(rs));
         int n = 0;
         if (rs.previous())
             n = rs.getRow();

         if (startIndex == 1 && n < pageSize) {
             totalCount = n;
             totalsize = totalCount;
             needCount = false;
         } else if (n < pageSize && (startIndex + n) > totalsize) {
             totalCount = totalsize + n - 1;
             needCount = false;
         }
         if (startIndex < totalsize) {
             totalCount = totalsize;
             needCount = false;
         }
         if (needCount == true && startIndex == 1 && packSize == pageSize) {
             needCount = false;
             totalCount = packSize;
         }
         if (needCount == false && startIndex > 1 &&
             (startIndex + n) > totalsize) {
             totalCount = startIndex + n - 1;
         }
         if (needCount == true && startIndex > 1 && pageSize == n &&
             startIndex == totalsize + 1 &&
             totalsize + pageSize == packSize && hasOrder == false)
             needCount = false;
         rs.close();
         rs = null;
            if (needCount) {
                 qry.clearSQL();
                 // The count is capped at packSize on a plain first page, and on later pages when
                 // no order, group or distinct was found. It is left uncapped when packSize is
                 // 99999999.
                 if ( (startIndex == 1) && (!hasOrder)) {
                     if (packSize != 99999999)
                         sql = sql + " and rownum<=" + packSize;
                 } else if (posdistinct < 1 && posOrder < 1 && posGroup < 1 &&
                            startIndex > 1 && packSize != 99999999)
                         sql = sql + " and rownum<=" + packSize;
                 // The top-level " from " is replaced by count(*) only when the SQL has no union,
                 // distinct or group. Otherwise it is wrapped as a subquery.
                 if ( (fromPos != -2) &&
                     (sql.toLowerCase().indexOf(" union ") <= 0) &&
                     (sql.toLowerCase().indexOf(" distinct") <= 0) &&
                     (sql.toLowerCase().indexOf(" group ") <= 0)) {
                     int pos1 = 0;
                     pos1 = getFromPos(sql.toLowerCase(), " from ");
                     String srule = "";
                     if (sql.toLowerCase().indexOf("+rule") > 0)
                         srule = "/*+rule*/";
                     else if (sql.toLowerCase().indexOf("+choose") > 0)
                         srule = "/*+choose*/";
                     else if (sql.toLowerCase().indexOf("+first rows") > 0)
                         srule = "/*+first rows*/";
                     else if (sql.toLowerCase().indexOf("+all rows") > 0)
                         srule = "/*+all rows*/";

                     qry.addSQL("select " + srule + " count(*) from " +
                                sql.substring(pos1 + 6, sql.length()));
                 } else {
                     String srule = "";
                     if (sql.toLowerCase().indexOf("+rule") > 0)
                         srule = "/*+rule*/";
                     else if (sql.toLowerCase().indexOf("+choose") > 0)
                         srule = "/*+choose*/";
                     else if (sql.toLowerCase().indexOf("+first rows") > 0)
                         srule = "/*+first rows*/";
                     else if (sql.toLowerCase().indexOf("+all rows") > 0)
                         srule = "/*+all rows*/";

                     qry.addSQL("select " + srule + " count(*) from (" + sql +
                                ")");
                 }
                 rs = qry.openSQL();
                 if (rs.next())
                     totalCount = rs.getInt(1);
                 else
                     totalCount = 0;
                 rs.close();
                 rs = null;
             }
         crs.setTotalSize(totalCount);
     } catch (Exception E) {
         throw new EJBException(E.getMessage());
     }finally {
         rs = null;
         qry.closeQuery();
         qry=null;
     }
     return crs;
}
    
}
