/*
 * Shows news items, taken from a search response or a bookmark list passed in the arguments, one
 * per page in a vertical pager, and runs a mini audio player for the item on screen. Each page
 * change goes through onPageSelected, which tints the player bar from the item's photo, redraws
 * its tags and passes the item to onChangeAudio. Tapping ivAudio creates a new shared MediaPlayer
 * and calls audioDialog, which wires up the bar's buttons and starts playback once the source is
 * prepared. Next, previous and play come from those buttons and, on Android O and later, from
 * notification broadcasts, and both routes end in the Playable methods. The mplay flag, the static
 * Constant.AudioNewsPlayer and the pager's current item are the state these paths share. The close
 * button, onClosed and onDestroy each release the player and set it to null.
 */
package app.com.docsvalley.ui.fragment;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.Utils.MyService;
import app.com.docsvalley.adapters.SearchVerticalPagerAdapter;
import app.com.docsvalley.audio.CreateNotification;
import app.com.docsvalley.audio.Playable;
import app.com.docsvalley.audio.Services.OnClearFromRecentService;
import app.com.docsvalley.audio.Track;
import app.com.docsvalley.listener.SearchOnTopClickListener;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.activity.SearchVerticalViewPagerActivity;
import app.com.docsvalley.ui.view.CustomVerticalPager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical pager of search results or bookmarks with an audio player for the visible item. The
 * player is the static MediaPlayer Constant.AudioNewsPlayer, so playback state is shared with any
 * other screen that uses it.
 */
public class SearchNewsContainerFragment extends BaseFragment implements SearchOnTopClickListener, Playable {

    public static final String Broadcast_PLAY_NEW_AUDIO = "app.com.docsvalley.PlayNewAudio";
    private static final String TAG = "SearchNewsContainerFrag";
    private SearchVerticalPagerAdapter adapter;
    private SearchVerticalViewPagerActivity mActivity;
    private CustomVerticalPager verticalViewPager;
    private View emptyIndicator;
    private View progressBar;
    /**
     * Set from the "searchResponse" argument. When it is non-null the pager shows its data through
     * refresh; otherwise the bookmark list is used.
     */
    private GetNewsResponse searchResponse = null;
    private static SearchNewsContainerFragment searchNewsContainerFragment;
    ImageView btnPause;
    SeekBar songPrgs;
    /**
     * True while the UI is in its playing state, with the pause icon and a "playing" notification.
     * The play, pause, next, previous and completion paths all branch on it.
     */
    boolean mplay = false;
    /**
     * Shared across instances because they are static. eTime and sTime hold the last duration and
     * position read from the player, in milliseconds. oTime becomes 1 after the first setMax.
     */
    private static int oTime = 0, sTime = 0, eTime = 0, fTime = 3000, bTime = 3000;

    private Handler hdlr = new Handler();
    public static GradientDrawable gd;
    /**
     * Page to open first, read from the "position" argument and applied by setCurrentItem after
     * the adapter is filled.
     */
    private int pageNumber;
    private ArrayList<NewsElement> bookmarkArrayList;
    private ArrayList<NewsElement> audioArrayList;
    /**
     * Index of the last page onChangeAudio handled. The next page change compares against it to
     * tell whether the user moved forward or back.
     */
    private int currentPosition = 0;
    /**
     * True from the moment onChangeAudio starts preparing a new source until that source is
     * prepared. While it is true, the completion listener does nothing, so a track ending during a
     * page change does not also advance the pager.
     */
    private boolean isScrolled = false;
    private ImageView ivAudio;
    private View player;
    static RelativeLayout relayAudImg;
    /**
     * Counter moved by onTrackNext and onTrackPrevious and set by onChangeAudio. Pager moves do
     * not read it; they use getCurrentItem instead.
     */
    int position = 0;
    RelativeLayout rlay;
    LinearLayout llayTag;

