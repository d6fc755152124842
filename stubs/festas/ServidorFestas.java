package festas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two servers the app reads and that can't be had here: the supplier server
 * (www.festas-app.example/app_festas/: read_fornec.php and the photos under img_fornec/) and the
 * Graph API of the fan page (graph.facebook.com: /{page}/feed and /{page}/picture).
 * Plain JDK HTTP server on 127.0.0.1; the suppliers, posts and placeholder images are the files
 * beside this one (stubs/festas/, read relative to the project directory).
 * By hand: java stubs/festas/ServidorFestas.java [porta]  (default 8080), then run the app with
 * -Dmeuniver.servidor=http://127.0.0.1:8080 -Dmeuniver.graph=http://127.0.0.1:8080
 */
public class ServidorFestas {

    private static final Path PASTA = Paths.get("stubs", "festas");
    private static final List<String> LARGURAS = List.of("395", "593", "790", "1185");

    private final HttpServer servidor;

    private ServidorFestas(HttpServer servidor) {
        this.servidor = servidor;
    }

    /** Starts on 127.0.0.1; porta 0 takes a free port (see porta()). */
    public static ServidorFestas start(int porta) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/app_festas/", ServidorFestas::fornecedores);
        servidor.createContext("/", ServidorFestas::graph);
        servidor.start();
        return new ServidorFestas(servidor);
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    public void stop() {
        servidor.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ServidorFestas s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ServidorFestas em http://127.0.0.1:" + s.porta());
    }

    // read_fornec.php?codcategoria=C&codregiao=R (0 = qualquer) e img_fornec/{largura}/{nome}_{n}.jpg
    private static void fornecedores(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        List<String> fornecs = objetos(ler("fornecedores.json"));

        if (caminho.equals("/app_festas/read_fornec.php")) {
            Map<String, String> q = parametros(troca);
            List<String> achados = new ArrayList<>();
            for (String f : fornecs) {
                if (confere(q.get("codcategoria"), campo(f, "cod_categoria"))
                        && confere(q.get("codregiao"), campo(f, "cod_regiao"))) {
                    achados.add(f);
                }
            }
            responde(troca, 200, "application/json; charset=utf-8", (achados.isEmpty() ? "{\"success\":0}"
                    : "{\"success\":1,\"fornecs\":[" + String.join(",", achados) + "]}").getBytes(StandardCharsets.UTF_8));
            return;
        }

        // a foto n de um fornecedor existe quando n <= qdte_fotos; o logo é a foto 1
        Matcher m = Pattern.compile("/app_festas/img_fornec/(\\d+)/(\\w+)_(\\d+)\\.jpg").matcher(caminho);
        if (m.matches() && LARGURAS.contains(m.group(1))) {
            for (String f : fornecs) {
                if ((m.group(2) + "_1.jpg").equals(campo(f, "url_photo_logo"))
                        && Integer.parseInt(m.group(3)) <= Integer.parseInt(campo(f, "qdte_fotos"))) {
                    responde(troca, 200, "image/jpeg", Files.readAllBytes(PASTA.resolve("img/" + m.group(2) + ".jpg")));
                    return;
                }
            }
        }
        responde(troca, 404, "text/plain", "não encontrado".getBytes(StandardCharsets.UTF_8));
    }

    // /{page}/feed?limit=N -> {"data":[...]} com os posts da página; /{page}/picture -> a foto do perfil
    private static void graph(HttpExchange troca) throws IOException {
        Matcher m = Pattern.compile("/(\\d+)/(feed|picture)").matcher(troca.getRequestURI().getPath());
        if (!m.matches()) {
            responde(troca, 404, "application/json", "{\"error\":{\"message\":\"Unknown path\",\"code\":803}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (m.group(2).equals("picture")) {
            responde(troca, 200, "image/jpeg", Files.readAllBytes(PASTA.resolve("img/perfil.jpg")));
            return;
        }
        String limite = parametros(troca).get("limit");
        int max = limite != null ? Integer.parseInt(limite) : 25;
        // full_picture guardado como caminho deste servidor vira endereço completo
        String base = "$1http://" + troca.getRequestHeaders().getFirst("Host") + "/";
        List<String> posts = new ArrayList<>();
        for (String p : objetos(ler("posts.json"))) {
            if (posts.size() < max && campo(p, "id").startsWith(m.group(1) + "_")) {
                posts.add(p.replaceAll("(\"full_picture\"\\s*:\\s*\")/", base));
            }
        }
        responde(troca, 200, "application/json; charset=utf-8",
                ("{\"data\":[" + String.join(",", posts) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static boolean confere(String pedido, String valor) {
        return "0".equals(pedido) || (pedido != null && pedido.equals(valor));
    }

    private static String ler(String arquivo) throws IOException {
        return new String(Files.readAllBytes(PASTA.resolve(arquivo)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parametros(HttpExchange troca) {
        Map<String, String> q = new HashMap<>();
        String bruta = troca.getRequestURI().getRawQuery();
        if (bruta != null) {
            for (String par : bruta.split("&")) {
                String[] kv = par.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** The top-level objects of a JSON array, as text. */
    private static List<String> objetos(String json) {
        List<String> lista = new ArrayList<>();
        int nivel = 0, inicio = 0;
        boolean emTexto = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (emTexto) {
                if (c == '\\') i++;
                else if (c == '"') emTexto = false;
            } else if (c == '"') {
                emTexto = true;
            } else if (c == '{' && nivel++ == 0) {
                inicio = i;
            } else if (c == '}' && --nivel == 0) {
                lista.add(json.substring(inicio, i + 1));
            }
        }
        return lista;
    }

    /** A string or number field of a flat JSON object, or null. */
    private static String campo(String objeto, String nome) {
        Matcher m = Pattern.compile("\"" + nome + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(objeto);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static void responde(HttpExchange troca, int codigo, String tipo, byte[] corpo) throws IOException {
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(codigo, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }
}
