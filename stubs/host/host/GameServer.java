/*
 * Stand-in for the game's servers (api.game.example and res.game.example on port 80,
 * ria.trainwifi.example on port 8888), which can't be reached here. It listens on 127.0.0.1 and
 * answers each path with what whoever starts it set last for that path's beginning; any other
 * path gets 404. The test JVM maps those host names to 127.0.0.1 (src/test/hosts), so the code keeps
 * its URLs. Used by the tests only.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer implements HttpHandler {

	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	/** Each answer as { path start, status, body }, the latest first. */
	private final List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();

	/** The last request: method, path with query, then its body. */
	public volatile String lastRequest;

	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		server.listen(80);
		server.listen(8888);
		return server;
	}

	private void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		servers.add(server);
	}

	public GameServer answer(String pathStart, int status, byte[] body) {
		answers.add(0, new Object[] { pathStart, status, body });
		return this;
	}

	public GameServer answer(String pathStart, String json) {
		return answer(pathStart, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
		Object[] answer = new Object[] { "", 404, new byte[0] };
		for (Object[] candidate : answers) {
			if (exchange.getRequestURI().getPath().startsWith((String) candidate[0])) {
				answer = candidate;
				break;
			}
		}
		byte[] bytes = (byte[]) answer[2];
		exchange.sendResponseHeaders((Integer) answer[1], bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
