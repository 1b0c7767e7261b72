package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the game server that the app talks to (no such server can be had here). It listens
 * on 127.0.0.1 at the ports that the app's URLs imply (80 for the API hosts, 8999 for images); every
 * host that the app names is pointed at this machine by stubs/hosts. Answers are computed from the
 * request and from the data files in stubs/server/data, in the shapes that the app's parsers read.
 * What the app posts (feedback, serials taken, praises, statistics, uploads) is kept in memory.
 * Run: java stubs/server/stubserver/StubServer.java [dataDir] [apiPort] [imagePort]
 */
public class StubServer {

	final Path dataDir;
	final List<String[]> games = new ArrayList<String[]>();
	final List<String[]> strategies = new ArrayList<String[]>();
	final List<String[]> rewards = new ArrayList<String[]>();
	final List<String[]> replies = new ArrayList<String[]>();
	final List<String[]> notices = new ArrayList<String[]>();
	final Properties update = new Properties();
	final Properties settings = new Properties();
	final int pageSize;
	/** Uploads and reports received, newest last: path and what they carried. */
	public final List<String> received = new ArrayList<String>();
	final List<HttpServer> servers = new ArrayList<HttpServer>();
	int imagePort = -1;

	/** Serials taken: activeId to the device ids that took one, in order (the n-th took serial n). */
	final Map<String, List<String>> serialsTaken = new HashMap<String, List<String>>();
	/** Feedback questions per device id: {threadId, content, time, closed}. */
	final Map<String, List<String[]>> questions = new LinkedHashMap<String, List<String[]>>();
	/** Per device id, the newest reply time that the device acknowledged (sucgetbakinfo). */
	final Map<String, Long> repliesAcked = new HashMap<String, Long>();
	final Map<String, Integer> praises = new HashMap<String, Integer>();
	/** Downloads reported by addstaticadvertsoft, per appid. */
	final Map<String, Integer> downloads = new HashMap<String, Integer>();

