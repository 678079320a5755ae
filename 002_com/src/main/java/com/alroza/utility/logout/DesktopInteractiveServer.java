/*
 * Runs a thread that listens on a loopback TCP port, wraps each accepted socket in a ClientProxy
 * kept in clients, and forwards logout and terminate to every client, including ones that connect
 * after the command. logout arms a daemon timer that checks clientLogoutExpiredTime; clients push
 * that deadline forward through hold and holdMoment, and once it has passed,
 * interactiveAware.done() is called and the server socket is closed. terminate closes the socket
 * once no clients remain. Closing the socket ends the accept loop and so the thread, which is what
 * main and stops wait for.
 */
package com.alroza.utility.logout;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class DesktopInteractiveServer extends DesktopInteractive {
    /**
     * The server binds only to the loopback address, so only processes on this machine can
     * connect.
     */
    static final int SERVICE_PORT = 53567;
    static final String SERVICE_IP = new String("127.0.0.1");
    
    /**
     * In main this is a join timeout: the accept loop normally keeps running, so main waits this
     * long for clients to connect before sending its command.
     */
    static final long CLIENT_READY_TIME = 3000;
    static final long LOGOUT_RESPONSE_TIME = 3000;
    /**
     * Used by holdMoment, so each call keeps logout completion at least 30000 ms in the future.
     */
    static final long LOGOUT_PROLONG_TIME = 30000;
    
    Vector<ClientProxy> clients = new Vector<ClientProxy>();
    
    Timer timer;
    
    boolean logout = false;
    boolean terminate = false;
    
    /**
     * Deadline in epoch milliseconds that also serves as its own lock; 0 means no client has held,
     * so the first timer check completes logout.
     */
    SynchronizedLong clientLogoutExpiredTime = new SynchronizedLong(0);
    
    ServerSocket serverSocket;
    
    /**
     * The first argument must equal ClientProxy.CMD_TERM or CMD_LOGOUT; with no argument or any
     * other one, nothing is started.
     */
    public static void main(String args[]) {
        if (args.length < 1) return;
        if (args[0].equals(ClientProxy.CMD_TERM)) {
            DesktopInteractiveServer server = new DesktopInteractiveServer();
            try {
                server.join(CLIENT_READY_TIME);
            } catch (InterruptedException e) {
                Logger.println(4, e.getMessage());
                return;
            }
            server.terminate();
            try {
                // Blocks until run exits, that is, until the server socket is closed by terminate,
                // by logout completion or by a failure.
                server.join();
            } catch (InterruptedException e) {
            }
        } else if (args[0].equals(ClientProxy.CMD_LOGOUT)) {
            DesktopInteractiveServer server = new DesktopInteractiveServer();
            try {
                server.join(CLIENT_READY_TIME);
            } catch (InterruptedException e) {
                Logger.println(4, e.getMessage());
                return;
            }
            server.logout();
            try {
                server.join();
            } catch (InterruptedException e) {
            }
        }
    }

    private static DesktopInteractiveServer desktopInteractiveServer = null;

    public static DesktopInteractiveServer getInstance() {
        if (desktopInteractiveServer == null) {
            desktopInteractiveServer = new DesktopInteractiveServer();
        }
        return desktopInteractiveServer;
    }
    
    public DesktopInteractiveServer() {
        super("Desktop logout progressing - server");
        
        // Each instance binds SERVICE_PORT as soon as it is created; if the port is taken, run
        // logs the bind failure and the thread ends.
        start();
    }
    
    /**
     * Closing the socket makes the blocking accept in run throw, so run ends and the join below
     * returns.
     */
    public void stops() {
        try {
            if (null != serverSocket && serverSocket.isBound()) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        }
        try {
            join();
        } catch (InterruptedException e) {
            Logger.println(4, e.getMessage());
        }
    }
    
    public void logout() {
        // Set under the clients lock before forwarding, so clients accepted later get logout once
        // from the accept loop.
        synchronized (clients) {
            logout = true;
            for (ClientProxy client : clients)
                client.logout();
        }
        
        // The timer is a daemon, so it never keeps the JVM alive; a later logout reuses it and
        // schedules one more check.
        if (null == timer)
            timer = new Timer("Desktop logout progressing timer", true);
        timer.schedule(new TimerTask() {
            public void run() {
                clientLogoutExpired();
            };
        }, LOGOUT_RESPONSE_TIME);
    }
    
    /**
     * When clients exist, each one gets terminate and the socket is closed later, when
     * removeClient finds the list empty; when there are no clients, the socket is closed now.
     */
    public void terminate() {
        synchronized (clients) {
            terminate = true;
            if (clients.isEmpty()) {
                try {
                    if (null != serverSocket)
                        serverSocket.close();
                } catch (IOException e) {
                    Logger.println(4, e.getMessage());
                }
            } else {
                for (ClientProxy client : clients)
                    client.terminate();
            }
        }
    }
    
    public void run() {
        Socket accepted;
        try {
            serverSocket = new ServerSocket(SERVICE_PORT, 0, InetAddress.getByName(SERVICE_IP));
            try {
                while (true) {
                    // Blocks until a client connects; closing serverSocket from another thread
                    // makes this throw and leave the loop.
                    accepted = serverSocket.accept();
                    ClientProxy proxy = new ClientProxy(accepted, this);
                    // Added before start, so removeClient from the client's own thread always
                    // finds it. The flags are read under the lock they are set under, so a client
                    // gets each command exactly once.
                    boolean notifyLogout;
                    boolean notifyTerminate;
                    synchronized (clients) {
                        addClient(proxy);
                        notifyLogout = logout;
                        notifyTerminate = terminate;
                    }
                    proxy.start();
                    if (notifyLogout)
                        proxy.logout();
                    if (notifyTerminate)
                        proxy.terminate();
                }
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }
        } catch (IOException e) {
            Logger.println(4, e.getMessage());
        } finally {
            try {
                if (null != serverSocket)
                    serverSocket.close();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }
    
    void addClient(ClientProxy client) {
        synchronized (clients) {
            clients.add(client);
        }
    }
    
    /**
     * Closes the socket, which ends run, only when terminate has been requested and this was the
     * last client.
     */
    void removeClient(ClientProxy client) {
        boolean removed;
        synchronized (clients) {
            clients.remove(client);
            removed = clients.isEmpty();
        }
        if (terminate && removed) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Logger.println(4, e.getMessage());
            }
        }
    }
    
    /**
     * Example: logout at time T schedules a check at T+3000. If a client called holdMoment at
     * T+1000, the deadline is T+31000, so the check is rescheduled 28000 ms later, and if no
     * further hold arrives that check calls done() and closes the socket.
     */
    void clientLogoutExpired() {
        long expired;
        synchronized (clientLogoutExpiredTime) {
            expired = clientLogoutExpiredTime.value;
        }
        long now = System.currentTimeMillis();
        if (expired > now) {// more clients holding, reschedule
            timer.schedule(new TimerTask() {
                public void run() {
                    clientLogoutExpired();
                };
            }, expired - now);
        } else {// may be issue:
                // 1. new clients holding just after current one's processing
                // 2. multi-clients holding just at same mmsecond
                interactiveAware.done();
                try {
                    if (null != serverSocket)
                        serverSocket.close();
                } catch (IOException e) {
                    Logger.println(4, e.getMessage());
                }
        }
    }
    
    void holdMoment() {
        hold(LOGOUT_PROLONG_TIME);
    }
    
    /**
     * Only extends the deadline: it becomes the later of its current value and now plus prolong.
     */
    void hold(long prolong) {
        synchronized(clientLogoutExpiredTime) {
            long now = System.currentTimeMillis();
            if (clientLogoutExpiredTime.value < now + prolong)
                clientLogoutExpiredTime.value = now + prolong;
        }
    }
    
    void abort() {
        interactiveAware.abort();
    }
    
    /**
     * Mutable holder, so the deadline can be used as a lock object and updated while that lock is
     * held, which a bare long field does not allow.
     */
    class SynchronizedLong {
        long value;
        SynchronizedLong(long value) {
            this.value = value;
        }
    }
}
