/*
 * Shows a vertically paged news feed and an audio player bar for the articles' audio, with a
 * YouTube player alongside. The first page comes from MainActivity.refreshList through onResponse;
 * when offline, or when a refresh fails, the feed comes from a Room cache instead. Each page
 * change goes through the pager listener to showTags (tags, audio button, video cue) and
 * onChangeAudio (switches the shared static Constant.AudioNewsPlayer to that page's audio). Near
 * the end of the list, loadPages appends the next page. The on-screen buttons, notification
 * broadcasts and the completion listener all end in onTrackPlay, onTrackPause, onTrackNext or
 * onTrackPrevious, which share the mplay flag, the position counters and the static player. A tap
 * on the audio button must create that player first. Each non-empty first-page response replaces
 * the cache: all rows are deleted, then the new list is inserted.
 */
package app.com.docsvalley.ui.fragment;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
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
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.AppRater;
import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.Utils.MyService;
import app.com.docsvalley.Utils.Utility;
import app.com.docsvalley.adapters.VerticalPagerAdapter;
import app.com.docsvalley.audio.CreateNotification;
import app.com.docsvalley.audio.Playable;
import app.com.docsvalley.audio.Services.MediaService;
import app.com.docsvalley.audio.Services.OnClearFromRecentService;
import app.com.docsvalley.audio.Track;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.view.CustomVerticalPager;
import app.com.docsvalley.ui.view.HorizontalViewPager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback for first-page loads, as the Playable target for the player bar
 * and notification actions, and as the YouTube initialization and playback listener, so that video
 * and audio playback can pause each other.
 */
public class NewsContainerFragment extends BaseFragment implements Callback<GetNewsResponse>, Playable, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {
    /**
     * Static views, so that code holding only the class can reach the player bar; each
     * onCreateView overwrites them with the views of the newest layout.
     */
    public static View player;
    /**
     * sTime and eTime hold the position and duration in milliseconds that onTrackPlay and
     * onTrackPause last read from the player. oTime becomes 1 after the first onTrackPause of the
     * process, because it is static.
     */
    private static int oTime = 0, sTime = 0, eTime = 0, fTime = 3000, bTime = 3000;
    public static RelativeLayout relayAudImg;
    /**
     * Single slot handed out by getInstance; onAttach also writes the attached fragment into it.
     */
    private static NewsContainerFragment newsContainerFragment;
    private static final String TAG = "NewsContainerFragment";
    /**
     * Last gradient built from a photo that had a vibrant swatch; the fallback gradient is not
     * stored here.
     */
    public static GradientDrawable gd;
    private int temp = 0;
    /**
     * Placeholder pages flagged as having no connection. onPageSelected adds one only while this
     * list is empty, and onDetach empties it so a later attach can add one again.
     */
    private List<NewsElement> noInternetConnectionList = new ArrayList<>();
    private MainActivity mActivity;
    private CustomVerticalPager verticalViewPager;
    private VerticalPagerAdapter adapter;
    private View progressBar;
    private TextView loadingTv;
    /**
     * Zero-based page index sent to refreshList; refresh resets it to 0 and loadPages raises it
     * before each request.
     */
    private int pageNumber;
    private TextView labelMobileHeading;
    private LinearLayout feed_linearLayout;
    private ImageView imageView;
    private TextView labelUrlName, venue_and_date;
    private LinearLayout content_linear_layout;
    private View emptyIndicator;
    private TextView pageTitle;
    private HorizontalViewPager horizontalViewPager;
    private ImageView shareBtn, btnBookmark, btn_notification;
    private ImageView ivAudio;
    LinearLayout llayTag;
    HorizontalScrollView hori;

    RelativeLayout relay;
    ImageView btnPause;
    CentralFragment centralFragment;
    private Handler hdlr = new Handler();
    private SeekBar songPrgs;
    /**
     * True while the audio is meant to be playing; every play/pause path and the prepared
     * callbacks read it to decide whether to start the player.
     */
    boolean mplay = false;
    /**
     * Counter moved by the next/previous/completion paths and set to the page index by
     * onChangeAudio; onTrackPrevious resets it to 1 if it drops below 0.
     */
    int position = 0;
    NewsElement newsElement;
    private ImageView InternetConnectionError;
    /**
     * The list behind the pager; notifications, the audio buttons and the cache insert all index
     * into it.
     */
    private List<NewsElement> adapterDataList;
    /**
     * Holds a bare video id, the last path segment taken by getVideoId, not the full address.
     */
    String youtubeUrl = "";
    NotificationManager notificationManager;
    List<Track> tracks;
    View youtubeContainer;
    private YouTubePlayerSupportFragment youtubeFragment;
    YouTubePlayer youTubePlayer;
    private Service mService;
    private Intent serviceIntent;
    /**
     * Page index that onChangeAudio last saw; it tells that method the swipe direction and gives
     * the notifications their article.
     */
    private int currentPosition = 0;
    /**
     * Set while a swipe-triggered prepareAsync is pending; the completion listener returns early
     * meanwhile so it does not replace the swiped-to track.
     */
    private boolean isScrolled = false;
    private boolean addCamflag = false;


    /**
     * The framework re-creates fragments through the public no-argument constructor, so this one
     * has to stay.
     */
    public NewsContainerFragment(){}

    public NewsContainerFragment(Bundle args) {
    }

    /**
     * Returns one process-wide instance, the one last attached (see onAttach); args are ignored
     * because the Bundle constructor discards them.
     */
    public static NewsContainerFragment getInstance(Bundle args) {
        synchronized(NewsContainerFragment.class) {
            synchronized(NewsContainerFragment.class) {
                if(newsContainerFragment == null) {
                    newsContainerFragment = new NewsContainerFragment(args);
                }

                return newsContainerFragment;
            }
        }
    }

