/*
 * Sends HTTP GET requests and returns the reply text, building the URL either from an API name, a
 * format and parameter pairs, or from a ready URL. Each request runs in a RunnerThread, and the
 * caller waits at most LIMIT_TIME for it; on timeout or error the returned text is empty.
 * getParsedResponse then passes non-empty text to GraphJsonParser.
 */
package com.melrilin.tea20.tools;

import com.melrilin.tea20.types.GraphResponse;
import com.melrilin.tea20.types.Pair;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GraphRunner {
	private String baseUrl_ = "";
	/**
	 * Shared by all instances and used as the join limit in both getResponse overloads, in
	 * milliseconds.
	 */
	private static long LIMIT_TIME = 120000; // by default, 2 minutes.
	/**
	 * While this is false, parameter values go into the URL exactly as given, without
	 * percent-encoding.
	 */
	private static boolean USE_URL_ENCODING = false;

	public GraphRunner(String ip, int port) {
		baseUrl_ = "http://" + ip + ":" + port + "/";
	}

	/**
	 * With an empty base, a URL built from an API name starts with the name itself.
	 */
	public GraphRunner() {
		baseUrl_ = "";
	}

	public String getResponse(String api, String outputFormat, List<Pair<String>> args) {
		String toReturn = "";

		try {
			RunnerThread runThread = new RunnerThread(api, outputFormat, args);
			runThread.start();
			// join returns when the thread ends or the limit passes, whichever comes first. A
			// thread still running normally holds its initial empty result, so "" is returned and
			// the thread is stopped.
			runThread.join(LIMIT_TIME);

			toReturn = runThread.getResult();

			if (!runThread.isFinished()) {
				System.err.println("[!] Out of time limit!: " + LIMIT_TIME + " ms");

				runThread.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;

	}

	public String getResponse(String url) {
		String toReturn = "";

		try {
			RunnerThread runThread = new RunnerThread(url);
			runThread.start();
			runThread.join(LIMIT_TIME);

			toReturn = runThread.getResult();

			if (!runThread.isFinished()) {
				System.err.println("[!] Out of time limit!: " + LIMIT_TIME + " ms");

				runThread.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	public GraphResponse getParsedResponse(String url) {
		GraphResponse toReturn = null;
		String response = this.getResponse(url);

		// A timeout and a failed connection both leave the text empty, so parsing is skipped for
		// them.
		if (response.length() == 0) {
			toReturn = new GraphResponse();
			toReturn.setSuccessful(false);
			toReturn.setMessage("Couldn't get response from server.");
			return toReturn;
		}
		GraphJsonParser parser = new GraphJsonParser(response.trim());
		toReturn = parser.parse();

		return toReturn;
	}

	public static void main(String[] args) {
		String ip = "203.0.113.10";
		int port = 11800;
		ArgReader argReader = new ArgReader(args);
		// The -ip and -port options override the defaults; a non-numeric port becomes 0 through
		// getValueInt.
		if (argReader.isSet("ip")) ip = argReader.getValue("ip");
		if (argReader.isSet("port")) port = argReader.getValueInt("port");
		GraphRunner runner = new GraphRunner(ip, port);
		List<Pair<String>> params = new ArrayList<Pair<String>>();
		params.add(new Pair<String>("coll_id", "WISERO-TEA"));
		params.add(new Pair<String>("num_topics", "30"));
		params.add(new Pair<String>("sim_threshold", "0.05"));

		String result = runner
				.getResponse("http://" + ip + ":" + port + "/get_meta_grp_w.tea2?coll_id=WISERO-TEA&group_id=AuthorInfo&id=김철수&format=json");
		System.out.println(result);

		GraphJsonParser parser = new GraphJsonParser(result);
		parser.parse();

	}

	private String getEncodedString(String str) {
		String newString = "";

		try {
			newString = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	}

	class RunnerThread extends Thread {
		private String result_ = "";
		private boolean isFinished_ = false;
		private String connectionString_ = null;

		/**
		 * Builds baseUrl_ + function + ".tea2?" + the pairs + "format=" + format. For "get_dic",
		 * one pair coll_id=C and format "json", that gives "get_dic.tea2?coll_id=C&format=json"
		 * after the base; with no pairs it gives "get_dic.tea2?format=json".
		 */
		RunnerThread(String function, String format, List<Pair<String>> args) {
			StringBuffer text = new StringBuffer(baseUrl_);
			text.append(function);
			text.append(".tea2?");
			for (int i = 0; i < args.size(); i++) {
				if (i != 0)
					text.append('&');
				text.append(args.get(i).key());
				text.append('=');
				if (USE_URL_ENCODING)
					text.append(getEncodedString(args.get(i).value()));
				else
					text.append(args.get(i).value());
			}
			if (args.size() != 0)
				text.append('&');
			text.append("format=");
			text.append(format);
			connectionString_ = text.toString();
		}

		/**
		 * Keeps the URL unchanged if it has no '?'; otherwise rebuilds the query so that values
		 * are encoded only when USE_URL_ENCODING is set. StringTokenizer drops empty tokens, so
		 * "a?x=1&&y" becomes "a?x=1&y". A token without '=' is copied as is, and "key=" with no
		 * value stays "key=".
		 */
		RunnerThread(String url) {
			connectionString_ = url;

			StringBuffer buffer = new StringBuffer();

			int paramIdx = url.indexOf('?');
			if (paramIdx < 0)
				return;

			buffer.append(url.substring(0, paramIdx + 1));

			StringTokenizer tokenizer = new StringTokenizer(url.substring(paramIdx + 1), "&");
			String keyValue = null;
			int numParams = 0;
			while (tokenizer.hasMoreTokens()) {
				if (numParams != 0)
					buffer.append('&');

				keyValue = tokenizer.nextToken();
				numParams++;
				paramIdx = keyValue.indexOf('=');
				if (paramIdx < 0) {
					buffer.append(keyValue);
					continue;
				}

				buffer.append(keyValue.substring(0, paramIdx + 1));

				if (paramIdx < keyValue.length() - 1) {
					if (USE_URL_ENCODING)
						buffer.append(getEncodedString(keyValue.substring(paramIdx + 1, keyValue.length())));
					else
						buffer.append(keyValue.substring(paramIdx + 1, keyValue.length()));
				}
			}

			connectionString_ = buffer.toString();
		}

		@Override
		public void run() {
			try {

				System.out.println("[i] connectionString: " + connectionString_);

				URL url = new URL(connectionString_);
				InputStreamReader reader = new InputStreamReader(url.openConnection().getInputStream(), "UTF-8");

				StringBuffer result = new StringBuffer();
				int numRead = 0;
				char[] buffer = new char[1024];

				// Reads in 1024-char chunks until read reports no more data; the whole reply is
				// trimmed afterwards.
				while ((numRead = reader.read(buffer, 0, buffer.length)) > 0) {
					for (int i = 0; i < numRead; i++)
						result.append(buffer[i]);
				}

				result_ = result.toString().trim();
			} catch (Exception e) {
				System.err.println("[e!] request: " + connectionString_);
				e.printStackTrace();
			}
			// Also set after an exception, when result_ is still "", so the caller gets an empty
			// reply rather than a timeout.
			isFinished_ = true;
		}

		boolean isFinished() {
			return isFinished_;
		}

		String getResult() {
			return result_;
		}

	}

}
