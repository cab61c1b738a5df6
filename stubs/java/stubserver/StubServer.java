// Stand-in for all the app's remote JSON services, on http://127.0.0.1:18089/: the static-file host (cf/),
// the API (api/), its Dev5 twin (dev5/), the Gana Gol API (ganagol/), the streaming API (futbolclaro/api/)
// and the streaming subscription check (sso/getInfo/ws.php). Answers come from stubs/data plus what clients
// stored. Purchase checks refuse every number unless test code calls a markSubscribed method.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public static final int PORT = 18089;
    private static final String M = "methods/v5_0/info/";

    /** State of the JVM's one server. Test sandboxes may load this class again in their own class loaders,
     *  so every copy uses the map of the copy the system class loader holds (JDK types only). */
    public static final Map<String, Object> STATE = new ConcurrentHashMap<>();

    /** Dev5 path (after methods/v5_0/info/) → file name of its static-host form. */
    private static final String[][] DEV5 = {
            {"get/menuV5/0", "get_menu_v51_1.json"},
            {"get/menuV5/1", "get_menu_v51_2.json"},
            {"favV5/([^/]+)", "fav_V5_$1.json"},
            {"get/match/([^/]+)/info", "get_match_info_v5_$1.json"},
            {"get/match/([^/]+)/minutoxminuto", "get_match_minutoxminuto_v5_$1.json"},
            {"get/match/([^/]+)/estadisticas", "get_match_estadisticas_v5_$1.json"},
            {"get/match/([^/]+)/alineacion", "get_match_alineacion_v5_$1.json"},
            {"matchtest/([^/]+)", "matchtest_V5_$1.json"},
            {"get/detail/of/new/([^/]+)", "get_detail_of_new_V5_$1.json"},
            {"get/info/home", "get_info_home_v5.json"},
            {"widget/[^/]+", "widget_V5.json"},
    };

    private final Map<String, Object> s = shared();
    private final Gson gson = new Gson();

    private StubServer() {
    }

    // ---- life cycle -------------------------------------------------------------------------------------

    /** Starts the server once per JVM (later calls return a handle on the running one). */
    public static StubServer start() {
        StubServer me = new StubServer();
        synchronized (me.s) {
            if (me.s.get("http") != null) return me;
            File data = new File(System.getProperty("stubs.data", "stubs/data")).getAbsoluteFile();
            if (!data.isDirectory()) throw new IllegalStateException("stub data folder not found: " + data);
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", me::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                me.s.put("http", http);
                me.s.put("data", data.getPath());
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        return me;
    }

    public void stop() {
        synchronized (s) {
            HttpServer http = (HttpServer) s.remove("http");
            if (http != null) http.stop(0);
        }
    }

    public static void main(String[] args) {
        StubServer server = start();
        System.out.println("Stub server on http://127.0.0.1:" + PORT + "/ (data: " + server.dataDir() + ")");
    }

    // ---- test-only switches and readers -----------------------------------------------------------------

    /** Test only: the Cabina number check and media list accept this number. */
    public void markCabinaSubscribed(String numero) {
        synchronized (s) { set("cabina").add(numero); }
    }

    /** Test only: the Gana Gol number check and game endpoints accept this number. */
    public void markGanaGolSubscribed(String numero) {
        synchronized (s) { set("ganagol").add(numero); }
    }

    /** Test only: the streaming check answers status "1" with this access ("PG", "P" or "G") for msisdn,
     *  as the app sends it ("593" + the typed number). */
    public void markStreamingSubscribed(String msisdn, String access) {
        synchronized (s) { map("streaming").put(msisdn, access); }
    }

    /** Forgets all stored client state, subscription marks and the request log. */
    public void reset() {
        synchronized (s) { s.keySet().retainAll(java.util.Arrays.asList("http", "data")); }
    }

    public Map<String, Map<String, String>> registeredUsers() {
        synchronized (s) { return new LinkedHashMap<>(users()); }
    }

    public Set<String> pushTokens() {
        synchronized (s) { return new LinkedHashSet<>(set("push")); }
    }

    public int shares(String newId) {
        synchronized (s) { return count(newId); }
    }

    /** Stored alert events (JSON list text) per "user|match:id" or "user|equipo:id". */
    public Map<String, String> alerts() {
        synchronized (s) { return new LinkedHashMap<>(this.<String>map("alerts")); }
    }

    /** "METHOD path?query" of every request so far. */
    public List<String> requests() {
        synchronized (s) { return new ArrayList<>(list()); }
    }

    public File dataDir() {
        return new File((String) s.get("data"));
    }

    // ---- dispatch ---------------------------------------------------------------------------------------

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> in;
            try {
                in = params(rawQuery, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                in = null;
            }
            String key = ex.getRequestHeaders().getFirst("apikey");
            synchronized (s) {
                list().add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
                r = in == null ? json(400, fail("Solicitud no válida")) : route(method.equals("HEAD") ? "GET" : method, path, in, key);
            }
        } catch (RuntimeException e) {
            r = json(500, fail("Error del servidor: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(r.body);
        }
    }

    private Reply route(String m, String path, Map<String, String> in, String apikey) {
        if (path.startsWith("/cf/")) return m.equals("GET") ? staticFile(path.substring(4)) : json(405, fail("Método no permitido"));
        if (path.startsWith("/dev5/")) return dev5(m, rest(path, "/dev5/"), in);
        if (path.startsWith("/api/")) return api(m, rest(path, "/api/"), in);
        if (path.startsWith("/ganagol/")) return ganaGol(m, rest(path, "/ganagol/"), in);
        if (path.startsWith("/futbolclaro/api/")) return futbol(m, rest(path, "/futbolclaro/api/"), in, apikey);
        if (path.equals("/sso/getInfo/ws.php") && m.equals("POST")) return json(200, subscriptionCheck(in));
        return json(404, fail("Recurso no encontrado"));
    }

    /** Path after the base, without the methods/v5_0/info/ prefix and outer slashes. */
    private static String rest(String path, String base) {
        String r = path.substring(base.length());
        if (r.startsWith(M)) r = r.substring(M.length());
        return r.replaceAll("^/+|/+$", "");
    }

    /** Data file name of a path: its segments joined by "_", plus ".json". */
    private static String fileName(String rest) {
        return rest.replace('/', '_') + ".json";
    }

    // ---- static-file host ------------------------------------------------------------------------------

    private Reply staticFile(String rel) {
        File root = new File(dataDir(), "cf");
        try {
            File f = new File(root, rel).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return new Reply(200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
            }
        } catch (IOException ignored) {
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                + "<Message>Access Denied</Message></Error>";
        return new Reply(403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "html": return "text/html; charset=utf-8";
            case "pdf": return "application/pdf";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "mp4": return "video/mp4";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "ts": return "video/mp2t";
            default: return "application/octet-stream";
        }
    }

    // ---- Dev5 twin ---------------------------------------------------------------------------------------

    private Reply dev5(String m, String rest, Map<String, String> in) {
        if (m.equals("POST") && rest.equals("save/action/news")) return json(200, share(in));
        for (String[] d : DEV5) {
            if (m.equals("GET") && rest.matches(d[0])) {
                return fileReply(new File(dataDir(), "cf"), rest.replaceAll(d[0], d[1]));
            }
        }
        return json(404, fail("Recurso no encontrado"));
    }

    // ---- API ---------------------------------------------------------------------------------------------

    private Reply api(String m, String rest, Map<String, String> in) {
        File dir = new File(dataDir(), "api");
        String[] g;
        if (m.equals("POST")) {
            if (rest.equals("save/user")) return saveUser(dir, in);
            if (rest.equals("save/logout")) return logout(dir, in);
            if (rest.equals("update/push")) return updatePush(dir, in);
            if (rest.equals("save/action/news")) return json(200, share(in));
            if ((g = groups("save/notifications/([^/]+)", rest)) != null) return saveAlerts(dir, g[0], in);
            return json(404, fail("Recurso no encontrado"));
        }
        if ((g = groups("get/equipoFavorito/([^/]+)", rest)) != null) return json(200, favouriteTeam(dir, g[0]));
        if ((g = groups("get/alerts/([^/]+)/([^/]+)", rest)) != null) return json(200, alerts(g[0], g[1]));
        if (rest.equals("get/notification/example")) return json(200, notificationExample(in));
        if ((g = groups("get/cabina/validar/([^/]+)", rest)) != null) return json(200, cabinaCheck(g[0]));
        if ((g = groups("get/Media/cabina/([^/]+)", rest)) != null) {
            return set("cabina").contains(g[0]) ? fileReply(dir, "get_Media_cabina.json") : json(200, fail(noCabina(g[0])));
        }
        return fileReply(dir, fileName(rest));
    }

    private Reply saveUser(File dir, Map<String, String> in) {
        String id = in.get("idFacebook");
        if (blank(id)) return json(200, fail("idFacebook requerido"));
        Map<String, String> user = new LinkedHashMap<>(in);
        user.put("sesion", "activa");
        users().put(id, user);
        String push = in.get("push"), before = in.get("pushAnterior");
        if (!blank(before) && !before.equals(push)) set("push").remove(before);
        if (!blank(push)) set("push").add(push);
        return answer(dir, "save_user.json");
    }

    private Reply logout(File dir, Map<String, String> in) {
        Map<String, String> user = users().get(in.get("idFacebook"));
        if (user == null) return json(200, fail("Usuario no registrado"));
        user.put("sesion", "cerrada");
        return answer(dir, "save_logout.json");
    }

    private Reply updatePush(File dir, Map<String, String> in) {
        String old = in.get("pushOld"), now = in.get("pushNew");
        if (blank(now)) return json(200, fail("pushNew requerido"));
        if (!blank(old)) set("push").remove(old);
        set("push").add(now);
        for (Map<String, String> u : users().values()) {
            if (old != null && old.equals(u.get("push"))) u.put("push", now);
        }
        return answer(dir, "update_push.json");
    }

    private JsonObject share(Map<String, String> in) {
        String id = in.get("new_id");
        if (blank(id)) return fail("new_id requerido");
        Map<String, Integer> shares = map("shares");
        shares.put(id, count(id) + 1);
        JsonObject data = new JsonObject();
        data.addProperty("new_id", id);
        data.addProperty("action_id", in.get("action_id"));
        data.addProperty("total", shares.get(id));
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** Alerts per user and team ("equipo") or match ("match"); the team saved last is the user's favourite. */
    private Reply saveAlerts(File dir, String user, Map<String, String> in) {
        String team = in.get("equipo"), match = in.get("match");
        if (blank(team) && blank(match)) return json(200, fail("equipo o match requerido"));
        JsonArray events;
        try {
            events = parse(String.valueOf(in.get("data"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return json(200, fail("data debe ser una lista JSON"));
        }
        map("alerts").put(user + (blank(team) ? "|match:" + match : "|equipo:" + team), events.toString());
        if (!blank(team)) map("favourite").put(user, team);
        return answer(dir, "save_notifications.json");
    }

    private JsonObject favouriteTeam(File dir, String user) {
        String team = (String) map("favourite").get(user);
        if (team == null) return fail("El usuario no tiene equipo favorito");
        JsonObject data = new JsonObject();
        data.addProperty("id", team);
        JsonElement teams = read(dir, "get_teams_by_competition_id_1.json");
        if (teams != null && teams.isJsonObject() && teams.getAsJsonObject().has("team")) {
            for (JsonElement e : teams.getAsJsonObject().getAsJsonArray("team")) {
                JsonObject t = e.getAsJsonObject();
                if (team.equals(str(t, "team_id"))) {
                    data.addProperty("name", str(t, "team_name"));
                    data.addProperty("shortName", str(t, "team_short_name"));
                    data.addProperty("img", str(t, "team_escudo"));
                }
            }
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private JsonObject alerts(String team, String user) {
        String saved = (String) map("alerts").get(user + "|equipo:" + team);
        if (saved == null) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("mensaje", "No hay registro del equipo");
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : parse(saved).getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject(), n = new JsonObject();
            n.add("id", ev.get("idEvento"));
            n.add("estado", ev.get("estado"));
            n.addProperty("tipo", "equipo");
            list.add(n);
        }
        JsonObject data = new JsonObject(), o = ok();
        data.add("notificaciones", list);
        o.add("data", data);
        return o;
    }

    private JsonObject notificationExample(Map<String, String> in) {
        String push = in.get("push");
        if (blank(push) || !set("push").contains(push)) return fail("El dispositivo no está registrado para recibir notificaciones");
        JsonObject o = ok();
        o.addProperty("data", "Se envió una notificación de ejemplo (versión " + in.get("notificacionVersion") + ")");
        return o;
    }

    private JsonObject cabinaCheck(String numero) {
        if (!set("cabina").contains(numero)) return fail(noCabina(numero));
        JsonObject o = ok();
        o.addProperty("message", "Número " + numero + " verificado. Bienvenido a Cabina");
        return o;
    }

    private static String noCabina(String numero) {
        return "El número " + numero + " no tiene una suscripción activa a Cabina";
    }

    // ---- Gana Gol ----------------------------------------------------------------------------------------

    private Reply ganaGol(String m, String rest, Map<String, String> in) {
        File dir = new File(dataDir(), "ganagol");
        String[] g = groups("(?:get|save)/ganagol/(?:ingresar|pronostico|matches|voto|ranking)/([^/]+).*", rest);
        if (g != null && !set("ganagol").contains(g[0])) {
            return json(200, fail("El número " + g[0] + " no está suscrito a Gana Gol"));
        }
        if (m.equals("POST")) {
            if ((g = groups("save/ganagol/ingresar/([^/]+)", rest)) != null) {
                map("ganagolUsers").put(g[0], new LinkedHashMap<>(in));
                JsonObject o = ok();
                o.addProperty("message", "Número " + g[0] + " verificado. Bienvenido a Gana Gol");
                return json(200, o);
            }
            if ((g = groups("save/ganagol/voto/([^/]+)", rest)) != null) return json(200, vote(dir, g[0], in));
            return json(404, fail("Recurso no encontrado"));
        }
        if ((g = groups("get/ganagol/pronostico/([^/]+)", rest)) != null) return withVotes(dir, "get_ganagol_pronostico.json", g[0]);
        if ((g = groups("get/ganagol/matches/([^/]+)/([^/]+)", rest)) != null) return withVotes(dir, "get_ganagol_matches_" + g[1] + ".json", g[0]);
        if ((g = groups("get/ganagol/ranking/([^/]+)", rest)) != null) return json(200, ranking(dir, g[0]));
        return fileReply(dir, fileName(rest));
    }

    private Map<String, String> votesOf(String numero) {
        Map<String, Map<String, String>> votes = map("votes");
        return votes.computeIfAbsent(numero, k -> new LinkedHashMap<>());
    }

    private JsonObject vote(File dir, String numero, Map<String, String> in) {
        String matchId = in.get("match"), pick = in.get("voto");
        JsonObject match = findMatch(dir, matchId);
        if (match == null) return fail("Partido no encontrado");
        if (!"Abiertas".equalsIgnoreCase(str(match, "estado_votaciones"))) return fail("Las votaciones de este partido están cerradas");
        if (blank(pick) || !(pick.equals("0") || pick.equals(str(match, "teama_id")) || pick.equals(str(match, "teamb_id")))) {
            return fail("Elige un resultado para el partido");
        }
        votesOf(numero).put(matchId, pick);
        JsonObject o = ok();
        o.addProperty("message", "Tu pronóstico fue registrado");
        return o;
    }

    /** Serves a match list with the caller's own vote letter and the vote shares of all numbers: the data's
     *  "pronostico" holds vote counts, the stored votes are added and the answer gives percentages. */
    private Reply withVotes(File dir, String name, String numero) {
        JsonElement data = read(dir, name);
        if (data == null) return json(404, fail("Recurso no encontrado"));
        for (JsonObject match : matches(data, new ArrayList<>())) {
            String id = str(match, "match_id"), a = str(match, "teama_id"), b = str(match, "teamb_id");
            JsonObject p = match.has("pronostico") && match.get("pronostico").isJsonObject() ? match.getAsJsonObject("pronostico") : new JsonObject();
            int[] c = {num(p, "ganaa"), num(p, "empate"), num(p, "ganab")};
            Map<String, Map<String, String>> votes = map("votes");
            for (Map.Entry<String, Map<String, String>> v : votes.entrySet()) {
                String pick = v.getValue().get(id);
                if (pick == null) continue;
                int k = pick.equals("0") ? 1 : pick.equals(a) ? 0 : 2;
                c[k]++;
                if (v.getKey().equals(numero)) match.addProperty("voto", k == 0 ? "A" : k == 1 ? "E" : "B");
            }
            int total = c[0] + c[1] + c[2];
            JsonObject pct = new JsonObject();
            pct.addProperty("ganaa", total == 0 ? 0 : Math.round(100f * c[0] / total));
            pct.addProperty("empate", total == 0 ? 0 : Math.round(100f * c[1] / total));
            pct.addProperty("ganab", total == 0 ? 0 : Math.round(100f * c[2] / total));
            match.add("pronostico", pct);
        }
        return json(200, data);
    }

    /** Ranking of the data's points plus one point per stored prediction, highest first. */
    private JsonObject ranking(File dir, String numero) {
        Map<String, Integer> points = new LinkedHashMap<>();
        JsonElement base = read(dir, "get_ganagol_ranking.json");
        if (base != null && base.isJsonObject() && base.getAsJsonObject().has("data")) {
            JsonObject d = base.getAsJsonObject().getAsJsonObject("data");
            if (d.has("ranking")) {
                for (JsonElement e : d.getAsJsonArray("ranking")) points.put(str(e.getAsJsonObject(), "cel"), num(e.getAsJsonObject(), "puntos"));
            }
        }
        Map<String, Map<String, String>> votes = map("votes");
        for (Map.Entry<String, Map<String, String>> v : votes.entrySet()) {
            if (!v.getValue().isEmpty()) points.merge(v.getKey(), v.getValue().size(), Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(points.entrySet());
        order.sort((x, y) -> y.getValue().equals(x.getValue()) ? x.getKey().compareTo(y.getKey()) : y.getValue() - x.getValue());
        JsonArray list = new JsonArray();
        JsonObject me = rankRow("-", numero, 0);
        for (int i = 0; i < order.size(); i++) {
            JsonObject row = rankRow(String.valueOf(i + 1), order.get(i).getKey(), order.get(i).getValue());
            list.add(row);
            if (order.get(i).getKey().equals(numero)) me = row;
        }
        JsonObject data = new JsonObject(), o = ok();
        data.add("user", me);
        data.add("ranking", list);
        o.add("data", data);
        return o;
    }

    private static JsonObject rankRow(String pos, String cel, int puntos) {
        JsonObject r = new JsonObject();
        r.addProperty("pos", pos);
        r.addProperty("cel", cel);
        r.addProperty("puntos", String.valueOf(puntos));
        return r;
    }

    private JsonObject findMatch(File dir, String id) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (id == null || files == null) return null;
        for (File f : files) {
            for (JsonObject match : matches(read(dir, f.getName()), new ArrayList<>())) {
                if (id.equals(str(match, "match_id"))) return match;
            }
        }
        return null;
    }

    /** Every JSON object with a match_id inside e. */
    private static List<JsonObject> matches(JsonElement e, List<JsonObject> out) {
        if (e == null) return out;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) matches(x, out);
        if (e.isJsonObject()) {
            if (e.getAsJsonObject().has("match_id")) out.add(e.getAsJsonObject());
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) matches(x.getValue(), out);
        }
        return out;
    }

    // ---- streaming API and subscription check -----------------------------------------------------------

    private Reply futbol(String m, String rest, Map<String, String> in, String apikey) {
        if (blank(apikey)) return json(401, fail("apikey requerida"));
        if (!m.equals("GET")) return json(405, fail("Método no permitido"));
        String name = rest.replace('/', '_') + (in.containsKey("type") ? "_" + in.get("type") : "") + ".json";
        JsonElement data = read(new File(dataDir(), "futbolclaro"), name);
        if (data == null) return json(404, fail("Recurso no encontrado"));
        if (data.isJsonArray() && in.containsKey("count")) {
            JsonArray cut = new JsonArray();
            int count = Integer.parseInt(in.get("count"));
            for (JsonElement e : data.getAsJsonArray()) if (cut.size() < count) cut.add(e);
            data = cut;
        }
        return json(200, data);
    }

    private JsonObject subscriptionCheck(Map<String, String> in) {
        JsonObject o = new JsonObject();
        JsonArray info = new JsonArray();
        o.add("info", info);
        String msisdn = in.get("msisdn");
        if (!"getSuscriptions".equals(in.get("event")) || blank(msisdn)) {
            o.addProperty("errorCode", 1);
            o.addProperty("statusMessage", "Solicitud no válida");
            return o;
        }
        String access = (String) map("streaming").get(msisdn);
        JsonObject row = new JsonObject();
        row.addProperty("status", access == null ? "0" : "1");
        row.addProperty("access", access == null ? "" : access);
        row.addProperty("msisdn", msisdn);
        info.add(row);
        o.addProperty("errorCode", 0);
        o.addProperty("statusMessage", access == null ? "Sin suscripción activa" : "Suscripción activa");
        return o;
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        try {
            return (Map<String, Object>) Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getField("STATE").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return STATE;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T state(String key, Supplier<T> make) {
        return (T) s.computeIfAbsent(key, k -> make.get());
    }

    @SuppressWarnings("unchecked")
    private <V> Map<String, V> map(String key) { return state(key, HashMap<String, V>::new); }
    private Set<String> set(String key) { return state(key, LinkedHashSet::new); }
    private List<String> list() { return state("requests", ArrayList::new); }
    private Map<String, Map<String, String>> users() { return state("users", LinkedHashMap::new); }
    private int count(String id) { Integer n = (Integer) map("shares").get(id); return n == null ? 0 : n; }

    private static JsonElement parse(String text) { return new JsonParser().parse(text); }

    private static JsonElement read(File dir, String name) {
        File f = new File(dir, name);
        if (!f.isFile() || name.contains("..")) return null;
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply fileReply(File dir, String name) {
        JsonElement e = read(dir, name);
        return e == null ? json(404, fail("Recurso no encontrado: " + name)) : json(200, e);
    }

    /** Answer of a stored POST: its data file, or plain success when the data has none. */
    private Reply answer(File dir, String name) {
        JsonElement e = read(dir, name);
        return json(200, e == null ? ok() : e);
    }

    private Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static String[] groups(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.matches()) return null;
        String[] g = new String[m.groupCount()];
        for (int i = 0; i < g.length; i++) g[i] = m.group(i + 1);
        return g;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    /** Query parameters plus the body's fields (a JSON object, or a form). */
    private static Map<String, String> params(String rawQuery, String body) {
        Map<String, String> in = new LinkedHashMap<>();
        form(rawQuery, in);
        String b = body.trim();
        if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : parse(b).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                in.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(b, in);
        }
        return in;
    }

    private static void form(String text, Map<String, String> in) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            in.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
