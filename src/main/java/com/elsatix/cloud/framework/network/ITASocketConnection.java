package com.elsatix.cloud.framework.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.elsatix.cloud.framework.ITAParameters;
import com.elsatix.cloud.framework.util.ITALogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

/**
 * The base class for all the Internet socket connection and will provide the Apis for higher level.<br>
 * A callback will be used to return the status when a few conditions occurred.
 * 
 *
 */
public abstract class ITASocketConnection implements Handler.Callback {

	/**
	 * Callbacks come from the handler thread, the reader thread or the caller of disconnect(), so
	 * implementations must not assume a single thread.
	 */
	public interface Callback {
		/**
		 * When a command has been received.
		 * 
		 * @param data
		 *            Transfer the data with a bundle
		 */
		void onReceived(Bundle data);

		/** When the socket has been established. */
		void onConnected();

		/** When the socket has been stopped. */
		void onDisconnected();

		/**
		 * When there comes an error.<br>
		 * Please see the constants define in this class.
		 * 
		 * @param what
		 *            The identifier of the error definded.
		 */
		void onError(int what);

		void onHeartBeating(ITAHeartbeatWrapper wrapper);

		void onHeartStopped(ITAHeartbeatWrapper wrapper);
	}

	static final int ERR_CONNECT = 0x00;

	static final int ERR_IO = 0x01;

	static final int ERR_INTERRUPT = 0x02;

	static final int ERR_HEART = -0x01;

	private static final int CONNECT = 0x1000;

	private static final int HEARTBEAT = 0x2000;

	private static final int HEARTSTOP = 0x3000;

	private static final int DELIVER = 0x4000;

	private static final int WAIT = 0x6000;

	private static final int DISCONNECT = 0x5000;

	private static final int GETIP = 0x7000;

	/**
	 * Bundle key. A command carrying false here bypasses the deliver lock; commands without the
	 * key are treated as lockable.
	 */
	private static final String LOCK = "locked";

	private final Handler mHandler;

	private final Callback mCallback;

	private final HandlerThread mHandlerThread;

	private boolean mStopped;

	private boolean mDeliverLocked;

	/** Set by releaseDeliverLock under mDeliverLock, so a release that comes before the wait is not lost. */
	private boolean mDeliverReleased;

	private Object mDeliverLock;

	private ITASocketServerThread mServerThread;

	/**
	 * Also used as the obj of HEARTBEAT and HEARTSTOP messages, so cancelling matches this exact
	 * instance. A null wrapper cancels every heartbeat.
	 */
	static class ITAHeartbeatWrapper {

		String mChannelId;

		long mIntervalInMillis;

		ITAHeartbeatWrapper(String channelId, long millis) {
			mChannelId = channelId;
			mIntervalInMillis = millis;
		}

	}

	private Map<String, ITAHeartbeatWrapper> mHeartbeatCache;
	private boolean isConnect=false;

	protected abstract boolean onConnect(InetSocketAddress address);

	protected abstract void onDeliverCommand(Bundle data) throws IOException;

	protected abstract Bundle waitForResponse() throws IOException;

	protected abstract void onDisconnect();

	protected abstract void onSocketServerInterrupted();

	protected void onSocketServerStarted() {
	}

	protected void onSocketServerFinished() {
	}

