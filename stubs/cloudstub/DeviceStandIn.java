/*
 * Stand-in for a device on the LAN, which can't be had here. It listens for UDP frames and
 * answers a device search with the id it was started with, in the cloud's reply layout.
 */
package cloudstub;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;

public class DeviceStandIn implements Closeable {

    private final DatagramSocket mSocket;

    public DeviceStandIn(String deviceId, int port) throws IOException {
        mSocket = new DatagramSocket(null);
        mSocket.setReuseAddress(true);
        mSocket.bind(new java.net.InetSocketAddress(port));
        Thread listener = new Thread(() -> answer(deviceId), "DeviceStandIn");
        listener.setDaemon(true);
        listener.start();
    }

    private void answer(String deviceId) {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        while (!mSocket.isClosed()) {
            try {
                mSocket.receive(packet);
                byte[] frame = packet.getData();
                // sync (2) and length (2) come before the body: flag (1), tag (2), serial (2)
                byte[] body = new byte[packet.getLength() - 4];
                System.arraycopy(frame, packet.getOffset() + 4, body, 0, body.length);
                int tag = (body[1] & 0xff) << 8 | body[2] & 0xff, serial = (body[3] & 0xff) << 8 | body[4] & 0xff;
                if (tag == TAG_SEARCH_DEVICE) {
                    byte[] reply = CloudServer.frame(tag, serial, CloudServer.reply(CODE_SUCCESS, deviceId, KEY_DEVICE_ID, deviceId));
                    mSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                if (mSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    @Override
    public void close() {
        mSocket.close();
    }
}
