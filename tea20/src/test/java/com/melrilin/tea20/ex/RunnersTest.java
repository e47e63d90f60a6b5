package com.melrilin.tea20.ex;

import com.melrilin.tea20.StandIn;
import com.melrilin.tea20.StandIn.Run;
import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tests.ConstTest;
import com.melrilin.tea20.tests.InfiniteTest;
import com.melrilin.tea20.tests.InfiniteTestSelective;
import com.melrilin.tea20.tests.SystemTest;
import com.melrilin.tea20.tests.TestTool;
import com.melrilin.tea20.tools.FileLogger;
import com.melrilin.tea20.tools.GraphRunner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each program of ex/ and the test programs, run as its own process from tea20 against the
 * listener stand-in, as the README runs them.
 */
public class RunnersTest {

	private static final String COLL = "WISERO-TEA";
	/**
	 * Set in startStandIn; kept as strings because they are only passed as command-line arguments.
	 */
	private static String port_ = "";
	private static String httpdPort_ = "";

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
		port_ = String.valueOf(ConstTest.PORT);
		httpdPort_ = String.valueOf(ConstTest.HTTPD_PORT);
	}

	/**
	 * Prints stdout followed by stderr so the output of a failing process can be read in the test
	 * log.
	 */
	private static Run run(Class<?> mainClass, String... args) throws Exception {
		Run toReturn = StandIn.run(mainClass, args);
		System.out.println(toReturn.out_ + toReturn.err_);
		return toReturn;
	}

	/**
	 * stderr is the failure message for the status check, and stdout for the line check; line only
	 * has to appear somewhere in stdout.
	 */
	private static void assertFinished(Run run, String line) {
		Assert.assertEquals(run.err_, 0, run.status_);
		Assert.assertTrue(run.out_, run.out_.contains(line));
	}

	/**
	 * Without -coll the program must exit with 1 and report the missing id. With the unknown
	 * NO_COLL it must exit with 1 and print the program-specific failure text on stderr.
	 */
	private static void assertCollectionChecked(Class<?> mainClass, String failure) throws Exception {
		Run run = run(mainClass, "-ip", "127.0.0.1", "-port", port_);
		Assert.assertEquals(1, run.status_);
		Assert.assertTrue(run.err_.contains("[e!] Collection ID wasn't set."));
		run = run(mainClass, "-ip", "127.0.0.1", "-port", port_, "-coll", "NO_COLL", "-analysis", "AUTHOR_TOPIC");
		Assert.assertEquals(1, run.status_);
		Assert.assertTrue(run.err_, run.err_.contains(failure));
	}

	@Test
	public void teRunner() throws Exception {
		assertFinished(run(TeRunner.class, "-port", port_, "-coll", COLL), "[i] TE finished.");
		assertCollectionChecked(TeRunner.class, "[e!] Request for TE wasn't successful.");
	}

	@Test
	public void roasterRunner() throws Exception {
		assertFinished(run(RoasterRunner.class, "-port", port_, "-coll", COLL), "[i] Roaster finished.");
		// The -reload variant must also run to completion.
		assertFinished(run(RoasterRunner.class, "-port", port_, "-coll", COLL, "-reload"), "[i] Roaster finished.");
		assertCollectionChecked(RoasterRunner.class, "[e!] Request for Roaster wasn't successful.");
	}

	@Test
	public void totalRunner() throws Exception {
		assertFinished(run(TotalRunner.class, "-port", port_, "-coll", COLL), "[i] Analyzer finished.");
		assertCollectionChecked(TotalRunner.class, "[e!] Request for Total Analyzer (TE+Roaster) wasn't successful.");
	}

	@Test
	public void customRunner() throws Exception {
		assertFinished(run(CustomRunner.class, "-port", port_, "-coll", COLL, "-analysis", "AUTHOR_TOPIC"),
				"- analyzing field ... finished!");
		assertCollectionChecked(CustomRunner.class, "[e!] request for analysis failed: AUTHOR_TOPIC");
	}

	@Test
	public void customGroupRunner() throws Exception {
		Run run = run(CustomGroupRunner.class, "-port", port_, "-coll", COLL);
		assertFinished(run, "[i] analysis finished.");
		Assert.assertTrue(run.out_.contains("AUTHOR_TOPIC") && run.out_.contains("- analyzing field: AuthorTopicTrend: finished!"));
		// With an unknown collection only a warning on stdout is checked, not the exit status.
		run = run(CustomGroupRunner.class, "-port", port_, "-coll", "NO_COLL");
		Assert.assertTrue(run.out_.contains("[w!] no custom field to analyze."));
	}

	@Test
	public void showTasksWhileQueuedAndAfter() throws Exception {
		TeaClient client = new TeaClient(ConstTest.IP, ConstTest.PORT);
		// The extraction is queued first so the topic analysis behind it can still be stopped. If
		// stopping fails, the message includes the task's current status.
		client.requestKeywordExtraction(COLL);
		String last = client.requestTopicAnalysis(COLL);
		boolean stopped = client.stopTask(last);
		Assert.assertTrue(client.getErrorMessage() + "(task " + last + ": " + client.getStatus(last).getStatusString() + ")", stopped);
		Run run = run(ShowTasks.class, "-port", port_);
		// ShowTasks prints a task as three tab-indented lines; the stopped task must show type
		// TPC_TOPIC_EXT and STOPPED. After resume and wait it must show FINISHED, and -debug adds
		// the raw response.
		assertFinished(run, "- TASK ID: " + last + "\n\t- task type: TPC_TOPIC_EXT\n\t- status: STOPPED");
		Assert.assertTrue(client.getErrorMessage(), client.resumeTask(last));
		client.waitUntilEnd(last, 100L);
		run = run(ShowTasks.class, "-port", port_, "-debug");
		Assert.assertTrue(run.out_.contains("- TASK ID: " + last + "\n\t- task type: TPC_TOPIC_EXT\n\t- status: FINISHED"));
		Assert.assertTrue(run.out_.contains("<response"));
	}

	@Test
	public void topicExample() throws Exception {
		Run run = run(TopicExample.class, "-ip", "127.0.0.1", "-port", port_);
		assertFinished(run, "- Analyzer finished.");
		Assert.assertTrue(run.out_.contains("- page 1\n\t[1] "));
	}

	@Test
	public void showTopicsAndTopWords() throws Exception {
		Run run = run(ShowTopics.class, "-port", port_, "-coll", COLL, "-keywords", "2", "-mesg");
		// A separate client reads the topic count. The output must contain the number n in
		// parentheses but not n + 1, so exactly n topics are listed.
		int topics = new TeaClient(ConstTest.IP, ConstTest.PORT).getTopicCount(COLL);
		assertFinished(run, "[i] Number of topics: " + topics);
		Assert.assertTrue(run.out_.contains(" (" + topics + ") ") && !run.out_.contains(" (" + (topics + 1) + ") "));
		Assert.assertTrue(run.out_.contains("<response"));
		Assert.assertEquals(1, run(ShowTopics.class, "-port", port_).status_);

		// With -only_result and -keywords 5 the output must be exactly five lines of a word, a tab
		// and a count. Without -coll the program exits with 1 and prints nothing on stderr.
		run = run(ShowTopWords.class, "-ip", "127.0.0.1", "-port", port_, "-coll", COLL, "-keywords", "5", "-only_result");
		Assert.assertEquals(0, run.status_);
		String[] lines = run.out_.trim().split("\n");
		Assert.assertEquals(5, lines.length);
		Assert.assertTrue(lines[4].matches("\\S+\t\\d+"));
		run = run(ShowTopWords.class, "-ip", "127.0.0.1", "-port", port_, "-only_result");
		Assert.assertEquals(1, run.status_);
		Assert.assertEquals("", run.err_);
	}

	@Test
	public void documentAnalyzer() throws Exception {
		Run run = run(DocumentAnalyzer.class, "-ip", "127.0.0.1", "-port", port_);
		assertFinished(run, "- keyword-topic assignments:");
		Assert.assertTrue(run.out_.contains("야구"));
		File source = File.createTempFile("source", ".txt");
		Files.write(source.toPath(), "서버 장애 서버 점검 보고".getBytes("UTF-8"));
		// The temporary source repeats 서버, so the expected keyword line and the 장애 relation depend
		// on that text. A source path that does not exist must give a nonzero status.
		run = run(DocumentAnalyzer.class, "-ip", "127.0.0.1", "-port", port_, "-source", source.getPath());
		assertFinished(run, "- keywords:\n\t서버,보고,장애,점검\n");
		Assert.assertTrue(run.out_.contains("\t장애: 서버"));
		source.delete();
		Assert.assertNotEquals(0, run(DocumentAnalyzer.class, "-ip", "127.0.0.1", "-port", port_, "-source", "none.txt").status_);
	}

	@Test
	public void testPrograms() throws Exception {
		for (String type : new String[] { "0", "1", "2", "3" }) {
			Run run = StandIn.run(new File("."), 60, "100: elapsed", InfiniteTest.class, "-ip", "127.0.0.1", "-port", port_,
					"-type", type);
			Assert.assertTrue("type " + type + ": " + run.err_, run.out_.contains("100: elapsed"));
		}
		Run run = StandIn.run(new File("."), 2, null, InfiniteTestSelective.class, "-ip", "127.0.0.1", "-port", port_);
		// The selective run, given 2 instead of 60, is expected to end with status -1 and an empty
		// stderr.
		Assert.assertEquals(-1, run.status_);
		Assert.assertEquals("", run.err_);

		run = StandIn.run(new File("."), 60, "[i] connected.", SystemTest.class);
		Assert.assertTrue(run.out_.contains("[i] connected."));
		run = run(TestTool.class);
		assertFinished(run, "[i] num_topics: ");
	}

	@Test
	public void graphPrograms() throws Exception {
		Run run = run(GraphTester.class, "-port", httpdPort_, "-count", "3");
		assertFinished(run, "[i] Test finished successfully.");
		// Three requests must include at least one success and one TEAL_ failure. With -random,
		// splitting on the request marker and subtracting one counts exactly two requests.
		Assert.assertTrue(run.out_.contains("==> successful") && run.out_.contains("==> failed: [TEAL_"));
		run = run(GraphTester.class, "-port", httpdPort_, "-count", "2", "-random");
		Assert.assertEquals(2, run.out_.split("- request: ").length - 1);

		run = run(GraphRunner.class, "-ip", "127.0.0.1", "-port", httpdPort_);
		assertFinished(run, "TEAL_12400");
		Assert.assertTrue(run.out_.contains("김철수"));
	}

	@Test
	public void fileLoggerMain() throws Exception {
		File dir = Files.createTempDirectory("logger").toFile();
		// Runs in a fresh directory, so only this run's files are under its log folder. File names
		// are joined with their contents to make the failure message readable.
		Run run = StandIn.run(dir, 60, null, FileLogger.class);
		Assert.assertEquals(0, run.status_);
		String logged = "";
		for (File file : new File(dir, "log").listFiles())
			logged += file.getName() + ":" + new String(Files.readAllBytes(file.toPath()), "UTF-8");
		Assert.assertTrue(logged, logged.contains("[INFO] [JavaAPI] [started]"));
	}
}
