/*
 * Checks that ResultSetMapper turns one query's rows into annotated entity objects, into a list of
 * per-row maps, and into a single map, and that a read failure surfaces as a RuntimeException
 * whose cause is the SQLException. Each check opens a new statement on a connection to the
 * in-memory test database and runs the same two-row query, whose second row has a null amount.
 */
package zalradex.db.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.junit.Test;

import zalradex.testdb;

/** ResultSetMapper:结果集转为实体、List、Map */
public class ResultSetMapperTest {

  @Entity
  public static class person {
    /**
     * The annotation names are the upper-case labels the query produces, and the mapper must match
     * them to these fields.
     */
    @Column(name = "PERSON_ID")
    private long personId;
    @Column(name = "PERSON_NAME")
    private String name;

    public void setPersonId(long personId) {
      this.personId = personId;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  @Test
  public void mapsRowsToEntitiesListsAndMaps() throws Exception {
    try (Connection c = DriverManager.getConnection(testdb.URL)) {
      // Row two has a null je_sum, so the map-based results show whether null columns are left
      // out.
      String sql = "select * from (select 1 person_id, '甲' person_name, 2.5 je_sum from dual"
          + " union all select 2, '乙', null from dual) order by person_id";
      List<person> people = new ResultSetMapper<person>()
          .mapRersultSetToObject(c.createStatement().executeQuery(sql), person.class);
      assertEquals(2, people.size());
      assertEquals(2L, people.get(1).personId);
      assertEquals("乙", people.get(1).name);
      List<Map<String, Object>> rows = ResultSetMapper.fullToList(c.createStatement().executeQuery(sql));
      // The expected text shows labels turned into camel-case keys in query order, with
      // PERSON_NAME becoming personName, and row two has no jeSum key because its value is null.
      assertEquals("{personId=1, personName=甲, jeSum=2.5}", rows.get(0).toString());
      assertEquals("{personId=2, personName=乙}", rows.get(1).toString());
      // fullToMap must return one map with its keys in sorted order, holding row one's values.
      assertEquals("{jeSum=2.5, personId=1, personName=甲}",
          ResultSetMapper.fullToMap(c.createStatement().executeQuery(sql)).toString());
    }
  }

  @Test
  public void readErrorsReachTheCaller() throws Exception {
    try (Connection c = DriverManager.getConnection(testdb.URL)) {
      for (int i = 0; i < 3; i++) {
        // The result set is closed before it is handed over, so every read inside the mapper
        // fails.
        ResultSet rs = c.createStatement().executeQuery("select 1 person_id from dual");
        rs.close();
        try {
          // i picks which of the three methods gets the closed set: 0 for entity mapping, 1 for
          // the list, 2 for the map.
          if (i == 0)
            new ResultSetMapper<person>().mapRersultSetToObject(rs, person.class);
          else if (i == 1)
            ResultSetMapper.fullToList(rs);
          else
            ResultSetMapper.fullToMap(rs);
          fail("读取出错却返回了结果:" + i);
        } catch (RuntimeException e) {
          // Only the cause type is checked, so any RuntimeException may carry it.
          assertTrue(e.getCause() instanceof SQLException);
        }
      }
    }
  }
}
