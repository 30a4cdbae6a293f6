/*
 * Single-method callback that hands each received UDP message to the implementer as text.
 */
package cn.obvolor.network.udp;

/**
 * 接收UDPProcessor收到的数据，在接收线程中回调
 */
public interface UDPReceiver {
    void process(String message);
}
