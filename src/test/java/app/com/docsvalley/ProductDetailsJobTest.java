/*
 * Drives the product details screen under Robolectric, from an intent carrying a product id and
 * name, through the screen's network loads, to what it shows and what it starts next. open builds
 * the activity with the two extras under keys read from string resources. awaitMatches then waits
 * for the matches row to become visible, which each test uses as the sign that loading has ended,
 * whether it succeeded or failed. awaitPicture moves the main looper's clock on until the image
 * view holds a drawable. unreachableFor swaps the process-wide default ProxySelector so that
 * connections from chosen threads go to a dead local port, and puts the previous selector back
 * afterwards.
 */
package app.com.docsvalley;

import static app.com.docsvalley.MedicineSearchJobTest.row;
import static app.com.docsvalley.MedicineSearchJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.com.docsvalley.ui.activity.ProductDetails;
import app.com.docsvalley.ui.activity.SubstitutesActivity;

/** Product details, its substitutes and their own details. */
public class ProductDetailsJobTest extends AppTestCase {

    /**
     * Both extra keys come from string resources, so the test sends the same keys the screen
     * reads; setup() takes the activity through create, start and resume before it is returned.
     */
    static ProductDetails open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.pId), id);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.pname), name);
        return Robolectric.buildActivity(ProductDetails.class, intent).setup().get();
    }

    /**
     * The matches row is the wait target because it turns visible on the success path and on both
     * error paths checked below, so it marks the end of the load in every case.
     */
    static void awaitMatches(ProductDetails details) {
        await("substitutes count", () -> details.findViewById(R.id.matches_ll).getVisibility() == View.VISIBLE);
    }

    /**
     * Follows one product to its single substitute and on to that substitute's own details,
     * checking at each step that the id and name keys are passed along.
     */
    @Test
    public void detailsShowProductAndSubstitutesOpenTheirOwnDetails() {
        ProductDetails details = open("P101", "Feverex 500 Tablet");
        awaitMatches(details);
        View root = details.getWindow().getDecorView();

        assertEquals("Feverex 500 Tablet", details.getSupportActionBar().getTitle());
        assertEquals("Feverex 500 Tablet", text(root, R.id.product_name));
        assertEquals("Nova Remedies Ltd", text(root, R.id.product_company));
        assertEquals("Strip of 15 tablets", text(root, R.id.product_package));
        assertEquals("Price: 25.00", text(root, R.id.product_price));
        assertEquals("Tablet", text(root, R.id.product_type));
        assertEquals("Pain relief", text(root, R.id.product_category));
        assertEquals("Relief of fever and mild to moderate pain.", text(root, R.id.product_use));
        assertEquals("1 Matches Found", text(root, R.id.matches_found));
        ImageView photo = details.findViewById(R.id.product_image);
        awaitPicture(photo);
        // A BitmapDrawable of width 64 shows that a decoded bitmap was set, while the placeholder
        // case in a later test is identified by its resource id instead.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        details.findViewById(R.id.bottom_rel_layout).performClick();
        // Robolectric records started activities rather than running them, so the recorded intent
        // is taken here and the substitutes screen is then built from it by hand.
        Intent subs = shadowOf(details).getNextStartedActivity();
        assertEquals(SubstitutesActivity.class.getName(), subs.getComponent().getClassName());
        SubstitutesActivity list = Robolectric.buildActivity(SubstitutesActivity.class, subs).setup().get();
        View row = row((RecyclerView) list.findViewById(R.id.substitutes_recycler_view), 0);
        assertEquals("Pyrocalm 500 Tablet", text(row, R.id.sub_title));
        assertEquals("Strip of 10 tablets", text(row, R.id.sub_quantity));

        // The click goes to the row's inner subs_main_ll view, which is the view whose click opens
        // a substitute's details.
        row.findViewById(R.id.subs_main_ll).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("P102", next.getStringExtra(list.getString(R.string.pId)));
        assertEquals("Pyrocalm 500 Tablet", next.getStringExtra(list.getString(R.string.pname)));
    }

    /**
     * Covers two ways to reach zero matches: a product with no composition, for which no
     * substitutes request is sent, and one whose substitutes request returns nothing.
     */
    @Test
    public void noCompositionOrNoSubstitutesGiveZeroMatchesAndTheToast() {
        ProductDetails lotion = open("P601", "Sunshield SPF 50 Lotion");
        awaitMatches(lotion);
        assertEquals("0 Matches Found", text(lotion.getWindow().getDecorView(), R.id.matches_found));
        // The server's request log holds strings of the form "METHOD host path", so finding no
        // entry with the substitutes path proves the lotion never asked for substitutes.
        assertFalse("no composition, no substitutes call",
                server.requests().stream().anyMatch(r -> r.contains("/api/shop/substitutes")));

        ProductDetails temprex = open("P103", "Temprex 650 Tablet");
        awaitMatches(temprex);
        assertEquals("0 Matches Found", text(temprex.getWindow().getDecorView(), R.id.matches_found));
        // The expected entry shows the composition URL-encoded, with the space as %20 and the
        // parentheses as %28 and %29, and sent together with productId as query parameters.
        assertTrue(server.requests().contains(
                "GET www.shop.example /api/shop/substitutes?composition=Paracetamol%20%28650mg%29&productId=P103"));

        // When there are zero matches, the bottom bar shows a toast instead of starting an
        // activity, so no intent is recorded.
        temprex.findViewById(R.id.bottom_rel_layout).performClick();
        assertEquals("0 Substitutes", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(temprex).getNextStartedActivity());
    }

    @Test
    public void unreachablePhotoShowsThePlaceholder() throws Exception {
        // Only threads whose name starts with "Picasso" are routed to the dead proxy, so the image
        // download fails while the details request still reaches the server.
        unreachableFor(thread -> thread.getName().startsWith("Picasso"), () -> {
            ProductDetails details = open("P202", "Cetrazen Tablet");
            ImageView photo = details.findViewById(R.id.product_image);
            awaitPicture(photo);
            // getCreatedFromResId reports which resource the drawable was inflated from, which is
            // how the placeholder is recognised.
            assertEquals(R.drawable.image_place_holder, shadowOf(photo.getDrawable()).getCreatedFromResId());
        });
    }

    @Test
    public void failedDetailsCallShowsTheErrorMessage() throws Exception {
        // A predicate that is always true sends every connection to the dead proxy, including the
        // details call, so the screen takes its error path.
        unreachableFor(thread -> true, () -> {
            ProductDetails details = open("P101", "Feverex 500 Tablet");
            awaitMatches(details);
            assertEquals(View.VISIBLE, details.findViewById(R.id.error_msg).getVisibility());
            assertEquals(View.GONE, details.findViewById(R.id.cardview1).getVisibility());
            assertEquals(View.GONE, details.findViewById(R.id.progressBar).getVisibility());
            assertEquals("0 Matches Found", text(details.getWindow().getDecorView(), R.id.matches_found));
            assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        });
        // An unknown product's error status ends the same way.
        ProductDetails unknown = open("P999", "Unknown");
        // This product is opened after unreachableFor has restored the saved selector, so its
        // request does reach the server, and the error comes from the reply rather than from a
        // failed connection.
        awaitMatches(unknown);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.error_msg).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.progressBar).getVisibility());
    }

    /** Lets time pass until Picasso has set a picture (its retries and batches wait on the clock). */
    static void awaitPicture(ImageView view) {
        // Each poll moves the main looper's fake clock forward by 100 ms and runs the tasks that
        // fall due, so delayed retries and batched deliveries can happen; without idleFor the
        // clock would stand still and the drawable could stay null.
        await("picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    /** Runs the steps while connections opened from the matching threads find no server. */
    static void unreachableFor(Predicate<Thread> threads, Runnable steps) {
        // The current default is saved first so that the finally block can restore it even when an
        // assertion inside the steps throws.
        ProxySelector normal = ProxySelector.getDefault();
        // Port 1 on the loopback address acts as an HTTP proxy, so every connection routed through
        // it fails as long as nothing listens on that port.
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The choice is made on each call from the calling thread, so the same selector
                // can let one thread through via the saved selector while it blocks another.
                return threads.test(Thread.currentThread()) ? Collections.singletonList(nowhere) : normal.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // Restoring the saved default keeps the blocking proxy from leaking into later steps
            // and later tests, which share the JVM-wide selector.
            ProxySelector.setDefault(normal);
        }
    }
}