    /** Lets a new home (MainActivity) build its own instance on the next getInstance call. */
    public static synchronized void clearInstance() {
        newsContainerFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds every view field that later methods use; refresh, showTags and the audio paths
        // assume this has already run.
        final View view = inflater.inflate(R.layout.fragment_news_container, container, false);
        loadingTv = view.findViewById(R.id.txtview);
        progressBar = view.findViewById(R.id.progressBar);

        loadingTv.setText(R.string.loading_articles);
        verticalViewPager = view.findViewById(R.id.vertical_pager);
        ivAudio = view.findViewById(R.id.ivAudio);
        llayTag = view.findViewById(R.id.llayTag);
        hori = view.findViewById(R.id.hori);

        player = view.findViewById(R.id.player);

        relay = view.findViewById(R.id.relay);
        relayAudImg = view.findViewById(R.id.relayAudImg);

        emptyIndicator = view.findViewById(R.id.empty_icon);
        InternetConnectionError = view.findViewById(R.id.internet_error_image);

        youtubeContainer = view.findViewById(R.id.youtubesupportfragment);
        // The player fragment is nested through the child fragment manager. initialize reports
        // back to onInitializationSuccess, and until that call youTubePlayer stays null, so
        // showTags skips the video.
        youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(
                R.id.youtubesupportfragment, youtubeFragment).commit();
        youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs on every scroll frame; position is the page at the top of the visible area, and
            // its article goes to MainActivity.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((MainActivity)getActivity()).onPageChanged(adapterDataList.get(position));

            }

            @Override
            public void onPageSelected(int position){

                // && binds tighter than ||. So the shared player is stopped, released and nulled
                // when autoplay is off, or when the new page's photo contains "Add" or "campaign",
                // in both cases only if a player exists. Example: with autoplay on and a photo
                // path holding "campaign", the player is released; with autoplay on and an
                // ordinary photo, it is kept and onChangeAudio switches the track.
                if((!DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity()) || !TextUtils.isEmpty(adapter.getAdapterData().get(position).getPhoto()) && (adapter.getAdapterData().get(position).getPhoto().contains("Add") || adapter.getAdapterData().get(position).getPhoto().contains("campaign"))) && Constant.AudioNewsPlayer != null){
                    Constant.AudioNewsPlayer.stop();
                    Constant.AudioNewsPlayer.release();
                    Constant.AudioNewsPlayer = null;
                    NewsContainerFragment.player.setVisibility(View.GONE);
                    NewsContainerFragment.relayAudImg.setVisibility(View.VISIBLE);
                }

                    Log.w("current", "" + position);
                    // MainActivity is told which article is now on screen before the tags and
                    // audio are updated.
                    mActivity.setCurrentArticle(adapter.getAdapterData().get(position));

                showTags(adapter.getAdapterData().get(position));

                // Runs after showTags, which has just made relayAudImg visible; onChangeAudio
                // hides it again when it loads audio for this page.
                onChangeAudio(adapter.getAdapterData().get(position),position);

                // Bookmark and Search lists never load more pages. Other lists request the next
                // page on reaching the second-to-last item. Example: with 10 items, selecting
                // index 8 calls loadPages.
                if(mActivity.getCategory()!=null){
                    switch (mActivity.getCategory()){
                        case "Bookmark":
                        case "Search":
                            break;
                        default:
                            if (position == (adapter.getCount() - 2)) {
                                if (Utility.checkInternetConnection(mActivity))
                                    loadPages();
                                else {
                                    // When offline, a single placeholder page is handed to the
                                    // adapter; later arrivals at the trigger page add nothing
                                    // while the list holds it.
                                    if (noInternetConnectionList.size() < 1) {
                                        NewsElement newsElement = new NewsElement();
                                        newsElement.setConnectedToInternet(false);
                                        noInternetConnectionList.add(newsElement);
                                        adapter.updateAdapterData(noInternetConnectionList);
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(getActivity(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                    }

                }
                // Every selection is passed on; rating itself acts only on index 5.
                rating(position);
            }



            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });


        // Starts empty; onResponse and GetAllNewsOffline replace it with an adapter that holds
        // data.
        adapter = new VerticalPagerAdapter(getContext(), mActivity.getSupportFragmentManager());
        verticalViewPager.setAdapter(adapter);
        Log.e("state", "state"+adapter);
        // The audio button builds the track list, sets up the notification channel, receiver and
        // service on Android O and above, then swaps in a fresh MediaPlayer for the current page.
        ivAudio.setOnClickListener(v -> {
            player.setVisibility(View.VISIBLE);
            relayAudImg.setVisibility(View.GONE);

            // One Track per feed item, at the same index as the pager.
            loadAudio(adapterDataList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel();
                 // Notification actions arrive as "TRACKS_TRACKS" broadcasts; close, onClosed and
                 // onDestroy unregister this receiver.
                 mActivity.registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
                 mActivity.startService(new Intent(mActivity, OnClearFromRecentService.class));
            }
            // A new player is created on every tap; the one it replaces is released first.
            if (Constant.AudioNewsPlayer != null) {
                Constant.AudioNewsPlayer.release();
            }
            Constant.AudioNewsPlayer = new MediaPlayer();
            // Audio is loaded for the page on screen; a page without audio only gets a toast, and
            // the new player stays idle.
            if(adapterDataList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()).getAudio())) {
                audioDialog(view, adapterDataList.get(verticalViewPager.getCurrentItem()).getAudio() ,  adapterDataList.get(verticalViewPager.getCurrentItem()).getPhoto());

            }else {
                Toast.makeText(getActivity(),"There is no audio news", Toast.LENGTH_SHORT).show();
            }
        });

