package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.demand.DemandListener;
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
                            final ControlAction outletControl, final DemandListener observer) {
        //
        // Create a demand to deliver this command to the client.
        //
        QuickControl control = new QuickControl();
        control.setAction(outletControl);
        BaseDemand task = new ClientControlDemand(
                ipOfServer, "client.setting.control", control, Successful.class, observer);
        //
        // Set the attributes in the request header.
        //
        task.setPathPrefix("client");
        // Header attributes are set before dispatch, since the task is handed over there.
        task.setEncryptionKey(token);
        task.setUid(groupName);
        //
        // Send the one value
        //
        AppContext.getInstance(false).router.submit(task);
    }

    /**
     * The observer must be non-null, because onDone and onError call it without a check. Only done
     * or error is passed on.
     */
    class ClientControlDemand extends BaseDemand<QuickControl, Successful> {
        DemandListener listener;

        public ClientControlDemand(String ipOfServer, String action, QuickControl requestMessage, Class<Successful> responseMessageClass, DemandListener observer) {
            super(ipOfServer, action, requestMessage, responseMessageClass);
            this.listener = observer;
        }

        @Override
        public void done() {
            this.listener.done();
        }

        @Override
        public void fail() {
            this.listener.fail();
        }
    }
}
