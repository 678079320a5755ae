package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.http.demand.AbstractHttpDemand;
import com.alroza.ppbe.core.http.demand.DemandObserver;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;

/**
 * The client counterpart of AgentQuickControl. It sends the request type "client" with the action
 * "client.setting.control", and it never sets an outlet id.
 */
public class ClientQuickControl {

    /**
     * Initiate the scheduled task.
     *
     * @param ipOfServer address of the machine where a client software is installed
     * @param token the token set in the request header
     * @param groupName the name of the group in which the client belongs
     * @param outletControl which outlet command to perform
     * @param observer interface for notifications
     */
    public void sendQuickControl( final String ipOfServer, final String token, final String groupName,
                            final ControlAction outletControl, final DemandObserver observer) {
        //
        // Create a demand to deliver this command to the client.
        //
        QuickControl control = new QuickControl();
        control.setAction(outletControl);
        AbstractHttpDemand task = new ClientControlDemand(
                ipOfServer, "client.setting.control", control, Successful.class, observer);
        //
        // Set the attributes in the request header.
        //
        task.setRequestType("client");
        // Header attributes are set before dispatch, since the task is handed over there.
        task.setToken(token);
        task.setGroupName(groupName);
        //
        // Send the one value
        //
        AppContext.getInstance(false).router.dispatch(task);
    }

    /**
     * The observer must be non-null, because onDone and onError call it without a check. Only done
     * or error is passed on.
     */
    class ClientControlDemand extends AbstractHttpDemand<QuickControl, Successful> {
        DemandObserver listener;

        public ClientControlDemand(String ipOfServer, String action, QuickControl requestMessage, Class<Successful> responseMessageClass, DemandObserver observer) {
            super(ipOfServer, action, requestMessage, responseMessageClass);
            this.listener = observer;
        }

        @Override
        public void onDone() {
            this.listener.onDone();
        }

        @Override
        public void onError() {
            this.listener.onError();
        }
    }
}
