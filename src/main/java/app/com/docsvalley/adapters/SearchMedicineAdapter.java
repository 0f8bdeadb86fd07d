/*
 * Lists medicine search results in a RecyclerView with name and package size, and opens
 * ProductDetails for a tapped row. MyViewHolder binds its views with ButterKnife, applies the
 * heading typeface and listens on the card. Its onClick resolves the holder's current position and
 * passes that product's id and name as extras. The result list from the constructor is kept by
 * reference.
 */
package app.com.docsvalley.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.model.ResultItem;
import app.com.docsvalley.ui.activity.ProductDetails;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SearchMedicineAdapter extends RecyclerView.Adapter<SearchMedicineAdapter.MyViewHolder> {

    private List<ResultItem> result;
    private Activity mActivity;
    private LayoutInflater mInflater;

    public SearchMedicineAdapter(List<ResultItem> result, Activity mActivity) {
        this.result = result;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the RecyclerView's layout params without being
        // added to it twice.
        View view = mInflater.inflate(R.layout.search_medicine_row_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.searchProductName.setText(result.get(position).getProductName());
        holder.productPackageSize.setText(result.get(position).getProductPackageSize());
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Not static, so onClick can read result and mActivity from the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.search_product_name)
        TextView searchProductName;
        @BindView(R.id.product_package_size)
        TextView productPackageSize;
        @BindView(R.id.card_item_normal)
        CardView cardView;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registered after ButterKnife.bind, because cardView is null before it.
            cardView.setOnClickListener(MyViewHolder.this);
            // The typeface is fetched once per holder, not per bind, since holders are reused
            // across positions.
            Typeface typeface = FontTypeface.getFontTypefaceHeading(mActivity);
            searchProductName.setTypeface(typeface);
            productPackageSize.setTypeface(typeface);

        }

        @Override
        public void onClick(View v) {
            // The card is the only view given this listener, so this check matches the taps it
            // receives.
            if (v instanceof CardView) {
                // getAdapterPosition can be -1 while items are changing; such a tap is ignored.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(mActivity, ProductDetails.class);
                intent.putExtra(mActivity.getResources().getString(R.string.pId), result.get(adapterPosition).getProductId());
                intent.putExtra(mActivity.getResources().getString(R.string.pname), result.get(adapterPosition).getProductName());
                mActivity.startActivity(intent);

            }
        }
    }
}
