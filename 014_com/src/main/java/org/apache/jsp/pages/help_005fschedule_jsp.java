/*
 * Renders a fixed HTML help fragment for a schedule page by writing literal markup and, between
 * its pieces, the text for one message key at a time, looked up through a pooled Struts
 * bean:message tag handler. _jspInit builds the handler pool that all requests to this servlet
 * instance share. _jspService writes the markup in page order and calls twenty-four helper methods
 * in turn; each helper borrows a MessageTag from the pool, sets one literal key, runs the tag and
 * hands the handler back. A helper that gets SKIP_PAGE from the tag makes _jspService return at
 * once, and _jspDestroy releases the pool when the servlet is taken out of service.
 */
package org.apache.jsp.pages;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * HttpJspBase calls _jspInit from init, _jspDestroy from destroy and _jspService for each request,
 * so the pool field below is ready before the first request and is torn down after the last one.
 */
public final class help_005fschedule_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Obtained once when the class loads and shared by every instance; it hands out and takes back
   * the PageContext for each request and supplies the application context that _jspInit reads.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * No code in this class assigns this static field, so it stays null and getDependants returns
   * null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Pool of MessageTag handlers for tags that set only the key attribute; all twenty-four helpers
   * draw from and return to this one pool, which is created in _jspInit and released in
   * _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_was_message_key;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static dependants map as it stands, which is null here because nothing in the
   * class fills it.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; the pool must exist before _jspService runs, since
   * every helper calls get and reuse on it.
   */
  public void _jspInit() {
    // The pool is built from this servlet's own ServletConfig, so each servlet instance gets its
    // own pool rather than one shared across pages.
    _jspx_tagPool_was_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Fetches the EL expression factory from the JspApplicationContext tied to this web
    // application's ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Reads a context attribute stored under the AnnotationProcessor class name; getAttribute
    // returns null when no such attribute is set, and casting null succeeds, so the field can be
    // null.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Called once when the servlet is removed; releasing the pool lets the handlers it still holds
   * be released, so no helper may run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_was_message_key.release();
  }

  /**
   * Writes the whole help fragment for one request; every path, including an early return after
   * SKIP_PAGE and a thrown error, ends in the finally block that releases the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These start as null outside the try so that the catch and finally blocks can test them even
    // when getPageContext itself throws before any is set.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer are created, so it is in
      // place before any body bytes can be buffered or flushed.
      response.setContentType("text/html");
      // Arguments are: no error page URL, a session is needed, an 8192-character buffer and
      // auto-flush on. With auto-flush, once more than 8192 characters are written the buffer is
      // sent and the response is committed, after which the catch block can no longer clear what
      // was already sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page context was asked for a session, this is the session it joined or created
      // for the request.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can get back the page's top-level writer when it
      // must clear the buffer.
      _jspx_out = out;

      // Opens with two CRLF pairs and an h2 heading whose text is the message for key
      // schedule__help_schedule.
      out.write("\r\n\r\n<h2>");
      // Every helper call follows this pattern: a true result means the tag returned SKIP_PAGE, so
      // the method returns without writing the rest of the page, and the finally block still
      // releases the page context.
      if (_jspx_meth_was_message_0(_jspx_page_context))
        return;
      // Closes the heading and opens an h3 whose text comes from key shutdown__help_schedule.
      out.write("</h2>\r\n<h3>");
      if (_jspx_meth_was_message_1(_jspx_page_context))
        return;
      // First of three plain paragraphs, filled in order from keys s1, s2 and s3.
      out.write("</h3>\r\n<p>\r\n\t");
      if (_jspx_meth_was_message_2(_jspx_page_context))
        return;
      out.write("\r\n</p>\r\n<p>\r\n\t");
      if (_jspx_meth_was_message_3(_jspx_page_context))
        return;
      out.write("\r\n</p>\r\n<p>\r\n\t");
      if (_jspx_meth_was_message_4(_jspx_page_context))
        return;
      // Opens the first bulleted list; its three optionDetail items take keys s4, s5 and s6.
      out.write("\r\n</p>\r\n<ul>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_5(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_6(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_7(_jspx_page_context))
        return;
      // Closes the first list and opens a lead-in paragraph for the second list, filled from key
      // s7.
      out.write("  \r\n\t</li>\r\n</ul>\r\n<p>\r\n\t");
      if (_jspx_meth_was_message_8(_jspx_page_context))
        return;
      // Opens the second list; its first item holds key s8.
      out.write("\r\n</p>\r\n<ul>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_9(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_10(_jspx_page_context))
        return;
      // The item holding key s9 carries a nested list of two items, so its closing li is written
      // only after that inner list ends.
      out.write("\r\n\t\t<ul>\r\n\t\t\t<li class=\"optionDetail\">\r\n\t\t\t\t");
      if (_jspx_meth_was_message_11(_jspx_page_context))
        return;
      // Inside the first nested item, the text for key s10 is followed by a line break and a
      // caution-styled italic note for key s11.
      out.write("\r\n\t\t\t\t<br/> \r\n\t\t\t\t<i class=\"caution\">\r\n\t\t\t\t\t");
      if (_jspx_meth_was_message_12(_jspx_page_context))
        return;
      out.write("\r\n\t\t\t\t</i>  \r\n\t\t\t</li>\r\n\t\t\t<li class=\"optionDetail\">\r\n\t\t\t\t");
      if (_jspx_meth_was_message_13(_jspx_page_context))
        return;
      // Closes the nested list and its parent item, then resumes the outer list with the item for
      // key s13.
      out.write("\r\n\t\t\t</li>\r\n\t\t</ul>  \r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_14(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_15(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_16(_jspx_page_context))
        return;
      out.write("\r\n\t</li>\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_17(_jspx_page_context))
        return;
      // The item for key s16 ends with a line break and an info-styled italic note for key s17.
      out.write("\r\n\t\t<br/>\r\n\t\t<i class=\"info\">\r\n\t\t\t");
      if (_jspx_meth_was_message_18(_jspx_page_context))
        return;
      out.write("\r\n\t\t</i>\r\n\t</li>\t\r\n\t<li class=\"optionDetail\">\r\n\t\t");
      if (_jspx_meth_was_message_19(_jspx_page_context))
        return;
      // After the second list, a closing paragraph holds three info-styled italic notes for keys
      // s19, s20 and s21, separated by line breaks.
      out.write("\r\n\t</li>\r\n</ul>\r\n<p>\r\n\t<i class=\"info\">\r\n\t\t");
      if (_jspx_meth_was_message_20(_jspx_page_context))
        return;
      out.write("\r\n\t</i>\r\n\t<br/>\r\n\t<i class=\"info\">\r\n\t\t");
      if (_jspx_meth_was_message_21(_jspx_page_context))
        return;
      out.write("\r\n\t</i>\r\n\t<br/>\r\n\t<i class=\"info\">\r\n\t\t");
      if (_jspx_meth_was_message_22(_jspx_page_context))
        return;
      // Ends with a back-to-top paragraph whose link points at the mainBody anchor; the link text
      // comes from key back_to_top__help_schedule.
      out.write("\r\n\t</i>\r\n</p>\r\n\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_was_message_23(_jspx_page_context))
        return;
      out.write("</a></p>\r\n");
    } catch (Throwable t) {
      // A SkipPageException means the page asked to stop, so it is swallowed with no clearing and
      // no error handling; any other throwable is reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output is unbuffered, so there is nothing to clear. An
        // IOException here is ignored: it can come from a buffer that was already flushed, so the
        // original throwable is still the one that gets reported.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // The page context is null only when getPageContext failed, and in that case the throwable
        // is not handed on from here; otherwise the page context deals with it, with no error page
        // named for this page.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, so the page context taken from the factory is always offered
      // back, even after an early return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the h2 heading text. Each helper runs the same cycle: borrow a MessageTag from the
   * shared pool, bind it to this request's page context, set one literal key, run start and end,
   * return the handler to the pool, then report whether the page should stop. An exception thrown
   * by the tag passes up to _jspService, and the reuse calls are then not reached.
   */
  private boolean _jspx_meth_was_message_0(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    // The handler must be bound to this request's page context before it runs, because a pooled
    // handler may have last served another request.
    _jspx_th_was_message_0.setPageContext(_jspx_page_context);
    // Null parent because this tag sits directly in the page and not inside another custom tag.
    _jspx_th_was_message_0.setParent(null);
    // Only the key is set; no bundle, locale or argument attributes are given, so the tag's own
    // defaults decide where this key is looked up.
    _jspx_th_was_message_0.setKey("schedule__help_schedule");
    // The start result is kept in a local and not checked further, as the tag has no body on this
    // page.
    int _jspx_eval_was_message_0 = _jspx_th_was_message_0.doStartTag();
    // SKIP_PAGE from doEndTag makes this method return true, which makes _jspService return before
    // writing anything more; EVAL_PAGE leads to false and the page goes on.
    if (_jspx_th_was_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on the stop path too, so stopping the page does not
      // leave it borrowed.
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_0);
      return true;
    }
    // Normal path: the handler is returned before reporting that the page should continue.
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_0);
    return false;
  }

  /**
   * Writes the h3 subheading text for key shutdown__help_schedule, using the same borrow, set key,
   * run and return cycle as the helper above.
   */
  private boolean _jspx_meth_was_message_1(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_1.setPageContext(_jspx_page_context);
    _jspx_th_was_message_1.setParent(null);
    _jspx_th_was_message_1.setKey("shutdown__help_schedule");
    int _jspx_eval_was_message_1 = _jspx_th_was_message_1.doStartTag();
    if (_jspx_th_was_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_1);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_1);
    return false;
  }

  /**
   * Writes the first paragraph. From this helper to helper 22, the key number is one less than the
   * method number: here method 2 sets key s1.
   */
  private boolean _jspx_meth_was_message_2(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_2.setPageContext(_jspx_page_context);
    _jspx_th_was_message_2.setParent(null);
    _jspx_th_was_message_2.setKey("s1__help_schedule");
    int _jspx_eval_was_message_2 = _jspx_th_was_message_2.doStartTag();
    if (_jspx_th_was_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_2);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_2);
    return false;
  }

  /**
   * Writes the second paragraph with key s2, in the same cycle as the helpers before it.
   */
  private boolean _jspx_meth_was_message_3(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_3.setPageContext(_jspx_page_context);
    _jspx_th_was_message_3.setParent(null);
    _jspx_th_was_message_3.setKey("s2__help_schedule");
    int _jspx_eval_was_message_3 = _jspx_th_was_message_3.doStartTag();
    if (_jspx_th_was_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_3);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_3);
    return false;
  }

  /**
   * Writes the third paragraph with key s3 before the first bulleted list opens.
   */
  private boolean _jspx_meth_was_message_4(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_4.setPageContext(_jspx_page_context);
    _jspx_th_was_message_4.setParent(null);
    _jspx_th_was_message_4.setKey("s3__help_schedule");
    int _jspx_eval_was_message_4 = _jspx_th_was_message_4.doStartTag();
    if (_jspx_th_was_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_4);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_4);
    return false;
  }

  /**
   * Fills the first optionDetail item of the first list with key s4.
   */
  private boolean _jspx_meth_was_message_5(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_5.setPageContext(_jspx_page_context);
    _jspx_th_was_message_5.setParent(null);
    _jspx_th_was_message_5.setKey("s4__help_schedule");
    int _jspx_eval_was_message_5 = _jspx_th_was_message_5.doStartTag();
    if (_jspx_th_was_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_5);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_5);
    return false;
  }

  /**
   * Fills the second item of the first list with key s5.
   */
  private boolean _jspx_meth_was_message_6(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_6.setPageContext(_jspx_page_context);
    _jspx_th_was_message_6.setParent(null);
    _jspx_th_was_message_6.setKey("s5__help_schedule");
    int _jspx_eval_was_message_6 = _jspx_th_was_message_6.doStartTag();
    if (_jspx_th_was_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_6);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_6);
    return false;
  }

  /**
   * Fills the third and last item of the first list with key s6.
   */
  private boolean _jspx_meth_was_message_7(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_7.setPageContext(_jspx_page_context);
    _jspx_th_was_message_7.setParent(null);
    _jspx_th_was_message_7.setKey("s6__help_schedule");
    int _jspx_eval_was_message_7 = _jspx_th_was_message_7.doStartTag();
    if (_jspx_th_was_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_7);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_7);
    return false;
  }

  /**
   * Writes the lead-in paragraph before the second list with key s7.
   */
  private boolean _jspx_meth_was_message_8(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_8.setPageContext(_jspx_page_context);
    _jspx_th_was_message_8.setParent(null);
    _jspx_th_was_message_8.setKey("s7__help_schedule");
    int _jspx_eval_was_message_8 = _jspx_th_was_message_8.doStartTag();
    if (_jspx_th_was_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_8);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_8);
    return false;
  }

  /**
   * Fills the first item of the second list with key s8.
   */
  private boolean _jspx_meth_was_message_9(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_9.setPageContext(_jspx_page_context);
    _jspx_th_was_message_9.setParent(null);
    _jspx_th_was_message_9.setKey("s8__help_schedule");
    int _jspx_eval_was_message_9 = _jspx_th_was_message_9.doStartTag();
    if (_jspx_th_was_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_9);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_9);
    return false;
  }

  /**
   * Writes the text for key s9 in the item that then opens a nested list, so it comes before the
   * inner ul markup.
   */
  private boolean _jspx_meth_was_message_10(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_10.setPageContext(_jspx_page_context);
    _jspx_th_was_message_10.setParent(null);
    _jspx_th_was_message_10.setKey("s9__help_schedule");
    int _jspx_eval_was_message_10 = _jspx_th_was_message_10.doStartTag();
    if (_jspx_th_was_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_10);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_10);
    return false;
  }

  /**
   * Fills the first nested item with key s10. By the offset rule, method 11 minus one gives s10.
   */
  private boolean _jspx_meth_was_message_11(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_11.setPageContext(_jspx_page_context);
    _jspx_th_was_message_11.setParent(null);
    _jspx_th_was_message_11.setKey("s10__help_schedule");
    int _jspx_eval_was_message_11 = _jspx_th_was_message_11.doStartTag();
    if (_jspx_th_was_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_11);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_11);
    return false;
  }

  /**
   * Writes the caution note under the first nested item with key s11, inside the italic element
   * opened just before this call.
   */
  private boolean _jspx_meth_was_message_12(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_12.setPageContext(_jspx_page_context);
    _jspx_th_was_message_12.setParent(null);
    _jspx_th_was_message_12.setKey("s11__help_schedule");
    int _jspx_eval_was_message_12 = _jspx_th_was_message_12.doStartTag();
    if (_jspx_th_was_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_12);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_12);
    return false;
  }

  /**
   * Fills the second and last nested item with key s12.
   */
  private boolean _jspx_meth_was_message_13(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_13.setPageContext(_jspx_page_context);
    _jspx_th_was_message_13.setParent(null);
    _jspx_th_was_message_13.setKey("s12__help_schedule");
    int _jspx_eval_was_message_13 = _jspx_th_was_message_13.doStartTag();
    if (_jspx_th_was_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_13);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_13);
    return false;
  }

  /**
   * Fills the outer list item that follows the nested list with key s13.
   */
  private boolean _jspx_meth_was_message_14(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_14.setPageContext(_jspx_page_context);
    _jspx_th_was_message_14.setParent(null);
    _jspx_th_was_message_14.setKey("s13__help_schedule");
    int _jspx_eval_was_message_14 = _jspx_th_was_message_14.doStartTag();
    if (_jspx_th_was_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_14);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_14);
    return false;
  }

  /**
   * Fills the next outer list item with key s14.
   */
  private boolean _jspx_meth_was_message_15(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_15.setPageContext(_jspx_page_context);
    _jspx_th_was_message_15.setParent(null);
    _jspx_th_was_message_15.setKey("s14__help_schedule");
    int _jspx_eval_was_message_15 = _jspx_th_was_message_15.doStartTag();
    if (_jspx_th_was_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_15);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_15);
    return false;
  }

  /**
   * Fills the next outer list item with key s15.
   */
  private boolean _jspx_meth_was_message_16(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_16.setPageContext(_jspx_page_context);
    _jspx_th_was_message_16.setParent(null);
    _jspx_th_was_message_16.setKey("s15__help_schedule");
    int _jspx_eval_was_message_16 = _jspx_th_was_message_16.doStartTag();
    if (_jspx_th_was_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_16);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_16);
    return false;
  }

  /**
   * Writes key s16 in the item that is followed by a line break and an info note.
   */
  private boolean _jspx_meth_was_message_17(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_17.setPageContext(_jspx_page_context);
    _jspx_th_was_message_17.setParent(null);
    _jspx_th_was_message_17.setKey("s16__help_schedule");
    int _jspx_eval_was_message_17 = _jspx_th_was_message_17.doStartTag();
    if (_jspx_th_was_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_17);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_17);
    return false;
  }

  /**
   * Writes the info note for the preceding item with key s17, inside its italic element.
   */
  private boolean _jspx_meth_was_message_18(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_18.setPageContext(_jspx_page_context);
    _jspx_th_was_message_18.setParent(null);
    _jspx_th_was_message_18.setKey("s17__help_schedule");
    int _jspx_eval_was_message_18 = _jspx_th_was_message_18.doStartTag();
    if (_jspx_th_was_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_18);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_18);
    return false;
  }

  /**
   * Fills the last item of the second list with key s18.
   */
  private boolean _jspx_meth_was_message_19(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_19.setPageContext(_jspx_page_context);
    _jspx_th_was_message_19.setParent(null);
    _jspx_th_was_message_19.setKey("s18__help_schedule");
    int _jspx_eval_was_message_19 = _jspx_th_was_message_19.doStartTag();
    if (_jspx_th_was_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_19);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_19);
    return false;
  }

  /**
   * Writes the first of the three closing info notes with key s19.
   */
  private boolean _jspx_meth_was_message_20(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_20.setPageContext(_jspx_page_context);
    _jspx_th_was_message_20.setParent(null);
    _jspx_th_was_message_20.setKey("s19__help_schedule");
    int _jspx_eval_was_message_20 = _jspx_th_was_message_20.doStartTag();
    if (_jspx_th_was_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_20);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_20);
    return false;
  }

  /**
   * Writes the second closing info note with key s20.
   */
  private boolean _jspx_meth_was_message_21(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_21.setPageContext(_jspx_page_context);
    _jspx_th_was_message_21.setParent(null);
    _jspx_th_was_message_21.setKey("s20__help_schedule");
    int _jspx_eval_was_message_21 = _jspx_th_was_message_21.doStartTag();
    if (_jspx_th_was_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_21);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_21);
    return false;
  }

  /**
   * Writes the third closing info note with key s21. This is the last helper that follows the
   * s-number offset.
   */
  private boolean _jspx_meth_was_message_22(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_22.setPageContext(_jspx_page_context);
    _jspx_th_was_message_22.setParent(null);
    _jspx_th_was_message_22.setKey("s21__help_schedule");
    int _jspx_eval_was_message_22 = _jspx_th_was_message_22.doStartTag();
    if (_jspx_th_was_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_22);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_22);
    return false;
  }

  /**
   * Writes the back-to-top link text with key back_to_top__help_schedule; even a SKIP_PAGE result
   * here skips only the closing link and paragraph markup.
   */
  private boolean _jspx_meth_was_message_23(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_was_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_was_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_was_message_23.setPageContext(_jspx_page_context);
    _jspx_th_was_message_23.setParent(null);
    // Any page-ending signal from this last tag only drops the final closing tags, since all other
    // content has already been written.
    _jspx_th_was_message_23.setKey("back_to_top__help_schedule");
    int _jspx_eval_was_message_23 = _jspx_th_was_message_23.doStartTag();
    if (_jspx_th_was_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_23);
      return true;
    }
    _jspx_tagPool_was_message_key.reuse(_jspx_th_was_message_23);
    return false;
  }
}
