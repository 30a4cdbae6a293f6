/*
 * Wraps a UDPSocket with two threads: one blocks on receive and passes each datagram's text to the
 * UDPReceiver, and a HandlerThread queues outgoing strings so the socket send runs off the
 * caller's thread. The volatile state field controls both threads. init moves it from DESTROY to
 * INIT and starts the threads. The receive loop and the send handler act only while it is INIT.
 * destroy sets it back before closing the socket, which lets the loop end. setDest can be called
 * at any time, because the handler reads the destination when it handles each message.
 */
package cn.obvolor.network.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obvolor.log.CustomLog;

import java.net.DatagramPacket;

public class UDPProcessor {
    static final String tag = UDPProcessor.class.getName();
    private String destIp = "127.0.0.1";
    private int destPort;

    private UDPSocket socket = new UDPSocket();
    /**
     * Starts as DESTROY, so init must succeed before send does anything; volatile so both worker
     * threads see destroy's change.
     */
    private volatile ProcessorStatus state = ProcessorStatus.DESTROY;

    UDPReceiver udpReceiver = null;
    RecvThread recvThread = null;

    SendHandler sendHander = null;
    HandlerThread sendThread = null;

    public UDPProcessor(UDPReceiver receiver) {
        udpReceiver = receiver;
    }

    public int init() {
        CustomLog.d(tag, "UDPProcessor init");

        // Ends as -1 if already initialized, -2 if the socket could not bind, otherwise the bound
        // local port (e.g. 51234).
        int result = -1;

        if (ProcessorStatus.DESTROY != state) {
            CustomLog.e(tag, "UDPProcessor has initialized");
            result = -1;
        } else {
            result = socket.init();
            // socket.init returns -1 on failure, and a bound port is always positive.
            if (0 >= result) {
                CustomLog.e(tag, "UDPProcessor init udp socket failed");
                result = -2;
            } else {
                // Must be INIT before the receive thread starts, otherwise its loop condition is
                // false and it exits at once.
                state = ProcessorStatus.INIT;

                recvThread = new RecvThread();
                recvThread.start();

                sendThread = new HandlerThread("SendUDPThread");
                sendThread.start();
                // getLooper waits until the HandlerThread's looper exists, so the handler runs its
                // messages on the send thread.
                sendHander = new SendHandler(sendThread.getLooper());
            }
        }

        return result;
    }

    public void destroy() {
        CustomLog.d(tag, "UDPProcessor destroy");

        if (ProcessorStatus.DESTROY == state) {
            CustomLog.e(tag, "UDPProcessor has destroyed");
            return;
        }

        // Set first so the receive loop stops. The "quit" message queued below reaches the handler
        // after this change, so the handler logs it rather than sending it.
        state = ProcessorStatus.DESTROY;

        Message msg = Message.obtain();
        msg.what = CMD_BUFFER;
        msg.obj = "quit";
        sendHander.sendMessage(msg);

        // 先释放socket 让recv的方法尽快释放
        socket.release();

        try {
            // The closed socket makes receive return null, the loop rechecks state and ends, so
            // this join returns.
            recvThread.join();
        } catch (InterruptedException e) {
            CustomLog.d(tag, "UDPProcessor join thread failed");
        }
        recvThread = null;
        CustomLog.d(tag, "UDPProcessor send thread exit");

        // Quitting the looper drops any messages still queued, so pending sends are lost.
        sendThread.quit();
        sendThread = null;
        sendHander = null;
    }

    public int setDest(String ip, int port) {
        // Rejects a null or empty ip or a non-positive port with -1 and keeps the previous
        // destination; ports above 65535 are not checked here.
        if (null == ip || ip.isEmpty() || 0 >= port) {
            return -1;
        }

        destIp = ip;
        destPort = port;

        return 0;
    }

    public int setDest(int port) {
        return setDest("127.0.0.1", port);
    }

    public int send(String cmd) {
        CustomLog.d(tag, "UDPProcessor async send cmd:" + cmd);

        int result = -1;
        // Returns 0 once the string is queued, not once it is delivered; the real send result is
        // only logged.
        if (ProcessorStatus.INIT != state) {
            CustomLog.e(tag, "UDPProcessor don't init");
        } else {
            Message msg = Message.obtain();
            msg.what = CMD_BUFFER;
            msg.obj = cmd;
            sendHander.sendMessage(msg);
            result = 0;
        }

        return result;
    }

    class RecvThread extends Thread {
        @Override
        public void run() {
            super.run();
            // receive returns null on a timeout or error, so the loop just polls again until state
            // leaves INIT.
            while ((ProcessorStatus.INIT == state)) {

                DatagramPacket recvPkt = socket.receive();
                if (null != recvPkt) {
                    if (null == udpReceiver) {
                        CustomLog.w(tag, "no receiver handler, ignore data");
                        continue;
                    } else {
                        CustomLog.d(tag, "UDPProcessor receive");
                    }

                    // Decodes only the received length with the default charset, so the unused
                    // part of the 65536-byte buffer is left out.
                    udpReceiver.process(new String(recvPkt.getData(), 0, recvPkt.getLength()));
                }
            }

            CustomLog.d(tag, "UDPProcessor recv thread exit");
        }
    }

    /**
     * The only message type; the handler ignores any other what value.
     */
    static final int CMD_BUFFER = 1;

    class SendHandler extends Handler {

        public SendHandler(Looper mLooper) {
            super(mLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_BUFFER: {
                    if (ProcessorStatus.INIT != state) {
                        CustomLog.e(tag, "UDPProcessor don't init");
                    } else {
                        // Destination is read when the message is handled, so a setDest call after
                        // send still changes where queued strings go.
                        boolean bResult = socket.send(destIp, destPort, ((String) msg.obj).getBytes());
                        CustomLog.d(tag, "UDPProcessor send:" + (String) msg.obj + ",result:" + bResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
