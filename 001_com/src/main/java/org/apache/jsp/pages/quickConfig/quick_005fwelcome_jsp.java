/*
 * Renders a wizard-style settings page as HTML: a header, a row of seven step captions (welcome,
 * import, auth, device, shutdown, events, result) joined by arrow images, a caption with two
 * descriptions, next and exit buttons, and a hidden exit-confirmation dialog. _jspService builds a
 * page context and writer, then hands off to _jspx_meth_form_0, which writes literal HTML and
 * calls one helper per nested tag. Each helper borrows a handler from one of five pools made in
 * _jspInit, sets the shared page context and the form handler as parent, runs the tag, and returns
 * the handler to the pool. A true result from any helper means SKIP_PAGE and is passed straight
 * back up, ending output; _jspDestroy releases the pools.
 */
package org.apache.jsp.pages.quickConfig;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * Servlet for this page. The HttpJspBase superclass calls _jspInit once, _jspService once per
 * request and _jspDestroy at shutdown, and getDependants satisfies JspSourceDependent. The
 * instance fields are assigned only in _jspInit, so concurrent requests share the same pools and
 * only take and return handlers through get and reuse.
 */
public final class quick_005fwelcome_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * One factory for all instances. _jspService gets and releases each request's page context
   * through it, and _jspInit reads the expression factory from the application context it
   * supplies.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Not assigned anywhere in this class, so it stays null and getDependants returns null.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Pool of form tag handlers, used only by _jspx_meth_form_0, which takes one handler per request
   * and hands it back after doEndTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_form;
  /**
   * Shared by all eighteen message helpers. Each helper sets its key before doStartTag, so any key
   * still on a reused handler is overwritten before it is read.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_message_key;
  /**
   * Serves the seven equal helpers, which all set value, name and property before running the tag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_equal;
  /**
   * Serves the six arrow-image helpers, which set only the page attribute.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_img_page;
  /**
   * Used only by _jspx_meth_img_6, the one image tag that sets styleClass as well as page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_img_styleClass_page;

  /**
   * Expression factory of the web application's JSP context, assigned in _jspInit.
   */
  private javax.el.ExpressionFactory el;
  /**
   * Looked up in _jspInit as a servlet-context attribute keyed by the class name. It may be null.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static map, which this class leaves null.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must finish before the first request. Every helper calls get on one of these pools, and a pool
   * that is still null would throw a NullPointerException inside the page body. The catch in
   * _jspService would then hand that exception to handlePageException.
   */
  public void _jspInit() {
    _jspx_tagPool_form = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_message_key = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_equal = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_img_page = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    _jspx_tagPool_img_styleClass_page = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(this.getServletConfig());
    // The factory is taken from the JSP application context of this servlet's ServletContext, so
    // it belongs to the whole application rather than to one request.
    el = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // getAttribute returns null when no such attribute exists, and casting null succeeds, so the
    // field then holds null and no error is raised.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Counterpart of _jspInit: releases each of the five pools it created. No helper may run after
   * this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_form.release();
    _jspx_tagPool_message_key.release();
    _jspx_tagPool_equal.release();
    _jspx_tagPool_img_page.release();
    _jspx_tagPool_img_styleClass_page.release();
  }

  /**
   * Handles one request. It sets the content type, creates a page context that requires a session
   * and uses an 8192-character autoflushing buffer, writes four line breaks and renders the form.
   * Any throwable except SkipPageException clears unflushed output and goes to
   * handlePageException. The finally block releases the page context on every path, including the
   * early return.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Set before anything is written, so the response carries this type once output begins.
      response.setContentType("text/html");
      // Arguments in order: this servlet, the request and response, no error-page URL, a session
      // is required, a buffer of 8192 characters, and autoflush on. With autoflush, a full buffer
      // is written to the client instead of causing an overflow error.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Copied to the variable declared outside the try so the catch and finally blocks can use
      // it. It stays null if getPageContext throws.
      _jspx_page_context = pageContext;
      // These return values are discarded; only the writer fetched below is kept.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      JspWriter out = pageContext.getOut();
      // Held outside the try for the same reason, so the catch block can clear its buffer.
      _jspx_out = out;

      // These four line breaks are the first output of the page, written ahead of the form markup.
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // True means some tag's doEndTag returned SKIP_PAGE. Returning here still runs the finally
      // block, so the page context is released in either case.
      if (_jspx_meth_form_0(_jspx_page_context))
        return;
    } catch (Throwable t) {
      // SkipPageException ends the page on purpose, so it is neither cleared nor reported.
      if (!(t instanceof SkipPageException)){
        JspWriter out = _jspx_out;
        // Drops buffered output that has not yet been flushed, so a partly built page is not sent
        // ahead of the error handling. A buffer size of zero means nothing is held to clear. An
        // IOException from clearing is ignored so that the original throwable still reaches
        // handlePageException.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // Null only when getPageContext itself failed; in that case the throwable is not passed to
        // handlePageException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after normal completion, after the early return and after a caught throwable, and
      // gives the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the whole page body inside one form tag and returns true when rendering must stop.
   * Between literal HTML chunks it calls the nested-tag helpers in document order, passing this
   * form handler as their parent. When any helper returns true, this method returns true at once,
   * so the rest of the body, doAfterBody and doEndTag are all skipped.
   */
  private boolean _jspx_meth_form_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  form
    com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag _jspx_th_form_0 = (com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag) _jspx_tagPool_form.get(com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag.class);
    _jspx_th_form_0.setPageContext(_jspx_page_context);
    // The parent is null because the form is the outermost tag. Every nested helper receives this
    // handler as its parent.
    _jspx_th_form_0.setParent(null);
    // Action path, POST method and ignoreExtension are the only attributes set; what they produce
    // in the markup is decided by GenericFormTag.
    _jspx_th_form_0.setAction("/quick_welcome");
    _jspx_th_form_0.setMethod("post");
    _jspx_th_form_0.setIgnoreExtension(true);
    int _jspx_eval_form_0 = _jspx_th_form_0.doStartTag();
    // The body is written only when doStartTag does not return SKIP_BODY. On SKIP_BODY the method
    // goes straight to doEndTag and the page has no form contents.
    if (_jspx_eval_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Writes the whole body again for as long as doAfterBody returns EVAL_BODY_AGAIN. Any other
      // result means it is written exactly once.
      do {
        // Three hidden inputs carry localized texts addressed by id. Each message helper writes
        // its text between the opening quote written here and the closing quote written after it
        // returns.
        out.write("\r\n\r\n<input type=\"hidden\" id=\"dialog__yes__button\" value=\"");
        if (_jspx_meth_message_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\" />\r\n<input type=\"hidden\" id=\"dialog__no__button\" value=\"");
        if (_jspx_meth_message_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\" />\r\n<input type=\"hidden\" id=\"headerline__quick_config\" value=\"");
        if (_jspx_meth_message_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        // In the header table, the left cell repeats the headerline text already placed in the
        // third hidden input. The center and right cells are left empty.
        out.write("\" />\r\n\r\n<table class=\"fullExtended\">\r\n\t<tr>\r\n\t\t<td class=\"headline\">\r\n\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
        if (_jspx_meth_message_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Navigation row of seven spans, one per step. Each span is opened as "<span " so that the
        // next equal helper can insert a class attribute before the ">" that follows. Six arrow
        // images sit between the seven spans, and none follows the last.
        out.write("</td>\r\n\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n\t\t\t\t\t</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigNav quickConfigCaptionColor\">\r\n\t\t\t\t<span ");
        // Writes the highlight class only when menu.subItem equals "welcome". Otherwise it writes
        // nothing and the tag becomes a plain "<span >".
        if (_jspx_meth_equal_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        // First arrow, between the welcome and import captions.
        if (_jspx_meth_img_0(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_1(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_6(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_2(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_7(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_3(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_8(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_4(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_9(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t\t");
        if (_jspx_meth_img_5(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("\r\n\t\t\t\t<span ");
        if (_jspx_meth_equal_6(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write(">\r\n\t\t\t\t\t");
        if (_jspx_meth_message_10(_jspx_th_form_0, _jspx_page_context))
          return true;
        // After the navigation, a single table cell holds a caption and two descriptions. The
        // second description also carries a class for extra top margin.
        out.write("\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\t\t\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigTable\">\r\n\t\t\t\t<table>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td valign=\"top\">\r\n\t\t\t\t\t\t\t<div class=\"quickConfigCaption\">");
        if (_jspx_meth_message_11(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t\t\t\t\t<div class=\"quickConfigDescription\">");
        if (_jspx_meth_message_12(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</div>\r\n\t\t\t\t\t\t\t<div class=\"quickConfigDescription quickConfigMarginTop\">");
        if (_jspx_meth_message_13(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Two inputs share the name value(action). Both are type "button", so neither submits the
        // form by itself, and they are told apart by their ids, next and exit.
        out.write("</div>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"quickConfigButtons\" align=\"center\">\r\n\t\t\t\t<input type=\"button\" name=\"value(action)\" value=\"");
        if (_jspx_meth_message_14(_jspx_th_form_0, _jspx_page_context))
          return true;
        // The literal " &gt;" follows the next label, so the button shows the label followed by
        // ">".
        out.write(" &gt;\" id=\"next\" class=\"button\" />\r\n\t\t\t\t<input type=\"button\" name=\"value(action)\" value=\"");
        if (_jspx_meth_message_15(_jspx_th_form_0, _jspx_page_context))
          return true;
        // Markup of a dialog whose div starts with class "hide". It holds a question image beside
        // a description, then a question row spanning both columns.
        out.write("\" id=\"exit\" class=\"button\" />\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"100%\"><!--  --></td>\r\n\t</tr>\r\n</table>\r\n\r\n<div id=\"confirmUserExitDialog\" class=\"hide\">\r\n\t<table class=\"confirmUserExitContent\">\r\n\t\t<tbody>\r\n\t\t\t<tr class=\"confirmUserExitDialogDescRow\">\r\n\t\t\t\t<td>");
        if (_jspx_meth_img_6(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n\t\t\t\t<td>");
        if (_jspx_meth_message_16(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n\t\t\t</tr>\r\n\t\t\t<tr><td colspan=\"2\" class=\"confirmUserExitDialogQuizCol\">");
        if (_jspx_meth_message_17(_jspx_th_form_0, _jspx_page_context))
          return true;
        out.write("</td></tr>\r\n\t\t</tbody>\r\n\t</table>\r\n\t\r\n</div>\r\n\r\n");
        // doAfterBody decides whether the body repeats; only EVAL_BODY_AGAIN loops again.
        int evalDoAfterBody = _jspx_th_form_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // SKIP_PAGE from the form's end tag stops the page. In both branches the handler goes back to
    // its pool before the method returns.
    if (_jspx_th_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_form.reuse(_jspx_th_form_0);
      return true;
    }
    _jspx_tagPool_form.reuse(_jspx_th_form_0);
    return false;
  }

  /**
   * Writes the text for key yes__quick_config into the first hidden input. Like every message
   * helper, it borrows a MessageTag, sets the page context, parent and key, and calls doStartTag,
   * where the Struts tag looks up the key in the message resources and writes the text. It then
   * calls doEndTag, returns the handler to the pool, and returns true only when doEndTag reports
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_message_0(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_0.setPageContext(_jspx_page_context);
    // The parent arrives typed as JspTag and is cast to Tag because setParent takes a Tag. The
    // form handler passed in must therefore be a classic Tag, or the cast fails.
    _jspx_th_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_0.setKey("yes__quick_config");
    // The tag has no body, so nothing branches on the doStartTag result; only the doEndTag result
    // is checked.
    int _jspx_eval_message_0 = _jspx_th_message_0.doStartTag();
    if (_jspx_th_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_0);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_0);
    return false;
  }

  /**
   * Same sequence as the first message helper, for key no__quick_config; the text goes into the
   * second hidden input.
   */
  private boolean _jspx_meth_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_1.setPageContext(_jspx_page_context);
    _jspx_th_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_1.setKey("no__quick_config");
    int _jspx_eval_message_1 = _jspx_th_message_1.doStartTag();
    if (_jspx_th_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_1);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_1);
    return false;
  }

  /**
   * Writes the text for key headerline__quick_config into the third hidden input.
   */
  private boolean _jspx_meth_message_2(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_2.setPageContext(_jspx_page_context);
    _jspx_th_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_2.setKey("headerline__quick_config");
    int _jspx_eval_message_2 = _jspx_th_message_2.doStartTag();
    if (_jspx_th_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_2);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_2);
    return false;
  }

  /**
   * Uses the same key as the helper before it, but writes the text as visible content of the
   * header's left cell. The same text therefore appears both hidden and visible.
   */
  private boolean _jspx_meth_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_3.setPageContext(_jspx_page_context);
    _jspx_th_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_3.setKey("headerline__quick_config");
    int _jspx_eval_message_3 = _jspx_th_message_3.doStartTag();
    if (_jspx_th_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_3);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_3);
    return false;
  }

  /**
   * Compares property subItem of the bean named menu with "welcome" and, on a match, writes the
   * highlight class into the open span. Example: with subItem "welcome", doStartTag evaluates the
   * body and the class text is written; with "import", doStartTag returns SKIP_BODY and nothing is
   * written. The seven equal helpers test seven different words, so for any subItem value at most
   * one span is highlighted.
   */
  private boolean _jspx_meth_equal_0(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_0 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_0.setPageContext(_jspx_page_context);
    _jspx_th_equal_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    // The literal compared against; name and property together select menu.subItem.
    _jspx_th_equal_0.setValue("welcome");
    _jspx_th_equal_0.setName("menu");
    _jspx_th_equal_0.setProperty("subItem");
    // SKIP_BODY here means the values differ, and the write loop below is skipped.
    int _jspx_eval_equal_0 = _jspx_th_equal_0.doStartTag();
    if (_jspx_eval_equal_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_0.doAfterBody();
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
   * Caption text for the welcome step, inside the first navigation span.
   */
  private boolean _jspx_meth_message_4(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_4.setPageContext(_jspx_page_context);
    _jspx_th_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_4.setKey("welcome__quick_config");
    int _jspx_eval_message_4 = _jspx_th_message_4.doStartTag();
    if (_jspx_th_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_4);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_4);
    return false;
  }

  /**
   * Renders /img/arrow_right.png through the Struts ImgTag, with the page path resolved against
   * the application context. It follows the same borrow, start, end and return sequence as the
   * message helpers, and the tag has no body.
   */
  private boolean _jspx_meth_img_0(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_0 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_0.setPageContext(_jspx_page_context);
    _jspx_th_img_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_0.setPage("/img/arrow_right.png");
    int _jspx_eval_img_0 = _jspx_th_img_0.doStartTag();
    if (_jspx_th_img_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_0);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_0);
    return false;
  }

  /**
   * Same test as the welcome helper, but against "import"; it highlights the second span.
   */
  private boolean _jspx_meth_equal_1(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_1 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_1.setPageContext(_jspx_page_context);
    _jspx_th_equal_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_1.setValue("import");
    _jspx_th_equal_1.setName("menu");
    _jspx_th_equal_1.setProperty("subItem");
    int _jspx_eval_equal_1 = _jspx_th_equal_1.doStartTag();
    if (_jspx_eval_equal_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_1.doAfterBody();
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
   * Caption text for the import step, inside the second span.
   */
  private boolean _jspx_meth_message_5(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_5.setPageContext(_jspx_page_context);
    _jspx_th_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_5.setKey("import__quick_config");
    int _jspx_eval_message_5 = _jspx_th_message_5.doStartTag();
    if (_jspx_th_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_5);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_5);
    return false;
  }

  /**
   * Second arrow, between the import and auth captions.
   */
  private boolean _jspx_meth_img_1(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_1 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_1.setPageContext(_jspx_page_context);
    _jspx_th_img_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_1.setPage("/img/arrow_right.png");
    int _jspx_eval_img_1 = _jspx_th_img_1.doStartTag();
    if (_jspx_th_img_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_1);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_1);
    return false;
  }

  /**
   * Highlights the third span when menu.subItem is "auth".
   */
  private boolean _jspx_meth_equal_2(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_2 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_2.setPageContext(_jspx_page_context);
    _jspx_th_equal_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_2.setValue("auth");
    _jspx_th_equal_2.setName("menu");
    _jspx_th_equal_2.setProperty("subItem");
    int _jspx_eval_equal_2 = _jspx_th_equal_2.doStartTag();
    if (_jspx_eval_equal_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_2.doAfterBody();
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
   * Caption text for the auth step.
   */
  private boolean _jspx_meth_message_6(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_6.setPageContext(_jspx_page_context);
    _jspx_th_message_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_6.setKey("auth__quick_config");
    int _jspx_eval_message_6 = _jspx_th_message_6.doStartTag();
    if (_jspx_th_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_6);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_6);
    return false;
  }

  /**
   * Third arrow, between the auth and device captions.
   */
  private boolean _jspx_meth_img_2(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_2 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_2.setPageContext(_jspx_page_context);
    _jspx_th_img_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_2.setPage("/img/arrow_right.png");
    int _jspx_eval_img_2 = _jspx_th_img_2.doStartTag();
    if (_jspx_th_img_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_2);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_2);
    return false;
  }

  /**
   * Highlights the fourth span when menu.subItem is "device".
   */
  private boolean _jspx_meth_equal_3(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_3 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_3.setPageContext(_jspx_page_context);
    _jspx_th_equal_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_3.setValue("device");
    _jspx_th_equal_3.setName("menu");
    _jspx_th_equal_3.setProperty("subItem");
    int _jspx_eval_equal_3 = _jspx_th_equal_3.doStartTag();
    if (_jspx_eval_equal_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_3.doAfterBody();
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
   * Caption text for the device step.
   */
  private boolean _jspx_meth_message_7(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_7.setPageContext(_jspx_page_context);
    _jspx_th_message_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_7.setKey("device__quick_config");
    int _jspx_eval_message_7 = _jspx_th_message_7.doStartTag();
    if (_jspx_th_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_7);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_7);
    return false;
  }

  /**
   * Fourth arrow, between the device and shutdown captions.
   */
  private boolean _jspx_meth_img_3(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_3 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_3.setPageContext(_jspx_page_context);
    _jspx_th_img_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_3.setPage("/img/arrow_right.png");
    int _jspx_eval_img_3 = _jspx_th_img_3.doStartTag();
    if (_jspx_th_img_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_3);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_3);
    return false;
  }

  /**
   * Highlights the fifth span when menu.subItem is "shutdown".
   */
  private boolean _jspx_meth_equal_4(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_4 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_4.setPageContext(_jspx_page_context);
    _jspx_th_equal_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_4.setValue("shutdown");
    _jspx_th_equal_4.setName("menu");
    _jspx_th_equal_4.setProperty("subItem");
    int _jspx_eval_equal_4 = _jspx_th_equal_4.doStartTag();
    if (_jspx_eval_equal_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_4.doAfterBody();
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
   * Caption text for the shutdown step.
   */
  private boolean _jspx_meth_message_8(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_8.setPageContext(_jspx_page_context);
    _jspx_th_message_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_8.setKey("shutdown__quick_config");
    int _jspx_eval_message_8 = _jspx_th_message_8.doStartTag();
    if (_jspx_th_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_8);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_8);
    return false;
  }

  /**
   * Fifth arrow, between the shutdown and events captions.
   */
  private boolean _jspx_meth_img_4(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_4 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_4.setPageContext(_jspx_page_context);
    _jspx_th_img_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_4.setPage("/img/arrow_right.png");
    int _jspx_eval_img_4 = _jspx_th_img_4.doStartTag();
    if (_jspx_th_img_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_4);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_4);
    return false;
  }

  /**
   * Highlights the sixth span when menu.subItem is "events".
   */
  private boolean _jspx_meth_equal_5(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_5 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_5.setPageContext(_jspx_page_context);
    _jspx_th_equal_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_5.setValue("events");
    _jspx_th_equal_5.setName("menu");
    _jspx_th_equal_5.setProperty("subItem");
    int _jspx_eval_equal_5 = _jspx_th_equal_5.doStartTag();
    if (_jspx_eval_equal_5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_5.doAfterBody();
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
   * Caption text for the events step.
   */
  private boolean _jspx_meth_message_9(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_9.setPageContext(_jspx_page_context);
    _jspx_th_message_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_9.setKey("events__quick_config");
    int _jspx_eval_message_9 = _jspx_th_message_9.doStartTag();
    if (_jspx_th_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_9);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_9);
    return false;
  }

  /**
   * Last arrow, between the events and result captions.
   */
  private boolean _jspx_meth_img_5(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_5 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_5.setPageContext(_jspx_page_context);
    _jspx_th_img_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_5.setPage("/img/arrow_right.png");
    int _jspx_eval_img_5 = _jspx_th_img_5.doStartTag();
    if (_jspx_th_img_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_page.reuse(_jspx_th_img_5);
      return true;
    }
    _jspx_tagPool_img_page.reuse(_jspx_th_img_5);
    return false;
  }

  /**
   * Highlights the seventh and last span when menu.subItem is "result"; no arrow follows this
   * span.
   */
  private boolean _jspx_meth_equal_6(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  equal
    org.apache.struts.taglib.logic.EqualTag _jspx_th_equal_6 = (org.apache.struts.taglib.logic.EqualTag) _jspx_tagPool_equal.get(org.apache.struts.taglib.logic.EqualTag.class);
    _jspx_th_equal_6.setPageContext(_jspx_page_context);
    _jspx_th_equal_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_equal_6.setValue("result");
    _jspx_th_equal_6.setName("menu");
    _jspx_th_equal_6.setProperty("subItem");
    int _jspx_eval_equal_6 = _jspx_th_equal_6.doStartTag();
    if (_jspx_eval_equal_6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("class=\"quickConfigCaptionHighlightColor\"");
        int evalDoAfterBody = _jspx_th_equal_6.doAfterBody();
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
   * Caption text for the result step, which closes the navigation row.
   */
  private boolean _jspx_meth_message_10(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_10.setPageContext(_jspx_page_context);
    _jspx_th_message_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_10.setKey("result__quick_config");
    int _jspx_eval_message_10 = _jspx_th_message_10.doStartTag();
    if (_jspx_th_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_10);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_10);
    return false;
  }

  /**
   * Heading of the content cell, read from key captial_welcome__quick_config exactly as spelled. A
   * resource entry under any other spelling would not be found.
   */
  private boolean _jspx_meth_message_11(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_11.setPageContext(_jspx_page_context);
    _jspx_th_message_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_11.setKey("captial_welcome__quick_config");
    int _jspx_eval_message_11 = _jspx_th_message_11.doStartTag();
    if (_jspx_th_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_11);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_11);
    return false;
  }

  /**
   * First description paragraph under the heading.
   */
  private boolean _jspx_meth_message_12(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_12.setPageContext(_jspx_page_context);
    _jspx_th_message_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_12.setKey("description_welcome__quick_config");
    int _jspx_eval_message_12 = _jspx_th_message_12.doStartTag();
    if (_jspx_th_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_12);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_12);
    return false;
  }

  /**
   * Second description, placed in the div that adds top margin.
   */
  private boolean _jspx_meth_message_13(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_13.setPageContext(_jspx_page_context);
    _jspx_th_message_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_13.setKey("next_welcome__quick_config");
    int _jspx_eval_message_13 = _jspx_th_message_13.doStartTag();
    if (_jspx_th_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_13);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_13);
    return false;
  }

  /**
   * Label of the next button. The literal " &gt;" is written after it returns.
   */
  private boolean _jspx_meth_message_14(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_14.setPageContext(_jspx_page_context);
    _jspx_th_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_14.setKey("button_next__quick_config");
    int _jspx_eval_message_14 = _jspx_th_message_14.doStartTag();
    if (_jspx_th_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_14);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_14);
    return false;
  }

  /**
   * Label of the exit button.
   */
  private boolean _jspx_meth_message_15(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_15.setPageContext(_jspx_page_context);
    _jspx_th_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_15.setKey("button_exit__quick_config");
    int _jspx_eval_message_15 = _jspx_th_message_15.doStartTag();
    if (_jspx_th_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_15);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_15);
    return false;
  }

  /**
   * Question image for the confirmation dialog. It is taken from the separate pool because it sets
   * styleClass as well as page.
   */
  private boolean _jspx_meth_img_6(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  img
    org.apache.struts.taglib.html.ImgTag _jspx_th_img_6 = (org.apache.struts.taglib.html.ImgTag) _jspx_tagPool_img_styleClass_page.get(org.apache.struts.taglib.html.ImgTag.class);
    _jspx_th_img_6.setPageContext(_jspx_page_context);
    _jspx_th_img_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_img_6.setPage("/img/quest.png");
    // Sets an explicit empty style class on the image tag.
    _jspx_th_img_6.setStyleClass("");
    int _jspx_eval_img_6 = _jspx_th_img_6.doStartTag();
    if (_jspx_th_img_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_img_styleClass_page.reuse(_jspx_th_img_6);
      return true;
    }
    _jspx_tagPool_img_styleClass_page.reuse(_jspx_th_img_6);
    return false;
  }

  /**
   * Description text of the exit-confirmation dialog, shown beside the question image.
   */
  private boolean _jspx_meth_message_16(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_16.setPageContext(_jspx_page_context);
    _jspx_th_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_16.setKey("description_confirm_user_exit__quick_config");
    int _jspx_eval_message_16 = _jspx_th_message_16.doStartTag();
    if (_jspx_th_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_16);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_16);
    return false;
  }

  /**
   * Question text of the exit-confirmation dialog, in the row spanning both columns; it is the
   * last tag in the form body.
   */
  private boolean _jspx_meth_message_17(javax.servlet.jsp.tagext.JspTag _jspx_th_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_message_key.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_message_17.setPageContext(_jspx_page_context);
    _jspx_th_message_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form_0);
    _jspx_th_message_17.setKey("description_question_user_exit__quick_config");
    int _jspx_eval_message_17 = _jspx_th_message_17.doStartTag();
    if (_jspx_th_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_message_key.reuse(_jspx_th_message_17);
      return true;
    }
    _jspx_tagPool_message_key.reuse(_jspx_th_message_17);
    return false;
  }
}
