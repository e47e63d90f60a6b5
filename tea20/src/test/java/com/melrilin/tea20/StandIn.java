package com.melrilin.tea20;

import com.melrilin.tea20.tests.ConstTest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import teastub.TeaListenerStub;

/**
 * Test helper: starts the listener stand-in of stubs/ once in this JVM on the ports of
 * data/tea2_api_test.ini, and runs the program's main classes as their own processes.
 */
public class StandIn {

	private static TeaListenerStub stub_ = null;

	public static synchronized void start() throws IOException {
		if (stub_ != null)
			return;
		ConstTest.readConfig();
		stub_ = TeaListenerStub.start(ConstTest.PORT, ConstTest.HTTPD_PORT, new File("../stubs/data"), 200L);
	}

	/**
	 * What a finished (or killed) program printed, and its exit status.
	 */
	public static class Run {
		public String out_ = "";
		public String err_ = "";
		public int status_ = 0;
	}

	/**
	 * Runs mainClass with args in dir. When seconds pass first, the program is killed and status_ is
	 * -1; when untilLine appears in its output, it is killed then.
	 */
	public static Run run(File dir, int seconds, String untilLine, Class<?> mainClass, String... args)
			throws Exception {
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", classPath, mainClass.getName()));
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("run", ".out");
		File err = File.createTempFile("run", ".err");
		Process process = new ProcessBuilder(command).directory(dir).redirectOutput(out).redirectError(err).start();
		Run toReturn = new Run();
		boolean killed = false;
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!process.waitFor(200, TimeUnit.MILLISECONDS)) {
			if (System.currentTimeMillis() > end || (untilLine != null && read(out).contains(untilLine))) {
				process.destroyForcibly().waitFor();
				killed = true;
				break;
			}
		}
		toReturn.status_ = killed ? -1 : process.exitValue();
		toReturn.out_ = read(out);
		toReturn.err_ = read(err);
		out.delete();
		err.delete();
		return toReturn;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static Run run(Class<?> mainClass, String... args) throws Exception {
		return run(new File("."), 120, null, mainClass, args);
	}
}
