/*
 * Renders an HTML page for reading and writing one attribute key/value pair. It emits hidden
 * inputs holding localized messages, a headline with a help icon, and a form that shows the key,
 * value and result message held by the "attributesForm" bean. _jspInit creates one tag handler
 * pool per tag shape and _jspDestroy releases them. Between them, _jspService writes static markup
 * and calls one private helper per tag. Each helper borrows a handler from its pool, configures
 * and runs it, hands it back, and returns true when the tag asks to skip the rest of the page,
 * which makes every caller return at once.
 */
package org.apache.jsp.pages;

import com.alroza.ppbe.agent.ui.web.taglib.GenericFormTag;

import java.io.IOException;
import java.util.List;

import javax.el.ExpressionFactory;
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
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.ImgTag;
import org.apache.struts.taglib.logic.EqualTag;

/**
 * Implementing JspSourceDependent lets the container ask getDependants which sources this page
 * relies on.
 */
public final class attributes_jsp extends HttpJspBase implements
    JspSourceDependent {

	/**
	 * Shared by all instances; it supplies each request's PageContext and the application context
	 * that yields the expression factory.
	 */
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	  private static java.util.Map<String,Long> _jspx_dependants;

	/**
	 * Pool shared by all ten MessageTag helpers, both the top-level ones and those nested in the
	 * form, so a handler taken here must always go back here.
	 */
	private TagHandlerPool _005fbmessage_005fkey;
	/**
	 * Pool used only by onlineHelpImg for its ImgTag.
	 */
	private TagHandlerPool _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder;
	/**
	 * Pool used only by attributesFormTag for the GenericFormTag.
	 */
	private TagHandlerPool _005fhform_005fstyleId_005fignoreExtension_005faction;
    /**
     * Pool shared by the three WriteTag helpers that print bean properties inside the form.
     */
    private TagHandlerPool _005fbwrite_005fproperty_005fname;
    /**
     * Pool shared by equalTruePrompt and equalFalseWarning.
     */
    private TagHandlerPool _005flequal_005fvalue_005fproperty_005fname;
    private ExpressionFactory _el_expressionfactory;
    private AnnotationProcessor _jsp_annotationprocessor;

    public java.util.Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Must run before _jspService, because every helper calls get on these pools and would fail on
     * a null field.
     */
    public void _jspInit() {
      ServletConfig config = getServletConfig();
	  _005fbmessage_005fkey = TagHandlerPool.getTagHandlerPool(config);
	  _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder = TagHandlerPool.getTagHandlerPool(config);
	  _005fhform_005fstyleId_005fignoreExtension_005faction = TagHandlerPool.getTagHandlerPool(config);
      _005fbwrite_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(config);
      _005flequal_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(config);
      // The expression factory comes from the JSP application context bound to this servlet
      // context.
      _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
      // Looked up as a servlet-context attribute under the class name, so it is null when the
      // context holds no such attribute.
      _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Releases each of the five pools filled in _jspInit; no helper may use a pool after this.
     */
    public void _jspDestroy() {
		_005fbmessage_005fkey.release();
        _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder.release();
        _005fhform_005fstyleId_005fignoreExtension_005faction.release();
        _005fbwrite_005fproperty_005fname.release();
        _005flequal_005fvalue_005fproperty_005fname.release();
    }

    /**
     * Writes the page top to bottom, interleaving static chunks with helper calls. Any helper
     * returning true stops output immediately, and the finally block still releases the page
     * context.
     */
    public void _jspService(HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {

        PageContext _jspx_page_context = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
   

        try {
            // The content type is set before the page context and its writer exist, so the header
            // applies to everything written.
            response.setContentType("text/html");
            // No error page URL, a session is joined or created, output is buffered in 8192 bytes,
            // and the buffer flushes automatically when full.
            _jspx_page_context = _jspxFactory.getPageContext(this, request, response,
                                                        null, true, 8192, true);
            application = _jspx_page_context.getServletContext();
            config = _jspx_page_context.getServletConfig();
            session = _jspx_page_context.getSession();
            out = _jspx_page_context.getOut();
            _jspx_out = out;

      // Each chunk leaves a value attribute open, so the message text printed by the next helper
      // lands between the quotes, and the following chunk closes it with the element id.
      out.write("\r\n\r\n\r\n\r\n\r\n<input type='hidden' value='");
      if(messageAttributeSaveSuccess(_jspx_page_context))
        return;
      out.write("' id='attribute_save_success'>\r\n<input type='hidden' value='");
      if(messageValueSaveSuccess(_jspx_page_context))
        return;
      out.write("' id='value_save_success'>\r\n<input type='hidden' value='");
      if(messageAttributeInvalid(_jspx_page_context))
        return;
      out.write("' id='attribute_invalid'>\r\n<input type='hidden' value='");
      if(messageValueInvalid(_jspx_page_context))
        return;
      out.write("' id='value_invalid'>\r\n<input type='hidden' value='");
      if(messageAttributeValueNecessary(_jspx_page_context))
        return;
      // The five hidden inputs expose localized texts under fixed element ids; after them the
      // headline table starts and its left cell receives the headline message.
      out.write("' id='attribute_value_necessary'>\r\n\r\n<table class=\"fullExtended\">\r\n<tr>\r\n\t\t<td class=\"headline\">\t\r\n\t\t\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td class=\"headlineLeft\" nowrap>");
      if(messageAttributesHeadline(_jspx_page_context))
        return;
      out.write("</td>\r\n\t\t\t\t\t<td class=\"headlineCenter\" align=\"center\">\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t<td class=\"headlineRight\" nowrap>\r\n\t\t\t\t\t");
      // The help icon sits in the right headline cell.
      if(onlineHelpImg(_jspx_page_context))
        return;
      out.write("\r\n\t\t\t\t\t</td>\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\t\r\n\t\r\n\t<tr>\r\n\t\t<td>\r\n\t\t\t<table cellspacing=\"0\">\r\n\t\t\t\t<tr>\r\n\t\t\t\t\t<td valign=\"top\">\r\n\t\t\t\t\t\t");
      // The form and its fields are placed in a single table cell under the headline.
      if(attributesFormTag(_jspx_page_context))
        return;
      out.write("\r\n\t\t\t\t\t</td>\r\n\t\t\t\t\t\r\n\t\t\t\t</tr>\r\n\t\t\t</table>\r\n\t\t</td>\r\n\t</tr>\r\n\t<tr><td height=\"100%\"></td></tr>\r\n</table>\r\n\r\n");
        } catch (Throwable t) {
            // SkipPageException ends the page quietly. Any other throwable discards buffered
            // output first, so the error handling does not follow half a page.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // A buffer size of zero means nothing is buffered and nothing can be cleared; an
                // IOException while clearing is ignored so the original error still gets handled.
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (IOException e) {}
                // The page context is null when getPageContext itself failed, and in that case
                // nothing is handled here.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on normal completion, on early return after a skip, and after a caught
            // throwable.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
    
  /**
   * Prints the "attribute_save_success" message into the first hidden input. The doStartTag result
   * is not used because the tag has no body. The handler is returned to the pool on both paths,
   * and a SKIP_PAGE from doEndTag becomes true so _jspService stops writing.
   */
  private boolean messageAttributeSaveSuccess(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f0 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f0.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f0.setParent(null);
    	// The key is resolved against the message resources, so the printed text depends on the
    	// request's locale.
    	_jspx_th_message_005f0.setKey("attribute_save_success");
        int _jspx_eval_message_005f0 = _jspx_th_message_005f0.doStartTag();
        if (_jspx_th_message_005f0.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f0);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f0);
        return false;
  }
  /**
   * Same pattern as messageAttributeSaveSuccess with key "value_save_success", filling the input
   * whose id is value_save_success.
   */
  private boolean messageValueSaveSuccess(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f1 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f1.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f1.setParent(null);
    	_jspx_th_message_005f1.setKey("value_save_success");
        int _jspx_eval_message_005f1 = _jspx_th_message_005f1.doStartTag();
        if (_jspx_th_message_005f1.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f1);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f1);
        return false;
  }
  /**
   * Same pattern with key "attribute_invalid" for the input with id attribute_invalid.
   */
  private boolean messageAttributeInvalid(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f2 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f2.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f2.setParent(null);
    	_jspx_th_message_005f2.setKey("attribute_invalid");
        int _jspx_eval_message_005f2 = _jspx_th_message_005f2.doStartTag();
        if (_jspx_th_message_005f2.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f2);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f2);
        return false;
  }
  /**
   * Same pattern with key "value_invalid" for the input with id value_invalid.
   */
  private boolean messageValueInvalid(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f3 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f3.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f3.setParent(null);
    	_jspx_th_message_005f3.setKey("value_invalid");
        int _jspx_eval_message_005f3 = _jspx_th_message_005f3.doStartTag();
        if (_jspx_th_message_005f3.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f3);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f3);
        return false;
  }
  /**
   * Same pattern with key "attribute_value_necessary" for the input with id
   * attribute_value_necessary.
   */
  private boolean messageAttributeValueNecessary(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f4 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f4.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f4.setParent(null);
    	_jspx_th_message_005f4.setKey("attribute_value_necessary");
        int _jspx_eval_message_005f4 = _jspx_th_message_005f4.doStartTag();
        if (_jspx_th_message_005f4.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f4);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f4);
        return false;
  }
  /**
   * Prints the headline text for key "attributes__attributes" into the left headline cell.
   */
  private boolean messageAttributesHeadline(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f5 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f5.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f5.setParent(null);
    	_jspx_th_message_005f5.setKey("attributes__attributes");
        int _jspx_eval_message_005f5 = _jspx_th_message_005f5.doStartTag();
        if (_jspx_th_message_005f5.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f5);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f5);
        return false;
  }
  /**
   * Emits the help image element. The image path is given relative to the web context, styleId
   * becomes the element id "onlineHelp", the title text is looked up under "ppbe_online_help", and
   * alt is empty.
   */
  private boolean onlineHelpImg(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		ImgTag _jspx_th_img_005f0 = (ImgTag) _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder.get(ImgTag.class);
		_jspx_th_img_005f0.setPageContext(_jspx_page_context);
		_jspx_th_img_005f0.setParent(null);
    	_jspx_th_img_005f0.setPage("/img/quiz.gif");
    	_jspx_th_img_005f0.setStyleId("onlineHelp");
    	_jspx_th_img_005f0.setBorder("0");
    	_jspx_th_img_005f0.setTitleKey("ppbe_online_help");
    	_jspx_th_img_005f0.setAlt("");
        int _jspx_eval_img_005f0 = _jspx_th_img_005f0.doStartTag();
        if (_jspx_th_img_005f0.doEndTag() == Tag.SKIP_PAGE) {
          _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder.reuse(_jspx_th_img_005f0);
          return true;
        }
        _005fbimg_005fstyleId_005fstyle_005fsrc_005fha_005fhb_005fborder.reuse(_jspx_th_img_005f0);
        return false;
  }
  /**
   * Runs the form tag with action "/attributes" and ignoreExtension set. Its body writes the two
   * labelled inputs, the result message and two buttons. Every nested helper gets the form handler
   * as its parent. A true from any nested helper returns true at once, so the skip request travels
   * up to _jspService.
   */
  private boolean attributesFormTag(PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		GenericFormTag _jspx_th_hform_005f0 = (GenericFormTag) _005fhform_005fstyleId_005fignoreExtension_005faction.get(GenericFormTag.class);
		_jspx_th_hform_005f0.setPageContext(_jspx_page_context);
    	_jspx_th_hform_005f0.setParent(null);
    	_jspx_th_hform_005f0.setAction("/attributes");
    	_jspx_th_hform_005f0.setIgnoreExtension(true);
        int _jspx_eval_hform_005f0 = _jspx_th_hform_005f0.doStartTag();
        // With SKIP_BODY no field markup is written at all, but doEndTag still runs and closes the
        // form.
        if (_jspx_eval_hform_005f0 != Tag.SKIP_BODY) {
          do {
        	  out.write("\r\n\t\t\t\t\t\t\t<div class=\"secureNetworkBlock\">\r\n\t\t\t\t\t\t\t\t<span class=\"propertySettingCol\">\r\n\t\t\t\t\t\t\t\t\t<label for=\"property\">");
        	  // Each nested helper is checked right after it runs, so no later markup is written
        	  // once a tag has asked to skip the page.
        	  if(messageAttributeLabel(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("</label>\r\n\t\t\t\t\t\t\t\t\t<input type=\"text\" id=\"property\" value='");
        	  if(writeAttributeKey(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("' />\r\n\t\t\t\t\t\t\t\t</span>\r\n\t\t\t\t\t\t\t\t<span class=\"propertySettingCol\">\r\n\t\t\t\t\t\t\t\t\t<label for=\"propertyValue\">");
        	  if(messageValueLabel(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("</label>\r\n\t\t\t\t\t\t\t\t\t<input type=\"text\" id=\"propertyValue\" value='");
        	  if(writeAttributeValue(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  // The class attribute of the resultMessage div is built from the two equal tags. For
        	  // example, successMsg "true" yields "resultMessageCol prompt", "false" yields
        	  // "resultMessageCol warning", and any other value leaves only resultMessageCol. The
        	  // line breaks and tabs inside the attribute only separate class names.
        	  out.write("' />\r\n\t\t\t\t\t\t\t\t</span>\r\n\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t<div id=\"resultMessage\" class=\"resultMessageCol \r\n\t\t\t\t\t\t\t\t");
        	  if(equalTruePrompt(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("\r\n\t\t\t\t\t\t\t\t");
        	  if(equalFalseWarning(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("\r\n\t\t\t\t\t\t\t\">\r\n\t\t\t\t\t\t\t\t");
        	  if(writeAttributeMsg(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  // Both buttons are type="button", so clicking them runs the named script functions
        	  // without submitting the form.
        	  out.write("\r\n\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t<div class=\"httpsBtnCol\">\r\n\t\t\t\t\t\t\t\t<button class=\"propertySettingButton button\" onclick=\"loadAttribute()\" type=\"button\">");
        	  if(messageReadButton(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("</button>\r\n\t\t\t\t\t\t\t\t<button class=\"propertySettingButton button\" onclick=\"writeAttribute()\" type=\"button\">");
        	  if(messageWriteButton(_jspx_th_hform_005f0, _jspx_page_context))
				return true;
        	  out.write("</button>\r\n\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t");
        	  // The body is written again only while the form tag returns EVAL_BODY_AGAIN; any
        	  // other result ends the loop and moves on to doEndTag.
        	  int evalDoAfterBody = _jspx_th_hform_005f0.doAfterBody();
        	  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        	    break;
          } while (true);
        }
        // Same skip handling as the top-level helpers: SKIP_PAGE returns the handler to the pool
        // and reports true.
        if (_jspx_th_hform_005f0.doEndTag() == Tag.SKIP_PAGE) {
        	_005fhform_005fstyleId_005fignoreExtension_005faction.reuse(_jspx_th_hform_005f0);
          return true;
        }
        _005fhform_005fstyleId_005fignoreExtension_005faction.reuse(_jspx_th_hform_005f0);
        return false;
  }
  /**
   * Prints the label text for the key input using "attribute__attributes", a different key from
   * the headline's "attributes__attributes".
   */
  private boolean messageAttributeLabel(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f6 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f6.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f6.setParent((Tag)parent);
    	_jspx_th_message_005f6.setKey("attribute__attributes");
        int _jspx_eval_message_005f6 = _jspx_th_message_005f6.doStartTag();
        if (_jspx_th_message_005f6.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f6);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f6);
        return false;
  }
  /**
   * Prints the bean's mapped property value(attributeKey) inside a single-quoted value attribute.
   * The "value(key)" form reads an entry by key through the bean's mapped getter rather than a
   * plain property.
   */
  private boolean writeAttributeKey(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		 WriteTag _jspx_th_write_005f0 = (WriteTag) _005fbwrite_005fproperty_005fname.get(WriteTag.class);
	     _jspx_th_write_005f0.setPageContext(_jspx_page_context);
	     _jspx_th_write_005f0.setParent((Tag)parent);
	     _jspx_th_write_005f0.setName("attributesForm");
	     _jspx_th_write_005f0.setProperty("value(attributeKey)");
	     int _jspx_eval_write_005f0 = _jspx_th_write_005f0.doStartTag();
	     if (_jspx_th_write_005f0.doEndTag() == Tag.SKIP_PAGE) {
	    	  _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f0);
	          return true;
	        }
	        _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f0);
	        return false;
  }
  /**
   * Prints the label for the propertyValue input with key "value____attributes".
   */
  private boolean messageValueLabel(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		MessageTag _jspx_th_message_005f7 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
		_jspx_th_message_005f7.setPageContext(_jspx_page_context);
    	_jspx_th_message_005f7.setParent((Tag)parent);
    	_jspx_th_message_005f7.setKey("value____attributes");
        int _jspx_eval_message_005f7 = _jspx_th_message_005f7.doStartTag();
        if (_jspx_th_message_005f7.doEndTag() == Tag.SKIP_PAGE) {
          _005fbmessage_005fkey.reuse(_jspx_th_message_005f7);
          return true;
        }
        _005fbmessage_005fkey.reuse(_jspx_th_message_005f7);
        return false;
  }
  /**
   * Same as writeAttributeKey but reads the mapped entry attributeValue, filling the propertyValue
   * input.
   */
  private boolean writeAttributeValue(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		WriteTag _jspx_th_write_005f1 = (WriteTag) _005fbwrite_005fproperty_005fname.get(WriteTag.class);
	     _jspx_th_write_005f1.setPageContext(_jspx_page_context);
	     _jspx_th_write_005f1.setParent((Tag)parent);
	     _jspx_th_write_005f1.setName("attributesForm");
	     _jspx_th_write_005f1.setProperty("value(attributeValue)");
	     int _jspx_eval_write_005f1 = _jspx_th_write_005f1.doStartTag();
	     if (_jspx_th_write_005f1.doEndTag() == Tag.SKIP_PAGE) {
	    	  _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f1);
	          return true;
	        }
	        _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f1);
	        return false;
  }
  /**
   * Compares the bean entry value(successMsg) with "true" and writes "prompt" into the div's class
   * attribute only on a match. The loop repeats only if the tag returns EVAL_BODY_AGAIN from
   * doAfterBody.
   */
  private boolean equalTruePrompt(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		EqualTag _jspx_th_lequal_005f0 = (EqualTag) _005flequal_005fvalue_005fproperty_005fname.get(EqualTag.class);
		_jspx_th_lequal_005f0.setPageContext(_jspx_page_context);
    	_jspx_th_lequal_005f0.setParent((Tag)parent);
    	_jspx_th_lequal_005f0.setValue("true");
    	_jspx_th_lequal_005f0.setName("attributesForm");
    	_jspx_th_lequal_005f0.setProperty("value(successMsg)");
        int _jspx_eval_lequal_005f0 = _jspx_th_lequal_005f0.doStartTag();
        if (_jspx_eval_lequal_005f0 != Tag.SKIP_BODY) {
          do {
        	  out.write("prompt");
        	  int evalDoAfterBody = _jspx_th_lequal_005f0.doAfterBody();
        	  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        	    break;
          } while (true);
        }
        if (_jspx_th_lequal_005f0.doEndTag() == Tag.SKIP_PAGE) {
        	_005flequal_005fvalue_005fproperty_005fname.reuse(_jspx_th_lequal_005f0);
          return true;
        }
        _005flequal_005fvalue_005fproperty_005fname.reuse(_jspx_th_lequal_005f0);
        return false;
  }
  /**
   * Mirror of equalTruePrompt: writes "warning" only when value(successMsg) equals "false". At
   * most one of the two words can appear for a single value.
   */
  private boolean equalFalseWarning(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		EqualTag _jspx_th_lequal_005f1 = (EqualTag) _005flequal_005fvalue_005fproperty_005fname.get(EqualTag.class);
		_jspx_th_lequal_005f1.setPageContext(_jspx_page_context);
    	_jspx_th_lequal_005f1.setParent((Tag)parent);
    	_jspx_th_lequal_005f1.setValue("false");
    	_jspx_th_lequal_005f1.setName("attributesForm");
    	_jspx_th_lequal_005f1.setProperty("value(successMsg)");
        int _jspx_eval_lequal_005f1 = _jspx_th_lequal_005f1.doStartTag();
        if (_jspx_eval_lequal_005f1 != Tag.SKIP_BODY) {
          do {
        	  out.write("warning");
        	  int evalDoAfterBody = _jspx_th_lequal_005f1.doAfterBody();
        	  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
        	    break;
          } while (true);
        }
        if (_jspx_th_lequal_005f1.doEndTag() == Tag.SKIP_PAGE) {
        	_005flequal_005fvalue_005fproperty_005fname.reuse(_jspx_th_lequal_005f1);
          return true;
        }
        _005flequal_005fvalue_005fproperty_005fname.reuse(_jspx_th_lequal_005f1);
        return false;
  }
  /**
   * Prints the mapped entry attributeMsg as the text content of the resultMessage div.
   */
  private boolean writeAttributeMsg(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		
		WriteTag _jspx_th_write_005f2 = (WriteTag) _005fbwrite_005fproperty_005fname.get(WriteTag.class);
	     _jspx_th_write_005f2.setPageContext(_jspx_page_context);
	     _jspx_th_write_005f2.setParent((Tag)parent);
	     _jspx_th_write_005f2.setName("attributesForm");
	     _jspx_th_write_005f2.setProperty("value(attributeMsg)");
	     int _jspx_eval_write_005f2 = _jspx_th_write_005f2.doStartTag();
	     if (_jspx_th_write_005f2.doEndTag() == Tag.SKIP_PAGE) {
	    	  _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f2);
	          return true;
	        }
	        _005fbwrite_005fproperty_005fname.reuse(_jspx_th_write_005f2);
	        return false;
  }
  /**
   * Supplies the label of the button that calls loadAttribute(), using key "read__button".
   */
  private boolean messageReadButton(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
	PageContext pageContext = _jspx_page_context;
	JspWriter out = _jspx_page_context.getOut();
	
	MessageTag _jspx_th_message_005f8 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
	_jspx_th_message_005f8.setPageContext(_jspx_page_context);
	_jspx_th_message_005f8.setParent((Tag)parent);
	_jspx_th_message_005f8.setKey("read__button");
    int _jspx_eval_message_005f8 = _jspx_th_message_005f8.doStartTag();
    if (_jspx_th_message_005f8.doEndTag() == Tag.SKIP_PAGE) {
      _005fbmessage_005fkey.reuse(_jspx_th_message_005f8);
      return true;
    }
    _005fbmessage_005fkey.reuse(_jspx_th_message_005f8);
    return false;
  }
  /**
   * Supplies the label of the button that calls writeAttribute(), using key "write__button"; this
   * is the last tag in the form body before doAfterBody.
   */
  private boolean messageWriteButton(JspTag parent, PageContext _jspx_page_context)
          throws Throwable{
	  
	PageContext pageContext = _jspx_page_context;
	JspWriter out = _jspx_page_context.getOut();
	
	MessageTag _jspx_th_message_005f9 = (MessageTag) _005fbmessage_005fkey.get(MessageTag.class);
	_jspx_th_message_005f9.setPageContext(_jspx_page_context);
	_jspx_th_message_005f9.setParent((Tag)parent);
	_jspx_th_message_005f9.setKey("write__button");
    int _jspx_eval_message_005f9 = _jspx_th_message_005f9.doStartTag();
    if (_jspx_th_message_005f9.doEndTag() == Tag.SKIP_PAGE) {
      _005fbmessage_005fkey.reuse(_jspx_th_message_005f9);
      return true;
    }
    _005fbmessage_005fkey.reuse(_jspx_th_message_005f9);
    return false;
  }

}
