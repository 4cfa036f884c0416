/*
 * A second game client for tests, built on a bare KryoNet client with the server's class
 * registrations. Everything it receives goes into a queue, and await waits on that queue for one
 * packet type. It must be built after the server is listening and closed when the test is done.
 */
package gameserver;

import static org.junit.Assert.fail;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second player for the tests: a bare KryoNet client that sends packets and keeps what comes
 * back.
 */
public class Bot {
	/**
	 * KryoNet's write and object buffer sizes, large enough for big packets such as map data.
	 */
	private final Client client = new Client(8192000, 2048000);
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

	public Bot(int port) throws IOException {
		// Registers the same classes in the same order as the server, before connecting, so both
		// sides serialize packets the same way.
		GameServer.register(client.getKryo());
		client.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				// Runs on KryoNet's own thread, hence the thread-safe queue between it and the
				// test thread.
				received.add(object);
			}
		});
		client.start();
		// Gives up after 5000 ms and uses the same port for TCP and UDP.
		client.connect(5000, "127.0.0.1", port, port);
	}

	public void send(Object packet) {
		client.sendTCP(packet);
	}

	/**
	 * Waits up to five seconds for a packet of that type, dropping the others before it.
	 */
	public <T> T await(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Polling in 100 ms slices lets the loop recheck the deadline; packets of other types
			// are taken and discarded, so they are gone for later awaits.
			Object packet = received.poll(100, TimeUnit.MILLISECONDS);
			if (type.isInstance(packet)) return type.cast(packet);
		}
		// fail throws, so the return below is never reached and is there only for the compiler.
		fail("no " + type.getSimpleName());
		return null;
	}

	public void close() {
		client.stop();
	}
}
