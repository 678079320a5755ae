/*
 * Emits a fixed HTML help fragment: a sub-navigator with three in-page links (#user, #policy,
 * #export), an h2 heading, then three sections that each hold an anchored h3 heading, a body text
 * and a link back to #mainBody. Every piece of visible text comes from a Struts bean:message tag
 * looked up by key. Each tag occurrence has its own private method that borrows a MessageTag from
 * one shared pool, runs it and hands it back. _jspService writes the literal markup and calls
 * those methods in page order, returning at once when any of them reports SKIP_PAGE. The pool
 * exists only between _jspInit and _jspDestroy.
 */
package org.apache.jsp.pages;

public final class help_005fpreferences_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory is shared by every instance; it hands out and takes back each request's page
   * context and supplies the application context read in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * No code in this class assigns it, so getDependants returns whatever the static field holds,
   * null by default.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Shared by all thirteen message methods. It is null until _jspInit runs, so _jspInit must come
   * before any request and before _jspDestroy, since both dereference it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmessage_0026_005fkey;

  private javax.el.ExpressionFactory _jsp_ee_factory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static dependency map itself, not a copy.
   */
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

  public void _jspDestroy() {
    // Gives up the pooled MessageTag instances; this must be the last call on this page, since
    // every message method borrows from the pool.
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.release();
  }

  /**
   * Writes the whole fragment to the response. Literal markup and message output alternate, so the
   * call order here is the page order, and moving a call moves its text. Any message method that
   * returns true ends the response early, and the finally block still releases the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    final javax.servlet.http.HttpSession session;
    // Both writers start null so the catch block can tell whether a writer was obtained before the
    // failure; _jspx_page_context likewise stays null if getPageContext throws.
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context hands out its writer, because the content type has to be fixed
      // before any output commits the response.
      response.setContentType("text/html");
      // The arguments give no error page URL, require a session, set an 8192-character output
      // buffer and turn autoflush on. Output beyond 8192 characters is therefore flushed to the
      // client before the page ends.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // pageContext is final and assigned only inside try, so catch and finally read this
      // non-final copy instead.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // The catch block restores out from this copy before it clears the buffer.
      _jspx_out = out;

      // The first link's text is written by message 0, key user_experience__help_preferences.
      // Message 4 uses the same key, so the link and the section heading it points to always read
      // the same.
      out.write("\r\n\r\n<div class=\"subNavigator\">\r\n\t<ul>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#user\" class=\"subItem\">");
      // true means doEndTag returned SKIP_PAGE; returning here leaves the rest of the fragment
      // unwritten.
      if (_jspx_meth_message_005fmessage_005f0(_jspx_page_context))
        return;
      out.write("</a></li>\r\n\t \t<li class=\"blueBorderRight\"><a href=\"#policy\" class=\"subItem\">");
      // Second link, key power_equipment__help_preferences, which message 7 also uses for its
      // section heading.
      if (_jspx_meth_message_005fmessage_005f1(_jspx_page_context))
        return;
      out.write("</a></li>\r\n\t \t<li><a href=\"#export\" class=\"subItem\">");
      // Third link, key profile__help_preferences, which message 10 also uses for its section
      // heading.
      if (_jspx_meth_message_005fmessage_005f2(_jspx_page_context))
        return;
      out.write("</a></li>\r\n\t</ul>\r\n</div>\r\n<h2>");
      // The page heading comes from key preferences_preferences, which is used only once.
      if (_jspx_meth_message_005fmessage_005f3(_jspx_page_context))
        return;
      // The anchor names user, policy and export must match the navigator hrefs written above, or
      // the links stop jumping to their sections.
      out.write("</h2>\r\n\r\n<h3><a name=\"user\"></a>");
      if (_jspx_meth_message_005fmessage_005f4(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // The section body comes from s1__help_preferences and is written straight after the h3 with
      // no wrapping element.
      if (_jspx_meth_message_005fmessage_005f5(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      // Messages 6, 9 and 12 all use back_to_top__help_preferences, so the three back-to-top links
      // share one text.
      if (_jspx_meth_message_005fmessage_005f6(_jspx_page_context))
        return;
      out.write("</a></p>\r\n\r\n<h3><a name=\"policy\"></a>");
      if (_jspx_meth_message_005fmessage_005f7(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // Body of the policy section, key s2__help_preferences.
      if (_jspx_meth_message_005fmessage_005f8(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_message_005fmessage_005f9(_jspx_page_context))
        return;
      out.write("</a></p>\r\n\r\n<h3><a name=\"export\"></a>");
      if (_jspx_meth_message_005fmessage_005f10(_jspx_page_context))
        return;
      out.write("</h3>\r\n");
      // Body of the export section, key s3__help_preferences.
      if (_jspx_meth_message_005fmessage_005f11(_jspx_page_context))
        return;
      out.write("\r\n<p class=\"back2top\"><a href=\"#mainBody\">");
      if (_jspx_meth_message_005fmessage_005f12(_jspx_page_context))
        return;
      out.write("</a></p>\r\n");
    } catch (final Throwable t) {
      // A SkipPageException needs no handling: it falls through here, only finally runs, and
      // whatever was already sent stays sent.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // The buffer is cleared only when one exists; an unbuffered writer (size 0) has nothing to
        // discard. Any IOException from clearing is dropped so the original Throwable still
        // reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
          out.clearBuffer();
        } catch (final java.io.IOException e) {}
        // This is null only when getPageContext itself failed; in that case no handler runs and
        // the Throwable goes no further.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so each request gives
      // back its page context.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the message for key user_experience__help_preferences, the first navigator link. Every
   * message method follows the same steps. It borrows a MessageTag and gives it the page context,
   * no parent and a key. It then runs doStartTag and doEndTag and returns the tag to the pool. It
   * reports true only when doEndTag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_message_005fmessage_005f0(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f0.setPageContext(_jspx_page_context);
    // A null parent places the tag at the top level, not inside another tag.
    _jspx_th_message_005fmessage_005f0.setParent(null);
    _jspx_th_message_005fmessage_005f0.setKey("user_experience__help_preferences");
    // MessageTag looks up the key in the application's message resources and writes the text to
    // the current writer during doStartTag.
    int _jspx_eval_message_005fmessage_005f0 = _jspx_th_message_005fmessage_005f0.doStartTag();
    // Only SKIP_PAGE stops the page; any other result, such as EVAL_PAGE, lets _jspService
    // continue.
    if (_jspx_th_message_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The tag goes back to the pool on the SKIP_PAGE path as well, before the early return.
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f0);
    return false;
  }

  /**
   * Writes key power_equipment__help_preferences for the second navigator link, using the same
   * steps as message 0.
   */
  private boolean _jspx_meth_message_005fmessage_005f1(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f1 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f1.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f1.setParent(null);
    _jspx_th_message_005fmessage_005f1.setKey("power_equipment__help_preferences");
    int _jspx_eval_message_005fmessage_005f1 = _jspx_th_message_005fmessage_005f1.doStartTag();
    if (_jspx_th_message_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f1);
    return false;
  }

  /**
   * Key profile__help_preferences for the third navigator link.
   */
  private boolean _jspx_meth_message_005fmessage_005f2(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f2 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f2.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f2.setParent(null);
    _jspx_th_message_005fmessage_005f2.setKey("profile__help_preferences");
    int _jspx_eval_message_005fmessage_005f2 = _jspx_th_message_005fmessage_005f2.doStartTag();
    if (_jspx_th_message_005fmessage_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f2);
    return false;
  }

  /**
   * Key preferences_preferences for the h2 heading.
   */
  private boolean _jspx_meth_message_005fmessage_005f3(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f3 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f3.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f3.setParent(null);
    _jspx_th_message_005fmessage_005f3.setKey("preferences_preferences");
    int _jspx_eval_message_005fmessage_005f3 = _jspx_th_message_005fmessage_005f3.doStartTag();
    if (_jspx_th_message_005fmessage_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f3);
    return false;
  }

  /**
   * Key user_experience__help_preferences again, this time for the h3 of the #user section.
   */
  private boolean _jspx_meth_message_005fmessage_005f4(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f4 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f4.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f4.setParent(null);
    _jspx_th_message_005fmessage_005f4.setKey("user_experience__help_preferences");
    int _jspx_eval_message_005fmessage_005f4 = _jspx_th_message_005fmessage_005f4.doStartTag();
    if (_jspx_th_message_005fmessage_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f4);
    return false;
  }

  /**
   * Key s1__help_preferences, the body of the #user section.
   */
  private boolean _jspx_meth_message_005fmessage_005f5(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f5 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f5.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f5.setParent(null);
    _jspx_th_message_005fmessage_005f5.setKey("s1__help_preferences");
    int _jspx_eval_message_005fmessage_005f5 = _jspx_th_message_005fmessage_005f5.doStartTag();
    if (_jspx_th_message_005fmessage_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f5);
    return false;
  }

  /**
   * Key back_to_top__help_preferences for the link after the #user section.
   */
  private boolean _jspx_meth_message_005fmessage_005f6(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f6 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f6.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f6.setParent(null);
    _jspx_th_message_005fmessage_005f6.setKey("back_to_top__help_preferences");
    int _jspx_eval_message_005fmessage_005f6 = _jspx_th_message_005fmessage_005f6.doStartTag();
    if (_jspx_th_message_005fmessage_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f6);
    return false;
  }

  /**
   * Key power_equipment__help_preferences for the h3 of the #policy section.
   */
  private boolean _jspx_meth_message_005fmessage_005f7(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f7 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f7.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f7.setParent(null);
    _jspx_th_message_005fmessage_005f7.setKey("power_equipment__help_preferences");
    int _jspx_eval_message_005fmessage_005f7 = _jspx_th_message_005fmessage_005f7.doStartTag();
    if (_jspx_th_message_005fmessage_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f7);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f7);
    return false;
  }

  /**
   * Key s2__help_preferences, the body of the #policy section.
   */
  private boolean _jspx_meth_message_005fmessage_005f8(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f8 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f8.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f8.setParent(null);
    _jspx_th_message_005fmessage_005f8.setKey("s2__help_preferences");
    int _jspx_eval_message_005fmessage_005f8 = _jspx_th_message_005fmessage_005f8.doStartTag();
    if (_jspx_th_message_005fmessage_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f8);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f8);
    return false;
  }

  /**
   * Key back_to_top__help_preferences for the link after the #policy section.
   */
  private boolean _jspx_meth_message_005fmessage_005f9(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f9 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f9.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f9.setParent(null);
    _jspx_th_message_005fmessage_005f9.setKey("back_to_top__help_preferences");
    int _jspx_eval_message_005fmessage_005f9 = _jspx_th_message_005fmessage_005f9.doStartTag();
    if (_jspx_th_message_005fmessage_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f9);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f9);
    return false;
  }

  /**
   * Key profile__help_preferences for the h3 of the #export section.
   */
  private boolean _jspx_meth_message_005fmessage_005f10(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f10 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f10.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f10.setParent(null);
    _jspx_th_message_005fmessage_005f10.setKey("profile__help_preferences");
    int _jspx_eval_message_005fmessage_005f10 = _jspx_th_message_005fmessage_005f10.doStartTag();
    if (_jspx_th_message_005fmessage_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f10);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f10);
    return false;
  }

  /**
   * Key s3__help_preferences, the body of the #export section.
   */
  private boolean _jspx_meth_message_005fmessage_005f11(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f11 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f11.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f11.setParent(null);
    _jspx_th_message_005fmessage_005f11.setKey("s3__help_preferences");
    int _jspx_eval_message_005fmessage_005f11 = _jspx_th_message_005fmessage_005f11.doStartTag();
    if (_jspx_th_message_005fmessage_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f11);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f11);
    return false;
  }

  /**
   * Key back_to_top__help_preferences for the link after the #export section, the last text on the
   * page.
   */
  private boolean _jspx_meth_message_005fmessage_005f12(final javax.servlet.jsp.PageContext _jspx_page_context)
      throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    final org.apache.struts.taglib.bean.MessageTag _jspx_th_message_005fmessage_005f12 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fmessage_0026_005fkey.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_005fmessage_005f12.setPageContext(_jspx_page_context);
    _jspx_th_message_005fmessage_005f12.setParent(null);
    _jspx_th_message_005fmessage_005f12.setKey("back_to_top__help_preferences");
    int _jspx_eval_message_005fmessage_005f12 = _jspx_th_message_005fmessage_005f12.doStartTag();
    if (_jspx_th_message_005fmessage_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f12);
      return true;
    }
    _005fjspx_005ftagPool_005fmessage_0026_005fkey.reuse(_jspx_th_message_005fmessage_005f12);
    return false;
  }
}
