/*
 * Checks one round trip through UDPProcessor with a plain loopback socket acting as the agent. The
 * processor binds a local port and is pointed at the agent's port. It then sends a command and
 * hands the agent's reply to the receiver given to its constructor.
 */
package cn.obvolor.network.udp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The meeting-control transport: a command goes out to the agent's port, the agent's answer reaches the receiver. */
@RunWith(RobolectricTestRunner.class)
public class UDPProcessorTest {

    @Test
    public void sendsToTheAgentAndHandsItsAnswerToTheReceiver() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // received::add is the receiver, so each delivered message lands in the queue.
        UDPProcessor processor = new UDPProcessor(received::add);
        try (DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            agent.setSoTimeout(5000);
            int localPort = processor.init();
            // An empty host is refused with -1; the port-only overload succeeds with 0, and the
            // send below uses it.
            assertEquals(-1, processor.setDest("", agent.getLocalPort()));
            assertEquals(0, processor.setDest(agent.getLocalPort()));
            assertEquals(0, processor.send("{\"cmdID\":7001}"));

            DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
            agent.receive(in);
            assertEquals("{\"cmdID\":7001}", new String(in.getData(), 0, in.getLength()));
            byte[] answer = "{\"cmdID\":7002,\"result\":0}".getBytes();
            // The agent replies to the port init returned, and the reply must reach the queue
            // within 5 seconds.
            agent.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), localPort));
            assertEquals("{\"cmdID\":7002,\"result\":0}", received.poll(5, TimeUnit.SECONDS));
        } finally {
            processor.destroy();
        }
        // After destroy, send returns -1 rather than throwing.
        assertEquals(-1, processor.send("late"));
    }
}
