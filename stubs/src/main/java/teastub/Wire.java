// The stand-in's side of the wire format that the comment at the top of TeaClient.java describes: reading one request,
// writing one XML response.
package teastub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Wire {
	static final String OK = "TEAL_12400", BAD = "TEAL_10400", UNKNOWN = "TEAL_10404", NO_TYPE = "TEAL_10405",
			CONFLICT = "TEAL_10409", INTERNAL = "TEAL_10500";

	private Wire() {
	}

	/** An error answered to the client: a code and a message. */
	static final class TeaError extends RuntimeException {
		final String code_;

		TeaError(String code, String message) {
			super(message);
			code_ = code;
		}
	}

	/** One request: its type, its parameters and the delimiters it names. */
	static final class Request {
		final String type_;
		final Map<String, String> params_ = new HashMap<>();
		final String item_, value_, freq_, weight_;

		Request(String text) {
			String[] lines = text.split("\n", -1);
			type_ = lines[0].trim();
			for (int i = 1; i < lines.length; i++) {
				String line = lines[i].endsWith("\r") ? lines[i].substring(0, lines[i].length() - 1) : lines[i];
				int eq = line.indexOf('=');
				if (eq > 0) params_.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1)));
			}
			item_ = delim("item_delim", ",");
			value_ = delim("value_delim", ":");
			freq_ = delim("freq_delim", ":");
			weight_ = delim("weight_delim", "^");
		}

		private String delim(String name, String def) {
			String toReturn = params_.get(name);
			return (toReturn == null || toReturn.isEmpty()) ? def : toReturn;
		}

		private static String unescape(String s) {
			StringBuilder toReturn = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '\\' && i + 1 < s.length()) {
					char n = s.charAt(++i);
					if (n == 'n') toReturn.append('\n');
					else if (n == 'r') toReturn.append('\r');
					else if (n == '\\') toReturn.append('\\');
					else toReturn.append(c).append(n);
				} else toReturn.append(c);
			}
			return toReturn.toString();
		}

		/** The value, or null when the parameter is missing. */
		String str(String name) {
			return params_.get(name);
		}

		/** A required value: missing or empty is error 10400. */
		String req(String name) {
			String toReturn = params_.get(name);
			if (toReturn == null || toReturn.isEmpty()) throw new TeaError(BAD, "missing parameter: " + name);
			return toReturn;
		}

		int num(String name, int def) {
			String v = params_.get(name);
			if (v == null || v.isEmpty()) return def;
			try {
				return Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				throw new TeaError(BAD, "not a number: " + name + "=" + v);
			}
		}

		boolean bool(String name) {
			return "true".equalsIgnoreCase(params_.get(name));
		}

		/** A LIST value: null when missing, empty when "". */
		List<String> list(String name) {
			String v = params_.get(name);
			if (v == null) return null;
			if (v.isEmpty()) return new ArrayList<>();
			return new ArrayList<>(Arrays.asList(v.split(Pattern.quote(item_), -1)));
		}

		String join(Iterable<String> items) {
			return String.join(item_, items);
		}

		/** Pairs key+delim+value joined with item_delim, at most limit of them (limit < 0: all). */
		String pairs(Map<String, ?> map, String delim, int limit) {
			StringBuilder toReturn = new StringBuilder();
			int n = 0;
			for (Map.Entry<String, ?> e : map.entrySet()) {
				if (limit >= 0 && n >= limit) break;
				if (n++ > 0) toReturn.append(item_);
				toReturn.append(e.getKey()).append(delim).append(e.getValue());
			}
			return toReturn.toString();
		}
	}

	/** A response being built: params and items, written as XML at the end. */
	static final class Response {
		private final StringBuilder body_ = new StringBuilder();

		Response param(String name, Object value) {
			body_.append("  <param name=\"").append(esc(name, true)).append("\">").append(esc(String.valueOf(value), false))
					.append("</param>\n");
			return this;
		}

		/** An item with attributes given as name, value, name, value... */
		Response item(Object... attrs) {
			body_.append("  <item");
			for (int i = 0; i + 1 < attrs.length; i += 2)
				body_.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]), true)).append('"');
			body_.append("/>\n");
			return this;
		}

		String xml(String type, String code, String message) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response type=\"" + esc(type, true) + "\" code=\"" + code
					+ "\" message=\"" + esc(message, true) + "\">\n" + body_ + "</response>\n";
		}
	}

	/** XML escaping of text (attr=false) or an attribute value (attr=true); characters XML can't hold are dropped. */
	static String esc(String s, boolean attr) {
		StringBuilder toReturn = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': toReturn.append("&amp;"); break;
			case '<': toReturn.append("&lt;"); break;
			case '>': toReturn.append("&gt;"); break;
			case '"': toReturn.append(attr ? "&quot;" : "\""); break;
			case '\r': toReturn.append("&#13;"); break;
			case '\n': toReturn.append(attr ? "&#10;" : "\n"); break;
			case '\t': toReturn.append(attr ? "&#9;" : "\t"); break;
			default:
				if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF) toReturn.append(c);
			}
		}
		return toReturn.toString();
	}
}
