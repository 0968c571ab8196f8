/*
 * Keeps one process-wide instance, created lazily by double-checked locking on a volatile field.
 * The constructor starts a dispatch HandlerThread and binds a Handler to its looper. Status
 * updates are published through a serialized PublishSubject and exposed only as a hidden
 * Observable. release completes that stream, stops the thread and clears the singleton, so the
 * next get() builds a new instance with a new thread. The open, close, send and callback methods
 * return this so calls can be chained.
 */
package jcrj.current.ews.utils.serial;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.licheedev.serialworker.core.Callback;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import jcrj.current.ews.utils.serial.command.recv.Recv5DStatus;

public class SerialManager {

	private static volatile SerialManager sManager;

	/**
	 * toSerialized makes emissions from several threads reach subscribers one at a time.
	 */
	private final Subject<Recv5DStatus> mStateSubject = PublishSubject.<Recv5DStatus>create()
			.toSerialized();

	/**
	 * hide() stops subscribers from casting the stream back to a Subject and emitting into it.
	 */
	private final Observable<Recv5DStatus> mRxState = mStateSubject.hide();

	private final HandlerThread mDispatchThread = new HandlerThread("serial-dispatch-thread");

	@SuppressWarnings("FieldCanBeLocal")
	private final Handler mDispatchThreadHandler;

	public static SerialManager get() {
		if (sManager == null) {
			synchronized (SerialManager.class) {
				if (sManager == null) {
					sManager = new SerialManager();
				}
			}
		}
		return sManager;
	}

	private SerialManager() {


		mDispatchThread.start();
		// getLooper waits until the started thread has a looper, which is why start() must run
		// first.
		mDispatchThreadHandler = new Handler(mDispatchThread.getLooper());

	}

	public void initDevice() {



	}

	public void setCardCallback(CardSerialWorker.ReceiveCallback receiveCallback) {
	}

	public Observable<Recv5DStatus> getRxState() {
		return mRxState;
	}

	public synchronized void release() {

		// Current subscribers get onComplete; a completed PublishSubject emits nothing further.
		mStateSubject.onComplete();

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
			// quitSafely lets messages that are already due still run; the older quit drops all
			// pending ones.
			mDispatchThread.quitSafely();
		}else{
			mDispatchThread.quit();
		}
		sManager = null;
	}

	public SerialManager setLockCallback(LockSerialWorker.ReceiveCallback receiveCallback) {
		return this;
	}

	public SerialManager sendLockData(byte[] bytes, Callback<Void> callback) {
		return this;
	}

	public SerialManager openCardSerial() {
		return this;
	}

	public SerialManager closeCardSerial() {
		return this;
	}

	public SerialManager openLockSerial() {
		return this;
	}

	public SerialManager closeLockSerial() {
		return this;
	}
}
