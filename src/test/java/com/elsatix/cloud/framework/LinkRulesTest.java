/*
 * Checks the frame picker the TCP link reads with and the shutdown of the link's delivery thread:
 * junk before the sync bytes is skipped, frames whose length field disagrees with their bytes are
 * refused, and destroy ends a thread blocked on the deliver lock.
 */
package com.elsatix.cloud.framework;

import android.os.Bundle;

import com.elsatix.cloud.framework.network.ITATcpSocketConnection;
import com.elsatix.cloud.framework.util.ITALengthFieldBasedFramePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

/** The rules under the cloud link: how frames are read off its stream, and how its thread ends. */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    /** A frame as the cloud sends it: sync bytes, the frame's length, then three data bytes. */
    private static final byte[] FRAME = {(byte) 0xFA, (byte) 0xFA, 0x00, 0x07, 0x01, (byte) 0xAA, (byte) 0xBB};

    /** The picker that the TCP link reads with. */
    private final ITALengthFieldBasedFramePicker picker =
            new ITALengthFieldBasedFramePicker(ByteOrder.BIG_ENDIAN, 64 * 1024, 2, 2, -4);

    /**
     * Feeds a byte array to the picker through a Socket subclass whose input stream is that array,
     * so one frame is picked with no network involved.
     */
    private void pick(byte... stream) throws IOException {
        InputStream input = new ByteArrayInputStream(stream);
        picker.pickAndAutoResync(input, ITAParameters.SYNC_HEAD, new Socket() {
            @Override public InputStream getInputStream() { return input; }
        }, false);
    }

    @Test
    public void bytesBeforeTheSyncBytesAreSkippedEven0xFF() throws Exception {
        // Two junk bytes, one of them 0xFF, precede the frame; the picked frame is exactly the
        // seven bytes of FRAME, starting at the sync bytes.
        byte[] stream = new byte[FRAME.length + 2];
        stream[0] = (byte) 0xFF;
        stream[1] = 0x12;
        System.arraycopy(FRAME, 0, stream, 2, FRAME.length);
        pick(stream);
        byte[] frame = new byte[picker.getFrameLength()];
        picker.getFrameBytes(frame, 0);
        assertArrayEquals(FRAME, frame);
    }

    @Test
    public void framesWhoseLengthDoesNotMatchTheirBytesAreRefused() throws Exception {
        // In this five-byte stream the length field says 2, so pick throws IOException; parse
        // accepts the whole seven-byte FRAME, but its first five bytes, still declaring 7, throw
        // IllegalArgumentException.
        assertThrows(IOException.class, () -> pick(new byte[] {(byte) 0xFA, (byte) 0xFA, 0x00, 0x02, 0x01}));

        picker.parse(FRAME);
        assertThrows(IllegalArgumentException.class, () -> picker.parse(Arrays.copyOf(FRAME, 5)));
    }

    @Test
    public void destroyEndsAThreadThatWaitsForTheDeliverLock() throws Exception {
        ITATcpSocketConnection connection = new ITATcpSocketConnection(null, "ITALockedLink");
        // With the deliver lock set, the delivered command leaves the thread named ITALockedLink
        // waiting; the loop gives it up to five seconds to reach WAITING so destroy meets a thread
        // that is really blocked, and join bounds the wait for it to end.
        connection.setDeliverLock(true);
        connection.deliverCommand(new Bundle());
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(candidate -> candidate.getName().equals("ITALockedLink")).findFirst().get();
        long deadline = System.currentTimeMillis() + 5000;
        while (thread.getState() != Thread.State.WAITING && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        connection.destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
