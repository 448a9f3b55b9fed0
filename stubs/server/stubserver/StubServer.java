// Stands in for the app's server (the API at www.picstudio.example and update.example/upgrade/getconf)
// in tests and by hand; the app is pointed at it with -Devmerix.server=http://127.0.0.1:<port>.
// State starts from stubs/server/seed.json (relative to the working directory) and lives in memory.
package stubserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {
	private static final List<String> USER_PATHS = Arrays.asList("myhome", "nx", "collect", "collectlist",
			"storypraise", "storypraiselist", "mymodify", "comment", "feeds", "baoming");
	private static final String[] PROFILE = {"qid", "nickname", "sex", "age", "a_city", "a_area", "a_circle",
			"a_address", "skills", "feel", "shop_type", "phone", "open_day", "open_time_from", "open_time_to",
			"shopstatus"};
	private static final String[] SHOP = {"nickname", "sex", "phone", "qq", "weixin", "contact_type", "workcity",
			"good_rates", "svtime", "booktime", "buynum", "book", "desc"};

	private final HttpServer http;
	private final Map<String, Object> upgrade;
	private final List<Object> tags;
	/** Every user by qid, the seed's shops among them; "headpic" holds a picture name. */
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> stories = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> services = new LinkedHashMap<>();
	/** "qid q t" of every sign-in zc answered. */
	private final Set<String> sessions = new LinkedHashSet<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Set<String>> follows = new HashMap<>();
	private final Map<String, Set<String>> praises = new HashMap<>();
	private final Map<String, Map<String, Object>> applications = new HashMap<>();
	private final List<Map<String, Object>> feeds = new ArrayList<>();
	private final List<Map<String, Object>> comments = new ArrayList<>();
	private final List<Map<String, Object>> uploads = new ArrayList<>();
	private final Random random = new Random();
	private final byte[] pkg;
	private int nextQid = 5001;
	/** Host header of the request being answered; the addresses handed out point there. */
	private String host;

	private StubServer(int port) throws IOException {
		Map<String, Object> seed = m(Json.parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8)));
		upgrade = m(seed.get("upgrade"));
		tags = list(seed.get("tags"));
		for (Object o : list(seed.get("shops"))) {
			Map<String, Object> u = m(o);
			String qid = (String) u.get("qid");
			u.put("headpic", "h" + qid);
			users.put(qid, u);
			for (Object s : list(u.remove("stories"))) {
				m(s).put("qid", qid);
				stories.put((String) m(s).get("id"), m(s));
			}
			for (Object v : list(u.remove("services"))) {
				m(v).put("qid", qid);
				services.put((String) m(v).get("sid"), m(v));
			}
		}
		// The download is 200 lines of text, not an Android package archive. getconf takes psize
		// and md5 from these same bytes, so a size or digest check agrees with the file while
		// parsing it as an archive would not.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			b.append("stand-in package ").append(upgrade.get("v")).append(" #").append(i).append('\n');
		}
		pkg = b.toString().getBytes(UTF_8);
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on the port, 0 for a free one. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server listening on all interfaces, " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- read accessors for tests

	/** The last code jt sent to the phone (also printed to stdout), or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	public synchronized String qidOfPhone(String phone) {
		for (Map<String, Object> u : users.values()) {
			if (phone.equals(u.get("phone"))) {
				return (String) u.get("qid");
			}
		}
		return null;
	}

	public synchronized boolean follows(String qid, String shopQid) {
		return follows(qid).contains(shopQid);
	}

	public synchronized int praiseCount(String storyId) {
		return num(stories.get(storyId).get("praise"));
	}

	public synchronized boolean praised(String qid, String storyId) {
		return praised(qid).contains(storyId);
	}

	/** The user's profile as myhome answers it (without q and t), or null. */
	public synchronized Map<String, Object> profile(String qid) {
		return users.containsKey(qid) ? profile(qid, null) : null;
	}

	/** The user's application as baoming answers it, or null. */
	public synchronized Map<String, Object> application(String qid) {
		return applications.containsKey(qid) ? shown(applications.get(qid)) : null;
	}

	/** Each: qid, feeds (the text). */
	public synchronized List<Map<String, Object>> feeds() {
		return new ArrayList<>(feeds);
	}

	/** Each: qid, bookid, rate, content, files (as in uploads()). */
	public synchronized List<Map<String, Object>> comments() {
		return new ArrayList<>(comments);
	}

	/** Each uploaded file: path (the api), qid, form (field name), name (file name), size (bytes). */
	public synchronized List<Map<String, Object>> uploads() {
		return new ArrayList<>(uploads);
	}

	/** Hands the story to another shop, for tests that need a longer shop list. */
	public synchronized void moveStory(String storyId, String shopQid) {
		stories.get(storyId).put("qid", shopQid);
	}

	// ---- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + http.getAddress().getPort();
		}
		Map<String, String> p = new HashMap<>();
		List<Map<String, Object>> files = new ArrayList<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), p, files);
		} else {
			form(new String(body, UTF_8), p);
		}
		if (path.startsWith("pic/")) {
			send(ex, 200, "image/png", png(path, num(p.getOrDefault("w", "200"))));
		} else if (path.startsWith("download/")) {
			send(ex, 200, "application/vnd.android.package-archive", pkg);
		} else if (path.startsWith("h5/")) {
			send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(UTF_8));
		} else {
			Object reply;
			try {
				reply = answer(path, p, files);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = err(500, e.toString());
			}
			if (reply == null) {
				send(ex, 404, "text/plain", ("no such path: " + path).getBytes(UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
	}

	/** Text parts go to p, file parts to files as form, name and size. */
	private static void multipart(String body, String boundary, Map<String, String> p, List<Map<String, Object>> files) {
		Pattern name = Pattern.compile("(?<!file)name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(part.substring(0, Math.max(h, 0)));
			if (h < 0 || !n.find()) {
				continue;
			}
			String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher f = file.matcher(part.substring(0, h));
			if (f.find()) {
				files.add(map("form", n.group(1), "name", new String(f.group(1).getBytes(ISO_8859_1), UTF_8),
						"size", value.length()));
			} else {
				p.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}
	}

	/** A solid-colour PNG (one colour per picture name), width wide and 3/4 as high. */
	private static byte[] png(String name, int width) throws IOException {
		width = Math.max(1, Math.min(width, 2048));
		int height = Math.max(1, width * 3 / 4);
		int[] px = new int[width * height];
		Arrays.fill(px, name.hashCode() & 0xffffff);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, width, height, px, 0, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- the api

	private Object answer(String path, Map<String, String> p, List<Map<String, Object>> files) {
		String key = p.get("qid") + " " + p.get("q") + " " + p.get("t");
		final String me = sessions.contains(key) ? p.get("qid") : null;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (path) {
		case "indexpic":
			return ok(map("url", pic("splash")));
		case "indextag":
			return ok(tags);
		case "storylist": {
			long tag = num(p.get("tagid"));
			return ok(page(stories.values().stream().filter(s -> tag == 0 || list(s.get("tags")).contains(tag))
					.map(s -> story(s, me)).collect(toList()), p));
		}
		case "story":
			return ok(page(ofShop(stories, p.get("uqid")).stream().map(s -> story(s, me)).collect(toList()), p));
		case "storydetail": {
			Map<String, Object> s = stories.get(p.get("id"));
			if (s == null) {
				return err(1, "帖子不存在");
			}
			Map<String, Object> r = story(s, me);
			r.put("url", r.get("h5url"));
			return ok(r);
		}
		case "service":
			return ok(page(ofShop(services, p.get("uqid")).stream().map(v -> map("sid", v.get("sid"),
					"pic", pics("v", v).get(0), "title", v.get("title"), "price", v.get("price"), "per", v.get("per"),
					"desc", v.get("desc"))).collect(toList()), p));
		case "Svcdetail": {
			Map<String, Object> v = services.get(p.get("id"));
			if (v == null) {
				return err(1, "服务不存在");
			}
			List<Object> law1 = new ArrayList<>();
			for (Object l : list(v.get("law1"))) {
				Map<String, Object> c = new LinkedHashMap<>(m(l));
				c.put("pic", pic("l" + v.get("sid") + "-" + law1.size()));
				law1.add(c);
			}
			return ok(map("id", v.get("sid"), "title", v.get("title"), "price", v.get("price"), "per", v.get("per"),
					"desc", v.get("desc"), "servicetype", v.get("servicetype"), "law1", law1, "law2", v.get("law2"),
					"allpic", pics("v", v)));
		}
		case "shop": {
			String qid = p.get("uqid");
			Map<String, Object> u = users.get(qid);
			if (u == null) {
				return err(1, "商家不存在");
			}
			Map<String, Object> r = pick(u, SHOP);
			List<Map<String, Object>> mine = ofShop(stories, qid);
			List<Object> workat = new ArrayList<>();
			for (Object w : list(u.getOrDefault("workat", new ArrayList<>()))) {
				workat.add(map("name", w));
			}
			r.putAll(map("headpic", pic(u.get("headpic")), "praise", mine.stream().mapToInt(s -> num(s.get("praise"))).sum(),
					"shopurl", "http://" + host + "/h5/shop?qid=" + qid, "iscollect", follows(me).contains(qid) ? "1" : "0",
					"ispraise", "0", "storynum", mine.size(), "servicenum", ofShop(services, qid).size(),
					"workat", workat, "identify", identify(u)));
			return ok(r);
		}
		case "otherhome":
			return users.containsKey(p.get("uqid")) ? ok(profile(p.get("uqid"), null)) : err(1, "用户不存在");
		case "upgrade/getconf": {
			if (num(p.get("vc")) >= num(upgrade.get("vc"))) {
				return ok(map("targetVer", ""));
			}
			String v = String.valueOf(upgrade.get("v"));
			String md5;
			try {
				md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg)));
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			return ok(map("bgn", upgrade.get("bgn"), "end", upgrade.get("end"), "targetVer", v, "log", upgrade.get("log"),
					"uptype", upgrade.get("uptype"), "package", map("v", v, "vc", String.valueOf(upgrade.get("vc")),
					"ch", p.getOrDefault("ch", ""), "chc", p.getOrDefault("chc", ""),
					"downloadurl", "http://" + host + "/download/evmerix-" + v + ".apk",
					"psize", String.valueOf(pkg.length), "pname", "com.evmerix.photo", "md5", md5)));
		}
		case "jt": {
			String phone = p.getOrDefault("p", "");
			if (phone.isEmpty()) {
				return err(1, "手机号不能为空");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[stub sms] to " + phone + ": " + code);
			return ok(null);
		}
		case "zc": {
			String phone = p.getOrDefault("p", "");
			if (phone.isEmpty() || !p.getOrDefault("s", "").equals(codes.get(phone))) {
				return err(1, "验证码错误");
			}
			String qid = qidOfPhone(phone);
			if (qid == null) {
				qid = String.valueOf(nextQid++);
				users.put(qid, map("qid", qid, "phone", phone, "nickname", "", "sex", "0", "headpic", ""));
			}
			String q = UUID.randomUUID().toString(), t = UUID.randomUUID().toString();
			sessions.add(qid + " " + q + " " + t);
			Map<String, Object> u = users.get(qid);
			return ok(map("qid", qid, "q", q, "t", t, "status", "".equals(u.get("nickname")) ? 3 : 0,
					"shop_type", u.getOrDefault("shop_type", "")));
		}
		}
		if (!USER_PATHS.contains(path)) {
			return null;
		}
		if (me == null) {
			return err(100, "登录已失效，请重新登录");
		}
		final Map<String, Object> u = users.get(me);
		for (Map<String, Object> f : files) {
			f.put("path", path);
			f.put("qid", me);
			uploads.add(f);
		}
		switch (path) {
		case "nx": {
			String n = p.getOrDefault("n", "");
			boolean taken = users.values().stream().anyMatch(o -> o != u && n.equals(o.get("nickname")));
			if (!taken) {
				u.put("nickname", n);
			}
			return ok(map("qid", me, "q", p.get("q"), "t", p.get("t"), "status", taken ? 1 : 0));
		}
		case "mymodify":
			for (String k : new String[] {"age", "nickname", "sex", "feel", "skills"}) {
				if (p.containsKey(k)) {
					u.put(k, p.get(k));
				}
			}
			for (Map<String, Object> f : files) {
				if ("newheadpic".equals(f.get("form"))) {
					u.put("headpic", "u" + uploads.indexOf(f));
				}
			}
			// the reply is the saved profile, as myhome answers it
		case "myhome":
			return ok(profile(me, p));
		case "collect": {
			String shop = p.get("uqid");
			if (!users.containsKey(shop)) {
				return err(1, "商家不存在");
			}
			if ("0".equals(p.get("op"))) {
				follows(me).add(shop);
			} else {
				follows(me).remove(shop);
			}
			return ok(null);
		}
		case "collectlist":
			return ok(map("shoplist", page(follows(me).stream().map(q -> {
				Map<String, Object> r = pick(users.get(q), "qid", "nickname", "sex");
				r.putAll(map("headpic", pic(users.get(q).get("headpic")), "identify", identify(users.get(q))));
				return r;
			}).collect(toList()), p)));
		case "storypraise": {
			String id = p.get("id");
			Map<String, Object> s = stories.get(id);
			if (s == null) {
				return err(1, "帖子不存在");
			}
			int d = num(p.get("praise")) > 0 ? 1 : -1;
			if (d > 0 ? praised(me).add(id) : praised(me).remove(id)) {
				s.put("praise", num(s.get("praise")) + d);
			}
			return ok(map("praise", String.valueOf(num(s.get("praise")))));
		}
		case "storypraiselist":
			return ok(map("storylist", page(praised(me).stream().map(stories::get).map(s -> map("id", s.get("id"),
					"headpic", pic(users.get(s.get("qid")).get("headpic")), "title", s.get("title"),
					"pic", pics("s", s).get(0))).collect(toList()), p)));
		case "comment":
			comments.add(map("qid", me, "bookid", p.getOrDefault("bookid", ""), "rate", p.getOrDefault("rate", ""),
					"content", p.getOrDefault("content", ""), "files", files));
			return ok(null);
		case "feeds":
			feeds.add(map("qid", me, "feeds", p.getOrDefault("feeds", "")));
			return ok(null);
		default: { // baoming: op "0" asks, "1" applies, "2" changes
			String op = p.get("op");
			Map<String, Object> a = applications.get(me);
			if ("0".equals(op)) {
				return ok(a == null ? null : shown(a));
			}
			if ("1".equals(op)) {
				a = map("qid", me, "certtype", "", "createtime", now, "checktime", "", "refusemsg", "", "idpic", "",
						"certpic", "", "msglist", new ArrayList<>());
				applications.put(me, a);
			} else if (!"2".equals(op) || a == null) {
				return err(1, "尚未提交认证申请");
			}
			a.putAll(map("realname", p.getOrDefault("realname", ""), "idcard", p.getOrDefault("idcard", ""),
					"tid", p.getOrDefault("tid", ""), "status", "0", "updatetime", now));
			Map<String, Object> pics = new HashMap<>(); // the first file of each kind
			for (Map<String, Object> f : files) {
				pics.putIfAbsent(((String) f.get("form")).startsWith("id") ? "idpic" : "certpic", "u" + uploads.indexOf(f));
			}
			a.putAll(pics);
			list(a.get("msglist")).add(map("date", now, "msg", "1".equals(op) ? "已提交认证申请，等待审核" : "已修改认证资料，等待审核"));
			u.put("shopstatus", "0");
			return ok(shown(a));
		}
		}
	}

	// ---- reply shapes

	/** As PhotoDetail reads it. */
	private Map<String, Object> story(Map<String, Object> s, String me) {
		Map<String, Object> u = users.get(s.get("qid"));
		List<Object> pics = pics("s", s), taglist = new ArrayList<>();
		for (Object t : tags) {
			if (list(s.get("tags")).contains(m(t).get("id"))) {
				taglist.add(t);
			}
		}
		return map("id", s.get("id"), "qid", s.get("qid"), "title", s.get("title"), "allpic", pics, "pic", pics.get(0),
				"descs", s.get("descs"), "taglist", taglist, "headpic", pic(u.get("headpic")), "nickname", u.get("nickname"),
				"ispraise", praised(me).contains(s.get("id")) ? 1 : 0, "praise", String.valueOf(num(s.get("praise"))),
				"skills", u.getOrDefault("skills", ""), "h5url", "http://" + host + "/h5/story?id=" + s.get("id"));
	}

	/** As ShopDetailResponse reads "data"; with the asking user's q and t when p is given. */
	private Map<String, Object> profile(String qid, Map<String, String> p) {
		Map<String, Object> u = users.get(qid), r = pick(u, PROFILE);
		r.putAll(map("headpic", pic(u.get("headpic")), "identify", identify(u)));
		if (p != null) {
			r.putAll(map("q", p.get("q"), "t", p.get("t")));
		}
		return r;
	}

	/** As VerificationResponse reads "data". */
	private Map<String, Object> shown(Map<String, Object> a) {
		Map<String, Object> r = new LinkedHashMap<>(a);
		r.putAll(map("idpic", pic(a.get("idpic")), "certpic", pic(a.get("certpic"))));
		return r;
	}

	private List<Object> identify(Map<String, Object> u) {
		return "2".equals(u.get("shopstatus")) ? list(Arrays.asList(map("url", pic("i" + u.get("qid"))))) : new ArrayList<>();
	}

	/** The picture addresses of a story ("s") or service ("v"), as many as its seed "pics" says. */
	private List<Object> pics(String kind, Map<String, Object> item) {
		List<Object> r = new ArrayList<>();
		for (int i = 0; i < num(item.get("pics")); i++) {
			r.add(pic(kind + item.getOrDefault("id", item.get("sid")) + "-" + i));
		}
		return r;
	}

	/** http://<host>/pic/<name>.png, served at any width by ?w=<width>; "" for no picture. */
	private String pic(Object name) {
		return "".equals(name) || name == null ? "" : "http://" + host + "/pic/" + name + ".png";
	}

	private static List<Map<String, Object>> ofShop(Map<String, Map<String, Object>> items, String qid) {
		return items.values().stream().filter(i -> i.get("qid").equals(qid)).collect(toList());
	}

	/** page_no counts from 0; page_size defaults to 10. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = num(p.getOrDefault("page_size", "10")), from = Math.min(all.size(), Math.max(0, num(p.get("page_no")) * size));
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private Set<String> follows(String qid) {
		return follows.computeIfAbsent(String.valueOf(qid), k -> new LinkedHashSet<>());
	}

	private Set<String> praised(String qid) {
		return praises.computeIfAbsent(String.valueOf(qid), k -> new LinkedHashSet<>());
	}

	private static Map<String, Object> pick(Map<String, Object> u, String... keys) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys) {
			r.put(k, u.getOrDefault(k, ""));
		}
		return r;
	}

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> r = map("errno", 0, "errmsg", "");
		if (data != null) {
			r.put("data", data);
		}
		return r;
	}

	private static Map<String, Object> err(int errno, String errmsg) {
		return map("errno", errno, "errmsg", errmsg);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> m(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	private static int num(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
