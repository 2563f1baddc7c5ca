/*
 * Stand-in for the app's feed service (its server can't be had here), on localhost:8089 where
 * Constants.SERVICE_URL points. /feeds?cc=ES&lastUpdate=2010-10-10 answers the feeds of feeds.txt
 * of that country updated after that date, as the XML DatabaseUtil reads (UTF-8 bytes, no charset
 * in Content-Type, & as it is); /files/ serves files/: RSS feeds, logos, images and pages.
 * Start it from the project's root: java stubs/service/feedservice/FeedService.java
 */
package feedservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedService
{
	public static final int PORT = 8089;
	private static final Path DIR = Paths.get("stubs", "service");

	public static void main(String[] args) throws IOException
	{
		start();
		System.out.println("Feed service on http://localhost:" + PORT + "/feeds");
	}

	public static HttpServer start() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/feeds", FeedService::feeds);
		server.createContext("/files/", FeedService::file);
		server.start();
		return server;
	}

	/**
	 * The data file's first line names the attributes; each other line is one feed.
	 */
	private static void feeds(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for(String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
		{
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
		}
		String country = query.getOrDefault("cc", "");
		String lastUpdate = query.getOrDefault("lastUpdate", "");

		List<String> lines = Files.readAllLines(DIR.resolve("feeds.txt"), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\\|");
		StringBuilder xml = new StringBuilder("<feeds>\n");
		for(String line : lines.subList(1, lines.size()))
		{
			String[] values = line.split("\\|");
			Map<String, String> feed = new HashMap<String, String>();
			for(int i = 0; i < names.length; i++)
				feed.put(names[i], values[i]);
			if(!feed.get("newspaper_country_code").equalsIgnoreCase(country) || feed.get("update_date").compareTo(lastUpdate) <= 0)
				continue;
			xml.append("<feed");
			for(String name : names)
				xml.append(' ').append(name).append("=\"").append(feed.get(name)).append('"');
			xml.append("/>\n");
		}
		send(exchange, 200, "text/xml", xml.append("</feeds>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange exchange) throws IOException
	{
		Path path = DIR.resolve(exchange.getRequestURI().getPath().substring(1));
		if(!Files.isRegularFile(path))
		{
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String name = path.toString();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".xml") ? "text/xml" : "text/html; charset=utf-8";
		send(exchange, 200, type, Files.readAllBytes(path));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
