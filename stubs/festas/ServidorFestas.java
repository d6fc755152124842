package festas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 * A small HTTP/1.1 server (GET only, one request per connection) on plain JDK sockets, on
 * 127.0.0.1: the JDK's com.sun.net.httpserver answers 400 to the app's feed URL, whose query holds
 * a raw '|', as real servers take it. The suppliers, posts and placeholder images are the files
 * beside this one (stubs/festas/, read relative to the project directory).
 * By hand: java stubs/festas/ServidorFestas.java [porta]  (default 8080), then run the app with
 * -Dmeuniver.servidor=http://127.0.0.1:8080 -Dmeuniver.graph=http://127.0.0.1:8080
 */
public class ServidorFestas {

    private static final Path PASTA = Paths.get("stubs", "festas");
    private static final List<String> LARGURAS = List.of("395", "593", "790", "1185");

    private final ServerSocket socket;

    private ServidorFestas(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on 127.0.0.1; porta 0 takes a free port (see porta()). */
    public static ServidorFestas start(int porta) throws IOException {
        ServerSocket socket = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
        Thread aceita = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket conexao = socket.accept();
                    new Thread(() -> atende(conexao)).start();
                } catch (IOException fechado) {
                    // stop() fecha o socket
                }
            }
        }, "ServidorFestas");
        aceita.setDaemon(true);
        aceita.start();
        return new ServidorFestas(socket);
    }

    public int porta() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        ServidorFestas s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ServidorFestas em http://127.0.0.1:" + s.porta());
        Thread.currentThread().join(); // até Ctrl+C
    }

    /** Reads the request line and headers, answers and closes. */
    private static void atende(Socket conexao) {
        try (Socket s = conexao) {
            BufferedReader entrada = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] linha = String.valueOf(entrada.readLine()).split(" ");
            String host = "";
            for (String h = entrada.readLine(); h != null && !h.isEmpty(); h = entrada.readLine()) {
                if (h.toLowerCase().startsWith("host:")) host = h.substring(5).trim();
            }
            Resposta r;
            if (linha.length < 3 || !linha[0].equals("GET")) {
                r = new Resposta(400, "text/plain", "pedido inválido");
            } else {
                String[] alvo = linha[1].split("\\?", 2);
                Map<String, String> q = parametros(alvo.length > 1 ? alvo[1] : null);
                r = alvo[0].startsWith("/app_festas/") ? fornecedores(alvo[0], q) : graph(alvo[0], q, host);
            }
            OutputStream saida = s.getOutputStream();
            saida.write(("HTTP/1.1 " + r.codigo + (r.codigo == 200 ? " OK" : " Erro") + "\r\nContent-Type: " + r.tipo
                    + "\r\nContent-Length: " + r.corpo.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            saida.write(r.corpo);
            saida.flush();
        } catch (IOException e) {
            // conexão encerrada pelo cliente
        }
    }

    // read_fornec.php?codcategoria=C&codregiao=R (0 = qualquer) e img_fornec/{largura}/{nome}_{n}.jpg
    private static Resposta fornecedores(String caminho, Map<String, String> q) throws IOException {
        List<String> fornecs = objetos(ler("fornecedores.json"));

        if (caminho.equals("/app_festas/read_fornec.php")) {
            List<String> achados = new ArrayList<>();
            for (String f : fornecs) {
                if (confere(q.get("codcategoria"), campo(f, "cod_categoria"))
                        && confere(q.get("codregiao"), campo(f, "cod_regiao"))) {
                    achados.add(f);
                }
            }
            return new Resposta(200, "application/json; charset=utf-8", achados.isEmpty() ? "{\"success\":0}"
                    : "{\"success\":1,\"fornecs\":[" + String.join(",", achados) + "]}");
        }

        // a foto n de um fornecedor existe quando n <= qdte_fotos; o logo é a foto 1
        Matcher m = Pattern.compile("/app_festas/img_fornec/(\\d+)/(\\w+)_(\\d+)\\.jpg").matcher(caminho);
        if (m.matches() && LARGURAS.contains(m.group(1))) {
            for (String f : fornecs) {
                if ((m.group(2) + "_1.jpg").equals(campo(f, "url_photo_logo"))
                        && Integer.parseInt(m.group(3)) <= Integer.parseInt(campo(f, "qdte_fotos"))) {
                    return new Resposta(200, "image/jpeg", Files.readAllBytes(PASTA.resolve("img/" + m.group(2) + ".jpg")));
                }
            }
        }
        return new Resposta(404, "text/plain", "não encontrado");
    }

    // /{page}/feed?limit=N -> {"data":[...]} com os posts da página; /{page}/picture -> a foto do perfil
    private static Resposta graph(String caminho, Map<String, String> q, String host) throws IOException {
        Matcher m = Pattern.compile("/(\\d+)/(feed|picture)").matcher(caminho);
        if (!m.matches()) {
            return new Resposta(404, "application/json", "{\"error\":{\"message\":\"Unknown path\",\"code\":803}}");
        }
        if (m.group(2).equals("picture")) {
            return new Resposta(200, "image/jpeg", Files.readAllBytes(PASTA.resolve("img/perfil.jpg")));
        }
        int max = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 25;
        // full_picture guardado como caminho deste servidor vira endereço completo
        String base = "$1http://" + host + "/";
        List<String> posts = new ArrayList<>();
        for (String p : objetos(ler("posts.json"))) {
            if (posts.size() < max && campo(p, "id").startsWith(m.group(1) + "_")) {
                posts.add(p.replaceAll("(\"full_picture\"\\s*:\\s*\")/", base));
            }
        }
        return new Resposta(200, "application/json; charset=utf-8", "{\"data\":[" + String.join(",", posts) + "]}");
    }

    private static boolean confere(String pedido, String valor) {
        return "0".equals(pedido) || (pedido != null && pedido.equals(valor));
    }

    private static String ler(String arquivo) throws IOException {
        return new String(Files.readAllBytes(PASTA.resolve(arquivo)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parametros(String bruta) {
        Map<String, String> q = new HashMap<>();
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

    private static class Resposta {
        final int codigo;
        final String tipo;
        final byte[] corpo;

        Resposta(int codigo, String tipo, byte[] corpo) {
            this.codigo = codigo;
            this.tipo = tipo;
            this.corpo = corpo;
        }

        Resposta(int codigo, String tipo, String texto) {
            this(codigo, tipo, texto.getBytes(StandardCharsets.UTF_8));
        }
    }
}
