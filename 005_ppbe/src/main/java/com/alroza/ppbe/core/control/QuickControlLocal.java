package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.demand.async.Callback;
import com.alroza.ppbe.core.json.WebClientUtil;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

/**
 * Posts a quick-control action to the local REST endpoint over http on ALT_SERVICE_PORT. The
 * The Callback receives done() on success and fail() on error.
 */
public class QuickControlLocal
{
	public void sendQuickControl( String host, String toolId, String ctn, ControlAction controlAction, Callback callback )
	{
		QuickControl quickControl = new QuickControl();
		quickControl.setAction( controlAction );
		postQuickControl( host, toolId, ctn, quickControl, callback );
	}
	
	public void sendQuickControlToOutlet( String host, String toolId, String ctn, ControlAction action, Integer outletId, Callback callback )
	{
		QuickControl quickControl = new QuickControl();
		quickControl.setAction( action );
		// A null outletId leaves the outlet unset, so the request looks the same as one from
		// sendQuickControl.
		if( outletId != null ) quickControl.setOutletId( outletId );
		postQuickControl( host, toolId, ctn, quickControl, callback );
	}
	
	private void postQuickControl( String host, String toolId, String ctn, QuickControl quickControl, Callback callback )
	{
		WebClientUtil.postWithLogin( AppConstants.LOCAL_ACCESS, WebClientUtil.buildUri( "http", host, AppConstants.ALT_SERVICE_PORT, "local/rest/v1/ups/quick_control", null ), toolId, quickControl, Successful.class, QuickControlLocal::onSuccess, QuickControlLocal::onError, callback );
	}
	
	/**
	 * preQueryInfo must be the Callback handed to postWithLogin. Any other type throws
	 * ClassCastException, and null throws NullPointerException.
	 */
	public static void onSuccess( Object response, Object preQueryInfo )
	{
		Callback callback = (Callback) preQueryInfo;
		callback.done();
	}

	public static void onError( Object preQueryInfo )
	{
		Callback callback = (Callback) preQueryInfo;
		callback.fail();
	}
}
