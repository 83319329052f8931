/*
 * Opens a TCP socket to a remote address, reads length-prefixed frames from it and writes command
 * bytes to it, for the base connection's handler and reader threads. onConnect opens the socket
 * and both streams on the handler thread, and onDisconnect closes the socket and drops the
 * streams. The reader thread calls waitForResponse in a loop; each call pulls one frame through
 * the frame picker and wraps it in a Bundle. The picker is built when the reader starts, or on the
 * first read if it is missing, and is cleared when the reader ends.
 */
package com.elsatix.cloud.framework.network;

import android.os.Bundle;

import com.elsatix.cloud.framework.ITAParameters;
import com.elsatix.cloud.framework.util.ITALengthFieldBasedFramePicker;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;

/**
 * TCP socket connection, it will connect to the remote server socket on the
 * network
 * 
 */
public class ITATcpSocketConnection extends ITASocketConnection {

	private static final int BUFFER_SIZE = 64 * 1024;

	private static final int LENGTH_BYTES = 2;

	private static final int LENGTH_OFFSET = 2;

	private static final int LENGTH_ADJUSTMENT = -4;

	private ITALengthFieldBasedFramePicker mFramePicker;

	private InputStream mInputStream;

	private OutputStream mOutputStream;

	private Socket mRemoteSocket;
	private boolean  isStop=false;

	/**
	 * Constructor
	 * @param callback callback from UI to manage the status.
	 * @param name thread name triggered this source.
	 */
	public ITATcpSocketConnection(ITASocketConnection.Callback callback, final String name) {
		super(callback, name);
	}

	@Override
	protected void onSocketServerInterrupted() {
		if (null != mInputStream) {
			try {
				// The base class calls this from stopServerThread after clearing its run flag, so
				// the read that fails because the stream closed ends the reader without an ERR_IO
				// callback.
				mInputStream.close();
			} catch (IOException e) {
				ITALogger.e("Something wrong with input stream.", e);
			}
			mInputStream = null;
		}
	}

	@Override
	protected void onSocketServerStarted() {
		if (null == mFramePicker) {
			// The picker reads big-endian: a two-byte length field at offset 2, a -4 length
			// adjustment, and a 64 KiB buffer.
			mFramePicker = new ITALengthFieldBasedFramePicker(ByteOrder.BIG_ENDIAN, BUFFER_SIZE, LENGTH_OFFSET,
					LENGTH_BYTES, LENGTH_ADJUSTMENT);
		}
	}

	@Override
	protected void onSocketServerFinished() {
		mFramePicker = null;
	}

	@Override
	protected boolean onConnect(InetSocketAddress address) {
		try {
			mRemoteSocket = new Socket();
			mRemoteSocket.connect(address);
			// Reset on every connect, so a picker read after a reconnect is not passed a stop flag
			// left over from the last disconnect.
			isStop=false;
			
			mInputStream = mRemoteSocket.getInputStream();
			mOutputStream = mRemoteSocket.getOutputStream();
		} catch (ConnectException e) {
			ITALogger.e("ConnectException,Can't connect to host:" + address, e);
			return false;
		} catch (IOException e) {
			ITALogger.e("IOException,Can't connect to host:" + address, e);
			return false;
		} catch (NullPointerException e) {
			ITALogger.e("NullPointerException,Can't connect to host:" + address, e);
			return false;
		}
		ITALogger.debug("----onConnect----");
		return true;
	}
	
	public Socket getSocket(){
		return  mRemoteSocket;
	}

	@Override
	protected void onDisconnect() {
		if (null != mRemoteSocket) {
			try {
				mRemoteSocket.close();
				isStop=true;
			} catch (IOException e) {
				ITALogger.e("An error occurred when disconnect.", e);
			}
			mRemoteSocket = null;
		}
		mInputStream = null;
		mOutputStream = null;
	}

	@Override
	protected Bundle waitForResponse() throws IOException {
		if (null == mFramePicker) {
			mFramePicker = new ITALengthFieldBasedFramePicker(ByteOrder.BIG_ENDIAN, BUFFER_SIZE, LENGTH_OFFSET,
					LENGTH_BYTES, LENGTH_ADJUSTMENT);
		}
		mFramePicker.pickAndAutoResync(mInputStream, ITAParameters.SYNC_HEAD,mRemoteSocket,isStop);
		byte[] data;
		// A null return makes the base reader loop skip this round and read again.
		if (null == mFramePicker) {
			return null;
		} else {
			data = new byte[mFramePicker.getFrameLength()];
			mFramePicker.getFrameBytes(data, 0);
		}

		Bundle dataBundle = new Bundle();
		// Frames carry a fixed connection key instead of the peer address, so a heartbeat started
		// under that key is refreshed by every frame received.
		dataBundle.putString(ITAParameters.EXTRA_IP_ADDRESS, ITAParameters.CLOUD_CONNECTION);
		dataBundle.putByteArray(ITAParameters.EXTRA_COMMAND_BYTES, data);
		return dataBundle;
	}

	@Override
	protected void onDeliverCommand(Bundle data) throws IOException {
		byte[] cmd = data.getByteArray(ITAParameters.EXTRA_COMMAND_BYTES);
		
		ITALogger.debug("tcp send cmd={ " + ITAUtilities.bytesToHexString(cmd, " ") + "}.");
		if (null != cmd) {
			// Write failures are logged and passed on to the base class ERR_IO handling. A null
			// command sends nothing.
			try {
				mOutputStream.write(cmd);
				mOutputStream.flush();
				System.out.println("mOutputStream flush");
			} catch (IOException e) {
				ITALogger.debug("Failed to deliver cmd: { " + ITAUtilities.bytesToHexString(cmd, " ") + " }", e);
				throw e;
			}
		}
	}
	
}
