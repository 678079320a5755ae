/*
 * Emits a fixed HTML help fragment: a sub-navigator with two in-page links (#summary, #info), an
 * h2 heading, then two sections that each hold an anchored h3 heading and a body text. All visible
 * text comes from Struts bean:message tags, with one private method per tag occurrence. Each
 * method borrows a MessageTag from a pool created in _jspInit and released in _jspDestroy, runs it
 * and returns it. _jspService writes literal markup between those calls in page order and stops as
 * soon as one reports SKIP_PAGE. Its finally block releases the page context on every exit.
 */
package org.apache.jsp.pages;

public final class help_005fprotected_005fsystem_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every instance; it gives out and takes back each request's page context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so getDependants returns its current value, null by default.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Lent to all seven message methods. It is null until _jspInit runs, so _jspInit must precede
   * any request and _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmessage_0026_005fkey;

  private javax.el.ExpressionFactory _jsp_ee_factory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request and builds the tag pool from this servlet's configuration.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmessage_0026_005fkey = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_ee_factory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Must be the last call on this page, since every message method borrows from the pool it
   * releases.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.release();
  }

  /**
   * Writes the fragment. Markup and message output alternate, so the order of calls is the order
   * on the page, and a true result from any message method ends the response early.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    final javax.servlet.http.HttpSession session;
    // The writers and _jspx_page_context start null so the error path can tell how far setup got
    // before a failure.
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Fixed before the writer is obtained, because the content type must be set before output
      // commits the response.
      response.setContentType("text/html");
      // The arguments give no error page URL, require a session, and set an 8192-character buffer
      // with autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // A non-final copy that catch and finally can read; pageContext itself is assigned only
      // inside try.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The first link's text comes from message 0, key summary__help_protected_system. Message 3
      // repeats that key for the #summary heading, so both read the same.
      out.write("\r\n\r\n<div class=\"subNavigator\">\r\n\t<ul>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#summary\" class=\"subItem\">");
      // true means doEndTag returned SKIP_PAGE; the rest of the fragment is then left unwritten.
      if (_jspx_meth_message_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("</a></li>\r\n\t\t<li><a href=\"#info\" class=\"subItem\">");
      // Second link, key information__help_protected_system, which message 5 repeats for the #info
      // heading.
      if (_jspx_meth_message_005fmessage_005f1(_jspx_page_context))
        return;
      out.write("</a></li>\r\n\t</ul>\r\n</div>\r\n<h2>");
      // The page heading comes from key system__help_protected_system.
      if (_jspx_meth_message_005fmessage_005f2(_jspx_page_context))
        return;
      // The anchor names summary and info must match the navigator hrefs above for the links to
      // jump to their sections.
      out.write("</h2>\r\n<h3><a name=\"summary\"></a>");
      if (_jspx_meth_message_005fmessage_005f3(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // Body of the summary section, key s1__help_protected_system, written right after the
      // heading with no wrapper.
      if (_jspx_meth_message_005fmessage_005f4(_jspx_page_context))
        return;
      out.write("\r\n\r\n<h3><a name=\"info\"></a>");
      if (_jspx_meth_message_005fmessage_005f5(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // Body of the info section, key s2__help_protected_system; the fragment ends with this text
      // and a CRLF.
      if (_jspx_meth_message_005fmessage_005f6(_jspx_page_context))
        return;
      out.write('\r');
      out.write('\n');
    } catch (final Throwable t) {
      // A SkipPageException falls through untouched, and only finally runs.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Discards buffered partial HTML before error handling, and is skipped for an unbuffered
        // writer. Any IOException from clearing is dropped so the original Throwable still reaches
        // the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
          out.clearBuffer();
        } catch (final java.io.IOException e) {}
        // This is null only if getPageContext failed, in which case the Throwable is not passed
        // on.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes key summary__help_protected_system for the first navigator link. Each message method
   * borrows a MessageTag and sets the page context, a null parent (top level) and the key. It runs
   * doStartTag, during which MessageTag writes the resolved text, and then doEndTag. It returns
   * the tag to the pool on both paths and answers true only for SKIP_PAGE.
   */
  private boolean _jspx_meth_message_005fmessage_005f0(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    // Pooled instances are reused, so every property must be set again here before doStartTag.
    _jspx_th_message_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f0.setParent(null);
    _jspx_th_message_005fmessage_005f0.setKey("summary__help_protected_system");
    int _jspx_eval_message_005fmessage_005f0 = _jspx_th_message_005fmessage_005f0.doStartTag();
    // Any result other than SKIP_PAGE lets _jspService continue; the tag is returned to the pool
    // before either return.
    if (_jspx_th_message_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f0);
    return false;
  }

  /**
   * Key information__help_protected_system for the second navigator link.
   */
  private boolean _jspx_meth_message_005fmessage_005f1(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f1 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f1.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f1.setParent(null);
    _jspx_th_message_005fmessage_005f1.setKey("information__help_protected_system");
    int _jspx_eval_message_005fmessage_005f1 = _jspx_th_message_005fmessage_005f1.doStartTag();
    if (_jspx_th_message_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f1);
    return false;
  }

  /**
   * Key system__help_protected_system for the h2 heading.
   */
  private boolean _jspx_meth_message_005fmessage_005f2(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f2 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f2.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f2.setParent(null);
    _jspx_th_message_005fmessage_005f2.setKey("system__help_protected_system");
    int _jspx_eval_message_005fmessage_005f2 = _jspx_th_message_005fmessage_005f2.doStartTag();
    if (_jspx_th_message_005fmessage_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f2);
    return false;
  }

  /**
   * Key summary__help_protected_system again, for the #summary h3.
   */
  private boolean _jspx_meth_message_005fmessage_005f3(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f3 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f3.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f3.setParent(null);
    _jspx_th_message_005fmessage_005f3.setKey("summary__help_protected_system");
    int _jspx_eval_message_005fmessage_005f3 = _jspx_th_message_005fmessage_005f3.doStartTag();
    if (_jspx_th_message_005fmessage_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f3);
    return false;
  }

  /**
   * Key s1__help_protected_system, the body of the #summary section.
   */
  private boolean _jspx_meth_message_005fmessage_005f4(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f4 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f4.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f4.setParent(null);
    _jspx_th_message_005fmessage_005f4.setKey("s1__help_protected_system");
    int _jspx_eval_message_005fmessage_005f4 = _jspx_th_message_005fmessage_005f4.doStartTag();
    if (_jspx_th_message_005fmessage_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f4);
    return false;
  }

  /**
   * Key information__help_protected_system again, for the #info h3.
   */
  private boolean _jspx_meth_message_005fmessage_005f5(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f5 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f5.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f5.setParent(null);
    _jspx_th_message_005fmessage_005f5.setKey("information__help_protected_system");
    int _jspx_eval_message_005fmessage_005f5 = _jspx_th_message_005fmessage_005f5.doStartTag();
    if (_jspx_th_message_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f5);
    return false;
  }

  /**
   * Key s2__help_protected_system, the body of the #info section and the last message on the page.
   */
  private boolean _jspx_meth_message_005fmessage_005f6(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f6 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f6.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f6.setParent(null);
    _jspx_th_message_005fmessage_005f6.setKey("s2__help_protected_system");
    int _jspx_eval_message_005fmessage_005f6 = _jspx_th_message_005fmessage_005f6.doStartTag();
    if (_jspx_th_message_005fmessage_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f6);
    return false;
  }
}
