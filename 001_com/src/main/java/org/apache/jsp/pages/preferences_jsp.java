/*
 * Renders the preferences page as HTML. It starts with five hidden inputs holding localized
 * messages, then a form posting to /preferences with weekday checkboxes, two hour selects, an
 * apply submit, scan mode radios and IP range text fields. _jspInit builds one tag handler pool
 * per tag kind and attribute set, _jspService writes the markup and drives each tag through
 * setPageContext, setParent, its attribute setters, doStartTag, an optional body loop and
 * doEndTag, and _jspDestroy releases the pools. Each private helper renders one tag and returns
 * true when that tag asks to skip the rest of the page; every caller then returns at once. Two
 * values, the locale and the local-subnet flag, are captured from request data before the fields
 * that depend on them are written.
 */
package org.apache.jsp.pages;

import com.alroza.ppbe.slave.ui.web.models.TimeOptionsBean;
import com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag;

import java.io.IOException;
import java.util.List;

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
import org.apache.struts.taglib.html.ButtonTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.ImgTag;
import org.apache.struts.taglib.html.OptionsTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.EmptyTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.logic.NotEmptyTag;

/**
 * Page servlet built on HttpJspBase, which calls _jspInit, _jspService and _jspDestroy;
 * JspSourceDependent adds getDependants. Per-request state lives in locals and the page context,
 * while the fields hold pools and lookups shared by all requests, so nothing in _jspService may
 * store request data in a field.
 */
