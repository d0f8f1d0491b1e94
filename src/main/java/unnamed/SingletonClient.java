package unnamed;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;

/**
 * Keeps the program to one running instance per user: the first instance registers a server (RMI, on this
 * computer only); a later start finds it, hands it its options and ends.
 */
public class SingletonClient {

	/** The port of the server when the application names none. */
	public static final int DEFAULT_PORT = 47511;

	/** The name the server is bound under. */
	public static final String SERVICE_NAME = "app.singleton";

	/** The server of the running instance. */
	public interface Service extends Remote {

		/** Takes the options of a later start; whether the running instance took them. */
		boolean open(Map<String, String> options) throws RemoteException;
	}

	/** Sockets on the loop-back address only. */
	private static final class LocalSockets implements RMIServerSocketFactory, RMIClientSocketFactory, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public ServerSocket createServerSocket(final int port) throws IOException {
			return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		}

		@Override
		public Socket createSocket(final String host, final int port) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}

		@Override
		public boolean equals(final Object other) {
			return other instanceof LocalSockets;
		}

		@Override
		public int hashCode() {
			return LocalSockets.class.hashCode();
		}
	}

	/** The server: brings the window of the running instance to the front. */
	private static final class LocalService implements Service {
		@Override
		public boolean open(final Map<String, String> options) {
			final Application2 application = Application2.getInstance();
			final JFrame frame = application == null ? null : application.getFrame();
			if (frame == null) {
				return false;
			}
			EventQueue.invokeLater(() -> {
				frame.setExtendedState(frame.getExtendedState() & ~JFrame.ICONIFIED);
				frame.toFront();
				frame.requestFocus();
			});
			Log.logger.info("options of a new start: " + options);
			return true;
		}
	}

	private final LocalSockets sockets = new LocalSockets();
	private int port = Integer.getInteger(Settings4.SERVER_PORT_PROPERTY, DEFAULT_PORT);
	private Registry registry;
	private LocalService service;

	private Service lookup() throws RemoteException, NotBoundException {
		return (Service) LocateRegistry.getRegistry("localhost", this.port, this.sockets).lookup(SERVICE_NAME);
	}

	/** Whether another instance runs a server. */
	public boolean isServerRunning() throws RemoteException {
		try {
			lookup();
			return true;
		} catch (final java.rmi.ConnectException | java.rmi.NoSuchObjectException | NotBoundException e) {
			return false;
		}
	}

	/** Hands {@code options} to the running instance; whether it took them. */
	public boolean call(final Map<String, String> options) throws RemoteException {
		try {
			return lookup().open(new HashMap<>(options));
		} catch (final NotBoundException e) {
			return false;
		}
	}

	/** Starts the server of this instance with {@code settings} (its {@code port}, 0 for the default). */
	public synchronized void register(final Attributes2 settings) {
		final int requested = settings == null ? 0 : settings.getInt("port", 0);
		if (requested > 0) {
			this.port = requested;
		}
		try {
			this.registry = LocateRegistry.createRegistry(this.port, this.sockets, this.sockets);
			this.service = new LocalService();
			final Remote stub = UnicastRemoteObject.exportObject(this.service, 0, this.sockets, this.sockets);
			this.registry.rebind(SERVICE_NAME, stub);
			Log.logger.info("single-instance server on port " + this.port);
		} catch (final RemoteException e) {
			Log.logger.error("no single-instance server: " + e.getMessage());
		}
	}

	/** Stops the server of this instance. */
	public synchronized void stop() {
		try {
			if (this.registry != null) {
				try {
					this.registry.unbind(SERVICE_NAME);
				} catch (final NotBoundException e) {
					Log.logger.debug(e.getMessage());
				}
				UnicastRemoteObject.unexportObject(this.registry, true);
			}
			if (this.service != null) {
				UnicastRemoteObject.unexportObject(this.service, true);
			}
		} catch (final RemoteException e) {
			Log.logger.debug(e.getMessage());
		} finally {
			this.registry = null;
			this.service = null;
		}
	}
}
