// Stand-in for the TUSSA bus API (Config.apiPath): serves lines, stop arrivals, incidents and routes
// computed from the network in /tussa.json and a clock, on a local port, for tests.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TussaApiServer {
    private static final ZoneId MADRID = ZoneId.of("Europe/Madrid");
    private static final DateTimeFormatter PASO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // Shapes of tussa.json.
    static class Stop { String codigo, nombre, zona; double latitud, longitud; }
    static class Line {
        int id, frecuencia, entreParadas;
        String sinoptico, nombre, estilo, ida, vuelta, primera, ultima;
        List<String> paradasIda, paradasVuelta;
    }
    static class Incident { String titulo, inicio, fin, descripcion; }
    static class Data { List<Stop> paradas; List<Line> lineas; List<Incident> incidencias; }

    /** One direction of a line with its ordered stop codes. */
    record Dir(Line line, String sentido, String nombre, List<String> stops) {}
    /** Riding direction d from stop index from to stop index to. */
    record Ride(Dir d, int from, int to) {}

    private final HttpServer server;
    private final Clock clock;
    private final Data data;
    private final Map<String, Stop> stops = new LinkedHashMap<>();
    private final List<Dir> dirs = new ArrayList<>();

    private TussaApiServer(Clock clock) throws IOException {
        this.clock = clock;
        try (Reader r = new InputStreamReader(TussaApiServer.class.getResourceAsStream("/tussa.json"),
                StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
        for (Stop s : data.paradas) stops.put(s.codigo, s);
        for (Line l : data.lineas) {
            dirs.add(new Dir(l, "IDA", l.ida, l.paradasIda));
            if (!l.paradasVuelta.isEmpty()) dirs.add(new Dir(l, "VUELTA", l.vuelta, l.paradasVuelta));
        }
        // Unlike the real service, this listens only on the loopback address, on a port the system
        // picks, so callers must reach it through baseUrl().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TussaApiServer start(Clock clock) throws IOException {
        return new TussaApiServer(clock);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object body;
        int status = 200;
        try {
            body = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            if (body == null) status = 404;
        } catch (IllegalArgumentException e) {
            body = null;
            status = 400;
        }
        if (status != 200) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for a path, or null when there is nothing there. */
    private Object answer(String path, Map<String, String> q) {
        String[] p = path.split("/");
        if (path.equals("/tussa/api/incidencias")) return incidencias();
        if (path.equals("/tussa/api/rutas/acciones/calcular")) return rutas(q);
        if (p.length == 5 && path.startsWith("/tussa/api/lineas/")) return linea(p[4]);
        if (p.length == 5 && path.startsWith("/tussa/api/paradas/")) return parada(p[4]);
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Builds a JSON object from name/value pairs, keeping their order; null values are left out. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private LocalDateTime now() {
        return LocalDateTime.ofInstant(clock.instant(), MADRID);
    }

    private Object linea(String id) {
        for (Line l : data.lineas) {
            if (!String.valueOf(l.id).equals(id)) continue;
            List<Object> trayectos = new ArrayList<>();
            for (Dir d : dirs) {
                if (d.line != l) continue;
                List<Object> paradas = new ArrayList<>();
                for (String c : d.stops) {
                    Stop s = stops.get(c);
                    paradas.add(obj("id", Integer.parseInt(c), "codigo", c, "nombre", s.nombre, "zona", s.zona,
                            "extraordinaria", false, "coordenadas", obj("latitud", s.latitud, "longitud", s.longitud)));
                }
                trayectos.add(obj("sentido", d.sentido, "nombre", d.nombre, "paradas", paradas));
            }
            String info = "<b>Laborables</b><br>Primera salida: " + l.primera + "<br>Última salida: " + l.ultima
                    + "<br>Frecuencia: " + l.frecuencia + " min";
            return obj("id", l.id, "sinoptico", l.sinoptico, "nombre", l.nombre, "estilo", l.estilo,
                    "informacion", info, "trayectos", trayectos);
        }
        return null;
    }

    /** The first pass at or after now, today, of a bus of d at its stop number i; null if none. */
    private static LocalDateTime nextPass(Dir d, int i, LocalDateTime now) {
        Line l = d.line;
        int last = LocalTime.parse(l.ultima).toSecondOfDay() / 60;
        for (int m = LocalTime.parse(l.primera).toSecondOfDay() / 60; m <= last; m += l.frecuencia) {
            LocalDateTime t = now.toLocalDate().atStartOfDay().plusMinutes(m + (long) i * l.entreParadas);
            if (!t.isBefore(now)) return t.toLocalDate().equals(now.toLocalDate()) ? t : null;
        }
        return null;
    }

    private Object parada(String codigo) {
        Stop s = stops.get(codigo);
        if (s == null) return null;
        LocalDateTime now = now();
        List<Object> lineas = new ArrayList<>();
        for (Line l : data.lineas) {
            LocalDateTime next = null;
            for (Dir d : dirs) {
                int i = d.stops.indexOf(codigo);
                LocalDateTime t = d.line == l && i >= 0 ? nextPass(d, i, now) : null;
                if (t != null && (next == null || t.isBefore(next))) next = t;
            }
            if (next != null) lineas.add(obj("id", l.id, "sinoptico", l.sinoptico, "nombre", l.nombre,
                    "estilo", l.estilo, "proximoPaso", next.format(PASO),
                    "minutosProximoPaso", Duration.between(now, next).toMinutes()));
        }
        return obj("id", Integer.parseInt(codigo), "codigo", codigo, "nombre", s.nombre, "zona", s.zona,
                "lineas", lineas);
    }

    private Object incidencias() {
        LocalDate today = now().toLocalDate();
        List<Object> out = new ArrayList<>();
        for (Incident i : data.incidencias) {
            if (LocalDate.parse(i.inicio).isAfter(today)) continue;
            if (!i.fin.isEmpty() && LocalDate.parse(i.fin).isBefore(today)) continue;
            out.add(obj("titulo", i.titulo, "inicio", i.inicio, "fin", i.fin.isEmpty() ? null : i.fin,
                    "descripcion", i.descripcion));
        }
        return out;
    }

    private static double number(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new IllegalArgumentException(name);
        double d = Double.parseDouble(v);
        if (!Double.isFinite(d)) throw new IllegalArgumentException(name);
        return d;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private Stop nearest(double lat, double lon) {
        return stops.values().stream()
                .min(Comparator.comparingDouble(s -> metres(lat, lon, s.latitud, s.longitud))).get();
    }

    private static Map<String, Object> stopStep(Stop s) {
        return obj("id", s.codigo, "tipo", "PARADA", "descripcion", s.nombre, "nombre", s.nombre,
                "codigo", s.codigo, "latitud", String.valueOf(s.latitud), "longitud", String.valueOf(s.longitud));
    }

    private static Map<String, Object> pointStep(String name, double lat, double lon) {
        return obj("id", "0", "tipo", "PUNTO", "descripcion", name, "nombre", name,
                "latitud", String.valueOf(lat), "longitud", String.valueOf(lon));
    }

    private static String stopText(Stop s) {
        return "<span class=\"parada-codigo\">" + s.codigo + "</span> " + s.nombre;
    }

    private Object rutas(Map<String, String> q) {
        double fLat = number(q, "desdeLatitud"), fLon = number(q, "desdeLongitud");
        double tLat = number(q, "hastaLatitud"), tLon = number(q, "hastaLongitud");
        Stop o = nearest(fLat, fLon), t = nearest(tLat, tLon);
        List<Object> routes = new ArrayList<>();
        if (o == t) return routes;
        // Direct rides first; only without any, the rides with one change at a shared stop.
        List<List<Ride>> options = new ArrayList<>();
        for (Dir d : dirs) {
            int i = d.stops.indexOf(o.codigo), j = d.stops.indexOf(t.codigo);
            if (i >= 0 && j > i) options.add(List.of(new Ride(d, i, j)));
        }
        if (options.isEmpty()) {
            for (Dir a : dirs) {
                for (Dir b : dirs) {
                    int i = a.stops.indexOf(o.codigo), j = b.stops.indexOf(t.codigo);
                    if (i < 0 || j < 0) continue;
                    for (int k = i + 1; k < a.stops.size(); k++) {
                        int m = b.stops.indexOf(a.stops.get(k));
                        if (m >= 0 && m < j) options.add(List.of(new Ride(a, i, k), new Ride(b, m, j)));
                    }
                }
            }
        }
        options.sort(Comparator.comparingInt(r -> r.stream().mapToInt(x -> x.to - x.from).sum()));
        // At most 5 routes with a change.
        if (options.size() > 5 && options.get(0).size() > 1) options = options.subList(0, 5);

        LocalDateTime now = now();
        long walkFrom = Math.round(metres(fLat, fLon, o.latitud, o.longitud));
        long walkTo = Math.round(metres(t.latitud, t.longitud, tLat, tLon));
        walkFrom = walkFrom > 30 ? walkFrom : 0;
        walkTo = walkTo > 30 ? walkTo : 0;
        for (List<Ride> rides : options) {
            List<Object> pasos = new ArrayList<>();
            if (walkFrom > 0) pasos.add(obj("pasoDesde", pointStep("Origen", fLat, fLon), "pasoHasta", stopStep(o),
                    "indicaciones", "TRAYECTO_PIE", "tipo", "Camina " + walkFrom + " m hasta la parada " + stopText(o)));
            int count = 0;
            for (int r = 0; r < rides.size(); r++) {
                Ride ride = rides.get(r);
                Line l = ride.d.line;
                Stop from = stops.get(ride.d.stops.get(ride.from)), to = stops.get(ride.d.stops.get(ride.to));
                if (r > 0) {
                    Line prev = rides.get(r - 1).d.line;
                    pasos.add(obj("pasoDesde", stopStep(from), "pasoHasta", stopStep(from), "indicaciones", "CAMBIO_LINEA",
                            "tipo", "Cambia de la línea " + prev.sinoptico + " a la línea " + l.sinoptico
                                    + " en la parada " + stopText(from),
                            "pasoPropiedades", obj("codigo", from.codigo, "estilo", prev.estilo, "linea", prev.sinoptico,
                                    "proximaLineaEstilo", l.estilo, "proximaLinea", l.sinoptico)));
                }
                pasos.add(obj("pasoDesde", stopStep(from), "pasoHasta", stopStep(to), "indicaciones", "TRAYECTO_BUS",
                        "tipo", "Coge la línea " + l.sinoptico + " en la parada " + stopText(from) + " hasta " + to.nombre,
                        "pasoPropiedades", obj("codigo", from.codigo, "estilo", l.estilo, "linea", l.sinoptico)));
                count += ride.to - ride.from;
            }
            if (walkTo > 0) pasos.add(obj("pasoDesde", stopStep(t), "pasoHasta", pointStep("Destino", tLat, tLon),
                    "indicaciones", "TRAYECTO_PIE", "tipo", "Camina " + walkTo + " m desde la parada " + stopText(t)));
            Ride first = rides.get(0), last = rides.get(rides.size() - 1);
            LocalDateTime next = nextPass(first.d, first.from, now);
            String lines = rides.size() == 1 ? "Línea " + first.d.line.sinoptico
                    : "Líneas " + first.d.line.sinoptico + " y " + last.d.line.sinoptico + ", cambio en "
                    + stops.get(last.d.stops.get(last.from)).nombre;
            routes.add(obj("id", String.valueOf(routes.size() + 1),
                    "descripcin", lines + ": " + o.nombre + " - " + t.nombre + " (" + count + " paradas)",
                    "horaPrimerBus", next == null ? "" : next.format(HORA),
                    "distanciaPrimeraParada", String.valueOf(walkFrom), "distanciaDestino", String.valueOf(walkTo),
                    "coste", rides.size() + ",00 €", "lineaOrigen", first.d.line.sinoptico,
                    "lineaDestino", last.d.line.sinoptico, "color", null, "cambiosLinea", rides.size() > 1,
                    "cambioSentido", false, "lineaPenalizada", false, "pasoArrayList", pasos));
        }
        return routes;
    }
}
