/*
 * Holds one DatagramChannel and its DatagramSocket, bound to an ephemeral local port by init. init
 * releases any previous socket first, so calling it again rebinds to a new port. send and receive
 * log errors instead of throwing: they return false or null when no socket is bound or the
 * operation fails. release closes both objects and clears the fields, which makes a receive
 * blocked on another thread return. On Android N and later each receive waits at most 200 ms.
 */
package cn.obvolor.network.udp;

import android.os.Build;
import android.os.NetworkOnMainThreadException;

import cn.obvolor.log.CustomLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;

public class UDPSocket {

    /**
     * Size of the buffer each receive allocates; it is larger than any UDP payload.
     */
    private static final int maxLength = 65536;
    static final String tag = UDPSocket.class.getName();

    /**
     * Nothing here assigns it besides its initial "", so getLocalAddress always asks the socket.
     */
    private String localAddr = "";
    private DatagramChannel channel = null;
    private DatagramSocket datagramSocket = null;

    /**
     * UDP初始化, 确定端口
     * <p/>
     * 调用处需要判断返回值是否小于0, 如果小于0则表明初始化失败
     *
     * @return 端口号
     */
    public int init() {
        // Closes a socket left from an earlier init so its channel is not left open.
        release();
        try {
            channel = DatagramChannel.open();
            datagramSocket = channel.socket();
            // A null address binds to an ephemeral port on the wildcard address.
            datagramSocket.bind(null);
            // 设置socket receive的超时时间
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                // Below Android N no timeout is set, so receive blocks until a packet arrives or
                // the socket is closed.
                datagramSocket.setSoTimeout(200);
            }
            // Callers treat a value above 0 as success, e.g. 51234.
            return datagramSocket.getLocalPort();
        } catch (IllegalArgumentException t) {
            CustomLog.e(tag, "UDPSocket bind cause IllegalArgumentException:" + t.getMessage());
        } catch (SocketException t) {
            CustomLog.e(tag, "UDPSocket bind cause SocketException:" + t.getMessage());
        } catch (IOException t) {
            CustomLog.e(tag, "UDPSocket bind cause IOException:" + t.getMessage());
        } catch (NetworkOnMainThreadException t){
            CustomLog.e(tag, "UDPSocket bind cause NetworkOnMainThreadException:" + t.getMessage());
        }
        // -1 表明端口失败
        return -1;
    }

    /**
     * 发送UDP包
     *
     * @param remoteAddr 地址
     * @param remotePort 端口
     * @param data       数据
     * @return true 发送成功; false 发送失败
     */
    public boolean send(String remoteAddr, int remotePort, byte[] data) {
        boolean bRet = false;
        CustomLog.d(tag, "UDPSocket send ip:" + remoteAddr + ", port:" + remotePort);

        if (null == datagramSocket) {
            CustomLog.d(tag, "UDPSocket send null == datagramSocket");
            return bRet;
        }

        try {
            // getByName parses a literal address or resolves a host name, which can block on a DNS
            // lookup.
            DatagramPacket dgmPacket = new DatagramPacket(data, data.length, InetAddress.getByName(remoteAddr),
                    remotePort);
            datagramSocket.send(dgmPacket);
            bRet = true;
        } catch (UnknownHostException e) {
            CustomLog.e(tag, "send data UnknownHostException:" + e.getMessage() + ", remoteAddr:" + remoteAddr
                            + ",remotePort:" + remotePort
            );
        } catch (IOException e) {
            CustomLog.e(tag, "send data IOException:" + e.getMessage() + ", remoteAddr:" + remoteAddr + ",remotePort:"
                    + remotePort);
        } catch (Exception e) {
            CustomLog.e(tag, "send data Exception:" + e.getMessage() + ", remoteAddr:" + remoteAddr + ",remotePort:"
                    + remotePort);
        }
        return bRet;
    }

    /**
     * 接收UDP包 UDP接收的包最大65535
     *
     * @return 接收到的包
     */
    public DatagramPacket receive() {
        if (null == datagramSocket) {
            return null;
        }

        // A new buffer per call keeps an earlier returned packet's data from being overwritten by
        // the next receive.
        byte[] receiver = new byte[maxLength];
        DatagramPacket packet = new DatagramPacket(receiver, receiver.length);
        try {
            // A timeout throws SocketTimeoutException and a closed socket throws SocketException;
            // both become a null return.
            datagramSocket.receive(packet);
        } catch (Exception e) {
            CustomLog.e(tag, e.toString());
            return null;
        }

        return packet;
    }

    /**
     * 释放UDP端口
     */
    public void release() {
        CustomLog.d(tag, "UDPSocket release");
        if (datagramSocket != null) {
            try {
                datagramSocket.close();
                // Fields are cleared only after both closes succeed; if a close throws, they stay
                // set and a later release tries again.
                channel.close();
                datagramSocket = null;
                channel = null;
            } catch (Exception e) {
                CustomLog.e(tag, "USocket Close Error:" + e);
            }
        }
    }

    /**
     * @return 本地地址, 未知时返回空串
     */
    public String getLocalAddress() {
        // Returns the cached address when one is set.
        if (localAddr != null && localAddr.length() > 0) {
            return localAddr;
        }
        String ip = "";
        // After release the socket is null, so this returns "".
        if (datagramSocket != null && datagramSocket.getLocalAddress() != null) {
            DatagramSocket ds = datagramSocket;
            InetAddress inetAddress_back = null;
            inetAddress_back = ds.getLocalAddress();
            ip = inetAddress_back.getHostAddress();
        }
        return ip;
    }
}
