/*
 * Stand-in for the app's medicine and shop servers (www.medhubmart.com, www.shop.example), part of
 * StubServer, for the tests and the README's start command: medicine search, product details,
 * substitutes, categories and a category's products, computed over the one catalogue in
 * /stub-data/shop.json.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Shop {

    /** ResultItem's keys (medicine search). */
    private static final String[] RESULT_KEYS = {"product_id", "product_name", "product_package_size",
            "product_composition", "product_price", "product_discount_price", "product_company", "product_type",
            "product_photo", "product_use", "how_to_use", "how_it_works", "expert_advice", "common_side_effects",
            "medicine_interaction", "alcohol_interaction", "pregnancy_interaction", "prescription_required",
            "count_of_substitute_product", "faq_for_medicine"};
    /** ProductResultItem's keys (product details). */
    private static final String[] PRODUCT_KEYS = {"product_name", "product_company", "product_package",
            "product_price", "product_type", "category_name", "product_use", "product_composition", "product_photo"};
    /** SubstitutesResultItem's keys. */
    private static final String[] SUBSTITUTE_KEYS = {"product_id", "product_name", "product_package",
            "product_price", "product_discount_price", "product_type", "product_photo"};
    /** OTGAndWellnessResultItem's keys (a category's products). */
    private static final String[] LIST_KEYS = {"product_id", "product_name", "product_package", "product_price",
            "product_photo"};
    /** OTGResultItem's keys. */
    private static final String[] CATEGORY_KEYS = {"category_id", "category_name", "category_photo"};

    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();

    Shop(JsonObject data) {
        data.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        data.getAsJsonArray("products").forEach(p -> products.add(p.getAsJsonObject()));
    }

    /** Medicines whose name contains the text; no text gives none. */
    JsonObject medicines(String name) {
        JsonArray result = new JsonArray();
        if (name != null && !name.trim().isEmpty()) {
            String needle = lower(name.trim());
            for (JsonObject product : products) {
                if (lower(text(product, "product_name")).contains(needle)) {
                    result.add(render(product, RESULT_KEYS));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    /** The product as a one-item list, or null when the id is unknown. */
    JsonObject product(String productId) {
        JsonObject product = find(productId);
        if (product == null) {
            return null;
        }
        JsonArray result = new JsonArray();
        result.add(render(product, PRODUCT_KEYS));
        JsonObject reply = new JsonObject();
        reply.add("product_result", result);
        return reply;
    }

    /** The other products with this composition. */
    JsonObject substitutes(String composition, String productId) {
        JsonArray result = new JsonArray();
        for (JsonObject product : sameComposition(composition, productId)) {
            result.add(render(product, SUBSTITUTE_KEYS));
        }
        JsonObject reply = new JsonObject();
        reply.add("substitutes_result", result);
        return reply;
    }

    JsonArray categories() {
        JsonArray result = new JsonArray();
        categories.forEach(category -> result.add(render(category, CATEGORY_KEYS)));
        return result;
    }

    /** The products of a category; an unknown or missing id gives none. */
    JsonArray products(String categoryId) {
        JsonArray result = new JsonArray();
        if (categoryId != null && !categoryId.isEmpty()) {
            for (JsonObject product : products) {
                if (text(product, "category_id").equals(categoryId)) {
                    result.add(render(product, LIST_KEYS));
                }
            }
        }
        return result;
    }

    /** The photo URLs of the catalogue, for the picture host. */
    List<String> photos() {
        List<String> urls = new ArrayList<>();
        categories.forEach(category -> urls.add(text(category, "category_photo")));
        products.forEach(product -> urls.add(text(product, "product_photo")));
        return urls;
    }

    private JsonObject find(String productId) {
        for (JsonObject product : products) {
            if (text(product, "product_id").equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private List<JsonObject> sameComposition(String composition, String productId) {
        List<JsonObject> same = new ArrayList<>();
        if (composition == null || composition.trim().isEmpty()) {
            return same;
        }
        for (JsonObject product : products) {
            if (text(product, "product_composition").trim().equalsIgnoreCase(composition.trim())
                    && !text(product, "product_id").equals(productId)) {
                same.add(product);
            }
        }
        return same;
    }

    private JsonObject render(JsonObject item, String[] keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, text(item, key));
        }
        if (out.has("count_of_substitute_product")) {
            out.addProperty("count_of_substitute_product", String.valueOf(
                    sameComposition(text(item, "product_composition"), text(item, "product_id")).size()));
        }
        return out;
    }

    /** A text value, "" when absent; product_package is the catalogue's product_package_size. */
    private static String text(JsonObject item, String key) {
        String source = key.equals("product_package") ? "product_package_size" : key;
        JsonElement element = item.get(source);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