	/**
	 * Constructor and pass a name as the server thread.
	 * 
	 * @param callback
	 * @param threadName
	 */
	public ITASocketConnection(Callback callback, final String threadName) {
		// Every message below is handled one at a time on this dedicated thread. A blocking step
		// such as a lookup, a connect or a deliver wait holds up all later messages.
		mDeliverLock = new Object();
		// The reader thread looks heartbeats up while callers start and stop them.
		mHeartbeatCache = Collections.synchronizedMap(new ArrayMap<String, ITAHeartbeatWrapper>());
		mCallback = callback;
		mHandlerThread = new HandlerThread(threadName);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper(), this);
	}

	/**
	 * Runs on the handler thread, and the name lookup blocks it. On failure it waits 500 ms before
	 * reporting ERR_CONNECT, and reports nothing once destroy() has been called.
	 */
	private void getIp(String host, int port) {
		try {
			InetAddress address = InetAddress.getByName(host);
			doConnect(address, port);
			ITALogger.i(address.toString());
		} catch (UnknownHostException e1) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (null != mCallback && !mStopped) {
				isConnect=false;
				mCallback.onError(ERR_CONNECT);
			}
			e1.printStackTrace();
		}
	}

	/**
	 * Try to get the socket connection.<br>
	 * The api will do its job on an individual thread.
	 * 
	 * @param host
	 *            the host for socket connection.
	 */
	public void connect(String host, int port) {
		// Stale connect or disconnect requests are dropped before GETIP is queued, so the CONNECT
		// that GETIP itself queues is not dropped.
		mHandler.removeMessages(DISCONNECT);
		mHandler.removeMessages(CONNECT);
		mHandler.sendMessage(mHandler.obtainMessage(GETIP, port, 0, host));
	}

	private void doConnect(InetAddress address, int port) {
		InetSocketAddress addrs = new InetSocketAddress(address, port);
		// Front of queue, so the connect runs before any queued deliveries.
		mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(CONNECT, addrs));
		releaseDeliverLock();
	}

	/**
	 * The reader thread starts before onConnected is called, so onReceived may fire first.
	 */
	private void connectInner(InetSocketAddress address) {
		if (onConnect(address)) {
			startSocketServer();
			if (null != mCallback && !mStopped) {
				isConnect=true;
				mCallback.onConnected();
			}
		} else {
			if (null != mCallback && !mStopped) {
				isConnect=false;
				mCallback.onError(ERR_CONNECT);
			}
		}
	}

	private void startSocketServer() {
		final ITASocketServerThread socketServer = new ITASocketServerThread();
		socketServer.start();
		mServerThread = socketServer;
	}

	/**
	 * Reads frames until stopped, interrupted or an IOException; null results are skipped. A
	 * heartbeat is refreshed only when a frame's "ipAddress" value equals a channel id passed to
	 * startHeartbeat.
	 */
	public class ITASocketServerThread extends Thread {

		private boolean mKeepRunnig;

		@Override
		public void run() {
			super.run();
			onSocketServerStarted();
			keepServerRunning();
			onSocketServerFinished();
		}

		private void keepServerRunning() {
			mKeepRunnig = true;
			try {
				while (mKeepRunnig && !currentThread().isInterrupted()) {
					final Bundle data = waitForResponse();
			Log.v("callback", "recevied the response");
					if (null == data) {
						continue;
					}
					if (null != mCallback) {
						mCallback.onReceived(data);
					}
					String ip = data.getString(ITAParameters.EXTRA_IP_ADDRESS);
					ITAHeartbeatWrapper wrapper = mHeartbeatCache.get(ip);
					if (null != wrapper) {
						refreshHeartbeat(wrapper);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure cancels all heartbeats. The error is reported only while still
				// running, so the exception caused by stopServerThread closing the input is not
				// reported.
				cancelHeartbeat(null);
				if (null != mCallback && mKeepRunnig) {
					mCallback.onError(ERR_IO);
				}
			}
		}

		/**
		 * The flag is cleared before the subclass closes its input, so the read that this unblocks
		 * ends without an ERR_IO report.
		 */
		private void stopServerThread() {
			mKeepRunnig = false;
			onSocketServerInterrupted();
		}
	}

	private void stopSocketServer() {
		if (null != mServerThread) {
			mServerThread.stopServerThread();
			mServerThread = null;
		}
	}

	public void disconnect() {
		// Front of queue, so DISCONNECT clears pending connects, deliveries and heartbeats before
		// any of them runs. onDisconnected is called at once on the caller's thread.
		mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(DISCONNECT));
		stopSocketServer();
		if (null != mCallback && !mStopped) {
			mCallback.onDisconnected();
		}
	}

	public void destroy() {
		// Set first so that disconnect() and any later failure produce no callbacks. A handler
		// thread blocked in WAIT is woken, or it would never end.
		mStopped = true;
		releaseDeliverLock();
		disconnect();
		mHandlerThread.quit();
	}

	public void init() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CONNECT:
			connectInner((InetSocketAddress) msg.obj);
			break;
		case DISCONNECT:
			// Drops every queued message, including delayed HEARTBEAT and HEARTSTOP ones.
			mHandler.removeCallbacksAndMessages(null);
			break;
		case DELIVER:
			handleCommandDeliver((Bundle) msg.obj);
			break;
		case WAIT:
			acquireDeliverLock();
			break;
		case HEARTBEAT:
			keepAlive((ITAHeartbeatWrapper) msg.obj);
			break;
		case HEARTSTOP:
			cardiacArrest((ITAHeartbeatWrapper) msg.obj);
			break;
		case GETIP:
			ITALogger.i("getip");
			// Each lookup connects to the port it was queued with.
			getIp((String) msg.obj, msg.arg1);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Unknown ids are ignored.
	 */
	public void stopHeartbeat(String channelId) {
		if (mHeartbeatCache.containsKey(channelId)) {
			cancelHeartbeat(mHeartbeatCache.get(channelId));
			mHeartbeatCache.remove(channelId);
		}
	}

	/**
	 * Replaces any heartbeat under the same id and beats at once. Each beat calls onHeartBeating
	 * and schedules HEARTSTOP one interval later. A matching received frame cancels that and
	 * schedules the next beat instead. With 5000 ms, a beat at 0 and a frame at 2000 moves the
	 * next beat to 7000; with no frame, onHeartStopped fires at 5000.
	 */
	public void startHeartbeat(String channelId, final ITAHeartbeatWrapper wrapper) {
		stopHeartbeat(channelId);
		mHeartbeatCache.put(channelId, wrapper);
		mHandler.sendMessage(mHandler.obtainMessage(HEARTBEAT, wrapper));
	}

	private void refreshHeartbeat(ITAHeartbeatWrapper wrapper) {
		cancelHeartbeat(wrapper);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(HEARTBEAT, wrapper), wrapper.mIntervalInMillis);
	}

	private void cancelHeartbeat(ITAHeartbeatWrapper wrapper) {
		mHandler.removeMessages(HEARTBEAT, wrapper);
		mHandler.removeMessages(HEARTSTOP, wrapper);
	}

	protected void keepAlive(ITAHeartbeatWrapper wrapper) {
		if (null != mCallback) {
			mCallback.onHeartBeating(wrapper);
		}
		mHandler.sendMessageDelayed(mHandler.obtainMessage(HEARTSTOP, wrapper), wrapper.mIntervalInMillis);
	}

	protected void cardiacArrest(ITAHeartbeatWrapper wrapper) {
		cancelHeartbeat(wrapper);
		if (null != mCallback) {
			mCallback.onHeartStopped(wrapper);
		}
	}

	public void deliverCommand(Bundle data) {
		deliverCommandInner(data, true);
	}

	public void deliverCommandImmediate(Bundle data) {
		deliverCommandInner(data, false);
	}

	/**
	 * Lockable commands go to the back of the queue. Immediate ones are marked LOCK false, put at
	 * the front, and the handler thread is woken in case it is blocked in WAIT, so they pass a
	 * held lock. The caller's bundle is modified.
	 */
	private void deliverCommandInner(Bundle data, boolean lockable) {
		if (lockable) {
			mHandler.sendMessage(mHandler.obtainMessage(DELIVER, data));
		} else {
			data.putBoolean(LOCK, lockable);
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(DELIVER, data));
			releaseDeliverLock();
		}
	}

	/**
	 * Only a change takes effect. Unlocking wakes a blocked handler thread.
	 */
	public void setDeliverLock(boolean lock) {
		if (mDeliverLocked != lock) {
			mDeliverLocked = lock;
			if (!lock) {
				releaseDeliverLock();
			}
		}
	}

	private void handleCommandDeliver(Bundle data) {
		boolean destLock = data.getBoolean(LOCK, true);
		// Each front insertion goes ahead of the previous one, so WAIT runs first and blocks, and
		// then this same command is retried. If the lock is still held, the cycle repeats.
		if (mDeliverLocked && destLock) {
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(DELIVER, data));
			mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(WAIT));
		} else {
			try {
				onDeliverCommand(data);
			} catch (IOException e) {
				ITALogger.e(mHandlerThread.getName() + " deliver io error.", e);
				cancelHeartbeat(null);
				if (null != mCallback && !mStopped) {
					mCallback.onError(ERR_IO);
				}
			}
		}
	}

	/**
	 * Blocks the handler thread until releaseDeliverLock notifies it. The wait is skipped after
	 * destroy(), when the lock is not held, or when a release came since the last wait.
	 */
	private void acquireDeliverLock() {
		synchronized (mDeliverLock) {
			if (mDeliverLocked && !mStopped && !mDeliverReleased) {
				ITALogger.i("connection " + mHandlerThread.getName() + " blocked.");
				try {
					mDeliverLock.wait();
				} catch (InterruptedException e) {
					ITALogger.e(mHandlerThread.getName() + " deliver interrupted.", e);
					if (null != mCallback && !mStopped) {
						mCallback.onError(ERR_INTERRUPT);
					}
				}
				ITALogger.i("connection " + mHandlerThread.getName() + " go through.");
			}
			mDeliverReleased = false;
		}
	}

	private void releaseDeliverLock() {
		synchronized (mDeliverLock) {
			mDeliverReleased = true;
			mDeliverLock.notify();
		}
	}


	/**
	 * True after a successful connect, false after a failed lookup or connect.
	 */
	public boolean isConnect() {
		return isConnect;
	};
}
