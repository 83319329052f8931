package com.elsatix.cloud.framework.network;

import android.os.Bundle;

import com.elsatix.cloud.framework.ITAParameters;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * A UDP socket connection, it will bind the passed port as the
 * receiver/listener and send to the specific IP address with the port.
 * 
 */
public class ITAUdpSocketConnection extends ITASocketConnection {

	private DatagramSocket mInputSocket;

	private DatagramSocket mOutputSocket;

	private DatagramPacket mSendPacket;

	private DatagramPacket mReceivePacket;

	private String mLocalIPAddress;

	public ITAUdpSocketConnection(Callback callback, final String name) {
		super(callback, name);
	}

	@Override
	protected void onSocketServerInterrupted() {
		shutdownInputStream();
	}

	@Override
	protected void onSocketServerStarted() {
		// 65536 bytes holds the largest possible UDP payload.
		mReceivePacket = new DatagramPacket(new byte[65536], 65536);
	}

	@Override
	protected void onSocketServerFinished() {
		shutdownInputStream();
		mReceivePacket = null;
	}

	private void shutdownInputStream() {
		// Closing the socket makes a receive blocked in waitForResponse throw, which ends the
		// reader loop.
		if (null != mInputSocket) {
			mInputSocket.close();
			mInputSocket = null;
		}
	}

	@Override
	protected boolean onConnect(InetSocketAddress address) {
		try {

			// Only the port is used, and the socket listens on all local addresses. If the port is
			// taken, the next one is tried (for example 9000, then 9001) until one binds. Any other
			// socket error fails the connect.
			mInputSocket = new DatagramSocket(address.getPort());
			mSendPacket = new DatagramPacket(new byte[0], 0);
			mLocalIPAddress = ITAUtilities.getLocalIpAddress();
			return true;
		} catch (BindException e) {
			// the port is taken, retry on the next one
			InetSocketAddress nextAddress = new InetSocketAddress(address.getHostName(), address.getPort()+1);
			ITALogger.e("SocketException Failed to create the socket on specific port " + address.getPort(), e);
			return onConnect(nextAddress);
		} catch (Exception e) {
			ITALogger.e("Exception Failed to create the socket on specific port " + address.getPort(), e);
			return false;
		}
	}

	@Override
	protected void onDisconnect() {
		if (null != mOutputSocket) {
			mOutputSocket.close();
		}
		mOutputSocket = null;
		mSendPacket = null;
	}

	@Override
	protected Bundle waitForResponse() throws IOException {
		// The reader loop skips null results.
		if (null == mInputSocket) {
			return null;
		}
		mInputSocket.receive(mReceivePacket);

		// ignore packets sent by this device itself
		if (!mReceivePacket.getAddress().getHostAddress().equals(mLocalIPAddress)) {

			// Copied because mReceivePacket's buffer is reused by the next receive.
			byte[] received = ITAUtilities.copyByteArray(mReceivePacket.getData(), mReceivePacket.getOffset(), mReceivePacket
					.getLength());
			Bundle data = new Bundle();
			data.putByteArray(ITAParameters.EXTRA_COMMAND_BYTES, received);
			data.putString(ITAParameters.EXTRA_IP_ADDRESS, mReceivePacket.getAddress().getHostAddress());
			return data;
		}
		return null;
	}

	@Override
	protected void onDeliverCommand(Bundle data) throws IOException {
		byte[] cmd = data.getByteArray(ITAParameters.EXTRA_COMMAND_BYTES);
		String destination = data.getString(ITAParameters.EXTRA_IP_ADDRESS);
		// Defaults to MICRO_SEND_PORT when no sender port is given.
		int port = data.getInt(ITAParameters.EXTRA_SENDER_PORT, ITAParameters.MICRO_SEND_PORT);
		ITALogger.debug("udp send cmd={ " + ITAUtilities.bytesToHexString(cmd, " ") + "} to desitination={ " + destination
				+ ":" + port + "}.");

		if (null == cmd) {
			ITALogger.e("meet an empty command");
		}else{
			mSendPacket.setData(cmd);
			mSendPacket.setSocketAddress(new InetSocketAddress(destination, port));
			try {
				// Sent from the receiving socket, so the datagram's source port is the bound
				// listen port. Send failures are only logged.
				mInputSocket.send(mSendPacket);
			} catch (IOException e) {
				ITALogger.debug("Failed to deliver cmd through UDP: { " + ITAUtilities.bytesToHexString(cmd, " ") + " }", e);
			}
		}       
	}

}
