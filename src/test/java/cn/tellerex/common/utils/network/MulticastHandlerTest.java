/*
 * Runs MulticastHandler over real sockets: a sender and a receiver on the same group and port
 * exchange text, and a small receive buffer cuts a datagram short. After stop() the socket getter
 * returns null, a later send throws and a second stop() is tolerated. Stopping a receiver makes a
 * receive that is blocked on another thread fail.
 */
package cn.tellerex.common.utils.network;

import java.net.DatagramSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Group 224.0.0.1 is joined by every host already, and the sender's TTL is 0, so the datagrams are
 * only looped back on this machine.
 */
class MulticastHandlerTest {

    @Test
    void sendsReceivesAndStops() throws Exception {
        int port;
        // Binding to port 0 and closing the socket at once borrows a port number that the OS
        // reports as free.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        MulticastHandler sender = MulticastHandler.of("224.0.0.1", port);
        sender.getMulticastSocket().setTimeToLive(0);
        MulticastHandler receiver = MulticastHandler.of("224.0.0.1", port);
        // The five-second timeout makes a lost datagram fail the test instead of hanging it.
        receiver.getMulticastSocket().setSoTimeout(5000);
        try {
            sender.send("你好 multicast");
            assertEquals("你好 multicast", receiver.receive(1024));

            sender.send("abcdefgh");
            // receive(4) returns only the first 4 bytes of the 8-byte datagram.
            assertEquals("abcd", receiver.receive(4));
        } finally {
            sender.stop();
        }
        assertNull(sender.getMulticastSocket());
        assertThrows(RuntimeException.class, () -> sender.send("x"));
        sender.stop();

        // A timeout of 0 blocks without limit, so only stop() can end the receive started next.
        receiver.getMulticastSocket().setSoTimeout(0);
        CompletableFuture<String> waiting = CompletableFuture.supplyAsync(() -> receiver.receive(16));
        // The pause lets the async receive block before stop() closes the socket under it.
        Thread.sleep(200);
        receiver.stop();
        assertThrows(ExecutionException.class, () -> waiting.get(5, TimeUnit.SECONDS));
    }
}