        // Lets MainActivity ask for a reload that runs as soon as the view exists.
        if (mActivity.isRefreshArticles()) {
            refresh();
        }

        return view;
    }
    /**
     * Offers the rate dialog on reaching index 5, unless the stored choice is "ratenow" and only
     * if over six days have passed since it last showed. The default stored time is seven days
     * back, so the first visit qualifies. Example: last shown three days ago, so nothing happens.
     * Any exception is logged and ignored.
     */
    private void rating(int pos){
        try {
            if (pos == 5) {
                if (!DocsValleyPreference.getInstance(mActivity).getRatePopup(mActivity).equals("ratenow")) {
                    Long currentMills = mActivity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getLong("duration", (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)));
                    if (System.currentTimeMillis() - currentMills > TimeUnit.DAYS.toMillis(6)) {
                        AppRater.showRateDialog(mActivity);
                        // The time of showing is saved, so the six-day gap restarts from now.
                        mActivity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putLong("duration", System.currentTimeMillis()).apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the last "/"-separated segment; null becomes "" and so returns "". Example:
     * "a/b/abc123" gives "abc123". Java's split drops trailing empty strings, so "a/abc123/" also
     * gives "abc123".
     */
    private String getVideoId(String videoUrl){

        String url = videoUrl == null ? "" : videoUrl;
        String[] arr = url.split("/");

// Grab Last String of Array
        return arr[arr.length - 1];
    }

    //set audio data when swipe vertical
    private void showTags(NewsElement newsElement) {

        // The audio image row is shown for every page; onChangeAudio may hide it again right
        // after.
        relayAudImg.setVisibility(View.VISIBLE);

        // The audio button shows only for a page that has audio and no venue.
        if (!TextUtils.isEmpty(newsElement.getAudio()) && TextUtils.isEmpty(newsElement.getVenue())) {
            ivAudio.setVisibility(View.VISIBLE);
        }else {
            ivAudio.setVisibility(View.GONE);
        }

        // The bottom margin is 10sdp when the page has no mobile heading and 50sdp when it has
        // one.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)   relayAudImg.getLayoutParams();
        if (TextUtils.isEmpty(newsElement.getMobileHeading())) {
            mlp.bottomMargin = (int) (getResources().getDimension(R.dimen._10sdp));
        }else {
            mlp.bottomMargin = (int) (getResources().getDimension(R.dimen._50sdp));

        }

        //create dynamic layout for tags
        llayTag.removeAllViews();
        // At most three tags are drawn; the row is cleared first so tags from the previous page do
        // not remain.
        if (newsElement.getTags() != null && newsElement.getTags().size() > 0) {
            int totalTags = newsElement.getTags().size();
            if(totalTags > 3) {
                totalTags = 3;
            }
            for (int i = 0; i < totalTags; i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.tags_adapter, null);
                TextView tags = rowView.findViewById(R.id.tvTag);
                tags.setText(newsElement.getTags().get(i).getContent());
                // The loop index is copied into an effectively final local so the click listener
                // can capture it; a tap opens SearchActivity with that tag's content under "tags".
                int finalI = i;
                tags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("tags", newsElement.getTags().get(finalI).getContent());
                        startActivity(intent);

                    }
                });
                llayTag.addView(rowView);
            }
        }
        //youtube play or pouse


        youtubeUrl = getVideoId(newsElement.getYoutubeUrl());
        // If a video is playing, it is only paused and the new page's video is not cued. Otherwise
        // the new id is cued, which loads it without playing, as long as the player exists and the
        // id is not empty.
        if (youTubePlayer != null && youTubePlayer.isPlaying()) {
            youTubePlayer.pause();
        } else if(youTubePlayer != null && !TextUtils.isEmpty(youtubeUrl)) {

            youTubePlayer.cueVideo(youtubeUrl);
            youTubePlayer.setPlaybackEventListener(this);
        }

        if (TextUtils.isEmpty(newsElement.getYoutubeUrl())) {

            youtubeContainer.setVisibility(View.GONE);
        } else {
            youtubeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host only when it is an Activity; the cast throws ClassCastException for an
        // Activity that is not MainActivity.
        if (context instanceof Activity)
            mActivity =(MainActivity) context;
        // The page the framework restores in a recreated home is the one getInstance hands out.
        newsContainerFragment = this;
    }


    @Override
    public void onResponse(Call<GetNewsResponse> call, Response<GetNewsResponse> response) {
        try {
            progressBar.setVisibility(View.GONE);
            // A response with a null body leaves the spinner hidden and changes nothing else.
            if (response != null && response.body() != null) {

                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                    ivAudio.setVisibility(View.VISIBLE);
                    emptyIndicator.setVisibility(View.GONE);
                    verticalViewPager.setVisibility(View.VISIBLE);
                    Log.e("id", "id"+verticalViewPager.getCurrentItem());
                    // A new adapter is built on each response, so the pager starts again at page
                    // 0.
                    adapter = new VerticalPagerAdapter(getContext(), mActivity.getSupportFragmentManager());
                    // A copy owned by this fragment; the cache insert and the audio paths read
                    // this copy.
                    adapterDataList = new ArrayList<>(response.body().getData());
                    adapter.setAdapterData(adapterDataList);
                    verticalViewPager.setAdapter(adapter);
                    // Page 0 is set up here directly, as a swipe would have done.
                    if(adapter!=null && adapter.getAdapterData().size()>0)
                        showTags(adapter.getAdapterData().get(0));
                    // With two or fewer items the second-to-last trigger in onPageSelected would
                    // be page 0 or lower, so the next page is requested at once. In that case the
                    // current article is not set here.
                    if(adapterDataList.size()>2)
                    mActivity.setCurrentArticle(adapter.getAdapterData().get(0));
                    else{

                        if (Utility.checkInternetConnection(mActivity))
                            loadPages();
                        else{
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                        }
                    }


                    //delete the prevoius entries from db

                    new DeleteAllNewsFromRoomDb().execute();

                } else {
                    // Empty data shows the empty indicator and clears the current article; the
                    // pager's visibility is left as it was.
                    emptyIndicator.setVisibility(View.VISIBLE);
                    mActivity.setCurrentArticle(null);
                }
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }
    @Override
    public void onFailure(Call<GetNewsResponse> call, Throwable t) {
        Log.e("MainActitivy", "**** onfailure refresh API");
        // A call cancelled for a newer refresh leaves the screen to that one; a refresh that
        // fails shows the cached feed, as an offline refresh does.
        if (!call.isCanceled()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            new GetAllNewsOffline(getActivity()).execute();
        }
        call.cancel();
    }

    /**
     * Called when this fragment becomes the selected page in the host. It clears MainActivity's
     * isMobileUrl flag and runs a pending refresh.
     */
    @Override
    public void pageSelected(int position) {
        if ( mActivity != null) {
            mActivity.isMobileUrl = false;
        }
        if (mActivity != null && mActivity.isRefreshArticles()) {
            refresh();
        }
    }

    /**
     * Resets to the first page and hides the pager and audio button behind the spinner. Online,
     * onResponse or onFailure then finishes the job; offline, the Room cache fills the pager.
     * MainActivity's refresh flag is cleared first.
     */
    public void refresh() {
        try {
            pageNumber = 0;
            mActivity.setRefreshArticles(false);
            emptyIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadingTv.setText(R.string.loading_articles);
            verticalViewPager.setVisibility(View.GONE);
            ivAudio.setVisibility(View.GONE);
            if (mActivity != null && Utility.checkInternetConnection(mActivity))
                mActivity.refreshList(this, pageNumber,false);
            else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                new GetAllNewsOffline(getActivity()).execute();
            }
        }catch (Exception e){
            Log.e("TAG", e.getMessage());
        }
    }

    /** add new pages dynamically on scrolling **/
    public void loadPages() {
        // Raised before the request, so the first call after refresh asks for page 1.
        pageNumber = pageNumber + 1;
        Log.e("Centralfragment", "Loading page " + pageNumber);
           mActivity.refreshList(new Callback<GetNewsResponse>() {
               @Override
               public void onResponse(Call<GetNewsResponse> call, Response<GetNewsResponse> response) {
                   if (response.body() != null) {
                       Log.e("Centralfragment", "Loading page URL " + call.request().url());
                       if (response.body().getData() != null){
                           ArrayList<NewsElement> list = new ArrayList<>(response.body().getData());
                           // Only a non-null data list reaches the adapter; the pager keeps its
                           // position while the new items are added behind it.
                           adapter.updateAdapterData(list);
                           adapter.notifyDataSetChanged();
                       }
                   }
               }

               @Override
               public void onFailure(Call<GetNewsResponse> call, Throwable t) {

               }
           },pageNumber, true);

    }
    public void setCurrentItem(int index) {
        // Moving to a different index fires onPageSelected, with its tag, audio and paging side
        // effects.
        verticalViewPager.setCurrentItem(index);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {

        // Only a freshly initialized player is stored and the current id cued; on a restore,
        // youTubePlayer keeps whatever it held.
        if (!wasRestored) {
            try {
                youTubePlayer = player;
                youTubePlayer.cueVideo(youtubeUrl);
                youTubePlayer.setFullscreenControlFlags(2);
                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {

                    }
                });
                // The fullscreen button is hidden, and the fullscreen listener does nothing.
                youTubePlayer.setShowFullscreenButton(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {

    }

    @Override
    public void onPlaying() {
        if(Constant.AudioNewsPlayer != null && Constant.AudioNewsPlayer.isPlaying()) {
            Constant.AudioNewsPlayer.pause();
            btnPause.setImageResource(R.drawable.play);
            mplay = false;
        }
    }

    @Override
    public void onPaused() {
        if(Constant.AudioNewsPlayer!=null && mplay) {
            Constant.AudioNewsPlayer.start();
            btnPause.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen opened over the feed may have closed the shared player; its bar goes with it,
        // as on close, so its buttons do not reach a player that is gone.
        if (Constant.AudioNewsPlayer == null && player != null && player.getVisibility() == View.VISIBLE) {
            player.setVisibility(View.GONE);
            relayAudImg.setVisibility(CentralFragment.bottomVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Emptied so that, after a later attach, onPageSelected can add an offline placeholder
        // again.
        noInternetConnectionList.clear();
    }

    //call media player
    private void audioDialog(View view,String path,String urlPhoto){

        // The controls are looked up in the fragment's root view each time the bar opens.
        // Constant.AudioNewsPlayer must already hold the new, unprepared player created by the
        // audio button.
        songPrgs = view.findViewById(R.id.sBar);
        btnPause = view.findViewById(R.id.btnPause);
        ImageView autoPlaybtn = view.findViewById(R.id.autoPlaybtn);

        try {
            btnPause.setImageResource(R.drawable.play);
            // The bar's background gradient comes from the article photo, worked out off the main
            // thread.
            audioPlayerColor(player,urlPhoto);

            // The bar starts paused at zero; the prepared callback below then calls onTrackPlay,
            // which flips mplay to true and starts playback.
            mplay = false;
            songPrgs.setProgress(0);
            // Delayed 100 ms so the view is laid out first; the source is prepared in the
            // background and plays once it is ready.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    view.findViewById(R.id.progress).setVisibility(View.GONE);

                    // The stream type is set before setDataSource, while the player is still idle.
                    Constant.AudioNewsPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        Constant.AudioNewsPlayer.setDataSource(path);
                        // One-shot, as in onChangeAudio, so a later prepare() does not play again.
                        Constant.AudioNewsPlayer.setOnPreparedListener(mp -> {
                            mp.setOnPreparedListener(null);
                            onTrackPlay();
                        });
                        Constant.AudioNewsPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }, 100);

            // Close releases the shared player and nulls Constant.AudioNewsPlayer; everything else
            // that touches it checks for null or catches the exception.
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.cancelAll();
                            mActivity.unregisterReceiver(broadcastReceiver);
                        }

                        if (hdlr != null) {
                            hdlr.removeCallbacks(UpdateSongTime);
                        }

                        // Order matters: stop, then release, then null, so no later callback
                        // touches a released player. Another screen may have released it already.
                        if (Constant.AudioNewsPlayer != null) {
                            Constant.AudioNewsPlayer.stop();
                            Constant.AudioNewsPlayer.release();
                        }
                        Constant.AudioNewsPlayer = null;
                        Intent intent = new Intent(getActivity(), MyService.class);
                        getActivity().stopService(intent);
                        player.setVisibility(View.GONE);
                        if(CentralFragment.bottomVisible) {
                            relayAudImg.setVisibility(View.GONE);
                        }else {
                            relayAudImg.setVisibility(View.VISIBLE);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

              // The play button toggles through onTrackPlay, the same path the notification's play
              // action takes when mplay is false.
              btnPause.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      onTrackPlay();
                  }
              });

            ///autoplay
            if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                // A transparent filter marks autoplay as on; the banner color marks it as off.
                autoPlaybtn.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);

            } else {
                autoPlaybtn.setColorFilter(getResources().getColor(R.color.bottom_banner_col), PorterDuff.Mode.SRC_ATOP);

            }
            // Flips the stored preference, then repaints the button. Turning autoplay on also
            // starts playback if it is paused.
            autoPlaybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                        DocsValleyPreference.getInstance(getActivity()).setAutoPlay(getActivity(), false);
                        Toast.makeText(getContext(),"Autoplay Switched Off", Toast.LENGTH_SHORT).show();
                    } else {
                        DocsValleyPreference.getInstance(getActivity()).setAutoPlay(getActivity(), true);
                        Toast.makeText(getContext(),"Autoplay Switched On", Toast.LENGTH_SHORT).show();
                    }

                    if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {
                        autoPlaybtn.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
                        if (mplay){

                        }else {
                            onTrackPlay();
                        }
                    } else {
                        autoPlaybtn.setColorFilter(getResources().getColor(R.color.bottom_banner_col), PorterDuff.Mode.SRC_ATOP);

                    }
                }
            });

            // When a track ends, autoplay moves to the next page that carries audio; without
            // autoplay the bar resets to paused at zero.
            Constant.AudioNewsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try{
                                if (isScrolled) { return;}

                                if (DocsValleyPreference.getInstance(getActivity()).getAutoPlay(getActivity())) {

                                    String path = "";
                                    int plusValue = 1;
                                    // position goes up by one, or by two when a page is skipped,
                                    // in step with plusValue.
                                    position = position + 1;

                                    // An item whose photo contains "Add" or "campaign", or that
                                    // has a venue, is treated as non-audio, so auto-advance jumps
                                    // two pages instead of one (plusValue = 2). Example: current
                                    // 4, next item is a campaign, so audio comes from 6 and the
                                    // pager moves to 6.
                                    if(adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto() != null && (adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto().contains("Add")   || adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto().contains("campaign") || !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()+1).getVenue()))){
                                        plusValue=2;
                                        position = position + 1;
                                    }

                                    // If the target page has no audio, path stays "" and the
                                    // exception from setDataSource is swallowed by the catch
                                    // below, so only the pager moves.
                                    if(adapterDataList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()+plusValue).getAudio())) {
                                        path =  adapterDataList.get(verticalViewPager.getCurrentItem()+plusValue).getAudio();
                                    }else {
                                        Toast.makeText(getActivity(),"There is no audio news", Toast.LENGTH_SHORT).show();
                                    }

                                    try {

                                        // prepare is synchronous here, so this waits for the
                                        // source on the UI thread before start. The notification
                                        // uses currentPosition, which still points at the page
                                        // that just ended.
                                        if (mplay) {
                                            Constant.AudioNewsPlayer.reset();
                                            Constant.AudioNewsPlayer.setDataSource(path);
                                            Constant.AudioNewsPlayer.prepare();
                                            Constant.AudioNewsPlayer.start();
                                            CreateNotification.showNotification(getContext(),adapterDataList.get(currentPosition), true);
                                        } else {
                                           CreateNotification.showNotification(getContext(),adapterDataList.get(currentPosition), false   );
                                        }


                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {

                                    }

                                    // The page change runs onPageSelected and so onChangeAudio,
                                    // which resets the player and prepares that page's audio
                                    // again.
                                    verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + plusValue, true);

                                } else {
                                    mplay = false;
                                    songPrgs.setProgress(0);
                                    btnPause.setImageResource(R.drawable.play);

                                }
                            }catch (IndexOutOfBoundsException e){
                                e.printStackTrace();
                            }
                        }
                    });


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


        }catch (Exception e){

            e.printStackTrace();
        }

    }

    public void showAudioPlayer(){
    }

    /**
     * Keeps the RGB values and scales only the alpha. Example: opaque alpha 255 with ratio 0.7
     * gives round(178.5) = 179.
     */
    private int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * Moves the seek bar to the player's position every 100 ms by posting itself again. It stops
     * when getDuration throws, for example once the player is null, or when close, onClosed or
     * onDestroy remove it.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {

                int startTime = 0;
                try {
                    startTime = Constant.AudioNewsPlayer.getDuration();
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                songPrgs.setProgress(Constant.AudioNewsPlayer.getCurrentPosition());

                // The listener is set again on every tick; only drags by the user seek, so the
                // position updates made here do not feed back into the player.
                songPrgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        if (Constant.AudioNewsPlayer != null && fromUser) {
                            Constant.AudioNewsPlayer.seekTo(progress);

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
     *
     * newTask to get plalette from url using vibrant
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
                // Download and decode run on the background thread. An empty address throws
                // MalformedURLException, an IOException, which is caught, and the background stays
                // as it was.
                InputStream stream = new URL(urlphoto).openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                // An image the decoder cannot read gives no bitmap, and Palette takes none.
                if (bitmap == null) {
                    return null;
                }
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                        // getResources needs an attached fragment, so a result that arrives after
                        // detach is dropped.
                        if (isAdded() && getActivity() != null) {
                            if (vibrant == null) {
                                // Without a vibrant swatch, the fallback gradient runs from light1
                                // at 70% alpha to an opaque light2.
                                int[] colors = new int[]{getColorWithAlpha(getResources().getColor(R.color.light1), 0.7f), getColorWithAlpha(getResources().getColor(R.color.light2), 1f)};
                                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                        colors);
                                gradientDrawable.setCornerRadius(0f);
                                view.setBackground(gradientDrawable);
                            } else {
                                // Light vibrant fades into light muted; if either swatch is
                                // missing it defaults to a fully transparent color.
                                int[] colors = new int[]{getColorWithAlpha(palette.getLightVibrantColor(Color.TRANSPARENT), 0.7f), getColorWithAlpha(palette.getLightMutedColor(Color.TRANSPARENT), 1f)};
                                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                        colors);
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

    /*build the track list from the loaded news*/
    private void loadAudio(List<NewsElement> list){
        tracks = new ArrayList<>();
        for (int i = 0 ; i < list.size() ; i++) {
            tracks.add(new Track(list.get(i).getAudio(), list.get(i).getHeading(), list.get(i).getPhoto()));
        }
    }

    /*
     * Create the notification channel for the audio player
     */
    private void createChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A low-importance channel, created only on Android O and above. The manager is kept
            // so that later teardown can cancel all notifications.
            NotificationChannel channel = new NotificationChannel("channel1", "KOD Dev", NotificationManager.IMPORTANCE_LOW);

            notificationManager = getActivity().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The "actionname" extra picks the control. The play action toggles: with mplay true,
            // onTrackPause pauses; otherwise onTrackPlay starts. Close and dismiss both tear down
            // through onClosed, and any other value is ignored.
            String action = intent.getExtras().getString("actionname");

            switch (action) {
                case "actionprevious":
                    onTrackPrevious();
                    break;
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

    @Override
    public void onTrackPrevious() {

        // Does nothing but toast on the first page.
        if (verticalViewPager.getCurrentItem()-1 >= 0) {
            String path = "";
            int plusValue = 1;
            position = position - 1;

            // Same ad/campaign skip rule as onTrackNext but backwards, and without the venue
            // check; position is decremented once per skipped page. An ad on page 0 is not
            // skipped, as there is no page before it.
            if(verticalViewPager.getCurrentItem()-2 >= 0 && adapterDataList.get(verticalViewPager.getCurrentItem()-1).getPhoto() != null && (adapterDataList.get(verticalViewPager.getCurrentItem()-1).getPhoto().contains("Add")   || adapterDataList.get(verticalViewPager.getCurrentItem()-1).getPhoto().contains("campaign"))){
                plusValue=2;
                position = position - 1;
            }

            // The audio is taken from the target page; a page without audio gets a toast and path
            // stays "".
            if(adapterDataList.size() >= 0 && verticalViewPager != null &&  !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()-plusValue).getAudio())){
                path =  adapterDataList.get(verticalViewPager.getCurrentItem()-plusValue).getAudio();
                position = position - 1;
            } else {
                Toast.makeText(getActivity(),"There is no audio news", Toast.LENGTH_SHORT).show();
            }

            try {

                // The track is swapped here only while playing; when paused, only the pager moves
                // and onChangeAudio prepares the new page.
                if (mplay) {
                    Constant.AudioNewsPlayer.reset();
                    Constant.AudioNewsPlayer.setDataSource(path);
                    Constant.AudioNewsPlayer.prepare();
                    Constant.AudioNewsPlayer.start();
                    songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Example: on page 3 with an ad on page 2, plusValue is 2 and the pager moves to page
            // 1.
            verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem()-plusValue, true);
            if (position < 0) {
                position = 1;
            }

        // The notification is always shown as playing, using the article at currentPosition.
        CreateNotification.showNotification(mActivity, adapterDataList.get(currentPosition), true);
        } else {
            Toast.makeText(getActivity(),"There is no news", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTrackPlay() {

            // mplay mirrors whether AudioNewsPlayer should be playing; this toggles it, so pressing
            // the button twice returns to the original state.
            if (!mplay) {
                mplay = true;
                btnPause.setImageResource(R.drawable.pause);
                Constant.AudioNewsPlayer.start();
                CreateNotification.showNotification(getActivity(),  adapterDataList.get(currentPosition), true);
                //videoplayer
                if (youTubePlayer != null && youTubePlayer.isPlaying()) {
                    youTubePlayer.pause();
                }

            } else {
                // With mplay true, onTrackPause takes its pause branch: the player pauses and
                // mplay becomes false. The next lines set the same state again.
                onTrackPause();
                btnPause.setImageResource(R.drawable.play);
                mplay = false;


                CreateNotification.showNotification(mActivity,   adapterDataList.get(currentPosition), false);
            }
            // The seek bar's maximum is the duration in milliseconds, so its progress matches
            // getCurrentPosition directly.
            eTime = Constant.AudioNewsPlayer.getDuration();
            sTime = Constant.AudioNewsPlayer.getCurrentPosition();
            songPrgs.setMax(eTime);

            Log.w("duration 3", Constant.AudioNewsPlayer.getCurrentPosition() + "=duration=" + Constant.AudioNewsPlayer.getDuration());


            // Starts the progress loop at once; each call posts another run.
            hdlr.postDelayed(UpdateSongTime, 0);

    }

    @Override
    public void onTrackPause() {
        if(!mplay) {
            mplay = true;
            btnPause.setImageResource(R.drawable.pause);
            Constant.AudioNewsPlayer.start();

            CreateNotification.showNotification(getActivity(),  adapterDataList.get(currentPosition), true);
        }
        else {
            Constant.AudioNewsPlayer.pause();
            btnPause.setImageResource(R.drawable.play);
            mplay = false;

            CreateNotification.showNotification(mActivity,   adapterDataList.get(currentPosition), false);
        }

        eTime = Constant.AudioNewsPlayer.getDuration();
        sTime = Constant.AudioNewsPlayer.getCurrentPosition();
        songPrgs.setMax(eTime);

        // oTime is static, so this first-time branch runs once per process, not once per fragment.
        if(oTime == 0) {
            songPrgs.setMax(eTime);
            oTime = 1;
        }
        songPrgs.setProgress(sTime);
        hdlr.postDelayed(UpdateSongTime, 100);


    }

    @Override
    public void onTrackNext() {

        try {

            // path stays "" when the target page has no audio; the catch then swallows the
            // setDataSource failure.
            String path = "";
            int plusValue = 1;
            position = position + 1;

            // As on completion: a page without a photo is not skipped.
            if(adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto() != null && (adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto().contains("Add")   || adapterDataList.get(verticalViewPager.getCurrentItem()+1).getPhoto().contains("campaign") || !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()+1).getVenue()))){
                plusValue=2;
                position = position + 1;
            }

            if(adapterDataList.size() >= 0 && verticalViewPager != null && !TextUtils.isEmpty(adapterDataList.get(verticalViewPager.getCurrentItem()+plusValue).getAudio())) {
                path =  adapterDataList.get(verticalViewPager.getCurrentItem()+plusValue).getAudio();
            }else {
                Toast.makeText(getActivity(),"There is no audio news", Toast.LENGTH_SHORT).show();
            }

            try {

                if (mplay) {
                    Constant.AudioNewsPlayer.reset();
                    Constant.AudioNewsPlayer.setDataSource(path);
                    Constant.AudioNewsPlayer.prepare();
                    Constant.AudioNewsPlayer.start();
                    songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());


                    // Unlike onTrackPrevious, the notification shows the target article rather
                    // than the one at currentPosition.
                    CreateNotification.showNotification(getContext(),  adapterDataList.get(verticalViewPager.getCurrentItem() + plusValue), true);

                } else {
                    CreateNotification.showNotification(getContext(),   adapterDataList.get(verticalViewPager.getCurrentItem() + plusValue), false);

                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }

            // On the last page, the lookups past the end throw before this line, and the outer
            // catch leaves the pager where it is.
            verticalViewPager.setCurrentItem(verticalViewPager.getCurrentItem() + plusValue, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
        try {
            notificationManager.cancelAll();
            mActivity.unregisterReceiver(broadcastReceiver);
            if (Constant.AudioNewsPlayer != null) {
                Constant.AudioNewsPlayer.stop();
            }
            if (Constant.AudioNewsPlayer != null) {
                Constant.AudioNewsPlayer.release();
            }
            Constant.AudioNewsPlayer = null;
            if (hdlr != null) {
                hdlr.removeCallbacks(UpdateSongTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the bar hides even when the teardown throws.
        player.setVisibility(View.GONE);

    }

    private void audioPlayerColor(View view,String urlphoto){
        // A null photo becomes "", which ends in a caught MalformedURLException and leaves the
        // background unchanged.
        new SetGradientColorToBottomBannerAsyncTask(view, urlphoto == null ? "" : urlphoto).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each step sits in one try. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, and the catch absorbs it.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.cancelAll();
            }
            mActivity.unregisterReceiver(broadcastReceiver);
            if (Constant.AudioNewsPlayer != null) {
                Constant.AudioNewsPlayer.stop();
            }
            Constant.AudioNewsPlayer.release();
            Constant.AudioNewsPlayer = null;
            if (hdlr != null) {
                hdlr.removeCallbacks(UpdateSongTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"On destroy:");
    }

    /*
     * Audio Change while scrolling
     */
    private void onChangeAudio(NewsElement element,int newPosition) {



           // Recolors the bar for every page, even when no player exists.
           audioPlayerColor(player, element.getPhoto());



        // Only an existing player, created by the audio button, is switched; otherwise only the
        // page index is recorded.
        if(Constant.AudioNewsPlayer != null) {
            try {
                position  = newPosition;
                // The direction comes from the last page index. Example: going from 4 to 5 is
                // forward.
                boolean isNext = (currentPosition < newPosition) ? true : false;
                // A page with a venue and no audio is stepped over in the same direction by
                // onTrackNext or onTrackPrevious, which move the pager again. The early return
                // leaves currentPosition for that next page change to record.
                if (TextUtils.isEmpty(element.getAudio()) && !TextUtils.isEmpty(element.getVenue())) {

                    if(isNext) {
                        onTrackNext();
                    }else {
                        onTrackPrevious();
                    }
                    return;
                } else {

                    // The player is stopped and reset before the new source is set. isScrolled is
                    // raised before prepareAsync so the completion listener ignores this swap.
                    relayAudImg.setVisibility(View.GONE);
                    Constant.AudioNewsPlayer.stop();
                    Constant.AudioNewsPlayer.reset();
                    Constant.AudioNewsPlayer.setDataSource(element.getAudio());
                    isScrolled = true;
                    Constant.AudioNewsPlayer.prepareAsync();
                    Constant.AudioNewsPlayer.setOnPreparedListener(mp -> {
                        // Playback resumes only if it was running; either way the listener removes
                        // itself and sets the seek bar maximum to the new duration.
                        if (mplay && isScrolled) {
                            Constant.AudioNewsPlayer.start();
                            CreateNotification.showNotification(getContext(), element, true);
                        }
                        Constant.AudioNewsPlayer.setOnPreparedListener(null);
                        songPrgs.setMax(Constant.AudioNewsPlayer.getDuration());
                        Log.w("duration 1", Constant.AudioNewsPlayer.getCurrentPosition() + "=duration=" + Constant.AudioNewsPlayer.getDuration());
                        isScrolled = false;
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Recorded after the audio switch so the next call can compare against it; the play and
        // pause notifications read adapterDataList at this index.
        currentPosition = newPosition;
    }

 private void startMediaService(){
        // Sends the current list and page index to MediaService, then both starts and binds it;
        // the fragment is registered as its Playable once connected.
        serviceIntent = new Intent(getContext(), MediaService.class);
        // Only works if adapterDataList is a Serializable List implementation; onResponse always
        // builds it as an ArrayList, and the offline path uses the list of the Room query.
        serviceIntent.putExtra("newsElement",(Serializable)adapterDataList);
        serviceIntent.putExtra("currentPosition",currentPosition);
        requireContext().startService(serviceIntent);
        requireContext().bindService(serviceIntent,serviceConnection, Context.BIND_AUTO_CREATE);
 }
 private void stopMediaService(){
        // Unbinds before stopping, so the binding no longer keeps the service alive when
        // stopService is called.
        requireContext().unbindService(serviceConnection);
        requireContext().stopService(serviceIntent);
 }
 private ServiceConnection serviceConnection = new ServiceConnection() {
     @Override
     public void onServiceConnected(ComponentName name, IBinder service) {
         // The binder is expected to be MediaService's LocalBinder; any other binder type throws
         // ClassCastException here.
         MediaService.LocalBinder binder = (MediaService.LocalBinder) service;
         MediaService mediaService = binder.getInstance();
         mediaService.registerCallBack(NewsContainerFragment.this);
         Log.d(TAG,"Service Connnected");

     }

     @Override
     public void onServiceDisconnected(ComponentName name) {
         Log.d(TAG,"Service DisConnnected");
     }
 };



    /**
     * Writes the given list into Room off the main thread; the caller chooses the list.
     */
    class  AddNewsToDatabase extends AsyncTask<Void,Void,Void>{
        List<NewsElement> newsElementList;
        public AddNewsToDatabase(List<NewsElement> newsElementList) {
            this.newsElementList = newsElementList;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //store the news list in room db
            NotificationDatabse.getInstance(getActivity()).roomDao().insertNews(newsElementList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("TAG","onPostExecute: ");
        }
    }

    /**
     * Clears the cached news. The insert starts in onPostExecute so it only begins after the
     * delete has finished, and it reads adapterDataList as it is at that moment.
     */
    class DeleteAllNewsFromRoomDb extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            //deleted all news from room db
            NotificationDatabse.getInstance(getActivity()).roomDao().deleteAllNews();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new AddNewsToDatabase(adapterDataList).execute();
        }
    }

    class  GetAllNewsOffline extends AsyncTask<Void,Void,List<NewsElement>>{
        Context context;
        public GetAllNewsOffline(Context context) {
            this.context = context;
        }

        @Override
        protected List<NewsElement> doInBackground(Void... voids) {

            Log.i("TAG","DoInBackground");
            return NotificationDatabse.getInstance(context).roomDao().getAllNews();
        }

        @Override
        protected void onPostExecute(List<NewsElement> newsElementList) {
            super.onPostExecute(newsElementList);

            Log.i("TAG","onPostExecute: "+ newsElementList);
            // The cached articles are followed by one placeholder page marked as having no
            // connection; the same placeholder also goes into noInternetConnectionList, so
            // onPageSelected does not add another.
            NewsElement newsElement = new NewsElement();
            newsElement.setConnectedToInternet(false);
            newsElementList.add(newsElement);
            noInternetConnectionList.add(newsElement);

            if ( progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(newsElementList.size()!=0){
                //add new one
                emptyIndicator.setVisibility(View.GONE);
                verticalViewPager.setVisibility(View.VISIBLE);
                // A new adapter over the cached list resets the pager to page 0; adapterDataList
                // shares this list, so the audio paths see the placeholder too.
                adapter = new VerticalPagerAdapter(getContext(), mActivity.getSupportFragmentManager());
                adapterDataList = newsElementList;
                adapter.setAdapterData(newsElementList);
                verticalViewPager.setAdapter(adapter);
                // The first cached article becomes current; with an empty cache that is the
                // placeholder.
                mActivity.setCurrentArticle(adapter.getAdapterData().get(0));

            }else{
                //empty indicator
                emptyIndicator.setVisibility(View.VISIBLE);
                verticalViewPager.setVisibility(View.GONE);
                mActivity.setCurrentArticle(null);

            }
        }
    }


}
