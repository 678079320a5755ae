/*
 * Renders the help About page as HTML. _jspService sets up a buffered page context and hands off
 * to writeAboutForm, which drives a custom form tag whose body writes a layout table of localized
 * labels and values. Each private helper takes one pooled tag handler, sets its page context,
 * parent and attributes, runs its start and end callbacks, and puts it back in its pool. Values
 * come from mapped properties of a bean named helpAboutForm, read through the Struts write, empty,
 * notEmpty and equal tags. A helper returns true only when some tag's doEndTag returned SKIP_PAGE,
 * and every caller then returns at once, so no further output is written.
 */
package org.apache.jsp.pages;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Servlet on the Jasper HttpJspBase: the container calls _jspInit once, _jspService for each
 * request and _jspDestroy at shutdown. The pool fields are therefore shared by concurrent
 * requests, while all per-request state lives in locals and in the page context.
 */
public final class help_005fabout_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Obtained once per class. It supplies the per-request page contexts and the JSP application
   * context that the expression factory comes from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Handler pools, one for each distinct combination of tag and attribute names on the page. A
   * handler taken from a pool may keep attribute values from an earlier use, so every call site
   * sets all of its attributes again before starting the tag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form_ignoreExtension_styleId_action_nobody;
  /**
   * Shared by all ten message call sites. Only the key differs between them, and each helper sets
   * it anew.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key;
  /**
   * Shared by the three notEmpty checks, on agentVersion, operatingSystem and
   * energywiseSDKVersion.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notEmpty_name_property;
  /**
   * Shared by the three write tags that print the same three properties once their notEmpty guards
   * pass.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name;
  /**
   * Used only by emptyOperatingSystem.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_empty_name_property;
  /**
   * Used only by equalSupportEnergyWise.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
  /**
   * Filled from the JSP application context of this servlet's context in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet-context attribute named after the AnnotationProcessor class. It is null if
   * no such attribute is set.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. Every pool must exist by then, because _jspService and all the
   * helpers dereference the pool fields without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_form_ignoreExtension_styleId_action_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEmpty_name_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_empty_name_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The application context is looked up through the shared factory for this web application's
    // servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases every pool that _jspInit created so the handlers held in them can free their
   * resources. No request may use the pools after this call.
   */
  public void _jspDestroy() {
    _jspx_tagPool_form_ignoreExtension_styleId_action_nobody.release();
    _jspx_tagPool_bean_message_key.release();
    _jspx_tagPool_logic_notEmpty_name_property.release();
    _jspx_tagPool_bean_write_property_name.release();
    _jspx_tagPool_logic_empty_name_property.release();
    _jspx_tagPool_logic_equal_value_property_name.release();
  }

  /**
   * Per-request entry point. It creates a page context, writes the page through writeAboutForm and
   * always releases the page context, whether the page completes, stops early or fails.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext _jspx_page_context = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

    try {
      // Set before the page context obtains the writer, because a response's content type and
      // charset are fixed once its writer exists.
      response.setContentType("text/html");
      // The arguments give no error page URL, a session, an 8192-character buffer and autoflush.
      // Once more than 8192 characters have been written, the buffer flushes to the client, and
      // the catch block can no longer take that output back.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Line breaks that stand before the form in the page source.
      out.write("\r\n\r\n\r\n\r\n\r\n");
      // A true result means a tag asked to skip the rest of the page, so the trailing line break
      // is not written. The finally block still releases the page context.
      if (writeAboutForm( pageContext))
        return;
      out.write('\r');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only signals that output should stop, so it is swallowed without
      // clearing output or reporting an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards unflushed output so an error response is not appended to a half-written page.
        // An IOException while clearing is ignored so that the original throwable is still handed
        // on.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) { }
        // If the failure happened before the page context existed, there is nothing to report it
        // to and it goes no further.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return above, so the context is returned to the
      // factory once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Drives the outer form tag and writes the whole About table in its body. It returns true only
   * if a nested helper or the form's own doEndTag returned SKIP_PAGE. The form handler is the
   * parent passed to the first-level helpers.
   */
  private boolean writeAboutForm(PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag _jspx_th_form_0 = (com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag) _jspx_tagPool_form_ignoreExtension_styleId_action_nobody.get(com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag.class);
    _jspx_th_form_0.setPageContext(_jspx_page_context);
    // Outermost tag on the page, so it has no enclosing handler.
    _jspx_th_form_0.setParent(null);
    _jspx_th_form_0.setStyleId("helpAboutForm");
    _jspx_th_form_0.setAction("/help_about");
    _jspx_th_form_0.setIgnoreExtension(true);
    // The body is written only when doStartTag does not return SKIP_BODY. The loop repeats the
    // body for as long as doAfterBody returns EVAL_BODY_AGAIN.
    if (_jspx_th_form_0.doStartTag() != Tag.SKIP_BODY) {
      do {
        out.write("\r\n<table class=\"fullExtended\">\r\n\t<tr>\r\n\t\t<td class=\"headline\">\r\n\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
        if (messageAboutPpbe( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n\t\t\t\t\t\t");
        out.write("\r\n\t\t\t\t\t</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"caption captionColor\">");
        if (messageSoftwareAbout( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol aboutLabel\">");
        if (messageVersionAbout( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span><span id=\"version\" class=\"txtCol\">");
        // There is no fallback here: when the version is null or empty, the span stays empty,
        // unlike the operating-system cell below.
        if (notEmptyAgentVersion( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n\t\t\t</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol aboutLabel\">");
        if (messageRoleAbout( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span><span class=\"txtCol\">");
        if (messageAgentLogin( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n\t\t\t</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol aboutLabel\">");
        if (messageHostSystem( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span><span class=\"txtCol\">");
        // The empty and notEmpty checks test the same property, so exactly one of them writes into
        // this span. A null or empty value gives "---"; a value such as "Linux" is printed as it
        // stands.
        if (emptyOperatingSystem( _jspx_th_form_0, _jspx_page_context))
          return true;
        if (notEmptyOperatingSystem( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n\t\t\t</div>\t\r\n\t\t\t<div class=\"nowrap\"><span class=\"labelCol aboutLabel\">");
        if (messageCopyrightAbout( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span><span class=\"txtCol\">");
        if (messageCopyrightLogin( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n\t\t\t</div>\r\n\t\t\t<br/>\r\n\t\t\t");
        // Optional block. It is written only when the isSupportEnergyWise property equals "true".
        if (equalSupportEnergyWise( _jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t<br/>\r\n\t\t</td>\r\n\t</tr>\r\n\t\t\t\r\n\t<tr><td height=\"100%\"><!--  --></td></tr>\r\n\t\r\n</table>\t\t\t\t\r\n");
        // Any value other than EVAL_BODY_AGAIN ends the loop after this pass.
        int evalDoAfterBody = _jspx_th_form_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The handler goes back to the pool on both exits. Only a SKIP_PAGE from doEndTag makes the
    // method report that the page should stop.
    if (_jspx_th_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_form_ignoreExtension_styleId_action_nobody.reuse(_jspx_th_form_0);
      return true;
    }
    _jspx_tagPool_form_ignoreExtension_styleId_action_nobody.reuse(_jspx_th_form_0);
    return false;
  }

  /**
   * Writes the localized text for key about_ppbe into the left headline cell. The Struts message
   * tag looks the key up in the application's message resources for the current locale and writes
   * the text in doStartTag. A missing key makes the tag throw a JspException, which reaches the
   * catch in _jspService.
   */
  private boolean messageAboutPpbe(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_1.setPageContext(_jspx_page_context);
    // The enclosing handler arrives typed as JspTag and is cast because setParent takes a Tag.
    // This lets nested tags locate their ancestors.
    _jspx_th_fmt_message_1.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_1.setKey("about_ppbe");
    // The message tag has no body, so the return value is not needed. The text is already written
    // when this call returns.
    _jspx_th_fmt_message_1.doStartTag();
    if (_jspx_th_fmt_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_1);
    return false;
  }

  /**
   * Writes the caption of the software section from key software__about, using the same lookup and
   * pooling steps as messageAboutPpbe.
   */
  private boolean messageSoftwareAbout(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_2.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_2.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_2.setKey("software__about");
    _jspx_th_fmt_message_2.doStartTag();
    if (_jspx_th_fmt_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_2);
    return false;
  }

  /**
   * Writes the label before the version value, from key version__about.
   */
  private boolean messageVersionAbout(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_3.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_3.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_3.setKey("version__about");
    _jspx_th_fmt_message_3.doStartTag();
    if (_jspx_th_fmt_message_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_3);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_3);
    return false;
  }

  /**
   * Guards the version output. The NotEmptyTag reads value(agentVersion) from the helpAboutForm
   * bean. In the Struts mapped-property syntax this calls getValue("agentVersion"). The body runs
   * only when the result is neither null nor an empty string.
   */
  private boolean notEmptyAgentVersion(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_0 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_tagPool_logic_notEmpty_name_property.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
    _jspx_th_logic_notEmpty_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_0.setParent((Tag) _jspx_th_form_0);
    _jspx_th_logic_notEmpty_0.setName("helpAboutForm");
    _jspx_th_logic_notEmpty_0.setProperty("value(agentVersion)");
    // SKIP_BODY here means the value was null or empty, and nothing is written.
    int _jspx_eval_logic_notEmpty_0 = _jspx_th_logic_notEmpty_0.doStartTag();
    if (_jspx_eval_logic_notEmpty_0 != Tag.SKIP_BODY) {
      do {
        // A SKIP_PAGE from the nested write is passed straight up, ending this method before
        // doAfterBody.
        if (writeAgentVersion( _jspx_th_logic_notEmpty_0, _jspx_page_context))
          return true;
        // Struts conditional tags do not repeat their body, so this loop makes a single pass.
        int evalDoAfterBody = _jspx_th_logic_notEmpty_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_0);
      return true;
    }
    _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_0);
    return false;
  }

  /**
   * Prints the agent version from the same mapped property the guard checked. The notEmpty handler
   * is its parent. With no filter attribute set, Struts escapes HTML-special characters in the
   * value.
   */
  private boolean writeAgentVersion(JspTag _jspx_th_logic_notEmpty_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_notEmpty_0);
    _jspx_th_bean_write_0.setName("helpAboutForm");
    _jspx_th_bean_write_0.setProperty("value(agentVersion)");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Writes the role label from key role__about.
   */
  private boolean messageRoleAbout(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_4.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_4.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_4.setKey("role__about");
    _jspx_th_fmt_message_4.doStartTag();
    if (_jspx_th_fmt_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_4);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_4);
    return false;
  }

  /**
   * Writes the role value. It is a fixed localized message for key agent__login, not a bean
   * property.
   */
  private boolean messageAgentLogin(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_5.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_5.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_5.setKey("agent__login");
    _jspx_th_fmt_message_5.doStartTag();
    if (_jspx_th_fmt_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_5);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_5);
    return false;
  }

  /**
   * Writes the host-system label from key host_system.
   */
  private boolean messageHostSystem(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_6.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_6.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_6.setKey("host_system");
    _jspx_th_fmt_message_6.doStartTag();
    if (_jspx_th_fmt_message_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_6);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_6);
    return false;
  }

  /**
   * Writes the "---" placeholder only when value(operatingSystem) is null or empty. It pairs with
   * notEmptyOperatingSystem so that the cell never stays blank.
   */
  private boolean emptyOperatingSystem(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.logic.EmptyTag _jspx_th_logic_empty_0 = (org.apache.struts.taglib.logic.EmptyTag) _jspx_tagPool_logic_empty_name_property.get(org.apache.struts.taglib.logic.EmptyTag.class);
    _jspx_th_logic_empty_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_empty_0.setParent((Tag) _jspx_th_form_0);
    _jspx_th_logic_empty_0.setName("helpAboutForm");
    _jspx_th_logic_empty_0.setProperty("value(operatingSystem)");
    int _jspx_eval_logic_empty_0 = _jspx_th_logic_empty_0.doStartTag();
    if (_jspx_eval_logic_empty_0 != Tag.SKIP_BODY) {
      do {
        // Literal placeholder. It is written once, because the loop ends as soon as doAfterBody
        // returns anything but EVAL_BODY_AGAIN.
        out.write("---");
        int evalDoAfterBody = _jspx_th_logic_empty_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_empty_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_empty_name_property.reuse(_jspx_th_logic_empty_0);
      return true;
    }
    _jspx_tagPool_logic_empty_name_property.reuse(_jspx_th_logic_empty_0);
    return false;
  }

  /**
   * The counterpart of emptyOperatingSystem. It runs writeOperatingSystem only when
   * value(operatingSystem) has content.
   */
  private boolean notEmptyOperatingSystem(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_1 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_tagPool_logic_notEmpty_name_property.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
    _jspx_th_logic_notEmpty_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_1.setParent((Tag) _jspx_th_form_0);
    _jspx_th_logic_notEmpty_1.setName("helpAboutForm");
    _jspx_th_logic_notEmpty_1.setProperty("value(operatingSystem)");
    int _jspx_eval_logic_notEmpty_1 = _jspx_th_logic_notEmpty_1.doStartTag();
    if (_jspx_eval_logic_notEmpty_1 != Tag.SKIP_BODY) {
      do {
        if (writeOperatingSystem( _jspx_th_logic_notEmpty_1, _jspx_page_context))
          return true;
        int evalDoAfterBody = _jspx_th_logic_notEmpty_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_1);
      return true;
    }
    _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_1);
    return false;
  }

  /**
   * Prints the operating-system value under its notEmpty guard, in the same way writeAgentVersion
   * prints the version.
   */
  private boolean writeOperatingSystem(JspTag _jspx_th_logic_notEmpty_1, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_logic_notEmpty_1);
    _jspx_th_bean_write_1.setName("helpAboutForm");
    _jspx_th_bean_write_1.setProperty("value(operatingSystem)");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_1);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_1);
    return false;
  }

  private boolean messageCopyrightAbout(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_7.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_7.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_7.setKey("copyright__about");
    _jspx_th_fmt_message_7.doStartTag();
    if (_jspx_th_fmt_message_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_7);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_7);
    return false;
  }

  private boolean messageCopyrightLogin(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_8.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_8.setParent((Tag) _jspx_th_form_0);
    _jspx_th_fmt_message_8.setKey("copyright__login");
    _jspx_th_fmt_message_8.doStartTag();
    if (_jspx_th_fmt_message_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_8);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_8);
    return false;
  }

  /**
   * Writes the optional SDK-version section. The EqualTag compares value(isSupportEnergyWise) with
   * the string "true". Because "true" is not numeric, the comparison is by string: a Boolean true
   * or the string "true" matches, while "TRUE" or "yes" does not. The section's helpers receive
   * the equal handler as their parent.
   */
  private boolean equalSupportEnergyWise(JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.logic.EqualTag _jspx_th_logic_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_logic_equal_value_property_name.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_0.setParent((Tag) _jspx_th_form_0);
    _jspx_th_logic_equal_0.setValue("true");
    _jspx_th_logic_equal_0.setName("helpAboutForm");
    _jspx_th_logic_equal_0.setProperty("value(isSupportEnergyWise)");
    int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
    if (_jspx_eval_logic_equal_0 != Tag.SKIP_BODY) {
      do {
        // Caption, label and value of the SDK-version section. They stand only inside the equal
        // tag's body, so none of them appears when the flag does not match.
        out.write("\r\n\t\t\t<div class=\"caption captionColor\">");
        if (messageEnergyWiseTitle( _jspx_th_logic_equal_0, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol aboutLabel\">");
        if (messageSdkVersionEnergyWise( _jspx_th_logic_equal_0, _jspx_page_context))
          return true;
        out.write("</span><span class=\"txtCol\">");
        if (notEmptyEnergyWiseSdkVersion( _jspx_th_logic_equal_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n\t\t\t</div>\r\n\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_0);
      return true;
    }
    _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_0);
    return false;
  }

  /**
   * Writes the section caption from key energywise_title. Its parent is the equal handler, not the
   * form.
   */
  private boolean messageEnergyWiseTitle(JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_9.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_9.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_fmt_message_9.setKey("energywise_title");
    _jspx_th_fmt_message_9.doStartTag();
    if (_jspx_th_fmt_message_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_9);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_9);
    return false;
  }

  /**
   * Writes the SDK-version label from key sdk_version__energywise.
   */
  private boolean messageSdkVersionEnergyWise(JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.MessageTag _jspx_th_fmt_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_fmt_message_10.setPageContext(_jspx_page_context);
    _jspx_th_fmt_message_10.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_fmt_message_10.setKey("sdk_version__energywise");
    _jspx_th_fmt_message_10.doStartTag();
    if (_jspx_th_fmt_message_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_10);
      return true;
    }
    _jspx_tagPool_bean_message_key.reuse(_jspx_th_fmt_message_10);
    return false;
  }

  /**
   * Guards the SDK version the same way notEmptyAgentVersion guards the agent version. When the
   * property is null or empty, the value span stays blank and no placeholder is written.
   */
  private boolean notEmptyEnergyWiseSdkVersion(JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.logic.NotEmptyTag _jspx_th_logic_notEmpty_2 = (org.apache.struts.taglib.logic.NotEmptyTag) _jspx_tagPool_logic_notEmpty_name_property.get(org.apache.struts.taglib.logic.NotEmptyTag.class);
    _jspx_th_logic_notEmpty_2.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_2.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_logic_notEmpty_2.setName("helpAboutForm");
    // Mapped property: the bean's getValue is called with "energywiseSDKVersion".
    _jspx_th_logic_notEmpty_2.setProperty("value(energywiseSDKVersion)");
    int _jspx_eval_logic_notEmpty_2 = _jspx_th_logic_notEmpty_2.doStartTag();
    if (_jspx_eval_logic_notEmpty_2 != Tag.SKIP_BODY) {
      do {
        if (writeEnergyWiseSdkVersion( _jspx_th_logic_notEmpty_2, _jspx_page_context))
          return true;
        int evalDoAfterBody = _jspx_th_logic_notEmpty_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_2);
      return true;
    }
    _jspx_tagPool_logic_notEmpty_name_property.reuse(_jspx_th_logic_notEmpty_2);
    return false;
  }

  /**
   * Prints the SDK version under its notEmpty guard. The property name matches the guard's
   * exactly, so what gets printed is the value that passed the check.
   */
  private boolean writeEnergyWiseSdkVersion(JspTag _jspx_th_logic_notEmpty_2, PageContext _jspx_page_context)
          throws Throwable {

    JspWriter out = _jspx_page_context.getOut();
    org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_2 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name.get(org.apache.struts.taglib.bean.WriteTag.class);
    _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_2.setParent((Tag) _jspx_th_logic_notEmpty_2);
    _jspx_th_bean_write_2.setName("helpAboutForm");
    _jspx_th_bean_write_2.setProperty("value(energywiseSDKVersion)");
    _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_2);
      return true;
    }
    _jspx_tagPool_bean_write_property_name.reuse(_jspx_th_bean_write_2);
    return false;
  }
}
