/*
 * Exercises audio playback of articles in the My feed pager of MainActivity and in the
 * SearchVerticalViewPagerActivity reader. Both use one MediaPlayer held in the static
 * Constant.AudioNewsPlayer, so checks look at the player, the page shown and the heading on
 * notification 1 together, and any close must release the player and null that field.
 * Robolectric's media player is given a 3 s clip for each audio URL, and every action helper idles
 * the main looper so callbacks, notification updates and page changes have run before the asserts.
 * MediaService and OnClearFromRecentService are also started on their own.
 */
package app.com.docsvalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.com.docsvalley.Utils.Constant;
import app.com.docsvalley.Utils.MyService;
import app.com.docsvalley.adapters.SearchVerticalPagerAdapter;
import app.com.docsvalley.adapters.VerticalPagerAdapter;
import app.com.docsvalley.audio.CreateNotification;
import app.com.docsvalley.audio.Services.MediaService;
import app.com.docsvalley.audio.Services.OnClearFromRecentService;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.rest.RestInterface;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchVerticalViewPagerActivity;
import app.com.docsvalley.ui.fragment.NewsContainerFragment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Audio news in the feed and in the reader, its media notification and services. */
public class AudioNewsJobTest extends AppTestCase {

    /**
     * Audio URLs are this prefix, the article id and .mp3; assertPlaying builds the same form to
     * compare data sources.
     */
    private static final String AUDIO = "https://app-portal.example/audio/";
    /**
     * A photo under the uploads Add path; setting it on a feed item makes the next and previous
     * buttons treat that item as an ad.
     */
    private static final String AD = "https://app-portal.example/uploads/Add/vitamin-d3-drops.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can pause, stop and later restart the home activity around a reader.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;
    /**
     * The root that click, tapAudio and the asserts search: the feed fragment's view or a reader's
     * decor view, whichever opened last; tests reassign it to act on an earlier screen.
     */
    private View view;
    private ViewPager pager;

    /** The media a device would play: 3 s for each audio URL; an empty path is no file. */
    @Before
    public void supplyMedia() {
        // MediaInfo(3000, 10) is a 3000 ms clip ready 10 ms after prepare; ids without an entry,
        // such as en-004, have no audio here.
        for (String id : new String[] {"en-001", "en-002", "en-005", "en-008"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(3000, 10));
        }
        // Registered so a player given an empty path gets an IOException from setDataSource
        // instead of Robolectric rejecting an unknown source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException("no such file"));
    }

