/*
 * Renders one step of a quick configuration wizard as a POST form to /quick_shutdown. The form
 * holds a step bar, a shutdown type choice, a shutdown duration list with a warning block,
 * optional VM host credentials, a hidden apply button, and back and next buttons. _jspService sets
 * up a PageContext and hands control to _jspx_meth_form_0, which writes the markup in order and
 * calls one private helper per nested tag, passing the enclosing tag as parent. Each helper
 * borrows a handler from a per-kind TagHandlerPool, configures and runs it, hands it back, and
 * returns true only when the page must stop. The pools are instance state shared by all requests,
 * built in _jspInit and released in _jspDestroy, so _jspInit must run before the first request;
 * conditional tags read the menu and quickShutdownForm beans to decide which markup appears.
 */
package org.apache.jsp.pages.quickConfig;

import javax.servlet.jsp.PageContext;

/**
 * One servlet instance serves every request to this page, so all per-request data lives in locals
 * and in the PageContext. The instance fields are the tag pools and two lookups, and _jspInit
 * writes all of them once.
 */
public final class quick_005fshutdown_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by every request. It hands out and takes back the PageContext in _jspService, and it
   * gives _jspInit the application-wide JSP context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Private and never assigned in this class, so it stays null and getDependants returns null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Each pool holds idle handlers of one tag kind with one fixed attribute set. A helper takes a
   * handler with get, sets all of its attributes, runs it and hands it back with reuse, so one
   * handler serves many requests but only one tag use at a time. This pool serves the single form
   * tag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form;
  /**
   * Shared by every message helper, including those nested inside option and button bodies and
   * inside the VM host block.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_message_key;
  /**
   * Shared by every equal helper, whether its test reads the menu bean for the step bar or the
   * quickShutdownForm bean for field visibility.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_equal;
  /**
   * Serves the arrow images placed between the step labels.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_img_page;
  /**
   * Serves the two shutdown type lists, which set only property and styleId.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_select;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_option;
  /**
   * Kept apart from _jspx_tagPool_select because the duration list also sets onchange. Every
   * handler taken from here has that attribute set before use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_select_onchange;
  /**
   * Serves the one options tag that fills the duration list from SettingsBean.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_options;
  /**
   * Serves the VM host address and user name text fields, both of which set property, styleId and
   * maxlength.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_text_property_style_maxlength;
  /**
   * Serves the apply button, which sets property, styleId, styleClass and disabled.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_button_property_style_styleClass_disabled;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static map unchanged; the field comment explains why that value is null.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds every pool from this servlet's configuration. It must run before _jspService, because
   * each helper calls get on one of these fields and would fail with a NullPointerException if the
   * field were still null.
   */
  public void _jspInit() {
    _jspx_tagPool_form = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_equal = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_img_page = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_select = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_option = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_select_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_options = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_text_property_style_maxlength = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_button_property_style_styleClass_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Counterpart of _jspInit: each pool built there is released here. No request should reach a
   * helper after this, because the helpers still take handlers from these same pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_form.release();
    _jspx_tagPool_message_key.release();
    _jspx_tagPool_equal.release();
    _jspx_tagPool_img_page.release();
    _jspx_tagPool_select.release();
    _jspx_tagPool_option.release();
    _jspx_tagPool_select_onchange.release();
    _jspx_tagPool_options.release();
    _jspx_tagPool_text_property_style_maxlength.release();
    _jspx_tagPool_button_property_style_styleClass_disabled.release();
  }

  /**
   * Handles one request. It gets a PageContext tied to this request and response, takes its
   * writer, writes leading blank lines and delegates the rest of the page to _jspx_meth_form_0.
   * Any throwable other than SkipPageException is passed to the PageContext after unflushed output
   * is cleared. The PageContext is released on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Declared outside the try so the catch and finally blocks can use them. Both stay null if
    // getPageContext throws, and the code below must allow for that.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      // Set before the PageContext and its writer exist, so the header is in place before any part
      // of the body can be flushed to the client.
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session, an 8192-character buffer and autoflush
      // on. With autoflush, a full buffer is sent instead of raising an overflow error. Once that
      // happens, the catch block can no longer withdraw what was already sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the PageContext was requested with a session, this returns the request's session
      // and creates one if none existed.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Four blank lines come before the form. They sit in the buffer like everything else and are
      // dropped too if an error later clears it.
      out.write("\r\n\r\n\r\n\r\n");
      // True means some tag returned SKIP_PAGE. Nothing more is written, and the finally block
      // still releases the PageContext.
      if (_jspx_meth_form_0(_jspx_page_context))
        return;
    } catch (final java.lang.Throwable t) {
      // SkipPageException marks a deliberate stop, so it is dropped without clearing output or
      // reporting anything.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Only buffered output can be cleared. An IOException while clearing is ignored, so the
        // throwable reported is the original one rather than the clearing failure.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The context is null only when getPageContext itself failed; in that case there is
        // nothing to report through.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, after the early return and after an exception, so every
      // PageContext obtained above goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Drives the custom form tag and writes the whole visible page inside its body. Markup is
   * written as literal strings interleaved with helper calls, so the order of the calls is the
   * order of the HTML: moving a call moves its output. Returns true as soon as a nested helper
   * returns true or the form's end tag returns SKIP_PAGE. Returns false once the form has ended
   * normally.
   */
  private boolean _jspx_meth_form_0(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  form
    com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag _jspx_th_form_0 = (com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag) _jspx_tagPool_form.get(com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag.class);
    // Every attribute is set again on each use because a pooled handler may have served another
    // request before. The parent is null because the form is the outermost tag on the page.
    _jspx_th_form_0.setPageContext(_jspx_page_context);
    _jspx_th_form_0.setParent(null);
    // The form posts to /quick_shutdown. Its styleId is quickShutdownForm, the same string the
    // conditional helpers below pass as a bean name.
    _jspx_th_form_0.setAction("/quick_shutdown");
    _jspx_th_form_0.setMethod("post");
    _jspx_th_form_0.setIgnoreExtension(true);
    _jspx_th_form_0.setStyleId("quickShutdownForm");
    // If the start tag returns SKIP_BODY, the whole body is left out, including every field and
    // button, and only the end tag runs.
    final int _jspx_eval_form_0 = _jspx_th_form_0.doStartTag();
    if (_jspx_eval_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // No body buffer is pushed here, so body text goes straight to the page writer. The loop
      // repeats the full body only while doAfterBody returns EVAL_BODY_AGAIN.
      do {
        out.write("\r\n\r\n");
        // Each hidden input is written in two pieces around a message helper. The first write ends
        // with value=" and the next write starts with the closing quote, so the helper's localized
        // text becomes the attribute value. The text can then be read from the page by element id.
        out.write("\r\n<input type=\"hidden\" id=\"specify_valid_address\" value=\"");
        // A true result ends this method at once with true. The remaining markup and the form's
        // doEndTag are not reached.
        if (_jspx_meth_message_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"user_name_necessary\" value=\"");
        if (_jspx_meth_message_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"password_is_invalid\" value=\"");
        if (_jspx_meth_message_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n\r\n<input type=\"hidden\" id=\"save_setting_success_verify\" value=\"");
        if (_jspx_meth_message_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"save_setting_success\" value=\"");
        if (_jspx_meth_message_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"save_setting_fail\" value=\"");
        if (_jspx_meth_message_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"verifying__eventSettings\" value=\"");
        if (_jspx_meth_message_6(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"service_starting\" value=\"");
        if (_jspx_meth_message_7(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"service_stopping\" value=\"");
        if (_jspx_meth_message_8(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"setup_processing\" value=\"");
        if (_jspx_meth_message_9(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"setup_success\" value=\"");
        if (_jspx_meth_message_10(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"setup_fail_authentication_network\" value=\"");
        if (_jspx_meth_message_11(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"must_hibernation_enabled\" value=\"");
        if (_jspx_meth_message_12(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"not_shutdown_off_delay\" value=\"");
        if (_jspx_meth_message_13(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"config_off_delay_setting\" value=\"");
        if (_jspx_meth_message_14(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"should_assign_string\" value=\"");
        if (_jspx_meth_message_15(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"should_assign_mp\" value=\"");
        if (_jspx_meth_message_16(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"should_assign_m\" value=\"");
        if (_jspx_meth_message_17(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"should_assign_p\" value=\"");
        if (_jspx_meth_message_18(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"Should_assign_string_P\" value=\"");
        if (_jspx_meth_message_19(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"Should_assign_string_M\" value=\"");
        if (_jspx_meth_message_20(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"Should_assign_string\" value=\"");
        if (_jspx_meth_message_21(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"open_warning_message\" value=\"");
        if (_jspx_meth_message_22(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"close_warning_message\" value=\"");
        if (_jspx_meth_message_23(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"specify_valid_address\" value=\"");
        if (_jspx_meth_message_24(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Element id and resource key differ here. This input gets the text of key
        // pdu__eventSettings, and the next one gets ats__eventSettings.
        out.write("\"/>\r\n<input type=\"hidden\" id=\"action_settings_js_pdu\" value=\"");
        if (_jspx_meth_message_25(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"action_settings_js_ats\" value=\"");
        if (_jspx_meth_message_26(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n\r\n<input type=\"hidden\" id=\"vm_set_properly\" value=\"");
        if (_jspx_meth_message_27(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"vm_not_set_properly\" value=\"");
        if (_jspx_meth_message_28(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"server_address_necessary\" value=\"");
        if (_jspx_meth_message_29(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"account_necessary\" value=\"");
        if (_jspx_meth_message_30(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n<input type=\"hidden\" id=\"password_necessary\" value=\"");
        if (_jspx_meth_message_31(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\"/>\r\n\r\n");
        // Page-scoped bean lookup: an existing SettingsBean in this PageContext's page scope is
        // reused; otherwise a new one is created and stored there. The options helper for the
        // duration list finds it by the name SettingsBean, so this block must run before
        // _jspx_meth_select_2.
        com.alroza.ppbe.slave.ui.web.models.ActionSettingsBean SettingsBean = null;
        // The check and the store run under the PageContext's lock, so finding nothing and
        // inserting the new bean happen as one step.
        synchronized (_jspx_page_context) {
          SettingsBean = (com.alroza.ppbe.slave.ui.web.models.ActionSettingsBean) _jspx_page_context.getAttribute("SettingsBean", PageContext.PAGE_SCOPE);
          if (SettingsBean == null) {
            SettingsBean = new com.alroza.ppbe.slave.ui.web.models.ActionSettingsBean();
            _jspx_page_context.setAttribute("SettingsBean", SettingsBean, PageContext.PAGE_SCOPE);
            // These two characters are written only on the path where the bean is newly created.
            out.write('\r');
            out.write('\n');
          }
        }
        // Opens the outer table. In the header row the left cell gets the headline text, and the
        // center and right cells stay empty.
        out.write("\r\n\r\n\r\n<table class=\"fullExtended\">\r\n\t<tr>\r\n\t\t<td class=\"headline\">\r\n\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
        if (_jspx_meth_message_32(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n\t\t\t\t\t</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigNav quickConfigCaptionColor\">\r\n\t\t\t\t<span ");
        // Step bar: each of seven labels sits in a span whose start tag is left open for an equal
        // helper, which adds the highlight class when menu.subItem matches that step. With subItem
        // equal to shutdown, only _jspx_meth_equal_4 writes anything, so the fifth label is
        // highlighted and the others keep the default color. An arrow image separates neighbouring
        // labels.
        if (_jspx_meth_equal_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Closes the span's start tag whether or not the helper added a class attribute. The label
        // text follows on its own line.
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_33(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        // Arrows come only between labels: six images for seven labels, with no arrow after the
        // last one.
        if (_jspx_meth_img_page_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_34(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_page_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_35(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_page_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_36(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_page_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_37(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_page_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_38(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_page_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_6(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_39(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Main panel: the shutdownDiv block holds the type description and list, the duration list
        // with its warning block, the optional VM host fields and the hidden apply button.
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigTable quickConfigShutdownTable\">\r\n\t\t\t\t<table>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"top\">\r\n\t\t\t\t\t\t\t<div id=\"shutdownDiv\">\r\n\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t<div class=\"quickConfigDescription2 quickConfigMarginLeft2\">");
        if (_jspx_meth_message_40(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t\t\t\t\t\t<div class=\"shutWarnContentBottom quickConfigMarginBottom\">\r\n\t\t\t\t\t\t\t\t\t<label for=\"shutdownType\" class=\"actionSettingLabel\">");
        if (_jspx_meth_message_41(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t");
        // At most one of the next two helpers renders a list, based on value(hibernateSupported).
        // "true" gives hibernate and shutdown options; "false" gives shutdown only; any other
        // value renders neither. Both lists use id shutdownType and property
        // value(osShutdownType), so whichever appears posts under the same name.
        if (_jspx_meth_equal_7(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_equal_9(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t<div class=\"quickConfigDescription2 quickConfigMarginLeft2 quickConfigMarginTop\" ");
        // The equal helper may add style="display:none" inside this div's start tag. The single
        // '>' written next closes the tag in either case.
        if (_jspx_meth_equal_10(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write('>');
        if (_jspx_meth_message_45(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Duration row: a label, the duration list and a unit word. The warning header cell and
        // both warning content rows start with class hide.
        out.write("</div>\r\n\t\t\t\t\t\t\t\t<div class=\"shutdownTimeSetting\">\t\r\n\t\t\t\t\t\t\t\t\t<table class=\"shutdownWarnBlock\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t\t\t\t<td id=\"shutWarnHeaderLeft\" class=\"shutWarnHeaderLeftSpace\" nowrap>\r\n\t\t\t\t\t\t\t\t\t\t\t\t<label for=\"osShutdownDuration\" id=\"osShutdownDurationLabel\">");
        if (_jspx_meth_message_46(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t\t\t\t");
        // This list's onchange handler enables the element with id shutdownApply, which is the
        // apply button rendered further down in a hidden div.
        if (_jspx_meth_select_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("&nbsp;");
        if (_jspx_meth_message_47(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t\t\t\t\t<td id=\"shutWarnHeader\" class=\"shutWarnHeader hide\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_message_48(_jspx_th_form_0, _jspx_page_context))
          return true;
        // The warning icon's image path, alt text and title are fixed strings, not resource
        // lookups.
        out.write("&nbsp;<img id=\"shutWarnIcon\" src=\"img/opt_open.gif\" alt=\"Close warning message\" title=\"Close warning message\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t\t\t\t\t<td id=\"shutWarnHeaderRight\">&nbsp;</td>\r\n\t\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t\t\t<tr class=\"shutWarnContent hide\">\r\n\t\t\t\t\t\t\t\t\t\t\t<td id=\"shutWarnMessageTitle\" colspan=\"3\" class=\"shutWarnCenter\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_message_49(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t\t\t<tr class=\"shutWarnContent hide\">\r\n\t\t\t\t\t\t\t\t\t\t\t<td id=\"shutWarnMessageContent\" class=\"shutWarnMessageContent\" colspan=\"2\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_message_50(_jspx_th_form_0, _jspx_page_context))
          return true;
        // The ignore, OK and sync buttons share the shutdownWarnButton class. OK has fixed text
        // and starts hidden; the other two take localized labels.
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t\t\t\t\t<td class=\"shutWarnButtonBlock\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input id=\"ignoreButton\" type=\"button\" value=\"");
        if (_jspx_meth_message_51(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\" class=\"shutdownWarnButton\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input id=\"okButton\" type=\"button\" value=\"OK\" class=\"shutdownWarnButton okButton hide\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t<input id=\"syncButton\" type=\"button\" value=\"");
        if (_jspx_meth_message_52(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\" class=\"shutdownWarnButton syncButton\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t\t\t</table>\r\n\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t");
        // VM host block, written only when value(vmHostSupport) is "true".
        if (_jspx_meth_equal_11(_jspx_th_form_0, _jspx_page_context))
          return true;
        // shutdownSetupMsg is written empty; nothing on this page fills it.
        out.write("\r\n\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t<div id=\"shutdownSetupMsg\" class=\"prompt\"></div>\r\n\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t");
        // The apply button sits inside a div with class hide, and it is rendered disabled as well.
        out.write("\r\n\t\t\t\t\t\t\t\t<div class=\"hide\">\r\n\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_button_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Back and next are type="button", so clicking them never submits the form by itself. Both
        // carry the name value(action). The &lt; and &gt; entities put an arrow character next to
        // each localized label.
        out.write("\r\n\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t</div>\t\t\t\t\t\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t</div>\r\n\t\t\t<div id=\"setupProcessingMsg\" class=\"setupProcessingMsg prompt\" align=\"center\"></div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigButtons\" align=\"center\">\r\n\t\t\t\t<input type=\"button\" name=\"value(action)\" value=\"&lt; ");
        if (_jspx_meth_message_59(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\" id=\"back\" class=\"button\" />\r\n\t\t\t\t<input type=\"button\" name=\"value(action)\" value=\"");
        if (_jspx_meth_message_60(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Closes the navigation row and the outer table. A final cell with height 100% takes the
        // remaining vertical space.
        out.write(" &gt;\" id=\"next\" class=\"button\" />\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr><td height=\"100%\"></td></tr>\r\n</table>\r\n");
        // The body is written once unless the form tag returns EVAL_BODY_AGAIN. In that case every
        // hidden input, field and button is written again, SettingsBean lookup included.
        final int evalDoAfterBody = _jspx_th_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The handler goes back to its pool on both outcomes. SKIP_PAGE is reported upward as true, so
    // _jspService stops.
    if (_jspx_th_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_form.reuse(_jspx_th_form_0);
      return true;
    }
     _jspx_tagPool_form.reuse(_jspx_th_form_0);
    return false;
  }

  /**
   * Writes the localized text for key specify_valid_address at the current output position, which
   * is inside the value attribute of the first hidden input. Every message helper has the same
   * shape: borrow a MessageTag, set page context, parent and key, run start and end, hand the
   * handler back, and report SKIP_PAGE as true.
   */
  private boolean _jspx_meth_message_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    // The page context is set on every use because the pooled handler may have belonged to a
    // different request last time.
    _jspx_th_message_0.setPageContext(_jspx_page_context);
    // The form handler arrives typed as JspTag and is cast to Tag, which setParent requires.
    _jspx_th_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_0.setKey("specify_valid_address");
    // The start tag looks up the text and writes it. A message tag has no body, so its return
    // value is kept but never checked.
    final int _jspx_eval_message_0 = _jspx_th_message_0.doStartTag();
    // Only SKIP_PAGE from the end tag stops the page. In both branches the handler goes back to
    // the pool before returning.
    if (_jspx_th_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_0);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_0);
    return false;
  }

  /**
   * Text for key user_name_necessary, written into the value of the hidden input with the same id.
   */
  private boolean _jspx_meth_message_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_1.setPageContext(_jspx_page_context);
    _jspx_th_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_1.setKey("user_name_necessary");
    final int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_1);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Text for key password_is_invalid, written into the matching hidden input's value.
   */
  private boolean _jspx_meth_message_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_2.setPageContext(_jspx_page_context);
    _jspx_th_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_2.setKey("password_is_invalid");
    final int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_2);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_2);
    return false;
  }

  /**
   * Text for key save_setting_success_verify. A blank line comes before its hidden input in the
   * markup, which does not change the value.
   */
  private boolean _jspx_meth_message_3(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_3.setPageContext(_jspx_page_context);
    _jspx_th_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_3.setKey("save_setting_success_verify");
    final int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_3);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_3);
    return false;
  }

  /**
   * Text for key save_setting_success, written into the hidden input with the same id.
   */
  private boolean _jspx_meth_message_4(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_4.setPageContext(_jspx_page_context);
    _jspx_th_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_4.setKey("save_setting_success");
    final int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_4);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Text for key save_setting_fail, written into the hidden input with the same id.
   */
  private boolean _jspx_meth_message_5(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_5.setPageContext(_jspx_page_context);
    _jspx_th_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_5.setKey("save_setting_fail");
    final int _jspx_eval_message_5 = _jspx_th_message_5.doStartTag();
    if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_5);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_5);
    return false;
  }

  /**
   * Text for key verifying__eventSettings. The double underscore is part of both the key and the
   * input's id.
   */
  private boolean _jspx_meth_message_6(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_6.setPageContext(_jspx_page_context);
    _jspx_th_message_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_6.setKey("verifying__eventSettings");
    final int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_6);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * Text for key service_starting, written into its hidden input.
   */
  private boolean _jspx_meth_message_7(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_7.setPageContext(_jspx_page_context);
    _jspx_th_message_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_7.setKey("service_starting");
    final int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_7);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * Text for key service_stopping, written into its hidden input.
   */
  private boolean _jspx_meth_message_8(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_8.setPageContext(_jspx_page_context);
    _jspx_th_message_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_8.setKey("service_stopping");
    final int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_8);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Text for key setup_processing, written into its hidden input.
   */
  private boolean _jspx_meth_message_9(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_9.setPageContext(_jspx_page_context);
    _jspx_th_message_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_9.setKey("setup_processing");
    final int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_9);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Text for key setup_success, written into its hidden input.
   */
  private boolean _jspx_meth_message_10(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_10.setPageContext(_jspx_page_context);
    _jspx_th_message_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_10.setKey("setup_success");
    final int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_10);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_10);
    return false;
  }

  /**
   * Text for key setup_fail_authentication_network, written into its hidden input.
   */
  private boolean _jspx_meth_message_11(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_11.setPageContext(_jspx_page_context);
    _jspx_th_message_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_11.setKey("setup_fail_authentication_network");
    final int _jspx_eval_message_11 = _jspx_th_message_11.doStartTag();
    if (_jspx_th_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_11);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_11);
    return false;
  }

  /**
   * Text for key must_hibernation_enabled, written into its hidden input.
   */
  private boolean _jspx_meth_message_12(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_12.setPageContext(_jspx_page_context);
    _jspx_th_message_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_12.setKey("must_hibernation_enabled");
    final int _jspx_eval_message_12 = _jspx_th_message_12.doStartTag();
    if (_jspx_th_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_12);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_12);
    return false;
  }

  /**
   * Text for key not_shutdown_off_delay. The visible warning block uses the separate keys
   * not_shutdown_off_delay1 and not_shutdown_off_delay2.
   */
  private boolean _jspx_meth_message_13(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_13.setPageContext(_jspx_page_context);
    _jspx_th_message_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_13.setKey("not_shutdown_off_delay");
    final int _jspx_eval_message_13 = _jspx_th_message_13.doStartTag();
    if (_jspx_th_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_13);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_13);
    return false;
  }

  /**
   * Text for key config_off_delay_setting, written into its hidden input.
   */
  private boolean _jspx_meth_message_14(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_14.setPageContext(_jspx_page_context);
    _jspx_th_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_14.setKey("config_off_delay_setting");
    final int _jspx_eval_message_14 = _jspx_th_message_14.doStartTag();
    if (_jspx_th_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_14);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_14);
    return false;
  }

  /**
   * Text for key should_assign_string, written into its hidden input.
   */
  private boolean _jspx_meth_message_15(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_15.setPageContext(_jspx_page_context);
    _jspx_th_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_15.setKey("should_assign_string");
    final int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
    if (_jspx_th_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_15);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_15);
    return false;
  }

  /**
   * Text for key should_assign_mp, written into its hidden input.
   */
  private boolean _jspx_meth_message_16(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_16.setPageContext(_jspx_page_context);
    _jspx_th_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_16.setKey("should_assign_mp");
    final int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
    if (_jspx_th_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_16);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_16);
    return false;
  }

  /**
   * Text for key should_assign_m, written into its hidden input.
   */
  private boolean _jspx_meth_message_17(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_17.setPageContext(_jspx_page_context);
    _jspx_th_message_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_17.setKey("should_assign_m");
    final int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
    if (_jspx_th_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_17);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_17);
    return false;
  }

  /**
   * Text for key should_assign_p, written into its hidden input.
   */
  private boolean _jspx_meth_message_18(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_18 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_18.setPageContext(_jspx_page_context);
    _jspx_th_message_18.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_18.setKey("should_assign_p");
    final int _jspx_eval_message_18 = _jspx_th_message_18.doStartTag();
    if (_jspx_th_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_18);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_18);
    return false;
  }

  /**
   * Text for key Should_assign_string_P. Keys and ids are case-sensitive, so this entry is
   * separate from the lower-case ones above.
   */
  private boolean _jspx_meth_message_19(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_19 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_19.setPageContext(_jspx_page_context);
    _jspx_th_message_19.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_19.setKey("Should_assign_string_P");
    final int _jspx_eval_message_19 = _jspx_th_message_19.doStartTag();
    if (_jspx_th_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_19);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_19);
    return false;
  }

  /**
   * Text for key Should_assign_string_M, written into the hidden input with the same id.
   */
  private boolean _jspx_meth_message_20(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_20 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_20.setPageContext(_jspx_page_context);
    _jspx_th_message_20.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_20.setKey("Should_assign_string_M");
    final int _jspx_eval_message_20 = _jspx_th_message_20.doStartTag();
    if (_jspx_th_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_20);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_20);
    return false;
  }

  /**
   * Text for key Should_assign_string. It differs from should_assign_string only by its capital
   * letter, and both inputs are written.
   */
  private boolean _jspx_meth_message_21(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_21 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_21.setPageContext(_jspx_page_context);
    _jspx_th_message_21.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_21.setKey("Should_assign_string");
    final int _jspx_eval_message_21 = _jspx_th_message_21.doStartTag();
    if (_jspx_th_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_21);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_21);
    return false;
  }

  /**
   * Text for key open_warning_message, written into its hidden input.
   */
  private boolean _jspx_meth_message_22(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_22 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_22.setPageContext(_jspx_page_context);
    _jspx_th_message_22.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_22.setKey("open_warning_message");
    final int _jspx_eval_message_22 = _jspx_th_message_22.doStartTag();
    if (_jspx_th_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_22);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_22);
    return false;
  }

  /**
   * Text for key close_warning_message, written into its hidden input.
   */
  private boolean _jspx_meth_message_23(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_23 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_23.setPageContext(_jspx_page_context);
    _jspx_th_message_23.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_23.setKey("close_warning_message");
    final int _jspx_eval_message_23 = _jspx_th_message_23.doStartTag();
    if (_jspx_th_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_23);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_23);
    return false;
  }

  /**
   * Same key as _jspx_meth_message_0. The text is looked up and written again, into a later hidden
   * input, using a separate handler borrowed for this call.
   */
  private boolean _jspx_meth_message_24(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_24 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_24.setPageContext(_jspx_page_context);
    _jspx_th_message_24.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_24.setKey("specify_valid_address");
    final int _jspx_eval_message_24 = _jspx_th_message_24.doStartTag();
    if (_jspx_th_message_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_24);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_24);
    return false;
  }

  /**
   * Text for key pdu__eventSettings, written into the input whose id is action_settings_js_pdu.
   */
  private boolean _jspx_meth_message_25(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_25 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_25.setPageContext(_jspx_page_context);
    _jspx_th_message_25.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_25.setKey("pdu__eventSettings");
    final int _jspx_eval_message_25 = _jspx_th_message_25.doStartTag();
    if (_jspx_th_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_25);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_25);
    return false;
  }

  /**
   * Text for key ats__eventSettings, written into the input whose id is action_settings_js_ats.
   */
  private boolean _jspx_meth_message_26(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_26 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_26.setPageContext(_jspx_page_context);
    _jspx_th_message_26.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_26.setKey("ats__eventSettings");
    final int _jspx_eval_message_26 = _jspx_th_message_26.doStartTag();
    if (_jspx_th_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_26);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_26);
    return false;
  }

  /**
   * Text for key vm_set_properly, written into its hidden input.
   */
  private boolean _jspx_meth_message_27(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_27 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_27.setPageContext(_jspx_page_context);
    _jspx_th_message_27.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_27.setKey("vm_set_properly");
    final int _jspx_eval_message_27 = _jspx_th_message_27.doStartTag();
    if (_jspx_th_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_27);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_27);
    return false;
  }

  /**
   * Text for key vm_not_set_properly, written into its hidden input.
   */
  private boolean _jspx_meth_message_28(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_28 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_28.setPageContext(_jspx_page_context);
    _jspx_th_message_28.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_28.setKey("vm_not_set_properly");
    final int _jspx_eval_message_28 = _jspx_th_message_28.doStartTag();
    if (_jspx_th_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_28);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_28);
    return false;
  }

  /**
   * Text for key server_address_necessary, written into its hidden input.
   */
  private boolean _jspx_meth_message_29(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_29 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_29.setPageContext(_jspx_page_context);
    _jspx_th_message_29.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_29.setKey("server_address_necessary");
    final int _jspx_eval_message_29 = _jspx_th_message_29.doStartTag();
    if (_jspx_th_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_29);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_29);
    return false;
  }

  /**
   * Text for key account_necessary, written into its hidden input.
   */
  private boolean _jspx_meth_message_30(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_30 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_30.setPageContext(_jspx_page_context);
    _jspx_th_message_30.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_30.setKey("account_necessary");
    final int _jspx_eval_message_30 = _jspx_th_message_30.doStartTag();
    if (_jspx_th_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_30);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_30);
    return false;
  }

  /**
   * Text for key password_necessary, the last hidden input. After it the form body moves on to the
   * SettingsBean lookup.
   */
  private boolean _jspx_meth_message_31(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_31 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_31.setPageContext(_jspx_page_context);
    _jspx_th_message_31.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_31.setKey("password_necessary");
    final int _jspx_eval_message_31 = _jspx_th_message_31.doStartTag();
    if (_jspx_th_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_31);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_31);
    return false;
  }

  /**
   * Headline text for the left header cell, which is marked nowrap so the text stays on one line.
   */
  private boolean _jspx_meth_message_32(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_32 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_32.setPageContext(_jspx_page_context);
    _jspx_th_message_32.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_32.setKey("headerline__quick_config");
    final int _jspx_eval_message_32 = _jspx_th_message_32.doStartTag();
    if (_jspx_th_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_32);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_32);
    return false;
  }

  /**
   * Writes class="quickConfigCaptionHighlightColor" into the open span tag when the menu bean's
   * subItem property equals welcome, and writes nothing otherwise. All seven step-bar equal
   * helpers have this shape and differ only in the compared value.
   */
  private boolean _jspx_meth_equal_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_0.setPageContext(_jspx_page_context);
    _jspx_th_equal_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_0.setValue("welcome");
    _jspx_th_equal_0.setName("menu");
    _jspx_th_equal_0.setProperty("subItem");
    final int _jspx_eval_equal_0 = _jspx_th_equal_0.doStartTag();
    // The body runs only when the comparison holds; otherwise the start tag returns SKIP_BODY.
    if (_jspx_eval_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        // No leading space is needed because the markup before the call already ends with "<span
        // ".
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        // The attribute text is written again only if doAfterBody returns EVAL_BODY_AGAIN.
        final int evalDoAfterBody = _jspx_th_equal_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_0);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_0);
    return false;
  }

  /**
   * Label text for the welcome step in the step bar.
   */
  private boolean _jspx_meth_message_33(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_33 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_33.setPageContext(_jspx_page_context);
    _jspx_th_message_33.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_33.setKey("welcome__quick_config");
    final int _jspx_eval_message_33 = _jspx_th_message_33.doStartTag();
    if (_jspx_th_message_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_33);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_33);
    return false;
  }

  /**
   * Renders an image for /img/arrow_right.png. The page attribute is a path within the web
   * application, and the image tag turns it into a URL that includes the context path.
   */
  private boolean _jspx_meth_img_page_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_0 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_0.setPageContext(_jspx_page_context);
    _jspx_th_img_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_0.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_0 = _jspx_th_img_0.doStartTag();
    if (_jspx_th_img_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_0);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_0);
    return false;
  }

  /**
   * Highlights the second step label when menu.subItem equals import.
   */
  private boolean _jspx_meth_equal_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_1.setPageContext(_jspx_page_context);
    _jspx_th_equal_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_1.setValue("import");
    _jspx_th_equal_1.setName("menu");
    _jspx_th_equal_1.setProperty("subItem");
    final int _jspx_eval_equal_1 = _jspx_th_equal_1.doStartTag();
    if (_jspx_eval_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_1);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_1);
    return false;
  }

  /**
   * Label text for the import step.
   */
  private boolean _jspx_meth_message_34(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_34 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_34.setPageContext(_jspx_page_context);
    _jspx_th_message_34.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_34.setKey("import__quick_config");
    final int _jspx_eval_message_34 = _jspx_th_message_34.doStartTag();
    if (_jspx_th_message_34.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_34);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_34);
    return false;
  }

  /**
   * Second arrow, same image path, separate handler use from the pool.
   */
  private boolean _jspx_meth_img_page_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_1 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_1.setPageContext(_jspx_page_context);
    _jspx_th_img_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_1.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_1 = _jspx_th_img_1.doStartTag();
    if (_jspx_th_img_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_1);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_1);
    return false;
  }

  /**
   * Highlights the third step label when menu.subItem equals auth.
   */
  private boolean _jspx_meth_equal_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_2 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_2.setPageContext(_jspx_page_context);
    _jspx_th_equal_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_2.setValue("auth");
    _jspx_th_equal_2.setName("menu");
    _jspx_th_equal_2.setProperty("subItem");
    final int _jspx_eval_equal_2 = _jspx_th_equal_2.doStartTag();
    if (_jspx_eval_equal_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_2);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_2);
    return false;
  }

  /**
   * Label text for the auth step.
   */
  private boolean _jspx_meth_message_35(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_35 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_35.setPageContext(_jspx_page_context);
    _jspx_th_message_35.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_35.setKey("auth__quick_config");
    final int _jspx_eval_message_35 = _jspx_th_message_35.doStartTag();
    if (_jspx_th_message_35.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_35);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_35);
    return false;
  }

  /**
   * Third arrow, between the auth and device labels.
   */
  private boolean _jspx_meth_img_page_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_2 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_2.setPageContext(_jspx_page_context);
    _jspx_th_img_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_2.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_2 = _jspx_th_img_2.doStartTag();
    if (_jspx_th_img_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_2);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_2);
    return false;
  }

  /**
   * Highlights the fourth step label when menu.subItem equals device.
   */
  private boolean _jspx_meth_equal_3(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_3 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_3.setPageContext(_jspx_page_context);
    _jspx_th_equal_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_3.setValue("device");
    _jspx_th_equal_3.setName("menu");
    _jspx_th_equal_3.setProperty("subItem");
    final int _jspx_eval_equal_3 = _jspx_th_equal_3.doStartTag();
    if (_jspx_eval_equal_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_3.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_3);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_3);
    return false;
  }

  /**
   * Label text for the device step.
   */
  private boolean _jspx_meth_message_36(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_36 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_36.setPageContext(_jspx_page_context);
    _jspx_th_message_36.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_36.setKey("device__quick_config");
    final int _jspx_eval_message_36 = _jspx_th_message_36.doStartTag();
    if (_jspx_th_message_36.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_36);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_36);
    return false;
  }

  /**
   * Fourth arrow, between the device and shutdown labels.
   */
  private boolean _jspx_meth_img_page_3(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_3 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_3.setPageContext(_jspx_page_context);
    _jspx_th_img_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_3.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_3 = _jspx_th_img_3.doStartTag();
    if (_jspx_th_img_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_3);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_3);
    return false;
  }

  /**
   * Highlights the fifth step label when menu.subItem equals shutdown.
   */
  private boolean _jspx_meth_equal_4(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_4 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_4.setPageContext(_jspx_page_context);
    _jspx_th_equal_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_4.setValue("shutdown");
    _jspx_th_equal_4.setName("menu");
    _jspx_th_equal_4.setProperty("subItem");
    final int _jspx_eval_equal_4 = _jspx_th_equal_4.doStartTag();
    if (_jspx_eval_equal_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_4.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_4);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_4);
    return false;
  }

  /**
   * Label text for the shutdown step.
   */
  private boolean _jspx_meth_message_37(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_37 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_37.setPageContext(_jspx_page_context);
    _jspx_th_message_37.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_37.setKey("shutdown__quick_config");
    final int _jspx_eval_message_37 = _jspx_th_message_37.doStartTag();
    if (_jspx_th_message_37.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_37);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_37);
    return false;
  }

  /**
   * Fifth arrow, between the shutdown and events labels.
   */
  private boolean _jspx_meth_img_page_4(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_4 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_4.setPageContext(_jspx_page_context);
    _jspx_th_img_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_4.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_4 = _jspx_th_img_4.doStartTag();
    if (_jspx_th_img_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_4);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_4);
    return false;
  }

  /**
   * Highlights the sixth step label when menu.subItem equals events.
   */
  private boolean _jspx_meth_equal_5(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_5 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_5.setPageContext(_jspx_page_context);
    _jspx_th_equal_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_5.setValue("events");
    _jspx_th_equal_5.setName("menu");
    _jspx_th_equal_5.setProperty("subItem");
    final int _jspx_eval_equal_5 = _jspx_th_equal_5.doStartTag();
    if (_jspx_eval_equal_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_5.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_5);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_5);
    return false;
  }

  /**
   * Label text for the events step.
   */
  private boolean _jspx_meth_message_38(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_38 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_38.setPageContext(_jspx_page_context);
    _jspx_th_message_38.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_38.setKey("events__quick_config");
    final int _jspx_eval_message_38 = _jspx_th_message_38.doStartTag();
    if (_jspx_th_message_38.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_38);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_38);
    return false;
  }

  /**
   * Last arrow. The result label after it has no arrow following.
   */
  private boolean _jspx_meth_img_page_5(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_5 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_5.setPageContext(_jspx_page_context);
    _jspx_th_img_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_5.setPage("/img/arrow_right.png");
    final int _jspx_eval_img_5 = _jspx_th_img_5.doStartTag();
    if (_jspx_th_img_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_5);
      return true;
    }
     _jspx_tagPool_img_page.reuse(_jspx_th_img_5);
    return false;
  }

  /**
   * Highlights the seventh and last step label when menu.subItem equals result.
   */
  private boolean _jspx_meth_equal_6(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_6 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_6.setPageContext(_jspx_page_context);
    _jspx_th_equal_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_6.setValue("result");
    _jspx_th_equal_6.setName("menu");
    _jspx_th_equal_6.setProperty("subItem");
    final int _jspx_eval_equal_6 = _jspx_th_equal_6.doStartTag();
    if (_jspx_eval_equal_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        final int evalDoAfterBody = _jspx_th_equal_6.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_6);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_6);
    return false;
  }

  /**
   * Label text for the result step; the step bar's div closes right after it.
   */
  private boolean _jspx_meth_message_39(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_39 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_39.setPageContext(_jspx_page_context);
    _jspx_th_message_39.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_39.setKey("result__quick_config");
    final int _jspx_eval_message_39 = _jspx_th_message_39.doStartTag();
    if (_jspx_th_message_39.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_39);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_39);
    return false;
  }

  /**
   * Description text above the shutdown type control.
   */
  private boolean _jspx_meth_message_40(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_40 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_40.setPageContext(_jspx_page_context);
    _jspx_th_message_40.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_40.setKey("description_shutdown_type__quick_config");
    final int _jspx_eval_message_40 = _jspx_th_message_40.doStartTag();
    if (_jspx_th_message_40.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_40);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_40);
    return false;
  }

  /**
   * Text of the label tied to the element with id shutdownType, which both type lists use.
   */
  private boolean _jspx_meth_message_41(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_41 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_41.setPageContext(_jspx_page_context);
    _jspx_th_message_41.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_41.setKey("shutdown_type");
    final int _jspx_eval_message_41 = _jspx_th_message_41.doStartTag();
    if (_jspx_th_message_41.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_41);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_41);
    return false;
  }

  /**
   * Runs its body when quickShutdownForm's value(hibernateSupported) equals "true". The body is
   * the two-option list followed by a nested test on value(hibernateEnable). The property uses
   * mapped-property syntax, so the bean's value property is read with key hibernateSupported.
   */
  private boolean _jspx_meth_equal_7(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_7 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_7.setPageContext(_jspx_page_context);
    _jspx_th_equal_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_7.setValue("true");
    _jspx_th_equal_7.setName("quickShutdownForm");
    _jspx_th_equal_7.setProperty("value(hibernateSupported)");
    final int _jspx_eval_equal_7 = _jspx_th_equal_7.doStartTag();
    if (_jspx_eval_equal_7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
        // Helpers nested here receive this equal handler as their parent, not the form.
        if (_jspx_meth_select_0(_jspx_th_equal_7, _jspx_page_context))
          return true;
        out.write("\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t\t\t\t");
        // The tip span is written after the list closes, still inside this equal body.
        if (_jspx_meth_equal_8(_jspx_th_equal_7, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_equal_7.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_7);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_7);
    return false;
  }

  /**
   * Shutdown type list used when hibernation is supported. The select's start tag writes the
   * opening element for value(osShutdownType). Its body is normally buffered: out is swapped for a
   * BodyContent with pushBody, the option helpers write into that buffer, and after popBody the
   * end tag writes the collected options and the closing element.
   */
  private boolean _jspx_meth_select_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_7, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    // Not final, unlike in most helpers, because it is switched to the body buffer and back.
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  select
    org.apache.struts.taglib.html.SelectTag _jspx_th_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_select.get(org.apache.struts.taglib.html.SelectTag.class);
    _jspx_th_select_0.setPageContext(_jspx_page_context);
    _jspx_th_select_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_7);
    _jspx_th_select_0.setProperty("value(osShutdownType)");
    _jspx_th_select_0.setStyleId("shutdownType");
    final int _jspx_eval_select_0 = _jspx_th_select_0.doStartTag();
    if (_jspx_eval_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // EVAL_BODY_INCLUDE means writing straight through to the current writer. Any other non-skip
      // result gets a new buffer.
      if (_jspx_eval_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // Until popBody, _jspx_page_context.getOut() returns this buffer. The option helpers fetch
        // their own writer that way, so their output lands in the list's body.
        out = _jspx_page_context.pushBody();
        _jspx_th_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_select_0.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t");
        // Order in the list: hibernate first, then shutdown.
        if (_jspx_meth_option_0(_jspx_th_select_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_option_1(_jspx_th_select_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_select_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the outer writer before doEndTag, so the end tag writes the options to the page
      // and not into its own buffer.
      if (_jspx_eval_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_select.reuse(_jspx_th_select_0);
      return true;
    }
     _jspx_tagPool_select.reuse(_jspx_th_select_0);
    return false;
  }

  /**
   * One option with value hibernate. Its label is the message written into its body. The option
   * body is buffered too; the end tag uses the buffered text as the label and marks the option
   * selected when its value matches the enclosing list's current value.
   */
  private boolean _jspx_meth_option_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_select_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  option
    org.apache.struts.taglib.html.OptionTag _jspx_th_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_option.get(org.apache.struts.taglib.html.OptionTag.class);
    _jspx_th_option_0.setPageContext(_jspx_page_context);
    _jspx_th_option_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_select_0);
    _jspx_th_option_0.setValue("hibernate");
    final int _jspx_eval_option_0 = _jspx_th_option_0.doStartTag();
    if (_jspx_eval_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        // The new buffer goes straight to the tag instead of into out, because this method writes
        // no literal text into the body.
        _jspx_th_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) _jspx_page_context.pushBody());
        _jspx_th_option_0.doInitBody();
      }
      do {
        // The message is the only body content, so the label is exactly the localized string with
        // no surrounding whitespace.
        if (_jspx_meth_message_42(_jspx_th_option_0, _jspx_page_context))
          return true;
        final int evalDoAfterBody = _jspx_th_option_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody must run before doEndTag. The rendered option then goes into the list's buffer,
      // which is current again.
      if (_jspx_eval_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_option.reuse(_jspx_th_option_0);
      return true;
    }
     _jspx_tagPool_option.reuse(_jspx_th_option_0);
    return false;
  }

  /**
   * Label for the hibernate option. Its writer is the option's body buffer, because getOut returns
   * the most recently pushed body.
   */
  private boolean _jspx_meth_message_42(final javax.servlet.jsp.tagext.JspTag _jspx_th_option_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_42 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_42.setPageContext(_jspx_page_context);
    _jspx_th_message_42.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_option_0);
    _jspx_th_message_42.setKey("hibernate__eventSettings");
    final int _jspx_eval_message_42 = _jspx_th_message_42.doStartTag();
    if (_jspx_th_message_42.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_42);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_42);
    return false;
  }

  /**
   * Same pattern as _jspx_meth_option_0, with value shutdown. It comes after the hibernate option,
   * so it is the second entry.
   */
  private boolean _jspx_meth_option_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_select_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  option
    org.apache.struts.taglib.html.OptionTag _jspx_th_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_option.get(org.apache.struts.taglib.html.OptionTag.class);
    _jspx_th_option_1.setPageContext(_jspx_page_context);
    _jspx_th_option_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_select_0);
    _jspx_th_option_1.setValue("shutdown");
    final int _jspx_eval_option_1 = _jspx_th_option_1.doStartTag();
    if (_jspx_eval_option_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        _jspx_th_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) _jspx_page_context.pushBody());
        _jspx_th_option_1.doInitBody();
      }
      do {
        if (_jspx_meth_message_43(_jspx_th_option_1, _jspx_page_context))
          return true;
        final int evalDoAfterBody = _jspx_th_option_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_option_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_option.reuse(_jspx_th_option_1);
      return true;
    }
     _jspx_tagPool_option.reuse(_jspx_th_option_1);
    return false;
  }

  /**
   * Label for the shutdown option in the two-option list. _jspx_meth_message_44 uses the same key
   * for the one-option list.
   */
  private boolean _jspx_meth_message_43(final javax.servlet.jsp.tagext.JspTag _jspx_th_option_1, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_43 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_43.setPageContext(_jspx_page_context);
    _jspx_th_message_43.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_option_1);
    _jspx_th_message_43.setKey("shutdown__eventSettings");
    final int _jspx_eval_message_43 = _jspx_th_message_43.doStartTag();
    if (_jspx_th_message_43.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_43);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_43);
    return false;
  }

  /**
   * Nested in _jspx_meth_equal_7, so it runs only when hibernation is supported. When
   * value(hibernateEnable) is also "false", it writes an empty span with id shutdownTypeTip after
   * the list. If enable is "true", only the list appears. If hibernation is not supported, this
   * helper is never called.
   */
  private boolean _jspx_meth_equal_8(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_7, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_8 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_8.setPageContext(_jspx_page_context);
    _jspx_th_equal_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_7);
    _jspx_th_equal_8.setValue("false");
    _jspx_th_equal_8.setName("quickShutdownForm");
    _jspx_th_equal_8.setProperty("value(hibernateEnable)");
    final int _jspx_eval_equal_8 = _jspx_th_equal_8.doStartTag();
    if (_jspx_eval_equal_8 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t<span class=\"comment\" id=\"shutdownTypeTip\"></span>\r\n\t\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_equal_8.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_8);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_8);
    return false;
  }

  /**
   * Alternative to _jspx_meth_equal_7. Its body runs only when value(hibernateSupported) equals
   * "false", and then holds a list without the hibernate choice.
   */
  private boolean _jspx_meth_equal_9(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_9 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_9.setPageContext(_jspx_page_context);
    _jspx_th_equal_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_9.setValue("false");
    _jspx_th_equal_9.setName("quickShutdownForm");
    _jspx_th_equal_9.setProperty("value(hibernateSupported)");
    final int _jspx_eval_equal_9 = _jspx_th_equal_9.doStartTag();
    if (_jspx_eval_equal_9 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_select_1(_jspx_th_equal_9, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_equal_9.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_9);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_9);
    return false;
  }

  /**
   * Same property and id as _jspx_meth_select_0, so either list posts value(osShutdownType). Its
   * body holds only the shutdown option. Buffering follows the same push, render, pop order.
   */
  private boolean _jspx_meth_select_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_9, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  select
    org.apache.struts.taglib.html.SelectTag _jspx_th_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_select.get(org.apache.struts.taglib.html.SelectTag.class);
    _jspx_th_select_1.setPageContext(_jspx_page_context);
    _jspx_th_select_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_9);
    _jspx_th_select_1.setProperty("value(osShutdownType)");
    _jspx_th_select_1.setStyleId("shutdownType");
    final int _jspx_eval_select_1 = _jspx_th_select_1.doStartTag();
    if (_jspx_eval_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_select_1.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_option_2(_jspx_th_select_1, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_select_1.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_select.reuse(_jspx_th_select_1);
      return true;
    }
     _jspx_tagPool_select.reuse(_jspx_th_select_1);
    return false;
  }

  /**
   * The only option of the one-option list, with value shutdown. Being the only entry, it is the
   * value this list posts.
   */
  private boolean _jspx_meth_option_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_select_1, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  option
    org.apache.struts.taglib.html.OptionTag _jspx_th_option_2 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_option.get(org.apache.struts.taglib.html.OptionTag.class);
    _jspx_th_option_2.setPageContext(_jspx_page_context);
    _jspx_th_option_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_select_1);
    _jspx_th_option_2.setValue("shutdown");
    final int _jspx_eval_option_2 = _jspx_th_option_2.doStartTag();
    if (_jspx_eval_option_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        _jspx_th_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) _jspx_page_context.pushBody());
        _jspx_th_option_2.doInitBody();
      }
      do {
        if (_jspx_meth_message_44(_jspx_th_option_2, _jspx_page_context))
          return true;
        final int evalDoAfterBody = _jspx_th_option_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_option_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_option.reuse(_jspx_th_option_2);
      return true;
    }
     _jspx_tagPool_option.reuse(_jspx_th_option_2);
    return false;
  }

  /**
   * Label for the lone shutdown option. It is written into that option's body buffer.
   */
  private boolean _jspx_meth_message_44(final javax.servlet.jsp.tagext.JspTag _jspx_th_option_2, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_44 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_44.setPageContext(_jspx_page_context);
    _jspx_th_message_44.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_option_2);
    _jspx_th_message_44.setKey("shutdown__eventSettings");
    final int _jspx_eval_message_44 = _jspx_th_message_44.doStartTag();
    if (_jspx_th_message_44.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_44);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_44);
    return false;
  }

  /**
   * Writes style="display:none" into the description div's start tag when value(upsShutdownHide)
   * equals "true". Only the description text is hidden; the duration row after it is not affected.
   */
  private boolean _jspx_meth_equal_10(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_10 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_10.setPageContext(_jspx_page_context);
    _jspx_th_equal_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_10.setValue("true");
    _jspx_th_equal_10.setName("quickShutdownForm");
    _jspx_th_equal_10.setProperty("value(upsShutdownHide)");
    final int _jspx_eval_equal_10 = _jspx_th_equal_10.doStartTag();
    if (_jspx_eval_equal_10 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("style=\"display:none\"");
        final int evalDoAfterBody = _jspx_th_equal_10.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_10);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_10);
    return false;
  }

  /**
   * Description text above the duration row; it is hidden together with its div when the test
   * above holds.
   */
  private boolean _jspx_meth_message_45(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_45 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_45.setPageContext(_jspx_page_context);
    _jspx_th_message_45.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_45.setKey("description_shutdown_time__quick_config");
    final int _jspx_eval_message_45 = _jspx_th_message_45.doStartTag();
    if (_jspx_th_message_45.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_45);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_45);
    return false;
  }

  /**
   * Text of the label tied to the duration list. The label itself has the id
   * osShutdownDurationLabel.
   */
  private boolean _jspx_meth_message_46(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_46 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_46.setPageContext(_jspx_page_context);
    _jspx_th_message_46.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_46.setKey("necessary_shutdown_time");
    final int _jspx_eval_message_46 = _jspx_th_message_46.doStartTag();
    if (_jspx_th_message_46.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_46);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_46);
    return false;
  }

  /**
   * Duration list bound to value(osShutdownDuration). It comes from a different pool than the type
   * lists because of the onchange attribute. The change handler names shutdownApply, the id given
   * to the hidden button in _jspx_meth_button_0. Buffering is as in _jspx_meth_select_0, with a
   * single options helper as the body.
   */
  private boolean _jspx_meth_select_2(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  select
    org.apache.struts.taglib.html.SelectTag _jspx_th_select_2 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_select_onchange.get(org.apache.struts.taglib.html.SelectTag.class);
    _jspx_th_select_2.setPageContext(_jspx_page_context);
    _jspx_th_select_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_select_2.setProperty("value(osShutdownDuration)");
    _jspx_th_select_2.setStyleId("osShutdownDuration");
    _jspx_th_select_2.setOnchange("enableButton('shutdownApply')");
    final int _jspx_eval_select_2 = _jspx_th_select_2.doStartTag();
    if (_jspx_eval_select_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_select_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_select_2.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_options_0(_jspx_th_select_2, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_select_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_select_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_select_onchange.reuse(_jspx_th_select_2);
      return true;
    }
     _jspx_tagPool_select_onchange.reuse(_jspx_th_select_2);
    return false;
  }

  /**
   * Builds every entry of the duration list from the page-scoped SettingsBean. Values come from
   * its shutdownTimeValue property and labels from its shutdownTimeList property, paired by
   * position: the first value takes the first label. The bean was put in page scope earlier in the
   * form body, which is why the lookup by name can find it.
   */
  private boolean _jspx_meth_options_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_select_2, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  options
    org.apache.struts.taglib.html.OptionsTag _jspx_th_options_0 = (org.apache.struts.taglib.html.OptionsTag) _jspx_tagPool_options.get(org.apache.struts.taglib.html.OptionsTag.class);
    _jspx_th_options_0.setPageContext(_jspx_page_context);
    _jspx_th_options_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_select_2);
    _jspx_th_options_0.setName("SettingsBean");
    _jspx_th_options_0.setProperty("shutdownTimeValue");
    _jspx_th_options_0.setLabelName("SettingsBean");
    _jspx_th_options_0.setLabelProperty("shutdownTimeList");
    // The options tag writes the whole list from its start tag; it has no body.
    final int _jspx_eval_options_0 = _jspx_th_options_0.doStartTag();
    if (_jspx_th_options_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_options.reuse(_jspx_th_options_0);
      return true;
    }
     _jspx_tagPool_options.reuse(_jspx_th_options_0);
    return false;
  }

  /**
   * Unit text after the duration list, placed after a non-breaking space.
   */
  private boolean _jspx_meth_message_47(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_47 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_47.setPageContext(_jspx_page_context);
    _jspx_th_message_47.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_47.setKey("minutes__eventSettings");
    final int _jspx_eval_message_47 = _jspx_th_message_47.doStartTag();
    if (_jspx_th_message_47.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_47);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_47);
    return false;
  }

  /**
   * Header text of the warning block; the warning icon follows it. The cell starts with class
   * hide.
   */
  private boolean _jspx_meth_message_48(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_48 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_48.setPageContext(_jspx_page_context);
    _jspx_th_message_48.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_48.setKey("warning__eventSettings");
    final int _jspx_eval_message_48 = _jspx_th_message_48.doStartTag();
    if (_jspx_th_message_48.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_48);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_48);
    return false;
  }

  /**
   * Title text of the warning block, in a cell spanning all three columns.
   */
  private boolean _jspx_meth_message_49(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_49 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_49.setPageContext(_jspx_page_context);
    _jspx_th_message_49.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_49.setKey("not_shutdown_off_delay1");
    final int _jspx_eval_message_49 = _jspx_th_message_49.doStartTag();
    if (_jspx_th_message_49.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_49);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_49);
    return false;
  }

  /**
   * Body text of the warning block, in a cell spanning two columns; the third column holds the
   * buttons.
   */
  private boolean _jspx_meth_message_50(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_50 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_50.setPageContext(_jspx_page_context);
    _jspx_th_message_50.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_50.setKey("not_shutdown_off_delay2");
    final int _jspx_eval_message_50 = _jspx_th_message_50.doStartTag();
    if (_jspx_th_message_50.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_50);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_50);
    return false;
  }

  /**
   * Localized label for the button with id ignoreButton, written into its value attribute.
   */
  private boolean _jspx_meth_message_51(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_51 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_51.setPageContext(_jspx_page_context);
    _jspx_th_message_51.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_51.setKey("ignore__button");
    final int _jspx_eval_message_51 = _jspx_th_message_51.doStartTag();
    if (_jspx_th_message_51.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_51);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_51);
    return false;
  }

  /**
   * Localized label for the button with id syncButton, written into its value attribute.
   */
  private boolean _jspx_meth_message_52(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_52 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_52.setPageContext(_jspx_page_context);
    _jspx_th_message_52.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_52.setKey("setup__button");
    final int _jspx_eval_message_52 = _jspx_th_message_52.doStartTag();
    if (_jspx_th_message_52.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_52);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_52);
    return false;
  }

  /**
   * When value(vmHostSupport) equals "true", writes the VM host block: a description, a heading
   * label, and address, user name and password fields. Address and user name are text tags bound
   * to mapped properties. The password input is plain markup whose value is the fixed literal
   * *****, not a value read from the form bean.
   */
  private boolean _jspx_meth_equal_11(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_11 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_11.setPageContext(_jspx_page_context);
    _jspx_th_equal_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_11.setValue("true");
    _jspx_th_equal_11.setName("quickShutdownForm");
    _jspx_th_equal_11.setProperty("value(vmHostSupport)");
    final int _jspx_eval_equal_11 = _jspx_th_equal_11.doStartTag();
    if (_jspx_eval_equal_11 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t<div class=\"quickConfigDescription2 quickConfigMarginLeft2 quickConfigMarginTop\">");
        // Helpers in this block receive the equal handler as their parent.
        if (_jspx_meth_message_53(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t\t\t\t\t\t\t<div class=\"actionSettingCol\">\r\n\t\t\t\t\t\t\t\t\t\t<label class=\"actionSettingLabel\">");
        if (_jspx_meth_message_54(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t\t<div class=\"actionSettingCol\">\r\n\t\t\t\t\t\t\t\t\t\t<label for=\"authOffVmHostAddress\" class=\"actionSettingIndentLabel\">");
        if (_jspx_meth_message_55(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_text_0(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t\t<div class=\"actionSettingCol\">\r\n\t\t\t\t\t\t\t\t\t\t<label for=\"authOffVmHostUsername\" class=\"actionSettingIndentLabel\">");
        if (_jspx_meth_message_56(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t\t");
        if (_jspx_meth_text_1(_jspx_th_equal_11, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t\t<div class=\"actionSettingCol\">\r\n\t\t\t\t\t\t\t\t\t\t<label for=\"authOffVmHostPassword\" class=\"actionSettingIndentLabel\">");
        if (_jspx_meth_message_57(_jspx_th_equal_11, _jspx_page_context))
          return true;
        // The password input's name uses the same value(...) form as the text fields, so on submit
        // it posts next to them. Its maxlength of 128 matches theirs.
        out.write("</label>\r\n\t\t\t\t\t\t\t\t\t\t<input type=\"password\" name=\"value(authOffVmHostPassword)\" id=\"authOffVmHostPassword\" maxlength=\"128\" value=\"*****\" autocomplete=\"off\">\r\n\t\t\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_equal_11.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_equal_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_equal.reuse(_jspx_th_equal_11);
      return true;
    }
     _jspx_tagPool_equal.reuse(_jspx_th_equal_11);
    return false;
  }

  /**
   * Description text at the top of the VM host block.
   */
  private boolean _jspx_meth_message_53(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_53 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_53.setPageContext(_jspx_page_context);
    _jspx_th_message_53.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_message_53.setKey("descritpion_vm_host__quick_config");
    final int _jspx_eval_message_53 = _jspx_th_message_53.doStartTag();
    if (_jspx_th_message_53.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_53);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_53);
    return false;
  }

  /**
   * Heading label for the VM host block. It has no for attribute, so it is not tied to a field.
   */
  private boolean _jspx_meth_message_54(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_54 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_54.setPageContext(_jspx_page_context);
    _jspx_th_message_54.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_message_54.setKey("vm_host");
    final int _jspx_eval_message_54 = _jspx_th_message_54.doStartTag();
    if (_jspx_th_message_54.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_54);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_54);
    return false;
  }

  /**
   * Text of the label tied to the address field.
   */
  private boolean _jspx_meth_message_55(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_55 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_55.setPageContext(_jspx_page_context);
    _jspx_th_message_55.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_message_55.setKey("address__eventSettings");
    final int _jspx_eval_message_55 = _jspx_th_message_55.doStartTag();
    if (_jspx_th_message_55.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_55);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_55);
    return false;
  }

  /**
   * Text input named value(authOffVmHostAddress) with id authOffVmHostAddress. Browsers limit
   * entry to 128 characters because of the maxlength attribute.
   */
  private boolean _jspx_meth_text_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  text
    org.apache.struts.taglib.html.TextTag _jspx_th_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_text_property_style_maxlength.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_text_0.setPageContext(_jspx_page_context);
    _jspx_th_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_text_0.setProperty("value(authOffVmHostAddress)");
    _jspx_th_text_0.setStyleId("authOffVmHostAddress");
    _jspx_th_text_0.setMaxlength("128");
    final int _jspx_eval_text_0 = _jspx_th_text_0.doStartTag();
    if (_jspx_th_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_text_property_style_maxlength.reuse(_jspx_th_text_0);
      return true;
    }
     _jspx_tagPool_text_property_style_maxlength.reuse(_jspx_th_text_0);
    return false;
  }

  /**
   * Text of the label tied to the user name field.
   */
  private boolean _jspx_meth_message_56(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_56 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_56.setPageContext(_jspx_page_context);
    _jspx_th_message_56.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_message_56.setKey("account__eventSettings");
    final int _jspx_eval_message_56 = _jspx_th_message_56.doStartTag();
    if (_jspx_th_message_56.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_56);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_56);
    return false;
  }

  /**
   * Text input named value(authOffVmHostUsername) with id authOffVmHostUsername, also limited to
   * 128 characters.
   */
  private boolean _jspx_meth_text_1(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  text
    org.apache.struts.taglib.html.TextTag _jspx_th_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_text_property_style_maxlength.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_text_1.setPageContext(_jspx_page_context);
    _jspx_th_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_text_1.setProperty("value(authOffVmHostUsername)");
    _jspx_th_text_1.setStyleId("authOffVmHostUsername");
    _jspx_th_text_1.setMaxlength("128");
    final int _jspx_eval_text_1 = _jspx_th_text_1.doStartTag();
    if (_jspx_th_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_text_property_style_maxlength.reuse(_jspx_th_text_1);
      return true;
    }
     _jspx_tagPool_text_property_style_maxlength.reuse(_jspx_th_text_1);
    return false;
  }

  /**
   * Text of the label tied to the password input written as plain markup in the VM host block.
   */
  private boolean _jspx_meth_message_57(final javax.servlet.jsp.tagext.JspTag _jspx_th_equal_11, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_57 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_57.setPageContext(_jspx_page_context);
    _jspx_th_message_57.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_equal_11);
    _jspx_th_message_57.setKey("password__eventSettings");
    final int _jspx_eval_message_57 = _jspx_th_message_57.doStartTag();
    if (_jspx_th_message_57.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_57);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_57);
    return false;
  }

  /**
   * Renders the apply button bound to value(shutdownAction), with id shutdownApply and class
   * button, initially disabled. Its body is buffered like the option bodies, and the message
   * inside becomes the button's label. The duration list's onchange handler refers to this id.
   */
  private boolean _jspx_meth_button_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  button
    org.apache.struts.taglib.html.ButtonTag _jspx_th_button_0 = (org.apache.struts.taglib.html.ButtonTag) _jspx_tagPool_button_property_style_styleClass_disabled.get(org.apache.struts.taglib.html.ButtonTag.class);
    _jspx_th_button_0.setPageContext(_jspx_page_context);
    _jspx_th_button_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_button_0.setProperty("value(shutdownAction)");
    _jspx_th_button_0.setStyleId("shutdownApply");
    _jspx_th_button_0.setStyleClass("button");
    // Rendered disabled, and placed inside a div with class hide.
    _jspx_th_button_0.setDisabled(true);
    final int _jspx_eval_button_0 = _jspx_th_button_0.doStartTag();
    if (_jspx_eval_button_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_button_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_button_0.doInitBody();
      }
      do {
        out.write("\r\n\t\t\t\t\t\t\t\t\t\t");
        // At this point the message helper's writer is the button's body buffer.
        if (_jspx_meth_message_58(_jspx_th_button_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t\t\t\t\t\t");
        final int evalDoAfterBody = _jspx_th_button_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody comes before doEndTag, so the finished button is written to the page writer.
      if (_jspx_eval_button_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_button_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_button_property_style_styleClass_disabled.reuse(_jspx_th_button_0);
      return true;
    }
     _jspx_tagPool_button_property_style_styleClass_disabled.reuse(_jspx_th_button_0);
    return false;
  }

  /**
   * Label text for the apply button, written into the button's body buffer.
   */
  private boolean _jspx_meth_message_58(final javax.servlet.jsp.tagext.JspTag _jspx_th_button_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_58 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_58.setPageContext(_jspx_page_context);
    _jspx_th_message_58.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_button_0);
    _jspx_th_message_58.setKey("apply__button");
    final int _jspx_eval_message_58 = _jspx_th_message_58.doStartTag();
    if (_jspx_th_message_58.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_58);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_58);
    return false;
  }

  /**
   * Label for the back button, placed after the "&lt; " prefix inside its value attribute.
   */
  private boolean _jspx_meth_message_59(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_59 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_59.setPageContext(_jspx_page_context);
    _jspx_th_message_59.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_59.setKey("button_back__quick_config");
    final int _jspx_eval_message_59 = _jspx_th_message_59.doStartTag();
    if (_jspx_th_message_59.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_59);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_59);
    return false;
  }

  /**
   * Label for the next button, placed before the " &gt;" suffix inside its value attribute.
   */
  private boolean _jspx_meth_message_60(final javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_60 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_60.setPageContext(_jspx_page_context);
    _jspx_th_message_60.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_60.setKey("button_next__quick_config");
    final int _jspx_eval_message_60 = _jspx_th_message_60.doStartTag();
    if (_jspx_th_message_60.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_60);
      return true;
    }
     _jspx_tagPool_message_key.reuse(_jspx_th_message_60);
    return false;
  }
}
