/*
 * Starts the single-instance server through SingletonClient on a free port and checks it from a
 * second client. The second client sees the server only while the first is registered. A call with
 * no window to bring forward gives false, and the port refuses connections on every non-loopback
 * address. stop ends the RMI registry even after its service was unbound.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The single-instance server: found by a later start, on this computer only. */
class SingletonClientTest {

	@Test
	void aLaterStartFindsTheServerOnLoopbackOnly() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, whose number is kept after the socket
		// closes.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Sets the port both clients use, and finally clears it so later tests do not see it.
		System.setProperty(Settings4.SERVER_PORT_PROPERTY, String.valueOf(port));
		SingletonClient first = new SingletonClient();
		SingletonClient later = new SingletonClient();
		// Nothing is registered yet, so no server is found.
		assertFalse(later.isServerRunning());
		first.register(new Attributes2(Map.of("port", port)));
		try {
			assertTrue(later.isServerRunning());
			assertFalse(later.call(Map.of("file", "x")), "no window to bring to the front");
			for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nic.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						// Each non-loopback address must refuse the connection, so only this
						// computer can reach the server.
						assertThrows(java.io.IOException.class, () -> new Socket(address, port).close(), address.toString());
					}
				}
			}
		} finally {
			first.stop();
			System.clearProperty(Settings4.SERVER_PORT_PROPERTY);
		}
		// After stop the later client no longer finds a server.
		assertFalse(later.isServerRunning());
	}

	@Test
	void stopEndsTheRegistryWhenTheServiceIsNotBound() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SingletonClient client = new SingletonClient();
		client.register(new Attributes2(Map.of("port", port)));
		Registry registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), port);
		// The service is unbound by hand, so stop finds the registry without it.
		registry.unbind(SingletonClient.SERVICE_NAME);
		client.stop();
		// list failing with RemoteException shows the registry is gone.
		assertThrows(RemoteException.class, registry::list, "the registry is no longer exported");
	}
}
