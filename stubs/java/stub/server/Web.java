/*
 * Stand-in for the web pages, pictures and audio the app loads (app-portal.example,
 * www.medportal.example, img.youtube.com, the shop's pictures), part of StubServer, for the tests
 * and the README's start command. The URLs it knows come from the data: the pages of
 * /stub-data/pages.json, every article's portal page (app-portal.example/detail/<seoLink>), url and
 * mobileHeadingUrl, every photo and audio URL, and the YouTube thumbnails of the articles' videos.
 * Pages are small HTML files with the title; pictures are small solid PNGs made here; audio is
 * one second of silent MP3 made here. Anything else is unknown.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Web {

    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;
    /** Fill colours of the pictures, picked by the URL. */
    private static final int[] COLOURS = {0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646, 0x2C4D75, 0x77933C};

    /** host + path -> {title, text}. */
    private final Map<String, String[]> pages = new HashMap<>();
    private final Set<String> pictures = new HashSet<>();
    private final Set<String> sounds = new HashSet<>();
    private final Set<String> videoIds = new HashSet<>();

    Web(News news, Shop shop, JsonObject data) {
        for (JsonElement element : data.getAsJsonArray("pages")) {
            JsonObject page = element.getAsJsonObject();
            pages.put(key(page.get("url").getAsString()),
                    new String[]{page.get("title").getAsString(), page.get("text").getAsString()});
        }
        for (JsonObject article : news.all()) {
            String[] page = {News.value(article, "heading"), News.value(article, "desc")};
            if (!News.value(article, "seoLink").isEmpty()) {
                pages.put(key("https://app-portal.example/detail/" + News.value(article, "seoLink")), page);
            }
            if (!News.value(article, "url").isEmpty()) {
                pages.put(key(News.value(article, "url")), page);
            }
            if (!News.value(article, "mobileHeadingUrl").isEmpty()) {
                String title = News.value(article, "mobileHeading");
                pages.put(key(News.value(article, "mobileHeadingUrl")), new String[]{title.isEmpty() ? page[0] : title, page[1]});
            }
            if (!News.value(article, "photo").isEmpty()) {
                pictures.add(key(News.value(article, "photo")));
            }
            if (!News.value(article, "audio").isEmpty()) {
                sounds.add(key(News.value(article, "audio")));
            }
            String video = News.value(article, "youtubeUrl");
            if (!video.isEmpty()) {
                // The app takes the last path segment as the video id.
                videoIds.add(video.substring(video.lastIndexOf('/') + 1));
            }
        }
        for (String photo : shop.photos()) {
            if (!photo.isEmpty()) {
                pictures.add(key(photo));
            }
        }
    }

    /** The answer to a GET of this URL, or null when it is unknown. */
    StubServer.Reply get(String host, String path) {
        String key = host + path;
        if (pictures.contains(key) || isThumbnail(host, path)) {
            return new StubServer.Reply(200, "image/png", png(COLOURS[Math.floorMod(key.hashCode(), COLOURS.length)]));
        }
        if (sounds.contains(key)) {
            return new StubServer.Reply(200, "audio/mpeg", silentMp3());
        }
        String[] page = pages.get(key);
        if (page != null) {
            return new StubServer.Reply(200, "text/html; charset=UTF-8", html(page[0], page[1]));
        }
        return null;
    }

    /** img.youtube.com/vi/<id>/<name>.jpg for a video of the data. */
    private boolean isThumbnail(String host, String path) {
        String[] parts = path.split("/");
        return host.equals("img.youtube.com") && parts.length == 4 && parts[1].equals("vi")
                && videoIds.contains(parts[2]) && parts[3].endsWith(".jpg");
    }

    private static String key(String url) {
        URI uri = URI.create(url);
        return uri.getHost().toLowerCase() + uri.getPath();
    }

    private static byte[] html(String title, String text) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>\n";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A WIDTH x HEIGHT PNG of one colour (8-bit RGB). */
    private static byte[] png(int rgb) {
        byte[] raw = new byte[HEIGHT * (1 + WIDTH * 3)];
        for (int y = 0, i = 0; y < HEIGHT; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < WIDTH; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(WIDTH).putInt(HEIGHT)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * About one second of silence: 38 MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) whose
     * side information and main data are all zero.
     */
    private static byte[] silentMp3() {
        int frameLength = 144 * 128000 / 44100;
        byte[] audio = new byte[38 * frameLength];
        for (int frame = 0; frame < 38; frame++) {
            int at = frame * frameLength;
            audio[at] = (byte) 0xFF;
            audio[at + 1] = (byte) 0xFB;
            audio[at + 2] = (byte) 0x90;
            audio[at + 3] = (byte) 0xC4;
        }
        return audio;
    }
}