public final class preferences_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Static and shared by every instance of the page; it supplies the page context for each
     * request and the application context from which _jspInit takes the EL expression factory.
     */
    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

    /**
     * Static map from dependency names to Long values, handed out unchanged by getDependants.
     */
    private static java.util.Map<String,Long> jspDependants;

    /**
     * Each pool hands out handlers of one tag class, always configured with the same set of
     * attributes. A reused handler therefore gets each of its attributes set again before
     * doStartTag, and no attribute from an earlier use is left behind. messageKeyPool serves the
     * bean:message tags, which set only a key.
     */
    private TagHandlerPool messageKeyPool;
    private TagHandlerPool formPool;
    private TagHandlerPool definePool;
    /**
     * Both of these pools hold WriteTag handlers but for different attribute sets: writeNamePool
     * for tags that set only name, writePropertyPool for tags that set name and property. If they
     * were merged, a handler last used with a property could keep that property on a later
     * name-only use.
     */
    private TagHandlerPool writeNamePool;
    private TagHandlerPool writePropertyPool;
    private TagHandlerPool imgPool;
    private TagHandlerPool checkboxPool;
    private TagHandlerPool selectPool;
    private TagHandlerPool optionsPool;
    private TagHandlerPool hiddenPool;
    private TagHandlerPool submitPool;
    private TagHandlerPool radioPool;
    /**
     * TextTag handlers are split the same way: the start and end suffix IP fields set size and
     * disabled, while the full end IP field sets readonly instead.
     */
    private TagHandlerPool textSizeDisabledPool;
    private TagHandlerPool equalPool;
    private TagHandlerPool emptyPool;
    private TagHandlerPool notEmptyPool;
    private TagHandlerPool textReadonlyPool;
    private TagHandlerPool buttonPool;

    /**
     * EL expression factory taken from the application's JSP context, looked up once in _jspInit
     * and held for the life of the servlet.
     */
    private ExpressionFactory elExpressionFactory;

    /**
     * Read in _jspInit from the servlet context attribute named after the AnnotationProcessor
     * class; it is null when no such attribute exists.
     */
    private AnnotationProcessor annotationProcessor;

    /**
     * Returns the static dependency map itself, not a copy, so callers see the same instance on
     * every call.
     */
    public java.util.Map<String,Long> getDependants() {
        return jspDependants;
    }

    /**
     * Must run before _jspService: the helpers call get and reuse on these pools, and a null pool
     * field would throw NullPointerException on the first tag. Each pool is created from the same
     * servlet config, so pool settings come from the servlet's configuration.
     */
    public void _jspInit() {
        this.messageKeyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.formPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.definePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.writeNamePool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.writePropertyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.imgPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.checkboxPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.selectPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.optionsPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.hiddenPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.submitPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.radioPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.textSizeDisabledPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.equalPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.emptyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.notEmptyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.textReadonlyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.buttonPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        // Goes from the servlet context to its JspApplicationContext and takes that context's
        // expression factory.
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // The cast assumes that any value stored under this attribute name is an
        // AnnotationProcessor; a different type would throw ClassCastException during init.
        annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Releases each pool created in _jspInit, which in turn releases the handlers it holds. It
     * assumes _jspInit has run; otherwise the first release call meets a null field and throws
     * NullPointerException.
     */
    public void _jspDestroy() {
        messageKeyPool.release();
        formPool.release();
        definePool.release();
        writeNamePool.release();
        writePropertyPool.release();
        imgPool.release();
        checkboxPool.release();
        selectPool.release();
        optionsPool.release();
        hiddenPool.release();
        submitPool.release();
        radioPool.release();
        textSizeDisabledPool.release();
        equalPool.release();
        emptyPool.release();
        notEmptyPool.release();
        textReadonlyPool.release();
        buttonPool.release();
    }

    /**
     * Renders one request. Markup is written in document order, and after each tag the code checks
     * for SKIP_PAGE and returns at once if a tag asked for it. The finally block releases the page
     * context on every path, including those early returns and thrown errors.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        PageContext _jspx_page_context = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;

        try {
            // Sets the content type before the page context and writer exist, so it is in place
            // before any body bytes can reach the response.
            response.setContentType("text/html");
            // Arguments: no error page URL, a session is needed, an 8192-character buffer, and
            // auto-flush on. With auto-flush, output beyond the buffer is flushed to the response
            // instead of raising a buffer overflow, which also means output flushed that way can
            // no longer be cleared in the catch block.
            PageContext pageContext = _jspx_page_context = jspFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();
            // Saved copy of the page's own writer. Tags that push a body replace out with a
            // BodyContent, and the catch block needs the real writer back to clear it.
            _jspx_out = out;

            // The five hidden inputs sit outside the form, so their message tags get a null
            // parent. Each element id repeats its message key, e.g. id start_ip_invalid holds the
            // text for key start_ip_invalid, and the message text is written straight into the
            // value attribute.
            out.write("\r\n\r\n\r\n\r\n<input type=\"hidden\" id=\"start_ip_invalid\" value=\"");
            if (_jspx_meth_message_005fmessage_005f0(_jspx_page_context))
                return;
            out.write("\"/>\r\n<input type=\"hidden\" id=\"end_ip_invalid\" value=\"");
            if (_jspx_meth_message_005fmessage_005f1(_jspx_page_context))
                return;
            out.write("\"/>\r\n<input type=\"hidden\" id=\"ip_range_invalid\" value=\"");
            if (_jspx_meth_message_005fmessage_005f2(_jspx_page_context))
                return;
            out.write("\"/>\r\n<input type=\"hidden\" id=\"ip_range_set_success\" value=\"");
            if (_jspx_meth_message_005fmessage_005f3(_jspx_page_context))
                return;
            out.write("\"/>\r\n<input type=\"hidden\" id=\"ip_range_set_failed\" value=\"");
            if (_jspx_meth_message_005fmessage_005f4(_jspx_page_context))
                return;
            out.write("\"/>\r\n\r\n");
            //  html:form
            GenericFormTag _jspx_th_command_005fform_005f0 = (GenericFormTag) formPool.get(GenericFormTag.class);
            _jspx_th_command_005fform_005f0.setPageContext(_jspx_page_context);
            _jspx_th_command_005fform_005f0.setParent(null);
            // Action path /preferences and ignoreExtension true are the only attributes set, so a
            // handler taken from formPool has both overwritten on each use.
            _jspx_th_command_005fform_005f0.setAction("/preferences");
            _jspx_th_command_005fform_005f0.setIgnoreExtension(true);
            // A SKIP_BODY result from doStartTag skips the whole form body, leaving only whatever
            // doEndTag writes; any other result renders the body at least once.
            int _jspx_eval_command_005fform_005f0 = _jspx_th_command_005fform_005f0.doStartTag();
            if (_jspx_eval_command_005fform_005f0 != Tag.SKIP_BODY) {
                // The body is repeated only while doAfterBody returns EVAL_BODY_AGAIN; a
                // doAfterBody result of SKIP_BODY ends the loop after one pass.
                do {
                    out.write("\r\n\r\n");
                    //  bean:define
                    DefineTag _jspx_th_bean_005fdefine_005f0 = (DefineTag) definePool.get(DefineTag.class);
                    _jspx_th_bean_005fdefine_005f0.setPageContext(_jspx_page_context);
                    _jspx_th_bean_005fdefine_005f0.setParent(_jspx_th_command_005fform_005f0);
                    _jspx_th_bean_005fdefine_005f0.setId("locale");
                    int _jspx_eval_bean_005fdefine_005f0 = _jspx_th_bean_005fdefine_005f0.doStartTag();
                    if (_jspx_eval_bean_005fdefine_005f0 != Tag.SKIP_BODY) {
                        // A start result other than EVAL_BODY_INCLUDE means the body must be
                        // buffered. out is swapped for a fresh BodyContent, so the define tag
                        // captures the body text instead of it reaching the response.
                        if (_jspx_eval_bean_005fdefine_005f0 != BodyTag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_bean_005fdefine_005f0.setBodyContent((BodyContent) out);
                            _jspx_th_bean_005fdefine_005f0.doInitBody();
                        }
                        do {
                            // These whitespace characters are written into the captured body
                            // together with the loc value, not into the response.
                            out.write('\r');
                            out.write('\n');
                            out.write('\t');
                            if (_jspx_meth_bean_005fwrite_005f0(_jspx_th_bean_005fdefine_005f0, _jspx_page_context))
                                return;
                            out.write('\r');
                            out.write('\n');
                            int evalDoAfterBody = _jspx_th_bean_005fdefine_005f0.doAfterBody();
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        // Mirrors the push above. popBody restores the enclosing writer; without
                        // it, all later markup would go into the define tag's buffer and never
                        // reach the page.
                        if (_jspx_eval_bean_005fdefine_005f0 != BodyTag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                    }
                    // The define tag finishes in doEndTag, and the value is read only after this
                    // call. If doEndTag returns SKIP_PAGE, the handler is still returned to its
                    // pool before the request ends.
                    if (_jspx_th_bean_005fdefine_005f0.doEndTag() == Tag.SKIP_PAGE) {
                        definePool.reuse(_jspx_th_bean_005fdefine_005f0);
                        return;
                    }

                    // The handler goes back to the pool only after doEndTag, because an earlier
                    // reuse could hand the same instance to another tag while this one is still
                    // running.
                    definePool.reuse(_jspx_th_bean_005fdefine_005f0);
                    java.lang.String locale = null;
                    // findAttribute searches page, request, session and application scope in that
                    // order and returns the first match. The cast assumes the stored value is a
                    // String, and a missing attribute leaves locale null.
                    locale = (java.lang.String) _jspx_page_context.findAttribute("locale");
                    out.write("\r\n\r\n");
                    //  bean:define
                    DefineTag _jspx_th_bean_005fdefine_005f1 = (DefineTag) definePool.get(DefineTag.class);
                    _jspx_th_bean_005fdefine_005f1.setPageContext(_jspx_page_context);
                    _jspx_th_bean_005fdefine_005f1.setParent(_jspx_th_command_005fform_005f0);
                    _jspx_th_bean_005fdefine_005f1.setId("isLocalSubnet");
                    int _jspx_eval_bean_005fdefine_005f1 = _jspx_th_bean_005fdefine_005f1.doStartTag();
                    if (_jspx_eval_bean_005fdefine_005f1 != Tag.SKIP_BODY) {
                        // Buffer the body as above, so the property text is captured rather than
                        // written to the response.
                        if (_jspx_eval_bean_005fdefine_005f1 != BodyTag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_bean_005fdefine_005f1.setBodyContent((BodyContent) out);
                            _jspx_th_bean_005fdefine_005f1.doInitBody();
                        }
                        do {
                            out.write('\r');
                            out.write('\n');
                            out.write('\t');
                            if (_jspx_meth_bean_005fwrite_005f1(_jspx_th_bean_005fdefine_005f1, _jspx_page_context))
                                return;
                            out.write('\r');
                            out.write('\n');
                            int evalDoAfterBody = _jspx_th_bean_005fdefine_005f1.doAfterBody();
                            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        // Restores the enclosing writer after capturing isLocalSubnet, before any
                        // more markup is written.
                        if (_jspx_eval_bean_005fdefine_005f1 != BodyTag.EVAL_BODY_INCLUDE)
                            out = _jspx_page_context.popBody();
                    }
                    if (_jspx_th_bean_005fdefine_005f1.doEndTag() == Tag.SKIP_PAGE) {
                        definePool.reuse(_jspx_th_bean_005fdefine_005f1);
                        return;
                    }

                    definePool.reuse(_jspx_th_bean_005fdefine_005f1);
                    java.lang.String localSubnet = null;
                    // localSubnet holds the captured text. Later, Boolean.valueOf turns it into
                    // the disabled flag of the two IP entry fields: "true" or "TRUE" gives true,
                    // while "false", "yes" or null give false.
                    localSubnet = (java.lang.String) _jspx_page_context.findAttribute("isLocalSubnet");
                    out.write("\r\n\r\n");
                    //  jsp:useBean
                    TimeOptionsBean timeOptionsBean = null;
                    // Locking on the page context makes the lookup, creation and store one step
                    // for any code that synchronizes on the same page context.
                    synchronized (_jspx_page_context) {
                        timeOptionsBean = (TimeOptionsBean) _jspx_page_context.getAttribute("timeOptionsBean", PageContext.PAGE_SCOPE);
                        // Only a newly created bean gets its language set here; a bean already
                        // present in page scope keeps the language it had.
                        if (timeOptionsBean == null) {
                            timeOptionsBean = new TimeOptionsBean();
                            _jspx_page_context.setAttribute("timeOptionsBean", timeOptionsBean, PageContext.PAGE_SCOPE);
                            out.write('\r');
                            out.write('\n');
                            out.write('\t');
                            //  jsp:setProperty
                            JspRuntimeLibrary.handleSetPropertyExpression(_jspx_page_context.findAttribute("timeOptionsBean"), "language", "${locale}", _jspx_page_context, null);
                            out.write('\r');
                            out.write('\n');
                        }
                    }
                    // Headline row: a left cell with the page title message and a right cell with
                    // the help image, both rendered inside the form.
                    out.write("\r\n\r\n<table class=\"fullExtended\">\r\n\t<tr>\r\n\t\t<td class=\"headline\">\r\n\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
                    if (_jspx_meth_message_005fmessage_005f5(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</td>\r\n\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fimg_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    // Working-day row. Each checkbox is followed by a label whose for attribute
                    // equals the checkbox's styleId, e.g. for="dayMon" pairs with styleId dayMon,
                    // so clicking the label toggles that box.
                    out.write("\r\n\t\t\t\t\t</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol prefLabel\">\r\n\t\t\t\t\t<label class=\"prefLabel\">");
                    if (_jspx_meth_message_005fmessage_005f6(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>\r\n\t\t\t\t</span>\r\n\t\t\t\t<span class=\"editCol\">\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"dayMon\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f7(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f1(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"dayTue\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f8(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f2(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"dayWed\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f9(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f3(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"dayThu\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f10(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f4(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"dayFri\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f11(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f5(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"daySat\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f12(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fcheckbox_005f6(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("<label for=\"daySun\" class=\"handCursor\">");
                    if (_jspx_meth_message_005fmessage_005f13(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    // Duty time row: a start-hour select and an end-hour select separated by a
                    // tilde entity, both filled from timeOptionsBean.
                    out.write("</label>&nbsp;\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol prefLabel\">\r\n\t\t\t\t\t<label class=\"prefLabel\">");
                    if (_jspx_meth_message_005fmessage_005f14(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>\r\n\t\t\t\t</span>\r\n\t\t\t\t<span class=\"editCol\">\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fselect_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t\t&nbsp;&#126;&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fselect_005f1(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    // Apply area: the hidden action field is rendered empty and gets its value
                    // from the submit button's onclick script.
                    out.write("\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t\t<div class=\"prefMsg\">\r\n\t\t\t</div>\r\n\t\t\t<div class=\"prefBtn\">\r\n\t\t\t\t");
                    if (_jspx_meth_html_005fhidden_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t");
                    if (_jspx_meth_html_005fsubmit_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    // Second section: a caption, the scan mode radios, the IP range fields with an
                    // example label, and a separate apply button.
                    out.write("\r\n\t\t\t<div class=\"largeMargin\"><!--  --></div>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\t\r\n\t\r\n\t<tr>\r\n\t\t<td>\r\n\t\t<div class=\"caption captionColor\">");
                    if (_jspx_meth_message_005fmessage_005f16(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol prefLabel\">\r\n\t\t\t\t\t<label class=\"prefLabel\">");
                    if (_jspx_meth_message_005fmessage_005f17(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>\r\n\t\t\t\t</span>\r\n\t\t\t\t<span class=\"prefEditCol\">\r\n\t\t\t\t\t");
                    // The two radios share one property and differ only in value and id; each
                    // label's for attribute matches a radio's styleId.
                    if (_jspx_meth_html_005fradio_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t\t<label for=\"localSubnet\" class=\"handCursor autoDiscoverLabel\">");
                    if (_jspx_meth_message_005fmessage_005f18(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t\t");
                    if (_jspx_meth_html_005fradio_005f1(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t\t<label for=\"custom\" class=\"handCursor autoDiscoverLabel\">");
                    if (_jspx_meth_message_005fmessage_005f19(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>&nbsp;\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t\t<div class=\"nowrap\">\r\n\t\t\t\t<span class=\"labelCol prefLabel\"><label class=\"prefLabel\">");
                    if (_jspx_meth_message_005fmessage_005f20(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    // Start IP field. It is rendered inline in _jspService because it needs the
                    // localSubnet local for its disabled attribute.
                    out.write("</label></span>\r\n\t\t\t\t<span class=\"prefEditCol\">\r\n\t\t\t\t\t<span>");
                    //  html:text
                    TextTag _jspx_th_html_005ftext_005f0 = (TextTag) textSizeDisabledPool.get(TextTag.class);
                    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
                    _jspx_th_html_005ftext_005f0.setParent(_jspx_th_command_005fform_005f0);
                    // value(startIp) is a mapped property: the current value is read through the
                    // form bean's mapped value property with key startIp, and the same string
                    // becomes the input's name in the request.
                    _jspx_th_html_005ftext_005f0.setProperty("value(startIp)");
                    _jspx_th_html_005ftext_005f0.setStyleId("startIp");
                    // Disabled whenever the captured isLocalSubnet text parses as true; e.g.
                    // "true" renders the field disabled, while an empty capture leaves it enabled.
                    _jspx_th_html_005ftext_005f0.setDisabled(Boolean.valueOf(localSubnet));
                    _jspx_th_html_005ftext_005f0.setSize("14");
                    int _jspx_eval_html_005ftext_005f0 = _jspx_th_html_005ftext_005f0.doStartTag();
                    // Text tags take no body, so only doEndTag's result decides whether the page
                    // goes on.
                    if (_jspx_th_html_005ftext_005f0.doEndTag() == Tag.SKIP_PAGE) {
                        textSizeDisabledPool.reuse(_jspx_th_html_005ftext_005f0);
                        return;
                    }
                    textSizeDisabledPool.reuse(_jspx_th_html_005ftext_005f0);
                    // The class attribute is built in two parts: logic:equal may write
                    // labelDisable, then the literal endIpPrefix follows. E.g. with isLocalSubnet
                    // "true" this gives class="labelDisable endIpPrefix", otherwise class="
                    // endIpPrefix".
                    out.write("</span>\r\n\t\t\t\t\t<span>&nbsp;&#126;&nbsp;</span>\r\n\t\t\t\t\t<span id=\"endIpPrefix\" class=\"");
                    if (_jspx_meth_logic_005fequal_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write(" endIpPrefix\">\r\n\t\t\t\t\t\t");
                    // logic:empty and logic:notEmpty test the same property. If value(endIpPrefix)
                    // is empty, the first writes a dash placeholder; if not, the second writes the
                    // prefix value.
                    if (_jspx_meth_logic_005fempty_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t\t\t");
                    if (_jspx_meth_logic_005fnotEmpty_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t\t</span>\r\n\t\t\t\t\t<span>");
                    //  html:text
                    TextTag _jspx_th_html_005ftext_005f1 = (TextTag) textSizeDisabledPool.get(TextTag.class);
                    _jspx_th_html_005ftext_005f1.setPageContext(_jspx_page_context);
                    _jspx_th_html_005ftext_005f1.setParent(_jspx_th_command_005fform_005f0);
                    _jspx_th_html_005ftext_005f1.setProperty("value(endIpPost)");
                    // Its styleId endIpPost is the element id, separate from the endIpPrefix span
                    // written just before it.
                    _jspx_th_html_005ftext_005f1.setStyleId("endIpPost");
                    _jspx_th_html_005ftext_005f1.setDisabled(Boolean.valueOf(localSubnet));
                    _jspx_th_html_005ftext_005f1.setSize("6");
                    int _jspx_eval_html_005ftext_005f1 = _jspx_th_html_005ftext_005f1.doStartTag();
                    if (_jspx_th_html_005ftext_005f1.doEndTag() == Tag.SKIP_PAGE) {
                        textSizeDisabledPool.reuse(_jspx_th_html_005ftext_005f1);
                        return;
                    }
                    textSizeDisabledPool.reuse(_jspx_th_html_005ftext_005f1);
                    // The full end IP field sits inside a span of class hide and is rendered
                    // readonly.
                    out.write("</span>\r\n\t\t\t\t\t<span class=\"hide\">");
                    if (_jspx_meth_html_005ftext_005f2(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</span>\r\n\t\t\t\t</span>\r\n\t\t\t\t<span class=\"prefEgLabel\">\r\n\t\t\t\t\t<label class=\"prefLabel\">");
                    if (_jspx_meth_message_005fmessage_005f21(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("</label>\r\n\t\t\t\t</span>\r\n\t\t\t</div>\r\n\t\t\t<div id=\"autoDiscoverMsg\" class=\"prefMsg\">\r\n\t\t\t</div>\r\n\t\t\t<div class=\"prefBtn\">\r\n\t\t\t\t");
                    // The second apply button is rendered with its disabled flag set, so the HTML
                    // starts with this button disabled.
                    if (_jspx_meth_html_005fbutton_005f0(_jspx_th_command_005fform_005f0, _jspx_page_context))
                        return;
                    out.write("\r\n\t\t\t\t<div class=\"largeMargin\"><!--  --></div>\r\n\t\t\t</div>\r\n\t\t</td>\r\n\t</tr>\r\n\t\r\n\t<tr><td height=\"100%\"></td></tr>\t\t\t\t\t\t\t\r\n</table>\r\n");
                    // Ends the form body loop; a doAfterBody result of EVAL_BODY_AGAIN would
                    // render the entire form body a second time.
                    int evalDoAfterBody = _jspx_th_command_005fform_005f0.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            // The form's doEndTag runs after the body is done. A SKIP_PAGE result returns the
            // handler to the pool and ends the request before the trailing line break.
            if (_jspx_th_command_005fform_005f0.doEndTag() == Tag.SKIP_PAGE) {
                formPool.reuse(_jspx_th_command_005fform_005f0);
                return;
            }

            formPool.reuse(_jspx_th_command_005fform_005f0);
            // Writes a carriage return then a line feed (13, 10) after the form.
            out.write(13);
            out.write(10);
        } catch (Throwable t) {
            // SkipPageException means a tag chose to stop the page; it is dropped here without
            // clearing output or reporting an error.
            if (!(t instanceof SkipPageException)) {
                // Restores the page's writer, because out may still point at a BodyContent pushed
                // by a tag when the error was thrown.
                out = _jspx_out;
                // With a buffer size of zero nothing is buffered, so clearing is skipped. An
                // IOException from clearBuffer is ignored so that the original throwable still
                // reaches handlePageException.
                if (out != null && out.getBufferSize() != 0)
                    try {
                        out.clearBuffer();
                    } catch (IOException e) {
                    }
                // The page context is null only if getPageContext itself failed; in that case the
                // throwable is not passed on from here.
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early returns after SKIP_PAGE, and hands the page
            // context back to the factory so it can be reused.
            jspFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Writes the text for key start_ip_invalid into the first hidden input. It returns true only
     * when the tag's doEndTag asks to skip the page, and the caller then returns.
     */
    private boolean _jspx_meth_message_005fmessage_005f0
        (PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f0 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f0.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f0.setParent(null);
        _jspx_th_message_005fmessage_005f0.setKey("start_ip_invalid");
        // The message tag writes its text during doStartTag; its result is kept but not checked,
        // since the tag has no body here.
        int _jspx_eval_message_005fmessage_005f0 = _jspx_th_message_005fmessage_005f0.doStartTag();
        // A SKIP_PAGE result becomes true for the caller after the handler is returned to the
        // pool; the normal path returns it too and answers false.
        if (_jspx_th_message_005fmessage_005f0.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f0);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f0);
        return false;
    }

    /**
     * Writes the text for key end_ip_invalid into the second hidden input. It has no parent,
     * because the input lies outside the form.
     */
    private boolean _jspx_meth_message_005fmessage_005f1
        (PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f1 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f1.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f1.setParent(null);
        _jspx_th_message_005fmessage_005f1.setKey("end_ip_invalid");
        int _jspx_eval_message_005fmessage_005f1 = _jspx_th_message_005fmessage_005f1.doStartTag();
        if (_jspx_th_message_005fmessage_005f1.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f1);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f1);
        return false;
    }

    /**
     * Writes the text for key ip_range_invalid into the third hidden input, following the same
     * pool and SKIP_PAGE pattern as the other message helpers.
     */
    private boolean _jspx_meth_message_005fmessage_005f2
        (PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f2 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f2.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f2.setParent(null);
        _jspx_th_message_005fmessage_005f2.setKey("ip_range_invalid");
        int _jspx_eval_message_005fmessage_005f2 = _jspx_th_message_005fmessage_005f2.doStartTag();
        if (_jspx_th_message_005fmessage_005f2.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f2);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f2);
        return false;
    }

    /**
     * Writes the text for key ip_range_set_success into the fourth hidden input.
     */
    private boolean _jspx_meth_message_005fmessage_005f3
        (PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f3 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f3.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f3.setParent(null);
        _jspx_th_message_005fmessage_005f3.setKey("ip_range_set_success");
        int _jspx_eval_message_005fmessage_005f3 = _jspx_th_message_005fmessage_005f3.doStartTag();
        if (_jspx_th_message_005fmessage_005f3.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f3);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f3);
        return false;
    }

    /**
     * Writes the text for key ip_range_set_failed into the last hidden input before the form
     * opens.
     */
    private boolean _jspx_meth_message_005fmessage_005f4
        (PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f4 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f4.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f4.setParent(null);
        _jspx_th_message_005fmessage_005f4.setKey("ip_range_set_failed");
        int _jspx_eval_message_005fmessage_005f4 = _jspx_th_message_005fmessage_005f4.doStartTag();
        if (_jspx_th_message_005fmessage_005f4.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f4);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f4);
        return false;
    }

    /**
     * Writes the bean named loc, found by searching the scopes; with no property set, the bean
     * itself is written. Its output goes into the define tag's body buffer, not the response,
     * because the caller pushed a body first. Since filter is not set, the text is HTML-escaped by
     * default.
     */
    private boolean _jspx_meth_bean_005fwrite_005f0
        (JspTag _jspx_th_bean_005fdefine_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        WriteTag _jspx_th_bean_005fwrite_005f0 = (WriteTag) writeNamePool.get(WriteTag.class);
        _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
        // The parent is the enclosing define tag, passed in as a JspTag and cast to Tag, so tag
        // lookups from the write tag find the define tag first.
        _jspx_th_bean_005fwrite_005f0.setParent((Tag) _jspx_th_bean_005fdefine_005f0);
        _jspx_th_bean_005fwrite_005f0.setName("loc");
        int _jspx_eval_bean_005fwrite_005f0 = _jspx_th_bean_005fwrite_005f0.doStartTag();
        if (_jspx_th_bean_005fwrite_005f0.doEndTag() == Tag.SKIP_PAGE) {
            writeNamePool.reuse(_jspx_th_bean_005fwrite_005f0);
            return true;
        }
        writeNamePool.reuse(_jspx_th_bean_005fwrite_005f0);
        return false;
    }

    /**
     * Writes prefForm's value(isLocalSubnet), read through the bean's mapped value property with
     * key isLocalSubnet, into the isLocalSubnet define tag's buffer. It uses writePropertyPool
     * because it sets a property.
     */
    private boolean _jspx_meth_bean_005fwrite_005f1
        (JspTag _jspx_th_bean_005fdefine_005f1, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        WriteTag _jspx_th_bean_005fwrite_005f1 = (WriteTag) writePropertyPool.get(WriteTag.class);
        _jspx_th_bean_005fwrite_005f1.setPageContext(_jspx_page_context);
        _jspx_th_bean_005fwrite_005f1.setParent((Tag) _jspx_th_bean_005fdefine_005f1);
        _jspx_th_bean_005fwrite_005f1.setName("prefForm");
        _jspx_th_bean_005fwrite_005f1.setProperty("value(isLocalSubnet)");
        int _jspx_eval_bean_005fwrite_005f1 = _jspx_th_bean_005fwrite_005f1.doStartTag();
        if (_jspx_th_bean_005fwrite_005f1.doEndTag() == Tag.SKIP_PAGE) {
            writePropertyPool.reuse(_jspx_th_bean_005fwrite_005f1);
            return true;
        }
        writePropertyPool.reuse(_jspx_th_bean_005fwrite_005f1);
        return false;
    }

    /**
     * Writes the page title text for key user_experience__user_experience into the left headline
     * cell.
     */
    private boolean _jspx_meth_message_005fmessage_005f5
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f5 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f5.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f5.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f5.setKey("user_experience__user_experience");
        int _jspx_eval_message_005fmessage_005f5 = _jspx_th_message_005fmessage_005f5.doStartTag();
        if (_jspx_th_message_005fmessage_005f5.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f5);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f5);
        return false;
    }

    /**
     * Renders the help image. page is a path within the web application, so the context path is
     * put in front of it in the src. titleKey takes the title text from the message
     * ppbe_online_help, and alt is set to an empty string.
     */
    private boolean _jspx_meth_html_005fimg_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:img
        ImgTag _jspx_th_html_005fimg_005f0 = (ImgTag) imgPool.get(ImgTag.class);
        _jspx_th_html_005fimg_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fimg_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fimg_005f0.setPage("/img/quiz.gif");
        // The styleId onlineHelp becomes the img element's id attribute.
        _jspx_th_html_005fimg_005f0.setStyleId("onlineHelp");
        _jspx_th_html_005fimg_005f0.setBorder("0");
        _jspx_th_html_005fimg_005f0.setTitleKey("ppbe_online_help");
        _jspx_th_html_005fimg_005f0.setAlt("");
        int _jspx_eval_html_005fimg_005f0 = _jspx_th_html_005fimg_005f0.doStartTag();
        if (_jspx_th_html_005fimg_005f0.doEndTag() == Tag.SKIP_PAGE) {
            imgPool.reuse(_jspx_th_html_005fimg_005f0);
            return true;
        }
        imgPool.reuse(_jspx_th_html_005fimg_005f0);
        return false;
    }

    /**
     * Writes the label for the working-day row, key working_day.
     */
    private boolean _jspx_meth_message_005fmessage_005f6
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f6 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f6.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f6.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f6.setKey("working_day");
        int _jspx_eval_message_005fmessage_005f6 = _jspx_th_message_005fmessage_005f6.doStartTag();
        if (_jspx_th_message_005fmessage_005f6.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f6);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f6);
        return false;
    }

    /**
     * Monday checkbox bound to value(dayMon); it is rendered checked when that value matches the
     * checkbox's value, with the default value being on. The class checkboxPositionFix is shared
     * by the seven day boxes.
     */
    private boolean _jspx_meth_html_005fcheckbox_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f0 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f0.setProperty("value(dayMon)");
        _jspx_th_html_005fcheckbox_005f0.setStyleId("dayMon");
        _jspx_th_html_005fcheckbox_005f0.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f0 = _jspx_th_html_005fcheckbox_005f0.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f0.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f0);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f0);
        return false;
    }

    /**
     * Label text for the Monday checkbox, key mon__user_experience, written inside the label
     * element opened by the caller.
     */
    private boolean _jspx_meth_message_005fmessage_005f7
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f7 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f7.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f7.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f7.setKey("mon__user_experience");
        int _jspx_eval_message_005fmessage_005f7 = _jspx_th_message_005fmessage_005f7.doStartTag();
        if (_jspx_th_message_005fmessage_005f7.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f7);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f7);
        return false;
    }

    /**
     * Tuesday checkbox bound to value(dayTue), with the same class and id pattern as Monday.
     */
    private boolean _jspx_meth_html_005fcheckbox_005f1
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f1 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f1.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f1.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f1.setProperty("value(dayTue)");
        _jspx_th_html_005fcheckbox_005f1.setStyleId("dayTue");
        _jspx_th_html_005fcheckbox_005f1.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f1 = _jspx_th_html_005fcheckbox_005f1.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f1.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f1);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f1);
        return false;
    }

    /**
     * Label text for Tuesday, key tue__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f8
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f8 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f8.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f8.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f8.setKey("tue__user_experience");
        int _jspx_eval_message_005fmessage_005f8 = _jspx_th_message_005fmessage_005f8.doStartTag();
        if (_jspx_th_message_005fmessage_005f8.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f8);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f8);
        return false;
    }

    /**
     * Wednesday checkbox bound to value(dayWed).
     */
    private boolean _jspx_meth_html_005fcheckbox_005f2
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f2 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f2.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f2.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f2.setProperty("value(dayWed)");
        _jspx_th_html_005fcheckbox_005f2.setStyleId("dayWed");
        _jspx_th_html_005fcheckbox_005f2.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f2 = _jspx_th_html_005fcheckbox_005f2.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f2.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f2);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f2);
        return false;
    }

    /**
     * Label text for Wednesday, key wed__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f9
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f9 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f9.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f9.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f9.setKey("wed__user_experience");
        int _jspx_eval_message_005fmessage_005f9 = _jspx_th_message_005fmessage_005f9.doStartTag();
        if (_jspx_th_message_005fmessage_005f9.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f9);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f9);
        return false;
    }

    /**
     * Thursday checkbox bound to value(dayThu).
     */
    private boolean _jspx_meth_html_005fcheckbox_005f3
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f3 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f3.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f3.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f3.setProperty("value(dayThu)");
        _jspx_th_html_005fcheckbox_005f3.setStyleId("dayThu");
        _jspx_th_html_005fcheckbox_005f3.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f3 = _jspx_th_html_005fcheckbox_005f3.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f3.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f3);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f3);
        return false;
    }

    /**
     * Label text for Thursday, key thu__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f10
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f10 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f10.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f10.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f10.setKey("thu__user_experience");
        int _jspx_eval_message_005fmessage_005f10 = _jspx_th_message_005fmessage_005f10.doStartTag();
        if (_jspx_th_message_005fmessage_005f10.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f10);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f10);
        return false;
    }

    /**
     * Friday checkbox bound to value(dayFri).
     */
    private boolean _jspx_meth_html_005fcheckbox_005f4
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f4 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f4.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f4.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f4.setProperty("value(dayFri)");
        _jspx_th_html_005fcheckbox_005f4.setStyleId("dayFri");
        _jspx_th_html_005fcheckbox_005f4.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f4 = _jspx_th_html_005fcheckbox_005f4.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f4.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f4);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f4);
        return false;
    }

    /**
     * Label text for Friday, key fri__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f11
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f11 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f11.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f11.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f11.setKey("fri__user_experience");
        int _jspx_eval_message_005fmessage_005f11 = _jspx_th_message_005fmessage_005f11.doStartTag();
        if (_jspx_th_message_005fmessage_005f11.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f11);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f11);
        return false;
    }

    /**
     * Saturday checkbox bound to value(daySat).
     */
    private boolean _jspx_meth_html_005fcheckbox_005f5
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f5 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f5.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f5.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f5.setProperty("value(daySat)");
        _jspx_th_html_005fcheckbox_005f5.setStyleId("daySat");
        _jspx_th_html_005fcheckbox_005f5.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f5 = _jspx_th_html_005fcheckbox_005f5.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f5.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f5);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f5);
        return false;
    }

    /**
     * Label text for Saturday, key sat__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f12
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f12 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f12.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f12.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f12.setKey("sat__user_experience");
        int _jspx_eval_message_005fmessage_005f12 = _jspx_th_message_005fmessage_005f12.doStartTag();
        if (_jspx_th_message_005fmessage_005f12.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f12);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f12);
        return false;
    }

    /**
     * Sunday checkbox bound to value(daySun), the last of the seven day boxes.
     */
    private boolean _jspx_meth_html_005fcheckbox_005f6
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        CheckboxTag _jspx_th_html_005fcheckbox_005f6 = (CheckboxTag) checkboxPool.get(CheckboxTag.class);
        _jspx_th_html_005fcheckbox_005f6.setPageContext(_jspx_page_context);
        _jspx_th_html_005fcheckbox_005f6.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fcheckbox_005f6.setProperty("value(daySun)");
        _jspx_th_html_005fcheckbox_005f6.setStyleId("daySun");
        _jspx_th_html_005fcheckbox_005f6.setStyleClass("checkboxPositionFix");
        int _jspx_eval_html_005fcheckbox_005f6 = _jspx_th_html_005fcheckbox_005f6.doStartTag();
        if (_jspx_th_html_005fcheckbox_005f6.doEndTag() == Tag.SKIP_PAGE) {
            checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f6);
            return true;
        }
        checkboxPool.reuse(_jspx_th_html_005fcheckbox_005f6);
        return false;
    }

    /**
     * Label text for Sunday, key sun__user_experience.
     */
    private boolean _jspx_meth_message_005fmessage_005f13
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f13 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f13.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f13.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f13.setKey("sun__user_experience");
        int _jspx_eval_message_005fmessage_005f13 = _jspx_th_message_005fmessage_005f13.doStartTag();
        if (_jspx_th_message_005fmessage_005f13.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f13);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f13);
        return false;
    }

    /**
     * Label for the duty time row, key duty_time.
     */
    private boolean _jspx_meth_message_005fmessage_005f14
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f14 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f14.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f14.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f14.setKey("duty_time");
        int _jspx_eval_message_005fmessage_005f14 = _jspx_th_message_005fmessage_005f14.doStartTag();
        if (_jspx_th_message_005fmessage_005f14.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f14);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f14);
        return false;
    }

    /**
     * Start-hour select bound to value(dutyOnTime). The nested options tag finds this select as
     * its parent and marks the option that matches the current property value as selected.
     */
    private boolean _jspx_meth_html_005fselect_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:select
        SelectTag _jspx_th_html_005fselect_005f0 = (SelectTag) selectPool.get(SelectTag.class);
        _jspx_th_html_005fselect_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fselect_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fselect_005f0.setProperty("value(dutyOnTime)");
        _jspx_th_html_005fselect_005f0.setStyleId("dutyOnTime");
        int _jspx_eval_html_005fselect_005f0 = _jspx_th_html_005fselect_005f0.doStartTag();
        if (_jspx_eval_html_005fselect_005f0 != Tag.SKIP_BODY) {
            // A buffered body collects the options markup in a BodyContent held by the select tag
            // until popBody restores the outer writer.
            if (_jspx_eval_html_005fselect_005f0 != BodyTag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_005fselect_005f0.setBodyContent((BodyContent) out);
                _jspx_th_html_005fselect_005f0.doInitBody();
            }
            do {
                out.write("\r\n\t\t\t    \t\t");
                // If the nested options tag requests SKIP_PAGE, true is passed straight up so
                // _jspService stops.
                if (_jspx_meth_html_005foptions_005f0(_jspx_th_html_005fselect_005f0, _jspx_page_context))
                    return true;
                out.write("\r\n\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_005fselect_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // Restores the enclosing writer only when a body was pushed, matching the condition
            // used for pushBody.
            if (_jspx_eval_html_005fselect_005f0 != BodyTag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_html_005fselect_005f0.doEndTag() == Tag.SKIP_PAGE) {
            selectPool.reuse(_jspx_th_html_005fselect_005f0);
            return true;
        }
        selectPool.reuse(_jspx_th_html_005fselect_005f0);
        return false;
    }

    /**
     * Option values come from timeOptionsBean.hours and the visible labels from
     * timeOptionsBean.universalHourLabels, paired by position; e.g. the third value is shown with
     * the third label. The bean was created in page scope in _jspService with its language set
     * from locale.
     */
    private boolean _jspx_meth_html_005foptions_005f0
        (JspTag _jspx_th_html_005fselect_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:options
        OptionsTag _jspx_th_html_005foptions_005f0 = (OptionsTag) optionsPool.get(OptionsTag.class);
        _jspx_th_html_005foptions_005f0.setPageContext(_jspx_page_context);
        // The parent is the start-hour select; the options tag relies on an enclosing select being
        // present.
        _jspx_th_html_005foptions_005f0.setParent((Tag) _jspx_th_html_005fselect_005f0);
        _jspx_th_html_005foptions_005f0.setName("timeOptionsBean");
        _jspx_th_html_005foptions_005f0.setProperty("hours");
        _jspx_th_html_005foptions_005f0.setLabelName("timeOptionsBean");
        _jspx_th_html_005foptions_005f0.setLabelProperty("universalHourLabels");
        int _jspx_eval_html_005foptions_005f0 = _jspx_th_html_005foptions_005f0.doStartTag();
        if (_jspx_th_html_005foptions_005f0.doEndTag() == Tag.SKIP_PAGE) {
            optionsPool.reuse(_jspx_th_html_005foptions_005f0);
            return true;
        }
        optionsPool.reuse(_jspx_th_html_005foptions_005f0);
        return false;
    }

    /**
     * End-hour select bound to value(dutyOffTime), with the same body handling as the start-hour
     * select.
     */
    private boolean _jspx_meth_html_005fselect_005f1
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:select
        SelectTag _jspx_th_html_005fselect_005f1 = (SelectTag) selectPool.get(SelectTag.class);
        _jspx_th_html_005fselect_005f1.setPageContext(_jspx_page_context);
        _jspx_th_html_005fselect_005f1.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fselect_005f1.setProperty("value(dutyOffTime)");
        _jspx_th_html_005fselect_005f1.setStyleId("dutyOffTime");
        int _jspx_eval_html_005fselect_005f1 = _jspx_th_html_005fselect_005f1.doStartTag();
        if (_jspx_eval_html_005fselect_005f1 != Tag.SKIP_BODY) {
            // Buffers the nested options output, just as the start-hour select does.
            if (_jspx_eval_html_005fselect_005f1 != BodyTag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_005fselect_005f1.setBodyContent((BodyContent) out);
                _jspx_th_html_005fselect_005f1.doInitBody();
            }
            do {
                out.write("\r\n\t\t\t\t\t\t");
                if (_jspx_meth_html_005foptions_005f1(_jspx_th_html_005fselect_005f1, _jspx_page_context))
                    return true;
                out.write("\r\n\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_005fselect_005f1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_005fselect_005f1 != BodyTag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_html_005fselect_005f1.doEndTag() == Tag.SKIP_PAGE) {
            selectPool.reuse(_jspx_th_html_005fselect_005f1);
            return true;
        }
        selectPool.reuse(_jspx_th_html_005fselect_005f1);
        return false;
    }

    /**
     * Fills the end-hour select from the same hours and labels as the start-hour select, so both
     * lists offer the same choices.
     */
    private boolean _jspx_meth_html_005foptions_005f1
        (JspTag _jspx_th_html_005fselect_005f1, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:options
        OptionsTag _jspx_th_html_005foptions_005f1 = (OptionsTag) optionsPool.get(OptionsTag.class);
        _jspx_th_html_005foptions_005f1.setPageContext(_jspx_page_context);
        _jspx_th_html_005foptions_005f1.setParent((Tag) _jspx_th_html_005fselect_005f1);
        _jspx_th_html_005foptions_005f1.setName("timeOptionsBean");
        _jspx_th_html_005foptions_005f1.setProperty("hours");
        _jspx_th_html_005foptions_005f1.setLabelName("timeOptionsBean");
        _jspx_th_html_005foptions_005f1.setLabelProperty("universalHourLabels");
        int _jspx_eval_html_005foptions_005f1 = _jspx_th_html_005foptions_005f1.doStartTag();
        if (_jspx_th_html_005foptions_005f1.doEndTag() == Tag.SKIP_PAGE) {
            optionsPool.reuse(_jspx_th_html_005foptions_005f1);
            return true;
        }
        optionsPool.reuse(_jspx_th_html_005foptions_005f1);
        return false;
    }

    /**
     * Hidden field value(action) with id apply. Its value is forced to an empty string, so it
     * renders empty whatever the form's current action value is.
     */
    private boolean _jspx_meth_html_005fhidden_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        HiddenTag _jspx_th_html_005fhidden_005f0 = (HiddenTag) hiddenPool.get(HiddenTag.class);
        _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fhidden_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fhidden_005f0.setProperty("value(action)");
        _jspx_th_html_005fhidden_005f0.setStyleId("apply");
        _jspx_th_html_005fhidden_005f0.setValue("");
        int _jspx_eval_html_005fhidden_005f0 = _jspx_th_html_005fhidden_005f0.doStartTag();
        if (_jspx_th_html_005fhidden_005f0.doEndTag() == Tag.SKIP_PAGE) {
            hiddenPool.reuse(_jspx_th_html_005fhidden_005f0);
            return true;
        }
        hiddenPool.reuse(_jspx_th_html_005fhidden_005f0);
        return false;
    }

    /**
     * Submit button bound to value(button). Its onclick script sets the element with id apply, the
     * hidden action field, to Apply before the form posts, so a click sends value(action)=Apply.
     */
    private boolean _jspx_meth_html_005fsubmit_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:submit
        SubmitTag _jspx_th_html_005fsubmit_005f0 = (SubmitTag) submitPool.get(SubmitTag.class);
        _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fsubmit_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fsubmit_005f0.setProperty("value(button)");
        _jspx_th_html_005fsubmit_005f0.setStyleClass("button");
        _jspx_th_html_005fsubmit_005f0.setOnclick("$('#apply').val('Apply');");
        int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
        if (_jspx_eval_html_005fsubmit_005f0 != Tag.SKIP_BODY) {
            // The submit tag's label comes from its body, so the body is buffered and the captured
            // apply__button text becomes the button's label.
            if (_jspx_eval_html_005fsubmit_005f0 != BodyTag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_005fsubmit_005f0.setBodyContent((BodyContent) out);
                _jspx_th_html_005fsubmit_005f0.doInitBody();
            }
            do {
                out.write("\r\n\t\t\t\t\t");
                // A true result from the label helper is passed up without finishing this tag.
                if (_jspx_meth_message_005fmessage_005f15(_jspx_th_html_005fsubmit_005f0, _jspx_page_context))
                    return true;
                out.write("\r\n\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // Pops the label buffer before doEndTag, so the submit tag's own output goes to the
            // enclosing writer.
            if (_jspx_eval_html_005fsubmit_005f0 != BodyTag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_html_005fsubmit_005f0.doEndTag() == Tag.SKIP_PAGE) {
            submitPool.reuse(_jspx_th_html_005fsubmit_005f0);
            return true;
        }
        submitPool.reuse(_jspx_th_html_005fsubmit_005f0);
        return false;
    }

    /**
     * Writes the apply__button text into the submit tag's body buffer, with the submit tag as its
     * parent.
     */
    private boolean _jspx_meth_message_005fmessage_005f15
        (JspTag _jspx_th_html_005fsubmit_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f15 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f15.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f15.setParent((Tag) _jspx_th_html_005fsubmit_005f0);
        _jspx_th_message_005fmessage_005f15.setKey("apply__button");
        int _jspx_eval_message_005fmessage_005f15 = _jspx_th_message_005fmessage_005f15.doStartTag();
        if (_jspx_th_message_005fmessage_005f15.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f15);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f15);
        return false;
    }

    /**
     * Writes the caption of the auto-discover section, key auto_discover_range__preferences.
     */
    private boolean _jspx_meth_message_005fmessage_005f16
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f16 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f16.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f16.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f16.setKey("auto_discover_range__preferences");
        int _jspx_eval_message_005fmessage_005f16 = _jspx_th_message_005fmessage_005f16.doStartTag();
        if (_jspx_th_message_005fmessage_005f16.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f16);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f16);
        return false;
    }

    /**
     * Label for the scan mode radios, key scan_mode__preferences.
     */
    private boolean _jspx_meth_message_005fmessage_005f17
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f17 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f17.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f17.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f17.setKey("scan_mode__preferences");
        int _jspx_eval_message_005fmessage_005f17 = _jspx_th_message_005fmessage_005f17.doStartTag();
        if (_jspx_th_message_005fmessage_005f17.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f17);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f17);
        return false;
    }

    /**
     * Radio with value localSubnet for value(scanMode); it is rendered checked when the property
     * equals localSubnet. Both radios share the property, so at most one is checked.
     */
    private boolean _jspx_meth_html_005fradio_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:radio
        RadioTag _jspx_th_html_005fradio_005f0 = (RadioTag) radioPool.get(RadioTag.class);
        _jspx_th_html_005fradio_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fradio_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fradio_005f0.setProperty("value(scanMode)");
        _jspx_th_html_005fradio_005f0.setValue("localSubnet");
        _jspx_th_html_005fradio_005f0.setStyleId("localSubnet");
        _jspx_th_html_005fradio_005f0.setStyleClass("radioPositionFix");
        int _jspx_eval_html_005fradio_005f0 = _jspx_th_html_005fradio_005f0.doStartTag();
        if (_jspx_th_html_005fradio_005f0.doEndTag() == Tag.SKIP_PAGE) {
            radioPool.reuse(_jspx_th_html_005fradio_005f0);
            return true;
        }
        radioPool.reuse(_jspx_th_html_005fradio_005f0);
        return false;
    }

    /**
     * Label text for the localSubnet radio, key local_subnet__preferences.
     */
    private boolean _jspx_meth_message_005fmessage_005f18
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f18 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f18.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f18.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f18.setKey("local_subnet__preferences");
        int _jspx_eval_message_005fmessage_005f18 = _jspx_th_message_005fmessage_005f18.doStartTag();
        if (_jspx_th_message_005fmessage_005f18.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f18);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f18);
        return false;
    }

    /**
     * Radio with value custom for value(scanMode), checked when the property equals custom.
     */
    private boolean _jspx_meth_html_005fradio_005f1
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:radio
        RadioTag _jspx_th_html_005fradio_005f1 = (RadioTag) radioPool.get(RadioTag.class);
        _jspx_th_html_005fradio_005f1.setPageContext(_jspx_page_context);
        _jspx_th_html_005fradio_005f1.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fradio_005f1.setProperty("value(scanMode)");
        _jspx_th_html_005fradio_005f1.setValue("custom");
        _jspx_th_html_005fradio_005f1.setStyleId("custom");
        _jspx_th_html_005fradio_005f1.setStyleClass("radioPositionFix");
        int _jspx_eval_html_005fradio_005f1 = _jspx_th_html_005fradio_005f1.doStartTag();
        if (_jspx_th_html_005fradio_005f1.doEndTag() == Tag.SKIP_PAGE) {
            radioPool.reuse(_jspx_th_html_005fradio_005f1);
            return true;
        }
        radioPool.reuse(_jspx_th_html_005fradio_005f1);
        return false;
    }

    /**
     * Label text for the custom radio, key custom__preferences.
     */
    private boolean _jspx_meth_message_005fmessage_005f19
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f19 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f19.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f19.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f19.setKey("custom__preferences");
        int _jspx_eval_message_005fmessage_005f19 = _jspx_th_message_005fmessage_005f19.doStartTag();
        if (_jspx_th_message_005fmessage_005f19.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f19);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f19);
        return false;
    }

    /**
     * Label for the IP range fields, key ip_range__preferences.
     */
    private boolean _jspx_meth_message_005fmessage_005f20
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f20 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f20.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f20.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f20.setKey("ip_range__preferences");
        int _jspx_eval_message_005fmessage_005f20 = _jspx_th_message_005fmessage_005f20.doStartTag();
        if (_jspx_th_message_005fmessage_005f20.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f20);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f20);
        return false;
    }

    /**
     * Compares prefForm's value(isLocalSubnet) with "true"; on a match it writes labelDisable into
     * the span's class attribute. Condition tags include their body directly, so no body buffer is
     * pushed.
     */
    private boolean _jspx_meth_logic_005fequal_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  logic:equal
        EqualTag _jspx_th_logic_005fequal_005f0 = (EqualTag) equalPool.get(EqualTag.class);
        _jspx_th_logic_005fequal_005f0.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fequal_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_logic_005fequal_005f0.setValue("true");
        _jspx_th_logic_005fequal_005f0.setName("prefForm");
        _jspx_th_logic_005fequal_005f0.setProperty("value(isLocalSubnet)");
        int _jspx_eval_logic_005fequal_005f0 = _jspx_th_logic_005fequal_005f0.doStartTag();
        if (_jspx_eval_logic_005fequal_005f0 != Tag.SKIP_BODY) {
            do {
                // The only body text is the class name; there are no spaces, since the caller
                // writes the leading space before endIpPrefix.
                out.write("labelDisable");
                int evalDoAfterBody = _jspx_th_logic_005fequal_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fequal_005f0.doEndTag() == Tag.SKIP_PAGE) {
            equalPool.reuse(_jspx_th_logic_005fequal_005f0);
            return true;
        }
        equalPool.reuse(_jspx_th_logic_005fequal_005f0);
        return false;
    }

    /**
     * When prefForm's value(endIpPrefix) is empty, writes a placeholder of two dash pairs, each
     * followed by a dot, in place of the prefix.
     */
    private boolean _jspx_meth_logic_005fempty_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  logic:empty
        EmptyTag _jspx_th_logic_005fempty_005f0 = (EmptyTag) emptyPool.get(EmptyTag.class);
        _jspx_th_logic_005fempty_005f0.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fempty_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_logic_005fempty_005f0.setName("prefForm");
        _jspx_th_logic_005fempty_005f0.setProperty("value(endIpPrefix)");
        int _jspx_eval_logic_005fempty_005f0 = _jspx_th_logic_005fempty_005f0.doStartTag();
        if (_jspx_eval_logic_005fempty_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("&minus;&minus;&nbsp;.&nbsp;&minus;&minus;&nbsp;.");
                int evalDoAfterBody = _jspx_th_logic_005fempty_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fempty_005f0.doEndTag() == Tag.SKIP_PAGE) {
            emptyPool.reuse(_jspx_th_logic_005fempty_005f0);
            return true;
        }
        emptyPool.reuse(_jspx_th_logic_005fempty_005f0);
        return false;
    }

    /**
     * When value(endIpPrefix) is not empty, its value is written into the endIpPrefix span through
     * a nested bean:write.
     */
    private boolean _jspx_meth_logic_005fnotEmpty_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  logic:notEmpty
        NotEmptyTag _jspx_th_logic_005fnotEmpty_005f0 = (NotEmptyTag) notEmptyPool.get(NotEmptyTag.class);
        _jspx_th_logic_005fnotEmpty_005f0.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fnotEmpty_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_logic_005fnotEmpty_005f0.setName("prefForm");
        _jspx_th_logic_005fnotEmpty_005f0.setProperty("value(endIpPrefix)");
        int _jspx_eval_logic_005fnotEmpty_005f0 = _jspx_th_logic_005fnotEmpty_005f0.doStartTag();
        if (_jspx_eval_logic_005fnotEmpty_005f0 != Tag.SKIP_BODY) {
            do {
                // The nested write goes straight to the current writer, because condition tags do
                // not buffer their body.
                if (_jspx_meth_bean_005fwrite_005f2(_jspx_th_logic_005fnotEmpty_005f0, _jspx_page_context))
                    return true;
                int evalDoAfterBody = _jspx_th_logic_005fnotEmpty_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fnotEmpty_005f0.doEndTag() == Tag.SKIP_PAGE) {
            notEmptyPool.reuse(_jspx_th_logic_005fnotEmpty_005f0);
            return true;
        }
        notEmptyPool.reuse(_jspx_th_logic_005fnotEmpty_005f0);
        return false;
    }

    /**
     * Writes prefForm's value(endIpPrefix) text, HTML-escaped by default since filter is not set,
     * with the notEmpty tag as its parent.
     */
    private boolean _jspx_meth_bean_005fwrite_005f2
        (JspTag _jspx_th_logic_005fnotEmpty_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        WriteTag _jspx_th_bean_005fwrite_005f2 = (WriteTag) writePropertyPool.get(WriteTag.class);
        _jspx_th_bean_005fwrite_005f2.setPageContext(_jspx_page_context);
        _jspx_th_bean_005fwrite_005f2.setParent((Tag) _jspx_th_logic_005fnotEmpty_005f0);
        _jspx_th_bean_005fwrite_005f2.setName("prefForm");
        _jspx_th_bean_005fwrite_005f2.setProperty("value(endIpPrefix)");
        int _jspx_eval_bean_005fwrite_005f2 = _jspx_th_bean_005fwrite_005f2.doStartTag();
        if (_jspx_th_bean_005fwrite_005f2.doEndTag() == Tag.SKIP_PAGE) {
            writePropertyPool.reuse(_jspx_th_bean_005fwrite_005f2);
            return true;
        }
        writePropertyPool.reuse(_jspx_th_bean_005fwrite_005f2);
        return false;
    }

    /**
     * Readonly text field bound to value(endIp) with id endIp. It is taken from textReadonlyPool,
     * whose handlers set readonly instead of size and disabled.
     */
    private boolean _jspx_meth_html_005ftext_005f2
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:text
        TextTag _jspx_th_html_005ftext_005f2 = (TextTag) textReadonlyPool.get(TextTag.class);
        _jspx_th_html_005ftext_005f2.setPageContext(_jspx_page_context);
        _jspx_th_html_005ftext_005f2.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005ftext_005f2.setProperty("value(endIp)");
        _jspx_th_html_005ftext_005f2.setStyleId("endIp");
        _jspx_th_html_005ftext_005f2.setReadonly(true);
        int _jspx_eval_html_005ftext_005f2 = _jspx_th_html_005ftext_005f2.doStartTag();
        if (_jspx_th_html_005ftext_005f2.doEndTag() == Tag.SKIP_PAGE) {
            textReadonlyPool.reuse(_jspx_th_html_005ftext_005f2);
            return true;
        }
        textReadonlyPool.reuse(_jspx_th_html_005ftext_005f2);
        return false;
    }

    /**
     * Writes the example text next to the IP range fields, key ip_range_example.
     */
    private boolean _jspx_meth_message_005fmessage_005f21
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f21 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f21.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f21.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_message_005fmessage_005f21.setKey("ip_range_example");
        int _jspx_eval_message_005fmessage_005f21 = _jspx_th_message_005fmessage_005f21.doStartTag();
        if (_jspx_th_message_005fmessage_005f21.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f21);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f21);
        return false;
    }

    /**
     * Button bound to value(autoDiscoverApply) with id autoDiscoverApply and the class button.
     * disabled is set to true, so it is rendered with the disabled attribute, and its label comes
     * from its buffered body.
     */
    private boolean _jspx_meth_html_005fbutton_005f0
        (JspTag _jspx_th_command_005fform_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:button
        ButtonTag _jspx_th_html_005fbutton_005f0 = (ButtonTag) buttonPool.get(ButtonTag.class);
        _jspx_th_html_005fbutton_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fbutton_005f0.setParent((Tag) _jspx_th_command_005fform_005f0);
        _jspx_th_html_005fbutton_005f0.setProperty("value(autoDiscoverApply)");
        _jspx_th_html_005fbutton_005f0.setStyleClass("button");
        _jspx_th_html_005fbutton_005f0.setStyleId("autoDiscoverApply");
        _jspx_th_html_005fbutton_005f0.setDisabled(true);
        int _jspx_eval_html_005fbutton_005f0 = _jspx_th_html_005fbutton_005f0.doStartTag();
        if (_jspx_eval_html_005fbutton_005f0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_005fbutton_005f0 != BodyTag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_005fbutton_005f0.setBodyContent((BodyContent) out);
                _jspx_th_html_005fbutton_005f0.doInitBody();
            }
            do {
                out.write("\r\n\t\t\t\t\t");
                // The label helper writes into this button's body buffer; a true result is passed
                // straight up.
                if (_jspx_meth_message_005fmessage_005f22(_jspx_th_html_005fbutton_005f0, _jspx_page_context))
                    return true;
                out.write("\r\n\t\t\t\t");
                int evalDoAfterBody = _jspx_th_html_005fbutton_005f0.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_005fbutton_005f0 != BodyTag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_html_005fbutton_005f0.doEndTag() == Tag.SKIP_PAGE) {
            buttonPool.reuse(_jspx_th_html_005fbutton_005f0);
            return true;
        }
        buttonPool.reuse(_jspx_th_html_005fbutton_005f0);
        return false;
    }

    /**
     * Writes the apply__button text as the auto-discover button's label, the same key used by the
     * first apply button.
     */
    private boolean _jspx_meth_message_005fmessage_005f22
        (JspTag _jspx_th_html_005fbutton_005f0, PageContext _jspx_page_context)
            throws Throwable {

        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        MessageTag _jspx_th_message_005fmessage_005f22 = (MessageTag) messageKeyPool.get(MessageTag.class);
        _jspx_th_message_005fmessage_005f22.setPageContext(_jspx_page_context);
        _jspx_th_message_005fmessage_005f22.setParent((Tag) _jspx_th_html_005fbutton_005f0);
        _jspx_th_message_005fmessage_005f22.setKey("apply__button");
        int _jspx_eval_message_005fmessage_005f22 = _jspx_th_message_005fmessage_005f22.doStartTag();
        if (_jspx_th_message_005fmessage_005f22.doEndTag() == Tag.SKIP_PAGE) {
            messageKeyPool.reuse(_jspx_th_message_005fmessage_005f22);
            return true;
        }
        messageKeyPool.reuse(_jspx_th_message_005fmessage_005f22);
        return false;
    }
}
