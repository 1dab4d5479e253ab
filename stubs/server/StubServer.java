/*
 * Stand-in for the weather and update services, which can't be had here. Run from the project root:
 *   java stubs/server/StubServer.java
 * It listens on 127.0.0.1:8765 (the app's weather_url and update_url):
 *   POST /weather with city=NAME answers that city's days from weather.txt, or an error reply;
 *   GET /update answers the versionCode in version.txt.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubServer {
	static final File DIR = new File("stubs/server");

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/weather", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String city = form.startsWith("city=") ? URLDecoder.decode(form.substring(5), "UTF-8") : "";
			StringBuilder days = new StringBuilder();
			for (String line : Files.readAllLines(new File(DIR, "weather.txt").toPath())) {
				String[] f = line.split("\t");
				if (f.length == 4 && f[0].equals(city))
					days.append("<weather_data><date>").append(f[1]).append("</date><weather>").append(f[2])
							.append("</weather><temperature>").append(f[3]).append("</temperature></weather_data>");
			}
			reply(exchange, days.length() == 0
					? "<CityWeatherResponse><error>-3</error><status>No result available</status></CityWeatherResponse>"
					: "<CityWeatherResponse><error>0</error><status>success</status><results><currentCity>" + city
							+ "</currentCity>" + days + "</results></CityWeatherResponse>");
		});
		server.createContext("/update", exchange ->
				reply(exchange, new String(Files.readAllBytes(new File(DIR, "version.txt").toPath()), StandardCharsets.UTF_8)));
		server.start();
		System.out.println("stub server on 127.0.0.1:8765");
	}

	static void reply(HttpExchange exchange, String text) throws java.io.IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