	public StubServer(Path dataDir) throws IOException {
		this.dataDir = dataDir;
		read("games.tsv", games);
		read("strategies.tsv", strategies);
		read("rewards.tsv", rewards);
		read("feedback.tsv", replies);
		read("notices.tsv", notices);
		load("update.properties", update);
		load("server.properties", settings);
		pageSize = intOf(settings.getProperty("pageSize"), 10);
	}

	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
		StubServer server = new StubServer(dir);
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 80, args.length > 2 ? Integer.parseInt(args[2]) : 8999);
		System.out.println("stub server on 127.0.0.1");
	}

	private void read(String name, List<String[]> rows) throws IOException {
		for (String line : Files.readAllLines(dataDir.resolve(name), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
	}

	private void load(String name, Properties props) throws IOException {
		try (InputStream in = Files.newInputStream(dataDir.resolve(name))) {
			props.load(in);
		}
	}

	/** Listens on each port; with more than one, the last serves images only. */
	public void start(int... ports) throws IOException {
		if (ports.length > 1) {
			imagePort = ports[ports.length - 1];
		}
		for (int port : ports) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.start();
			servers.add(server);
		}
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = params(ex, body);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (ex.getLocalAddress().getPort() == imagePort || path.startsWith("/images/") || path.startsWith("/sc_gonglve/")
					|| path.startsWith("/notice/")) {
				sendFile(ex, png(path), "image/png");
				return;
			}
			if (path.startsWith("/files/")) {
				byte[] file = download(name);
				if (file == null) {
					send(ex, 404, new byte[0], "text/plain");
				} else {
					sendFile(ex, file, "application/octet-stream");
				}
				return;
			}
			String answer;
			synchronized (this) {
				answer = answer(path, name, p, body);
			}
			if (answer == null) {
				synchronized (received) {
					received.add("unanswered " + ex.getRequestURI());
				}
				send(ex, 404, new byte[0], "text/plain");
			} else {
				send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), name.endsWith(".html") || name.equals("strategyinfo.action")
						|| name.equals("s") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
			}
		} catch (RuntimeException e) {
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** The answer to one request, or null for a path that the app never requests. */
	String answer(String path, String name, Map<String, String> p, byte[] body) {
		switch (name) {
		case "getgamedowninfo.action":
		case "getusoftinfo.action":
			return gameList(p);
		case "getappdetailinfo.action":
			return appDetail(p.get("appid"));
		case "addbtnval.action":
			keep(path, p);
			return "20";
		case "getgamesandver.action":
			return versions(p.get("gamenames"));
		case "wordhint.action":
			return hints(p.get("wd"));
		case "getstrategy.action":
		case "getallstrategy.action":
			return strategyArray(select(p));
		case "getgamelasttrategy.action":
			return strategyArray(page(select(p), 1));
		case "getgamemorestrategy.action":
			return strategyArray(page(select(p), intOf(p.get("pagenum"), 1)));
		case "searchgl.action":
		case "searchglin.action":
			return strategyArray(page(select(p), intOf(p.get("pnum"), 1)));
		case "getallstrategycid.action":
		case "getstrategyscid.action":
			return strategyPage(p);
		case "getallstrategymaxid.action":
		case "getstrategysermaxid.action":
			return strategyCount(p);
		case "strategyinfo.action":
			return strategyHtml(p.get("id"));
		case "clickpraises.action":
			return praise(p.get("id"));
		case "addusercollection.action":
		case "adduserrecommend.action":
			keep(path, p);
			return isEmpty(p.get("url")) ? "0" : "1";
		case "mkactinfo.action":
			return rewardList(devid(p));
		case "sernumget.action":
			return serial(devid(p), p.get("actid"));
		case "upgrade.action":
		case "signin.action":
			return upgrade(p);
		case "DeviceInsertAction.do":
			return deviceId(decrypt(p.get("params")));
		case "DeviceUpdateAction.do":
			keep(path, p);
			return decrypt(p.get("params")) == null ? "0" : "1";
		case "getthreadid.do":
			return threadId(decrypt(p.get("params")));
		case "userbakquesion.do":
			return encrypt(question(decrypt(p.get("params"))));
		case "closequestion.do":
			return encrypt(close(decrypt(p.get("params"))));
		case "getbakinfo.do":
			return backup(decrypt(p.get("params")));
		case "sucgetbakinfo.do":
			return acknowledge(decrypt(p.get("params")));
		case "getfeedbakques.do":
			return encrypt(questionList(decrypt(p.get("params"))));
		case "imgNocite.do":
			return noticeList(decrypt(p.get("params")));
		case "logerr.action":
			return uploaded(path, p, body) ? "1" : "0";
		case "brv.action":
			return uploaded(path, p, body) ? "ok" : "error";
		case "addstaticadvertsoft.action":
			return stat(p);
		case "s":
			return searchPage(p.get("wd"));
		default:
			if (path.startsWith("/reward/") && name.endsWith(".html")) {
				return rewardHtml(name.substring(0, name.length() - 5));
			}
			// the upload center sends raw files to the prefixes that its limit file names
			if (path.startsWith("/upload/")) {
				keep(path, body.length + " bytes");
				return "ok";
			}
			return null;
		}
	}

	/**
	 * Game lists (R, more): type 1 hot (most downloaded first), 2 search by keyWords, 3 all, 4 the
	 * packages named in pkgname (comma separated), 5 recommended (the hot-flagged, limitcounts of
	 * them); getusoftinfo picks by gamename. Paged by pagenum from 1.
	 */
	String gameList(Map<String, String> p) {
		int type = intOf(p.get("type"), 3);
		String words = lower(p.get("keyWords"));
		String name = p.containsKey("gamename") ? key(p.get("gamename")) : null;
		List<String> pkgs = null;
		if (p.containsKey("pkgname")) {
			pkgs = new ArrayList<String>();
			for (String pkg : p.get("pkgname").split(",")) {
				pkgs.add(pkg.trim());
			}
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] g : games) {
			if (name != null && !name.equals(key(g[2]))) continue;
			if (type == 2 && words != null && !lower(g[2]).contains(words) && !lower(g[1]).contains(words)) continue;
			if (type == 4 && pkgs != null && !pkgs.contains(g[1])) continue;
			if (type == 5 && !"10".equals(g[7])) continue;
			rows.add(g);
		}
		if (type == 1) {
			rows.sort(Comparator.comparingInt((String[] g) -> downloads(g)).reversed());
		}
		if (type == 5) {
			rows = rows.subList(0, Math.min(rows.size(), intOf(p.get("limitcounts"), rows.size())));
		}
		int page = Math.max(1, intOf(p.get("pagenum"), 1));
		List<String[]> shown = type == 5 ? rows : page(rows, page);
		boolean more = type != 5 && page * pageSize < rows.size();
		StringBuilder sb = new StringBuilder("{\"more\":").append(more ? 1 : 0).append(",\"R\":[");
		for (String[] g : shown) {
			if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
			sb.append("{\"appid\":").append(g[0]).append(",\"recid\":").append(g[0])
					.append(",\"appname\":").append(q(g[2])).append(",\"pkgname\":").append(q(g[1]))
					.append(",\"iconUrl\":").append(q("http://img.example:8999/images/" + g[1] + ".png"))
					.append(",\"version\":").append(q(g[3])).append(",\"pkgsize\":").append(q(g[4]))
					.append(",\"counts\":").append(q(String.valueOf(downloads(g)))).append(",\"rates\":").append(g[6])
					.append(",\"hot\":").append(q(g[7])).append(",\"introdu\":").append(q(g[8]))
					.append(",\"url\":[{\"downloadurl\":").append(q("http://games.example/files/" + g[1] + ".apk"))
					.append(",\"refer\":\"http://www.download-referer.example\",\"market\":\"gamebox\",\"markable\":0}]}");
		}
		return sb.append("]}").toString();
	}

	int downloads(String[] g) {
		return Integer.parseInt(g[5]) + (downloads.containsKey(g[0]) ? downloads.get(g[0]) : 0);
	}

	/** Screenshots (small and full size) and the description of one game. */
	String appDetail(String appId) {
		String[] g = findGame(null, appId);
		if (g == null) return "{}";
		StringBuilder pics = new StringBuilder("[");
		StringBuilder normal = new StringBuilder("[");
		for (int i = 1; i <= 3; i++) {
			if (i > 1) {
				pics.append(',');
				normal.append(',');
			}
			pics.append(q("http://img.example:8999/images/" + g[1] + "_shot" + i + "_small.png"));
			normal.append(q("http://img.example:8999/images/" + g[1] + "_shot" + i + ".png"));
		}
		return "{\"pics\":" + pics + "],\"picnormal\":" + normal + "],\"describe\":" + q(g[8] + "[BR]Version " + g[3] + "[BR]Size " + g[4]) + "}";
	}

	/** {pkg: newest version} for the posted packages that the catalogue knows. */
	String versions(String gamenames) {
		StringBuilder sb = new StringBuilder("{");
		if (gamenames != null) {
			Matcher m = Pattern.compile("\"pkg\"\\s*:\\s*\"([^\"]+)\"").matcher(gamenames);
			while (m.find()) {
				String[] g = findGame(m.group(1), null);
				if (g != null) {
					if (sb.length() > 1) sb.append(',');
					sb.append(q(g[1])).append(':').append(q(g[3]));
				}
			}
		}
		return sb.append('}').toString();
	}

	/** The names of the games that contain the typed text, as a JSON string array. */
	String hints(String wd) {
		StringBuilder sb = new StringBuilder("[");
		String w = lower(wd);
		for (String[] g : games) {
			if (w != null && lower(g[2]).contains(w)) {
				if (sb.length() > 1) sb.append(',');
				sb.append(q(g[2]));
			}
		}
		return sb.append(']').toString();
	}

	/**
	 * Strategies, newest first: of one game (game, gamename or innerkey, compared without spaces,
	 * punctuation or case, as the callers strip them), matching the search words if any.
	 */
	List<String[]> select(Map<String, String> p) {
		String game = p.containsKey("game") ? p.get("game") : p.containsKey("gamename") ? p.get("gamename") : p.get("innerkey");
		String gameKey = isEmpty(key(game)) ? null : key(game);
		String words = lower(p.get("words"));
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = strategies.size() - 1; i >= 0; i--) {
			String[] s = strategies.get(i);
			if (gameKey != null && !gameKey.equals(key(s[1]))) continue;
			if (words != null && !matches(words, s[1] + " " + s[2] + " " + s[5])) continue;
			rows.add(s);
		}
		rows.sort(Comparator.comparingInt((String[] s) -> Integer.parseInt(s[0])).reversed());
		return rows;
	}

	/** True when every word of the search is in the text. */
	static boolean matches(String words, String text) {
		for (String w : words.split("\\s+")) {
			if (!text.toLowerCase(Locale.ROOT).contains(w)) return false;
		}
		return true;
	}

	/** Page n (from 1) of pageSize rows. */
	List<String[]> page(List<String[]> rows, int n) {
		int from = Math.min(rows.size(), Math.max(0, n - 1) * pageSize);
		return rows.subList(from, Math.min(rows.size(), from + pageSize));
	}

	String strategyArray(List<String[]> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (String[] s : rows) {
			if (sb.length() > 1) sb.append(',');
			String[] g = findGameByName(s[1]);
			sb.append("{\"id\":").append(q(s[0])).append(",\"title\":").append(q(s[2]))
					.append(",\"gameName\":").append(q(s[1])).append(",\"description\":").append(q(s[5]))
					.append(",\"updatetime\":").append(q(s[3]))
					.append(",\"stationName\":").append(q(g == null ? "gonglve" : g[1]))
					.append(",\"idInStation\":").append(q(s[0] + ".png")).append(",\"pics\":").append(s[4]).append('}');
		}
		return sb.append(']').toString();
	}

	/**
	 * `counts` strategies from id cid down (none for cid 0, where the client has no cursor yet), and
	 * in cmid the id where the next page starts (0 when none is left).
	 */
	String strategyPage(Map<String, String> p) {
		int cid = intOf(p.get("cid"), 0);
		int counts = intOf(p.get("counts"), pageSize);
		List<String[]> page = new ArrayList<String[]>();
		int next = 0;
		for (String[] s : select(p)) {
			int id = Integer.parseInt(s[0]);
			if (id > cid) continue;
			if (page.size() < counts) {
				page.add(s);
			} else {
				next = id;
				break;
			}
		}
		return "{\"cmid\":" + next + ",\"strategy\":" + strategyArray(page) + "}";
	}

	/** The newest strategy id (serid) and how many are newer than the client's cid (counts). */
	String strategyCount(Map<String, String> p) {
		int cid = intOf(p.get("cid"), 0);
		int max = 0, newer = 0;
		for (String[] s : select(p)) {
			int id = Integer.parseInt(s[0]);
			max = Math.max(max, id);
			if (id > cid) newer++;
		}
		return "{\"serid\":" + max + ",\"counts\":" + newer + "}";
	}

	String strategyHtml(String id) {
		for (String[] s : strategies) {
			if (s[0].equals(id)) {
				String[] g = findGameByName(s[1]);
				StringBuilder html = new StringBuilder("<html><head><title>").append(s[2]).append("</title></head><body><h1>")
						.append(s[2]).append("</h1><p>").append(s[1]).append(" - ").append(s[3]).append("</p><p>").append(s[5])
						.append("</p><p>").append(praises.containsKey(id) ? praises.get(id) : 0).append(" likes</p>");
				for (int i = 1; i <= Integer.parseInt(s[4]); i++) {
					html.append("<img src=\"http://img.example:8999/sc_gonglve/").append(g == null ? "gonglve" : g[1]).append('/')
							.append(s[0]).append('_').append(i).append(".png\"/>");
				}
				return html.append("</body></html>").toString();
			}
		}
		return "<html><body></body></html>";
	}

	/** One more like for a strategy; answers the new count. */
	String praise(String id) {
		int n = (praises.containsKey(id) ? praises.get(id) : 0) + 1;
		praises.put(id, n);
		return String.valueOf(n);
	}

	/**
	 * {isshow, acts: the rewards as a JSON array in a string}. Per device: isGetSeria and serialnum
	 * (the serial it took); activeStatus 2 after the end date, 4 when every serial is taken by
	 * others, else 1.
	 */
	String rewardList(String devid) {
		StringBuilder acts = new StringBuilder("[");
		for (String[] r : rewards) {
			if (acts.length() > 1) acts.append(',');
			String mine = serialOf(devid, r);
			int status = LocalDate.parse(r[4]).isBefore(LocalDate.now()) ? 2
					: mine == null && taken(r[0]).size() >= r[5].split(",").length ? 4 : 1;
			acts.append("{\"activeId\":").append(r[0]).append(",\"pkgname\":").append(q(r[1]))
					.append(",\"title\":").append(q(r[2])).append(",\"activeStatus\":").append(status)
					.append(",\"isGetSeria\":").append(mine != null).append(",\"serialnum\":").append(q(mine == null ? "" : mine))
					.append(",\"content\":").append(q(r[6]))
					.append(",\"activePoster\":").append(q("http://img.example:8999/images/reward" + r[0] + ".png"))
					.append(",\"detailUrl\":").append(q("http://pages.example/reward/" + r[0] + ".html"))
					.append(",\"activeDateDuan\":").append(q(r[3] + " - " + r[4])).append(",\"activeEndDate\":").append(q(r[4])).append('}');
		}
		acts.append(']');
		return "{\"isshow\":" + !rewards.isEmpty() + ",\"acts\":" + q(acts.toString()) + "}";
	}

	List<String> taken(String actId) {
		if (!serialsTaken.containsKey(actId)) {
			serialsTaken.put(actId, new ArrayList<String>());
		}
		return serialsTaken.get(actId);
	}

	String serialOf(String devid, String[] reward) {
		int i = taken(reward[0]).indexOf(devid);
		return i < 0 ? null : reward[5].split(",")[i];
	}

	/** The device's serial of a reward (the next unused one on its first ask); empty when none is left or it has ended. */
	String serial(String devid, String actId) {
		for (String[] r : rewards) {
			if (r[0].equals(actId)) {
				String mine = serialOf(devid, r);
				if (mine != null) return mine;
				if (LocalDate.parse(r[4]).isBefore(LocalDate.now()) || taken(actId).size() >= r[5].split(",").length) return "";
				taken(actId).add(devid);
				return serialOf(devid, r);
			}
		}
		return "";
	}

	String rewardHtml(String actId) {
		for (String[] r : rewards) {
			if (r[0].equals(actId)) {
				return "<html><head><title>" + r[2] + "</title></head><body><h1>" + r[2] + "</h1><p>" + r[6] + "</p><p>" + r[3] + " - " + r[4]
						+ "</p></body></html>";
			}
		}
		return null;
	}

	/**
	 * Update check (upgrade: vercode, filecode; signin: signlogAnCode, signlogFileCode): the newer
	 * apk when the client's version code is lower; else the data file when its file code is lower;
	 * else no apk, no data files and the strategy database version (gonglve).
	 */
	String upgrade(Map<String, String> p) {
		int client = intOf(p.containsKey("vercode") ? p.get("vercode") : p.get("signlogAnCode"), 0);
		int fileCode = intOf(p.containsKey("filecode") ? p.get("filecode") : p.get("signlogFileCode"), 0);
		int newest = intOf(update.getProperty("apkVersionCode"), 0);
		if (client > 0 && client < newest) {
			byte[] apk = download("gamebox-" + newest + ".apk");
			return "{\"apkinfo\":{\"apkDownUrl\":" + q("http://updates.example/files/gamebox-" + newest + ".apk")
					+ ",\"apkSize\":" + q(apk.length / 1024 + "K") + ",\"apkVersion\":" + q(update.getProperty("apkVersion"))
					+ ",\"apkDescInfo\":" + q(update.getProperty("apkDescInfo")) + ",\"apkMd5\":" + q(md5(apk))
					+ ",\"isAutoUpgrade\":" + q(update.getProperty("isAutoUpgrade", "10")) + "},\"datafiles\":[]}";
		}
		String dataFile = update.getProperty("dataFile", "");
		byte[] data = dataFile.isEmpty() ? null : download(dataFile);
		if (fileCode < intOf(update.getProperty("dataFileCode"), 0) && data != null) {
			return "{\"apkinfo\":{},\"datafiles\":[{\"dataFileUrl\":" + q("http://updates.example/files/" + dataFile)
					+ ",\"dataFileSize\":" + q(String.valueOf(data.length)) + ",\"dataFileCode\":" + q(update.getProperty("dataFileCode"))
					+ ",\"dataFileVer\":" + q(update.getProperty("dataFileVer")) + ",\"dataFileMd5\":" + q(md5(data)) + "}]}";
		}
		return "{\"apkinfo\":{},\"datafiles\":[],\"gonglve\":" + update.getProperty("gonglve", "0") + "}";
	}

	/**
	 * A new device id for "D&imei&imsi1&imsi2&...": 18 digits made from the device's IMEI, so the
	 * same device gets the same id; DES-encrypted as the app reads it.
	 */
	String deviceId(String info) {
		if (info == null || !info.startsWith("D&")) return "";
		String imei = info.split("&", -1)[1];
		BigInteger n = new BigInteger(1, md5Bytes(imei.getBytes(StandardCharsets.UTF_8))).mod(BigInteger.TEN.pow(16));
		return encrypt(String.format("10%016d", n));
	}

	/** The device's newest feedback thread id (0 before its first), DES-encrypted; the client posts the next one. */
	String threadId(String params) {
		if (params == null) return "";
		long last = 0;
		for (String[] question : questionsOf(params.split("&", -1)[0])) {
			last = Math.max(last, Long.parseLong(question[0]));
		}
		return encrypt(String.valueOf(last));
	}

	List<String[]> questionsOf(String devid) {
		if (!questions.containsKey(devid)) {
			questions.put(devid, new ArrayList<String[]>());
		}
		return questions.get(devid);
	}

	/**
	 * A question "devid&session&threadId&content&versionCode&model" (the content may hold "&"):
	 * kept, and answered {issuc: OK, result: the thread's forum address}, or FAILURE with result 1
	 * when it cannot be read.
	 */
	String question(String params) {
		String[] f = params == null ? new String[0] : params.split("&", -1);
		if (f.length < 6 || isEmpty(f[0]) || intOf(f[2], -1) < 0) {
			return "{\"issuc\":\"FAILURE\",\"result\":\"1\"}";
		}
		String content = String.join("&", Arrays.copyOfRange(f, 3, f.length - 2));
		questionsOf(f[0]).add(new String[] { f[2], content, String.valueOf(System.currentTimeMillis()), "0" });
		keep("/UserFeedbackSys/userbakquesion.do", f[0] + " thread " + f[2] + ": " + content);
		return "{\"issuc\":\"OK\",\"result\":" + q("http://bbs.forum.example/thread-" + f[0] + "-" + f[2] + ".html") + "}";
	}

	/** Closes a thread, "devid&threadId"; {issuc: OK} when the device has that thread. */
	String close(String params) {
		String[] f = params == null ? new String[0] : params.split("&", -1);
		if (f.length >= 2) {
			for (String[] question : questionsOf(f[0])) {
				if (question[0].equals(f[1])) {
					question[3] = "1";
					return "{\"issuc\":\"OK\",\"result\":\"0\"}";
				}
			}
		}
		return "{\"issuc\":\"FAILURE\",\"result\":\"1\"}";
	}

	/**
	 * The replies for "devid&lastSync&versionCode&model": one per question of the device, made from
	 * feedback.tsv, timed just after the question, newer than lastSync and than what the device
	 * acknowledged. Answers DES(JSON array) & DES("devid&newest reply time") (the acknowledgement
	 * token), or nothing when there is no new reply.
	 */
	String backup(String params) {
		if (params == null) return "";
		String[] f = params.split("&", -1);
		long since = Math.max(f.length > 1 ? longOf(f[1]) : 0, repliesAcked.containsKey(f[0]) ? repliesAcked.get(f[0]) : 0);
		StringBuilder sb = new StringBuilder("[");
		long newest = 0;
		for (String[] question : questionsOf(f[0])) {
			long time = Long.parseLong(question[2]) + 1;
			if (time <= since) continue;
			String[] reply = replyTo(question[1]);
			String excerpt = question[1].length() > 12 ? question[1].substring(0, 12) + "..." : question[1];
			if (sb.length() > 1) sb.append(',');
			sb.append("{\"title\":").append(q("Re: " + excerpt)).append(",\"content\":").append(q(reply[1]))
					.append(",\"url\":").append(q(reply[2])).append(",\"timestamp\":").append(time).append(",\"type\":1}");
			newest = Math.max(newest, time);
		}
		if (newest == 0) return "";
		return encrypt(sb.append(']').toString()) + "&" + encrypt(f[0] + "&" + newest);
	}

	String[] replyTo(String content) {
		for (String[] reply : replies) {
			if (reply[0].equals("*") || content.toLowerCase(Locale.ROOT).contains(reply[0].toLowerCase(Locale.ROOT))) return reply;
		}
		return new String[] { "*", "", "" };
	}

	/** The token of getbakinfo: the device has stored the replies up to that time. */
	String acknowledge(String token) {
		String[] f = token == null ? new String[0] : token.split("&", -1);
		if (f.length < 2) return "0";
		repliesAcked.put(f[0], Math.max(longOf(f[1]), repliesAcked.containsKey(f[0]) ? repliesAcked.get(f[0]) : 0));
		return "1";
	}

	/** The device's own questions (params: its id), as [{threadid, content, url, timestamp, uid}]. */
	String questionList(String devid) {
		StringBuilder sb = new StringBuilder("[");
		if (devid != null) {
			for (String[] question : questionsOf(devid)) {
				if (sb.length() > 1) sb.append(',');
				sb.append("{\"threadid\":").append(q(question[0])).append(",\"content\":").append(q(question[1]))
						.append(",\"url\":").append(q("http://bbs.forum.example/thread-" + devid + "-" + question[0] + ".html"))
						.append(",\"timestamp\":").append(question[2]).append(",\"uid\":").append(q(devid)).append('}');
			}
		}
		return sb.append(']').toString();
	}

	/**
	 * Holiday notices for {"ppi":"w*h","dateStamp":"n"}: when the client's dateStamp is older than
	 * the newest notice, DES({dateStamp, notice: [{beginTime, endTime, url, name}]}) with the
	 * notices not yet over; else nothing. Unreadable params count as dateStamp 0.
	 */
	String noticeList(String params) {
		Matcher m = Pattern.compile("\"dateStamp\"\\s*:\\s*\"?(\\d+)").matcher(params == null ? "" : params);
		long client = m.find() ? longOf(m.group(1)) : 0;
		long stamp = 0;
		StringBuilder sb = new StringBuilder("[");
		for (String[] n : notices) {
			long begin = LocalDate.parse(n[1]).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			long end = LocalDate.parse(n[2]).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
			stamp = Math.max(stamp, begin);
			if (end < System.currentTimeMillis()) continue;
			if (sb.length() > 1) sb.append(',');
			sb.append("{\"beginTime\":").append(begin).append(",\"endTime\":").append(end)
					.append(",\"url\":").append(q("http://img.example:8999/notice/" + n[0] + ".png")).append(",\"name\":").append(q(n[0] + ".png")).append('}');
		}
		if (client >= stamp) return "";
		return encrypt("{\"dateStamp\":" + stamp + ",\"notice\":" + sb.append(']') + "}");
	}

	/**
	 * An upload of files framed as the app's FileStreamProducer writes them: 0xFFFF, the size XOR
	 * 0xaaabacad, 0xFFFF, the bytes. Kept when every frame is whole.
	 */
	boolean uploaded(String path, Map<String, String> p, byte[] body) {
		try (DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body))) {
			List<Integer> sizes = new ArrayList<Integer>();
			while (in.available() > 0) {
				if (in.readShort() != -1) return false;
				int size = in.readInt() ^ 0xaaabacad;
				if (in.readShort() != -1 || size < 0) return false;
				in.readFully(new byte[size]);
				sizes.add(size);
			}
			keep(path, p + " files " + sizes);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Download statistics; a download (staticType 2) adds to the game's count. */
	String stat(Map<String, String> p) {
		keep("/addstaticadvertsoft.action", p);
		String appId = p.get("staticAppId");
		if ("2".equals(p.get("staticType")) && appId != null) {
			downloads.put(appId, (downloads.containsKey(appId) ? downloads.get(appId) : 0) + 1);
		}
		return "1";
	}

	/** The web search page (www.baidu.com/s?wd=): the games and strategies that hold every word. */
	String searchPage(String wd) {
		String words = lower(wd);
		StringBuilder html = new StringBuilder("<html><head><title>").append(wd).append("</title></head><body>");
		for (String[] g : games) {
			if (words != null && matches(words, g[2] + " " + g[8])) {
				html.append("<p><a href=\"http://games.example/files/").append(g[1]).append(".apk\">").append(g[2]).append("</a> ").append(g[8]).append("</p>");
			}
		}
		for (String[] s : strategies) {
			if (words != null && matches(words, s[1] + " " + s[2] + " " + s[5])) {
				html.append("<p><a href=\"http://pis.strategy.example/GameClosestool/detail/strategyinfo.action?id=").append(s[0]).append("\">")
						.append(s[2]).append("</a> ").append(s[1]).append("</p>");
			}
		}
		return html.append("</body></html>").toString();
	}

	void keep(String path, Object what) {
		synchronized (received) {
			received.add(path + "\n" + what);
		}
	}

	String[] findGame(String pkg, String appId) {
		for (String[] g : games) {
			if (g[1].equals(pkg) || g[0].equals(appId)) return g;
		}
		return null;
	}

	String[] findGameByName(String name) {
		for (String[] g : games) {
			if (key(g[2]).equals(key(name))) return g;
		}
		return null;
	}

	/**
	 * The bytes of a downloadable file: the data file of that name, or "x.zip" zipped from the plain
	 * files of the data folder x, else a game or app apk made from its name; null for others.
	 */
	byte[] download(String name) {
		try {
			if (!name.isEmpty() && Files.isRegularFile(dataDir.resolve(name))) return Files.readAllBytes(dataDir.resolve(name));
			if (name.endsWith(".zip") && name.length() > 4 && Files.isDirectory(dataDir.resolve(name.substring(0, name.length() - 4)))) {
				return zip(dataDir.resolve(name.substring(0, name.length() - 4)));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		boolean known = name.equals("gamebox-" + update.getProperty("apkVersionCode") + ".apk");
		for (String[] g : games) {
			known |= name.equals(g[1] + ".apk");
		}
		if (!known) return null;
		byte[] seed = name.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[256 * 1024 + seed.length];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) (seed[i % seed.length] + i / 1024);
		}
		return out;
	}

	/** A zip of the files in a folder, the same bytes on every call (names sorted, fixed times). */
	static byte[] zip(Path dir) throws IOException {
		List<Path> files = new ArrayList<Path>();
		try (java.util.stream.Stream<Path> list = Files.list(dir)) {
			list.sorted().forEach(files::add);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			for (Path f : files) {
				java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(f.getFileName().toString());
				entry.setTime(315576000000L);
				zip.putNextEntry(entry);
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** A 16x16 solid PNG whose colour comes from the image's path. */
	static byte[] png(String name) {
		try {
			int c = name.hashCode();
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 16; y++) {
				raw.write(0);
				for (int x = 0; x < 16; x++) {
					raw.write(64 + ((c >> 16) & 127));
					raw.write(64 + ((c >> 8) & 127));
					raw.write(64 + (c & 127));
				}
			}
			java.util.zip.Deflater d = new java.util.zip.Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			byte[] buf = new byte[4096];
			int n = d.deflate(buf);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", Arrays.copyOf(buf, n));
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Sends a file, honouring "Range: bytes=from-[to]" with 206. */
	static void sendFile(HttpExchange ex, byte[] data, String type) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] fromTo = range.substring(6).split("-", -1);
			int from = Integer.parseInt(fromTo[0].trim());
			int to = fromTo[1].trim().isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(fromTo[1].trim()));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(ex, 416, new byte[0], type);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			send(ex, 206, Arrays.copyOfRange(data, from, to + 1), type);
			return;
		}
		send(ex, 200, data, type);
	}

	static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The query's parameters and, for a form post, the body's. */
	static Map<String, String> params(HttpExchange ex, byte[] body) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (body.length > 0 && ct.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	static void parse(String query, Map<String, String> p) {
		if (query == null) return;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	String devid(Map<String, String> p) {
		return isEmpty(p.get("devid")) ? "0" : p.get("devid");
	}

	/** DES (ECB, PKCS5) with the key of server.properties, upper-case hex: the app's DesCipher and DesUtils. */
	String encrypt(String text) {
		try {
			return hex(des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text of an upper- or lower-case hex DES cipher; null when it is not one. */
	String decrypt(String hex) {
		if (hex == null || hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]+")) return null;
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(des(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
		} catch (java.security.GeneralSecurityException e) {
			return null;
		}
	}

	Cipher des(int mode) throws java.security.GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(settings.getProperty("desKey", "").getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	static byte[] md5Bytes(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(byte[] data) {
		return hex(md5Bytes(data)).toLowerCase(Locale.ROOT);
	}

	static int intOf(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static long longOf(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String lower(String s) {
		return isEmpty(s) ? null : s.trim().toLowerCase(Locale.ROOT);
	}

	/** A game name as the callers send it: decoded if still URL-encoded, without spaces, punctuation or case. */
	static String key(String name) {
		String s = name == null ? "" : name;
		if (s.contains("%")) s = decode(s);
		return s.replaceAll("[\\p{Punct}\\p{P}\\s`]", "").toLowerCase(Locale.ROOT);
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\');
			sb.append(c);
		}
		return sb.append('"').toString();
	}
}
