/*
 * StandInHttpServer: a plain STAND-IN for the HTTP servers ActiveMeeting7 calls, which are not
 * part of the project and cannot be had: the contacts and invite API
 * (BaseActivity.getDataFromServer, parsed by cn.com.lanrator.parser.*), the update description
 * (UpdataInfoService) and the update package (DownLoadFileTask). It is not the real server.
 * JDK com.sun.net.httpserver on 127.0.0.1; the app reaches it through its settings: the server
 * saved at login (the link's serverIp, e.g. 127.0.0.1:PORT -> join_et_server).
 *
 * Answers come from the files of its folder (stubs/httpserver, or -Dam.http.dir):
 * - answers.txt: one line "<path> <body>" each (the contacts API path of the string resource
 *   imm_api_method_contacts_get, and /update.xml); CONST_SERVER in a body is replaced by this
 *   server's host:port (the package link of the update description);
 * - /api/invite (imm_api_method_invite): {"result":200} when roomId is a room of the meeting
 *   server (stubs/amProtocolJni/rooms.txt) and attendees are given, else {"result":400};
 * - any other file of the folder by its name (/iactive.apk: the update package, not signed);
 * - anything else: 404.
 * The query of the last request on each path is kept (lastQuery), decoded.
 * Tests start it with start(0) (a free port); by hand: java httpserver.StandInHttpServer 8090
 */
package httpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInHttpServer
{
	private HttpServer m_server;
	private File m_dir = new File(System.getProperty("am.http.dir", "stubs/httpserver"));
	private Map<String, String> m_answers = new HashMap<String, String>();
	private Map<String, String> m_lastQuery = new HashMap<String, String>();

	public static StandInHttpServer start(int port) throws IOException
	{
		StandInHttpServer s = new StandInHttpServer();
		List<String> lines = Files.readAllLines(new File(s.m_dir, "answers.txt").toPath(), StandardCharsets.UTF_8);
		for (String line : lines)
		{
			int sp = line.indexOf(' ');
			if (line.startsWith("/") && sp > 0)
				s.m_answers.put(line.substring(0, sp), line.substring(sp + 1));
		}
		s.m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.m_server.createContext("/", s::handle);
		s.m_server.start();
		return s;
	}

	public int port()
	{
		return m_server.getAddress().getPort();
	}

	public synchronized String lastQuery(String path)
	{
		return m_lastQuery.get(path);
	}

	public void stop()
	{
		m_server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		synchronized (this)
		{
			m_lastQuery.put(path, query == null ? "" : URLDecoder.decode(query, "UTF-8"));
		}
		byte[] body = null;
		String type = "application/octet-stream";
		File file = new File(m_dir, path.substring(1));
		if (path.equals("/api/invite"))
		{
			body = ("{\"result\":" + Invite(query == null ? "" : URLDecoder.decode(query, "UTF-8")) + "}").getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		else if (m_answers.containsKey(path))
		{
			String host = "127.0.0.1:" + port();
			body = m_answers.get(path).replace("CONST_SERVER", host).getBytes(StandardCharsets.UTF_8);
			type = path.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8";
		}
		else if (path.lastIndexOf('/') == 0 && file.isFile() && !file.getName().equals("answers.txt"))
		{
			body = Files.readAllBytes(file.toPath());
		}
		if (body == null)
		{
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// 邀请：房间是会议服务器的房间、且有被邀请的号码时 200，否则 400
	private int Invite(String query) throws IOException
	{
		String room = "", attendees = "";
		for (String kv : query.split("&"))
		{
			if (kv.startsWith("roomId="))
				room = kv.substring(7);
			else if (kv.startsWith("attendees="))
				attendees = kv.substring(10);
		}
		File rooms = new File(m_dir.getParentFile(), "amProtocolJni/rooms.txt");
		for (String line : Files.readAllLines(rooms.toPath(), StandardCharsets.UTF_8))
		{
			if (!room.equals("") && line.startsWith(room + "|") && !attendees.replace(",", "").equals(""))
				return 200;
		}
		return 400;
	}

	public static void main(String[] args) throws IOException
	{
		StandInHttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("StandInHttpServer on 127.0.0.1:" + s.port());
	}
}
