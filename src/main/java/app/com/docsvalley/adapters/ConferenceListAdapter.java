/*
 * Feeds the conference list in BookmarkActivity, drawing rows like the bookmark list: thumbnail,
 * heading, short date, and a selection checkbox whose state is tracked by position in
 * checkedItems. It adds a tick icon for items flagged as conferences. Tapping the icon asks for
 * confirmation, and a yes removes the item's ID from the stored notification set. It then starts a
 * background Room delete through DeleteNotificationFromRoomDb and asks the activity to refresh its
 * list. The context is typed as BookmarkActivity because that refresh call needs it.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.ui.activity.BookmarkActivity;
import app.com.docsvalley.ui.activity.PicassoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConferenceListAdapter extends BaseAdapter {
    private boolean isSelectionMode;
    private static final String TAG = "TEST";
    private List<NewsElement> listData;
    private LayoutInflater inflater;
    private BookmarkActivity context;
    /**
     * One flag per list position, written by the row checkbox listeners.
     */
    boolean[] checkedItems;


    public ConferenceListAdapter(List<NewsElement> listData, BookmarkActivity context) {
        this.listData = listData;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedItems = new boolean[listData.size()];

    }


    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers look rows up by position in their own list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_conference_list, parent, false);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.id_thumbnail);
            holder.labelTitle = convertView.findViewById(R.id.label_title);
            holder.checkSelected = convertView.findViewById(R.id.conf_check_selected);
            holder.notification_tick_icon = convertView.findViewById(R.id.notification_tick_icon);
            holder.labelDate = convertView.findViewById(R.id.label_before);
            Typeface fontTypefaceHeading = FontTypeface.getFontTypefaceHeading(context);
            holder.labelTitle.setTypeface(fontTypefaceHeading);
            holder.labelDate.setTypeface(fontTypefaceHeading);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            // The old listener still holds the row's previous position, so it is removed before
            // setChecked; otherwise restoring this row's state would overwrite the previous
            // position's flag.
            holder.checkSelected.setOnCheckedChangeListener(null);
            holder.checkSelected.setChecked(checkedItems[position]);
        }
        // A fresh listener on each bind captures the current position, keeping the flag in step
        // with the row shown.
        holder.checkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems[position] = true;
                }else{
                    checkedItems[position] = false;
                }
            }
        });
        // Rows without a video URL show the photo; otherwise a medium-quality video thumbnail is
        // built from the ID in the URL. Both show the placeholder while loading and on error.
        if (TextUtils.isEmpty(listData.get(position).getYoutubeUrl())) {
            PicassoHandler.getInstance(context).load(listData.get(position).getPhoto()).placeholder(R.drawable.image_place_holder)
                    .fit()
                    .error(R.drawable.image_place_holder)
                    .into(holder.imageView);
        } else {
            String mUrl = "https://img.youtube.com/vi/" + getVideoId(listData.get(position).getYoutubeUrl()) + "/mqdefault.jpg";
            PicassoHandler.getInstance(context).load(mUrl).placeholder(R.drawable.image_place_holder)
                    .fit()
                    .error(R.drawable.image_place_holder)
                    .into(holder.imageView);
        }

        // INVISIBLE rather than GONE keeps the icon's space in the row when the item is not a
        // conference.
        if (listData.get(position).getIsConference()) {
            holder.notification_tick_icon.setVisibility(View.VISIBLE);
        } else {
            holder.notification_tick_icon.setVisibility(View.INVISIBLE);
        }
        holder.labelTitle.setText(listData.get(position).getHeading());

        try {
            // Parses a zoneless yyyy-MM-dd'T'HH:mm:ss string in the device time zone and shows it
            // as dd/MM/yy; on a parse failure the label keeps whatever text the reused view
            // already had.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = simpleDateFormat.parse(listData.get(position).getDatePublished());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
            holder.labelDate.setText(format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (isSelectionMode) {
            holder.checkSelected.setVisibility(View.VISIBLE);
        } else {
            holder.checkSelected.setVisibility(View.GONE);
        }
        // Set on every bind so the click handler captures this row's position; listData is read
        // when yes is pressed, so the ID comes from the list current at that moment.
        holder.notification_tick_icon.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.confirmremove));
            builder.setMessage("Are you sure you want remove this Notification?");
            builder.setPositiveButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
                // Preference removal, background Room delete and list refresh run in this order,
                // but the refresh is requested at once and does not wait for the Room delete to
                // finish.
                DocsValleyPreference.getInstance(context).removeItemFromNotification(listData.get(position).getId());
                new DeleteNotificationFromRoomDb(listData.get(position).getId()).execute();
                context.updateConferenceList();
            });
            builder.setNegativeButton(context.getResources().getString(R.string.no), (dialog, which) -> dialog.cancel());
            builder.show();
        });
        return convertView;
    }


    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        isSelectionMode = selectionMode;
        // Each switch starts with no row ticked, as the activity's selection does.
        checkedItems = new boolean[listData.size()];
    }

    /**
     * Only the list is swapped; checkedItems is sized only by the constructor and
     * setSelectionMode.
     */
    public void setListData(List<NewsElement> listData) {
        this.listData = listData;
    }
    public static class ViewHolder {
        private ImageView imageView, notification_tick_icon;
        private CheckBox checkSelected;
        private TextView labelTitle, labelDate;
    }

    /**
     * Returns the text after the last slash: a URL ending in /embed/abc123 gives abc123, with any
     * query string left attached.
     */
    private String getVideoId(String videoUrl) {
        String str[] = videoUrl.split("/");
        return str[str.length - 1];
    }


    /**
     * Deletes one notification row by news ID on AsyncTask's background thread, since Room rejects
     * main-thread queries by default; as an inner class it reaches the adapter's activity to get
     * the database.
     */
    class DeleteNotificationFromRoomDb extends AsyncTask<Void, Void, Void> {
        String newsId;

        public DeleteNotificationFromRoomDb(String newsId) {
            this.newsId = newsId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            NotificationDatabse.getInstance(context).roomDao().delete(newsId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
