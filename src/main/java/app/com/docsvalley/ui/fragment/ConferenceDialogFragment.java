/*
 * Dialog that lets the user set a reminder 15 or 30 days before a conference starts, or bookmark
 * the conference when it is too close. onCreateView reads the conference and the days remaining
 * from the arguments, enables the options that still fit, and tracks the radio choice in two
 * flags. Set computes the reminder day from the conference start and stores a NotificationModel on
 * a background AsyncTask; when that finishes, it shows a toast, tells the listener and closes the
 * dialog. Set does nothing until setOnClickListener has supplied a listener, and the arguments
 * must hold the keys read in onCreateView.
 */
package app.com.docsvalley.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.com.docsvalley.R;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.room.NotificationModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Fragment  to show a dialog for setting notification for conferences
 **/


public class ConferenceDialogFragment extends DialogFragment {
    @BindView(R.id.before15_days)
    RadioButton before15Days;
    @BindView(R.id.before30_days)
    RadioButton before30Days;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.set_btn)
    Button setBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.notification_bookmark_btn)
    Button notificationBookmarkBtn;
    /**
     * Starts true, so Set stores a 15-day reminder even if the user never touches the radio group;
     * after any change exactly one of the two flags is true.
     */
    private boolean isBefore15Selected = true;
    private boolean isBefore30Selected;
    private NotificationClicked onNotificationClicked;
    private NewsElement newsElement;
    /**
     * Kept from onAttach for the alert dialog and for AddNotification's completion toast.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, because the dialog window becomes the container.
        View view = inflater.inflate(R.layout.notification_dialog_fragment, null);
        ButterKnife.bind(this, view);
        Bundle data = getArguments();
        // Expects a Serializable NewsElement under "notificationNewsElement" and a long under
        // "reamingDays"; a missing long reads as 0, which leads to the under-15 branch.
        newsElement = (NewsElement) data.getSerializable("notificationNewsElement");
        long remainingDays = data.getLong("reamingDays");
        //enable the reminder options according to the remaining days
        if (remainingDays > 30) {
            before15Days.setVisibility(View.VISIBLE);
            before30Days.setVisibility(View.VISIBLE);
            before15Days.setEnabled(true);
            before30Days.setEnabled(true);
            notificationBookmarkBtn.setVisibility(View.GONE);

        } else if (remainingDays < 15) {
            before15Days.setVisibility(View.VISIBLE);
            before30Days.setVisibility(View.VISIBLE);
            before15Days.setEnabled(false);
            before30Days.setEnabled(false);
            setBtn.setVisibility(View.GONE);
            notificationBookmarkBtn.setVisibility(View.VISIBLE);
        } else if (remainingDays < 30) {
            before15Days.setVisibility(View.VISIBLE);
            before30Days.setVisibility(View.VISIBLE);
            before15Days.setEnabled(true);
            before30Days.setEnabled(false);
            notificationBookmarkBtn.setVisibility(View.GONE);
        }
        // Other ids, such as -1 when the group is cleared, leave both flags as they were.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.before15_days:
                    isBefore15Selected = true;
                    isBefore30Selected = false;
                    break;
                case R.id.before30_days:
                    isBefore15Selected = false;
                    isBefore30Selected = true;
                    break;
                default:
                    break;
            }
        });
        cancelBtn.setOnClickListener(cancelClicked -> dismiss());
        setBtn.setOnClickListener(setClicked -> {
            // Without a listener set through setOnClickListener, Set does nothing.
            if (onNotificationClicked != null) {
                if (isBefore15Selected) {
                    // A start at 09:00 on some day gives 09:00 fifteen calendar days earlier;
                    // splitting on "T" keeps the day part in date[0]. A start that cannot be
                    // parsed gives an empty string, which splits into one element, so nothing is
                    // stored.
                    String remDate = getDateSetForRemainder(15);
                    String date[] = remDate.split("T");

                    if (date.length > 1) {
                        // The first argument records which option was chosen, as text, and the
                        // second is the reminder day without its time.
                        NotificationModel notificationModel = new NotificationModel("15", date[0]
                                ,newsElement.getId(),newsElement.getHeading(),newsElement.getDesc(),newsElement.getVenue(),newsElement.getCTo(),newsElement.getCFrom(),newsElement.getPhoto());
                        new AddNotification(notificationModel).execute();
                    }
                } else if (isBefore30Selected) {
                    String remDate = getDateSetForRemainder(30);
                    String date[] = remDate.split("T");
                    if (date.length > 1) {
                        NotificationModel notificationModel = new NotificationModel("30", date[0]
                                ,newsElement.getId(),newsElement.getHeading(),newsElement.getDesc(),newsElement.getVenue(),newsElement.getCTo(),newsElement.getCFrom(),newsElement.getPhoto());
                        new AddNotification(notificationModel).execute();
                    }
                }
            }
        });
        notificationBookmarkBtn.setOnClickListener(bookmarkClicked -> toggleBookMark());
        return view;
    }

    public void setOnClickListener(NotificationClicked notificationClickListener) {
        this.onNotificationClicked = notificationClickListener;
    }

    /**
     * Parses the conference start with the device's default time zone, moves it back remDay days,
     * and formats it in the same pattern. Adding a negative DAY_OF_YEAR rolls back across month
     * and year boundaries. If parsing fails, the empty initial value is returned.
     */
    private String getDateSetForRemainder(int remDay) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        String remDate = "";
        try {
            date = inputFormat.parse(newsElement.getCFrom());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, -remDay);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            remDate = outputFormat.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remDate;
    }

    /**
     * Tells the host which news item now has a stored reminder, once the insert has finished.
     */
    public interface NotificationClicked {

        void notificationAdded(String newsId);
    }

    /**
     * The saved bookmarks are keyed by news id. An item already present is removed only after the
     * user confirms; any other item is added at once.
     */
    private void toggleBookMark() {
        Map<String, NewsElement> savedBookmarkItems = DocsValleyPreference.getInstance(getActivity()).getBookmarkList();
        if (savedBookmarkItems != null && savedBookmarkItems.containsKey(newsElement.getId())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(getResources().getString(R.string.confirmremove));
            alert.setMessage(getResources().getString(R.string.removebookmark));
            alert.setPositiveButton(getResources().getString(R.string.yes), (dialog, whichButton) -> {
                DocsValleyPreference.getInstance(getActivity()).removeItemFromBookmark(newsElement.getId());
                Toast.makeText(getActivity(), getResources().getString(R.string.bookmark_removed), Toast.LENGTH_SHORT).show();

            });
            alert.setNegativeButton(getResources().getString(R.string.no), (dialog, whichButton) -> {
                dialog.cancel();
            });
            alert.show();
        } else {
            DocsValleyPreference.getInstance(getActivity()).addBookMark(newsElement.getId(), newsElement);
            Toast.makeText(getActivity(), getResources().getString(R.string.bookmarked), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * An inner class, so it reads the fragment's context, listener and NewsElement when the insert
     * completes.
     */
    class AddNotification extends AsyncTask<Void, Void, Void> {
        NotificationModel notificationItem;

        AddNotification(NotificationModel notificationItem) {
            this.notificationItem = notificationItem;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The insert runs on the task's worker thread, since Room rejects main-thread queries
            // by default.
            NotificationDatabse.getInstance(getActivity()).roomDao().insert(notificationItem);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The reminder is stored even if the dialog was cancelled or the screen turned
            // meanwhile, so the user and the page are told through the context kept at attach;
            // only a dialog still shown is closed.
            Toast.makeText(context, context.getString(R.string.notificationalert), Toast.LENGTH_SHORT).show();
            // Not null here, because Set only starts this task inside the listener null check.
            onNotificationClicked.notificationAdded(newsElement.getId());
            if (isAdded()) {
                dismiss();
            }
            super.onPostExecute(aVoid);
        }
    }


}
