package app.com.docsvalley.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.PicassoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * One article page of the feed, built from the "news_element" argument: photo (or the YouTube
 * thumbnail), heading, text, source and date, or venue and dates for a conference. Tapping the
 * page shows or hides the bar with share, bookmark and, for conferences, the reminder.
 */
public class CentralFragment extends Fragment implements ConferenceDialogFragment.NotificationClicked {

    /**
     * The server's date format. Both showDate and the reminder's day count parse with it.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Whether the bottom bar shows. One value for every page, so a new page opens the way the
     * user left the last one.
     */
    public static boolean bottomVisible = false;
    protected NewsElement newsElement;
    private View bottomBar;
    private TextView btnBookmark;
    private TextView btnNotification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_central, container, false);
        // Every page needs this argument; the whole page is built from it.
        newsElement = (NewsElement) getArguments().getSerializable("news_element");

        // The placeholder the feed adds at its end when offline shows only the picture.
        if (!newsElement.isConnectedToInternet()) {
            view.findViewById(R.id.content_layout).setVisibility(View.GONE);
            view.findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
            return view;
        }

        ImageView imageNews = view.findViewById(R.id.image_news);
        TextView labelHeading = view.findViewById(R.id.label_heading);
        TextView labelDesc = view.findViewById(R.id.label_desc);
        TextView labelUrlName = view.findViewById(R.id.label_url_name);
        TextView labelDate = view.findViewById(R.id.label_date);
        TextView venueAndDate = view.findViewById(R.id.venue_and_date);
        TextView btnReadMore = view.findViewById(R.id.btn_read_more);
        TextView labelMobileHeading = view.findViewById(R.id.label_mobile_heading);
        bottomBar = view.findViewById(R.id.bottom_bar);
        btnBookmark = view.findViewById(R.id.btn_bookmark);
        btnNotification = view.findViewById(R.id.btn_notification);

        // A video article shows its YouTube thumbnail; the id is the last part of the URL.
        String photo = newsElement.getPhoto();
        if (!TextUtils.isEmpty(newsElement.getYoutubeUrl())) {
            // Java's split drops trailing empty parts, so both ".../abc" and ".../abc/" give the
            // id "abc".
            String[] parts = newsElement.getYoutubeUrl().split("/");
            photo = "https://img.youtube.com/vi/" + parts[parts.length - 1] + "/0.jpg";
        }
        // Picasso refuses an empty path; null shows the placeholder.
        PicassoHandler.getInstance(getActivity()).load(TextUtils.isEmpty(photo) ? null : photo)
                .placeholder(R.drawable.image_place_holder)
                .error(R.drawable.image_place_holder)
                .fit()
                .centerCrop()
                .into(imageNews);

        labelHeading.setTypeface(FontTypeface.getFontTypefaceHeading(getActivity()));
        labelHeading.setText(newsElement.getHeading());
        labelDesc.setText(newsElement.getDesc());
        labelUrlName.setText(newsElement.getUrlName());
        Utility.setRealDeviceSizeInPixels(getActivity(), labelHeading, labelDesc, btnReadMore, labelMobileHeading);

        // A venue decides the layout: conferences show venue and dates instead of the published
        // date.
        if (isConference()) {
            labelDate.setVisibility(View.GONE);
            venueAndDate.setVisibility(View.VISIBLE);
            // Both dates go through showDate, so a date that cannot be parsed appears as the
            // server sent it.
            venueAndDate.setText(getString(R.string.article_venue_and_dates, newsElement.getVenue(),
                    showDate(newsElement.getCFrom()), showDate(newsElement.getCTo())));
            // Only conferences get the reminder button; on other pages it stays hidden but still
            // gets its colour.
            btnNotification.setVisibility(View.VISIBLE);
            btnNotification.setOnClickListener(v -> openReminderDialog());
        } else {
            labelDate.setText(showDate(newsElement.getDatePublished()));
        }

        if (!TextUtils.isEmpty(newsElement.getMobileHeading())) {
            labelMobileHeading.setVisibility(View.VISIBLE);
            labelMobileHeading.setText(newsElement.getMobileHeading());
            // The mobile heading opens the mobile heading URL; "read more" below opens the main
            // URL.
            labelMobileHeading.setOnClickListener(v -> openFullArticle(true));
        }
        btnReadMore.setOnClickListener(v -> openFullArticle(false));

        // Takes the shared flag, so a newly built page matches the page the user left.
        bottomBar.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> toggleBottomBar());
        view.findViewById(R.id.btn_share).setOnClickListener(v -> share());
        btnBookmark.setOnClickListener(v -> toggleBookmark());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The briefcase may have changed while this page was kept, so the marks are read again.
        if (btnBookmark != null) {
            showBookmarkState();
            showNotificationState();
        }
    }

    /**
     * A conference is an article with a venue.
     */
    private boolean isConference() {
        return !TextUtils.isEmpty(newsElement.getVenue());
    }

    /**
     * Shows a server date (yyyy-MM-dd'T'HH:mm:ss) as e.g. "05 Mar 2020"; anything else as it is.
     */
    private String showDate(String date) {
        try {
            // Both formats use the device locale, so the month name follows it. For example,
            // "2020-03-05T10:30:00" gives "05 Mar 2020".
            return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat(DATE_FORMAT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The article's link: its URL, or the mobile heading URL when asked, and the portal detail
     * page when that is empty.
     */
    protected String articleUrl(boolean mobileUrl) {
        String url = mobileUrl ? newsElement.getMobileHeadingUrl() : newsElement.getUrl();
        // An empty link falls back to the portal page named by the article's seo link.
        if (TextUtils.isEmpty(url)) {
            url = "https://app-portal.example/detail/" + newsElement.getSeoLink();
        }
        return url;
    }

    /**
     * Shows the article in the browser page of the home pager.
     */
    protected void openFullArticle(boolean mobileUrl) {
        // The cast holds only inside the home pager; the search reader overrides this method.
        MainActivity mainActivity = (MainActivity) getActivity();
        // The article and the URL choice are handed over before the browser page is loaded.
        mainActivity.setCurrentArticle(newsElement);
        mainActivity.isMobileUrl = mobileUrl;
        mainActivity.loadBrowser();
    }

    /**
     * The audio icon of the container around this page, which gives way to the bottom bar.
     */
    protected View audioIcon() {
        // A static field of the container; it is null when no container has set it.
        return NewsContainerFragment.relayAudImg;
    }

    private void toggleBottomBar() {
        bottomVisible = !bottomVisible;
        bottomBar.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        // While audio plays the player bar stands in place of the icon, so it stays hidden.
        View audioIcon = audioIcon();
        // Showing the bar always hides the icon. Hiding the bar brings the icon back only when no
        // audio player exists.
        if (audioIcon != null && (bottomVisible || Constant.AudioNewsPlayer == null)) {
            audioIcon.setVisibility(bottomVisible ? View.GONE : View.VISIBLE);
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, newsElement.getHeading());
        // The heading, then the article link on the next line.
        intent.putExtra(Intent.EXTRA_TEXT, newsElement.getHeading() + "\n" + articleUrl(false));
        startActivity(Intent.createChooser(intent, getString(R.string.article_share)));
    }

    private boolean isBookmarked() {
        Map<String, NewsElement> bookmarks = DocsValleyPreference.getInstance(getActivity()).getBookmarkList();
        // Bookmarks are keyed by article id, so an article is stored at most once, and a missing
        // map counts as not bookmarked.
        return bookmarks != null && bookmarks.containsKey(newsElement.getId());
    }

    /**
     * Bookmarks the article, or removes the bookmark after the user confirms it.
     */
    private void toggleBookmark() {
        DocsValleyPreference preference = DocsValleyPreference.getInstance(getActivity());
        // Only removal asks for confirmation; adding a bookmark happens at once.
        if (isBookmarked()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.confirmremove)
                    .setMessage(R.string.removebookmark)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        preference.removeItemFromBookmark(newsElement.getId());
                        Toast.makeText(getActivity(), R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
                        // Recoloured only once the user confirms; "no" leaves the mark as it was.
                        showBookmarkState();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                    .show();
        } else {
            preference.addBookMark(newsElement.getId(), newsElement);
            Toast.makeText(getActivity(), R.string.bookmarked, Toast.LENGTH_SHORT).show();
            showBookmarkState();
        }
    }

    private void showBookmarkState() {
        btnBookmark.setTextColor(getResources().getColor(isBookmarked() ? R.color.logo_color : R.color.black));
    }

    private void showNotificationState() {
        Map<String, NewsElement> notifications = DocsValleyPreference.getInstance(getActivity()).getNotificationList();
        boolean set = notifications != null && notifications.containsKey(newsElement.getId());
        btnNotification.setTextColor(getResources().getColor(set ? R.color.logo_color : R.color.black));
    }

    /**
     * Opens the reminder choices with the days left until the conference starts (0 when its
     * start date cannot be read).
     */
    private void openReminderDialog() {
        long remainingDays = 0;
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(new SimpleDateFormat(DATE_FORMAT).parse(newsElement.getCFrom()));
            remainingDays = Utility.getNumberOfDays(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The dialog reads its arguments by these keys, so the names must match what
        // ConferenceDialogFragment reads.
        Bundle args = new Bundle();
        args.putSerializable("notificationNewsElement", newsElement);
        args.putLong("reamingDays", remainingDays);
        ConferenceDialogFragment dialog = new ConferenceDialogFragment();
        dialog.setArguments(args);
        // This page gets notificationAdded when a reminder is picked.
        dialog.setOnClickListener(this);
        // The child manager ties the dialog to this page rather than to the whole pager.
        dialog.show(getChildFragmentManager(), "conference_dialog");
    }

    /**
     * A reminder was stored: the conference is marked, so the briefcase lists it with its tick.
     */
    @Override
    public void notificationAdded(String newsId) {
        // Set before storing, so the stored copy carries the conference mark.
        newsElement.setIsConference(true);
        // Keyed by id like the bookmarks, so a second reminder replaces the first entry.
        DocsValleyPreference.getInstance(getActivity()).addNotification(newsId, newsElement);
        // A page the screen turn has replaced has no view left; the page shown reads the mark
        // when it resumes.
        if (isAdded()) {
            showNotificationState();
        }
    }
}
