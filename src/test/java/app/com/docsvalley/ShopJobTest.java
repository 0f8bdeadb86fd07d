/*
 * Follows the shop from the category list on the settings screen to a category's products and then
 * to a product's details, in both the list layout and the grid layout. Each tap only records an
 * intent, and the next screen is built from it with Robolectric. assertOpensDetails takes the
 * latest recorded intent and checks that it targets ProductDetails with the expected id and name
 * under the keys held in string resources. row and text are shared with MedicineSearchJobTest.
 */
package app.com.docsvalley;

import static app.com.docsvalley.MedicineSearchJobTest.row;
import static app.com.docsvalley.MedicineSearchJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.com.docsvalley.adapters.OTGAndWellnessProductGridAdapter;
import app.com.docsvalley.adapters.OTGAndWellnessProductListAdapter;
import app.com.docsvalley.ui.activity.OTGAndWellnessProductListActivity;
import app.com.docsvalley.ui.activity.ProductDetails;
import app.com.docsvalley.ui.activity.SettingsActivity;

/** The OTC and wellness shop, from its categories to a product's details. */
public class ShopJobTest extends AppTestCase {

    @Test
    public void categoryListsItsProductsAndAProductOpensItsDetails() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_otc_wellness).performClick();
        RecyclerView categories = settings.findViewById(R.id.otc_recycler_view);
        await("categories", () -> categories.getAdapter() != null);
        assertEquals(4, categories.getAdapter().getItemCount());
        View category = row(categories, 0);
        assertEquals("Vitamins & Supplements", text(category, R.id.category_name));

        category.findViewById(R.id.otc_cardView).performClick();
        // The category card passes its id and name as extras, and the name then becomes the
        // product screen's title.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals("C1", opened.getStringExtra("pId"));
        assertEquals("Vitamins & Supplements", opened.getStringExtra("pCategoryName"));
        OTGAndWellnessProductListActivity shop = Robolectric.buildActivity(OTGAndWellnessProductListActivity.class,
                opened).setup().get();
        assertEquals("Vitamins & Supplements", shop.getSupportActionBar().getTitle());

        RecyclerView products = shop.findViewById(R.id.product_recycler_view);
        // Category C1 holds three products, and the screen starts with the list adapter.
        await("products", () -> products.getAdapter().getItemCount() == 3);
        assertTrue(products.getAdapter() instanceof OTGAndWellnessProductListAdapter);
        // The logged request shows that the category id from the intent is sent as the categoryId
        // query parameter.
        assertTrue(server.requests().contains("GET www.shop.example /api/shop/products?categoryId=C1"));
        View product = row(products, 1);
        assertEquals("Citrovit 500 Chewable Tablet", text(product, R.id.list_title));
        assertEquals("Bottle of 60 tablets", text(product, R.id.list_quantity));
        assertEquals("Price: 210.00", text(product, R.id.list_price));

        // The row's button opens the same details as the row would, using that product's id and
        // name.
        product.findViewById(R.id.list_btn).performClick();
        assertOpensDetails(shop, "P502", "Citrovit 500 Chewable Tablet");
    }

    @Test
    public void listCardAndGridCardAndButtonOpenTheirProduct() {
        // The intent is given no component because buildActivity names the class itself; only the
        // two extras are read.
        Intent intent = new Intent().putExtra("pId", "C4").putExtra("pCategoryName", "Fitness & Nutrition");
        OTGAndWellnessProductListActivity shop = Robolectric.buildActivity(OTGAndWellnessProductListActivity.class,
                intent).setup().get();
        RecyclerView products = shop.findViewById(R.id.product_recycler_view);
        await("products", () -> products.getAdapter().getItemCount() == 2);
        // In the list layout, tapping the card of the second product (P802) opens its details.
        row(products, 1).findViewById(R.id.list_cardview).performClick();
        assertOpensDetails(shop, "P802", "Electrolyte Sachet Orange");

        // The switch button swaps the adapter for the grid adapter on the same RecyclerView, and a
        // second press swaps back to the list adapter.
        shop.findViewById(R.id.btn_switch_view).performClick();
        assertTrue(products.getAdapter() instanceof OTGAndWellnessProductGridAdapter);
        // The cell is read after the swap, so its views come from the grid layout.
        View cell = row(products, 1);
        assertEquals("Electrolyte Sachet Orange", text(cell, R.id.grid_title));
        assertEquals("Box of 10 sachets", text(cell, R.id.grid_quantity));
        cell.findViewById(R.id.grid_cardview).performClick();
        assertOpensDetails(shop, "P802", "Electrolyte Sachet Orange");
        // In the grid, the card and the button each open the same product, which makes two more
        // recorded intents.
        cell.findViewById(R.id.grid_btn).performClick();
        assertOpensDetails(shop, "P802", "Electrolyte Sachet Orange");

        shop.findViewById(R.id.btn_switch_view).performClick();
        assertTrue(products.getAdapter() instanceof OTGAndWellnessProductListAdapter);
    }

    /**
     * Each call consumes one recorded intent, so the calls must follow the clicks one for one.
     */
    private static void assertOpensDetails(Activity from, String id, String name) {
        Intent details = shadowOf(from).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra(from.getString(R.string.pId)));
        assertEquals(name, details.getStringExtra(from.getString(R.string.pname)));
    }
}
