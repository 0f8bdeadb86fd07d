/*
 * Shows the substitutes passed in the intent as a vertical list with dividers, each row handled by
 * SubstitutesAdapter, and the toolbar's up arrow closes the screen.
 */
package app.com.docsvalley.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.adapters.SubstitutesAdapter;
import app.com.docsvalley.model.SubstitutesResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the substitutes ProductDetails passes under "subList"; a row opens its own details.
 */
public class SubstitutesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substitutes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The cast is unchecked: a list of another element type fails only when the adapter reads
        // a row, while a value that is no List fails here with a ClassCastException.
        List<SubstitutesResultItem> substitutes = (List<SubstitutesResultItem>) getIntent().getSerializableExtra("subList");
        // Without the extra the screen shows an empty list instead of passing null to the adapter.
        if (substitutes == null)
            substitutes = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.substitutes_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new SubstitutesAdapter(substitutes, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only the up arrow finishes; any item is still passed on to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
