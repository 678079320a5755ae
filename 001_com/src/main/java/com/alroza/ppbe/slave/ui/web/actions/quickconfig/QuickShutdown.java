package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Quick Configuration page on "Shutdown" Action Handler.
 */
public class QuickShutdown extends Action {

	/**
	 * Pass information through MapForm for Quick Shutdown Configuration.<br>
	 * Implements Struts ActionForward execute(...) <br>
	 * Sets the hibernation keys "hibernateSupported", "hibernateEnable" and
	 * "shutdownSettingWarned".<br>
	 * If OS is VMA or ESXi, "vmHostSupport" is true and the VM host settings
	 * are read from PreferenceProxy.<br>
	 * 
	 * @see com.alroza.utility.os.OperationSystem
	 * @return "QUICK_SHUTDOWN" in struts forwards
	 */
	@Override
	public ActionForward execute(ActionMapping m, ActionForm f,
			HttpServletRequest req, HttpServletResponse res)
			throws IOException, ServletException {

		MapForm mapForm = (MapForm) f;

		String osShutdownDuration;
		String osShutdownType;
		String hibernateSupported = String.valueOf(false);
		String hibernateEnable = String.valueOf(false);
		boolean shutdownSettingWarned = false;

		osShutdownDuration = null;
		PreferenceProxy proxy = new PreferenceProxy();
		osShutdownDuration = proxy.getOsShutdownDuration();
		osShutdownType = proxy.getOsShutdownType();
		InformationProxy infProxy = new InformationProxy();

		if (infProxy.isHibernateSupported()) {
			hibernateSupported = String.valueOf(true);
		}
		if (com.alroza.utility.os.FeatureFactory.getFeature()
				.getHibernate().isEnabled()) {
			hibernateEnable = String.valueOf(true);
		}
		// Warned only when the warning is supported and needed, and not
		// suppressed.
		shutdownSettingWarned = infProxy.isShutdownWarningSupported();
		if (shutdownSettingWarned) {
			if (infProxy.isShutdownWarningNeeded()) {
				if (infProxy.isShutdownWarningNeeded()) {
					if (infProxy.isShutdownWarningSuppressed()) {
						shutdownSettingWarned = false;
					}
				}
			} else {
				shutdownSettingWarned = false;
			}
		}
		boolean vmHostSupport = false;
		String authOffVmHostUsername = "";
		String authOffVmHostPassword = "";
		String authOffVmHostAddress = "";
		// If OS is VMA or ESXi, make it true.
		if (OperationSystem.isEsxiVmaOrVA()) {
			vmHostSupport = true;
			authOffVmHostAddress = proxy.getVmHostAddress();
			authOffVmHostUsername = proxy.getVmHostUsername();
			authOffVmHostPassword = proxy.getVmHostPassword();
		}

		boolean saveFileOnShutdownSupport = false;
		if (OperationSystem.isWindows()) {
			saveFileOnShutdownSupport = true;
		}
		String saveFilesOnShutdownActive = proxy.getSaveFileOnShutdownActive();

		mapForm.setValue("osShutdownDuration", osShutdownDuration);
		mapForm.setValue("osShutdownType", osShutdownType);
		mapForm.setValue("hibernateSupported", hibernateSupported);
		mapForm.setValue("hibernateEnable", hibernateEnable);
		mapForm.setValue("shutdownSettingWarned",
				String.valueOf(shutdownSettingWarned));
		mapForm.setValue("saveFilesOnShutdownActive", saveFilesOnShutdownActive);
		mapForm.setValue("saveFileOnShutdownSupport",
				saveFileOnShutdownSupport);
		mapForm.setValue("vmHostSupport", vmHostSupport);
		mapForm.setValue("authOffVmHostUsername", authOffVmHostUsername);
		mapForm.setValue("authOffVmHostPassword", authOffVmHostPassword);
		mapForm.setValue("authOffVmHostAddress", authOffVmHostAddress);

		return m.findForward("QUICK_SHUTDOWN");
	}

}
