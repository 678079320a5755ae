package com.alroza.ppbe.slave.ui.web.forms;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class ActionRecipientForm extends MapForm {
	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 3172557941333260160L;

	/**
	 * method to handle when resetting form.
	 * @param mapping an action mapping instance.
	 * @param request http servlet request.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.setValue("smtpValidationEnable", "off"); //$NON-NLS-1$
		this.setValue("smtpSecureEnable", "off"); //$NON-NLS-1$
	}
	
	/**
	 * method to validate form.
	 * @param mapping an action mapping instance.
	 * @param request http servlet request.
	 * @return an action errors instance.
	 */
	public ActionErrors validate(ActionMapping mapping, 
			HttpServletRequest request){
		ActionErrors errors = new ActionErrors();

		// handle save shutdown options form
		String shutdownAction = (String)this.getValue("shutdownAction"); //$NON-NLS-1$
		if (shutdownAction != null) {
			if (!shutdownAction.equals("Apply")) { //$NON-NLS-1$ 
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); //$NON-NLS-1$ //$NON-NLS-2$
				return errors;
			} else {
				if (false == this.verifyOptionValue("osShutdownDuration", new String[]{"60", "120", "180", "240", "300", "360", "420", "480", "540", "600"}) || //$NON-NLS-1$ //$NON-NLS-2$
					false == this.verifyOptionValue("osShutdownType", new String[]{"shutdown", "hibernate"}) )		 { //$NON-NLS-1$ //$NON-NLS-2$
					errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); //$NON-NLS-1$ //$NON-NLS-2$
					return errors;
				}
			}			
		}

		// handle email action recipients form
		String mailAction = (String)this.getValue("mailAction");
		if (mailAction != null) {
			if (!mailAction.equals("Apply")) { 
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); 
				return errors;
			} else {
				if (false == this.hasMatchedEnableValue("smtpValidationEnable") || //$NON-NLS-1$
					false == this.hasMatchedEnableValue("smtpSecureEnable") || //$NON-NLS-1$
					false == this.hasMatchedPortFormat("port") || //$NON-NLS-1$
					false == this.hasMatchedEmailFormat("senderAddr")) { //$NON-NLS-1$
					errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); //$NON-NLS-1$ //$NON-NLS-2$
					return errors;			
				}
			}
		}
		
		// handle xmpp action recipients form
		String xmppAction = (String)this.getValue("xmppAction");
		if (xmppAction != null) {
			if (!xmppAction.equals("Apply")) {  
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings"));  
				return errors;
			}
			else {					
				if (false == this.hasMatchedPortFormat("xmppPort")) { //$NON-NLS-1$
					errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); //$NON-NLS-1$ //$NON-NLS-2$
					return errors;			
				}
			}
		}
		
		// handle Mail Receiver form
		String mailReceiverAction = (String)this.getValue("mailReceiverAction");
		if (mailReceiverAction != null) {
			if (mailReceiverAction.equals("Add")) { 
				String mailId = (String)this.getValue("mailId");
				if (mailId == null || mailId.equals("")) {
					errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); 
					return errors;
				}
			}
				
			if (false == this.hasMatchedEmailFormat("receiverAddress")) { 
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); 
				return errors;			
			}						
		}
		
		// handle Notification Receiver form
		String notifyRecvAction = (String)this.getValue("notifyRecvAction");
		if (notifyRecvAction != null) {
			if (notifyRecvAction.equals("Add")) { 
				String notifyId = (String)this.getValue("notifyId");
				if (notifyId == null || notifyId.equals("")) {
					errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); 
					return errors;
				}
			}
			
			String receiverAddress = (String)this.getValue("receiverAddress");
			if (receiverAddress.indexOf(' ') != -1 ||
				receiverAddress.indexOf('\t') != -1 ||
				receiverAddress.indexOf('\n') != -1 ||
				receiverAddress.indexOf('\r') != -1) {
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); //$NON-NLS-1$ //$NON-NLS-2$
				return errors;
			}	

			if (false == this.verifyOptionValue("receiverType", new String[]{"notification", "xmpp"})) { 
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__eventSettings")); 
				return errors;
			}		
				
		}
		
		return errors;
	}

	/**
	 * A method to verify if Email format is valid.
	 * @param key repository key.
	 * @return if match email format, return true, otherwise return false.
	 */
	boolean hasMatchedEmailFormat(String key) {
		String value = (String) this.getValue(key);
		
		if (value == null || value.equals("")) {
			return true;
		}
		
		if (false == (value.indexOf(' ') == -1 && value.indexOf('\t') == -1 &&
				value.indexOf('\n') == -1 && value.indexOf('\r') == -1)) { //$NON-NLS-1$
			return false;
		}
		
		String[] groups = value.split("@"); //$NON-NLS-1$
		if (groups.length != 2) {
			return false;
		}
		
		if (groups[1].indexOf('.') == -1) {
			return false;
		}
		
		Pattern p = Pattern.compile("[~`!?%*()<>:;\"'\\[|\\]{}/\\\\]+"); //$NON-NLS-1$
		boolean find = p.matcher(groups[1]).find();
		if (find) {
			return false;
		}
		
		find = p.matcher(groups[0]).find();
		if (find) {
			return false;
		}
			
		return true;
	}
	
	/**
	 * A method to verify if is enable value.
	 * @param key repository key.
	 * @return if match enable value, return true, otherwise return false.
	 */
	boolean hasMatchedEnableValue(String key) {
		String value = (String) this.getValue(key);
		if (!value.equals("on") && !value.equals("off")) { //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		
		return true;
	}

	/**
	 * a method to verify if value in option list.
	 * @param key repository key.
	 * @param matches a string array.
	 * @return if match option value, return true, otherwise return false.
	 */
	boolean verifyOptionValue(String key, String[] matches) {
		boolean find = false;
		String value = (String) this.getValue(key);
		
		for (int i = 0; i < matches.length; i++) {
			if (value.equals(matches[i])) {
				find = true;
				break;
			}
		}
		
		return find;
	}

	/**
	 * A method to verify if port format is valid.
	 * @param key repository key.
	 * @return if match port format, return true, otherwise return false.
	 */
	boolean hasMatchedPortFormat (String key) {
		String value = (String) this.getValue(key);
		if (value == null) {
			return false;
		}
		value = value.trim();
		
		Pattern p = Pattern.compile("[0-9]{1,5}");  //$NON-NLS-1$
		if (!p.matcher(value).matches()) {
			return false;
		}
		
		int port = Integer.parseInt(value);
		if (port < 1 || port > 65535) {
			return false;
		}
		
		return true;
	}
}
