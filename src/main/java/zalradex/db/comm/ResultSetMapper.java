/*
 * Turns JDBC result rows into Java values in three ways: into instances of a class annotated with
 * Entity, filled by matching Column names through BeanUtils; into a list with one LinkedHashMap
 * per row; or, for the first row only, into a sorted TreeMap. The two map builders derive keys the
 * same way, splitting a column name on runs of underscores and joining the parts in camel case,
 * and both close the ResultSet they were given. Checked JDBC and reflection exceptions are
 * rethrown wrapped in RuntimeException.
 */
package zalradex.db.comm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.apache.commons.beanutils.BeanUtils;

public class ResultSetMapper<T> {

	/**
	 * Returns one bean per row in row order, each built with the no-argument constructor; returns
	 * null when rs is null, when outputClass lacks the Entity annotation, or when there are no
	 * rows.
	 */
	@SuppressWarnings("unchecked")
	public List<T> mapRersultSetToObject(ResultSet rs, Class outputClass) {
		// Created only when the first row arrives, so an empty result gives null rather than an
		// empty list.
		List<T> outputList = null;
		try {
			// make sure resultset is not null

			if (rs != null) {

				// check if outputClass has 'Entity' annotation
				if (outputClass.isAnnotationPresent(Entity.class)) {
					// get the resultset metadata

					ResultSetMetaData rsmd = rs.getMetaData();
					// get all the attributes of outputClass
					Field[] fields = outputClass.getDeclaredFields();
					while (rs.next()) {
						T bean = (T) outputClass.newInstance();
						// JDBC column indexes start at 1, hence the _iterator + 1 used for both
						// the name and the value.
						for (int _iterator = 0; _iterator < rsmd
								.getColumnCount(); _iterator++) {
							// getting the SQL column name
							String columnName = rsmd
									.getColumnName(_iterator + 1);
							// reading the value of the SQL column
							Object columnValue = rs.getObject(_iterator + 1);
							// iterating over outputClass attributes to check
							// if any attribute has 'Column' annotation with
							// matching 'name' value
							for (Field field : fields) {
								if (field.isAnnotationPresent(Column.class)) {
									Column column = field
											.getAnnotation(Column.class);
									// The match ignores case, so a column named USER_ID fills a
									// field annotated with name "user_id". A NULL column value is
									// skipped and the field keeps what the constructor set.
									// BeanUtils sets the value through the bean's property setter,
									// and the break means only the first field carrying that
									// column name is filled.
									if (column.name().equalsIgnoreCase(
											columnName)
											&& columnValue != null) {
										BeanUtils.setProperty(bean,
												field.getName(), columnValue);
										break;
									}
								}
							}
						}
						if (outputList == null) {
							outputList = new ArrayList<T>();
						}
						outputList.add(bean);

					}

				}
			} else {
				return null;
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return outputList;
	}

	/**
	 * 数据转换
	 * */
	public static List<Map<String, Object>> fullToList(ResultSet rs) {
		// Reads every remaining row into an insertion-ordered map and returns an empty list when
		// there are none.
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
		try {
			int iColumn = rs.getMetaData().getColumnCount(); 
			
			while (rs.next()){
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= iColumn; i++) {
					//map主键转换
					String tmpkey=rs.getMetaData().getColumnName(i);
					// Example: PERSON_ID splits into PERSON and ID and becomes personId, and A__B
					// becomes aB because the pattern takes the whole run of underscores. Only the
					// first part can be empty, from a leading underscore, so substring(0, 1)
					// always has a character to read.
					String tmps[]=tmpkey.split("_+");
					String key="";
					for(int j=0;j<tmps.length;j++){
						if(j==0){
							key+=tmps[j].toLowerCase();
						}else{
							key+=tmps[j].substring(0, 1).toUpperCase()+tmps[j].substring(1).toLowerCase();
						}
					}
					Object val = null; 
					// NUMERIC, DECIMAL and DOUBLE give a Double, INTEGER gives an Integer, DATE
					// gives a java.sql.Date and every other type gives a String. getObject is
					// checked first because getDouble and getInt return 0 for SQL NULL.
					switch (rs.getMetaData().getColumnType(i)) {
						case Types.NUMERIC:
							val = rs.getObject(i)==null?null:rs.getDouble(i);
							break;
						case Types.DECIMAL :
							val = rs.getObject(i)==null?null:rs.getDouble(i);
							break;
						case Types.INTEGER:
							val = rs.getObject(i)==null?null:rs.getInt(i);
							break;
						case Types.DOUBLE : 
							val = rs.getObject(i)==null?null:rs.getDouble(i);
							break;
						case Types.DATE : 
							val = rs.getDate(i);
							break;
						default : 
							val = rs.getString(i);
							break;
					}  
					// NULL values are left out, so a missing key means NULL. When two columns map
					// to the same key, such as USER_ID and USER__ID, the first column wins.
					if( val != null && !map.containsKey(key))
						map.put(key, val);
				}  
				ls.add(map); 
			} 
		} catch (Exception e) { 
			throw new RuntimeException(e);
		}finally{
			// Runs even after a failure, so the caller's ResultSet is always closed. Errors from
			// close are ignored.
			try {
				if(rs!=null) rs.close();
				rs=null;
			} catch (SQLException e) {
			}
		}
		return ls;
	}
	
	//查询单条记录转换 map
	public static Map<String, Object> fullToMap(ResultSet rs){ 
		// The TreeMap sorts keys alphabetically, so column order is not kept, unlike in
		// fullToList.
		Map<String, Object> map = new TreeMap<String, Object>();
		try{
			int iColumn = rs.getMetaData().getColumnCount(); 
			// Only the first row is read, and an empty result gives an empty map.
			if (rs.next()){
				for (int i = 1; i <= iColumn; i++) {
					//map主键转换
					String tmpkey=rs.getMetaData().getColumnName(i);
					String tmps[]=tmpkey.split("_+");
					String key="";
					for(int j=0;j<tmps.length;j++){
						if(j==0){
							key+=tmps[j].toLowerCase();
						}else{
							key+=tmps[j].substring(0, 1).toUpperCase()+tmps[j].substring(1).toLowerCase();
						}
					}
					Object val = null; 
					// Only DATE keeps its type. Numbers and all other types come back as strings
					// from getString.
					switch (rs.getMetaData().getColumnType(i)) {
						case Types.DATE : 
							val = rs.getDate(i);
							break;
						default : 
							val = rs.getString(i);
							break;
					}  
					if( val != null && !map.containsKey(key))
						map.put(key, val);
				} 
				
			}
		}catch (Exception e) { 
			throw new RuntimeException(e);
		}finally{
			try {
				if(rs!=null) rs.close();
				rs=null;
			} catch (SQLException e) {
			}
		}
		return map;
	}
}
