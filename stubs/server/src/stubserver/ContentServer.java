/*
 * Stand-in for the app's content server (the host behind BuildConfig.SERVER_ENDPOINT): serves the files under its
 * data folder as they are and answers the app's PHP calls (frame categories, sticker tabs, ad settings, more-apps
 * list) with JSON computed from that folder, wrapped as {"status":1,"message":"OK","data":...}.
 * Run: java stubs/server/src/stubserver/ContentServer.java <port> [dataDir]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ContentServer {
    private static final String ROOT = "APP_DG/APP/";
    private static final String EDITOR = ROOT + "PhotoEditor/";
    private final File dataDir;

    private ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ContentServer(dataDir)::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(Integer.parseInt(args[0]), data);
        System.out.println("Content server on http://127.0.0.1:" + args[0] + "/ serving " + data.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String data = null;
            if (path.equals(EDITOR + "Frames/HappyBirthdayFrame_SampleStudio_PhotoFrames.php")) {
                data = "{\"listPhotoFrames\":" + listPhotoFrames() + "}";
            } else if (path.equals(EDITOR + "Sticker/HappyBirthdayFrame_SampleStudio_Stickers.php")) {
                data = "{\"listSticker\":" + listSticker() + "}";
            } else if (path.equals(ROOT + "Ads/NavigateAds.php")) {
                Properties ads = properties(new File(dataDir, ROOT + "Ads/ads.properties"));
                data = "{\"advertisement\":{" + fields(ads, "local", "packageName", "urlTarget") + "}}";
            } else if (path.equals(ROOT + "MoreApp/ListMoreApp.php")) {
                data = listMoreApp("http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            }
            if (data != null) {
                send(exchange, 200, "application/json; charset=utf-8",
                        ("{\"status\":1,\"message\":\"OK\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(dataDir, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath())) {
                String name = file.getName();
                send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                        : "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** One PhotoFrames per folder under Frames/, named and ranged by its info.properties. */
    private String listPhotoFrames() throws IOException {
        File frames = new File(dataDir, EDITOR + "Frames");
        List<String> items = new ArrayList<>();
        for (File folder : folders(frames, "IconAndCover")) {
            Properties info = properties(new File(folder, "info.properties"));
            List<String> ranges = new ArrayList<>();
            for (String range : info.getProperty("defineFrame", "").split(",")) {
                String[] p = range.trim().split("[-:]");
                if (p.length == 3) {
                    ranges.add("{\"start\":" + Integer.parseInt(p[0]) + ",\"end\":" + Integer.parseInt(p[1])
                            + ",\"result\":" + Integer.parseInt(p[2]) + "}");
                }
            }
            items.add("{" + fields(info, "nameEn", "nameVi") + ",\"nameFolder\":" + quote(folder.getName())
                    + ",\"pathCover\":" + quote(fileNamed(new File(frames, "IconAndCover"), folder.getName()))
                    + ",\"totalFrame\":" + count(folder, "frame\\d+\\.png") + ",\"defineFrame\":" + ranges + "}");
        }
        return items.toString();
    }

    /** One ListSticker per folder under Sticker/, its tab icon taken from Sticker/IconSticker/. */
    private String listSticker() {
        File stickers = new File(dataDir, EDITOR + "Sticker");
        List<String> items = new ArrayList<>();
        for (File folder : folders(stickers, "IconSticker")) {
            String name = folder.getName();
            items.add("{\"name\":" + quote(name) + ",\"folder\":" + quote(name) + ",\"icon\":"
                    + quote(fileNamed(new File(stickers, "IconSticker"), name)) + ",\"totalImage\":"
                    + count(folder, "image_\\d+\\.png") + "}");
        }
        return items.toString();
    }

    /** AppInfo from MoreApp/appinfo.properties, apps from MoreApp/apps.txt (name|package|icon path|target). */
    private String listMoreApp(String base) throws IOException {
        Properties info = properties(new File(dataDir, ROOT + "MoreApp/appinfo.properties"));
        List<String> apps = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, ROOT + "MoreApp/apps.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] p = line.split("\\|", -1);
            if (!line.startsWith("#") && p.length == 4) {
                apps.add("{\"name\":" + quote(p[0]) + ",\"packageName\":" + quote(p[1]) + ",\"urlImage\":"
                        + quote(base + p[2]) + ",\"urlTarget\":" + quote(p[3]) + "}");
            }
        }
        return "{\"appInfo\":{" + fields(info, "acc") + ",\"versionCode\":" + Integer.parseInt(info.getProperty("versionCode", "0"))
                + "," + fields(info, "forceUpdate", "urlSwitch") + "},\"listMoreApp\":" + apps + "}";
    }

    private static File[] folders(File parent, String skip) {
        File[] folders = parent.listFiles(f -> f.isDirectory() && !f.getName().equals(skip));
        folders = folders == null ? new File[0] : folders;
        Arrays.sort(folders);
        return folders;
    }

    private static int count(File folder, String regex) {
        String[] names = folder.list((dir, name) -> name.matches(regex));
        return names == null ? 0 : names.length;
    }

    private static String fileNamed(File folder, String baseName) {
        String[] names = folder.list((dir, name) -> name.startsWith(baseName + "."));
        return names == null || names.length == 0 ? "" : names[0];
    }

    private static Properties properties(File file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static String fields(Properties properties, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(sb.length() == 0 ? "" : ",").append(quote(key)).append(':').append(quote(properties.getProperty(key, "")));
        }
        return sb.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
