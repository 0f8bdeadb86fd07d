/*
 * Feeds a ListView of news items, with each row showing a thumbnail, a headline and a short
 * publication date. getView reuses a recycled row through a ViewHolder kept in the view's tag.
 * When no row is available, it inflates a new one and sets the heading typeface once. The
 * thumbnail comes from the item's photo. When the item has a YouTube URL, it comes instead from a
 * still image whose address is built from the last path segment of that URL. setListData swaps the
 * backing list.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.activity.PicassoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NewsElement> listData;
    private boolean isSelectionMode;
    private Context context;

    public SearchListAdapter(List<NewsElement> listData, Context context) {
        this.listData = listData;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot, not the news item.
        return position;
    }

    @Override
    public View getView(final int position, View itemView, final ViewGroup parent) {
        ViewHolder holder;
        // A null itemView means no recycled row is available. Only then are the views looked up
        // and the typefaces set, which keeps findViewById out of repeat binds.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_bookmark_list, parent, false);

            holder = new ViewHolder();
            holder.imageView = itemView.findViewById(R.id.id_thumbnail);
            holder.labelTitle = itemView.findViewById(R.id.label_title);
            holder.labelDate = itemView.findViewById(R.id.label_before);
            holder.checkSelected = itemView.findViewById(R.id.check_selected);
            Typeface typeface = FontTypeface.getFontTypefaceHeading(context);
            holder.labelTitle.setTypeface(typeface);
            holder.labelDate.setTypeface(typeface);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // The checkbox is hidden on every bind, including recycled rows.
        holder.checkSelected.setVisibility(View.GONE);

        // TextUtils.isEmpty treats both null and an empty string as "no video", so those items
        // load getPhoto instead.
        if (TextUtils.isEmpty(listData.get(position).getYoutubeUrl())) {
            PicassoHandler.getInstance(context)
                    .load(listData.get(position).getPhoto())
                    .placeholder(R.drawable.image_place_holder)
                    .fit()
                    .error(R.drawable.image_place_holder)
                    .into(holder.imageView);
        } else {
            String url = "https://img.youtube.com/vi/" + getVideoId(listData.get(position).getYoutubeUrl()) + "/mqdefault.jpg";
            PicassoHandler.getInstance(context)
                    .load(url)
                    .placeholder(R.drawable.image_place_holder)
                    .fit()
                    .error(R.drawable.image_place_holder)
                    .into(holder.imageView);
        }

        holder.labelTitle.setText(listData.get(position).getHeading());
        try {
            // A value laid out as year-month-day, then T, then hour:minute:second becomes
            // day/month/two-digit-year. If parsing fails, the exception is only printed, and
            // labelDate keeps whatever text the recycled row last had.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(listData.get(position).getDatePublished());
            holder.labelDate.setText(new SimpleDateFormat("dd/MM/yy").format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return itemView;
    }

    public void setListData(List<NewsElement> listData) {
        this.listData = listData;
    }

    private String getVideoId(String videoUrl) {
        // String.split drops trailing empty strings, so a URL ending in "/" still yields the
        // segment before that slash. A URL with no "/" is returned whole.
        String[] id = videoUrl.split("/");
        return id[id.length - 1];
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
     */
    public static class ViewHolder {
        private ImageView imageView;
        private TextView labelTitle;
        private TextView labelDate;
        private CheckBox checkSelected;
    }
}
