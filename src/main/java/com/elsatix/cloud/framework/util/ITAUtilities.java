package com.elsatix.cloud.framework.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Byte and address helpers shared by the protocol and the connections.
 */
public class ITAUtilities {

    /**
     * Writes each byte as two upper-case hex digits, with the separator between them. For
     * example {0x0f, 0xa0} with " " gives "0F A0". A null array gives "".
     */
    public static String bytesToHexString(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(String.format("%02X", bytes[i] & 0xff));
            }
        }
        return builder.toString();
    }

    /** The identity a frame carries, as hex digits: {0x12, 0x34} gives "1234". */
    public static String transformBytesToIdentity(byte[] id) {
        return bytesToHexString(id, "");
    }

    /** A copy of length bytes of source, starting at offset. */
    public static byte[] copyByteArray(byte[] source, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return copy;
    }

    /** The first IPv4 address of this machine that is not a loopback one, or null if none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ITALogger.e("Cannot read the network interfaces.", e);
        }
        return null;
    }
}
