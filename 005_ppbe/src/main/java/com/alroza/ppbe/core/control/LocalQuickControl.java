/*
 * Sends a quick-control action to a target asynchronously over HTTP and turns the reply into a
 * DemandListener call. Both send methods build a QuickControl body and share postControl. The
 * reply is read as Successful, and success or failure reaches the listener through the static
 * callbacks.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.demand.DemandListener;
import com.alroza.ppbe.core.util.WebClientUtil;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

public class LocalQuickControl {
    public void sendControl(String targetAddress,
                            String path,
                            String cookie,
                            ControlAction action,
                            DemandListener dispatcher)
    {
        QuickControl params = new QuickControl();
        params.setAction(action);
        postControl(targetAddress, path, cookie, params, dispatcher);
    }

    public void sendOutletControl(String targetAddress,
                            String path,
                            String cookie,
                            ControlAction action,
                            Integer outletNo,
                            DemandListener dispatcher)
    {
        QuickControl params = new QuickControl();
        params.setAction(action);
        // A null outletNo leaves the outlet id unset, so the body carries only the action.
        if(null != outletNo)
            params.setOutletId(outletNo.intValue());
        postControl(targetAddress, path, cookie, params, dispatcher);
    }
    
    private void postControl(String targetAddress,
                            String path,
                            String cookie,
                            QuickControl params,
                            DemandListener dispatcher){
        String localUrl = "local";

        // Builds an http URI to the target on port 3052 with the local quick control path. The
        // callbacks cast preQueryInfo to DemandListener, so the dispatcher given here must be what
        // reaches them.
        WebClientUtil.postAsyncWithLogin(localUrl,
            WebClientUtil.buildUri("http", targetAddress, 3052, "local/rest/v1/ups/quick_control", null),
            path,
            params,
            Successful.class,
            // Request successful, onSuccess method will be called
            LocalQuickControl::onSuccess,
            // Request failed, onError method will be called
            LocalQuickControl::onError,
            dispatcher);
    }
    

    // Callback for a successful quick control request.
    public static void onSuccess(Object result, Object preQueryInfo){
        ((DemandListener)preQueryInfo).done();
    }
    
    /**
     * Reports a failed request through fail() on the same listener. preQueryInfo must be a
     * DemandListener, or the cast throws ClassCastException.
     */
    public static void onError(Object preQueryInfo){
        ((DemandListener)preQueryInfo).fail();
    }

}
