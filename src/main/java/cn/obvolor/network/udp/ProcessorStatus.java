/*
 * Two processor lifecycle states for the UDP package: INIT and DESTROY.
 */
package cn.obvolor.network.udp;

public enum ProcessorStatus {
    INIT, DESTROY
}
