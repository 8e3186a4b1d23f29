// Stands in for the company's PHP backend (for tests and the start only, never part of the app).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's PHP scripts on 127.0.0.1 over data loaded from a JSON file. Queries answer JSON,
 * processes (metodos.php, mi_metodos.php, dispatched on the form field myproceso) answer plain text
 * and change the data in memory, so later queries show the change.
 */
public class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final JsonObject data;
    private final Path uploads;
    private final HttpServer server;
    private long pagos = 0;

    private BackendStandIn(JsonObject data, Path uploads) throws IOException {
        this.data = data;
        this.uploads = uploads;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads dataFile (null: stubs/backend/data.json) and serves it on a free loopback port. */
    public static BackendStandIn start(Path dataFile) throws IOException {
        if (dataFile == null) dataFile = Paths.get("stubs", "backend", "data.json");
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        Path uploads = dataFile.toAbsolutePath().getParent().resolve("uploads");
        if (!Files.isDirectory(uploads)) uploads = Paths.get("stubs", "backend", "uploads");
        return new BackendStandIn(data, uploads);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn b = start(args.length > 0 ? Paths.get(args[0]) : null);
        System.out.println(b.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target: java.net.URI would read "//uploads_conductor/x.png" as a host.
            String target = ex.getRequestURI().toString();
            int q = target.indexOf('?');
            Map<String, String> query = parse(q < 0 ? "" : target.substring(q + 1));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean json = type != null && type.startsWith("application/json");
            Map<String, String> form = json ? new HashMap<>() : parse(body);
            Map<String, String> p = new HashMap<>(query);
            p.putAll(form);

            List<String> segs = new ArrayList<>();
            for (String s : (q < 0 ? target : target.substring(0, q)).split("/")) if (!s.isEmpty()) segs.add(s);
            String last = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
            String prev = segs.size() > 1 ? segs.get(segs.size() - 2) : "";

            if (prev.equals("uploads_conductor") || prev.equals("uploads_carro")) {
                Path f = prev.equals("uploads_carro") ? uploads.resolve("carro").resolve(last) : uploads.resolve(last);
                if (Files.isRegularFile(f)) send(ex, 200, "image/png", Files.readAllBytes(f));
                else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (last.equals("payments") && prev.equals("v1")) {
                reply(ex, GSON.toJson(payment(json ? body : "{}")));
                return;
            }
            String proceso = form.containsKey("myproceso") ? form.get("myproceso")
                    : query.containsKey("myProceso") ? query.get("myProceso") : query.getOrDefault("myproceso", "");
            Object out = route(last, proceso, p);
            if (out == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            else reply(ex, out instanceof String ? (String) out : GSON.toJson((JsonElement) out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        boolean json = text.startsWith("[") || text.startsWith("{");
        send(ex, 200, (json ? "application/json" : "text/plain") + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    // ---------------------------------------------------------------- scripts

    /** A JsonElement for JSON replies, a String for plain text, null for an unknown script. */
    private Object route(String script, String proceso, Map<String, String> p) {
        String cedula = p.getOrDefault("cedula", p.getOrDefault("documento", ""));
        JsonObject c = driver(cedula);
        switch (script) {
            case "metodos.php":
            case "mi_metodos.php":
                return process(proceso, p);
            case "permiso_id.php":
                return where(arr("permisos"), "id", p.getOrDefault("id", ""));
            case "confirmarserial.php":
                return c == null ? new JsonArray() : row(c, "llegue_viaje");
            case "mensajesuspen.php":
            case "consultar_suspension.php":
                return c != null && is(c, "situacion", "suspendido") ? row(c, "cedula", "motivo") : new JsonArray();
            case "Mensaje_Inactivo.php": {
                JsonObject o = new JsonObject();
                o.addProperty("Mensaje_Inactivo", str(data, "mensaje_inactivo"));
                return one(o);
            }
            case "consultaractualizarcarro.php": {
                if (c == null) return new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("nombre", str(c, "nombre"));
                o.addProperty("correo", str(c, "email"));
                o.addProperty("cedula", str(c, "cedula"));
                o.addProperty("movil", str(c, "telefonomovil"));
                return one(o);
            }
            case "datosconductor.php": {
                if (c == null) return new JsonArray();
                JsonArray r = row(c, "nombre", "telefonomovil", "direccion", "barrio", "destino");
                r.get(0).getAsJsonObject().addProperty("movil_soporte", str(data, "movil_soporte"));
                return r;
            }
            case "datosconductorweb.php":
                return c == null ? new JsonArray() : row(c, "email", "pasword", "mensaje_pionero");
            case "vehiculo.php":
                return c == null ? new JsonArray() : row(c, "marca", "placa", "Fecha_Soat");
            case "esta_en_el_banco.php":
                return where(arr("cuentas_banco"), "cedula", cedula);
            case "bonos_pendiente.php":
                return where(where(arr("bonos"), "cedula", cedula), "pago", "Pendiente");
            case "consultarmensual.php":
                return where(arr("mensualidades"), "cedula", cedula);
            case "obtenerIdentificacion.php": {
                JsonArray items = new JsonArray();
                for (JsonElement e : where(arr("identificaciones"), "cedula", p.getOrDefault("v_tipo", ""))) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    String img = str(o, "imagen");
                    if (!img.startsWith("http")) o.addProperty("imagen", url() + img);
                    items.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("susses", items);
                return o;
            }
            case "listar-ciudad.php":
                return names("ciudades");
            case "listar-marcas.php":
                return names("marcas");
            case "listar-linea.php":
                return names("lineas");
            case "listabufe.php":
                return services("abierto", null);
            case "domiciliosempleados.php":
                return services("asignado", cedula);
            case "historialempleados.php":
                return services("finalizado", cedula);
            case "filtroreportediario.php": {
                String v1 = p.getOrDefault("v1", ""), v2 = p.getOrDefault("v2", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : services("finalizado", cedula)) {
                    String f = str(e.getAsJsonObject(), "fecha");
                    if (f.compareTo(v1) >= 0 && f.compareTo(v2) <= 0) out.add(e);
                }
                return out;
            }
            case "aceptarservicio.php": {
                JsonObject s = find("servicios", "id", p.getOrDefault("id", ""));
                return s != null && is(s, "estado", "abierto") ? one(s) : new JsonArray();
            }
            case "comacepto.php":
                return where(services("asignado", cedula), "visto", "0");
            case "omitirfactura.php": {
                JsonObject s = find("servicios", "factura", p.getOrDefault("factura", ""));
                return s != null && is(s, "estado", "asignado") && is(s, "cedula", cedula) && is(s, "visto", "0")
                        ? one(s) : new JsonArray();
            }
            case "libreconsulta.php":
                return c != null && is(c, "libre", "1") ? row(c, "cedula", "libre") : new JsonArray();
            case "service.cgi": {
                JsonObject t = new JsonObject();
                // This script always answers with a SUCCESS envelope whose transaction is DECLINED
                // with a network rejection, and it reads none of the request's fields. A live
                // payment gateway would process the transaction and could approve it.
                t.addProperty("state", "DECLINED");
                t.addProperty("responseCode", "PAYMENT_NETWORK_REJECTED");
                JsonObject o = new JsonObject();
                o.addProperty("code", "SUCCESS");
                o.add("error", null);
                o.add("transactionResponse", t);
                return o;
            }
            default:
                return null;
        }
    }

    /** The form processes of metodos.php and mi_metodos.php: plain text replies. */
    private String process(String proceso, Map<String, String> p) {
        String ced = p.getOrDefault("cedula", p.getOrDefault("var_cedula", p.getOrDefault("vare_cedula", "")));
        JsonObject c = driver(ced);
        JsonObject s = find("servicios", "factura", p.getOrDefault("factura", ""));
        switch (proceso) {
            case "loging": {
                if (c == null || !is(c, "pasword", p.getOrDefault("pasword", ""))) return "Error";
                if (is(c, "situacion", "activo")) return "Ok";
                return is(c, "situacion", "suspendido") ? "Fuera" : "Error";
            }
            case "actuimei":
                if (c == null) return "Error";
                c.addProperty("llegue_viaje", p.getOrDefault("var_llegue_viaje", "0"));
                return "Ok";
            case "tokenem":
                return set(c, p, "devicetoken_empleado", "devicetoken_empleado");
            case "estado":
                return set(c, p, "estado", "estado");
            case "driver":
                return set(c, p, "forma", "var_forma");
            case "actualizarnoresponde":
                return set(c, p, "noresponde", "var_estado");
            case "suspencio":
                return set(c, p, "estado_viaje", "var_estado", "activo", "var_activo");
            case "doze":
                return set(c, p, "estado", "vare_2");
            case "libre":
            case "eliminar":
            case "eliminarCarrera":
                if (c == null) return "Error";
                c.addProperty("libre", "1");
                return "OK";
            case "copado":
                if (c == null) return "Error";
                c.addProperty("libre", "0");
                return "OK";
            case "mi_datos":
                return set(driver(p.getOrDefault("documento", "")), p,
                        "telefonomovil", "telefonomovil", "direccion", "direccion", "barrio", "barrio", "pasword", "pasword");
            case "actualizacarro":
                return set(c, p, "placa", "placa", "barrio", "barrio", "direccion", "direccion", "ciudad", "ciudad",
                        "marca", "marca", "linea", "linea", "color", "color", "estado", "estado", "Actualizado", "Actualizado");
            case "Solicitud": {
                String correo = p.getOrDefault("vare_correo", "").trim();
                for (JsonElement e : arr("conductores"))
                    if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(correo)) return "no";
                JsonObject n = new JsonObject();
                n.addProperty("cedula", p.getOrDefault("vare_cedula", ""));
                n.addProperty("pasword", "");
                n.addProperty("situacion", "pendiente");
                n.addProperty("llegue_viaje", "0");
                n.addProperty("libre", "0");
                n.addProperty("mensaje_pionero", "");
                n.addProperty("Fecha_Soat", "");
                arr("conductores").add(n);
                return set(n, p, "email", "vare_correo", "nombre", "vare_nombre", "telefonomovil", "vare_movil",
                        "placa", "vare_placa", "barrio", "vare_barrio", "direccion", "vare_direccion", "ciudad", "vare_ciudad",
                        "marca", "vare_marca", "linea", "vare_linea", "color", "vare_color", "imei", "var_imei");
            }
            case "Banco": {
                JsonObject b = new JsonObject();
                b.addProperty("cedula", ced);
                arr("cuentas_banco").add(b);
                return bank(b, p);
            }
            case "actualizarbanco":
                return bank(find("cuentas_banco", "cedula", ced), p);
            case "Acepto_servicio_datos": {
                s = find("servicios", "id", p.getOrDefault("id", ""));
                if (s == null || !is(s, "estado", "abierto") || c == null) return "Error";
                s.addProperty("estado", "asignado");
                s.addProperty("cedula", ced);
                c.addProperty("libre", "0");
                return set(s, p, "visto", "visto", "aceptarservicio", "aceptarservicio");
            }
            case "visto":
                if (s == null || !is(s, "estado", "asignado")) return "Error";
                return set(s, p, "visto", "visto", "aceptarservicio", "aceptarservicio");
            case "actualizarllegada": {
                String correo = p.getOrDefault("var_correo", "");
                boolean found = false;
                for (JsonElement e : arr("servicios")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!correo.isEmpty() && is(o, "correo", correo) && is(o, "estado", "asignado")) {
                        o.addProperty("llegada", p.getOrDefault("var_llegada", "1"));
                        found = true;
                    }
                }
                return found ? "OK" : "Error";
            }
            case "rechazarservicio":
            case "CancelarServicio": {
                if (s == null || !is(s, "estado", "asignado")) return "Error";
                String owner = str(s, "cedula");
                s.addProperty("motivo", p.getOrDefault("Motivo", ""));
                if (proceso.equals("CancelarServicio")) {
                    s.addProperty("estado", "cancelado");
                } else { // skipped: back to the open list for any driver
                    s.addProperty("estado", "abierto");
                    s.addProperty("cedula", "");
                    s.addProperty("visto", "0");
                    s.addProperty("omitido_por", owner);
                }
                freeIfIdle(owner);
                return "OK";
            }
            case "finalizarfactura": {
                if (s == null || !is(s, "estado", "asignado")) return "Error";
                String v2 = p.getOrDefault("valor2", "").replaceAll("[^0-9]", "");
                if (!v2.isEmpty()) s.addProperty("valor2", v2);
                s.addProperty("estado", "finalizado");
                s.addProperty("fecha", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
                s.addProperty("hora", new SimpleDateFormat("H:m:s").format(new Date()));
                set(s, p, "visto", "visto", "entregadelservicio", "entregadelservicio");
                freeIfIdle(str(s, "cedula"));
                return "OK";
            }
            case "actualizar_viaje":
            case "actualizar_viajecancelado":
                return set(find("servicios", "idpedido", p.getOrDefault("var_id", "")), p,
                        "respuesta", "var_respuesta", "solicitado", "var_solicitado");
            default:
                return "Error";
        }
    }

    // ---------------------------------------------------------------- billing

    private JsonObject payment(String body) {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        JsonObject details = new JsonObject();
        details.add("financial_institution", null);
        details.addProperty("total_paid_amount", 0);
        details.addProperty("net_received_amount", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", 700000000L + (++pagos));
        // Every payment posted to v1/payments comes back rejected here, with the same status
        // detail, a null institution and zero paid and received amounts, whatever the request
        // holds; only transaction_amount is echoed, and it is null when absent or when the body is
        // not a JSON object. A live payment service approves or declines each payment on its own
        // terms, so no approved payment can be produced this way.
        o.addProperty("status", "rejected");
        o.addProperty("status_detail", "cc_rejected_other_reason");
        o.add("transaction_amount", req.has("transaction_amount") ? req.get("transaction_amount") : null);
        o.add("transaction_details", details);
        return o;
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray arr(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) if (is(e.getAsJsonObject(), key, value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject driver(String cedula) {
        return cedula.isEmpty() ? null : find("conductores", "cedula", cedula);
    }

    private static JsonArray where(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (is(e.getAsJsonObject(), key, value)) out.add(e);
        return out;
    }

    private JsonArray services(String estado, String cedula) {
        JsonArray out = where(arr("servicios"), "estado", estado);
        return cedula == null ? out : where(out, "cedula", cedula);
    }

    private JsonObject names(String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(list)) {
            JsonObject o = new JsonObject();
            o.add("nombre", e);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("usuario", out);
        return o;
    }

    /** The driver is free again once no assigned service is left. */
    private void freeIfIdle(String cedula) {
        JsonObject c = driver(cedula);
        if (c != null && services("asignado", cedula).size() == 0) c.addProperty("libre", "1");
    }

    private String bank(JsonObject b, Map<String, String> p) {
        return set(b, p, "nombre", "vare_nombre", "banco", "vare_banco", "numero_cuenta", "vare_numero_cuenta",
                "tipo_cuenta", "vare_tipo_cuenta", "nombre_titular", "vare_nombre_titular", "cedula_titular", "vare_cedula_titular");
    }

    /** Copies form fields into o: pairs of (key in o, form field). "Error" when o is missing. */
    private static String set(JsonObject o, Map<String, String> p, String... pairs) {
        if (o == null) return "Error";
        for (int i = 0; i < pairs.length; i += 2)
            if (p.containsKey(pairs[i + 1])) o.addProperty(pairs[i], p.get(pairs[i + 1]));
        return "OK";
    }

    private static JsonArray row(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, str(o, k));
        return one(r);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static boolean is(JsonObject o, String key, String value) {
        return str(o, key).equals(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
