/*
 * Shows products in a RecyclerView and opens a product-details screen for the tapped row.
 * onCreateViewHolder inflates a row, and ListViewHolder binds its views with ButterKnife and
 * listens on the card. onBindViewHolder fills the name, package, price and photo, and adds the
 * button as a second click source. Both clicks reach passData, which reads the item at the
 * holder's current position and starts ProductDetails with that item's id and name. The list given
 * to the constructor is kept by reference, so its size and order decide the rows.
 */
package app.com.docsvalley.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.model.OTGAndWellnessResultItem;
import app.com.docsvalley.ui.activity.ProductDetails;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OTGAndWellnessProductListAdapter extends RecyclerView.Adapter<OTGAndWellnessProductListAdapter.ListViewHolder> {

    private List<OTGAndWellnessResultItem> result;
    private Activity activity;
    private LayoutInflater mInflater;

    public OTGAndWellnessProductListAdapter(Activity activity, List<OTGAndWellnessResultItem> result) {
        this.activity = activity;
        // One inflater is created per adapter and reused for every row.
        mInflater = LayoutInflater.from(activity);
        this.result = result;
    }


    @Override
    public OTGAndWellnessProductListAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent,
                                                                              int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView, while the RecyclerView does the attaching itself.
        View view = mInflater.inflate(R.layout.product_list_recycler, parent, false);
        return new ListViewHolder(view);
    }

    /**
     * The button and the card both go to the holder's onClick, which reads its current adapter
     * position.
     */
    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        holder.listTitle.setText(result.get(position).getProductName());
        holder.listQuantity.setText(result.get(position).getProductPackage());
        // Example: a product price of 120 is shown as "Price: 120".
        holder.listPrice.setText("Price: " + result.get(position).getProductPrice());
        // Only an error drawable is set, so a photo that fails to load is replaced by
        // image_place_holder.
        Picasso.get().load(result.get(position).getProductPhoto())
                .error(R.drawable.image_place_holder)
                .into(holder.listImage);
        // The holder itself is the listener, so setting it again on each bind replaces it with the
        // same object; the card's listener is set once in the constructor.
        holder.button.setOnClickListener(holder);
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * position must be a valid index into result. The extra names are read from the string
     * resources pId and pname each time this runs.
     */
    public void passData(int position) {
        Intent intent = new Intent(activity, ProductDetails.class);
        intent.putExtra(activity.getResources().getString(R.string.pId), result.get(position).getProductId());
        intent.putExtra(activity.getResources().getString(R.string.pname), result.get(position).getProductName());
        activity.startActivity(intent);
    }

    /**
     * Not static, so onClick can call the adapter's passData.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.list_image)
        ImageView listImage;
        @BindView(R.id.list_title)
        TextView listTitle;
        @BindView(R.id.list_quantity)
        TextView listQuantity;
        @BindView(R.id.list_price)
        TextView listPrice;
        @BindView(R.id.list_cardview)
        CardView listCardview;
        @BindView(R.id.list_btn)
        Button button;


        public ListViewHolder(final View itemView) {
            super(itemView);
            // Must come before the listener line below, because listCardview stays null until
            // ButterKnife binds it.
            ButterKnife.bind(this, itemView);
            listCardview.setOnClickListener(ListViewHolder.this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during a layout change;
            // such a tap is ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            passData(adapterPosition);
        }
    }
}
