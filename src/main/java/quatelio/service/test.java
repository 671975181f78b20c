/*
 * A servlet with an empty body, so only inherited HttpServlet behavior applies.
 */
package quatelio.service;

import javax.servlet.http.HttpServlet;

public class test extends HttpServlet {

}