    @Test
    public void feedIconPlaysTheArticlesAudioWithSeekBarPauseAndClose() {
        openMyFeed();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivAudio).getVisibility());
        tapAudio();
        assertEquals(View.VISIBLE, view.findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.relayAudImg).getVisibility());
        // Starting playback also switches the pause button to its pause image.
        assertPlaying("en-001");
        assertEquals(R.drawable.pause, playButtonImage());
        // getNextStartedService removes the intent it returns, so the service built just below
        // gets the second start, the one that carries the player notification.
        assertEquals(OnClearFromRecentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Started again with the player notification, the service goes into the foreground with it.
        OnClearFromRecentService recents = Robolectric.buildService(OnClearFromRecentService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Foreground id 1 is the same id notification() reads back from the NotificationManager.
        assertEquals(1, shadowOf(recents).getLastForegroundNotificationId());
        assertEquals(shown().getHeading(), shadowOf(recents).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MediaPlayer player = Constant.AudioNewsPlayer;
        SeekBar bar = view.findViewById(R.id.sBar);
        // After 500 ms the bar's max is the clip's 3000 ms and its progress follows the player
        // within 100 ms, which shows the bar is being updated while playing.
        idle(500);
        assertEquals(3000, bar.getMax());
        assertTrue(bar.getProgress() >= 400);
        assertEquals(player.getCurrentPosition(), bar.getProgress(), 100);
        // A tap at half the track seeks to half of 3000 ms, about 1500.
        drag(bar, 0.5f);
        assertEquals(1500, player.getCurrentPosition(), 50);

        // The same button pauses and resumes, switching its image between play and pause.
        click(R.id.btnPause);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());
        click(R.id.btnPause);
        assertTrue(player.isPlaying());

        // Close releases the player, nulls the shared field, hides the bar and stops MyService.
        click(R.id.close);
        assertReleasedAndHidden(player);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void feedNextAndPreviousStepOverAdAndConferencePages() {
        openMyFeed();
        tapAudio();
        click(R.id.btnNext);
        assertPlaying("en-002");
        click(R.id.btnNext); // en-003 is an ad: on to en-004, which has no audio
        assertEquals("en-004", shown().getId());
        // Landing on an item without audio shows this toast, hides the audio icon and leaves the
        // shared player set but not playing.
        assertEquals("There is no audio news", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.ivAudio).getVisibility());
        assertFalse(Constant.AudioNewsPlayer.isPlaying());
        click(R.id.btnback); // back over the ad
        assertPlaying("en-002");

        // Feed page 2 must have loaded before the swipes to items 5 and 6.
        await("feed page 2", () -> pager.getAdapter().getCount() >= 10);
        swipeTo(5);
        swipeTo(6); // en-007 is a conference: the player moves on to en-008
        assertPlaying("en-008");
        click(R.id.btnPause);
        // Pausing leaves the notification on the current article's heading.
        assertEquals(shown().getHeading(), heading());
    }

    @Test
    public void autoplayDecidesWhetherTheNextArticlePlaysAndWhetherSwipingStops() {
        openMyFeed();
        tapAudio();
        // 3000 ms runs the clip to its end; with autoplay on, completion moves the pager to the
        // next article and plays it.
        idle(3000);
        assertPlaying("en-002");

        click(R.id.autoPlaybtn);
        assertEquals("Autoplay Switched Off", ShadowToast.getTextOfLatestToast());
        // The switch is stored in DocsValleyPreference and read back from there.
        assertFalse(DocsValleyPreference.getInstance(app).getAutoPlay(app));
        // With autoplay off, completion keeps the same page and shows the play image.
        idle(3000);
        assertEquals("en-002", shown().getId());
        assertFalse(Constant.AudioNewsPlayer.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());

        MediaPlayer player = Constant.AudioNewsPlayer;
        // With autoplay off, a manual swipe releases the player and hides the bar rather than
        // playing the new page.
        swipeTo(2);
        assertReleasedAndHidden(player);
    }

    @Test
    public void notificationButtonsActOnTheFeedThroughNotificationActionService() throws Exception {
        openMyFeed();
        tapAudio();
        MediaPlayer player = Constant.AudioNewsPlayer;
        // The notification's actions are, by index, previous, play/pause and next; each
        // PendingIntent is sent as a button press would send it.
        assertEquals("channel1", notification().getChannelId());
        // The media session is saved to show at the end that skipping tracks rebuilt the
        // notification on the same session.
        Object session = notification().extras.get(Notification.EXTRA_MEDIA_SESSION);

        send(notification().actions[1].actionIntent);
        assertFalse(player.isPlaying());
        Intent relayed = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "TRACKS_TRACKS".equals(i.getAction())).findFirst().get();
        // The press is relayed as a TRACKS_TRACKS broadcast whose actionname extra is ACTION_PLAY.
        assertEquals(CreateNotification.ACTION_PLAY, relayed.getStringExtra("actionname"));
        send(notification().actions[1].actionIntent);
        assertTrue(player.isPlaying());
        send(notification().actions[2].actionIntent);
        assertPlaying("en-002");
        send(notification().actions[0].actionIntent);
        assertPlaying("en-001");
        assertEquals(session, notification().extras.get(Notification.EXTRA_MEDIA_SESSION)); // one session for every track

        // The close intent is reached through a static field of CreateNotification.
        send(CreateNotification.pendingIntentClose);
        assertReleasedAndHidden(player);
    }

    @Test
    public void youTubeVideoIsCuedOnPageChangeAndTakesTurnsWithTheAudio() {
        openMyFeed();
        // Fetched before the audio starts; youTubePlayer returns null unless the initialize
        // callback runs before initialize returns.
        YouTubePlayer video = youTubePlayer();
        tapAudio();
        View videoView = youTubeFragment().getView();
        videoView.performClick(); // nothing cued on en-001
        assertFalse(video.isPlaying());

        swipeTo(3);
        await("feed page 2", () -> pager.getAdapter().getCount() >= 10);
        swipeTo(5); // en-006 cues its video
        swipeTo(7);
        assertPlaying("en-008");
        videoView.performClick();
        // Starting the video pauses the audio and switches its button to the play image.
        assertTrue(video.isPlaying());
        assertFalse(Constant.AudioNewsPlayer.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());

        // Resuming the audio in turn pauses the video.
        click(R.id.btnPause);
        assertTrue(Constant.AudioNewsPlayer.isPlaying());
        assertFalse(video.isPlaying());
    }

    @Test
    public void readerPlaysFromTheOpenedPositionAndStepsOverAds() throws Exception {
        // Position 1 of the search answer is en-002, so the reader plays that first.
        openReader(1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivAudio).getVisibility());
        tapAudio();
        assertPlaying("en-002");
        click(R.id.btnNext); // over the ad en-003
        assertPlaying("en-005");
        click(R.id.btnback);
        assertPlaying("en-002");

        click(R.id.btnPause);
        assertFalse(Constant.AudioNewsPlayer.isPlaying());
        assertEquals(R.drawable.play, playButtonImage());
        // The notification's play/pause works for the reader as it does for the feed.
        send(notification().actions[1].actionIntent);
        assertTrue(Constant.AudioNewsPlayer.isPlaying());

        MediaPlayer player = Constant.AudioNewsPlayer;
        click(R.id.close);
        assertReleasedAndHidden(player);
        // In the reader, closing also brings back the audio image that was hidden while the bar
        // was open.
        assertEquals(View.VISIBLE, view.findViewById(R.id.relayAudImg).getVisibility());
    }

    @Test
    public void readerAutoplayAndNotificationClose() throws Exception {
        openReader(0);
        tapAudio();
        idle(3000);
        assertPlaying("en-002");

        // Autoplay off, then a swipe releases the player as in the feed.
        click(R.id.autoPlaybtn);
        MediaPlayer player = Constant.AudioNewsPlayer;
        swipeTo(3);
        assertReleasedAndHidden(player);

        tapAudio();
        // Position 3 of the search answer is en-005.
        assertPlaying("en-005");
        player = Constant.AudioNewsPlayer;
        send(CreateNotification.pendingIntentClose);
        assertReleasedAndHidden(player);
    }

    @Test
    public void mediaServicePlaysTheListItemAndThePlayerServicesAreDeclared() throws Exception {
        List<MediaPlayer> made = new ArrayList<>();
        // The create listener collects every MediaPlayer constructed from here on, in order, so
        // the service's player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        Intent start = new Intent(app, MediaService.class)
                .putExtra("newsElement", new ArrayList<>(search().getData())).putExtra("currentPosition", 3);
        // MediaService gets the whole list and a position and plays the item at that position,
        // here en-005.
        MediaService service = Robolectric.buildService(MediaService.class, start).create().startCommand(0, 1).get();
        idle(10);
        assertTrue(made.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(AUDIO + "en-005.mp3"), shadowOf(made.get(0)).getDataSource());
        // MediaService uses foreground id 100, apart from the player's id 1, and one notification
        // is posted in all.
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(search().getData().get(3).getHeading(), shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Each of the three services must resolve through the package manager, that is, be
        // declared in the manifest.
        for (Class<?> declared : new Class<?>[] {MediaService.class, OnClearFromRecentService.class, MyService.class}) {
            assertNotNull(app.getPackageManager().resolveService(new Intent(app, declared), 0));
        }
        OnClearFromRecentService recents = Robolectric.buildService(OnClearFromRecentService.class).create().get();
        // onStartCommand returns START_NOT_STICKY, and removing the task from recents makes the
        // service stop itself.
        assertEquals(Service.START_NOT_STICKY, recents.onStartCommand(new Intent(), 0, 1));
        recents.onTaskRemoved(null);
        assertTrue(shadowOf(recents).isStoppedBySelf());
    }

    @Test
    public void mediaServicePreparesASlowStreamInTheBackgroundAndANewStartReplacesThePlayer() throws Exception {
        List<MediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        // A slow stream: 5 s until it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "en-005.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 5000));
        ArrayList<NewsElement> items = new ArrayList<>(search().getData());
        ServiceController<MediaService> controller = Robolectric.buildService(MediaService.class,
                new Intent(app, MediaService.class).putExtra("newsElement", items).putExtra("currentPosition", 3));
        // The check holds only if startCommand returns before the 5000 ms preparation delay has
        // passed on the clock.
        long before = SystemClock.uptimeMillis();
        controller.create().startCommand(0, 1);
        assertTrue(SystemClock.uptimeMillis() - before < 5000); // the main thread did not wait for the stream
        // Idling the full delay lets the background preparation finish and playback start.
        idle(5000);
        assertTrue(made.get(0).isPlaying());

        // The user picks another item; a restart after the process is killed gets this intent again.
        Intent next = new Intent(app, MediaService.class).putExtra("newsElement", items).putExtra("currentPosition", 0);
        // A second start returns START_REDELIVER_INTENT, releases the first player (state END) and
        // plays the new item in a second player.
        assertEquals(Service.START_REDELIVER_INTENT, controller.get().onStartCommand(next, 0, 2));
        idle(10);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
        assertTrue(made.get(1).isPlaying());
        // Destroying the service releases its current player too.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(1)).getState());
    }

    @Test
    public void nextAndPreviousGoOverPagesWithoutPhotoAndPreviousStopsAtAnAdOnPageZero() throws Exception {
        openMyFeed();
        // The adapter's list is edited in place, so photo changes take effect for the next and
        // previous buttons at once.
        List<NewsElement> feed = ((VerticalPagerAdapter) pager.getAdapter()).getAdapterData();
        feed.get(1).setPhoto(null); // absent, as a server may send it
        tapAudio();
        click(R.id.btnNext);
        assertPlaying("en-002");
        feed.get(0).setPhoto(null);
        click(R.id.btnback);
        assertPlaying("en-001");
        // With the AD photo, item 0 becomes an ad.
        feed.get(0).setPhoto(AD);
        click(R.id.btnNext);
        MediaPlayer player = Constant.AudioNewsPlayer;
        click(R.id.btnback); // onto the ad, which stops the audio
        // With no article before the ad, the pager stays on item 0 and the audio is released.
        assertEquals(0, pager.getCurrentItem());
        assertReleasedAndHidden(player);

        // The reader on bookmarks that begin with an ad.
        List<NewsElement> found = search().getData();
        // Bookmarks in the order en-003, the ad, then en-002, opened at position 1.
        openReader(new Intent(app, SearchVerticalViewPagerActivity.class).putExtra("position", 1)
                .putExtra("bookmarkList", new ArrayList<>(List.of(found.get(2), found.get(1)))));
        tapAudio();
        assertPlaying("en-002");
        click(R.id.btnback);
        // Back lands on the ad at position 0, since there is no earlier article.
        assertEquals("en-003", shown().getId());
    }

    @Test
    public void aNewPlayerReleasesTheOneItReplacesAndEachScreensCloseStillCloses() throws Exception {
        openMyFeed();
        tapAudio();
        MediaPlayer first = Constant.AudioNewsPlayer;
        main.onBackPressed(); // My feed again: its icon shows while the player is loaded
        main.findViewById(R.id.btn_my_feed).performClick();
        await("My feed again", () -> view.findViewById(R.id.ivAudio).getVisibility() == View.VISIBLE);
        tapAudio();
        // Tapping again builds a new player, and the one it replaces is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        View feed = view;
        MediaPlayer feeds = Constant.AudioNewsPlayer;
        openReader(0); // a reader on top plays its own, then a second reader on top of that
        tapAudio();
        // A reader's player also replaces and releases the feed's.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(feeds).getState());
        View reader = view;
        openReader(0);
        tapAudio();
        // The top reader closes first; then each screen below must still hide its own bar,
        // although the shared player is already gone.
        click(R.id.close);
        for (View back : new View[] {reader, feed}) {
            // view is reassigned so click() acts on that earlier screen.
            view = back;
            click(R.id.close);
            assertEquals(View.GONE, view.findViewById(R.id.player).getVisibility());
        }
    }

    @Test
    public void feedBarGoesWhenAReaderOpenedOverItClosedTheSharedPlayer() throws Exception {
        openMyFeed();
        tapAudio();
        View feed = view;
        // Home is paused and stopped, as when another activity covers it.
        home.pause().stop();
        openReader(0);
        tapAudio();
        click(R.id.close);
        // On its return the feed finds the shared player released, hides its bar and shows the
        // audio image again.
        home.restart().resume();
        assertEquals(View.GONE, feed.findViewById(R.id.player).getVisibility());
        assertEquals(View.VISIBLE, feed.findViewById(R.id.relayAudImg).getVisibility());
    }

    @Test
    public void playerBarOpensAtOnceAndPlaysWhenTheStreamIsReady() throws Exception {
        for (String id : new String[] {"en-001", "en-002"}) { // streams that take 2 s to buffer
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(3000, 2000));
        }
        openMyFeed();
        // Checked once in the feed and once in a reader at position 1.
        assertPlaysWithoutWaiting("en-001");
        openReader(1);
        assertPlaysWithoutWaiting("en-002");
    }

    @Test
    public void photoTheDecoderCannotReadLeavesThePlayerColoursAlone() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a web page gives no bitmap
        String page = "https://www.medportal.example/news/covid-19-booster-advice-over-65.html";
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Swapping the default handler collects exceptions thrown on any thread, not only the
        // test's; it is restored in the finally block so later tests keep the usual one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            openMyFeed();
            ((VerticalPagerAdapter) pager.getAdapter()).getAdapterData().get(1).setPhoto(page);
            swipeTo(1);
            NewsElement article = search().getData().get(1);
            article.setPhoto(page);
            openReader(new Intent(app, SearchVerticalViewPagerActivity.class)
                    .putExtra("bookmarkList", new ArrayList<>(List.of(search().getData().get(0), article))).putExtra("position", 1));
            // Polls up to 50 times, 20 ms of real time then 20 ms of looper time each, stopping at
            // the first crash, so work on other threads has time to fail.
            for (int i = 0; i < 50 && crashes.isEmpty(); i++) {
                Thread.sleep(20);
                idle(20);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list prints any collected crash in the failure message.
        assertEquals(List.of(), crashes);
    }

    private void assertPlaysWithoutWaiting(String id) {
        long tapped = SystemClock.uptimeMillis();
        tapAudio();
        // The tap must return within 1000 ms of clock time, so the bar opens before the 2000 ms
        // buffering ends; idling 2000 ms then lets the stream start.
        assertTrue(SystemClock.uptimeMillis() - tapped < 1000);
        idle(2000);
        assertPlaying(id);
    }

    private void openMyFeed() {
        // setup() runs MainActivity through create, start and resume.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        main.findViewById(R.id.btn_my_feed).performClick();
        // The feed fragment is reached through its static getInstance, whose instance the base
        // class clears before each test.
        view = NewsContainerFragment.getInstance(null).getView();
        pager = view.findViewById(R.id.vertical_pager);
        // The tap's refresh hides the pager until its own answer (an earlier one may be shown already).
        await("My feed", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null
                && pager.getAdapter().getCount() >= 5);
    }

    /** The reader opened on a search answer: en-001, en-002, en-003 (ad), en-005, en-006, ... */
    private void openReader(int position) throws IOException {
        openReader(new Intent(app, SearchVerticalViewPagerActivity.class)
                .putExtra("searchResponse", search()).putExtra("position", position));
    }

    private void openReader(Intent intent) {
        // The reader's decor view becomes the root for the helpers, so they find its player bar.
        view = Robolectric.buildActivity(SearchVerticalViewPagerActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        pager = view.findViewById(R.id.vertical_pager);
        idle(10);
    }

    private static GetNewsResponse search() throws IOException {
        // Fetches the search answer directly with Retrofit from the news API host, which the
        // server answers; execute() blocks, so this runs on the test thread.
        return new Retrofit.Builder().baseUrl("https://news-api.example/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RestInterface.class)
                .getSearch("", "en", "for", "2", "true").execute().body();
    }

    private static YouTubePlayerSupportFragment youTubeFragment() {
        // The YouTube fragment is a child of the feed fragment, found by its container id.
        return (YouTubePlayerSupportFragment) NewsContainerFragment.getInstance(null).getChildFragmentManager()
                .findFragmentById(R.id.youtubesupportfragment);
    }

    /** The player the feed was handed; the stand-in gives the same one to every listener. */
    private static YouTubePlayer youTubePlayer() {
        // A one-element array holds the player because the anonymous listener cannot assign a
        // local variable.
        YouTubePlayer[] player = new YouTubePlayer[1];
        youTubeFragment().initialize("", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer p, boolean restored) {
                player[0] = p;
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });
        // Null if the listener was not called before initialize returned.
        return player[0];
    }

    private NewsElement shown() {
        PagerAdapter adapter = pager.getAdapter();
        // The feed and the reader use different adapter classes, each with its own getAdapterData.
        List<NewsElement> data = adapter instanceof VerticalPagerAdapter
                ? ((VerticalPagerAdapter) adapter).getAdapterData() : ((SearchVerticalPagerAdapter) adapter).getAdapterData();
        return data.get(pager.getCurrentItem());
    }

    /** The page shown is this article, its audio plays and the notification bears its heading. */
    private void assertPlaying(String id) {
        // The page, the data source, the playing state and the notification heading must all
        // agree.
        assertEquals(id, shown().getId());
        assertEquals(DataSource.toDataSource(AUDIO + id + ".mp3"), shadowOf(Constant.AudioNewsPlayer).getDataSource());
        assertTrue(Constant.AudioNewsPlayer.isPlaying());
        assertEquals(shown().getHeading(), heading());
    }

    private void assertReleasedAndHidden(MediaPlayer player) {
        // END shows release() was called; a paused or stopped player would be in another state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(Constant.AudioNewsPlayer);
        assertEquals(View.GONE, view.findViewById(R.id.player).getVisibility());
    }

    private Notification notification() {
        // Id 1 is the player notification for the feed and the reader; MediaService uses 100.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String heading() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int playButtonImage() {
        // getCreatedFromResId tells which drawable resource the button shows: R.drawable.pause
        // while playing, R.drawable.play when paused.
        return shadowOf(((ImageView) view.findViewById(R.id.btnPause)).getDrawable()).getCreatedFromResId();
    }

    private void tapAudio() {
        view.findViewById(R.id.ivAudio).performClick();
        // Each action is followed by 200 ms of looper time, so posted callbacks, page changes and
        // notification updates are done before the caller asserts.
        idle(200);
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        idle(200);
    }

    private void swipeTo(int page) {
        pager.setCurrentItem(page);
        idle(200);
    }

    private static void send(PendingIntent button) throws Exception {
        button.send();
        idle(200);
    }

    /** A tap at this fraction of the bar's track. */
    private static void drag(SeekBar bar, float fraction) {
        // x is the point at that fraction of the track between the paddings: 0.5 on a 200 px bar
        // with 10 px padding on each side gives 10 + 180 × 0.5 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x make a tap, which the bar takes as a seek to that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(10);
    }

    private static void idle(long ms) {
        // Runs the tasks due within ms of the looper's clock and advances it; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
