// Answers each request type of the wire protocol from the engine, its collections and the task queue.
package teastub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import teastub.Coll.Doc;
import teastub.Coll.Feedback;
import teastub.Coll.Topic;
import teastub.Wire.Request;
import teastub.Wire.Response;
import teastub.Wire.TeaError;

final class Handlers {
	private final Engine engine_;
	private final Tasks tasks_;
	private final int port_, httpdPort_;
	private final long startTime_;

	Handlers(Engine engine, Tasks tasks, int port, int httpdPort, long startTime) {
		engine_ = engine;
		tasks_ = tasks;
		port_ = port;
		httpdPort_ = httpdPort;
		startTime_ = startTime;
	}

	/** The XML response to one request text. */
	String handle(String text, String localIp) {
		String type = "";
		try {
			Request r = new Request(text);
			type = r.type_;
			Response res = new Response();
			synchronized (engine_) {
				answer(r, res, localIp);
			}
			return res.xml(type, Wire.OK, "OK");
		} catch (TeaError e) {
			return new Response().xml(type, e.code_, e.getMessage());
		} catch (RuntimeException e) {
			System.err.println("[e!] " + type + ": " + e);
			return new Response().xml(type, Wire.INTERNAL, String.valueOf(e));
		}
	}

	private void answer(Request r, Response res, String localIp) {
		switch (r.type_) {
		case "SYS_PING": break;
		case "SYS_SERVER_STATUS": res.item("ip", localIp, "port", port_, "start_time", startTime_, "alive", true); break;
		case "SYS_HTTPD_PORT": res.param("port", httpdPort_); break;
		case "SYS_REQ_LIST": res.param("ids", r.join(tasks_.ids())); break;
		case "SYS_STATUS": {
			Tasks.Task t = tasks_.get(r.str("request_id"));
			res.param("request_id", t.id_).param("type", t.type_).param("status", t.status_).param("start_time", t.start_)
					.param("end_time", t.end_).param("estimated_time", tasks_.estimated(t)).param("percent", t.percent_)
					.param("error_code", t.code_).param("message", t.message_);
			break;
		}
		case "SYS_STOP": res.param("result", tasks_.stop(r.str("request_id"))); break;
		case "SYS_CANCEL": res.param("result", tasks_.cancel(r.str("request_id"))); break;
		case "SYS_RESUME": res.param("result", tasks_.resume(r.str("request_id"))); break;
		case "KWD_BULK": {
			Coll c = coll(r);
			task(res, r, c, () -> c.extractAll(engine_));
			break;
		}
		case "KWD_REALTIME": res.param("keywords", r.pairs(engine_.extract(r.req("content")), r.freq_, -1)); break;
		case "TPC_COLL_LIST": res.param("ids", r.join(engine_.colls_.keySet())); break;
		case "TPC_COLL_CREATE": {
			String id = r.req("coll");
			if (engine_.colls_.containsKey(id)) throw new TeaError(Wire.CONFLICT, "collection exists already: " + id);
			task(res, r, null, () -> {
				if (engine_.colls_.containsKey(id)) throw new TeaError(Wire.CONFLICT, "collection exists already: " + id);
				engine_.colls_.put(id, new Coll(id, new java.io.File(engine_.dataDir_, id)));
			});
			break;
		}
		case "TPC_COLL_LOAD": {
			Coll c = coll(r);
			task(res, r, c, () -> engine_.loadAndAnalyse(c));
			break;
		}
		case "TPC_COLL_INFO": {
			Coll c = coll(r);
			res.param("id", c.id_).param("status", tasks_.running(c.id_) ? "ANALYZING" : c.docs_.isEmpty() ? "EMPTY" : "READY")
					.param("te", c.te_).param("roaster", c.roaster_).param("time_te", c.timeTe_).param("time_roaster", c.timeRoaster_);
			break;
		}
		case "TPC_COLL_ANALYSIS_LIST": {
			for (Coll.Setting s : coll(r).settings_.values()) {
				List<String> ivs = new ArrayList<>();
				for (String[] iv : s.intervals_) ivs.add(String.join(r.value_, iv));
				res.item("id", s.id_, "key_field", s.keyField_, "freq_type", s.freqType_, "intervals", r.join(ivs));
			}
			break;
		}
		case "TPC_TOPIC_EXT":
		case "TPC_TOTAL_EXT": {
			Coll c = coll(r);
			boolean reload = r.bool("reload"), total = r.type_.equals("TPC_TOTAL_EXT");
			task(res, r, c, () -> {
				if (reload) c.load();
				if (total) c.extractAll(engine_);
				c.analyseTopics(engine_);
			});
			break;
		}
		case "TPC_CUSTOM": {
			Coll c = coll(r);
			List<String> ids = r.list("analyses");
			if (ids == null || ids.isEmpty()) throw new TeaError(Wire.BAD, "missing parameter: analyses");
			task(res, r, c, () -> c.custom(ids));
			break;
		}
		case "TPC_TOPIC_EXT_DOC": {
			Coll c = coll(r);
			List<String> kws = r.list("keywords");
			if (kws == null || kws.isEmpty()) throw new TeaError(Wire.BAD, "missing parameter: keywords");
			Map<String, Integer> weights = new LinkedHashMap<>();
			for (String k : kws) if (!k.isEmpty()) weights.put(k, 10000);
			topicsOfText(r, res, c, weights);
			break;
		}
		case "TPC_TOTAL_EXT_DOC": {
			Coll c = coll(r);
			Map<String, Integer> weights = engine_.extract(r.req("content"));
			topicsOfText(r, res, c, weights);
			res.param("keywords", r.pairs(weights, r.freq_, -1));
			break;
		}
		case "RTR_DOC_INFO": {
			Coll c = coll(r);
			Doc d = c.byId_.get(r.req("doc"));
			if (d == null) throw new TeaError(Wire.UNKNOWN, "unknown document: " + r.str("doc"));
			int limit = r.num("keywords", 0);
			res.param("id", d.id_).param("title", d.title_).param("date", d.date_).param("content", d.content_)
					.param("keywords", r.pairs(d.keywords_ == null ? Map.of() : d.keywords_, r.freq_, limit <= 0 ? -1 : limit))
					.param("topics", r.pairs(d.topics_, r.weight_, -1)).param("assignments", r.pairs(d.assign_, r.value_, -1))
					.param("fields", r.pairs(d.fields_, r.value_, -1));
			break;
		}
		case "RTR_DOC_LIST": {
			Coll c = coll(r);
			String topic = r.req("topic"), kw = r.str("keyword");
			List<Doc> docs = new ArrayList<>();
			for (Doc d : c.docs_)
				if (d.topics_.containsKey(topic) && (kw == null || kw.isEmpty() || (d.keywords_ != null && d.keywords_.containsKey(kw))))
					docs.add(d);
			Comparator<Doc> byId = Comparator.comparing(d -> d.id_);
			docs.sort(r.bool("newest") ? Comparator.comparing((Doc d) -> d.date_).reversed().thenComparing(byId) : byId);
			res.param("total", docs.size());
			for (Doc d : page(r, docs)) res.item("id", d.id_, "title", d.title_);
			break;
		}
		case "RTR_CUSTOM_FIELD_LIST": res.param("fields", r.join(coll(r).fields_)); break;
		case "RTR_CUSTOM_FIELD_ITEM_LIST": {
			Coll c = coll(r);
			String field = r.req("field");
			if (!c.fields_.contains(field)) throw new TeaError(Wire.UNKNOWN, "unknown custom field: " + field);
			TreeSet<String> values = new TreeSet<>();
			for (Doc d : c.docs_) if (!d.fields_.get(field).isEmpty()) values.add(d.fields_.get(field));
			res.param("total", values.size()).param("items", r.join(page(r, new ArrayList<>(values))));
			break;
		}
		case "RTR_TOPIC_LIST": {
			Coll c = coll(r);
			List<String> ids = r.list("ids");
			if (ids == null) {
				topicPage(r, res, c, new ArrayList<>(c.topics_.values()));
				break;
			}
			res.param("total", ids.size());
			for (String id : ids) topicItem(r, res, c, c.topic(id));
			break;
		}
		case "RTR_TOPIC_SEARCH": {
			Coll c = coll(r);
			String q = r.req("query");
			List<Topic> found = new ArrayList<>();
			for (Topic t : c.topics_.values()) if (t.label_.contains(q) || t.keywords_.containsKey(q)) found.add(t);
			topicPage(r, res, c, found);
			break;
		}
		case "RTR_TOPIC_KEYWORD_LIST": {
			Coll c = coll(r);
			res.param("keywords", r.pairs(c.topic(r.str("topic")).keywords_, r.weight_, r.num("max", -1)));
			break;
		}
		case "RTR_CUSTOM_TIME_SERIES": {
			Coll c = coll(r);
			Coll.Setting s = c.setting(r.str("analysis"));
			String value = r.str("value");
			Map<String, Integer> trend = c.trend(s, r.str("query"), r.str("begin"), r.str("end"), value == null || value.isEmpty() ? null : value);
			res.param("trend", r.pairs(trend, r.value_, -1));
			break;
		}
		case "RTR_CUSTOM_COUNT": {
			Coll c = coll(r);
			Coll.Setting s = c.setting(r.str("analysis"));
			String value = r.str("value"), query = r.str("query");
			if ((value == null || value.isEmpty()) && (query == null || query.isEmpty()))
				throw new TeaError(Wire.BAD, "missing parameter: value or query");
			int max = r.num("max", -1);
			res.param("counts", r.pairs(c.counts(s, value == null || value.isEmpty() ? null : value, query), r.value_, max <= 0 ? -1 : max));
			break;
		}
		case "RTR_METADATA_GROUP": {
			Coll.Meta m = coll(r).meta(r.str("group"), r.str("id"));
			res.param("id", m.id_).param("date", m.date_).param("fields", r.pairs(m.fields_, r.value_, -1));
			break;
		}
		case "FDB_MODIFY_TOPIC_LABEL": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			t.label_ = r.req("label");
			c.labels_.put(t.id_, t.label_);
			break;
		}
		case "FDB_MODIFY_TOPIC_KEYWORD": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			String kw = r.req("keyword");
			int rank = r.num("rank", -1);
			if (rank < 0) throw new TeaError(Wire.BAD, "missing or negative parameter: rank");
			Feedback fb = c.feedback(t.id_);
			fb.ranks_.remove(kw);
			fb.ranks_.put(kw, rank);
			fb.removed_.remove(kw);
			fb.pending_ = true;
			break;
		}
		case "FDB_REMOVE_TOPIC_KEYWORD": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			String kw = r.req("keyword");
			Feedback fb = c.feedback(t.id_);
			if (!(t.keywords_.containsKey(kw) || fb.ranks_.containsKey(kw)) || fb.removed_.contains(kw))
				throw new TeaError(Wire.UNKNOWN, "topic " + t.id_ + " has no keyword " + kw);
			fb.ranks_.remove(kw);
			fb.removed_.add(kw);
			fb.pending_ = true;
			break;
		}
		case "FDB_REMOVE_TOPIC": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			c.topics_.remove(t.id_);
			for (Doc d : c.docs_) {
				d.topics_.remove(t.id_);
				d.assign_.values().removeIf(t.id_::equals);
			}
			break;
		}
		case "FDB_SET_KEYWORDS": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			List<String> kws = r.list("keywords");
			if (kws == null) throw new TeaError(Wire.BAD, "missing parameter: keywords");
			kws.removeIf(String::isEmpty);
			Feedback fb = c.feedback(t.id_);
			boolean positive = r.bool("positive");
			if (!positive) for (String k : kws)
				if (fb.pos_.contains(k)) throw new TeaError(Wire.CONFLICT, "negative keyword is positive already: " + k);
			if (positive) fb.pos_ = kws;
			else fb.neg_ = kws;
			if (!kws.isEmpty()) fb.pending_ = true;
			break;
		}
		case "FDB_GET_KEYWORDS": {
			Coll c = coll(r);
			Topic t = c.topic(r.str("topic"));
			Feedback fb = c.feedback_.get(t.id_);
			res.param("keywords", fb == null ? "" : r.join(r.bool("positive") ? fb.pos_ : fb.neg_));
			break;
		}
		case "DIC_LIST":
			for (String id : engine_.dics_.keySet()) res.item("id", id, "file", id + ".txt", "black", id.equals(Engine.BLACK));
			break;
		case "DIC_GET": res.param("words", r.join(engine_.dic(r.str("dic")))); break;
		case "DIC_DISTRIBUTE": {
			String id = r.str("dic");
			engine_.dic(id);
			List<String> words = r.list("content");
			if (words == null) throw new TeaError(Wire.BAD, "missing parameter: content");
			words.removeIf(String::isBlank);
			task(res, r, null, () -> engine_.dics_.put(id, words));
			break;
		}
		default: throw new TeaError(Wire.NO_TYPE, "unknown request type: " + r.type_);
		}
	}

	private Coll coll(Request r) {
		return engine_.coll(r.str("coll"));
	}

	private void task(Response res, Request r, Coll c, Tasks.Work work) {
		res.param("request_id", tasks_.submit(r.type_, c == null ? null : c.id_, work));
	}

	/** The page offset..offset+size-1 of a list (size < 0: to the end). */
	private static <T> List<T> page(Request r, List<T> list) {
		int offset = Math.max(0, r.num("offset", 0)), size = r.num("size", -1);
		int end = size < 0 ? list.size() : (int) Math.min(list.size(), (long) offset + size);
		return offset >= end ? List.of() : list.subList(offset, end);
	}

	private static void topicPage(Request r, Response res, Coll c, List<Topic> topics) {
		String sort = r.str("sort") == null || r.str("sort").isEmpty() ? "ID" : r.str("sort");
		Comparator<Topic> byId = Comparator.comparing((Topic t) -> t.id_.length()).thenComparing(t -> t.id_);
		Comparator<Topic> cmp;
		switch (sort) {
		case "ID": cmp = byId; break;
		case "LABEL": cmp = Comparator.comparing((Topic t) -> t.label_).thenComparing(byId); break;
		case "DOC_COUNT": cmp = Comparator.comparing((Topic t) -> t.docs_).thenComparing(byId); break;
		default: throw new TeaError(Wire.BAD, "unknown sort: " + sort);
		}
		topics.sort(r.bool("desc") ? cmp.reversed() : cmp);
		res.param("total", topics.size());
		for (Topic t : page(r, topics)) topicItem(r, res, c, t);
	}

	private static void topicItem(Request r, Response res, Coll c, Topic t) {
		Feedback fb = c.feedback_.get(t.id_);
		res.item("id", t.id_, "label", t.label_, "keywords", r.pairs(t.keywords_, r.weight_, r.num("keywords", -1)), "docs", t.docs_,
				"feedback", fb != null && fb.pending_);
	}

	/** Each keyword votes for the topics having it (its weight times the topic's); it is assigned to its best topic. */
	private static void topicsOfText(Request r, Response res, Coll c, Map<String, Integer> weights) {
		Map<String, Long> votes = new HashMap<>();
		Map<String, String> assign = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> e : weights.entrySet()) {
			Topic best = null;
			for (Topic t : c.topics_.values()) {
				Integer w = t.keywords_.get(e.getKey());
				if (w == null) continue;
				votes.merge(t.id_, (long) w * e.getValue(), Long::sum);
				if (best == null || w > best.keywords_.get(e.getKey())) best = t;
			}
			if (best != null) assign.put(e.getKey(), best.id_);
		}
		res.param("topics", r.pairs(votes.isEmpty() ? Map.of() : Engine.scaled(votes), r.weight_, -1)).param("assignments",
				r.pairs(assign, r.value_, -1));
	}
}
