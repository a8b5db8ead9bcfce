/*
 * Runnable that re-points the camera's port forwards for one named stream at the stream server. It
 * looks up the stream's TCP and UDP remote ports in the camera's port maps and removes the
 * existing forward for each. It then adds both forwards again, using the server address and the
 * control and data ports read from AppPreferences. It does nothing when the device address is
 * missing or either port is not recorded.
 */
package app.camera2;

import app.config.AppPreferences;

import java.io.IOException;

/**
 * 更新数据传输端口
 */
public final class StreamPortsTask implements Runnable {

    public final PortForwarder camera; // camera
    public final String streamName;    // stream name

    /**
     * @param streamName 流名称
     */
    public StreamPortsTask(PortForwarder camera, String streamName) {
        this.camera = camera;
        this.streamName = streamName;
    }

    @Override
    public final void run() {
        String name = streamName;
        PortForwarder f = camera;

        if (f.deviceAddress != null) {
            String serverAddress = AppPreferences.getInstance().getStreamServerAddress();
            int tcpPort = AppPreferences.getInstance().getStreamServerPortCtl();
            int udpPort = AppPreferences.getInstance().getStreamServerPortData();
            String host = f.deviceAddress.getHostAddress();

            try {
                // 该流对应的端口
                Integer tcpRemotePort = (Integer) f.tcpPorts.get(name);
                Integer udpRemotePort = (Integer) f.udpPorts.get(name);
                // Both ports must be known; otherwise nothing is removed, so the existing forwards
                // are left as they are.
                if (tcpRemotePort == null || udpRemotePort == null) {
                    return;
                }
                // 删除端口转发
                PortForwarder.removeForward(f, host, tcpRemotePort);
                // The removals come before the additions. An IOException at any step skips the
                // steps after it, so a failure after the removals leaves the stream without
                // forwards.
                PortForwarder.removeForward(f, host, udpRemotePort);
                // 添加端口转发
                f.addPortForwarding(host, "tcp", serverAddress, tcpPort, streamName, tcpRemotePort);
                f.addPortForwarding(host, "udp", serverAddress, udpPort, streamName, udpRemotePort);
            } catch (IOException e) {
                AppHolder.app.getClass();
                e.printStackTrace();
            }
        }
    }
}
