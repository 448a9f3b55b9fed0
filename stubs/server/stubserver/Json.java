// Stands in for a JSON library inside the server stand-in: reads seed.json and writes the replies
// (control characters as JSON u-escapes, other text as it is; the replies are sent in UTF-8).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Objects become LinkedHashMaps, arrays ArrayLists, integral numbers Longs. */
	static Object parse(String s) {
		return new Json(s).value();
	}

	private char skip() {
		while (Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return s.charAt(i);
	}

	private Object value() {
		char c = skip();
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			for (i++; skip() != '}';) {
				String k = (String) value();
				// The character after a key is skipped without checking that it is a colon, and
				// malformed input ends in whatever runtime exception the reading hits. A JSON
				// parser that follows the standard reports a syntax error instead.
				skip();
				i++;
				m.put(k, value());
				if (skip() == ',') {
					i++;
				}
			}
			i++;
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			for (i++; skip() != ']';) {
				l.add(value());
				if (skip() == ',') {
					i++;
				}
			}
			i++;
			return l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (i++; (c = s.charAt(i++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else {
						c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
					}
				}
				b.append(c);
			}
			return b.toString();
		}
		int j = i;
		while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String t = s.substring(j, i);
		if (t.equals("null")) {
			return null;
		}
		if (t.equals("true") || t.equals("false")) {
			return Boolean.valueOf(t);
		}
		return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		String sep = "";
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				sep = ",";
				write(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			for (Object e : (List<?>) o) {
				b.append(sep);
				sep = ",";
				write(e, b);
			}
			b.append(']');
		} else if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		} else {
			b.append(o);
		}
	}
}
