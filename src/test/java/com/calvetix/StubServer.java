package com.calvetix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvetix.daoImp.SearchBaseImpl;
import com.calvetix.utils.NumberAttributionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts stubs/TelServer.java once per run on a free port, and points the app's settings at it. */
public final class StubServer {
	private static String host;

	public static synchronized void use() throws IOException {
		if (host == null) {
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			Process process = new ProcessBuilder(java, "stubs/TelServer.java", "0")
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			host = "http://127.0.0.1:" + port.trim() + "/";
		}
		SearchBaseImpl.DEFAULT_HOST = host;
		NumberAttributionUtils.ATTRIBUTION_URL = host + "smartresult-xml/search.s?type=mobile&q=";
	}

	/** Runs the main looper until the condition holds, while background work and the stand-in answer. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}
}
