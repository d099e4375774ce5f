package com.talsavia.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

/** Calls the plug-ins from a thread of their own, as Unity's scripts do, then runs the UI thread's queue. */
public final class UnityThread {
	public interface Call {
		void run() throws Exception;
	}

	/**
	 * Runs the call on a new thread and waits for it; anything it throws fails the test on the
	 * calling thread as an AssertionError.
	 */
	public static void call(Call call) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread unity = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		unity.start();
		try {
			unity.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
		// Work that the plug-ins posted to the UI thread runs here, so callers can check views
		// straight after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for Unity to get the message, running the UI thread's queue meanwhile. */
	public static void awaitMessage(String message) throws InterruptedException {
		// Up to 1000 rounds of 20 ms, about 20 seconds. The logged message only needs to start
		// with the given text.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.startsWith(message))) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("Unity never got " + message);
	}
}
