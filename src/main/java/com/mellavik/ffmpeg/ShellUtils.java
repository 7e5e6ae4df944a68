package com.mellavik.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Callback for a shell process: output text, exit value, start check.
 */
public class ShellUtils {

	public interface ShellCallback {

		void shellOut(String msg);

		void processComplete(int exitValue);

		void processNotStartedCheck(boolean executed);

	}

	/**
	 * Runs cmds on the caller's thread and reports to sc: whether the process started, each line it
	 * writes (errors included) and its exit value.
	 */
	public static void execProcess(List<String> cmds, ShellCallback sc) {
		Process process;
		try {
			process = new ProcessBuilder(cmds).redirectErrorStream(true).start();
		} catch (IOException e) {
			sc.processNotStartedCheck(false);
			return;
		}
		sc.processNotStartedCheck(true);
		try {
			process.getOutputStream().close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				sc.shellOut(line);
			}
			sc.processComplete(process.waitFor());
		} catch (Exception e) {
			e.printStackTrace();
			sc.processComplete(-1);
		}
	}

}
