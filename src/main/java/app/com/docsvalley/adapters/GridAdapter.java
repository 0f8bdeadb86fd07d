/*
 * Shows each GridDataModel as a rounded, solid-colored tile with a label and an icon, and reports
 * taps to a GridItemClickListener together with the menuName given at construction.
 * onCreateViewHolder inflates item_home_grid, and the ViewHolder constructor finds the two views
 * once, applies the heading typeface and installs the click handler. onBindViewHolder then fills
 * those views for a position. The adapter keeps a reference to the caller's list rather than a
 * copy, so getItemCount and the click lookups follow whatever that list holds at the time.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.listener.GridItemClickListener;
import app.com.docsvalley.model.GridDataModel;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GridDataModel> dataModel;
    private String menuName;
    private GridItemClickListener itemClickListener;

    /**
     * menuName is not used for display; it is only passed back with every click so one listener
     * can tell which grid a tap came from.
     */
    public GridAdapter(Context context, List<GridDataModel> dataModel, GridItemClickListener itemClickListener, String menuName) {
        this.dataModel = dataModel;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.menuName = menuName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh;

        if (dataModel.size() > 0) {
            vh = (ViewHolder) holder;

            // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722" and throws
            // IllegalArgumentException on a string it cannot parse, so every model color must be
            // in such a form.
            int color = Color.parseColor(dataModel.get(position).getColor());
            // A new drawable is built on every bind, so recycled tiles never share or keep an
            // earlier row's background.
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(color);
            // Both values are in pixels: a 30px corner radius and a 2px stroke in the fill color,
            // so the border blends into the fill.
            bgShape.setCornerRadius(30);
            bgShape.setStroke(2, color);

            vh.textView.setText(dataModel.get(position).getLabel());
            vh.imageView.setImageResource(dataModel.get(position).getImageResource());

            vh.itemView.setBackground(bgShape);

        }

    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.txt_category_name);
            imageView = itemView.findViewById(R.id.img_category_icon);

            // The typeface is set here, once per holder, because the font does not change with the
            // data bound later.
            Typeface typefaceHeadingTextView = FontTypeface.getFontTypefaceHeading(context);
            textView.setTypeface(typefaceHeadingTextView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition returns NO_POSITION (-1) while the row is being
                        // removed or rebound; such a tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The model is looked up at tap time, not captured at bind time, so the
                        // reported name and label match the row now at that position.
                        itemClickListener.itemClicked(dataModel.get(position).getName(), dataModel.get(position).getLabel(), menuName);
                    }

                }
            });

        }
    }
}
