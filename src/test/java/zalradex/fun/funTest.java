/*
 * Checks the fixed rules of several helpers: how dateBean parses and formats dates, that
 * xmldocBean keeps Chinese text from a GBK-declared document, how sqlEjbParams.orderParams
 * rebuilds its list in a named order, and how gridFields removes fields by name.
 */
package zalradex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;
import java.util.Calendar;

import org.junit.Test;

import zalradex.db.comm.gridFields;
import zalradex.db.comm.sqlEjbParams;

/** dateBean、xmldocBean、sqlEjbParams.orderParams、gridFields.removeField 的规则 */
public class funTest {

  @Test
  public void dateRules() {
    assertEquals("1999-12-01", dateBean.formatDateToString(dateBean.strToSqlDate("1999-12-01")));
    // Single-digit parts are padded with zeros on output.
    assertEquals("1999-01-01 08:01:09", dateBean.formatDateToString(dateBean.strToTimestamp("1999-1-1 8:1:9")));
    // Slashes are rejected and give null rather than an exception, and an empty string gives null
    // too.
    assertNull(dateBean.strToSqlDate("1999/12/01"));
    assertNull(dateBean.strToTimestamp(""));
    Calendar c = dateBean.StrtoCalendar("2003-09-09 08:09:01");
    // Calendar.MONTH counts from zero, which is why the SEPTEMBER constant is used.
    assertEquals(Calendar.SEPTEMBER, c.get(Calendar.MONTH));
    assertEquals(1, c.get(Calendar.SECOND));
    assertEquals("2003-09-09", dateBean.formatDateToShortString(dateBean.strToDate("2003-09-09")));
    assertEquals("20030209000000", dateBean.formatDateToYYYYMMDDHHMMSS("2003-2-9"));
    // Text that does not parse gives an empty string rather than null.
    assertEquals("", dateBean.formatDateToYYYYMMDDHHMMSS("2003年2月9日"));
    // formatCalendarToString does not pad single digits.
    assertEquals("2003-9-9 8:9:1", dateBean.formatCalendarToString(c));
  }

  @Test
  public void gbkDocumentKeepsChinese() {
    xmldocBean doc = new xmldocBean();
    assertTrue(doc.setDocStringData("<?xml version=\"1.0\" encoding=\"GBK\"?><a><b>接警单</b><c/></a>"));
    assertEquals("接警单", doc.getXMLValue("b"));
    // An empty element reads as an empty string.
    assertEquals("", doc.getXMLValue("c"));
  }

  @Test
  public void orderParamsFollowsNamesAndFillsMissing() {
    sqlEjbParams p = new sqlEjbParams(2);
    p.addParam("B", "b", Types.VARCHAR);
    p.addParam("a", "a", Types.VARCHAR);
    // Names match without regard to case, and x has no entry, so it is added with a null value,
    // which raises the count to 3.
    p.setOrderStr("A,x,b");
    p.orderParams();
    assertEquals(3, p.getCount());
    assertEquals("a", p.getSqlParamAt(0).getValue());
    assertEquals("x", p.getSqlParamAt(1).getName());
    assertNull(p.getSqlParamAt(1).getValue());
    assertEquals("b", p.getSqlParamAt(2).getValue());
  }

  @Test
  public void removeFieldDropsLastOfDuplicates() {
    gridFields f = new gridFields(2);
    f.addField("a", "1");
    f.addField("B", "2");
    f.addField("c", "3");
    f.addField("b", "4");
    // B and b are duplicates when case is ignored; the last one added is removed, so B keeps
    // caption 2.
    f.removeField("b");
    assertEquals(3, f.getCount());
    assertEquals("2", f.getGridFieldByName("B").getCaption());
    // removeFields takes a comma-separated list: A matches a and b now matches B, which leaves
    // only c.
    f.removeFields("A,b");
    assertEquals(1, f.getCount());
    assertEquals("c", f.getGridFieldAt(0).getName());
    // An index past the end returns null rather than throwing.
    assertNull(f.getGridFieldAt(1));
  }
}
