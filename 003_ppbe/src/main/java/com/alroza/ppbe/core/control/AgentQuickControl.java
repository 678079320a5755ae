package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.demand.DemandListener;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

/**
 * Builds a QuickControl message and dispatches it over HTTP to an agent. Completion and failure
 * reach the observer through AgentControlDemand.
 */
public class AgentQuickControl {

    /**
     * Initiate the scheduled task.
     *
     * @param ipOfServer address of the target
     * @param token the token set in the request header
     * @param groupName the name of the group in which the agent belongs
     * @param outletControl which outlet command to perform
     * @param observer interface for notifications
     */
    public void sendQuickControl( final String ipOfServer, final String token, final String groupName,
                            final ControlAction outletControl, final DemandListener observer) {
        // No outlet id is set, so this behaves like sendOutletControl with a null id.
        QuickControl control = new QuickControl();
        control.setAction(outletControl);
        send(ipOfServer, token, groupName, control, observer);
    }

    /**
     * Initiate the scheduled task.
     *
     * @param ipOfServer address of the target
     * @param token the token set in the request header
     * @param groupName the name of the group in which the agent belongs
     * @param outletControl which outlet command to perform
     * @param outletId the outlet (null for all outlets)
     * @param observer interface for notifications
     */
    public void sendOutletControl( final String ipOfServer, final String token, final String groupName,
                            final ControlAction outletControl, final Integer outletId, final DemandListener observer) {
        QuickControl control = new QuickControl();
        control.setAction(outletControl);
        // A null id leaves the outlet unset, which addresses all outlets.
        if (null != outletId) {
            control.setOutletId(outletId);
        }
        // Both public entry points share this path, so header handling stays identical for quick
        // and per-outlet commands.
        send(ipOfServer, token, groupName, control, observer);
    }

    /**
     * Request an asynchronous demand to perform the given outlet action.
     *
     * @param ipOfServer address of the target
     * @param token the token set in the request header
     * @param groupName the name of the group in which the agent belongs
     * @param control data necessary to execute the action and display the result.
     * @param observer interface for notifications
     */
    private void send(final String ipOfServer, final String token, final String groupName,
                      final QuickControl control, final DemandListener observer) {
        //
        // Create a demand to deliver this command to the agent.
        //
        AgentControlDemand task = new AgentControlDemand(
                ipOfServer, "agent.setting.control", control, Successful.class, observer);
        //
        // Set the attributes in the request header.
        //
        task.setPathPrefix("agent");
        // Token and group name are request header attributes. They must be set before dispatch
        // hands the task to the router.
        task.setEncryptionKey(token);
        task.setUid(groupName);
        //
        // Send the one value
        //
        AppContext.getInstance().router.submit(task);
    }

    /**
     * This is an inner class, so each instance holds its enclosing AgentQuickControl. The observer
     * is not checked for null; a null observer throws when the demand completes or fails.
     */
    class AgentControlDemand extends BaseDemand<QuickControl, Successful> {
        DemandListener listener;

        public AgentControlDemand(String ipOfServer, String action, QuickControl requestMessage, Class<Successful> responseMessageClass, DemandListener observer) {
            super(ipOfServer, action, requestMessage, responseMessageClass);
            this.listener = observer;
        }

        @Override
        public void done() {
            // Only the completion is forwarded; the observer receives no response body.
            this.listener.done();
        }

        @Override
        public void fail() {
            this.listener.fail();
        }
    }
} // end AgentQuickControl
