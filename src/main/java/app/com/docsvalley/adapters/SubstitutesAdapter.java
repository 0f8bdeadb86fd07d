/*
 * Shows the substitutes for a medicine as RecyclerView rows with photo, name and package, and
 * opens ProductDetails for a tapped row. SubstitutesViewHolder binds its views, applies the
 * heading typeface and listens on the row's outer LinearLayout. onBindViewHolder fills the text
 * and loads the photo with Picasso. A tap resolves the holder's current position and sends that
 * item's id and name as extras.
 */
package app.com.docsvalley.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.model.SubstitutesResultItem;
import app.com.docsvalley.ui.activity.ProductDetails;
import app.com.docsvalley.ui.activity.SubstitutesActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SubstitutesAdapter extends RecyclerView.Adapter<SubstitutesAdapter.SubstitutesViewHolder> {

    private List<SubstitutesResultItem> result;
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Takes a SubstitutesActivity but stores it as a plain Activity, which is all the rest of the
     * class uses.
     */
    public SubstitutesAdapter(List<SubstitutesResultItem> result, SubstitutesActivity mActivity) {
        this.result = result;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public SubstitutesAdapter.SubstitutesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.subs_medicine_row_item, parent, false);
        return new SubstitutesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubstitutesAdapter.SubstitutesViewHolder holder, int position) {
        holder.subsTitle.setText(result.get(position).getProductName());
        holder.subsQuantity.setText(result.get(position).getProductPackage());
        // Only an error drawable is set, so a photo that fails to load falls back to
        // image_place_holder.
        Picasso.get()
                .load(result.get(position).getProductPhoto())
                .error(R.drawable.image_place_holder)
                .into(holder.subsImage);
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    public class SubstitutesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.sub_image)
        ImageView subsImage;
        @BindView(R.id.sub_title)
        TextView subsTitle;
        @BindView(R.id.sub_quantity)
        TextView subsQuantity;
        @BindView(R.id.subs_main_ll)
        LinearLayout mainLayout;


        public SubstitutesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered after ButterKnife.bind, since mainLayout is null until then.
            mainLayout.setOnClickListener(SubstitutesViewHolder.this);
            Typeface typeface = FontTypeface.getFontTypefaceHeading(mActivity);
            subsTitle.setTypeface(typeface);
            subsQuantity.setTypeface(typeface);
        }

        @Override
        public void onClick(View view) {
            // The outer LinearLayout is the only view given this listener, so its clicks pass this
            // check.
            if (view instanceof LinearLayout) {
                int adapterPosition = getAdapterPosition();
                // NO_POSITION (-1) appears while the row is being removed or rebound; returning
                // here avoids calling result.get(-1).
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(mActivity, ProductDetails.class);
                intent.putExtra(mActivity.getResources().getString(R.string.pId), result.get(adapterPosition).getProductId());
                intent.putExtra(mActivity.getResources().getString(R.string.pname), result.get(adapterPosition).getProductName());
                mActivity.startActivity(intent);
            }
        }
    }
}
