package com.mellavik.ffmpeg;

/**
 * Callback for a shell process: output text, exit value, start check.
 */
public class ShellUtils {

	public interface ShellCallback {

		void shellOut(String msg);

		void processComplete(int exitValue);

		void processNotStartedCheck(boolean executed);

	}

}
