/*
 * Struts action that gathers the current OS shutdown settings and platform capabilities into a
 * MapForm and forwards to the QUICK_SHUTDOWN view. It first resolves a locale from the session's
 * loc attribute and passes it to y.a(). It then reads the shutdown duration and type, the VM host
 * details and the save-files flag from a PreferenceProxy, and the hibernate and warning conditions
 * from an InformationProxy. Nothing is written back; the form is only filled for display.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.core.d;
import com.alroza.ppbe.slave.core.y;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickShutdown extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
                        throws IOException, ServletException {
    	MapForm mForm = (MapForm)form;
    
    	String acceptLanuange = (String) request.getSession().getAttribute("loc");
    	// An absent or empty session value falls back to d.a().b(), so new Locale never receives
    	// null, which it would reject.
    	if (acceptLanuange == null || acceptLanuange.equals("")){
    		acceptLanuange = d.a().b();
    	}
    	Locale locale = new Locale(acceptLanuange);
    	y.a().setLocale(locale);
    	
    	// Both hibernate flags start as the string "false" and become "true" only when the checks
    	// below pass.
    	String isHibernate = String.valueOf(false);
    	String isSupportHibernate = String.valueOf(false);
    	String url = null;
    	
    	// get information
    	PreferenceProxy preferenceProxy = new PreferenceProxy();
    	String duration = preferenceProxy.getOsShutdownDuration();
    	String action = preferenceProxy.getOsShutdownType();
    	
    	InformationProxy infoProxy = new InformationProxy();
    	
    	if (infoProxy.isHibernateSupported()){
    		isSupportHibernate = String.valueOf(true);
    	}
    	
    	if (FeatureFactory.getFeature().getHibernate().isEnabled()){
    		isHibernate = String.valueOf(true);
    	}
    	
    	// The flag stays true only when s() is true, r() is true and t() is false. For example,
    	// s=true, r=true and t=true gives false, and s=false gives false whatever the others
    	// return.
    	boolean isShutdownSettingWarned = true;
    	if (infoProxy.s()) {
    		if (infoProxy.r() == false) {
    			isShutdownSettingWarned = false;
    		} else {
    			if (infoProxy.r() && infoProxy.t()) {
    				isShutdownSettingWarned = false;
    			}
    		}
    	} else {
    		isShutdownSettingWarned = false;
    	}
    	
    	// check if vm host supported and retreive vm host info
    	boolean vmHostSupport = false;
    	// When the platform check fails, the form receives empty strings rather than null for
    	// these fields.
    	String authOffVmHostUsername = "";
    	String authOffVmHostPassword = "";
    	String authOffVmHostAddress = "";
    	if(OperationSystem.isEsxiVmaOrVA())
    	{
    		// get information
    		vmHostSupport = true;
    		authOffVmHostAddress = preferenceProxy.getVmHostAddress();
    		authOffVmHostUsername = preferenceProxy.getVmHostUsername();
    		authOffVmHostPassword = preferenceProxy.getVmHostPassword();
    	}
   
    	// check if this platform is windows or not
    	boolean saveFileOnShutdownSupport = false;
    	// The stored save-files preference is still read on every platform, even when this support
    	// flag stays false.
    	if(OperationSystem.isWindows())
    		saveFileOnShutdownSupport = true;
    	
    	// get safe file on shutdown active
    	String saveFilesOnShutdownActive = preferenceProxy.getSaveFileOnShutdownActive();
    	
    	// save information to form
    	mForm.setValue("osShutdownDuration", duration);
    	mForm.setValue("osShutdownType", action);
  
    	mForm.setValue("hibernateSupported", isSupportHibernate);
    	mForm.setValue("hibernateEnable", isHibernate);
    	mForm.setValue("shutdownSettingWarned", String.valueOf(isShutdownSettingWarned));    	
    	mForm.setValue("saveFilesOnShutdownActive", saveFilesOnShutdownActive);
    	// This value and vmHostSupport are stored as Boolean objects, unlike the hibernate and
    	// warning flags, which are strings, so readers of the form must expect both types.
    	mForm.setValue("saveFileOnShutdownSupport", saveFileOnShutdownSupport);
    	
    	// vm host information
    	mForm.setValue("vmHostSupport", vmHostSupport);
    	mForm.setValue("authOffVmHostUsername", authOffVmHostUsername);
    	mForm.setValue("authOffVmHostPassword", authOffVmHostPassword);
    	mForm.setValue("authOffVmHostAddress", authOffVmHostAddress);
    	// and end in suceess
    	return mapping.findForward("QUICK_SHUTDOWN");
    }
}
