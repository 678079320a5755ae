/*
 * Routes an agent's actions for event records. It forwards records to a wrapped handler, runs an
 * external command, broadcasts a text message and emails an HTML report. The constructor reads
 * three providers by position from the router's own ProviderRegistry and configures the local
 * output and converter providers when they are present. It also installs a BroadcastHandler in the
 * agent's broadcast settings that sends each conversion to the provider the event names. broadcast
 * and sendEmail both compose their message from the agent's system name, location and contact, in
 * "text" and "html" format respectively.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.b.EventHandler;
import com.alroza.ppbe.core.b.EventListener;
import com.alroza.ppbe.core.b.MessageComposer;
import com.alroza.ppbe.core.b.ProviderRegistry;
import com.alroza.ppbe.core.d.BroadcastConverter;
import com.alroza.ppbe.core.d.BroadcastEvent;
import com.alroza.ppbe.core.d.BroadcastHandler;
import com.alroza.ppbe.core.d.BroadcastProvider;
import com.alroza.ppbe.core.d.LocalOutputProvider;
import com.alroza.ppbe.core.e.MailSender;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.IOException;

class ActionRouter implements EventHandler {

    /**
     * Receives every record passed to onEvent; the no-argument constructor leaves this, agent and
     * config null, so the routing methods need the three-argument constructor.
     */
    EventHandler handler;
    Preference agent;
    SystemInformation config;
    /**
     * A listener that ignores every record passed to it.
     */
    EventListener listener = new EventListener() {
        @Override
        public void onEvent(EventHandler.EventRecord event) {
        }
    };
    /**
     * Each router creates its own registry, so the providers read in the constructor and the
     * BroadcastHandler it installs all use this one instance.
     */
    ProviderRegistry providers = new ProviderRegistry();
    BroadcastProvider broadcaster;

    ActionRouter() {
    }

    ActionRouter(SystemInformation config, Preference agent, EventHandler handler) {
        this.handler = handler;
        this.agent = agent;
        this.config = config;

        // Positions 0, 1 and 2 of the registry are read as the broadcast, local output and
        // converter providers.
        broadcaster = (BroadcastProvider) providers.get(0);

        /**
         * Initialize the local output broadcasting provider with the
         * configured host.
         */
        LocalOutputProvider localOutputProvider = (LocalOutputProvider) providers.get(1);
        if (localOutputProvider != null) {
            localOutputProvider.setHost(agent.action.broadcast.host);
        }

        BroadcastConverter broadcastConverter = (BroadcastConverter) providers.get(2);
        if (broadcastConverter != null) {
            broadcastConverter.configure(agent.action.broadcast.converterSettings);
        }

        /**
         * Routes conversion requests of broadcast events to the provider
         * that the event belongs to.
         */
        agent.action.broadcast.handler = new BroadcastHandler() {
            @Override
            public void convert(BroadcastEvent event) {
                // The provider is looked up on every call, so conversions follow the registry's
                // contents at call time rather than at construction.
                int id = event.getProviderId();
                providers.get(id).convert(event);
            }

            @Override
            public void convertRaw(BroadcastEvent event) {
                int id = event.getProviderId();
                providers.get(id).convertRaw(event);
            }
        };
    }

    @Override
    public void onEvent(EventHandler.EventRecord event) {
        handler.onEvent(event);
    }

    /**
     * Calls are serialized on the listener object; the default listener discards every record.
     */
    public void notifyListener(EventHandler.EventRecord event) {
        synchronized (listener) {
            listener.onEvent(event);
        }
    }

    /**
     * The command name is resolved under the relative extcmd/ directory, which File resolves
     * against the process working directory; a missing file is logged and nothing runs. The
     * started process is not waited on, and an IOException is only logged.
     */
    public void runCommand(EventHandler.EventRecord event) {
        String command = event.action.getCommand().getFile().getValue();
        String directory = "extcmd/";
        File execFile = new File(directory + command);
        try {
            if (!execFile.exists()) {
                Logger.println(directory + command + " doesn't exist!");
                return;
            }
            Logger.println("Start to run commands: " + directory + " " + command);
            // pass the path as a single argument so that spaces in it are kept
            Runtime.getRuntime().exec(new String[] { execFile.getAbsolutePath() });
        } catch (IOException e) {
            Logger.println(4, "Failed to run commands: " + command);
        }
    }

    /**
     * Each post sits in its own try block, so a failed local, domain or accessed post is logged
     * and the remaining targets are still tried.
     */
    public void broadcast(EventHandler.EventRecord event) {
        String msg = new MessageComposer("Master", "text", event,
                agent.getSystem().getName().getValue(), agent.getSystem().getLocation().getValue(),
                agent.getSystem().getContact().getValue()).getMessage();
        Logger.println("Start to broadcast");
        // Local delivery happens only when domain is not also selected; for example local=true and
        // domain=true posts to the domain alone.
        if (event.action.getBroadcast().getTargets().getLocal().getValue()
                && !event.action.getBroadcast().getTargets().getDomain().getValue()) {
            try {
                broadcaster.getClient().postToLocal(msg);
            } catch (IOException e) {
                Logger.println(4, "Failed to broadcast to local");
            }
        }
        if (event.action.getBroadcast().getTargets().getDomain().getValue()) {
            try {
                broadcaster.getClient().postToDomain(msg);
            } catch (IOException e) {
                Logger.println(4, "Failed to broadcast to domain");
            }
        }
        if (event.action.getBroadcast().getTargets().getAccessed().getValue()) {
            try {
                broadcaster.getClient().postToAccessed(msg);
            } catch (IOException e) {
                Logger.println(4, "Failed to broadcast to accessed user");
            }
        }
        // The provider target goes through the registry by the configured provider name, outside
        // any try block.
        if (event.action.getBroadcast().getTargets().getProvider().getValue()) {
            providers.send(agent.action.broadcast.providerName.getValue(), msg);
        }
    }

    /**
     * Subject and body come from one composer, so both describe the same event; receivers are
     * added in configuration order before a single send.
     */
    public void sendEmail(EventHandler.EventRecord event) {
        MessageComposer reporter = new MessageComposer("Master", "html", event,
                agent.getSystem().getName().getValue(), agent.getSystem().getLocation().getValue(),
                agent.getSystem().getContact().getValue());
        String msg = reporter.getBody();
        String subject = reporter.getSubject();

        MailSender sender = new MailSender(
                agent.action.email.server.getValue(), agent.action.email.port.getValue(),
                agent.action.email.security.getValue(), agent.action.email.account.getValue(),
                agent.action.email.password.getValue(),
                agent.action.email.authenticate.getValue());
        sender.setBody(msg);
        sender.setSubject(subject);
        sender.setFrom(agent.action.email.sender.address.getValue(), agent.action.email.sender.name.getValue());
        /*
         * Add email receivers to the email.
         */
        com.alroza.ppbe.agent.core.Preference.ActionSettings.EmailSettings.EmailReceiver[] receiverList = agent.action.email.getReceivers();
        for (int i = 0; i < receiverList.length; i++) {
            sender.addReceiver(receiverList[i]);
        }
        sender.send();
    }
}
