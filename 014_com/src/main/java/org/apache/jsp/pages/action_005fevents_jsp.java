/*
 * Renders the event-action settings page, a localized table of events in which each row shows
 * current notify, re-notify, command and shutdown settings with a hidden edit control beside each
 * value. _jspService writes static markup and calls one private method per custom tag, in page
 * order. Each such method takes a handler from a field pool, sets its attributes, runs the tag
 * lifecycle and returns the handler with reuse. A true result means a tag asked to skip the rest
 * of the page, and every caller up to _jspService returns at once. The pool fields are created in
 * _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.pages;

import com.alroza.ppbe.agent.ui.web.models.ConfigEventActionBean;
import com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.ImgTag;
import org.apache.struts.taglib.html.OptionsTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotEmptyTag;

/**
 * HttpJspBase drives the lifecycle. It calls _jspInit once when the servlet is initialized, calls
 * _jspService for every request (possibly on several threads at once), and calls _jspDestroy at
 * shutdown. The instance fields are therefore shared by concurrent requests. Per-request state
 * lives only in the PageContext and in local variables.
 */
public final class action_005fevents_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * A single static factory serves every instance and request. Each PageContext obtained from it
   * in _jspService is handed back to it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the tag library descriptors this page depends on to a timestamp. The static initializer
   * fills it once with three entries, which matches the initial capacity of 3.
   */
  private static Map<String, Long> jspDependants = new HashMap<String, Long>(3);

  /**
   * Pools of tag handlers, one pool per tag type and attribute set. A method takes a handler with
   * get, configures it and hands it back with reuse. Because get hands each call its own handler,
   * two concurrent requests do not share a configured handler. This pool serves every bean:message
   * call on the page: _jspx_meth_bean_message_0 through _27.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Serves only _jspx_meth_bean_define_0, the tag that defines "locale".
   */
  private TagHandlerPool _jspx_tagPool_bean_define_id;
  /**
   * Serves only _jspx_meth_bean_write_0, which writes the whole bean named "loc" without a
   * property.
   */
  private TagHandlerPool _jspx_tagPool_bean_write_name_nobody;
  /**
   * Serves only the help-icon image in the headline (_jspx_meth_html_img_0). The level icons use a
   * separate pool because their attribute set differs.
   */
  private TagHandlerPool _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody;
  /**
   * Serves the single form tag. The pool returns GenericFormTag instances because get is called
   * with that class.
   */
  private TagHandlerPool _jspx_tagPool_html_form_ignoreExtension_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_styleId_property_nobody;
  /**
   * Serves the one iterate tag that produces the rows of the event table.
   */
  private TagHandlerPool _jspx_tagPool_logic_iterate_property_name_id;
  /**
   * Serves bean:write calls that read a property of the current "entity": _jspx_meth_bean_write_1
   * through _25.
   */
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  /**
   * Serves the four logic:equal tests in a row: three on "level" that pick the icon, and one on
   * "isFileExist" that adds a CSS class.
   */
  private TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
  /**
   * Serves the three level icons (severe, warning, information). These set altKey and titleKey but
   * no styleId or border.
   */
  private TagHandlerPool _jspx_tagPool_html_img_titleKey_page_altKey_nobody;
  /**
   * Serves the seven edit selects in a row (_jspx_meth_html_select_0 to _6). Each one is nested
   * directly in the iterate tag.
   */
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_name;
  /**
   * Serves the seven options tags. Each one is nested in the matching select.
   */
  private TagHandlerPool _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody;
  /**
   * Serves the single notEmpty test that prefixes the equal-event label with '#'.
   */
  private TagHandlerPool _jspx_tagPool_logic_notEmpty_property_name;

  /**
   * Taken from the JSP application context in _jspInit. It is shared by every request to this
   * servlet.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Looked up from a servlet-context attribute keyed by the AnnotationProcessor class name. It
   * stays null if no such attribute is set.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  static {
    // A timestamp of -1 is recorded for each of the three Struts descriptors.
    jspDependants.put("/WEB-INF/struts-html.tld", Long.valueOf(-1L));
    jspDependants.put("/WEB-INF/struts-logic.tld", Long.valueOf(-1L));
    jspDependants.put("/WEB-INF/struts-bean.tld", Long.valueOf(-1L));
  }

  /**
   * Returns the static map itself rather than a copy. A change made by a caller would be seen by
   * every instance of this page.
   */
  public Map<String, Long> getDependants() {
    return jspDependants;
  }

  /**
   * Runs once, before any request is served. It creates one pool per field from this servlet's
   * config, then caches the EL expression factory and the annotation processor. _jspService
   * dereferences these pools on every tag call, so serving a request before this method has run
   * would fail with a NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody = TagHandlerPool
        .getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_ignoreExtension_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleId_property_nobody = TagHandlerPool
        .getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_property_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_img_titleKey_page_altKey_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody = TagHandlerPool
        .getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEmpty_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context bound to this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
        .getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext()
        .getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Releases all thirteen pools in the same order _jspInit created them. No request may be in
   * flight by this point, because a later get on a released pool would hand out handlers the pool
   * no longer manages.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_define_id.release();
    _jspx_tagPool_bean_write_name_nobody.release();
    _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody.release();
    _jspx_tagPool_html_form_ignoreExtension_action.release();
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.release();
    _jspx_tagPool_logic_iterate_property_name_id.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_logic_equal_value_property_name.release();
    _jspx_tagPool_html_img_titleKey_page_altKey_nobody.release();
    _jspx_tagPool_html_select_styleClass_property_name.release();
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.release();
    _jspx_tagPool_logic_notEmpty_property_name.release();
  }

  /**
   * Writes the page in document order. First come four hidden inputs holding localized messages.
   * Next, the "locale" bean and the configEventActionBean are set up. Then the headline with its
   * help icon is written, followed by the form with the event table. If any tag method returns
   * true, the method returns without writing the closing markup. The finally block still releases
   * the page context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {

    final PageContext pageContext;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the PageContext is obtained, so it is in place before the
      // writer exists.
      response.setContentType("text/html");
      // The arguments request a session (true), an 8192-character output buffer and autoflush
      // (true). A page that writes more than 8192 characters is flushed in parts, which is why the
      // error path below can clear only what is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // Writes go through the PageContext's JspWriter. Nested tag methods fetch the current writer
      // from the context again, so they also see any body buffer pushed by an enclosing tag.
      out = pageContext.getOut();
      // The top-level writer is kept separately because the catch block needs it even if a nested
      // tag had swapped out the context's writer.
      _jspx_out = out;

      // The conditional comment loads a script only for Internet Explorer versions below 7. Each
      // hidden input that follows gets its value from a bean:message call placed between the
      // opening quote and the closing quote.
      out.write(
          "\r\n"
              + "\r\n"
              + "\r\n"
              + "\r\n"
              + "<!--[if lt IE 7]>\r\n"
              + "<script type=\"text/javascript\" src=\"js/select-option-disabled-emulation.js\"></script>\r\n"
              + "<![endif]-->\r\n"
              + "\r\n"
              + "<input type=\"hidden\" id=\"click_save_changes\" value=\"");

      // Repeats for every tag call on the page. A true result means doEndTag returned SKIP_PAGE,
      // so the rest of the page is not written and control goes straight to the finally block.
      if (_jspx_meth_bean_message_0(_jspx_page_context))
        return;
      out.write("\"/>\r\n"
          + "<input type=\"hidden\" id=\"cant_assign_assigned_item\" value=\"");
      if (_jspx_meth_bean_message_1(_jspx_page_context))
        return;
      out.write("\"/>\r\n"
          + "<input type=\"hidden\" id=\"fail_apply_settings\" value=\"");
      if (_jspx_meth_bean_message_2(_jspx_page_context))
        return;
      out.write("\"/>\r\n"
          + "<input type=\"hidden\" id=\"success_apply_settings\" value=\"");
      if (_jspx_meth_bean_message_3(_jspx_page_context))
        return;
      out.write("\"/>\r\n"
          + "\r\n");

      // Must run before the form. Besides defining "locale", this call creates the page-scoped
      // configEventActionBean that _jspx_meth_html_options_3 later reads for the command-execute
      // options.
      if (_jspx_meth_bean_define_0(_jspx_page_context))
        return;
      out.write("\r\n"
          + "\r\n"
          + "<table class=\"fullExtended\">\r\n"
          + "\t<tr>\r\n"
          + "\t\t<td class=\"headline\">\r\n"
          + "\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n"
          + "\t\t\t\t<tr>\r\n"
          + "\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
      // Writes the headline title text for the page from the "events__event" message.
      if (_jspx_meth_bean_message_4(_jspx_page_context))
        return;
      out.write("</td>\r\n"
          + "\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n"
          + "\t\t\t\t\t</td>\r\n"
          + "\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n"
          + "\t\t\t\t\t\t");
      // The help icon is written inside the right-hand headline cell.
      if (_jspx_meth_html_img_0(_jspx_page_context))
        return;
      out.write("\r\n"
          + "\t\t\t\t\t</td>\r\n"
          + "\t\t\t\t</tr>\r\n"
          + "\t\t\t</table>\r\n"
          + "\t\t</td>\r\n"
          + "\t</tr>\r\n"
          + "\t<tr>\r\n"
          + "\t\t<td>\r\n"
          + "\t\t\t\r\n"
          + "\t\t\t");
      // The form holds the hidden action field, the whole event table and the apply button. The
      // remaining static markup closes the outer layout table after it.
      if (_jspx_meth_html_form_0(_jspx_page_context))
        return;
      out.write("\r\n"
          + "\t\t</td>\r\n"
          + "\t</tr>\r\n"
          + "\t<tr><td height=\"100%\">&nbsp;</td></tr>\r\n"
          + "</table>\r\n");
    } catch (Throwable t) {
      // SkipPageException is the standard way for a tag to stop the page early. It is passed over
      // silently, and only other throwables are handled.
      if (!(t instanceof SkipPageException)) {
        // Goes back to the top-level writer, because a nested tag may have left a pushed body
        // writer in place when it threw.
        out = _jspx_out;
        // A buffer size of 0 means output is unbuffered, and clearBuffer would then have nothing
        // to discard. Otherwise, any partial page still in the buffer is dropped before error
        // handling. An IOException from clearBuffer is ignored so that it cannot hide the original
        // throwable.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {
          }
        // The page context is null only if getPageContext itself failed. In that case there is no
        // handler to forward the error to, and the throwable is dropped here.
        if (_jspx_page_context != null)
          _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the factory gets the
      // PageContext back once for each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized text for the key "click_save_changes" into the first hidden input. The
   * tag has no body, so doStartTag's result is kept but not consulted. Only doEndTag's result
   * decides whether the page continues. Struts MessageTag throws a JspException when the key has
   * no message in the resources, and this method then propagates it to the catch block in
   * _jspService.
   */
  private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    // The page context must be set before doStartTag, because the tag resolves its message
    // resources and locale through it.
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag, not nested in any other custom tag.
    _jspx_th_bean_message_0.setParent(null);
    _jspx_th_bean_message_0.setKey("click_save_changes");
    int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
    // The handler goes back to the pool on the SKIP_PAGE path as well as the normal path.
    // Returning true tells _jspService to stop writing.
    if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
  }

  /**
   * Writes the message for "cant_assign_assigned_item" into the second hidden input. It follows
   * the same get, configure, run and reuse steps as _jspx_meth_bean_message_0.
   */
  private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent(null);
    _jspx_th_bean_message_1.setKey("cant_assign_assigned_item");
    int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Writes the message for "fail_apply_settings" into the third hidden input. The pool and steps
   * are the same as for the other top-level messages.
   */
  private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent(null);
    _jspx_th_bean_message_2.setKey("fail_apply_settings");
    int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes the message for "success_apply_settings" into the fourth hidden input, the last one
   * before the locale definition.
   */
  private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent(null);
    _jspx_th_bean_message_3.setKey("success_apply_settings");
    int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the bean named "loc" itself, with no property, inside the body of the "locale" define
   * tag. Its output becomes part of that tag's body content rather than going to the page. Struts
   * bean:write throws a JspException when the named bean cannot be found and ignore is not set, as
   * here.
   */
  private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_bean_define_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    // The parent is the enclosing define tag, passed in as a JspTag and cast to Tag so that the
    // classic tag API can link them.
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_bean_define_0);
    _jspx_th_bean_write_0.setName("loc");
    int _jspx_eval_bean_write_0 = _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_name_nobody.reuse(_jspx_th_bean_write_0);
      return true;
    }
    _jspx_tagPool_bean_write_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Defines the scripting attribute "locale" from the body of a bean:define tag whose body writes
   * "loc". It then creates configEventActionBean in page scope and sets its language from
   * ${locale}. It returns true only if doEndTag of the define tag returns SKIP_PAGE, or if the
   * nested write does. Otherwise the bean setup always runs.
   */
  private boolean _jspx_meth_bean_define_0(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:define
    DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_id
        .get(DefineTag.class);
    _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_define_0.setParent(null);
    // No name, property or value attribute is set, so the define tag takes its value from its own
    // body content.
    _jspx_th_bean_define_0.setId("locale");
    int _jspx_eval_bean_define_0 = _jspx_th_bean_define_0.doStartTag();
    // SKIP_BODY means the body is not evaluated at all. Any other result evaluates it at least
    // once.
    if (_jspx_eval_bean_define_0 != Tag.SKIP_BODY) {
      // Unless the tag asked for its body to be included directly, a BodyContent buffer is pushed.
      // All body output then collects there for the tag to read, instead of reaching the page.
      if (_jspx_eval_bean_define_0 != Tag.EVAL_BODY_INCLUDE) {
        // Both the local writer and the context's writer now point at the buffer. The nested write
        // method picks it up through getOut.
        out = _jspx_page_context.pushBody();
        _jspx_th_bean_define_0.setBodyContent((BodyContent) out);
        _jspx_th_bean_define_0.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t");
        // If the nested write asks to skip the page, this method returns at once and passes the
        // true result upward.
        if (_jspx_meth_bean_write_0(_jspx_th_bean_define_0, _jspx_page_context))
          return true;
        out.write("\r\n");
        // The body is repeated only while doAfterBody returns EVAL_BODY_AGAIN. Any other result
        // leaves the loop after one pass.
        int evalDoAfterBody = _jspx_th_bean_define_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // The same condition that decided whether to push now decides whether to pop. This restores
      // the writer that was current before the body.
      if (_jspx_eval_bean_define_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // doEndTag is where the define tag stores its value. A SKIP_PAGE result here still returns the
    // handler to the pool before the method reports it.
    if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_define_id.reuse(_jspx_th_bean_define_0);
      return true;
    }
    _jspx_tagPool_bean_define_id.reuse(_jspx_th_bean_define_0);
    // Reads back the attribute the define tag just stored, searching page, request, session and
    // application scope in that order, and casts it to String.
    String locale = (String) _jspx_page_context.findAttribute("locale");
    out.write("\r\n"
        + "\r\n");

    // Locks on the page context while checking for and creating the bean, so that the find and
    // create steps happen as one unit.
    synchronized (_jspx_page_context) {
      ConfigEventActionBean configEventActionBean = null;
      // Looks only in page scope. The page context belongs to a single request, so the lookup
      // finds a bean only if something earlier in this request stored one.
      configEventActionBean = (ConfigEventActionBean) _jspx_page_context
          .getAttribute("configEventActionBean", PageContext.PAGE_SCOPE);
      // The bean is created and configured only when it is absent. An existing page-scoped bean
      // keeps whatever language it already has.
      if (configEventActionBean == null) {
        // The bean is stored in page scope before its property is set. _jspx_meth_html_options_3
        // later finds it there under the same name, "configEventActionBean".
        configEventActionBean = new ConfigEventActionBean();
        _jspx_page_context.setAttribute("configEventActionBean", configEventActionBean,
            PageContext.PAGE_SCOPE);
        out.write("\r\n"
            + " \t");
        // Evaluates the EL expression ${locale} against this page context and assigns the result
        // to the bean's "language" property. For example, if the define body produced the text
        // "en", then language is set to "en".
        JspRuntimeLibrary.handleSetPropertyExpression(configEventActionBean,
            "language", "${locale}", _jspx_page_context, null);
        out.write("  \r\n");
      }
    }
    // The method returns false regardless of the bean branch. Only the define tag or its nested
    // write can stop the page.
    return false;
  }

  /**
   * Writes the headline title from the key "events__event" into the left headline cell.
   */
  private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent(null);
    _jspx_th_bean_message_4.setKey("events__event");
    int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

  /**
   * Renders the help icon in the right headline cell. The image comes from "/img/quiz.gif", the
   * tooltip text from the "online_help__tips" message, and the element id is "onlineHelp".
   */
  private boolean _jspx_meth_html_img_0(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:img
    ImgTag _jspx_th_html_img_0 = (ImgTag) _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody
        .get(ImgTag.class);
    _jspx_th_html_img_0.setPageContext(_jspx_page_context);
    _jspx_th_html_img_0.setParent(null);
    // setPage gives a path relative to the web application, which the Struts img tag resolves
    // against the context path.
    _jspx_th_html_img_0.setPage("/img/quiz.gif");
    _jspx_th_html_img_0.setStyleId("onlineHelp");
    // A border of "0" turns off the image border. The empty alt means the image has no alternative
    // text, while the tooltip comes from titleKey.
    _jspx_th_html_img_0.setBorder("0");
    _jspx_th_html_img_0.setTitleKey("online_help__tips");
    _jspx_th_html_img_0.setAlt("");
    int _jspx_eval_html_img_0 = _jspx_th_html_img_0.doStartTag();
    if (_jspx_th_html_img_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody.reuse(_jspx_th_html_img_0);
      return true;
    }
    _jspx_tagPool_html_img_titleKey_styleId_page_border_alt_nobody.reuse(_jspx_th_html_img_0);
    return false;
  }

  /**
   * Writes the hidden form field bound to the form property "value(action)", with the element id
   * "action". It is placed as the first child of the form.
   */
  private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:hidden
    HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_styleId_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
    // The parenthesized property uses Struts mapped-property syntax: "value(action)" addresses the
    // key "action" of the form bean's value map.
    _jspx_th_html_hidden_0.setProperty("value(action)");
    _jspx_th_html_hidden_0.setStyleId("action");
    // An explicit empty value is written instead of the form bean's current value for the
    // property. The field therefore starts out empty.
    _jspx_th_html_hidden_0.setValue("");
    int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
      return true;
    }
    _jspx_tagPool_html_hidden_value_styleId_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Writes the "no__event" header text into the first top header cell. The parent is the form tag
   * because every header message sits directly inside the form's body.
   */
  private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_5.setKey("no__event");
    int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Writes the "event__event" header for the event-name block. That cell spans two columns and two
   * header rows.
   */
  private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_6.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_6.setKey("event__event");
    int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Writes the "notify__event" group header over the two notify columns (initiated and repeat).
   */
  private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_7.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_7.setKey("notify__event");
    int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Writes the "command__event" group header over the three command columns (initiated, duration
   * and file).
   */
  private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_8.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_8.setKey("command__event");
    int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Writes the "shutdown__event" group header over the single shutdown column.
   */
  private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_9.setKey("shutdown__event");
    int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
    return false;
  }

  /**
   * Writes the "as__event" header for the last column, which holds the equal-to-event setting. The
   * cell spans two header rows.
   */
  private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_10.setKey("as__event");
    int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  /**
   * Writes "initiated__event" as the first sub-header under the notify group. The same key is also
   * used for the command and shutdown sub-headers and in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_11.setKey("initiated__event");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  /**
   * Writes "repeat__event" as the second sub-header under the notify group.
   */
  private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_12.setKey("repeat__event");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  /**
   * Writes "initiated__event" as the first sub-header under the command group.
   */
  private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_13.setKey("initiated__event");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  /**
   * Writes "duration__event" as the second sub-header under the command group. In the hidden
   * header row, the matching column uses "execute__event" instead.
   */
  private boolean _jspx_meth_bean_message_14(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_14.setKey("duration__event");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  /**
   * Writes "file__event" as the third sub-header under the command group.
   */
  private boolean _jspx_meth_bean_message_15(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_15.setKey("file__event");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  /**
   * Writes "initiated__event" as the single sub-header under the shutdown group, which ends the
   * second visible header row.
   */
  private boolean _jspx_meth_bean_message_16(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_16.setKey("initiated__event");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  /**
   * Writes "no__event" into the first cell of the third header row. That row carries class "hide"
   * and uses th cells with ids, one for each of the 10 columns.
   */
  private boolean _jspx_meth_bean_message_17(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_17.setKey("no__event");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  /**
   * Writes "image__event" for the level-icon column. Only this hidden header row has a separate
   * cell for the icon. In the visible rows, the icon and name columns share one header spanning
   * two columns.
   */
  private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_18.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_18.setKey("image__event");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }

  /**
   * Writes "event__event" over the name column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_19(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_19.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_19.setKey("event__event");
    int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
    return false;
  }

  /**
   * Writes "initiated__event" over the notify-time column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_20(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_20.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_20.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_20.setKey("initiated__event");
    int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
    if (_jspx_th_bean_message_20.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
    return false;
  }

  /**
   * Writes "repeat__event" over the re-notify column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_21(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_21.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_21.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_21.setKey("repeat__event");
    int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
    if (_jspx_th_bean_message_21.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
    return false;
  }

  /**
   * Writes "initiated__event" over the command-time column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_22.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_22.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_22.setKey("initiated__event");
    int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22.doStartTag();
    if (_jspx_th_bean_message_22.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
    return false;
  }

  /**
   * Writes "execute__event" over the command-execute column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_23.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_23.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_23.setKey("execute__event");
    int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23.doStartTag();
    if (_jspx_th_bean_message_23.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
    return false;
  }

  /**
   * Writes "file__event" over the command-file column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_24(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_24.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_24.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_24.setKey("file__event");
    int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24.doStartTag();
    if (_jspx_th_bean_message_24.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
    return false;
  }

  /**
   * Writes "shutdown__event" over the shutdown-time column in the hidden header row.
   */
  private boolean _jspx_meth_bean_message_25(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_25 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_25.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_25.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_25.setKey("shutdown__event");
    int _jspx_eval_bean_message_25 = _jspx_th_bean_message_25.doStartTag();
    if (_jspx_th_bean_message_25.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
    return false;
  }

  /**
   * Writes "as__event" over the equal-to-event column, the last cell of the hidden header row.
   */
  private boolean _jspx_meth_bean_message_26(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_26 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_26.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_26.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_26.setKey("as__event");
    int _jspx_eval_bean_message_26 = _jspx_th_bean_message_26.doStartTag();
    if (_jspx_th_bean_message_26.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
    return false;
  }

  /**
   * Writes the current entity's "id" property into the row's id attribute right after "event-".
   * For example, an id of 7 gives the row id "event-7". The parent is the iterate tag, and
   * "entity" is the attribute that tag exposes for the current element. Struts bean:write filters
   * HTML-sensitive characters by default, and no filter attribute is set on any write in this
   * page.
   */
  private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_1 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_1.setName("entity");
    _jspx_th_bean_write_1.setProperty("id");
    int _jspx_eval_bean_write_1 = _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Writes the entity's "level" into the row's custom levelItem attribute, next to the fixed class
   * "eventRow".
   */
  private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_2.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_2.setName("entity");
    _jspx_th_bean_write_2.setProperty("level");
    int _jspx_eval_bean_write_2 = _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
    return false;
  }

  /**
   * Writes "indexIdSortKey" straight after the literal "sortKey" with no separator. For example, a
   * value of "003" gives the class list "sortKey003 no".
   */
  private boolean _jspx_meth_bean_write_3(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_3 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_3.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_3.setName("entity");
    _jspx_th_bean_write_3.setProperty("indexIdSortKey");
    int _jspx_eval_bean_write_3 = _jspx_th_bean_write_3.doStartTag();
    if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_3);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_3);
    return false;
  }

  /**
   * Writes "indexId" as the visible text of the row's number cell.
   */
  private boolean _jspx_meth_bean_write_4(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_4 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_4.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_4.setName("entity");
    _jspx_th_bean_write_4.setProperty("indexId");
    int _jspx_eval_bean_write_4 = _jspx_th_bean_write_4.doStartTag();
    if (_jspx_th_bean_write_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_4);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_4);
    return false;
  }

  /**
   * Writes "level" again, this time as the value of the hidden input with class "level" inside the
   * number cell.
   */
  private boolean _jspx_meth_bean_write_5(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_5 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_5.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_5.setName("entity");
    _jspx_th_bean_write_5.setProperty("level");
    int _jspx_eval_bean_write_5 = _jspx_th_bean_write_5.doStartTag();
    if (_jspx_th_bean_write_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_5);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_5);
    return false;
  }

  /**
   * Writes "eventType" as the value of the hidden input with class "eventType".
   */
  private boolean _jspx_meth_bean_write_6(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_6 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_6.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_6.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_6.setName("entity");
    _jspx_th_bean_write_6.setProperty("eventType");
    int _jspx_eval_bean_write_6 = _jspx_th_bean_write_6.doStartTag();
    if (_jspx_th_bean_write_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_6);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_6);
    return false;
  }

  /**
   * Writes "deviceType" as the value of the hidden input with class "deviceType".
   */
  private boolean _jspx_meth_bean_write_7(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_7 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_7.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_7.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_7.setName("entity");
    _jspx_th_bean_write_7.setProperty("deviceType");
    int _jspx_eval_bean_write_7 = _jspx_th_bean_write_7.doStartTag();
    if (_jspx_th_bean_write_7.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_7);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_7);
    return false;
  }

  /**
   * Writes "category" as the value of the hidden input with class "category".
   */
  private boolean _jspx_meth_bean_write_8(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_8 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_8.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_8.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_8.setName("entity");
    _jspx_th_bean_write_8.setProperty("category");
    int _jspx_eval_bean_write_8 = _jspx_th_bean_write_8.doStartTag();
    if (_jspx_th_bean_write_8.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_8);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_8);
    return false;
  }

  /**
   * Writes "shutdownDelayOrigin" as the value of the hidden input with class
   * "shutdownDelayOrigin", the last of the five hidden values in the number cell.
   */
  private boolean _jspx_meth_bean_write_9(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_9 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_9.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_9.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_9.setName("entity");
    _jspx_th_bean_write_9.setProperty("shutdownDelayOrigin");
    int _jspx_eval_bean_write_9 = _jspx_th_bean_write_9.doStartTag();
    if (_jspx_th_bean_write_9.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_9);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_9);
    return false;
  }

  /**
   * Writes the severe icon only when the entity's "level" equals "severe". The three equal tests
   * run in sequence, so a level that matches none of "severe", "warning" or "information" leaves
   * the icon cell empty.
   */
  private boolean _jspx_meth_logic_equal_0(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:equal
    EqualTag _jspx_th_logic_equal_0 = (EqualTag) _jspx_tagPool_logic_equal_value_property_name
        .get(EqualTag.class);
    _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_logic_equal_0.setValue("severe");
    _jspx_th_logic_equal_0.setName("entity");
    _jspx_th_logic_equal_0.setProperty("level");
    int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
    // SKIP_BODY means the comparison failed, and the body, including the nested image, is not
    // written at all. No body buffer is pushed, so body output goes straight to the current
    // writer.
    if (_jspx_eval_logic_equal_0 != Tag.SKIP_BODY) {
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        // A true result from the nested image stops the page. In that case the equal tag's
        // doEndTag is not called for this handler.
        if (_jspx_meth_html_img_1(_jspx_th_logic_equal_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t");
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
   * Writes the severe-level icon "/img/e_severe.gif". Its alt and title both come from the
   * "severe__event" message.
   */
  private boolean _jspx_meth_html_img_1(JspTag _jspx_th_logic_equal_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:img
    ImgTag _jspx_th_html_img_1 = (ImgTag) _jspx_tagPool_html_img_titleKey_page_altKey_nobody
        .get(ImgTag.class);
    _jspx_th_html_img_1.setPageContext(_jspx_page_context);
    _jspx_th_html_img_1.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_html_img_1.setPage("/img/e_severe.gif");
    _jspx_th_html_img_1.setAltKey("severe__event");
    _jspx_th_html_img_1.setTitleKey("severe__event");
    int _jspx_eval_html_img_1 = _jspx_th_html_img_1.doStartTag();
    if (_jspx_th_html_img_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_1);
      return true;
    }
    _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_1);
    return false;
  }

  /**
   * Writes the warning icon only when "level" equals "warning". It follows the same control flow
   * as the severe test.
   */
  private boolean _jspx_meth_logic_equal_1(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:equal
    EqualTag _jspx_th_logic_equal_1 = (EqualTag) _jspx_tagPool_logic_equal_value_property_name
        .get(EqualTag.class);
    _jspx_th_logic_equal_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_1.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_logic_equal_1.setValue("warning");
    _jspx_th_logic_equal_1.setName("entity");
    _jspx_th_logic_equal_1.setProperty("level");
    int _jspx_eval_logic_equal_1 = _jspx_th_logic_equal_1.doStartTag();
    if (_jspx_eval_logic_equal_1 != Tag.SKIP_BODY) {
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_img_2(_jspx_th_logic_equal_1, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_1);
      return true;
    }
    _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_1);
    return false;
  }

  /**
   * Writes "/img/e_warning.gif", with alt and title from "warning__event".
   */
  private boolean _jspx_meth_html_img_2(JspTag _jspx_th_logic_equal_1,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:img
    ImgTag _jspx_th_html_img_2 = (ImgTag) _jspx_tagPool_html_img_titleKey_page_altKey_nobody
        .get(ImgTag.class);
    _jspx_th_html_img_2.setPageContext(_jspx_page_context);
    _jspx_th_html_img_2.setParent((Tag) _jspx_th_logic_equal_1);
    _jspx_th_html_img_2.setPage("/img/e_warning.gif");
    _jspx_th_html_img_2.setAltKey("warning__event");
    _jspx_th_html_img_2.setTitleKey("warning__event");
    int _jspx_eval_html_img_2 = _jspx_th_html_img_2.doStartTag();
    if (_jspx_th_html_img_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_2);
      return true;
    }
    _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_2);
    return false;
  }

  /**
   * Writes the information icon only when "level" equals "information".
   */
  private boolean _jspx_meth_logic_equal_2(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:equal
    EqualTag _jspx_th_logic_equal_2 = (EqualTag) _jspx_tagPool_logic_equal_value_property_name
        .get(EqualTag.class);
    _jspx_th_logic_equal_2.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_2.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_logic_equal_2.setValue("information");
    _jspx_th_logic_equal_2.setName("entity");
    _jspx_th_logic_equal_2.setProperty("level");
    int _jspx_eval_logic_equal_2 = _jspx_th_logic_equal_2.doStartTag();
    if (_jspx_eval_logic_equal_2 != Tag.SKIP_BODY) {
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_img_3(_jspx_th_logic_equal_2, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t");
        int evalDoAfterBody = _jspx_th_logic_equal_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_2);
      return true;
    }
    _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_2);
    return false;
  }

  /**
   * Writes "/img/e_info.gif", with alt and title from "information__event".
   */
  private boolean _jspx_meth_html_img_3(JspTag _jspx_th_logic_equal_2,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:img
    ImgTag _jspx_th_html_img_3 = (ImgTag) _jspx_tagPool_html_img_titleKey_page_altKey_nobody
        .get(ImgTag.class);
    _jspx_th_html_img_3.setPageContext(_jspx_page_context);
    _jspx_th_html_img_3.setParent((Tag) _jspx_th_logic_equal_2);
    _jspx_th_html_img_3.setPage("/img/e_info.gif");
    _jspx_th_html_img_3.setAltKey("information__event");
    _jspx_th_html_img_3.setTitleKey("information__event");
    int _jspx_eval_html_img_3 = _jspx_th_html_img_3.doStartTag();
    if (_jspx_th_html_img_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_3);
      return true;
    }
    _jspx_tagPool_html_img_titleKey_page_altKey_nobody.reuse(_jspx_th_html_img_3);
    return false;
  }

  /**
   * Writes the entity's "name" as the plain text of the event-name cell.
   */
  private boolean _jspx_meth_bean_write_10(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_10 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_10.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_10.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_10.setName("entity");
    _jspx_th_bean_write_10.setProperty("name");
    int _jspx_eval_bean_write_10 = _jspx_th_bean_write_10.doStartTag();
    if (_jspx_th_bean_write_10.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_10);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_10);
    return false;
  }

  /**
   * Writes "notifyTime" after "sortKey." in the class of the notify cell. For example, a value of
   * 30 gives the class "sortKey.30". Class names containing a dot need escaping if they are used
   * in CSS selectors.
   */
  private boolean _jspx_meth_bean_write_11(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_11 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_11.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_11.setName("entity");
    _jspx_th_bean_write_11.setProperty("notifyTime");
    int _jspx_eval_bean_write_11 = _jspx_th_bean_write_11.doStartTag();
    if (_jspx_th_bean_write_11.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_11);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_11);
    return false;
  }

  /**
   * Writes "notifyTimeLabel", the visible text of the notify cell. The select that follows edits
   * the same property.
   */
  private boolean _jspx_meth_bean_write_12(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_12 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_12.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_12.setName("entity");
    _jspx_th_bean_write_12.setProperty("notifyTimeLabel");
    int _jspx_eval_bean_write_12 = _jspx_th_bean_write_12.doStartTag();
    if (_jspx_th_bean_write_12.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_12);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_12);
    return false;
  }

  /**
   * Renders a select bound to the entity's "notifyTime", with classes "editItem hide notifyTime".
   * The options come from the nested options tag. Struts html:options marks as selected the option
   * whose value matches the enclosing select's value. That is why the select must be the options
   * tag's parent here.
   */
  private boolean _jspx_meth_html_select_0(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_0 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_0.setPageContext(_jspx_page_context);
    _jspx_th_html_select_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_0.setName("entity");
    _jspx_th_html_select_0.setProperty("notifyTime");
    _jspx_th_html_select_0.setStyleClass("editItem hide notifyTime");
    // Any result other than SKIP_BODY evaluates the body. A buffered result pushes a BodyContent,
    // so the option markup collects in that buffer for the select tag to handle in doEndTag.
    int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
    if (_jspx_eval_html_select_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_0.setBodyContent((BodyContent) out);
        _jspx_th_html_select_0.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        // The select handler is passed down so that the options tag gets it as its parent.
        if (_jspx_meth_html_options_0(_jspx_th_html_select_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pops the body buffer only if one was pushed, restoring the row's writer before doEndTag
      // writes the closing markup.
      if (_jspx_eval_html_select_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_0);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_0);
    return false;
  }

  /**
   * Lists option values from the entity's "notifyTimeValues" and labels from "notifyTimeLabels",
   * paired by position. For example, values [10, 30] with labels ["10 s", "30 s"] give two
   * options, where 10 is shown as "10 s".
   */
  private boolean _jspx_meth_html_options_0(JspTag _jspx_th_html_select_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_0 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_0.setPageContext(_jspx_page_context);
    _jspx_th_html_options_0.setParent((Tag) _jspx_th_html_select_0);
    _jspx_th_html_options_0.setName("entity");
    _jspx_th_html_options_0.setProperty("notifyTimeValues");
    _jspx_th_html_options_0.setLabelName("entity");
    _jspx_th_html_options_0.setLabelProperty("notifyTimeLabels");
    int _jspx_eval_html_options_0 = _jspx_th_html_options_0.doStartTag();
    if (_jspx_th_html_options_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_0);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_0);
    return false;
  }

  /**
   * Writes "reNotifyTime" after "sortKey." in the class of the re-notify cell.
   */
  private boolean _jspx_meth_bean_write_13(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_13 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_13.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_13.setName("entity");
    _jspx_th_bean_write_13.setProperty("reNotifyTime");
    int _jspx_eval_bean_write_13 = _jspx_th_bean_write_13.doStartTag();
    if (_jspx_th_bean_write_13.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_13);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_13);
    return false;
  }

  /**
   * Writes "reNotifyTimeLabel" as the visible text of the re-notify cell.
   */
  private boolean _jspx_meth_bean_write_14(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_14 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_14.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_14.setName("entity");
    _jspx_th_bean_write_14.setProperty("reNotifyTimeLabel");
    int _jspx_eval_bean_write_14 = _jspx_th_bean_write_14.doStartTag();
    if (_jspx_th_bean_write_14.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_14);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_14);
    return false;
  }

  /**
   * Renders the re-notify select, bound to "reNotifyTime" and styled "editItem hide reNotifyTime".
   * Its push, loop and pop steps are the same as for the notify select.
   */
  private boolean _jspx_meth_html_select_1(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_1 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_1.setPageContext(_jspx_page_context);
    _jspx_th_html_select_1.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_1.setName("entity");
    _jspx_th_html_select_1.setProperty("reNotifyTime");
    _jspx_th_html_select_1.setStyleClass("editItem hide reNotifyTime");
    int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
    if (_jspx_eval_html_select_1 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_1.setBodyContent((BodyContent) out);
        _jspx_th_html_select_1.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_1(_jspx_th_html_select_1, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_1 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_1);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_1);
    return false;
  }

  /**
   * Fills the re-notify select from "reNotifyTimeValues" and "reNotifyTimeLabels" on the current
   * entity.
   */
  private boolean _jspx_meth_html_options_1(JspTag _jspx_th_html_select_1,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_1 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_1.setPageContext(_jspx_page_context);
    _jspx_th_html_options_1.setParent((Tag) _jspx_th_html_select_1);
    _jspx_th_html_options_1.setName("entity");
    _jspx_th_html_options_1.setProperty("reNotifyTimeValues");
    _jspx_th_html_options_1.setLabelName("entity");
    _jspx_th_html_options_1.setLabelProperty("reNotifyTimeLabels");
    int _jspx_eval_html_options_1 = _jspx_th_html_options_1.doStartTag();
    if (_jspx_th_html_options_1.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_1);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_1);
    return false;
  }

  /**
   * Writes "commandTime" after "sortKey." in the class of the command-time cell.
   */
  private boolean _jspx_meth_bean_write_15(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_15 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_15.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_15.setName("entity");
    _jspx_th_bean_write_15.setProperty("commandTime");
    int _jspx_eval_bean_write_15 = _jspx_th_bean_write_15.doStartTag();
    if (_jspx_th_bean_write_15.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_15);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_15);
    return false;
  }

  /**
   * Writes "commandTimeLabel" as the visible text of the command-time cell.
   */
  private boolean _jspx_meth_bean_write_16(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_16 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_16.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_16.setName("entity");
    _jspx_th_bean_write_16.setProperty("commandTimeLabel");
    int _jspx_eval_bean_write_16 = _jspx_th_bean_write_16.doStartTag();
    if (_jspx_th_bean_write_16.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_16);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_16);
    return false;
  }

  /**
   * Renders the command-time select, bound to "commandTime" and styled "editItem hide
   * commandTime".
   */
  private boolean _jspx_meth_html_select_2(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_2 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_2.setPageContext(_jspx_page_context);
    _jspx_th_html_select_2.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_2.setName("entity");
    _jspx_th_html_select_2.setProperty("commandTime");
    _jspx_th_html_select_2.setStyleClass("editItem hide commandTime");
    int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
    if (_jspx_eval_html_select_2 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_2.setBodyContent((BodyContent) out);
        _jspx_th_html_select_2.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_2(_jspx_th_html_select_2, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_2.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_2 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_2);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_2);
    return false;
  }

  /**
   * Fills the command-time select from "commandTimeValues" and "commandTimeLabels" on the entity.
   */
  private boolean _jspx_meth_html_options_2(JspTag _jspx_th_html_select_2,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_2 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_2.setPageContext(_jspx_page_context);
    _jspx_th_html_options_2.setParent((Tag) _jspx_th_html_select_2);
    _jspx_th_html_options_2.setName("entity");
    _jspx_th_html_options_2.setProperty("commandTimeValues");
    _jspx_th_html_options_2.setLabelName("entity");
    _jspx_th_html_options_2.setLabelProperty("commandTimeLabels");
    int _jspx_eval_html_options_2 = _jspx_th_html_options_2.doStartTag();
    if (_jspx_th_html_options_2.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_2);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_2);
    return false;
  }

  /**
   * Writes "commandExecute" after "sortKey." in the class of the command-execute cell.
   */
  private boolean _jspx_meth_bean_write_17(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_17 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_17.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_17.setName("entity");
    _jspx_th_bean_write_17.setProperty("commandExecute");
    int _jspx_eval_bean_write_17 = _jspx_th_bean_write_17.doStartTag();
    if (_jspx_th_bean_write_17.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_17);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_17);
    return false;
  }

  /**
   * Writes "commandExecuteLabel" as the visible text of the command-execute cell.
   */
  private boolean _jspx_meth_bean_write_18(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_18 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_18.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_18.setName("entity");
    _jspx_th_bean_write_18.setProperty("commandExecuteLabel");
    int _jspx_eval_bean_write_18 = _jspx_th_bean_write_18.doStartTag();
    if (_jspx_th_bean_write_18.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_18);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_18);
    return false;
  }

  /**
   * Renders the command-execute select, bound to the entity's "commandExecute". Unlike the other
   * selects, its options come from the page-scoped configEventActionBean rather than from the
   * entity.
   */
  private boolean _jspx_meth_html_select_3(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_3 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_3.setPageContext(_jspx_page_context);
    _jspx_th_html_select_3.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_3.setName("entity");
    _jspx_th_html_select_3.setProperty("commandExecute");
    _jspx_th_html_select_3.setStyleClass("editItem hide commandExecute");
    int _jspx_eval_html_select_3 = _jspx_th_html_select_3.doStartTag();
    if (_jspx_eval_html_select_3 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_3.setBodyContent((BodyContent) out);
        _jspx_th_html_select_3.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_3(_jspx_th_html_select_3, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_3 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_3);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_3);
    return false;
  }

  /**
   * Reads "commandExecuteValues" and "commandExecuteLabels" from "configEventActionBean", the bean
   * that _jspx_meth_bean_define_0 created and stored in page scope. If that setup had not run,
   * there would be no bean under this name to read. Every row therefore shows the same
   * command-execute choices.
   */
  private boolean _jspx_meth_html_options_3(JspTag _jspx_th_html_select_3,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_3 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_3.setPageContext(_jspx_page_context);
    _jspx_th_html_options_3.setParent((Tag) _jspx_th_html_select_3);
    _jspx_th_html_options_3.setName("configEventActionBean");
    _jspx_th_html_options_3.setProperty("commandExecuteValues");
    _jspx_th_html_options_3.setLabelName("configEventActionBean");
    _jspx_th_html_options_3.setLabelProperty("commandExecuteLabels");
    int _jspx_eval_html_options_3 = _jspx_th_html_options_3.doStartTag();
    if (_jspx_th_html_options_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_3);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_3);
    return false;
  }

  /**
   * Writes "commandFileName" after "sortKey." in the class of the command-file cell.
   */
  private boolean _jspx_meth_bean_write_19(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_19 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_19.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_19.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_19.setName("entity");
    _jspx_th_bean_write_19.setProperty("commandFileName");
    int _jspx_eval_bean_write_19 = _jspx_th_bean_write_19.doStartTag();
    if (_jspx_th_bean_write_19.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_19);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_19);
    return false;
  }

  /**
   * Adds the class "fileNotExist" to the command-file span only when the entity's "isFileExist"
   * equals "false". Otherwise nothing is written, and the class list ends after
   * "commandFileNameDisplayItem ".
   */
  private boolean _jspx_meth_logic_equal_3(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:equal
    EqualTag _jspx_th_logic_equal_3 = (EqualTag) _jspx_tagPool_logic_equal_value_property_name
        .get(EqualTag.class);
    _jspx_th_logic_equal_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_equal_3.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_logic_equal_3.setValue("false");
    _jspx_th_logic_equal_3.setName("entity");
    _jspx_th_logic_equal_3.setProperty("isFileExist");
    int _jspx_eval_logic_equal_3 = _jspx_th_logic_equal_3.doStartTag();
    if (_jspx_eval_logic_equal_3 != Tag.SKIP_BODY) {
      do {
        // The text is written right after a space inside the open class attribute, so it becomes
        // an extra CSS class of the span.
        out.write("fileNotExist");
        int evalDoAfterBody = _jspx_th_logic_equal_3.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_equal_3.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_3);
      return true;
    }
    _jspx_tagPool_logic_equal_value_property_name.reuse(_jspx_th_logic_equal_3);
    return false;
  }

  /**
   * Writes "commandFileName" into the span's title attribute, so that the full file name appears
   * as a tooltip.
   */
  private boolean _jspx_meth_bean_write_20(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_20 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_20.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_20.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_20.setName("entity");
    _jspx_th_bean_write_20.setProperty("commandFileName");
    int _jspx_eval_bean_write_20 = _jspx_th_bean_write_20.doStartTag();
    if (_jspx_th_bean_write_20.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_20);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_20);
    return false;
  }

  /**
   * Writes "commandFileName" once more, this time as the visible text inside the span.
   */
  private boolean _jspx_meth_bean_write_21(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_21 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_21.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_21.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_21.setName("entity");
    _jspx_th_bean_write_21.setProperty("commandFileName");
    int _jspx_eval_bean_write_21 = _jspx_th_bean_write_21.doStartTag();
    if (_jspx_th_bean_write_21.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_21);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_21);
    return false;
  }

  /**
   * Renders the command-file select, bound to "commandFileName" and styled "editItem hide
   * commandFile". Note that the class is "commandFile", not the property name.
   */
  private boolean _jspx_meth_html_select_4(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_4 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_4.setPageContext(_jspx_page_context);
    _jspx_th_html_select_4.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_4.setName("entity");
    _jspx_th_html_select_4.setProperty("commandFileName");
    _jspx_th_html_select_4.setStyleClass("editItem hide commandFile");
    int _jspx_eval_html_select_4 = _jspx_th_html_select_4.doStartTag();
    if (_jspx_eval_html_select_4 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_4.setBodyContent((BodyContent) out);
        _jspx_th_html_select_4.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_4(_jspx_th_html_select_4, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_4.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_4 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_4);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_4);
    return false;
  }

  /**
   * Uses "allCommandNames" both as the value list and as the label list. Each option's value and
   * text are therefore the same command name.
   */
  private boolean _jspx_meth_html_options_4(JspTag _jspx_th_html_select_4,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_4 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_4.setPageContext(_jspx_page_context);
    _jspx_th_html_options_4.setParent((Tag) _jspx_th_html_select_4);
    _jspx_th_html_options_4.setName("entity");
    _jspx_th_html_options_4.setProperty("allCommandNames");
    _jspx_th_html_options_4.setLabelName("entity");
    _jspx_th_html_options_4.setLabelProperty("allCommandNames");
    int _jspx_eval_html_options_4 = _jspx_th_html_options_4.doStartTag();
    if (_jspx_th_html_options_4.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_4);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_4);
    return false;
  }

  /**
   * Writes "shutdownTime" after "sortKey." in the class of the shutdown cell.
   */
  private boolean _jspx_meth_bean_write_22(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_22 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_22.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_22.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_22.setName("entity");
    _jspx_th_bean_write_22.setProperty("shutdownTime");
    int _jspx_eval_bean_write_22 = _jspx_th_bean_write_22.doStartTag();
    if (_jspx_th_bean_write_22.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_22);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_22);
    return false;
  }

  /**
   * Writes "shutdownTimeLabel" as the visible text of the shutdown cell.
   */
  private boolean _jspx_meth_bean_write_23(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_23 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_23.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_23.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_23.setName("entity");
    _jspx_th_bean_write_23.setProperty("shutdownTimeLabel");
    int _jspx_eval_bean_write_23 = _jspx_th_bean_write_23.doStartTag();
    if (_jspx_th_bean_write_23.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_23);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_23);
    return false;
  }

  /**
   * Renders the shutdown-time select, bound to "shutdownTime" and styled "editItem hide
   * shutdownTime".
   */
  private boolean _jspx_meth_html_select_5(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_5 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_5.setPageContext(_jspx_page_context);
    _jspx_th_html_select_5.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_5.setName("entity");
    _jspx_th_html_select_5.setProperty("shutdownTime");
    _jspx_th_html_select_5.setStyleClass("editItem hide shutdownTime");
    int _jspx_eval_html_select_5 = _jspx_th_html_select_5.doStartTag();
    if (_jspx_eval_html_select_5 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_5.setBodyContent((BodyContent) out);
        _jspx_th_html_select_5.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_5(_jspx_th_html_select_5, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_5.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_5 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_5);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_5);
    return false;
  }

  /**
   * Fills the shutdown select from "shutdownTimeValues" and "shutdownTimeLabels" on the entity.
   */
  private boolean _jspx_meth_html_options_5(JspTag _jspx_th_html_select_5,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_5 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_5.setPageContext(_jspx_page_context);
    _jspx_th_html_options_5.setParent((Tag) _jspx_th_html_select_5);
    _jspx_th_html_options_5.setName("entity");
    _jspx_th_html_options_5.setProperty("shutdownTimeValues");
    _jspx_th_html_options_5.setLabelName("entity");
    _jspx_th_html_options_5.setLabelProperty("shutdownTimeLabels");
    int _jspx_eval_html_options_5 = _jspx_th_html_options_5.doStartTag();
    if (_jspx_th_html_options_5.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_5);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_5);
    return false;
  }

  /**
   * Writes "equalToEventId" after "sortKey." in the class of the equal-to-event cell, the last
   * cell of the row.
   */
  private boolean _jspx_meth_bean_write_24(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_24 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_24.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_24.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_24.setName("entity");
    _jspx_th_bean_write_24.setProperty("equalToEventId");
    int _jspx_eval_bean_write_24 = _jspx_th_bean_write_24.doStartTag();
    if (_jspx_th_bean_write_24.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_24);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_24);
    return false;
  }

  /**
   * Writes a single '#' only when the entity's "equalToEventIdLabel" is not empty. For example, a
   * label of "12" is shown as "#12", while an empty or null label shows nothing, not even the '#'.
   */
  private boolean _jspx_meth_logic_notEmpty_0(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:notEmpty
    NotEmptyTag _jspx_th_logic_notEmpty_0 = (NotEmptyTag) _jspx_tagPool_logic_notEmpty_property_name
        .get(NotEmptyTag.class);
    _jspx_th_logic_notEmpty_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_notEmpty_0.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_logic_notEmpty_0.setName("entity");
    _jspx_th_logic_notEmpty_0.setProperty("equalToEventIdLabel");
    int _jspx_eval_logic_notEmpty_0 = _jspx_th_logic_notEmpty_0.doStartTag();
    if (_jspx_eval_logic_notEmpty_0 != Tag.SKIP_BODY) {
      do {
        out.write('#');
        int evalDoAfterBody = _jspx_th_logic_notEmpty_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notEmpty_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_notEmpty_property_name.reuse(_jspx_th_logic_notEmpty_0);
      return true;
    }
    _jspx_tagPool_logic_notEmpty_property_name.reuse(_jspx_th_logic_notEmpty_0);
    return false;
  }

  /**
   * Writes "equalToEventIdLabel" after the optional '#'. It is written whether or not the label is
   * empty.
   */
  private boolean _jspx_meth_bean_write_25(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:write
    WriteTag _jspx_th_bean_write_25 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
        .get(WriteTag.class);
    _jspx_th_bean_write_25.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_25.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_bean_write_25.setName("entity");
    _jspx_th_bean_write_25.setProperty("equalToEventIdLabel");
    int _jspx_eval_bean_write_25 = _jspx_th_bean_write_25.doStartTag();
    if (_jspx_th_bean_write_25.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_25);
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_25);
    return false;
  }

  /**
   * Renders the equal-to-event select, bound to "equalToEventId" and styled "editItem hide
   * equalEventItem".
   */
  private boolean _jspx_meth_html_select_6(JspTag _jspx_th_logic_iterate_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:select
    SelectTag _jspx_th_html_select_6 = (SelectTag) _jspx_tagPool_html_select_styleClass_property_name
        .get(SelectTag.class);
    _jspx_th_html_select_6.setPageContext(_jspx_page_context);
    _jspx_th_html_select_6.setParent((Tag) _jspx_th_logic_iterate_0);
    _jspx_th_html_select_6.setName("entity");
    _jspx_th_html_select_6.setProperty("equalToEventId");
    _jspx_th_html_select_6.setStyleClass("editItem hide equalEventItem");
    int _jspx_eval_html_select_6 = _jspx_th_html_select_6.doStartTag();
    if (_jspx_eval_html_select_6 != Tag.SKIP_BODY) {
      if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_6.setBodyContent((BodyContent) out);
        _jspx_th_html_select_6.doInitBody();
      }
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_html_options_6(_jspx_th_html_select_6, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_html_select_6.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_select_6 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_6);
      return true;
    }
    _jspx_tagPool_html_select_styleClass_property_name.reuse(_jspx_th_html_select_6);
    return false;
  }

  /**
   * Takes option values from "indexEventIds" and labels from "indexIds". The stored value and the
   * shown label come from two different lists, paired by position.
   */
  private boolean _jspx_meth_html_options_6(JspTag _jspx_th_html_select_6,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:options
    OptionsTag _jspx_th_html_options_6 = (OptionsTag) _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody
        .get(OptionsTag.class);
    _jspx_th_html_options_6.setPageContext(_jspx_page_context);
    _jspx_th_html_options_6.setParent((Tag) _jspx_th_html_select_6);
    _jspx_th_html_options_6.setName("entity");
    _jspx_th_html_options_6.setProperty("indexEventIds");
    _jspx_th_html_options_6.setLabelName("entity");
    _jspx_th_html_options_6.setLabelProperty("indexIds");
    int _jspx_eval_html_options_6 = _jspx_th_html_options_6.doStartTag();
    if (_jspx_th_html_options_6.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_6);
      return true;
    }
    _jspx_tagPool_html_options_property_name_labelProperty_labelName_nobody.reuse(_jspx_th_html_options_6);
    return false;
  }

  /**
   * Renders the form that posts to "/action_events". Its body contains the hidden action field,
   * then the three header rows with their localized texts, then the iterated event rows, then the
   * footer with the apply button. A true result from any nested tag ends the method at once and
   * stops the page.
   */
  private boolean _jspx_meth_html_form_0(PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // html:form
    GenericFormTag _jspx_th_html_form_0 = (GenericFormTag) _jspx_tagPool_html_form_ignoreExtension_action
        .get(GenericFormTag.class);
    _jspx_th_html_form_0.setPageContext(_jspx_page_context);
    _jspx_th_html_form_0.setParent(null);
    _jspx_th_html_form_0.setAction("/action_events");
    // setIgnoreExtension is a GenericFormTag setting, applied before doStartTag together with the
    // action path.
    _jspx_th_html_form_0.setIgnoreExtension(true);
    int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
    // The form's body is written straight to the current writer. Nothing is pushed, because only
    // SKIP_BODY and non-SKIP_BODY results are distinguished here.
    if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
      do {
        out.write("\r\n"
            + "\t\t\t");
        if (_jspx_meth_html_hidden_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The first header row covers 10 columns: number (1), event (2), notify (2), command (3),
        // shutdown (1) and as (1), for 1+2+2+3+1+1 = 10. This matches the colspan="10" of the
        // footer cell and the 10 cells of each event row.
        out.write("\r\n"
            + "\t\t\t<table id=\"eventActionTable\" class=\"eventActionTable\" cellpadding=\"0\" cellspacing=\"0\"> \r\n"
            + "\t\t\t\t<thead class=\"header\" id=\"eventActionTableHeader\"> \r\n"
            + "\t\t\t\t\t<tr> \r\n"
            + "\t\t\t\t\t    <td rowspan=\"2\" class=\"no topHeader eventHeaderBottomBorder\" width=\"40\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"evnetNoHeader2\"><b>");
        if (_jspx_meth_bean_message_5(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td rowspan=\"2\" class=\"topHeader eventHeaderBottomBorder\" colspan=\"2\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventNameHeader2\"><b>");
        if (_jspx_meth_bean_message_6(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td colspan=\"2\" align=\"center\" class=\"topHeader eventHeaderLeftBorder eventHeaderRightBorder \">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_7(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t   \t<td colspan=\"3\" align=\"center\" class=\"topHeader eventHeaderLeftBorder eventHeaderRightBorder\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_8(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"topHeader eventHeaderLeftBorder eventShutdownWidth\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_9(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td rowspan=\"2\" class=\"topHeader eventHeaderBottomBorder\" width=\"50\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventEqualHeader2\"><b>");
        if (_jspx_meth_bean_message_10(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The second header row holds the 6 sub-headers under the notify (2), command (3) and
        // shutdown (1) groups. The cells spanning two rows in the first row fill the remaining
        // columns.
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t</tr>\r\n"
            + "\t\t\t\t\t<tr> \r\n"
            + "\t\t\t\t\t\t<td class=\"hdNotifyInit eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventNotifyHeader2\"><b>");
        if (_jspx_meth_bean_message_11(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"hdNotifyRepeat eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventReNotifyHeader2\"><b>");
        if (_jspx_meth_bean_message_12(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"hdCmdInit eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventCommandHeader2\"><b>");
        if (_jspx_meth_bean_message_13(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"hdCmdExec eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventCommandExecuteHeader2\"><b>");
        if (_jspx_meth_bean_message_14(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"hdCmdFile eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventCommandFileHeader2\"><b>");
        if (_jspx_meth_bean_message_15(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t    <td class=\"hdShutInit eventHeaderBottomBorder\">\r\n"
            + "\t\t\t\t\t    \t<span id=\"eventShutdownHeader2\"><b>");
        if (_jspx_meth_bean_message_16(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The third header row has class "hide" and 10 th cells with ids, one for each column. It
        // mirrors the visible headers cell by cell.
        out.write("</b><span></span></span>\r\n"
            + "\t\t\t\t\t    </td>\r\n"
            + "\t\t\t\t\t</tr>\r\n"
            + "\t\t\t\t\t<tr class=\"hide\"> \r\n"
            + "\t\t\t\t\t\t<th id=\"evnetNoHeader\" class=\"no\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_17(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventImgHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_18(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventNameHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_19(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventNotifyHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_20(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventReNotifyHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_21(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventCommandHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_22(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventCommandExecuteHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_23(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventCommandFileHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_24(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventShutdownHeader\">\r\n"
            + "\t\t\t\t\t    \t<b>");
        if (_jspx_meth_bean_message_25(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span>\r\n"
            + "\t\t\t\t\t    </th>\r\n"
            + "\t\t\t\t\t    <th id=\"eventEqualHeader\"><b>");
        if (_jspx_meth_bean_message_26(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out.write("</b><span></span></th>\r\n"
            + "\t\t\t\t\t</tr>\r\n"
            + "\t\t\t\t</thead>\r\n"
            + "\t\t\t\t<tbody id=\"eventList\">\r\n"
            + "\t\t\t\t\t");
        // Writes one table row for each element of the form's value(allEvents). When that
        // collection is empty, the tbody stays empty.
        if (_jspx_meth_logic_iterate_0(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        // The tip div and the apply button share one footer cell spanning all 10 columns. The
        // button is rendered disabled and carries the name "value(action)", the same name as the
        // hidden field.
        out.write("\r\n"
            + "\t\t\t\t</tbody>\r\n"
            + "\t\t\t\t<tfoot>\r\n"
            + "\t\t\t\t\t<tr>\r\n"
            + "\t\t\t\t\t\t<td align=\"center\" colspan=\"10\">\r\n"
            + "\t\t\t\t\t\t\t<div id=\"tip\" class=\"tip prompt\"></div>\r\n"
            + "\t\t\t\t\t\t\t<input type=\"button\" name=\"value(action)\" value=\"");
        if (_jspx_meth_bean_message_27(_jspx_th_html_form_0, _jspx_page_context))
          return true;
        out
            .write("\" disabled=\"disabled\" id=\"applyBtn\" class=\"button\" />\r\n"
                + "\t\t\t\t\t\t</td>\r\n"
                + "\t\t\t\t\t</tr>\r\n"
                + "\t\t\t\t</tfoot>\r\n"
                + "\t\t\t</table>\r\n"
                + "\t\t\t");
        // The loop ends unless the form tag asks for EVAL_BODY_AGAIN, so the body is normally
        // written once.
        int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_html_form_ignoreExtension_action.reuse(_jspx_th_html_form_0);
      return true;
    }
    _jspx_tagPool_html_form_ignoreExtension_action.reuse(_jspx_th_html_form_0);
    return false;
  }

  /**
   * Iterates over the "value(allEvents)" property of the "actionEventsForm" bean and exposes each
   * element as "entity" for the nested tags. For every element it writes one tr with 10 cells:
   * number, level icon, name, notify, re-notify, command time, command execute, command file,
   * shutdown and equal-to-event. Each editable cell pairs a display span with a hidden select.
   */
  private boolean _jspx_meth_logic_iterate_0(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // logic:iterate
    IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_property_name_id
        .get(IterateTag.class);
    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
    _jspx_th_logic_iterate_0.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_logic_iterate_0.setId("entity");
    _jspx_th_logic_iterate_0.setName("actionEventsForm");
    // Mapped-property syntax: the collection is read from the form bean's value map under the key
    // "allEvents".
    _jspx_th_logic_iterate_0.setProperty("value(allEvents)");
    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
    if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
      if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
        // With a buffered body, all row markup goes into this BodyContent. Every nested method
        // reads the writer through getOut, so its output lands in the same buffer.
        out = _jspx_page_context.pushBody();
        _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
        _jspx_th_logic_iterate_0.doInitBody();
      }
      // Looks up the current element under "entity" without keeping the result. Nested tags read
      // it from the page context by name, not from a local variable.
      _jspx_page_context.findAttribute("entity");
      do {
        out.write("\r\n"
            + "\t\t\t\t\t \t<tr id=\"event-");
        if (_jspx_meth_bean_write_1(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\" class=\"eventRow\" levelItem=\"");
        if (_jspx_meth_bean_write_2(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey");
        // There is no separator between "sortKey" and the written value. In the later cells, the
        // prefix "sortKey." ends with a dot.
        if (_jspx_meth_bean_write_3(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write(" no\" >\r\n"
            + "\t\t\t\t\t \t\t\t<span>");
        if (_jspx_meth_bean_write_4(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"levelItem\"><input type=\"hidden\" class=\"level\" value=\"");
        if (_jspx_meth_bean_write_5(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\"/></span>\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"eventTypeItem\"><input type=\"hidden\" class=\"eventType\" value=\"");
        if (_jspx_meth_bean_write_6(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\"/></span>\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"deviceTypeItem\"><input type=\"hidden\" class=\"deviceType\" value=\"");
        if (_jspx_meth_bean_write_7(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\"/></span>\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"categoryItem\"><input type=\"hidden\" class=\"category\" value=\"");
        if (_jspx_meth_bean_write_8(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\"/></span>\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"shutdownDelayOriginItem\"><input type=\"hidden\" class=\"shutdownDelayOrigin\" value=\"");
        if (_jspx_meth_bean_write_9(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\"/></span>\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"levelIcon\">\r\n"
            + "\t\t\t\t\t \t\t\t");
        // The three level tests run in this order, and at most one can match a given level value,
        // so at most one icon is written.
        if (_jspx_meth_logic_equal_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_logic_equal_1(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_logic_equal_2(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td>");
        if (_jspx_meth_bean_write_10(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_11(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline notifyTimeLabelfix\">");
        if (_jspx_meth_bean_write_12(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_13(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline\">");
        if (_jspx_meth_bean_write_14(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_1(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_15(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline\">");
        if (_jspx_meth_bean_write_16(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_2(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_17(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline\">");
        if (_jspx_meth_bean_write_18(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_3(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_19(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline commandFileNameDisplayItem ");
        if (_jspx_meth_logic_equal_3(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\" title=\"");
        if (_jspx_meth_bean_write_20(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t\t");
        if (_jspx_meth_bean_write_21(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_4(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_22(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline\">");
        if (_jspx_meth_bean_write_23(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_5(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t\t<td class=\"sortKey.");
        if (_jspx_meth_bean_write_24(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\">\r\n"
            + "\t\t\t\t\t \t\t\t<span class=\"displayItem textUnderline equalEventItem\">\r\n"
            + "\t\t\t\t\t\t \t\t\t");
        if (_jspx_meth_logic_notEmpty_0(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t\t \t\t\t");
        if (_jspx_meth_bean_write_25(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t\t</span>\r\n"
            + "\t\t\t\t\t \t\t\t");
        if (_jspx_meth_html_select_6(_jspx_th_logic_iterate_0, _jspx_page_context))
          return true;
        out.write("\r\n"
            + "\t\t\t\t\t \t\t</td>\r\n"
            + "\t\t\t\t\t \t</tr>\r\n"
            + "\t\t\t\t\t ");
        // doAfterBody is where the iterate tag moves to the next element. The loop repeats while
        // it returns EVAL_BODY_AGAIN. For example, three events give three passes.
        int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
        // Repeats the lookup of "entity" after the tag has advanced. The result is again not kept.
        _jspx_page_context.findAttribute("entity");
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the writer that was current before the rows, so that the footer markup goes to
      // the form's output and not into the iterate buffer.
      if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_logic_iterate_property_name_id.reuse(_jspx_th_logic_iterate_0);
      return true;
    }
    _jspx_tagPool_logic_iterate_property_name_id.reuse(_jspx_th_logic_iterate_0);
    return false;
  }

  /**
   * Writes the "apply__button" message into the value attribute of the disabled apply button in
   * the table footer.
   */
  private boolean _jspx_meth_bean_message_27(JspTag _jspx_th_html_form_0,
      PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    // bean:message
    MessageTag _jspx_th_bean_message_27 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
        .get(MessageTag.class);
    _jspx_th_bean_message_27.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_27.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_bean_message_27.setKey("apply__button");
    int _jspx_eval_bean_message_27 = _jspx_th_bean_message_27.doStartTag();
    if (_jspx_th_bean_message_27.doEndTag() == Tag.SKIP_PAGE) {
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
    return false;
  }
}
