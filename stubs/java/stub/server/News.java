/*
 * Stand-in for the app's news servers (news-api.example, api-host.example), part of StubServer,
 * for the tests and the README's start command: the feed, search, tags and bookmark answers,
 * computed over /stub-data/articles.json. Each article there also carries its language ("lang")
 * and home-menu category keys ("categories"), which stay on the server.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class News {

    /** Articles per feed page. */
    static final int PAGE_SIZE = 5;
    static final String DEFAULT_LANGUAGE = "en";

    /** NewsElement's text keys, in its field order; status sits between the two groups. */
    private static final String[] KEYS_BEFORE_STATUS = {"id", "heading", "mobileHeading", "mobileHeadingUrl",
            "youtubeUrl", "youtubeMobileUrl", "url", "urlName", "desc"};
    private static final String[] KEYS_AFTER_STATUS = {"date", "updatedDate", "datePublished", "photo", "video",
            "venue", "CFrom", "CTo", "seoLink", "audio", "AFrom", "ATo", "CaFrom", "CaTo"};

    /** Newest first. */
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, JsonObject> byId = new LinkedHashMap<>();
    private final Set<String> languages = new TreeSet<>();

    News(JsonObject data) {
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            articles.add(article);
            byId.put(value(article, "id"), article);
            languages.add(value(article, "lang"));
        }
        articles.sort(Comparator.comparing((JsonObject a) -> value(a, "datePublished")).reversed()
                .thenComparing(a -> value(a, "id")));
    }

    /** The articles as stored, newest first. */
    List<JsonObject> all() {
        return articles;
    }

    /** One page of the articles of a language, category ("" or null = all) and menu ("" or null = all). */
    JsonObject feed(String lang, String category, String menu, int page) {
        List<JsonObject> matches = select(lang, a -> inCategory(a, category) && inMenu(a, menu));
        int from = page * PAGE_SIZE;
        if (page < 0 || from >= matches.size()) {
            return data(List.of());
        }
        return data(matches.subList(from, Math.min(from + PAGE_SIZE, matches.size())));
    }

    /**
     * Articles of a language and status whose heading or text contains the text, or, when tags
     * count, one of whose tags does; no text gives none.
     */
    JsonObject search(String lang, String text, String status, boolean searchTags) {
        if (text == null || text.trim().isEmpty()) {
            return data(List.of());
        }
        String needle = lower(text.trim());
        return data(select(lang, a -> (status == null || String.valueOf(status(a)).equals(status.trim()))
                && (lower(value(a, "heading")).contains(needle) || lower(value(a, "desc")).contains(needle)
                || searchTags && tags(a).stream().anyMatch(tag -> lower(tag).contains(needle)))));
    }

    /** The distinct tags of a language's articles, in alphabetical order. */
    JsonObject tags(String lang) {
        Set<String> distinct = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        select(lang, a -> true).forEach(a -> distinct.addAll(tags(a)));
        JsonArray tags = new JsonArray();
        for (String tag : distinct) {
            JsonObject item = new JsonObject();
            item.addProperty("content", tag);
            tags.add(item);
        }
        JsonObject settings = new JsonObject();
        settings.add("tags", tags);
        JsonObject reply = new JsonObject();
        reply.add("settings", settings);
        return reply;
    }

    /** The articles with these ids, in the order asked, whatever their language; unknown ids are skipped. */
    JsonObject byIds(List<String> ids) {
        return data(ids.stream().distinct().map(byId::get).filter(a -> a != null).collect(Collectors.toList()));
    }

    /** The language asked for if some article has it, else English. */
    String language(String requested) {
        String code = requested == null ? "" : lower(requested.trim());
        return languages.contains(code) ? code : DEFAULT_LANGUAGE;
    }

    private List<JsonObject> select(String lang, Predicate<JsonObject> filter) {
        String language = language(lang);
        return articles.stream().filter(a -> language.equals(value(a, "lang")) && filter.test(a))
                .collect(Collectors.toList());
    }

    private static boolean inCategory(JsonObject article, String category) {
        if (category == null || category.trim().isEmpty()) {
            return true;
        }
        JsonArray categories = article.getAsJsonArray("categories");
        if (categories == null) {
            return false;
        }
        for (JsonElement key : categories) {
            if (key.getAsString().equalsIgnoreCase(category.trim())) {
                return true;
            }
        }
        return false;
    }

    /** "Broadcast" = no venue, "Conference" = a venue. */
    private static boolean inMenu(JsonObject article, String menu) {
        if (menu == null || menu.trim().isEmpty()) {
            return true;
        }
        boolean conference = !value(article, "venue").isEmpty();
        if (menu.trim().equalsIgnoreCase("Broadcast")) {
            return !conference;
        }
        return menu.trim().equalsIgnoreCase("Conference") && conference;
    }

    private static JsonObject data(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        items.forEach(article -> data.add(render(article)));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** An article with the keys of NewsElement, every text present ("" when empty). */
    static JsonObject render(JsonObject article) {
        JsonObject out = new JsonObject();
        for (String key : KEYS_BEFORE_STATUS) {
            out.addProperty(key, value(article, key));
        }
        out.addProperty("status", status(article));
        for (String key : KEYS_AFTER_STATUS) {
            out.addProperty(key, value(article, key));
        }
        out.addProperty("isConference", !value(article, "venue").isEmpty());
        JsonArray tags = new JsonArray();
        for (String tag : tags(article)) {
            JsonObject item = new JsonObject();
            item.addProperty("content", tag);
            tags.add(item);
        }
        out.add("tags", tags);
        return out;
    }

    /**
     * A text value; "" when absent. A date given as {"inDays": n, "at": "HH:mm:ss"} is today plus n
     * days at that time, as yyyy-MM-dd'T'HH:mm:ss.
     */
    static String value(JsonObject article, String key) {
        JsonElement element = article.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonObject()) {
            JsonObject offset = element.getAsJsonObject();
            String at = offset.has("at") ? offset.get("at").getAsString() : "00:00:00";
            return LocalDate.now().plusDays(offset.get("inDays").getAsLong()) + "T" + at;
        }
        return element.getAsString();
    }

    private static int status(JsonObject article) {
        return article.has("status") ? article.get("status").getAsInt() : 2;
    }

    static List<String> tags(JsonObject article) {
        List<String> tags = new ArrayList<>();
        JsonArray array = article.getAsJsonArray("tags");
        if (array != null) {
            array.forEach(tag -> tags.add(tag.getAsString()));
        }
        return tags;
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
