// Stand-in for the box-office servlet EIWServ, which can't be had here: a small HTTP server on
// the loopback interface that answers the client's serialized requests and serves the web folder.
package boxoffice;

import com.alvenix.Reply;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST to any path ending in "EIWServ" (the client's default is /servlet/EIWServ): the body is a
 * serialized request Hashtable, the answer a serialized Reply. GET serves the files of the web
 * folder, and <servletpfad>TDServ?td=file the print-at-home ticket of a completed order.
 * <p>
 * Tests: {@code BoxOfficeServer s = BoxOfficeServer.start(0, new File("src/main/webapp"));}
 * then {@code s.getPort()}, the state in {@code s.office}, and {@code s.stop()}.
 */
public class BoxOfficeServer
{
    public final BoxOffice office;
    public final File webOrdner;
    private final HttpServer server;
    private final ExecutorService threads;

    private BoxOfficeServer(HttpServer server, File webOrdner, BoxOffice office)
    {
        this.server = server;
        this.webOrdner = webOrdner;
        this.office = office;
        this.threads = Executors.newFixedThreadPool(4);
        server.setExecutor(threads);
        server.createContext("/", this::bearbeiten);
    }

    /**
     * Starts a server with fresh sample data on 127.0.0.1; port 0 takes a free port.
     */
    public static BoxOfficeServer start(int port, File webOrdner) throws IOException
    {
        return start(port, webOrdner, new BoxOffice());
    }

    public static BoxOfficeServer start(int port, File webOrdner, BoxOffice office) throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BoxOfficeServer s = new BoxOfficeServer(http, webOrdner, office);
        http.start();
        return s;
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
        threads.shutdownNow();
    }

    /** args[0] port (default 8080), args[1] web folder (default src/main/webapp). */
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File web = new File(args.length > 1 ? args[1] : "src/main/webapp");
        BoxOfficeServer s = start(port, web);
        System.out.println("Box-office stand-in (EIWServ) on http://127.0.0.1:" + s.getPort() + "/servlet/EIWServ, web folder "
            + web.getAbsolutePath());
    }

    private void bearbeiten(HttpExchange x) throws IOException
    {
        try
        {
            String pfad = x.getRequestURI().getPath();
            if ("POST".equals(x.getRequestMethod()) && pfad.endsWith("EIWServ"))
                servlet(x);
            else if (("GET".equals(x.getRequestMethod()) || "HEAD".equals(x.getRequestMethod())) && pfad.endsWith("TDServ"))
                ticket(x);
            else if ("GET".equals(x.getRequestMethod()) || "HEAD".equals(x.getRequestMethod()))
                datei(x, pfad);
            else
                senden(x, 405, "text/plain", "Methode nicht erlaubt".getBytes(StandardCharsets.UTF_8));
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            senden(x, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            x.close();
        }
    }

    private void servlet(HttpExchange x) throws IOException
    {
        Reply antwort;
        try (ObjectInputStream in = new ObjectInputStream(x.getRequestBody()))
        {
            antwort = office.bearbeite((Hashtable) in.readObject());
        }
        catch (IOException | ClassNotFoundException | ClassCastException e)
        {
            antwort = BoxOffice.fehler(0, "Anfrage nicht lesbar: " + e);
            System.out.println("EIWServ: " + antwort.text);
        }
        ByteArrayOutputStream puffer = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(puffer))
        {
            out.writeObject(antwort);
        }
        senden(x, 200, "application/x-java-serialized-object", puffer.toByteArray());
    }

    private void ticket(HttpExchange x) throws IOException
    {
        String datei = "";
        String query = x.getRequestURI().getRawQuery();
        for (String teil : query == null ? new String[0] : query.split("&"))
            if (teil.startsWith("td="))
                datei = URLDecoder.decode(teil.substring(3), StandardCharsets.UTF_8);
        String ticket = office.ticket(datei);
        if (ticket == null)
            senden(x, 404, "text/plain", ("Kein Ticket " + datei).getBytes(StandardCharsets.UTF_8));
        else
            senden(x, 200, "text/plain; charset=UTF-8", ticket.getBytes(StandardCharsets.UTF_8));
    }

    private void datei(HttpExchange x, String pfad) throws IOException
    {
        Path wurzel = webOrdner.toPath().toAbsolutePath().normalize();
        Path datei = wurzel.resolve(pfad.replaceFirst("^/+", "")).normalize();
        if (!datei.startsWith(wurzel) || !Files.isRegularFile(datei))
        {
            senden(x, 404, "text/plain", ("Nicht gefunden: " + pfad).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] inhalt;
        try (InputStream in = Files.newInputStream(datei))
        {
            inhalt = in.readAllBytes();
        }
        senden(x, 200, typ(datei.getFileName().toString()), inhalt);
    }

    private static final Map<String, String> TYPEN = Map.of("html", "text/html; charset=UTF-8", "htm", "text/html; charset=UTF-8",
        "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif", "png", "image/png", "rst", "text/plain; charset=ISO-8859-1",
        "css", "text/css", "js", "text/javascript", "jar", "application/java-archive");

    private static String typ(String name)
    {
        return TYPEN.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
    }

    private static void senden(HttpExchange x, int status, String typ, byte[] inhalt) throws IOException
    {
        x.getResponseHeaders().set("Content-Type", typ);
        boolean head = "HEAD".equals(x.getRequestMethod());
        x.sendResponseHeaders(status, head || inhalt.length == 0 ? -1 : inhalt.length);
        if (!head && inhalt.length > 0)
        {
            try (OutputStream out = x.getResponseBody())
            {
                out.write(inhalt);
            }
        }
    }
}
