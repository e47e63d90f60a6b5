// One collection of the stand-in: documents, custom field analysis settings and metadata groups read from its folder,
// and its analyses (keywords, topics, custom field counts) computed from them.
package teastub;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import teastub.Wire.TeaError;

final class Coll {
	static final String DOCUMENTS = "documents.txt", ANALYSES = "analyses.txt", METADATA = "metadata.txt";

	static final class Doc {
		String id_, date_, title_, content_;
		final Map<String, String> fields_ = new LinkedHashMap<>();
		Map<String, Integer> keywords_;
		Map<String, Integer> topics_ = new LinkedHashMap<>();
		final Map<String, String> assign_ = new LinkedHashMap<>();
	}

	static final class Topic {
		String id_, seed_, label_;
		Map<String, Integer> keywords_ = new LinkedHashMap<>();
		int docs_;
	}

	static final class Setting {
		String id_, keyField_, freqType_;
		final List<String[]> intervals_ = new ArrayList<>();
	}

	static final class Feedback {
		List<String> pos_ = new ArrayList<>(), neg_ = new ArrayList<>();
		final Map<String, Integer> ranks_ = new LinkedHashMap<>();
		final Set<String> removed_ = new LinkedHashSet<>();
		boolean pending_;
	}

	/** A document as the custom field analysis saw it. */
	static final class Row {
		String doc_, date_, key_;
		Set<String> topics_, keywords_;
	}

	static final class Meta {
		String id_, date_;
		final Map<String, String> fields_ = new LinkedHashMap<>();
	}

	final String id_;
	final File dir_;
	List<Doc> docs_ = new ArrayList<>();
	Map<String, Doc> byId_ = new HashMap<>();
	List<String> fields_ = new ArrayList<>();
	Map<String, Setting> settings_ = new LinkedHashMap<>();
	Map<String, Map<String, Meta>> groups_ = new LinkedHashMap<>();
	Map<String, Topic> topics_ = new LinkedHashMap<>();
	final Map<String, String> labels_ = new HashMap<>();
	final Map<String, Feedback> feedback_ = new HashMap<>();
	final Map<String, List<Row>> custom_ = new HashMap<>();
	boolean te_, roaster_;
	long timeTe_, timeRoaster_;

	Coll(String id, File dir) {
		id_ = id;
		dir_ = dir;
	}

