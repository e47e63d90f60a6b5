package com.melrilin.tea20.api;

import com.melrilin.tea20.StandIn;
import com.melrilin.tea20.tests.ConstTest;
import com.melrilin.tea20.types.DictionaryInfo;
import com.melrilin.tea20.types.Pair;
import com.melrilin.tea20.types.TeaGlobal;
import com.melrilin.tea20.types.TopicInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TeaClient's own rules, and the calls that no runner or suite makes, against the listener stand-in.
 */
public class TeaClientTest {

	private static final String PATENT = "PATENT";
	/**
	 * setUp recreates this before each test, so console or file logging switched on by one test
	 * does not carry into the next.
	 */
	private TeaClient client_ = null;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}

	@Before
	public void setUp() {
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
	}

	/**
	 * Binds an ephemeral port, reads its number and closes the socket when the try ends, so
	 * nothing is listening there afterwards; both tests that use it expect their connections to
	 * fail.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Fails at once if the request that produced taskId already set an error, so a rejected
	 * request is not waited on. It checks again after the wait, so a task that ended in error
	 * fails with the client's own message.
	 */
	private void waitFor(String taskId) {
		Assert.assertFalse(client_.getErrorMessage(), client_.hasError());
		client_.waitUntilEnd(taskId, 100L, 60000L);
		Assert.assertFalse(client_.getErrorMessage(), client_.hasError());
	}

	/**
	 * The elapsed-time check expects at least 100 ms, which is the product of the 50 and 2 passed
	 * to the constructor. Once the connection has failed, getCollectionIds still returns an empty
	 * array rather than null, and the error stays set.
	 */
	@Test
	public void unreachableListenerIsAnErrorAfterRetries() throws Exception {
		TeaClient client = new TeaClient("127.0.0.1", closedPort(), 50, 2);
		long start = System.currentTimeMillis();
		Assert.assertFalse(client.testConnection());
		Assert.assertEquals("APIL_0101", client.getErrorCode());
		Assert.assertTrue(System.currentTimeMillis() - start >= 100L);
		Assert.assertEquals(0, client.getCollectionIds().length);
		Assert.assertTrue(client.hasError());
	}

	/**
	 * With dummy mode on, sample data comes back even though nothing listens on the port. Turning
	 * it off makes the same call return 0 and set the error.
	 */
	@Test
	public void dummyModeAnswersSampleDataWithoutListener() throws Exception {
		TeaClient client = new TeaClient("127.0.0.1", closedPort());
		client.setDummy(true);
		Assert.assertArrayEquals(new String[] { "TEST_COLLECTION" }, client.getCollectionIds());
		Assert.assertEquals(10, client.getTopicCount("TEST_COLLECTION"));
		Assert.assertFalse(client.hasError());
		client.setDummy(false);
		Assert.assertEquals(0, client.getTopicCount("TEST_COLLECTION"));
		Assert.assertTrue(client.hasError());
	}

	/**
	 * Swaps System.out for a buffer; the finally block restores it even if a call throws, so later
	 * tests still print to the console. The first check proves nothing is printed before
	 * setConsoleLog(true).
	 */
	@Test
	public void consoleLogPrintsRequestsAndResponses() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			client_.testConnection();
			Assert.assertEquals("", printed.toString());
			client_.setConsoleLog(true);
			client_.testConnection();
		} finally {
			System.setOut(console);
		}
		Assert.assertTrue(printed.toString().contains("[i] request: SYS_PING"));
		Assert.assertTrue(printed.toString().contains("[i] response: <?xml"));
	}

	/**
	 * The successful ping is expected only in the info log. The error code left by getStatus on an
	 * unknown id is expected in the error log.
	 */
	@Test
	public void fileLogWritesRequestsAndErrors() throws Exception {
		File folder = Files.createTempDirectory("tea2log").toFile();
		client_.setFileLog(true, folder.getPath());
		client_.testConnection();
		client_.getStatus("NO_TASK_ID");
		String code = client_.getErrorCode();
		String info = "", error = "";
		// Several files can share a prefix, so their contents are joined before the checks.
		for (File file : folder.listFiles()) {
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			if (file.getName().startsWith("tea2api.info."))
				info += text;
			else if (file.getName().startsWith("tea2api.error."))
				error += text;
		}
		Assert.assertTrue(info.contains("request: SYS_PING"));
		Assert.assertTrue(info.contains("request: SYS_STATUS"));
		Assert.assertTrue(error.contains(code));
		Assert.assertFalse(error.contains("SYS_PING"));
	}

	/**
	 * The unknown analysis id is accepted at request time without an error. The failure appears
	 * only after the wait, and its code comes from the task itself rather than carrying the APIL
	 * prefix seen when the listener cannot be reached.
	 */
	@Test
	public void failedTaskLeavesItsErrorAfterTheWait() {
		String taskId = client_.requestCustomFieldAnalysis(ConstTest.SAMPLE_COLL, "NO_ANAL_ID");
		Assert.assertFalse(client_.hasError());
		client_.waitUntilEnd(taskId, 100L);
		Assert.assertTrue(client_.hasError());
		Assert.assertFalse(client_.getErrorCode().startsWith("APIL"));
		Assert.assertFalse(client_.getErrorMessage().isEmpty());
	}

	@Test
	public void topicsDocumentsAndKeywordsAgree() {
		List<Pair<String>> topics = client_.getTopicList(PATENT);
		Assert.assertEquals(client_.getTopicCount(PATENT), topics.size());
		String topicId = topics.get(0).key();
		// Looking the first topic up by its id must give the same label as the value in the full
		// list.
		Assert.assertEquals(topics.get(0).value(), client_.getTopicList(PATENT, new String[] { topicId }, 1)[0].getLabel());

		List<Pair<Integer>> keywords = client_.getTopicKeywords(PATENT, topicId, 2);
		Assert.assertTrue(keywords.size() > 0 && keywords.size() <= 2);
		// Fetching ids from 0 with 1000 only matches the count while the topic holds at most 1000
		// documents.
		Assert.assertEquals(client_.getDocumentCountWithTopic(PATENT, topicId),
				client_.getDocumentIdsWithTopic(PATENT, topicId, 0, 1000).size());
		String keyword = keywords.get(0).key();
		int count = client_.getDocumentCountWithTopicAndKeyword(PATENT, topicId, keyword);
		Assert.assertTrue(count > 0);
		Assert.assertEquals(count, client_.getDocumentIdsWithTopicAndKeyword(PATENT, topicId, keyword, 0, 1000).size());
		Assert.assertEquals(0, client_.getDocumentCountWithTopicAndKeyword(PATENT, topicId, "NO_SUCH_WORD"));
	}

	/**
	 * A keyword change flags the topic as needing analysis. After one analysis the new word must
	 * rank first and the flag must clear. Removing the word and analysing again drops it, and a
	 * second removal returns false.
	 */
	@Test
	public void keywordFeedbackWaitsForTheNextAnalysis() {
		String topicId = "2";
		Assert.assertTrue(client_.modifyTopicKeyword(PATENT, topicId, "피드백어", 0));
		TopicInfo topic = client_.getTopicList(PATENT, new String[] { topicId }, 100)[0];
		Assert.assertTrue(topic.needsAnalysis());
		waitFor(client_.requestTopicAnalysis(PATENT));
		Assert.assertEquals("피드백어", client_.getTopicKeywords(PATENT, topicId, 1).get(0).key());
		Assert.assertFalse(client_.getTopicList(PATENT, new String[] { topicId }, 1)[0].needsAnalysis());

		Assert.assertTrue(client_.removeTopicKeyword(PATENT, topicId, "피드백어"));
		waitFor(client_.requestTopicAnalysis(PATENT));
		Assert.assertNotEquals("피드백어", client_.getTopicKeywords(PATENT, topicId, 1).get(0).key());
		Assert.assertFalse(client_.removeTopicKeyword(PATENT, topicId, "피드백어"));
	}

	/**
	 * After removal the count drops by one, and asking for the removed id sets an error.
	 * requestTotalAnalysis with true brings the count back.
	 */
	@Test
	public void removedTopicComesBackWithReload() {
		int count = client_.getTopicCount(PATENT);
		Assert.assertTrue(client_.removeTopic(PATENT, "1"));
		Assert.assertEquals(count - 1, client_.getTopicCount(PATENT));
		client_.getTopicList(PATENT, new String[] { "1" }, 1);
		Assert.assertTrue(client_.hasError());
		waitFor(client_.requestTotalAnalysis(PATENT, true));
		Assert.assertEquals(count, client_.getTopicCount(PATENT));
	}

	@Test
	public void createdCollectionIsListedEmpty() {
		waitFor(client_.requestCreateCollection("NEW_COLL"));
		Assert.assertTrue(Arrays.asList(client_.getCollectionIds()).contains("NEW_COLL"));
		Assert.assertEquals(0, client_.getTopicCount("NEW_COLL"));
		// Creating the same id a second time is expected to set the error straight away, with no
		// task to wait on.
		client_.requestCreateCollection("NEW_COLL");
		Assert.assertTrue(client_.hasError());
		waitFor(client_.requestLoadCollection(ConstTest.SAMPLE_COLL));
		Assert.assertTrue(client_.getCollectionInfo(ConstTest.SAMPLE_COLL).isTeCollection());
	}

	/**
	 * The test text has 서버 three times, 점검 twice and 밤 once. Before the change 점검 is extracted and
	 * 밤 is not; blacklisting 점검 and whitelisting 밤 reverses both.
	 */
	@Test
	public void distributedDictionariesChangeExtraction() {
		DictionaryInfo[] dictionaries = client_.getDictionaryList();
		Assert.assertEquals(2, dictionaries.length);
		for (DictionaryInfo dictionary : dictionaries)
			Assert.assertEquals(TeaGlobal.BLACKWORD_ID.equals(dictionary.getId()), dictionary.isBlackWord());

		String[] black = client_.getDictionary(TeaGlobal.BLACKWORD_ID);
		String[] white = client_.getDictionary(TeaGlobal.WHITEWORD_ID);
		String text = "서버 점검 서버 점검 서버 밤";
		List<String> keywords = keys(client_.extractKeywords(PATENT, text));
		Assert.assertTrue(keywords.contains("점검") && !keywords.contains("밤"));
		waitFor(client_.requestDistributeDictionary(TeaGlobal.BLACKWORD_ID, append(black, "점검")));
		waitFor(client_.requestDistributeDictionary(TeaGlobal.WHITEWORD_ID, append(white, "밤")));
		try {
			keywords = keys(client_.extractKeywords(PATENT, text));
			Assert.assertTrue(!keywords.contains("점검") && keywords.contains("밤"));
			Assert.assertEquals(black.length + 1, client_.getDictionary(TeaGlobal.BLACKWORD_ID).length);
		} finally {
			// The finally block restores the black list as a single newline-joined string and the
			// white list as an array. The closing assertion checks that the joined form yields the
			// same list.
			waitFor(client_.requestDistributeDictionary(TeaGlobal.BLACKWORD_ID, String.join("\n", black)));
			waitFor(client_.requestDistributeDictionary(TeaGlobal.WHITEWORD_ID, white));
		}
		Assert.assertArrayEquals(black, client_.getDictionary(TeaGlobal.BLACKWORD_ID));
	}

	/**
	 * Copies into an array one slot longer and puts word in the last slot; the input array is left
	 * unchanged.
	 */
	private static String[] append(String[] words, String word) {
		String[] toReturn = Arrays.copyOf(words, words.length + 1);
		toReturn[words.length] = word;
		return toReturn;
	}

	/**
	 * Keeps the pairs' order, so callers can test membership or position.
	 */
	private static List<String> keys(List<Pair<Integer>> pairs) {
		String[] toReturn = new String[pairs.size()];
		for (int i = 0; i < toReturn.length; i++)
			toReturn[i] = pairs.get(i).key();
		return Arrays.asList(toReturn);
	}
}
