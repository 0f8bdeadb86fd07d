/*
 * Lists OTG categories, each with a name and a photo loaded by Picasso. Tapping a row's card opens
 * OTGAndWellnessProductListActivity with that category's id and name as extras. ButterKnife.bind
 * in the holder constructor fills the @BindView fields through the matching
 * MyViewHolder_ViewBinding, so those ids must exist in otg_wellness_item. The Activity is kept
 * both to build the inflater and to start the next screen.
 */
package app.com.docsvalley.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.model.OTGResultItem;
import app.com.docsvalley.ui.activity.OTGAndWellnessProductListActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OTGAndWellnessAdapter extends RecyclerView.Adapter<OTGAndWellnessAdapter.MyViewHolder> {

    private List<OTGResultItem> result;
    private LayoutInflater mInflater;
    private Activity activity;

    // data is passed into the constructor
    public OTGAndWellnessAdapter(Activity activity, List<OTGResultItem> result) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // The caller's list is kept by reference, so later changes to it are seen by getItemCount
        // and by taps.
        this.result = result;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.otg_wellness_item, parent, false);
        return new MyViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The photo request is ties to the ImageView, so rebinding a recycled holder replaces the
        // earlier load, and a failed load shows image_place_holder.
        holder.categoryName.setText(result.get(position).getCategoryName());
        // Image
        Picasso.get()
                .load(result.get(position).getCategoryPhoto())
                .error(R.drawable.image_place_holder)
                .into(holder.categoryImg);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return result.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.category_img)
        ImageView categoryImg;
        @BindView(R.id.category_name)
        TextView categoryName;
        @BindView(R.id.otc_cardView)
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the card is made clickable; taps elsewhere in the row do nothing.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION (-1) during a removal animation: the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Intent productActivity = new Intent(activity, OTGAndWellnessProductListActivity.class);
            // The keys are the literals "pId" and "pCategoryName"; any code reading these extras
            // must use the same strings.
            productActivity.putExtra("pId", result.get(position).getCategoryId());
            productActivity.putExtra("pCategoryName", result.get(position).getCategoryName());
            activity.startActivity(productActivity);
        }
    }
}
