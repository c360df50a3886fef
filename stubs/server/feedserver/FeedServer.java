/*
 * Stand-in for the town's feed server, which can't be had here. It serves the feeds in
 * stubs/server/feeds over HTTP on this machine's loopback, at the port that the app's settings
 * (timestamp_url and weather_url in res/values/strings.xml) point at. put() changes a feed, as the
 * town's editors would. The start command and the tests run it.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedServer
{
	public static final int PORT = 8089;

	private final File folder;
	private final Map<String, byte[]> changed = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public FeedServer(File folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	/**
	 * From now on the feed at path (such as "/news.xml") reads content.
	 */
	public void put(String path, String content)
	{
		changed.put(path, content.getBytes(StandardCharsets.UTF_8));
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		byte[] body = changed.get(path);
		File file = new File(folder, path);
		if (body == null && file.isFile())
		{
			body = Files.readAllBytes(file.toPath());
		}
		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// Images go out as plain bytes: the JVM's URL.getContent, which the app's image loader
		// reads them through here, hands back a stream only for types it has no handler for.
		String type = "application/octet-stream";
		if (path.endsWith(".xml"))
		{
			type = "text/xml; charset=UTF-8";
		}
		else if (path.endsWith(".html"))
		{
			type = "text/html; charset=UTF-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
