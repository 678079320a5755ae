package com.alroza.utility.logout;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Loopback-only server that passes logout and terminate requests to each connected desktop client
 * through a ClientProxy. It ends when its server socket is closed.
 */
public class DesktopInteractiveServer extends DesktopInteractive {
	/*
	 * local port the server listens on for desktop clients
	 */
	static final int SERVICE_PORT = 53567;

	static final String SERVICE_IP = new String("127.0.0.1");

	/*
	 * how long to wait for clients to get ready before sending a command
	 */
	static final long CLIENT_READY_TIME = 3 * 1000;

	/*
	 * when logout has been triggered, how long to wait for all clients to respond
	 */
	static final long LOGOUT_RESPONSE_TIME = 3 * 1000;

	/*
	 * when a client says it is not ready to log out, how long to hold the logout
	 */
	static final long LOGOUT_PROLONG_TIME = 30 * 1000;

	Vector<ClientProxy> clients = new Vector<ClientProxy>();
	Timer timer;
	boolean logout = false;
	boolean terminate = false;

	/*
	 * note: MUST always synchronized when using me
	 */
	SynchronizedLong clientLogoutExpiredTime = new SynchronizedLong(0);
	ServerSocket serverSocket;

	private static DesktopInteractiveServer desktopInteractiveServer = null;

	public static void main(String[] arguments) {

		if (arguments.length < 1) {
			return;
		}
		if (arguments[0].equals(ClientProxy.CMD_TERM)) {
			DesktopInteractiveServer server = DesktopInteractiveServer.getInstance();

			try {
				// Gives desktop clients up to CLIENT_READY_TIME to connect. The server thread
				// normally keeps running, so this join returns on timeout.
				server.join(CLIENT_READY_TIME);
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
				return;
			}

			server.terminate();
			try {
				// Returns once run() exits, which happens after the server socket is closed when
				// the last client has left.
				server.join();
			} catch (InterruptedException e) {
			}

		} else if (arguments[0].equals(ClientProxy.CMD_LOGOUT)) {
			DesktopInteractiveServer server = DesktopInteractiveServer.getInstance();

			try {
				server.join(CLIENT_READY_TIME);
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
				return;
			}

			server.logout();
			try {
				// Returns once the logout window has expired and clientLogoutExpired has closed
				// the server socket.
				server.join();
			} catch (InterruptedException e) {
			}
		}
	}

	public static DesktopInteractiveServer getInstance() {
		if (desktopInteractiveServer == null) {
			desktopInteractiveServer = new DesktopInteractiveServer();
		}
		return desktopInteractiveServer;
	}

	public DesktopInteractiveServer() {
		super("Desktop logout progressing - server");
		start();
	}

	@Override
	public void stops() {
		// Closing the socket makes accept() throw, so run() can finish. Must not be called on the
		// server thread itself, where join() would never return.
		try {
			if (serverSocket != null && serverSocket.isBound()) {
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

	@Override
	public void logout() {
		// Set under the clients lock before clients are notified, so run() sends logout once to any
		// client accepted afterwards.
		synchronized (clients) {
			logout = true;
			for (ClientProxy client : clients) {
				client.logout();
			}
		}
		if (timer == null) {
			timer = new Timer("Desktop logout progressing timer", true);
		}

		// The first expiry check runs after LOGOUT_RESPONSE_TIME. Clients can push it later
		// through hold().
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				clientLogoutExpired();
			}
		}, LOGOUT_RESPONSE_TIME);
	}

	public void terminate() {
		synchronized (clients) {
			terminate = true;
			// With no clients the socket closes now. Otherwise it closes in removeClient when the
			// last client leaves.
			if (clients.isEmpty()) {
				try {
					if (serverSocket != null)
						serverSocket.close();
				} catch (IOException e) {
					Logger.println(4, e.getMessage());
				}
			} else {
				for (ClientProxy client : clients) {
					client.terminate();
				}
			}
		}
	}

	@Override
	public void run() {
		try {
			serverSocket = new ServerSocket(SERVICE_PORT, 0, InetAddress.getByName(SERVICE_IP));
			try {
				// The loop ends only when accept() throws, that is, after serverSocket has been
				// closed.
				while (true) {
					Socket clientSocket = serverSocket.accept();
					ClientProxy client = new ClientProxy(clientSocket, this);
					// Registered before start(), so removeClient on the client's own thread always
					// finds it. The flags are read under the same lock that logout() and terminate()
					// set them under, so a client gets each command exactly once.
					boolean notifyLogout;
					boolean notifyTerminate;
					synchronized (clients) {
						addClient(client);
						notifyLogout = logout;
						notifyTerminate = terminate;
					}
					client.start();

					if (notifyLogout) {
						client.logout();
					}
					if (notifyTerminate) {
						client.terminate();
					}
				}
			} catch (IOException e) {
				Logger.println(4, e.getMessage());
			}
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {
			try {
				if (serverSocket != null) {
					serverSocket.close();
				}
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

	void removeClient(ClientProxy client) {
		boolean isEmpty;
		synchronized (clients) {
			clients.remove(client);
			isEmpty = clients.isEmpty();
		}
		// isEmpty was captured under the lock, so the close can run outside it.
		if (terminate && isEmpty) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}

	void clientLogoutExpired() {
		long expireTime;
		synchronized (clientLogoutExpiredTime) {
			expireTime = clientLogoutExpiredTime.value;
		}

		long systemTime = System.currentTimeMillis();
		// A client has held the logout. With expiry 30 s ahead, the check reruns 30 s later. With
		// no hold the value stays 0, so logout completes at the first check.
		if (expireTime > systemTime) {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					clientLogoutExpired();
				}
			}, expireTime - systemTime);
		} else {
			interactiveAware.done();
			try {
				if (serverSocket != null)
					serverSocket.close();
			} catch (IOException e) {
				Logger.println(4, e.getMessage());
			}
		}
	}

	void holdMoment() {
		this.hold(LOGOUT_PROLONG_TIME);
	}

	void hold(long timeout) {
		synchronized (clientLogoutExpiredTime) {
			long newExpire = System.currentTimeMillis() + timeout;
			// Only extends, never shortens. A hold ending earlier than one already granted is
			// ignored.
			if (clientLogoutExpiredTime.value < newExpire) {
				clientLogoutExpiredTime.value = newExpire;
			}
		}
	}

	void abort() {
		interactiveAware.abort();
	}

	/*
	 * mutable long used as a lock and holder for the logout expiry time
	 */
	class SynchronizedLong {
		long value;

		SynchronizedLong(long original) {
			this.value = original;
		}
	}
}