    /**
     * Returns one instance kept in a static field. Only the first call creates it, and args are
     * not applied here, so the caller must set arguments on the returned fragment before
     * onCreateView reads them.
     */
    public static SearchNewsContainerFragment getInstance(Bundle args) {
        synchronized (SearchNewsContainerFragment.class) {
            synchronized (SearchNewsContainerFragment.class) {
                if (searchNewsContainerFragment == null) {
                    searchNewsContainerFragment = new SearchNewsContainerFragment();
                }
                return searchNewsContainerFragment;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_dummy, container, false);
        progressBar = parentView.findViewById(R.id.progressBar);
        verticalViewPager = parentView.findViewById(R.id.vertical_pager);
        emptyIndicator = parentView.findViewById(R.id.empty_icon);
        llayTag = parentView.findViewById(R.id.llayTag);
        ivAudio = parentView.findViewById(R.id.ivAudio);
        rlay = parentView.findViewById(R.id.rlay);
        relayAudImg = parentView.findViewById(R.id.relayAudImg);

        player = parentView.findViewById(R.id.player);
        // The player is static and can outlive this view. If it is already playing, the bar is
        // shown and the audio icon hidden right away, so the user can reach the controls of the
        // running track.
        if (Constant.AudioNewsPlayer != null && Constant.AudioNewsPlayer.isPlaying()) {
            player.setVisibility(View.VISIBLE);
            ivAudio.setVisibility(View.GONE);
        }

        rlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Bundle args = getArguments();
        args.getString("category");
        // getArguments must be non-null here. A fragment created without arguments fails on this
        // line with a NullPointerException.
        searchResponse = (GetNewsResponse) args.getSerializable("searchResponse");

        pageNumber = args.getInt("position");
        bookmarkArrayList = (ArrayList<NewsElement>) args.getSerializable("bookmarkList");
        // This adapter starts empty. refresh or refreshBookmarkList below replace it with a filled
        // one.
        adapter = new SearchVerticalPagerAdapter(getContext(), getActivity().getSupportFragmentManager());
        this.verticalViewPager.setAdapter(adapter);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With autoplay off, changing pages ends playback: the player is stopped, released
                // and set to null. onChangeAudio below then finds no player and loads nothing, and
                // the user must tap ivAudio again. With autoplay on, the player is kept so
                // onChangeAudio can load the new page's audio.
                if (!DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                    if (Constant.AudioNewsPlayer != null) {
                        Constant.AudioNewsPlayer.stop();
                        Constant.AudioNewsPlayer.release();
                        Constant.AudioNewsPlayer = null;
                    }
                    player.setVisibility(View.GONE);
                    relayAudImg.setVisibility(View.VISIBLE);
                }

                // Uses the adapter's data list, which refresh or refreshBookmarkList filled, so
                // position lines up with the pager page.
                NewsElement element = adapter.getAdapterData().get(position);
                audioPlayerColor(player, element.getPhoto());
                showTags(element);
                onChangeAudio(element, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The search response takes precedence: a non-null searchResponse picks refresh even when
        // a bookmark list was passed as well.
        if (searchResponse != null)
            refresh();
        else
            refreshBookmarkList();

        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                player.setVisibility(View.VISIBLE);
                relayAudImg.setVisibility(View.GONE);
                // The bookmark list is preferred, which mirrors the choice made above.
                // audioArrayList must line up index for index with the pager pages, because every
                // later lookup indexes it by getCurrentItem.
                if (bookmarkArrayList != null)
                    audioArrayList = bookmarkArrayList;
                else
                    audioArrayList = (ArrayList<NewsElement>) searchResponse.getData();

                // Builds tracks from every item, including items without audio, so track indices
                // match page indices.
                loadAudio(audioArrayList);
                // On Android O and later a notification channel must exist before
                // CreateNotification posts to it. The receiver handles the notification buttons,
                // so it is registered here, before any notification appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel();
                    mActivity.registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
                    mActivity.startService(new Intent(mActivity, OnClearFromRecentService.class));

                }

                // A fresh player is created on every tap. Any earlier Constant.AudioNewsPlayer is
                // released first.
                if (Constant.AudioNewsPlayer != null) {
                    Constant.AudioNewsPlayer.release();
                }
                // A new player has no data source yet. audioDialog sets the source and prepares it
                // after a delay, so it must be called after this line.
                Constant.AudioNewsPlayer = new MediaPlayer();
                // Reads the audio of the page on screen. An item with an empty audio URL only
                // shows a toast, and the new player is left unprepared.
                if (audioArrayList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(audioArrayList.get(verticalViewPager.getCurrentItem()).getAudio())) {

                    audioDialog(parentView, audioArrayList.get(verticalViewPager.getCurrentItem()).getAudio(), audioArrayList.get(verticalViewPager.getCurrentItem()).getPhoto());
                } else {
                    Toast.makeText(getActivity(), "There is no audio news", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return parentView;
    }

    /**
     * Colours the bar in the background from the item's photo. A null URL becomes an empty string,
     * and new URL("") throws MalformedURLException, which the task's IOException catch absorbs.
     */
    private void audioPlayerColor(View view, String urlPhoto) {
        new SetGradientColorToBottomBannerAsyncTask(view, urlPhoto == null ? "" : urlPhoto).execute();
    }

    /**
     * Moves the shared player to the newly selected page. It does nothing when there is no player,
     * for example after autoplay-off paging released it. currentPosition is updated at the end so
     * the next call can tell the direction of travel.
     */
    private void onChangeAudio(NewsElement element, int newPosition) {

        if (Constant.AudioNewsPlayer != null && Constant.AudioNewsPlayer.isPlaying()) {
            ivAudio.setVisibility(View.GONE);
        }

        if (Constant.AudioNewsPlayer != null) {
            try {
                position = newPosition;
                // Example: going from page 2 to page 3 gives isIncrement true; going from 3 to 2
                // gives false.
                boolean isIncrement = currentPosition < newPosition;
                // An item with a venue and no audio is skipped: the pager moves one more page in
                // the same direction through onTrackNext or onTrackPrevious, and that move
                // triggers onPageSelected again. The early return leaves currentPosition as it
                // was.
                if (TextUtils.isEmpty(element.getAudio()) && !TextUtils.isEmpty(element.getVenue())) {
                    if (isIncrement) {
                        onTrackNext();
                    } else {
                        onTrackPrevious();
                    }
                    return;

                } else {
                    // stop then reset returns the player to the idle state; setDataSource is only
                    // accepted there. Preparing asynchronously keeps the network load off the UI
                    // thread.
                    relayAudImg.setVisibility(View.GONE);
                    Constant.AudioNewsPlayer.stop();
                    Constant.AudioNewsPlayer.reset();
                    Constant.AudioNewsPlayer.setDataSource(element.getAudio());
                    isScrolled = true;
                    Constant.AudioNewsPlayer.prepareAsync();

                    // Starts the new track only if the bar was in its playing state. The listener
                    // then removes itself, so a later prepare does not start playback again. After
                    // that it sets the seek bar's range to the new duration and clears isScrolled,
                    // which re-enables the completion handler.
                    Constant.AudioNewsPlayer.setOnPreparedListener(mp -> {
                        if (mplay && isScrolled) {
                            Constant.AudioNewsPlayer.start();
                            CreateNotification.showNotification(getContext(), element, true);
                        }
                        Constant.AudioNewsPlayer.setOnPreparedListener(null);
                        songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());
                        isScrolled = false;

                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        currentPosition = newPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is cast without a type check, so an Activity other than
        // SearchVerticalViewPagerActivity makes this line throw ClassCastException.
        if (context instanceof Activity) {
            this.mActivity = (SearchVerticalViewPagerActivity) context;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e(SearchNewsContainerFragment.class.getName(), "****** On Start");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Called when this page of the host becomes current. It reloads the search results only when
     * the activity has asked for a refresh.
     */
    @Override
    public void pageSelected(int position) {
        if (mActivity != null) mActivity.isMobileUrl = false;

        if (null != mActivity && mActivity.isRefreshArticles()) {
            refresh();
        }
    }

    /**
     * Clears the activity's refresh flag first, so pageSelected does not reload again. It then
     * builds a new adapter around the response data and jumps to pageNumber. With empty or null
     * data the empty indicator is shown. With a null response nothing past the progress bar
     * changes.
     */
    public void refresh() {

        mActivity.setRefreshArticles(false);
        emptyIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        verticalViewPager.setVisibility(View.GONE);
        Log.e("MainActivity", "**** onsuccess refresh API");
        if (searchResponse != null) {
            if (!(searchResponse.getData() == null || searchResponse.getData().isEmpty())) {
                progressBar.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
                verticalViewPager.setVisibility(View.VISIBLE);
                // A new adapter is attached rather than the old one being updated, which resets
                // the pager to the new list. Tags for item 0 are drawn at once because the
                // programmatic setCurrentItem below may not report a page selection for page 0.
                adapter = new SearchVerticalPagerAdapter(getContext(), getActivity().getSupportFragmentManager());
                adapter.setAdapterData(searchResponse.getData());
                if (adapter != null && adapter.getAdapterData().size() > 0)
                    showTags(adapter.getAdapterData().get(0));
                adapter.notifyDataSetChanged();
                verticalViewPager.setAdapter(adapter);
                setCurrentItem(pageNumber);

            } else {
                emptyIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same steps as refresh, but the data comes from the bookmark list passed in the arguments. An
     * empty list shows the empty indicator; a null list leaves only the progress bar visible.
     */
    public void refreshBookmarkList() {

        mActivity.setRefreshArticles(false);
        emptyIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        verticalViewPager.setVisibility(View.GONE);
        Log.e("MainActivity", "**** onsuccess refresh API");
        if (bookmarkArrayList != null) {
            if (!(bookmarkArrayList.size() == 0)) {
                progressBar.setVisibility(View.GONE);
                emptyIndicator.setVisibility(View.GONE);
                verticalViewPager.setVisibility(View.VISIBLE);
                adapter = new SearchVerticalPagerAdapter(getContext(), getActivity().getSupportFragmentManager());
                adapter.setAdapterData(bookmarkArrayList);
                if (adapter != null && adapter.getAdapterData().size() > 0)
                    showTags(adapter.getAdapterData().get(0));
                adapter.notifyDataSetChanged();
                verticalViewPager.setAdapter(adapter);
                setCurrentItem(pageNumber);

            } else {
                emptyIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Jumps without smooth scrolling. The pager's change listener still sees the selection, so
     * tags and audio follow the new page.
     */
    public void setCurrentItem(int pageNumber) {
        this.verticalViewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void onTopButtonClicked() {
        setCurrentItem(0);
    }

    /**
     * Goes back one page, or two when the page before is an ad, and plays that page's audio if the
     * bar is playing. Example: on page 5, if page 4's photo URL contains "Add" or "campaign",
     * plusValue becomes 2 and the pager goes to page 3.
     */
    @Override
    public void onTrackPrevious() {
        try {
            // Does nothing on the first page. An ad on page 0 is not skipped, as there is no page
            // before it.
            if (verticalViewPager.getCurrentItem() - 1 >= 0) {
                position -= 1;
                int plusValue = 1;
                String url = "";
                // The ad check requires a page two steps back to exist, so from page 1 the pager
                // moves to page 0 even when that page is an ad.
                if (verticalViewPager.getCurrentItem() - 2 >= 0 && audioArrayList.get(verticalViewPager.getCurrentItem() - 1).getPhoto() != null && (audioArrayList.get(verticalViewPager.getCurrentItem() - 1).getPhoto().contains("Add") || audioArrayList.get(verticalViewPager.getCurrentItem() - 1).getPhoto().contains("campaign"))) {
                    plusValue = 2;
                    position -= 1;
                }
                // If the target item has no audio, url stays empty and a toast is shown. With
                // mplay true, setDataSource("") below then throws and is caught, but the pager
                // still moves.
                if (audioArrayList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(audioArrayList.get(verticalViewPager.getCurrentItem() - plusValue).getAudio())) {
                    url = audioArrayList.get(verticalViewPager.getCurrentItem() - plusValue).getAudio();
                    position -= 1;
                } else {
                    Toast.makeText(getActivity(), "There is no audio news", Toast.LENGTH_SHORT).show();
                }
                try {
                    if (!mplay) {

                    } else {
                        Constant.AudioNewsPlayer.reset();
                        Constant.AudioNewsPlayer.setDataSource(url);
                        Constant.AudioNewsPlayer.prepare();
                        Constant.AudioNewsPlayer.start();
                        songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Moving the pager triggers onPageSelected, so onChangeAudio loads this page's
                // audio as well.
                verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() - plusValue, true);
                if (position < 0)
                    position = 1;
                CreateNotification.showNotification(mActivity, audioArrayList.get(currentPosition), true);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the player. From the idle state it starts playback and shows a "playing"
     * notification; otherwise it hands off to onTrackPause, which pauses because mplay is still
     * true at that point. Either way it then syncs the seek bar with the player and restarts the
     * 100 ms progress updates.
     */
    @Override
    public void onTrackPlay() {
        try {
            if (!mplay) {
                mplay = true;
                btnPause.setImageResource(R.drawable.pause);
                Constant.AudioNewsPlayer.start();
                CreateNotification.showNotification(getActivity(), audioArrayList.get(currentPosition), true);
            } else {
                onTrackPause();
                btnPause.setImageResource(R.drawable.play);
                mplay = false;
                CreateNotification.showNotification(mActivity, audioArrayList.get(currentPosition), false);
            }
            // getDuration and getCurrentPosition return milliseconds, which become the seek bar's
            // max and progress. Example: a 90 s track at 30 s gives max 90000 and progress 30000.
            eTime = Constant.AudioNewsPlayer.getDuration();
            sTime = Constant.AudioNewsPlayer.getCurrentPosition();
            songPrgs.setMax(eTime);
            // oTime is static, so this first-time setMax happens once per process rather than once
            // per fragment; the unconditional setMax above covers every call anyway.
            if (oTime == 0) {
                songPrgs.setMax(eTime);
                oTime = 1;
            }
            songPrgs.setProgress(sTime);
            // Starts the UpdateSongTime loop, which re-posts itself every 100 ms until close,
            // onClosed or onDestroy removes it.
            hdlr.postDelayed(UpdateSongTime, 100);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Also a toggle: when mplay is false it starts playback instead of pausing. The notification
     * is refreshed with the matching playing flag so its button stays in step with the in-app
     * icon.
     */
    @Override
    public void onTrackPause() {
        try {
            if (!mplay) {
                mplay = true;
                btnPause.setImageResource(R.drawable.pause);
                Constant.AudioNewsPlayer.start();
                CreateNotification.showNotification(getActivity(), audioArrayList.get(currentPosition), true);
            } else {
                Constant.AudioNewsPlayer.pause();
                btnPause.setImageResource(R.drawable.play);
                mplay = false;
                CreateNotification.showNotification(mActivity, audioArrayList.get(currentPosition), false);
            }
            eTime = Constant.AudioNewsPlayer.getDuration();
            sTime = Constant.AudioNewsPlayer.getCurrentPosition();
            songPrgs.setMax(eTime);
            if (oTime == 0) {
                songPrgs.setMax(eTime);
                oTime = 1;
            }
            songPrgs.setProgress(sTime);
            hdlr.postDelayed(UpdateSongTime, 100);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one page, or two when the next page is an ad, loads that page's audio, and moves
     * the pager there. On the last page the size check makes this do nothing.
     */
    @Override
    public void onTrackNext() {
        try {
            if (verticalViewPager.getCurrentItem() + 1 < audioArrayList.size()) {
                String url = "";
                position += 1;
                int plusValue = 1;
                // An item counts as an ad when its photo URL contains "Add" or "campaign".
                // Example: on page 4 with an ad at page 5, plusValue becomes 2 and the pager goes
                // to page 6. If the ad is the last page, reading index 6 throws, and the outer
                // catch leaves the pager where it is.
                if (audioArrayList.get(verticalViewPager.getCurrentItem() + 1).getPhoto() != null && (audioArrayList.get(verticalViewPager.getCurrentItem() + 1).getPhoto().contains("Add") || audioArrayList.get(verticalViewPager.getCurrentItem() + 1).getPhoto().contains("campaign"))) {
                    plusValue = 2;
                    position += 1;
                }
                if (audioArrayList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(audioArrayList.get(verticalViewPager.getCurrentItem() + plusValue).getAudio())) {
                    url = audioArrayList.get(verticalViewPager.getCurrentItem() + plusValue).getAudio();

                } else {
                    Toast.makeText(getActivity(), "There is no audio news", Toast.LENGTH_SHORT).show();
                }
                try {
                    if (!mplay) {
                        // While paused, only the notification is refreshed, for the item ahead.
                        // The source stays on the old track, and onChangeAudio reloads it when
                        // the page changes.
                        CreateNotification.showNotification(getContext(), audioArrayList.get(verticalViewPager.getCurrentItem() + plusValue), false);
                    } else {
                        Constant.AudioNewsPlayer.reset();
                        Constant.AudioNewsPlayer.setDataSource(url);
                        // prepare is synchronous here, so start can follow at once, but the UI
                        // thread waits while the source loads.
                        Constant.AudioNewsPlayer.prepare();
                        Constant.AudioNewsPlayer.start();
                        songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());
                        CreateNotification.showNotification(getContext(), audioArrayList.get(verticalViewPager.getCurrentItem() + plusValue), true);

                    }
                } catch (
                        IllegalStateException e) {
                    e.printStackTrace();
                } catch (
                        Exception e) {
                }

                // The smooth scroll fires onPageSelected, which calls onChangeAudio for the page
                // that was reached.
                verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + plusValue, true);

            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the notification's close and dismiss actions. It cancels notifications, unregisters
     * the receiver and frees the shared player. If any step throws, the remaining steps in the try
     * are skipped, but the flag reset and the hiding of the bar below still run.
     */
    @Override
    public void onClosed() {
        try {
            notificationManager.cancelAll();
            mActivity.unregisterReceiver(broadcastReceiver);
            if (Constant.AudioNewsPlayer != null)
                Constant.AudioNewsPlayer.stop();
            if (Constant.AudioNewsPlayer != null)
                Constant.AudioNewsPlayer.release();
            Constant.AudioNewsPlayer = null;
            if (hdlr != null)
                hdlr.removeCallbacks(UpdateSongTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets CreateNotification know no notification is on screen, so its next call starts
        // afresh.
        CreateNotification.isShowing = false;
        player.setVisibility(View.GONE);
    }

    /**
     * Built by loadAudio with one Track per news item: the audio URL, an empty title and the photo
     * URL.
     */
    List<Track> tracks;

    private void loadAudio(List<NewsElement> audio) {
        tracks = new ArrayList<>();

        for (int i = 0; i < audio.size(); i++) {
            tracks.add(new Track(audio.get(i).getAudio(), "", audio.get(i).getPhoto()));
        }
    }

    /**
     * The channel id "channel1" is the one CreateNotification's notifications must use.
     * IMPORTANCE_LOW shows the player without a sound. The manager is kept in a field for the
     * later cancelAll calls.
     */
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel1", "KOD Dev", NotificationManager.IMPORTANCE_LOW);
            notificationManager = getActivity().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Set only by createChannel, which runs only on Android O and later.
     */
    NotificationManager notificationManager;
    /**
     * Receives the notification button presses. It is registered for "TRACKS_TRACKS" in the
     * ivAudio click, and the action name travels in the "actionname" extra.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras would throw here. An unknown action falls through the
            // switch and does nothing.
            String action = intent.getExtras().getString("actionname");

            switch (action) {
                case "actionprevious":
                    onTrackPrevious();
                    break;
                // A single play button toggles: it pauses while mplay is true and plays otherwise.
                case "actionplay":
                    if (mplay) {
                        onTrackPause();
                    } else {
                        onTrackPlay();
                    }
                    break;
                case "actionnext":
                    onTrackNext();
                    break;
                case "actionclose":
                case "actiondismiss":
                    onClosed();
                    break;
            }
        }
    };

    /**
     * Wires up the player bar inside view and loads audio into the freshly created
     * Constant.AudioNewsPlayer after 100 ms. It must run after that player has been created in the
     * ivAudio click.
     */
    private void audioDialog(View view, String audio, String image) {

        // These views sit inside the parent view passed in. songPrgs and btnPause are stored in
        // fields because the Playable methods and the completion listener update them.
        songPrgs = view.findViewById(R.id.sBar);
        btnPause = view.findViewById(R.id.btnPause);
        ImageView autoPlaybtn = view.findViewById(R.id.autoPlaybtn);
        try {
            btnPause.setImageResource(R.drawable.play);
            audioPlayerColor(player, image);
            mplay = false;
            songPrgs.setProgress(0);
            // A 100 ms delay lets the player bar appear first; the source is prepared in the
            // background and plays once it is ready.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    Constant.AudioNewsPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        Constant.AudioNewsPlayer.setDataSource(audio);
                        // Starts playback once prepared. mplay was set false above, so onTrackPlay
                        // takes its start branch. One-shot, as in onChangeAudio, so a later
                        // prepare() does not play again.
                        Constant.AudioNewsPlayer.setOnPreparedListener(mp -> {
                            mp.setOnPreparedListener(null);
                            onTrackPlay();
                        });
                        Constant.AudioNewsPlayer.prepareAsync();
                    } catch (
                            IOException e1) {
                        e1.printStackTrace();
                    }

                }
            }, 100);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.cancelAll();
                        mActivity.unregisterReceiver(broadcastReceiver);
                    }
                    if (hdlr != null)
                        hdlr.removeCallbacks(UpdateSongTime);
                    // Order: stop, release, then null, so no further calls reach a released
                    // player. Later paths check for null or rely on catch. Another screen may
                    // have released it already.
                    if (Constant.AudioNewsPlayer != null) {
                        Constant.AudioNewsPlayer.stop();
                        Constant.AudioNewsPlayer.release();
                    }
                    Constant.AudioNewsPlayer = null;
                    Intent serviceIntent = new Intent(getActivity(), MyService.class);
                    getActivity().stopService(serviceIntent);
                    player.setVisibility(View.GONE);
                    relayAudImg.setVisibility(View.VISIBLE);
                }
            });
            // The same button both plays and pauses, because onTrackPlay toggles on mplay.
            btnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrackPlay();
                }
            });
            // A transparent colour filter shows the icon unfiltered when autoplay is on.
            // When autoplay is off the icon is tinted with bottom_banner_col.
            if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity()))
                autoPlaybtn.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            else
                autoPlaybtn.setColorFilter(getResources().getColor(R.color.bottom_banner_col), PorterDuff.Mode.SRC_ATOP);
            // Flips the stored autoplay preference and retints the icon. Turning autoplay on while
            // paused also starts playback, so the setting takes effect at once.
            autoPlaybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                        DocsValleyPreference.getInstance(getActivity()).setAutoPlay(getActivity(), false);
                        Toast.makeText(getContext(), "Autoplay Switched Off", Toast.LENGTH_SHORT).show();
                    } else {
                        DocsValleyPreference.getInstance(getActivity()).setAutoPlay(getActivity(), true);
                        Toast.makeText(getContext(), "Autoplay Switched On", Toast.LENGTH_SHORT).show();
                    }
                    if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                        autoPlaybtn.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
                        if (!mplay) {
                            onTrackPlay();
                        }
                    } else
                        autoPlaybtn.setColorFilter(getResources().getColor(R.color.bottom_banner_col), PorterDuff.Mode.SRC_ATOP);
                }
            });

            // Runs when a track ends. With autoplay on it loads the next page's audio and moves
            // the pager there; with autoplay off it resets the bar to its stopped state.
            Constant.AudioNewsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Completion can fire while onChangeAudio is swapping sources; isScrolled
                        // makes this handler ignore it so the pager does not skip an extra page.
                        if (isScrolled)
                            return;
                        Log.d(TAG, "onCompletion() called with: mediaPlayer = [" + mediaPlayer + "]");
                        if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                            String url = "";
                            // On the last page, reading index current + 1 throws
                            // IndexOutOfBoundsException. The outer catch absorbs it, so playback
                            // ends there without moving the pager.
                            if (audioArrayList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(audioArrayList.get(verticalViewPager.getCurrentItem() + 1).getAudio())) {
                                url = audioArrayList.get(verticalViewPager.getCurrentItem() + 1).getAudio();

                            } else {
                                Toast.makeText(getActivity(), "There is no audio news", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                if (!mplay) {
                                    CreateNotification.showNotification(getContext(), audioArrayList.get(currentPosition), false);
                                } else {
                                    Constant.AudioNewsPlayer.reset();
                                    Constant.AudioNewsPlayer.setDataSource(url);
                                    Constant.AudioNewsPlayer.prepare();
                                    Constant.AudioNewsPlayer.start();

                                    CreateNotification.showNotification(getContext(), audioArrayList.get(currentPosition), true);

                                }
                            } catch (
                                    IllegalStateException e) {
                                e.printStackTrace();
                            } catch (
                                    Exception e) {
                            }

                            // This page change also runs onPageSelected, and with autoplay on that
                            // calls onChangeAudio for the same page.
                            verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + 1, true);

                        } else {
                            // Only the UI is reset here: a finished MediaPlayer restarts from the
                            // beginning on its next start.
                            mplay = false;
                            songPrgs.setProgress(0);
                            btnPause.setImageResource(R.drawable.play);

                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Both buttons use the same methods as the notification actions, so the in-app and
            // notification controls behave alike.
            view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrackNext();
                }
            });
            view.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrackPrevious();
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the player's position to the seek bar every 100 ms. It also sets a listener that
     * seeks the player only on user drags (touch true), so the programmatic setProgress here does
     * not seek. Once the player is null, the call below throws, the exception is caught, and no
     * new post is made, which ends the loop.
     */
    private Runnable UpdateSongTime = new Runnable() {

        @Override
        public void run() {
            try {
                Constant.AudioNewsPlayer.getDuration();
                songPrgs.setProgress(Constant.AudioNewsPlayer.getCurrentPosition());
                songPrgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean touch) {
                        if (Constant.AudioNewsPlayer != null) {
                            if (touch) {
                                Constant.AudioNewsPlayer.seekTo(progress);
                            }
                        }
                    }
                });
                hdlr.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Downloads the photo and sets a left-to-right gradient from its colours as the background of
     * the given view. It needs network access and must not run on the UI thread, which is why the
     * work sits in doInBackground.
     */
    class SetGradientColorToBottomBannerAsyncTask extends AsyncTask<Void, Void, Void> {

        private View view;
        private String urlphoto;

        public SetGradientColorToBottomBannerAsyncTask(View view, String urlphoto) {
            this.view = view;
            this.urlphoto = urlphoto;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(urlphoto);
                InputStream stream = url.openConnection().getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(stream);
                stream.close();
                // decodeStream returns null for undecodable data, and Palette takes no null.
                if (bmp == null) {
                    return null;
                }
                // Palette generates the swatches asynchronously and calls the listener when they
                // are ready. The view and resource calls happen inside that callback.
                Palette.from(bmp).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {

                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();

                        // The fragment may have been detached while the image loaded; getResources
                        // would then fail, so the background is left unchanged.
                        if (isAdded() && getActivity() != null) {
                            // Without a vibrant swatch, the light1 and light2 resource colours are
                            // used, the first at 70% alpha. The local gd here leaves the static gd
                            // field unchanged.
                            if (vibrantSwatch == null) {
                                int[] colors = {
                                        getColorWithAlpha(getResources().getColor(R.color.light1), 0.7f),
                                        getColorWithAlpha(getResources().getColor(R.color.light2), 1.0f)};

                                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                                gd.setCornerRadius(0f);
                                view.setBackground(gd);
                            } else {
                                // The light vibrant colour at 70% alpha fades into the light muted
                                // colour. A missing swatch falls back to Color.TRANSPARENT, whose
                                // alpha of 0 stays 0 after scaling, so that end is fully
                                // transparent.
                                int[] colors = {
                                        getColorWithAlpha(palette.getLightVibrantColor(Color.TRANSPARENT), 0.7f),
                                        getColorWithAlpha(palette.getLightMutedColor(Color.TRANSPARENT), 1.0f)};

                                // The static gd keeps the last palette-based gradient for use
                                // elsewhere.
                                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                                view.setBackground(gd);
                            }
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Scales only the alpha channel of color by ratio and keeps the RGB channels. Example: alpha
     * 200 with ratio 0.7 gives round(140.0) = 140; ratio 1.0 leaves the alpha as it was.
     */
    private int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Leaving the screen ends shared playback: notifications are cancelled, the receiver is
     * unregistered, the player is released and set to null, and the progress loop is removed. If
     * the receiver was never registered, unregisterReceiver throws and the catch skips the rest of
     * the block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.cancelAll();
            mActivity.unregisterReceiver(broadcastReceiver);
            if (Constant.AudioNewsPlayer != null) {
                Constant.AudioNewsPlayer.stop();
                Constant.AudioNewsPlayer.release();
                Constant.AudioNewsPlayer = null;
            }
            if (hdlr != null)
                hdlr.removeCallbacks(UpdateSongTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the audio icon only for items that have audio and no venue. It sets the icon
     * container's bottom margin by whether a mobile heading exists, and redraws up to three tag
     * chips.
     */
    private void showTags(NewsElement newsElement) {
        relayAudImg.setVisibility(View.VISIBLE);
        if (
                !TextUtils.isEmpty(newsElement.getAudio()) && TextUtils.isEmpty(newsElement.getVenue())
        ) {
            ivAudio.setVisibility(View.VISIBLE);
        } else {
            ivAudio.setVisibility(View.GONE);

        }
        // The margin leaves room for the heading: 50sdp when the item has a mobile heading, 20sdp
        // when it has none.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) relayAudImg.getLayoutParams();
        if (TextUtils.isEmpty(newsElement.getMobileHeading()))
            marginParams.bottomMargin = (int) getResources().getDimension(R.dimen._20sdp);
        else
            marginParams.bottomMargin = (int) getResources().getDimension(R.dimen._50sdp);

        // Clears the chips from the previous page first, so tags from two pages never mix.
        llayTag.removeAllViews();

        if (newsElement.getTags() != null && newsElement.getTags().size() > 0) {
            int size = newsElement.getTags().size();
            // At most three tags are shown. Example: an item with 5 tags shows the first 3 in list
            // order.
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so addView below adds each chip with default layout
                // params.
                final View view = inflater.inflate(R.layout.tags_adapter, null);
                TextView tvTag = view.findViewById(R.id.tvTag);
                tvTag.setText(newsElement.getTags().get(i).getContent());
                int finalI = i;
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a chip opens SearchActivity with the tag's text in the "tags"
                        // extra. finalI is copied because the listener can only capture an
                        // effectively final variable.
                        Intent intentSearchLatest = new Intent(getActivity(), SearchActivity.class);
                        intentSearchLatest.putExtra("tags",newsElement.getTags().get(finalI).getContent());

                        startActivity(intentSearchLatest);
                    }
                });

                llayTag.addView(view);
            }
        }
    }
}
