package app.com.docsvalley.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.model.OTGAndWellnessResultItem;
import app.com.docsvalley.ui.activity.ProductDetails;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Product grid in which both the card and its button open ProductDetails for that product.
 */
public class OTGAndWellnessProductGridAdapter extends RecyclerView.Adapter<OTGAndWellnessProductGridAdapter.GridViewHolder> {
    private List<OTGAndWellnessResultItem> result;
    private LayoutInflater mInflater;
    private Activity activity;

    // data is passed into the constructor
    public OTGAndWellnessProductGridAdapter(Activity activity, List<OTGAndWellnessResultItem> result) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.result = result;
    }

    // inflates the row layout from xml when needed
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.product_list_grid, parent, false);
        return new GridViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        holder.gridTitle.setText(result.get(position).getProductName());
        holder.gridQuantity.setText(result.get(position).getProductPackage());
        Picasso.get().load(result.get(position).getProductPhoto()).error(R.drawable.image_place_holder).into(holder.gridImage);

        // Like the card, the button goes to the holder's onClick, which reads the current
        // adapter position.
        holder.button.setOnClickListener(holder);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return result.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.grid_image)
        ImageView gridImage;
        @BindView(R.id.grid_title)
        TextView gridTitle;
        @BindView(R.id.grid_quantity)
        TextView gridQuantity;
        @BindView(R.id.grid_cardview)
        CardView gridCardview;
        @BindView(R.id.grid_btn)
        Button button;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            gridCardview.setOnClickListener(this);
            Typeface typefaceHeadingTextView = FontTypeface.getFontTypefaceHeading(activity);
            gridTitle.setTypeface(typefaceHeadingTextView);
            gridQuantity.setTypeface(typefaceHeadingTextView);


        }

        @Override
        public void onClick(View view) {
            // This may be NO_POSITION (-1) while a row is being removed; such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            passData(position);
        }
    }

    /**
     * The extra keys come from string resources, so the receiving activity has to look them up
     * from those same resources.
     */
    public void passData(int position) {

        Intent productDetails = new Intent(activity, ProductDetails.class);
        productDetails.putExtra(activity.getResources().getString(R.string.pId), result.get(position).getProductId());
        productDetails.putExtra(activity.getResources().getString(R.string.pname), result.get(position).getProductName());
        activity.startActivity(productDetails);
    }
}
