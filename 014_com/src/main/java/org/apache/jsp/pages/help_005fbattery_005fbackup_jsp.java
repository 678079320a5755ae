/*
 * Renders a static HTML help page with a sub-navigation list of six in-page links, a title, and
 * six anchored sections of headings and paragraphs. All of the visible text comes from Struts
 * bean:message lookups by key. _jspService writes fixed markup fragments in a set order and,
 * between them, calls one private helper per message. Each helper borrows a MessageTag from the
 * pool created in _jspInit, sets its key, runs the tag and returns it to the pool. A helper
 * returns true when its tag asks to skip the rest of the page, and _jspService then stops writing
 * at once. The pool is instance state shared by all helpers, so _jspInit must run before any
 * request and _jspDestroy releases it at shutdown.
 */
package org.apache.jsp.pages;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * Servlet form of the help page: HttpJspBase routes each request into _jspService, and
 * JspSourceDependent lets the container ask for getDependants.
 */
public final class help_005fbattery_005fbackup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory per class, shared by every instance; it supplies the JSP application context in
   * _jspInit and the per-request page context in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Static map handed back by getDependants; this class only reads it there.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Pool of MessageTag handlers that all 55 helper methods borrow from and return to. It stays
   * null until _jspInit runs, so a helper called before init would fail on the first get.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_message_key_nobody;

  /**
   * Expression factory taken from the JSP application context of this servlet's context during
   * _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Value of the servlet-context attribute named after the AnnotationProcessor class; getAttribute
   * yields null when no such attribute is set.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static dependency map for the JspSourceDependent contract; the map is not built or
   * changed here.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before requests are served. It creates the tag pool from this servlet's config, then
   * fetches the expression factory and annotation processor from the servlet context.
   * getServletConfig must already be available, which holds once the container has initialised the
   * servlet.
   */
  public void _jspInit() {
    _jspx_tagPool_html_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases the pooled tag handlers at shutdown; no helper may run afterwards unless _jspInit
   * builds a new pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_message_key_nobody.release();
  }

  /**
   * Handles one request by writing the whole help page into the page context's buffered writer.
   * Fixed HTML and message texts alternate in a strict order, so the output order is exactly the
   * order of the calls below. Any helper returning true ends the method early. Any other throwable
   * is caught, the unsent buffer is cleared and the error goes to the page context. The finally
   * block releases the page context in every case.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These start as null so the catch and finally blocks can tell how far setup got before a
    // failure.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    // Implicit page object, which for this class is the servlet instance itself.
    Object page = this;
    // Keeps the top-level writer so the catch block can go back to it whatever out holds at the
    // time of the failure.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before the page context is created, because the content type has to be fixed before
      // the writer is obtained. No charset is named here, so the response's default character
      // encoding applies.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. With autoflush, output beyond 8192 characters is sent in chunks instead of
      // raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Stored at once so the catch can report through it and the finally can release it even if a
      // later step fails.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was created with a session required, this fetches or creates the
      // request's session; nothing below reads it.
      session = pageContext.getSession();
      // Every fixed fragment and every tag's text go through this one writer, in the order the
      // statements run.
      out = pageContext.getOut();
      _jspx_out = out;

      // Opens the subNavigator div and its list and starts the first link, to #status; the link
      // label is written by the next call.
      out.write("\r\n\r\n<div class=\"subNavigator\">\r\n\t<ul>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#status\" class=\"subItem\">");
      // Pattern used for all 55 messages: a true result means the tag answered SKIP_PAGE. The
      // return leaves the rest of the markup unwritten, but the finally block still releases the
      // page context.
      if (_jspx_meth_html_message_0(_jspx_page_context))
        return;
      // Closes the first item and opens the second link, to #info, which gets its label from
      // message_1.
      out.write("</a></li>\r\n\t\t<li class=\"blueBorderRight\"><a href=\"#info\" class=\"subItem\">");
      if (_jspx_meth_html_message_1(_jspx_page_context))
        return;
      // Third navigation item, linking to #config.
      out.write("</a></li>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#config\" class=\"subItem\">");
      if (_jspx_meth_html_message_2(_jspx_page_context))
        return;
      // Fourth navigation item, linking to #diagnostics.
      out.write("</a></li>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#diagnostics\" class=\"subItem\">");
      if (_jspx_meth_html_message_3(_jspx_page_context))
        return;
      // Fifth navigation item, linking to #load.
      out.write("</a></li>\r\n\t\t<li class=\"blueBorderRight\"><a href=\"#load\" class=\"subItem\">");
      if (_jspx_meth_html_message_4(_jspx_page_context))
        return;
      // The sixth item, #energywise, has no blueBorderRight class, so only the first five items
      // carry that style.
      out.write("</a></li>\r\n\t\t<li><a href=\"#energywise\" class=\"subItem\">");
      if (_jspx_meth_html_message_5(_jspx_page_context))
        return;
      // Ends the navigation block and opens the h2 page title.
      out.write("</a></li>\r\n\t</ul>\r\n</div>\r\n<h2>");
      if (_jspx_meth_html_message_6(_jspx_page_context))
        return;
      // The named anchor status is the target of the first navigation href; renaming one without
      // the other breaks the in-page jump.
      out.write("</h2>\r\n<h3><a name=\"status\"></a>");
      if (_jspx_meth_html_message_7(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // The section's opening text is written straight after the h3, with no wrapping element
      // added here.
      if (_jspx_meth_html_message_8(_jspx_page_context))
        return;
      // Starts the first of five h4 subsections in the status section, each followed directly by
      // its own message text.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_9(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_10(_jspx_page_context))
        return;
      // Second h4 of the status section, headed by the bypass key.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_11(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_12(_jspx_page_context))
        return;
      // Third h4 of the status section, headed by the output key.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_13(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_14(_jspx_page_context))
        return;
      // Fourth h4 of the status section, headed by the battery key that the config section reuses.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_15(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_16(_jspx_page_context))
        return;
      // Fifth and last h4 of the status section, headed by the system key.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_17(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_18(_jspx_page_context))
        return;
      // A back2top paragraph linking to #mainBody ends each of the six sections; every one of them
      // uses the same back_to_top key.
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_19(_jspx_page_context))
        return;
      out.write("</a></p>\r\n\r\n");
      // Separate write that starts the information section right after the previous section's
      // closing markup.
      out.write("\r\n<h3><a name=\"info\"></a>");
      if (_jspx_meth_html_message_20(_jspx_page_context))
        return;
      // The information section has no h4 subsections, only the single text from message_21.
      out.write("</h3>\r\n");
      if (_jspx_meth_html_message_21(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_22(_jspx_page_context))
        return;
      // Closes the back link and opens the config section under the anchor config.
      out.write("</a></p>\r\n\r\n<h3><a name=\"config\"></a>");
      if (_jspx_meth_html_message_23(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      if (_jspx_meth_html_message_24(_jspx_page_context))
        return;
      // First of seven h4 subsections in the config section, the largest section on the page.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_25(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_26(_jspx_page_context))
        return;
      // Second config subsection, headed by power_failure_condition.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_27(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_28(_jspx_page_context))
        return;
      // Third config subsection, headed by power_restore.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_29(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_30(_jspx_page_context))
        return;
      // Fourth config subsection, headed by bypass_condition, a different key from the bypass
      // heading in the status section.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_31(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_32(_jspx_page_context))
        return;
      // Fifth config subsection, which reuses the battery heading key also shown in the status
      // section.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_33(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_34(_jspx_page_context))
        return;
      // Sixth config subsection, which reuses the system heading key from the status section.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_35(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_36(_jspx_page_context))
        return;
      // Seventh and last config subsection, headed by ncl_bank.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_37(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_38(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_39(_jspx_page_context))
        return;
      out.write("</a></p>\r\n\r\n\r\n");
      // Opens the diagnostics section, the target of the fourth navigation link.
      out.write("\r\n<h3><a name=\"diagnostics\"></a>");
      if (_jspx_meth_html_message_40(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      if (_jspx_meth_html_message_41(_jspx_page_context))
        return;
      // First of three h4 subsections in the diagnostics section.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_42(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_43(_jspx_page_context))
        return;
      // Second diagnostics subsection, headed by alarm_test.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_44(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_45(_jspx_page_context))
        return;
      // Third diagnostics subsection, headed by indicator_test.
      out.write("\r\n\r\n<h4>");
      if (_jspx_meth_html_message_46(_jspx_page_context))
        return;
      out.write("</h4>\r\n");
      if (_jspx_meth_html_message_47(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_48(_jspx_page_context))
        return;
      // Closes the back link and opens the load section, which has one text and no subsections.
      out.write("</a></p>\r\n\r\n<h3><a name=\"load\"></a>");
      if (_jspx_meth_html_message_49(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      if (_jspx_meth_html_message_50(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_51(_jspx_page_context))
        return;
      // Closes the back link and opens the energywise section, the last on the page and the target
      // of the sixth navigation link.
      out.write("</a></p>\r\n\r\n<h3><a name=\"energywise\"></a>");
      if (_jspx_meth_html_message_52(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      if (_jspx_meth_html_message_53(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_html_message_54(_jspx_page_context))
        return;
      // Last fixed fragment; it closes the final back link with no trailing line break.
      out.write("</a></p>");
    } catch (Throwable t) {
      // A SkipPageException means the page was stopped on purpose, so nothing is cleared or
      // reported for it.
      if (!(t instanceof SkipPageException)){
        // Goes back to the top-level writer captured at setup before touching the buffer.
        out = _jspx_out;
        // With the 8192-character buffer, clearBuffer drops output not yet sent, so error output
        // is not appended to half a page. Chunks already sent by autoflush stay sent. An
        // IOException from clearing is ignored so the original throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // Passes the throwable to the page context for error handling. If setup failed before the
        // page context was stored, the throwable goes no further.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after a normal end, an early return and the catch alike, handing the page context
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the label of the first navigation link, #status, by running a pooled MessageTag with
   * key status__help_battery_backup. It returns true only when the tag's doEndTag answers
   * SKIP_PAGE, which tells _jspService to stop. Every later helper repeats this exact sequence and
   * differs only in key and in where _jspService calls it. A throwable from the tag propagates to
   * the catch in _jspService.
   */
  private boolean _jspx_meth_html_message_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    // Must come before doStartTag so the tag can reach the writer and the request's message
    // resources.
    _jspx_th_html_message_0.setPageContext(_jspx_page_context);
    // Null parent because the tag is not nested inside another tag handler.
    _jspx_th_html_message_0.setParent(null);
    // The same key is used again by message_7 for the status heading, so changing its text changes
    // both places.
    _jspx_th_html_message_0.setKey("status__help_battery_backup");
    // The body-less tag does its lookup and writes its message during this start/end cycle.
    int _jspx_eval_html_message_0 = _jspx_th_html_message_0.doStartTag();
    // Any result other than SKIP_PAGE lets the page carry on.
    if (_jspx_th_html_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool before the early return, so it stays reusable.
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_0);
      return true;
    }
    // The normal path also returns the handler. Each helper sets its own key after get, so a key
    // left on a reused handler does not carry over.
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_0);
    return false;
  }

  /**
   * Writes the label of the second navigation link, #info, using the same borrow, set, run and
   * return sequence as message_0.
   */
  private boolean _jspx_meth_html_message_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_1.setPageContext(_jspx_page_context);
    _jspx_th_html_message_1.setParent(null);
    // This key is shared with message_20, which titles the information section.
    _jspx_th_html_message_1.setKey("information__help_battery_backup");
    int _jspx_eval_html_message_1 = _jspx_th_html_message_1.doStartTag();
    if (_jspx_th_html_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_1);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_1);
    return false;
  }

  /**
   * Writes the label of the third navigation link, #config.
   */
  private boolean _jspx_meth_html_message_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_2.setPageContext(_jspx_page_context);
    _jspx_th_html_message_2.setParent(null);
    // This key is shared with message_23, the config section heading.
    _jspx_th_html_message_2.setKey("config__help_battery_backup");
    int _jspx_eval_html_message_2 = _jspx_th_html_message_2.doStartTag();
    if (_jspx_th_html_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_2);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_2);
    return false;
  }

  /**
   * Writes the label of the fourth navigation link, #diagnostics.
   */
  private boolean _jspx_meth_html_message_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_3.setPageContext(_jspx_page_context);
    _jspx_th_html_message_3.setParent(null);
    // This key is shared with message_40, the diagnostics section heading.
    _jspx_th_html_message_3.setKey("diagnostics__help_battery_backup");
    int _jspx_eval_html_message_3 = _jspx_th_html_message_3.doStartTag();
    if (_jspx_th_html_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_3);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_3);
    return false;
  }

  /**
   * Writes the label of the fifth navigation link, #load.
   */
  private boolean _jspx_meth_html_message_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_4.setPageContext(_jspx_page_context);
    _jspx_th_html_message_4.setParent(null);
    // This key is shared with message_49, the load section heading.
    _jspx_th_html_message_4.setKey("load__help_battery_backup");
    int _jspx_eval_html_message_4 = _jspx_th_html_message_4.doStartTag();
    if (_jspx_th_html_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_4);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_4);
    return false;
  }

  /**
   * Writes the label of the sixth and last navigation link, #energywise, the one item without the
   * right-border class.
   */
  private boolean _jspx_meth_html_message_5(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_5.setPageContext(_jspx_page_context);
    _jspx_th_html_message_5.setParent(null);
    // This key is shared with message_52, the energywise section heading.
    _jspx_th_html_message_5.setKey("energywise__help_battery_backup");
    int _jspx_eval_html_message_5 = _jspx_th_html_message_5.doStartTag();
    if (_jspx_th_html_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_5);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_5);
    return false;
  }

  /**
   * Writes the h2 page title, the only h2 on the page.
   */
  private boolean _jspx_meth_html_message_6(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_6.setPageContext(_jspx_page_context);
    _jspx_th_html_message_6.setParent(null);
    // The key ups__help_battery_backup is used nowhere else on this page.
    _jspx_th_html_message_6.setKey("ups__help_battery_backup");
    int _jspx_eval_html_message_6 = _jspx_th_html_message_6.doStartTag();
    if (_jspx_th_html_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_6);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_6);
    return false;
  }

  /**
   * Writes the h3 heading of the status section, just after its named anchor.
   */
  private boolean _jspx_meth_html_message_7(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_7.setPageContext(_jspx_page_context);
    _jspx_th_html_message_7.setParent(null);
    // Same key as message_0, so the section heading matches the navigation label.
    _jspx_th_html_message_7.setKey("status__help_battery_backup");
    int _jspx_eval_html_message_7 = _jspx_th_html_message_7.doStartTag();
    if (_jspx_th_html_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_7);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_7);
    return false;
  }

  /**
   * Writes the opening text of the status section, placed right after its h3.
   */
  private boolean _jspx_meth_html_message_8(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_8.setPageContext(_jspx_page_context);
    _jspx_th_html_message_8.setParent(null);
    // Key s1__help_battery_backup; the s-keys on this page run in output order from s1 to s20,
    // with s3-1 and s3-2 between s2 and s4.
    _jspx_th_html_message_8.setKey("s1__help_battery_backup");
    int _jspx_eval_html_message_8 = _jspx_th_html_message_8.doStartTag();
    if (_jspx_th_html_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_8);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_8);
    return false;
  }

  /**
   * Writes the first h4 heading of the status section.
   */
  private boolean _jspx_meth_html_message_9(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_9.setPageContext(_jspx_page_context);
    _jspx_th_html_message_9.setParent(null);
    // Key input__help_battery_backup, used only here.
    _jspx_th_html_message_9.setKey("input__help_battery_backup");
    int _jspx_eval_html_message_9 = _jspx_th_html_message_9.doStartTag();
    if (_jspx_th_html_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_9);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_9);
    return false;
  }

  /**
   * Writes the text under the input heading.
   */
  private boolean _jspx_meth_html_message_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_10.setPageContext(_jspx_page_context);
    _jspx_th_html_message_10.setParent(null);
    // Key s2__help_battery_backup.
    _jspx_th_html_message_10.setKey("s2__help_battery_backup");
    int _jspx_eval_html_message_10 = _jspx_th_html_message_10.doStartTag();
    if (_jspx_th_html_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_10);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_10);
    return false;
  }

  /**
   * Writes the second h4 heading of the status section.
   */
  private boolean _jspx_meth_html_message_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_11.setPageContext(_jspx_page_context);
    _jspx_th_html_message_11.setParent(null);
    // Key bypass__help_battery_backup, which is distinct from bypass_condition used in the config
    // section.
    _jspx_th_html_message_11.setKey("bypass__help_battery_backup");
    int _jspx_eval_html_message_11 = _jspx_th_html_message_11.doStartTag();
    if (_jspx_th_html_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_11);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_11);
    return false;
  }

  /**
   * Writes the text under the bypass heading.
   */
  private boolean _jspx_meth_html_message_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_12.setPageContext(_jspx_page_context);
    _jspx_th_html_message_12.setParent(null);
    // Key s3-1__help_battery_backup; the hyphen is part of the key as written.
    _jspx_th_html_message_12.setKey("s3-1__help_battery_backup");
    int _jspx_eval_html_message_12 = _jspx_th_html_message_12.doStartTag();
    if (_jspx_th_html_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_12);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_12);
    return false;
  }

  /**
   * Writes the third h4 heading of the status section.
   */
  private boolean _jspx_meth_html_message_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_13.setPageContext(_jspx_page_context);
    _jspx_th_html_message_13.setParent(null);
    // Key output__help_battery_backup, used only here.
    _jspx_th_html_message_13.setKey("output__help_battery_backup");
    int _jspx_eval_html_message_13 = _jspx_th_html_message_13.doStartTag();
    if (_jspx_th_html_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_13);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_13);
    return false;
  }

  /**
   * Writes the text under the output heading.
   */
  private boolean _jspx_meth_html_message_14(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_14.setPageContext(_jspx_page_context);
    _jspx_th_html_message_14.setParent(null);
    // Key s3-2__help_battery_backup, the second of the two hyphenated s3 keys.
    _jspx_th_html_message_14.setKey("s3-2__help_battery_backup");
    int _jspx_eval_html_message_14 = _jspx_th_html_message_14.doStartTag();
    if (_jspx_th_html_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_14);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_14);
    return false;
  }

  /**
   * Writes the fourth h4 heading of the status section.
   */
  private boolean _jspx_meth_html_message_15(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_15.setPageContext(_jspx_page_context);
    _jspx_th_html_message_15.setParent(null);
    // Same key as message_33, so the battery heading reads alike in the status and config
    // sections.
    _jspx_th_html_message_15.setKey("battery__help_battery_backup");
    int _jspx_eval_html_message_15 = _jspx_th_html_message_15.doStartTag();
    if (_jspx_th_html_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_15);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_15);
    return false;
  }

  /**
   * Writes the text under the status section's battery heading.
   */
  private boolean _jspx_meth_html_message_16(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_16.setPageContext(_jspx_page_context);
    _jspx_th_html_message_16.setParent(null);
    // Key s4__help_battery_backup.
    _jspx_th_html_message_16.setKey("s4__help_battery_backup");
    int _jspx_eval_html_message_16 = _jspx_th_html_message_16.doStartTag();
    if (_jspx_th_html_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_16);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_16);
    return false;
  }

  /**
   * Writes the fifth and last h4 heading of the status section.
   */
  private boolean _jspx_meth_html_message_17(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_17.setPageContext(_jspx_page_context);
    _jspx_th_html_message_17.setParent(null);
    // Same key as message_35, which heads a config subsection.
    _jspx_th_html_message_17.setKey("system__help_battery_backup");
    int _jspx_eval_html_message_17 = _jspx_th_html_message_17.doStartTag();
    if (_jspx_th_html_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_17);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_17);
    return false;
  }

  /**
   * Writes the text under the status section's system heading, the last text before that section's
   * back link.
   */
  private boolean _jspx_meth_html_message_18(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_18.setPageContext(_jspx_page_context);
    _jspx_th_html_message_18.setParent(null);
    // Key s5__help_battery_backup.
    _jspx_th_html_message_18.setKey("s5__help_battery_backup");
    int _jspx_eval_html_message_18 = _jspx_th_html_message_18.doStartTag();
    if (_jspx_th_html_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_18);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_18);
    return false;
  }

  /**
   * Writes the back-to-top link text that ends the status section.
   */
  private boolean _jspx_meth_html_message_19(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_19.setPageContext(_jspx_page_context);
    _jspx_th_html_message_19.setParent(null);
    // First of six uses of back_to_top__help_battery_backup; the others are message_22, 39, 48, 51
    // and 54.
    _jspx_th_html_message_19.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_19 = _jspx_th_html_message_19.doStartTag();
    if (_jspx_th_html_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_19);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_19);
    return false;
  }

  /**
   * Writes the h3 heading of the information section.
   */
  private boolean _jspx_meth_html_message_20(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_20.setPageContext(_jspx_page_context);
    _jspx_th_html_message_20.setParent(null);
    // Same key as message_1, the navigation label for #info.
    _jspx_th_html_message_20.setKey("information__help_battery_backup");
    int _jspx_eval_html_message_20 = _jspx_th_html_message_20.doStartTag();
    if (_jspx_th_html_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_20);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_20);
    return false;
  }

  /**
   * Writes the only text of the information section.
   */
  private boolean _jspx_meth_html_message_21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_21.setPageContext(_jspx_page_context);
    _jspx_th_html_message_21.setParent(null);
    // Key s6__help_battery_backup.
    _jspx_th_html_message_21.setKey("s6__help_battery_backup");
    int _jspx_eval_html_message_21 = _jspx_th_html_message_21.doStartTag();
    if (_jspx_th_html_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_21);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_21);
    return false;
  }

  /**
   * Writes the back-to-top link text that ends the information section.
   */
  private boolean _jspx_meth_html_message_22(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_22.setPageContext(_jspx_page_context);
    _jspx_th_html_message_22.setParent(null);
    // Second use of the back_to_top key.
    _jspx_th_html_message_22.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_22 = _jspx_th_html_message_22.doStartTag();
    if (_jspx_th_html_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_22);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_22);
    return false;
  }

  /**
   * Writes the h3 heading of the config section.
   */
  private boolean _jspx_meth_html_message_23(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_23.setPageContext(_jspx_page_context);
    _jspx_th_html_message_23.setParent(null);
    // Same key as message_2, the navigation label for #config.
    _jspx_th_html_message_23.setKey("config__help_battery_backup");
    int _jspx_eval_html_message_23 = _jspx_th_html_message_23.doStartTag();
    if (_jspx_th_html_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_23);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_23);
    return false;
  }

  /**
   * Writes the opening text of the config section, before its seven h4 subsections.
   */
  private boolean _jspx_meth_html_message_24(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_24.setPageContext(_jspx_page_context);
    _jspx_th_html_message_24.setParent(null);
    // Key s7__help_battery_backup.
    _jspx_th_html_message_24.setKey("s7__help_battery_backup");
    int _jspx_eval_html_message_24 = _jspx_th_html_message_24.doStartTag();
    if (_jspx_th_html_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_24);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_24);
    return false;
  }

  /**
   * Writes the first h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_25(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_25.setPageContext(_jspx_page_context);
    _jspx_th_html_message_25.setParent(null);
    // Key supplier_power__help_battery_backup, used only here.
    _jspx_th_html_message_25.setKey("supplier_power__help_battery_backup");
    int _jspx_eval_html_message_25 = _jspx_th_html_message_25.doStartTag();
    if (_jspx_th_html_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_25);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_25);
    return false;
  }

  /**
   * Writes the text under the supplier_power heading.
   */
  private boolean _jspx_meth_html_message_26(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_26.setPageContext(_jspx_page_context);
    _jspx_th_html_message_26.setParent(null);
    // Key s8__help_battery_backup.
    _jspx_th_html_message_26.setKey("s8__help_battery_backup");
    int _jspx_eval_html_message_26 = _jspx_th_html_message_26.doStartTag();
    if (_jspx_th_html_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_26);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_26);
    return false;
  }

  /**
   * Writes the second h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_27(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_27.setPageContext(_jspx_page_context);
    _jspx_th_html_message_27.setParent(null);
    // Key power_failure_condition__help_battery_backup.
    _jspx_th_html_message_27.setKey("power_failure_condition__help_battery_backup");
    int _jspx_eval_html_message_27 = _jspx_th_html_message_27.doStartTag();
    if (_jspx_th_html_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_27);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_27);
    return false;
  }

  /**
   * Writes the text under the power_failure_condition heading.
   */
  private boolean _jspx_meth_html_message_28(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_28 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_28.setPageContext(_jspx_page_context);
    _jspx_th_html_message_28.setParent(null);
    // Key s9__help_battery_backup.
    _jspx_th_html_message_28.setKey("s9__help_battery_backup");
    int _jspx_eval_html_message_28 = _jspx_th_html_message_28.doStartTag();
    if (_jspx_th_html_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_28);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_28);
    return false;
  }

  /**
   * Writes the third h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_29(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_29 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_29.setPageContext(_jspx_page_context);
    _jspx_th_html_message_29.setParent(null);
    // Key power_restore__help_battery_backup.
    _jspx_th_html_message_29.setKey("power_restore__help_battery_backup");
    int _jspx_eval_html_message_29 = _jspx_th_html_message_29.doStartTag();
    if (_jspx_th_html_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_29);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_29);
    return false;
  }

  /**
   * Writes the text under the power_restore heading.
   */
  private boolean _jspx_meth_html_message_30(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_30 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_30.setPageContext(_jspx_page_context);
    _jspx_th_html_message_30.setParent(null);
    // Key s10__help_battery_backup.
    _jspx_th_html_message_30.setKey("s10__help_battery_backup");
    int _jspx_eval_html_message_30 = _jspx_th_html_message_30.doStartTag();
    if (_jspx_th_html_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_30);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_30);
    return false;
  }

  /**
   * Writes the fourth h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_31(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_31 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_31.setPageContext(_jspx_page_context);
    _jspx_th_html_message_31.setParent(null);
    // Key bypass_condition__help_battery_backup, separate from the plain bypass key in message_11.
    _jspx_th_html_message_31.setKey("bypass_condition__help_battery_backup");
    int _jspx_eval_html_message_31 = _jspx_th_html_message_31.doStartTag();
    if (_jspx_th_html_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_31);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_31);
    return false;
  }

  /**
   * Writes the text under the bypass_condition heading.
   */
  private boolean _jspx_meth_html_message_32(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_32 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_32.setPageContext(_jspx_page_context);
    _jspx_th_html_message_32.setParent(null);
    // Key s11__help_battery_backup.
    _jspx_th_html_message_32.setKey("s11__help_battery_backup");
    int _jspx_eval_html_message_32 = _jspx_th_html_message_32.doStartTag();
    if (_jspx_th_html_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_32);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_32);
    return false;
  }

  /**
   * Writes the fifth h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_33(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_33 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_33.setPageContext(_jspx_page_context);
    _jspx_th_html_message_33.setParent(null);
    // Same key as message_15, so one resource entry serves both battery headings.
    _jspx_th_html_message_33.setKey("battery__help_battery_backup");
    int _jspx_eval_html_message_33 = _jspx_th_html_message_33.doStartTag();
    if (_jspx_th_html_message_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_33);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_33);
    return false;
  }

  /**
   * Writes the text under the config section's battery heading; its key differs from the status
   * section's battery text.
   */
  private boolean _jspx_meth_html_message_34(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_34 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_34.setPageContext(_jspx_page_context);
    _jspx_th_html_message_34.setParent(null);
    // Key s12__help_battery_backup, whereas message_16 uses s4.
    _jspx_th_html_message_34.setKey("s12__help_battery_backup");
    int _jspx_eval_html_message_34 = _jspx_th_html_message_34.doStartTag();
    if (_jspx_th_html_message_34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_34);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_34);
    return false;
  }

  /**
   * Writes the sixth h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_35(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_35 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_35.setPageContext(_jspx_page_context);
    _jspx_th_html_message_35.setParent(null);
    // Same key as message_17, the status section's system heading.
    _jspx_th_html_message_35.setKey("system__help_battery_backup");
    int _jspx_eval_html_message_35 = _jspx_th_html_message_35.doStartTag();
    if (_jspx_th_html_message_35.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_35);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_35);
    return false;
  }

  /**
   * Writes the text under the config section's system heading.
   */
  private boolean _jspx_meth_html_message_36(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_36 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_36.setPageContext(_jspx_page_context);
    _jspx_th_html_message_36.setParent(null);
    // Key s13__help_battery_backup.
    _jspx_th_html_message_36.setKey("s13__help_battery_backup");
    int _jspx_eval_html_message_36 = _jspx_th_html_message_36.doStartTag();
    if (_jspx_th_html_message_36.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_36);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_36);
    return false;
  }

  /**
   * Writes the seventh and last h4 heading of the config section.
   */
  private boolean _jspx_meth_html_message_37(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_37 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_37.setPageContext(_jspx_page_context);
    _jspx_th_html_message_37.setParent(null);
    // Key ncl_bank__help_battery_backup, used only here.
    _jspx_th_html_message_37.setKey("ncl_bank__help_battery_backup");
    int _jspx_eval_html_message_37 = _jspx_th_html_message_37.doStartTag();
    if (_jspx_th_html_message_37.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_37);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_37);
    return false;
  }

  /**
   * Writes the text under the ncl_bank heading, the last text of the config section.
   */
  private boolean _jspx_meth_html_message_38(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_38 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_38.setPageContext(_jspx_page_context);
    _jspx_th_html_message_38.setParent(null);
    // Key s14__help_battery_backup.
    _jspx_th_html_message_38.setKey("s14__help_battery_backup");
    int _jspx_eval_html_message_38 = _jspx_th_html_message_38.doStartTag();
    if (_jspx_th_html_message_38.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_38);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_38);
    return false;
  }

  /**
   * Writes the back-to-top link text that ends the config section.
   */
  private boolean _jspx_meth_html_message_39(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_39 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_39.setPageContext(_jspx_page_context);
    _jspx_th_html_message_39.setParent(null);
    // Third use of the back_to_top key.
    _jspx_th_html_message_39.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_39 = _jspx_th_html_message_39.doStartTag();
    if (_jspx_th_html_message_39.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_39);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_39);
    return false;
  }

  /**
   * Writes the h3 heading of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_40(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_40 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_40.setPageContext(_jspx_page_context);
    _jspx_th_html_message_40.setParent(null);
    // Same key as message_3, the navigation label for #diagnostics.
    _jspx_th_html_message_40.setKey("diagnostics__help_battery_backup");
    int _jspx_eval_html_message_40 = _jspx_th_html_message_40.doStartTag();
    if (_jspx_th_html_message_40.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_40);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_40);
    return false;
  }

  /**
   * Writes the opening text of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_41(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_41 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_41.setPageContext(_jspx_page_context);
    _jspx_th_html_message_41.setParent(null);
    // Key s15__help_battery_backup.
    _jspx_th_html_message_41.setKey("s15__help_battery_backup");
    int _jspx_eval_html_message_41 = _jspx_th_html_message_41.doStartTag();
    if (_jspx_th_html_message_41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_41);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_41);
    return false;
  }

  /**
   * Writes the first h4 heading of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_42(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_42 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_42.setPageContext(_jspx_page_context);
    _jspx_th_html_message_42.setParent(null);
    // The key runtime_calibraction__help_battery_backup must match the resource entry exactly as
    // spelled.
    _jspx_th_html_message_42.setKey("runtime_calibraction__help_battery_backup");
    int _jspx_eval_html_message_42 = _jspx_th_html_message_42.doStartTag();
    if (_jspx_th_html_message_42.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_42);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_42);
    return false;
  }

  /**
   * Writes the text under the first diagnostics heading.
   */
  private boolean _jspx_meth_html_message_43(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_43 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_43.setPageContext(_jspx_page_context);
    _jspx_th_html_message_43.setParent(null);
    // Key s16__help_battery_backup.
    _jspx_th_html_message_43.setKey("s16__help_battery_backup");
    int _jspx_eval_html_message_43 = _jspx_th_html_message_43.doStartTag();
    if (_jspx_th_html_message_43.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_43);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_43);
    return false;
  }

  /**
   * Writes the second h4 heading of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_44(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_44 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_44.setPageContext(_jspx_page_context);
    _jspx_th_html_message_44.setParent(null);
    // Key alarm_test__help_battery_backup.
    _jspx_th_html_message_44.setKey("alarm_test__help_battery_backup");
    int _jspx_eval_html_message_44 = _jspx_th_html_message_44.doStartTag();
    if (_jspx_th_html_message_44.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_44);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_44);
    return false;
  }

  /**
   * Writes the text under the alarm_test heading.
   */
  private boolean _jspx_meth_html_message_45(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_45 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_45.setPageContext(_jspx_page_context);
    _jspx_th_html_message_45.setParent(null);
    // Key s17__help_battery_backup.
    _jspx_th_html_message_45.setKey("s17__help_battery_backup");
    int _jspx_eval_html_message_45 = _jspx_th_html_message_45.doStartTag();
    if (_jspx_th_html_message_45.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_45);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_45);
    return false;
  }

  /**
   * Writes the third and last h4 heading of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_46(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_46 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_46.setPageContext(_jspx_page_context);
    _jspx_th_html_message_46.setParent(null);
    // Key indicator_test__help_battery_backup.
    _jspx_th_html_message_46.setKey("indicator_test__help_battery_backup");
    int _jspx_eval_html_message_46 = _jspx_th_html_message_46.doStartTag();
    if (_jspx_th_html_message_46.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_46);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_46);
    return false;
  }

  /**
   * Writes the text under the indicator_test heading, the last text of the diagnostics section.
   */
  private boolean _jspx_meth_html_message_47(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_47 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_47.setPageContext(_jspx_page_context);
    _jspx_th_html_message_47.setParent(null);
    // Key s18__help_battery_backup.
    _jspx_th_html_message_47.setKey("s18__help_battery_backup");
    int _jspx_eval_html_message_47 = _jspx_th_html_message_47.doStartTag();
    if (_jspx_th_html_message_47.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_47);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_47);
    return false;
  }

  /**
   * Writes the back-to-top link text that ends the diagnostics section.
   */
  private boolean _jspx_meth_html_message_48(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_48 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_48.setPageContext(_jspx_page_context);
    _jspx_th_html_message_48.setParent(null);
    // Fourth use of the back_to_top key.
    _jspx_th_html_message_48.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_48 = _jspx_th_html_message_48.doStartTag();
    if (_jspx_th_html_message_48.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_48);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_48);
    return false;
  }

  /**
   * Writes the h3 heading of the load section.
   */
  private boolean _jspx_meth_html_message_49(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_49 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_49.setPageContext(_jspx_page_context);
    _jspx_th_html_message_49.setParent(null);
    // Same key as message_4, the navigation label for #load.
    _jspx_th_html_message_49.setKey("load__help_battery_backup");
    int _jspx_eval_html_message_49 = _jspx_th_html_message_49.doStartTag();
    if (_jspx_th_html_message_49.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_49);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_49);
    return false;
  }

  /**
   * Writes the only text of the load section.
   */
  private boolean _jspx_meth_html_message_50(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_50 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_50.setPageContext(_jspx_page_context);
    _jspx_th_html_message_50.setParent(null);
    // Key s19__help_battery_backup.
    _jspx_th_html_message_50.setKey("s19__help_battery_backup");
    int _jspx_eval_html_message_50 = _jspx_th_html_message_50.doStartTag();
    if (_jspx_th_html_message_50.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_50);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_50);
    return false;
  }

  /**
   * Writes the back-to-top link text that ends the load section.
   */
  private boolean _jspx_meth_html_message_51(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_51 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_51.setPageContext(_jspx_page_context);
    _jspx_th_html_message_51.setParent(null);
    // Fifth use of the back_to_top key.
    _jspx_th_html_message_51.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_51 = _jspx_th_html_message_51.doStartTag();
    if (_jspx_th_html_message_51.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_51);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_51);
    return false;
  }

  /**
   * Writes the h3 heading of the energywise section.
   */
  private boolean _jspx_meth_html_message_52(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_52 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_52.setPageContext(_jspx_page_context);
    _jspx_th_html_message_52.setParent(null);
    // Same key as message_5, the navigation label for #energywise.
    _jspx_th_html_message_52.setKey("energywise__help_battery_backup");
    int _jspx_eval_html_message_52 = _jspx_th_html_message_52.doStartTag();
    if (_jspx_th_html_message_52.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_52);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_52);
    return false;
  }

  /**
   * Writes the only text of the energywise section.
   */
  private boolean _jspx_meth_html_message_53(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_53 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_53.setPageContext(_jspx_page_context);
    _jspx_th_html_message_53.setParent(null);
    // Key s20__help_battery_backup, the last numbered text key on the page.
    _jspx_th_html_message_53.setKey("s20__help_battery_backup");
    int _jspx_eval_html_message_53 = _jspx_th_html_message_53.doStartTag();
    if (_jspx_th_html_message_53.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_53);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_53);
    return false;
  }

  /**
   * Writes the final back-to-top link text. It is the last tag on the page, so a SKIP_PAGE here
   * only drops the closing fragment.
   */
  private boolean _jspx_meth_html_message_54(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_html_message_54 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_html_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_html_message_54.setPageContext(_jspx_page_context);
    _jspx_th_html_message_54.setParent(null);
    // Sixth and final use of the back_to_top key.
    _jspx_th_html_message_54.setKey("back_to_top__help_battery_backup");
    int _jspx_eval_html_message_54 = _jspx_th_html_message_54.doStartTag();
    if (_jspx_th_html_message_54.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_54);
      return true;
    }
    _jspx_tagPool_html_message_key_nobody.reuse(_jspx_th_html_message_54);
    return false;
  }
}
