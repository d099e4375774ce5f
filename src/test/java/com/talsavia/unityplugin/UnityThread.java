package com.talsavia.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/** Calls the plug-ins from a thread of their own, as Unity's scripts do, then runs the UI thread's queue. */
public final class UnityThread {
	public interface Call {
		void run() throws Exception;
	}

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
		shadowOf(Looper.getMainLooper()).idle();
	}
}