	/** Reads the collection's files again (none there: an empty collection); keywords and topics are dropped, the last
	 *  custom field analyses are kept until the next one. */
	void load() {
		try {
			docs_ = new ArrayList<>();
			byId_ = new HashMap<>();
			fields_ = new ArrayList<>();
			settings_ = new LinkedHashMap<>();
			groups_ = new LinkedHashMap<>();
			topics_ = new LinkedHashMap<>();
			te_ = roaster_ = false;
			timeTe_ = timeRoaster_ = 0;
			List<String> lines = Engine.readLines(new File(dir_, DOCUMENTS));
			String[] head = lines.isEmpty() ? new String[0] : lines.get(0).split("\t");
			for (String h : head) if (!Set.of("id", "date", "title", "content").contains(h)) fields_.add(h);
			for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
				String[] cols = line.split("\t", -1);
				if (cols.length != head.length) {
					System.err.println("[w!] " + id_ + ": skipped a document line with " + cols.length + " columns");
					continue;
				}
				Doc d = new Doc();
				for (int i = 0; i < head.length; i++) {
					switch (head[i]) {
					case "id": d.id_ = cols[i]; break;
					case "date": d.date_ = cols[i]; break;
					case "title": d.title_ = cols[i]; break;
					case "content": d.content_ = cols[i]; break;
					default: d.fields_.put(head[i], cols[i]);
					}
				}
				docs_.add(d);
				byId_.put(d.id_, d);
			}
			for (String line : Engine.readLines(new File(dir_, ANALYSES))) {
				String[] cols = line.split("\t");
				Setting s = new Setting();
				s.id_ = cols[0];
				s.keyField_ = cols[1];
				s.freqType_ = cols[2];
				if (cols.length > 3) for (String iv : cols[3].split(",")) s.intervals_.add(iv.split(":"));
				settings_.put(s.id_, s);
			}
			for (String line : Engine.readLines(new File(dir_, METADATA))) {
				String[] cols = line.split("\t");
				Meta m = new Meta();
				m.id_ = cols[1];
				m.date_ = cols[2];
				for (int i = 3; i < cols.length; i++) {
					int eq = cols[i].indexOf('=');
					m.fields_.put(cols[i].substring(0, eq), cols[i].substring(eq + 1));
				}
				groups_.computeIfAbsent(cols[0], g -> new LinkedHashMap<>()).put(m.id_, m);
			}
		} catch (IOException | RuntimeException e) {
			throw new TeaError(Wire.INTERNAL, "cannot read collection " + id_ + ": " + e);
		}
	}

	static String text(Doc d) {
		return d.title_ + "\n" + d.content_;
	}

	/** Keyword extraction of every document. */
	void extractAll(Engine engine) {
		for (Doc d : docs_) d.keywords_ = engine.extract(text(d));
		te_ = true;
		timeTe_ = System.currentTimeMillis();
	}

	/**
	 * Topic analysis. A document's seed is its keyword of highest weight (ties: the one in most documents, then the
	 * first by word); documents with one seed share a topic, numbered in the order of the documents. A keyword that is
	 * a seed belongs to that seed's topic, any other keyword to the topic of its document's seed; a document has the
	 * topics its keywords belong to. Then modified labels and feedback are applied.
	 */
	void analyseTopics(Engine engine) {
		boolean extracted = false;
		for (Doc d : docs_) if (d.keywords_ == null) {
			d.keywords_ = engine.extract(text(d));
			extracted = true;
		}
		if (extracted || !te_) {
			te_ = true;
			timeTe_ = System.currentTimeMillis();
		}
		Map<String, Integer> df = new HashMap<>();
		for (Doc d : docs_) for (String k : d.keywords_.keySet()) df.merge(k, 1, Integer::sum);
		Map<String, Topic> bySeed = new LinkedHashMap<>();
		Map<Doc, String> seedOf = new HashMap<>();
		for (Doc d : docs_) {
			String seed = null;
			for (Map.Entry<String, Integer> e : d.keywords_.entrySet()) {
				if (seed == null) seed = e.getKey();
				else if (e.getValue().equals(d.keywords_.get(seed)) && df.get(e.getKey()) > df.get(seed)) seed = e.getKey();
			}
			if (seed == null) continue;
			seedOf.put(d, seed);
			if (!bySeed.containsKey(seed)) {
				Topic t = new Topic();
				t.id_ = String.valueOf(bySeed.size() + 1);
				t.seed_ = seed;
				bySeed.put(seed, t);
			}
		}
		Map<String, Topic> byId = new HashMap<>();
		for (Topic t : bySeed.values()) byId.put(t.id_, t);
		Map<Topic, Map<String, Integer>> raw = new HashMap<>();
		for (Doc d : docs_) {
			d.assign_.clear();
			Map<String, Integer> weights = new HashMap<>();
			for (Map.Entry<String, Integer> e : d.keywords_.entrySet()) {
				Topic t = bySeed.getOrDefault(e.getKey(), bySeed.get(seedOf.get(d)));
				d.assign_.put(e.getKey(), t.id_);
				weights.merge(t.id_, e.getValue(), Integer::sum);
				raw.computeIfAbsent(t, x -> new HashMap<>()).merge(e.getKey(), e.getValue(), Integer::sum);
			}
			d.topics_ = Engine.scaled(weights);
			for (String id : d.topics_.keySet()) byId.get(id).docs_++;
		}
		topics_ = new LinkedHashMap<>();
		for (Topic t : bySeed.values()) {
			t.keywords_ = Engine.sorted(Engine.scaled(raw.get(t)), t.seed_);
			String second = t.keywords_.keySet().stream().skip(1).findFirst().orElse(null);
			t.label_ = labels_.getOrDefault(t.id_, second == null ? t.seed_ : t.seed_ + " " + second);
			Feedback fb = feedback_.get(t.id_);
			if (fb != null) applyFeedback(t, fb);
			topics_.put(t.id_, t);
		}
		for (Feedback fb : feedback_.values()) fb.pending_ = false;
		roaster_ = true;
		timeRoaster_ = System.currentTimeMillis();
	}

	/** Positive keywords get the top weight, negative ones leave; then keywords are moved to ranks or removed. */
	private static void applyFeedback(Topic t, Feedback fb) {
		Map<String, Integer> kw = new LinkedHashMap<>(t.keywords_);
		int top = kw.values().stream().max(Integer::compare).orElse(10000);
		for (String p : fb.pos_) kw.put(p, top);
		for (String n : fb.neg_) kw.remove(n);
		List<String> keys = new ArrayList<>(kw.keySet());
		keys.sort((a, b) -> a.equals(t.seed_) ? -1 : b.equals(t.seed_) ? 1 : kw.get(b) - kw.get(a));
		for (Map.Entry<String, Integer> e : fb.ranks_.entrySet()) {
			keys.remove(e.getKey());
			int r = Math.max(0, Math.min(e.getValue(), keys.size()));
			int w = keys.isEmpty() ? 10000 : kw.get(keys.get(Math.min(r, keys.size() - 1)));
			kw.put(e.getKey(), w);
			keys.add(r, e.getKey());
		}
		keys.removeAll(fb.removed_);
		t.keywords_ = new LinkedHashMap<>();
		for (String k : keys) t.keywords_.put(k, kw.get(k));
	}

	/** Custom field analysis: for each setting, the documents within its intervals, as they are now. */
	void custom(List<String> ids) {
		for (String id : ids) if (!settings_.containsKey(id))
			throw new TeaError(Wire.UNKNOWN, "unknown custom field analysis setting: " + id);
		for (String id : ids) {
			Setting s = settings_.get(id);
			List<Row> rows = new ArrayList<>();
			for (Doc d : docs_) {
				boolean in = s.intervals_.isEmpty();
				for (String[] iv : s.intervals_) in |= d.date_.compareTo(iv[1]) >= 0 && d.date_.compareTo(iv[2]) <= 0;
				if (!in) continue;
				Row r = new Row();
				r.doc_ = d.id_;
				r.date_ = d.date_;
				r.key_ = d.fields_.getOrDefault(s.keyField_, "");
				r.topics_ = new LinkedHashSet<>(d.topics_.keySet());
				r.keywords_ = new LinkedHashSet<>(d.keywords_ == null ? Set.of() : d.keywords_.keySet());
				rows.add(r);
			}
			custom_.put(id, rows);
		}
	}

	Topic topic(String id) {
		if (id == null || id.isEmpty()) throw new TeaError(Wire.BAD, "missing parameter: topic");
		Topic toReturn = topics_.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown topic: " + id);
		return toReturn;
	}

	Setting setting(String id) {
		if (id == null || id.isEmpty()) throw new TeaError(Wire.BAD, "missing parameter: analysis");
		Setting toReturn = settings_.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown custom field analysis: " + id);
		return toReturn;
	}

	Meta meta(String group, String id) {
		if (group == null || group.isEmpty() || id == null || id.isEmpty())
			throw new TeaError(Wire.BAD, "missing parameter: group or id");
		Map<String, Meta> g = groups_.get(group);
		if (g == null) throw new TeaError(Wire.UNKNOWN, "unknown metadata group: " + group);
		Meta toReturn = g.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown record in " + group + ": " + id);
		return toReturn;
	}

	Feedback feedback(String topicId) {
		return feedback_.computeIfAbsent(topicId, t -> new Feedback());
	}

	/** A row matches a query that is a topic id of the collection through its topics, else through its keywords. */
	private boolean matches(Row r, String query) {
		if (query == null || query.isEmpty()) return true;
		return topics_.containsKey(query) ? r.topics_.contains(query) : r.keywords_.contains(query);
	}

	/** Documents matching query per period of the setting's interval type from begin to end. */
	Map<String, Integer> trend(Setting s, String query, String begin, String end, String value) {
		DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
		LocalDate b, e;
		try {
			b = LocalDate.parse(begin == null ? "" : begin, f);
			e = LocalDate.parse(end == null ? "" : end, f);
		} catch (DateTimeParseException x) {
			throw new TeaError(Wire.BAD, "bad date (yyyyMMdd): " + begin + ", " + end);
		}
		if (b.isAfter(e)) throw new TeaError(Wire.BAD, "begin after end: " + begin + ", " + end);
		String type = s.intervals_.isEmpty() ? "MONTH" : s.intervals_.get(0)[0];
		LocalDate p = type.equals("YEAR") ? b.withDayOfYear(1) : type.equals("DAY") ? b : b.withDayOfMonth(1);
		Map<String, Integer> toReturn = new LinkedHashMap<>();
		List<Row> rows = custom_.getOrDefault(s.id_, List.of());
		while (!p.isAfter(e)) {
			LocalDate next = type.equals("YEAR") ? p.plusYears(1) : type.equals("DAY") ? p.plusDays(1) : p.plusMonths(1);
			String from = (p.isBefore(b) ? b : p).format(f), to = (next.isAfter(e) ? e.plusDays(1) : next).format(f);
			int n = 0;
			for (Row r : rows)
				if (r.date_.compareTo(from) >= 0 && r.date_.compareTo(to) < 0 && matches(r, query) && (value == null || value.equals(r.key_))) n++;
			toReturn.put(p.format(f), n);
			p = next;
		}
		return toReturn;
	}

	/** With value: items (topics, keywords or documents) counted over documents of that key value; else key values
	 *  counted over documents matching query. Highest first, then by name. */
	Map<String, Integer> counts(Setting s, String value, String query) {
		Map<String, Integer> count = new TreeMap<>();
		for (Row r : custom_.getOrDefault(s.id_, List.of())) {
			if (value != null) {
				if (!value.equals(r.key_)) continue;
				Set<String> items = s.freqType_.equals("TOPIC") ? r.topics_ : s.freqType_.equals("KEYWORD") ? r.keywords_ : Set.of(r.doc_);
				for (String i : items) count.merge(i, 1, Integer::sum);
			} else if (matches(r, query) && !r.key_.isEmpty()) count.merge(r.key_, 1, Integer::sum);
		}
		return Engine.sorted(count, null);
	}
}
