// Stand-in for the data host hoops-data.example, which can't be reached here.
// Serves the files of stubs/ by the request's path, 404 for anything else, on localhost.
// bball reaches it through -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// Start from the project's root: java stubs/HoopsData.java 8000
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HoopsData
{
  static HttpServer start(int port) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", ex -> {
      File f = new File("stubs", new File(ex.getRequestURI().getPath()).getName());
      if (!f.isFile()) {
        ex.sendResponseHeaders(404, -1);
        ex.close();
        return;
      }
      byte[] body = Files.readAllBytes(f.toPath());
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException
  {
    start(Integer.parseInt(args[0]));
  }
}
