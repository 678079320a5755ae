/*
 * Posts a quick-control action asynchronously to the remote client-host quick control path on port
 * 3052 of the target. Success or failure is relayed to the DemandListener through done() or
 * fail().
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.demand.DemandListener;
import com.alroza.ppbe.core.util.WebClientUtil;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;

public class RemoteQuickControl
{
    public void sendControl(String targetAddress,
                              String path,
                              String cookie,
                              ControlAction action,
                              DemandListener dispatcher){
        String remoteUrl = "remote";
        QuickControl params = new QuickControl();
        params.setAction(action);

        // The dispatcher goes in as the last argument. Both callbacks cast preQueryInfo to
        // DemandListener, so it must be that listener.
        WebClientUtil.postAsyncWithLogin(remoteUrl,
            WebClientUtil.buildUri("http", targetAddress, 3052, "remote/rest/v1/clientHost/quick_control", null),
            path,
            params,
            Successful.class,
            // Request successful, onSuccess method will be called
            RemoteQuickControl::onSuccess,
            // Request failed, onError method will be called
            RemoteQuickControl::onError,
            dispatcher);
    }

    // Callback for a successful quick control request.
    public static void onSuccess(Object result, Object preQueryInfo){
        ((DemandListener)preQueryInfo).done();
    }
    
    /**
     * Failure counterpart of onSuccess, which calls fail() on the listener instead of done().
     */
    public static void onError(Object preQueryInfo){
        ((DemandListener)preQueryInfo).fail();
    }
}
