// Stand-in for the outside servers (radio API, app settings, iTunes search, privacy page, radio
// streams), for the start example and the tests. The app's http:// URLs reach it through the JVM's
// http.proxyHost / http.proxyPort settings; it answers from the data files in stubs/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer
{
    public static final int METAINT = 1024;
    static final Path DATA = Paths.get(System.getProperty("stubs.data", "stubs/data"));

    final HttpServer server;
    /** The radios and settings served; a test may change them, or set panne to make the radio API fail. */
    public JsonArray radios = lire("radios.json").getAsJsonArray();
    public boolean panne = false;
    public JsonObject param = lire("param.json").getAsJsonObject();

    public StubServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::repondre);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public StubServer commeProxy()
    {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop()
    {
        server.stop(0);
    }

    static JsonElement lire(String fichier)
    {
        try
        {
            return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(fichier)), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parametres(URI uri)
    {
        Map<String, String> p = new HashMap<>();
        if (uri.getRawQuery() != null)
            for (String kv : uri.getRawQuery().split("&"))
            {
                String[] t = kv.split("=", 2);
                p.put(t[0], t.length > 1 ? URLDecoder.decode(t[1], StandardCharsets.UTF_8) : "");
            }
        return p;
    }

    void repondre(HttpExchange ex) throws IOException
    {
        try
        {
            URI uri = ex.getRequestURI();
            String hote = uri.getHost() == null ? "" : uri.getHost();
            Map<String, String> p = parametres(uri);
            switch (hote + uri.getPath())
            {
                case "api.radio-host.example/radios":
                    if (panne)
                        envoyer(ex, 500, "text/plain", "down");
                    else
                        envoyer(ex, 200, "application/json", "{\"RADIOS\":" + filtrer(radios, p.get("type"), p.get("pays")) + "}");
                    break;
                case "api.radio-host.example/categories":
                    envoyer(ex, 200, "application/json", filtrer(lire("categories.json").getAsJsonArray(), p.get("type"), null).toString());
                    break;
                case "api.gestion-app.example/param":
                    envoyer(ex, 200, "application/json", param.toString());
                    break;
                case "itunes.apple.com/search":
                    // Only the term parameter is read, so the limit, country, media and entity
                    // values that the app sends are ignored and every matching song comes back;
                    // the real iTunes search API applies them and returns at most limit results.
                    envoyer(ex, 200, "application/json", chercherChanson(p.getOrDefault("term", "")));
                    break;
                case "api.policy-host.example/privacy_policy.html":
                    envoyer(ex, 200, "text/html", new String(Files.readAllBytes(DATA.resolve("privacy_policy.html")), StandardCharsets.UTF_8));
                    break;
                default:
                    JsonObject radio = hote.equals("streams.radio-host.example") ? radio(uri.getPath().substring(1)) : null;
                    if (radio == null || radio.has("EN_PANNE"))
                        envoyer(ex, 404, "text/plain", "not found");
                    else
                        flux(ex, radio.get("TITRE").getAsString());
            }
        }
        finally
        {
            ex.close();
        }
    }

    JsonArray filtrer(JsonArray liste, String type, String pays)
    {
        JsonArray r = new JsonArray();
        for (JsonElement e : liste)
        {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if ((type == null || type.equals(o.get("TYPE").getAsString())) && (pays == null || pays.equals(o.get("PAYS").getAsString())))
            {
                if (o.has("NOM"))
                    o.addProperty("URL", "http://streams.radio-host.example/" + o.get("ID").getAsInt());
                r.add(o);
            }
        }
        return r;
    }

    JsonObject radio(String id)
    {
        for (JsonElement e : radios)
            if (e.getAsJsonObject().get("ID").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    /** The songs whose artist and name hold every word of the search terms. */
    static String chercherChanson(String terme)
    {
        JsonArray results = new JsonArray();
        String[] mots = terme.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N} ]", " ").trim().split("\\s+");
        for (JsonElement e : lire("itunes.json").getAsJsonArray())
        {
            JsonObject o = e.getAsJsonObject();
            String texte = (o.get("artistName").getAsString() + " " + o.get("trackName").getAsString()).toLowerCase(Locale.ROOT);
            boolean tous = !terme.isBlank();
            for (String m : mots)
                tous &= texte.contains(m);
            if (tous)
                results.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultCount", results.size());
        r.add("results", results);
        return new Gson().toJson(r);
    }

    static void envoyer(HttpExchange ex, int code, String type, String texte) throws IOException
    {
        byte[] b = texte.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, ex.getRequestMethod().equals("HEAD") ? -1 : b.length);
        if (!ex.getRequestMethod().equals("HEAD"))
            ex.getResponseBody().write(b);
    }

    /** A silent MP3-like stream; with Icy-MetaData: 1, the title every METAINT bytes. Ends by itself after about a minute. */
    static void flux(HttpExchange ex, String titre) throws IOException
    {
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (icy)
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : 0);
        if (ex.getRequestMethod().equals("HEAD"))
            return;
        // The title is built once and repeated in every block, so it stays the same for the whole
        // stream, whereas on a live station it changes as the songs change.
        byte[] meta = ("StreamTitle='" + titre + "';").getBytes(StandardCharsets.UTF_8);
        int n = (meta.length + 15) / 16;
        byte[] bloc = new byte[METAINT + 1 + n * 16];
        bloc[METAINT] = (byte) n;
        System.arraycopy(meta, 0, bloc, METAINT + 1, meta.length);
        OutputStream out = ex.getResponseBody();
        try
        {
            for (int i = 0; i < 600; i++)
            {
                if (icy)
                    out.write(bloc);
                else
                    out.write(bloc, 0, METAINT);
                out.flush();
                Thread.sleep(100);
            }
        }
        catch (IOException | InterruptedException e)
        {
            // the player went away
        }
    }
}
