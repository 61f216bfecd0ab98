// Stand-in for the game-centre server that netsdk.RalriNoNetInstance talks to, written from that
// client's requests only. Not the real server. Package `gamecenter` is neutral: this is no part of
// the game. A small HTTP server on 127.0.0.1 that keeps its own state in memory.
package gamecenter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Under {@code /GameCenter} (answers are JSON; the gameId parameter is accepted and not used):
 * <ul>
 * <li>POST /user/fastLogin (form imei): registers a new device with its own phone number, opens a
 * session and answers {"_no":3001,"_msg":"ok"} with {@code Set-Cookie: GCSESSION=...};
 * no imei: 400 {"_no":4000,...} and no cookie.</li>
 * <li>GET /user/phone: {"phone":"139........"} of the session's device.</li>
 * <li>GET /user/nickname: {"nickname":...}, JSON null until one is set.</li>
 * <li>POST /user/nickname (form nickname): {"_no":3007,"_msg":"ok"}; a name another device holds:
 * {"_no":3008,"_msg":"nickname taken"}; an empty name: {"_no":3009,...}.</li>
 * </ul>
 * Without a valid session cookie: 401 {"_no":4001,"_msg":"not logged in"}. Unknown path: 404.
 */
public class GameCenterStandIn {
	public static final String CONTEXT = "/GameCenter";
	private static final String COOKIE = "GCSESSION";

	private final Map<String, String> phones = new HashMap<String, String>();	// imei -> phone
	private final Map<String, String> nicknames = new HashMap<String, String>();	// imei -> nickname
	private final Map<String, String> sessions = new HashMap<String, String>();	// session -> imei
	private HttpServer server;

	/** Starts on 127.0.0.1; port 0 takes any free port. */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CONTEXT + "/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL to give the client, e.g. through -Dgamecenter.url. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + CONTEXT;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
		String method = ex.getRequestMethod();
		Map<String, String> param = parse("POST".equals(method)
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery());
		if (path.equals("/user/fastLogin") && method.equals("POST")) {
			String imei = param.get("imei");
			if (imei == null || imei.isEmpty()) {
				answer(ex, 400, result(4000, "imei missing"));
				return;
			}
			if (!phones.containsKey(imei))
				phones.put(imei, String.format("139%08d", phones.size() + 1));
			String session = UUID.randomUUID().toString();
			sessions.put(session, imei);
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=" + CONTEXT + "; HttpOnly");
			answer(ex, 200, result(3001, "ok"));
			return;
		}
		if (!path.equals("/user/phone") && !path.equals("/user/nickname")) {
			answer(ex, 404, result(4004, "no such path"));
			return;
		}
		String imei = sessions.get(session(ex.getRequestHeaders().getFirst("Cookie")));
		if (imei == null) {
			answer(ex, 401, result(4001, "not logged in"));
		} else if (path.equals("/user/phone")) {
			answer(ex, 200, json("phone", phones.get(imei)));
		} else if (method.equals("GET")) {
			String name = nicknames.get(imei);
			answer(ex, 200, json("nickname", name == null ? JSONObject.NULL : name));
		} else {
			String name = param.get("nickname");
			if (name == null || name.trim().isEmpty()) {
				answer(ex, 200, result(3009, "nickname empty"));
			} else if (nicknames.containsValue(name) && !name.equals(nicknames.get(imei))) {
				answer(ex, 200, result(3008, "nickname taken"));
			} else {
				nicknames.put(imei, name);
				answer(ex, 200, result(3007, "ok"));
			}
		}
	}

	private static JSONObject result(int no, String msg) {
		return json("_no", no, "_msg", msg);
	}

	/** Built from a map: put throws a checked exception in Android's org.json, which is also on the class path. */
	private static JSONObject json(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return new JSONObject(map);
	}

	private static String session(String cookieHeader) {
		if (cookieHeader != null)
			for (String part : cookieHeader.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE))
					return kv[1];
			}
		return null;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form != null && !form.isEmpty())
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return map;
	}

	private static void answer(HttpExchange ex, int status, JSONObject body) throws IOException {
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts by hand: one argument, the port (default 8089). */
	public static void main(String[] args) throws IOException {
		GameCenterStandIn standIn = new GameCenterStandIn();
		standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Game-centre stand-in at " + standIn.getBaseUrl());
	}
}
