package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * a form for facility policy
 */
public class FacilityPolicyForm extends MapForm {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 4487233035425520765L;

	/**
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action
	 *      .ActionMapping, javax.servlet.http.HttpServletRequest)
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.setValue("autoConform", "off"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
