// The stand-in's engine: the collections read from the data folder, the two global dictionaries and keyword extraction.
package teastub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import teastub.Wire.TeaError;

final class Engine {
	static final String BLACK = "dic_black", WHITE = "dic_white";
	/** Particles stripped once from a word's end (the first that matches) when the stem keeps at least 2 characters. */
	private static final String[] PARTICLES = { "에서", "으로", "은", "는", "이", "가", "을", "를", "의", "에", "로", "와", "과", "도" };

	final File dataDir_;
	final Map<String, Coll> colls_ = new LinkedHashMap<>();
	final Map<String, List<String>> dics_ = new LinkedHashMap<>();

	/** Reads the dictionaries and every collection folder, and analyses each collection once. */
	Engine(File dataDir) throws IOException {
		dataDir_ = dataDir;
		if (!dataDir.isDirectory()) throw new IOException("no data folder: " + dataDir);
		for (String dic : new String[] { BLACK, WHITE }) dics_.put(dic, readLines(new File(dataDir, dic + ".txt")));
		File[] dirs = dataDir.listFiles(f -> new File(f, Coll.DOCUMENTS).isFile());
		Arrays.sort(dirs);
		for (File dir : dirs) {
			Coll c = new Coll(dir.getName(), dir);
			loadAndAnalyse(c);
			colls_.put(c.id_, c);
			System.out.println("[i] collection " + c.id_ + ": " + c.docs_.size() + " documents, " + c.topics_.size()
					+ " topics, custom analyses " + c.settings_.keySet());
		}
	}

	/** Reads a collection's files, then extracts keywords, analyses topics and runs all its custom field analyses. */
	void loadAndAnalyse(Coll c) {
		c.load();
		c.extractAll(this);
		c.analyseTopics(this);
		c.custom(new ArrayList<>(c.settings_.keySet()));
	}

	/** Non-blank lines of a UTF-8 file (none when it is missing); '#' starts a comment line. */
	static List<String> readLines(File f) throws IOException {
		List<String> toReturn = new ArrayList<>();
		if (!f.isFile()) return toReturn;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("\uFEFF")) line = line.substring(1);
			if (!line.isBlank() && !line.startsWith("#")) toReturn.add(line.strip());
		}
		return toReturn;
	}

	/** The named collection: empty name is error 10400, unknown 10404. */
	Coll coll(String id) {
		if (id == null || id.isEmpty()) throw new TeaError(Wire.BAD, "missing parameter: coll");
		Coll toReturn = colls_.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown collection: " + id);
		return toReturn;
	}

	List<String> dic(String id) {
		List<String> toReturn = id == null ? null : dics_.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown dictionary: " + id);
		return toReturn;
	}

	/** Keywords of a text with weights 1..10000 (most frequent 10000), highest first, then by word. */
	Map<String, Integer> extract(String text) {
		Set<String> black = new HashSet<>(dics_.get(BLACK)), white = new HashSet<>(dics_.get(WHITE));
		Map<String, Integer> freq = new HashMap<>();
		StringBuilder word = new StringBuilder();
		for (int i = 0; i <= text.length();) {
			int cp = i < text.length() ? text.codePointAt(i) : ' ';
			i += Character.charCount(cp);
			if (Character.isLetterOrDigit(cp)) {
				word.appendCodePoint(cp);
				continue;
			}
			if (word.length() == 0) continue;
			String w = word.toString(), stem = strip(w);
			word.setLength(0);
			if (white.contains(w)) freq.merge(w, 1, Integer::sum);
			else if (white.contains(stem) || (stem.codePointCount(0, stem.length()) >= 2 && !black.contains(stem) && !black.contains(w)))
				freq.merge(stem, 1, Integer::sum);
		}
		int max = freq.values().stream().max(Integer::compare).orElse(1);
		Map<String, Integer> scaled = new HashMap<>();
		freq.forEach((k, f) -> scaled.put(k, Math.max(1, (int) Math.round(f * 10000.0 / max))));
		return sorted(scaled, null);
	}

	private static String strip(String w) {
		for (String p : PARTICLES)
			if (w.endsWith(p)) return w.length() - p.length() >= 2 ? w.substring(0, w.length() - p.length()) : w;
		return w;
	}

	/** A copy ordered by weight (highest first), then by key; an optional first key is put in front. */
	static <N extends Number> Map<String, N> sorted(Map<String, N> m, String first) {
		List<Map.Entry<String, N>> list = new ArrayList<>(m.entrySet());
		list.sort((a, b) -> a.getKey().equals(first) ? -1 : b.getKey().equals(first) ? 1
				: Double.compare(b.getValue().doubleValue(), a.getValue().doubleValue()) != 0
						? Double.compare(b.getValue().doubleValue(), a.getValue().doubleValue())
						: a.getKey().compareTo(b.getKey()));
		Map<String, N> toReturn = new LinkedHashMap<>();
		for (Map.Entry<String, N> e : list) toReturn.put(e.getKey(), e.getValue());
		return toReturn;
	}

	/** Weights scaled so that the highest is 10000 (each at least 1), ordered highest first. */
	static Map<String, Integer> scaled(Map<String, ? extends Number> m) {
		double max = 0;
		for (Number n : m.values()) max = Math.max(max, n.doubleValue());
		Map<String, Integer> toReturn = new HashMap<>();
		for (Map.Entry<String, ? extends Number> e : m.entrySet())
			toReturn.put(e.getKey(), Math.max(1, (int) Math.round(e.getValue().doubleValue() * 10000.0 / max)));
		return sorted(toReturn, null);
	}
}
