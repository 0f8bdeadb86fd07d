/*
 * Shows a two-tab screen of saved items. One tab holds bookmarks read from DocsValleyPreference;
 * the other holds conference notifications, first drawn from preferences and then replaced by a
 * server request built from the stored notification ids. The click handlers share bookmarkList,
 * conferenceList, selectedItems and the flags conferenceSelected, broadcastSelected and
 * isSelectionMode: a tab click resets the selection and swaps the adapter, and the edit action
 * turns multi-select on or off for the tab shown. Items are removed by a swipe on the bookmark tab
 * or by ticking rows and pressing delete, which clears them from preferences and, for conferences,
 * from the Room notification table in the background. onCreate loads both lists before it clicks
 * the bookmark tab, so the screen opens on that tab.
 */
package app.com.docsvalley.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.adapters.BookmarkListAdapter;
import app.com.docsvalley.adapters.ConferenceListAdapter;
import app.com.docsvalley.api.Restclient;
import app.com.docsvalley.listener.BookMarkSwipeDeleteListener;
import app.com.docsvalley.listener.OnSwipeTouchListener;
import app.com.docsvalley.model.BookMarkModel;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.room.NotificationDatabse;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BookMarkSwipeDeleteListener, whose onDelete takes a remaining bookmark count and
 * redraws the empty message and the bookmark badge from it.
 */
public class BookmarkActivity extends AppCompatActivity implements BookMarkSwipeDeleteListener {

    private View btnDelete;
    private View btnBack;
    private View btnHome;

    private TextView no_bookmarkTxt;
    private ImageView no_news_msg_icon;
    private RelativeLayout no_news_msg;

    private LinearLayout bookmarkParentview;

    private SwipeMenuListView mListView;
    /**
     * Stays null until a stored bookmark map is found, then is rebuilt as a reversed ArrayList of
     * the map's values. List view row positions index straight into it, so it must match the
     * adapter currently shown on the bookmark tab.
     */
    List<NewsElement> bookmarkList;
    /**
     * Filled from the stored notification map or from the server response, each time as a reversed
     * ArrayList; null while neither source has given a list.
     */
    List<NewsElement> conferenceList;
    private ConferenceListAdapter conferenceListAdapter;
    private BookmarkListAdapter listAdapter;

    private RelativeLayout conferenceLayout;
    private RelativeLayout broadcastLayout;

    private TextView conferenceTxtCount;
    private TextView broadcastTxtCount;

    private TextView menuAction;
    private ImageView conferenceIcon;
    private ImageView broadcastIcon;

    /**
     * Each tab switch sets one of these two flags true and the other false. Item clicks use
     * broadcastSelected to pick the tab, and the delete and edit handlers use conferenceSelected.
     */
    private boolean conferenceSelected;
    private boolean broadcastSelected;
    /**
     * True while rows show checkboxes; every tab switch, finished delete or cancel sets it back to
     * false.
     */
    private boolean isSelectionMode = false;

    /**
     * Holds the very elements ticked in selection mode; unticking removes them again with
     * List.remove(Object), which matches by equals.
     */
    private List<NewsElement> selectedItems = new ArrayList<>();
    /**
     * Kept in a field because the swipe menu is cleared for the conference tab and during
     * selection mode, and has to be set again afterwards.
     */
    private SwipeMenuCreator creator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout and all later getString calls resolve in
        // the stored language.
        setLanguageForApp(DocsValleyPreference.getInstance(this).getLang(this));
        setContentView(R.layout.activity_bookmark);
        mListView = findViewById(R.id.list_view);
        btnDelete = findViewById(R.id.btn_delete);
        btnHome = findViewById(R.id.btn_home);
        btnBack = findViewById(R.id.btn_back);
        menuAction = findViewById(R.id.menu_action);
        conferenceIcon = findViewById(R.id.conference_count);
        broadcastIcon = findViewById(R.id.broadcast_count);
        conferenceTxtCount = findViewById(R.id.conference_count_txt);
        broadcastTxtCount = findViewById(R.id.broadcast_count_txt);
        conferenceLayout = findViewById(R.id.conference_count_layout);
        broadcastLayout = findViewById(R.id.broadcast_count_layout);
        no_bookmarkTxt = findViewById(R.id.no_bookmarkTxt);
        no_news_msg = findViewById(R.id.no_news_msg);
        no_news_msg_icon = findViewById(R.id.no_news_msg_icon);
        bookmarkParentview = findViewById(R.id.bookmark_parentview);

        // The heading font goes on both badge counts and the empty-list text.
        Typeface defaultFont = FontTypeface.getFontTypefaceHeading(BookmarkActivity.this);
        conferenceTxtCount.setTypeface(defaultFont);
        broadcastTxtCount.setTypeface(defaultFont);
        no_bookmarkTxt.setTypeface(defaultFont);

        // Starting tints mark the bookmark tab as active: conference icon black, bookmark icon in
        // the logo colour, the same pair the bookmark tab click sets.
        DrawableCompat.setTint(
                DrawableCompat.wrap(conferenceIcon.getDrawable()),
                ContextCompat.getColor(BookmarkActivity.this, R.color.black));
        DrawableCompat.setTint(
                DrawableCompat.wrap(broadcastIcon.getDrawable()),
                ContextCompat.getColor(BookmarkActivity.this, R.color.logo_color)
        );

        //getting bookmark list from PREF and conference list from the server
        getBroadcastNewsItems();
        // Starts the network request and shows a progress dialog; its return value is not used
        // here, and the list arrives later in the callback.
        getConferenceNewsItems();

        // create "delete" item
        creator = new SwipeMenuCreator() {

            // The menu gets exactly one item, so the item click listener below treats index 0 as
            // delete.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // Draws the bookmark tab from the current bookmarkList without reading preferences again;
        // onRestart and the first load refresh the list before clicking here.
        broadcastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookmarkList stays null when no bookmark map is stored, in which case only the
                // empty message is shown.
                if (bookmarkList != null) {
                    broadcastSelected = true;
                    conferenceSelected = false;
                    isSelectionMode = false;
                    menuAction.setText(getResources().getString(R.string.edit));
                    selectedItems.clear();
                    btnDelete.setVisibility(View.VISIBLE);
                    menuAction.setVisibility(View.VISIBLE);
                    // A fresh adapter with selection mode off drops the checkbox state left from
                    // an earlier edit session on either tab.
                    listAdapter = new BookmarkListAdapter(bookmarkList, BookmarkActivity.this);
                    mListView.setAdapter(listAdapter);
                    mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_NONE);
                    listAdapter.setSelectionMode(false);
                    // Puts back the swipe delete menu that the conference tab or selection mode
                    // may have cleared.
                    mListView.setMenuCreator(creator);

                    //menu icon change
                    DrawableCompat.setTint(
                            DrawableCompat.wrap(conferenceIcon.getDrawable()),
                            ContextCompat.getColor(BookmarkActivity.this, R.color.black)
                    );
                    DrawableCompat.setTint(
                            DrawableCompat.wrap(broadcastIcon.getDrawable()),
                            ContextCompat.getColor(BookmarkActivity.this, R.color.logo_color)
                    );

                    // An empty but loaded list shows the bookmark empty message and hides edit and
                    // delete, since there is nothing to act on.
                    if (bookmarkList.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        no_news_msg.setVisibility(View.VISIBLE);
                        no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                        no_bookmarkTxt.setText(getResources().getString(R.string.empty_briefcase));
                        menuAction.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);

                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        no_news_msg.setVisibility(View.GONE);
                        menuAction.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    no_news_msg.setVisibility(View.VISIBLE);
                    no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                    no_bookmarkTxt.setText(getResources().getString(R.string.empty_briefcase));
                    menuAction.setVisibility(View.GONE);
                }
            }
        });

        // Mirrors the bookmark tab for conferences, but with no swipe menu, so conference items
        // can only be removed through selection mode.
        conferenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conferenceList != null) {
                    // Clearing the creator keeps swipe rows from appearing, because the single
                    // delete handler indexes bookmarkList, not conferenceList.
                    mListView.setMenuCreator(null);
                    conferenceSelected = true;
                    broadcastSelected = false;
                    isSelectionMode = false;
                    menuAction.setText(getResources().getString(R.string.edit));
                    selectedItems.clear();

                    DrawableCompat.setTint(
                            DrawableCompat.wrap(conferenceIcon.getDrawable()),
                            ContextCompat.getColor(BookmarkActivity.this, R.color.logo_color));
                    DrawableCompat.setTint(
                            DrawableCompat.wrap(broadcastIcon.getDrawable()),
                            ContextCompat.getColor(BookmarkActivity.this, R.color.black)
                    );

                    // A new adapter over the current conferenceList, which may be the stored list
                    // or the later server list, whichever was assigned last.
                    conferenceListAdapter = new ConferenceListAdapter(conferenceList, BookmarkActivity.this);
                    mListView.setAdapter(conferenceListAdapter);
                    conferenceListAdapter.setSelectionMode(false);
                    mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_NONE);

                    if (conferenceList.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        no_bookmarkTxt.setText(getResources().getString(R.string.empty_conference));
                        no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.notification_icon));
                        no_news_msg.setVisibility(View.VISIBLE);
                        menuAction.setVisibility(View.GONE);
                        btnDelete.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        no_news_msg.setVisibility(View.GONE);
                        menuAction.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    no_bookmarkTxt.setText(getResources().getString(R.string.empty_conference));
                    no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.notification_icon));
                    no_news_msg.setVisibility(View.VISIBLE);
                    menuAction.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                }
            }
        });

        //single item delete
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the delete item.
                if (index == 0) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkActivity.this);
                        builder.setTitle(getResources().getString(R.string.confirmremove));
                        builder.setMessage("Are you sure you want remove this Bookmark?");
                        builder.setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position indexes bookmarkList, so this swipe delete only
                                        // applies while the bookmark tab is shown; the conference
                                        // tab clears the menu creator so no swipe menu appears
                                        // there.
                                        Log.i("TEST", "SINGLE DELETE PREF: " + bookmarkList.get(position).getId());
                                        // The id is read before the element is removed from the
                                        // in-memory list, because the removal shifts every later
                                        // position down by one.
                                        DocsValleyPreference.getInstance(getApplicationContext())
                                                .removeItemFromBookmark(bookmarkList.get(position).getId());
                                        bookmarkList.remove(position);
                                        // The list is changed in place here, so the adapter only
                                        // needs a notify and not a new instance.
                                        listAdapter.notifyDataSetChanged();
                                        if (bookmarkList.size() == 0) {
                                            mListView.setVisibility(View.GONE);
                                            no_bookmarkTxt.setText(getResources().getString(R.string.empty_briefcase));
                                            no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                                            no_news_msg.setVisibility(View.VISIBLE);
                                            menuAction.setVisibility(View.GONE);
                                            btnDelete.setVisibility(View.GONE);
                                        }
                                        // The badge shows counts 0 to 99 as numbers and anything
                                        // from 100 up as "99+"; for example, 120 bookmarks show
                                        // "99+" and 42 show "42".
                                        if (bookmarkList.size() < 100) {
                                            broadcastTxtCount.setText("" + bookmarkList.size());
                                        } else {
                                            broadcastTxtCount.setText("99+");
                                        }
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Deletes every ticked item on the current tab after a confirmation dialog; with nothing
        // ticked, it only shows a toast.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems != null) {
                    if (selectedItems.isEmpty()) {
                        Toast.makeText(BookmarkActivity.this, "Nothing selected", Toast.LENGTH_LONG).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkActivity.this);
                        builder.setTitle(getResources().getString(R.string.confirmremove));
                        // The dialog message and, later, the store written to both follow
                        // conferenceSelected, so the tab shown when delete is pressed decides what
                        // is removed.
                        if (conferenceSelected) {
                            builder.setMessage("Are you sure you want remove selected Conference");
                        } else {
                            builder.setMessage("Are you sure you want remove selected Bookmarks?");
                        }
                        builder.setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each selected id is removed from the preference map for
                                        // its tab: notifications on the conference tab, bookmarks
                                        // on the bookmark tab.
                                        for (NewsElement item : selectedItems) {
                                            if (conferenceSelected) {
                                                DocsValleyPreference.getInstance(getApplicationContext()).removeItemFromNotification(item.getId());
                                            } else {
                                                DocsValleyPreference.getInstance(getApplicationContext()).removeItemFromBookmark(item.getId());
                                            }
                                        }
                                        // Selection mode ends before the list is redrawn, so the
                                        // rebuilt rows come back without checkboxes.
                                        btnDelete.setVisibility(View.GONE);
                                        isSelectionMode = false;
                                        menuAction.setText(getResources().getString(R.string.edit));
                                        mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_NONE);
                                        // keep a copy for the background delete, the selection is cleared below
                                        List<NewsElement> deletedItems = new ArrayList<>(selectedItems);
                                        selectedItems.clear();
                                        if (conferenceSelected) {
                                            conferenceListAdapter.setSelectionMode(false);
                                            //Remove from notification db
                                            new DeleteNotificationFromRoomDb(deletedItems, 0, "multiple_delete").execute();

                                            // The list is reread from the notification preferences
                                            // rather than trimmed in memory, so after a delete the
                                            // tab shows the stored notifications and not the
                                            // earlier server list.
                                            Map latestNotificationModel = DocsValleyPreference.getInstance(BookmarkActivity.this)
                                                    .getNotificationList();
                                            if (latestNotificationModel != null) {
                                                conferenceList = new ArrayList<>(latestNotificationModel.values());
                                                // Reversed the same way as every other load, so the
                                                // order matches what the tab showed before the
                                                // delete.
                                                Collections.reverse(conferenceList);
                                                if (conferenceList.size() < 100) {
                                                    conferenceTxtCount.setText("" + conferenceList.size());
                                                } else {
                                                    conferenceTxtCount.setText("99+");
                                                }
                                                conferenceListAdapter = new ConferenceListAdapter(conferenceList, BookmarkActivity.this);
                                                mListView.setAdapter(conferenceListAdapter);
                                                if (conferenceList.size() == 0) {
                                                    mListView.setVisibility(View.GONE);
                                                    no_bookmarkTxt.setText(getResources().getString(R.string.empty_conference));
                                                    no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.notification_icon));
                                                    no_news_msg.setVisibility(View.VISIBLE);
                                                } else {
                                                    mListView.setVisibility(View.VISIBLE);
                                                    no_news_msg.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // With no stored notification map, only the badge is
                                                // reset to 0, and the list view keeps its current
                                                // adapter.
                                                conferenceTxtCount.setText("0");
                                            }
                                        } else {
                                            listAdapter.setSelectionMode(false);
                                            // Bookmarks are also reread from preferences, so the
                                            // list shown matches the store after the removals
                                            // above.
                                            Map model = DocsValleyPreference.getInstance(getApplicationContext()).getBookmarkList();
                                            if (model != null) {
                                                bookmarkList = new ArrayList<>(model.values());
                                                Collections.reverse(bookmarkList);
                                                // The existing adapter gets the new list, and
                                                // setting it on the list view again below rebinds
                                                // the rows.
                                                listAdapter.setListData(bookmarkList);
                                                if (bookmarkList.size() < 100) {
                                                    broadcastTxtCount.setText("" + bookmarkList.size());
                                                } else {
                                                    broadcastTxtCount.setText("99+");
                                                }
                                                if (bookmarkList.size() == 0) {
                                                    mListView.setVisibility(View.GONE);
                                                    no_news_msg.setVisibility(View.VISIBLE);
                                                    no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                                                    no_bookmarkTxt.setText(getResources().getString(R.string.empty_briefcase));
                                                    menuAction.setVisibility(View.GONE);
                                                }
                                            }
                                            // Setting the adapter and the creator again brings
                                            // back normal rows and swipe delete once the
                                            // multi-select session is over.
                                            mListView.setAdapter(listAdapter);
                                            mListView.setMenuCreator(creator);
                                        }
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    }
                }
            }
        });

        // In selection mode a tap toggles the tapped row's checkbox and its membership in
        // selectedItems. Otherwise it opens the reader with the whole list and the tapped
        // position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When broadcastSelected is false, the tap is handled as a conference row, which
                // also covers the state that updateConferenceList sets.
                if (broadcastSelected) {
                    if (isSelectionMode) {
                        // Each tab's rows use their own checkbox id, so the lookup has to match
                        // the adapter on screen.
                        CheckBox checkBox = view.findViewById(R.id.check_selected);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            selectedItems.remove(bookmarkList.get(position));
                        } else {
                            checkBox.setChecked(true);
                            selectedItems.add(bookmarkList.get(position));
                        }
                    } else {
                        if (bookmarkList != null) {
                            // The reader gets the full list and a start position, so the user can
                            // page through the other bookmarks from there.
                            Intent intent = new Intent(BookmarkActivity.this, SearchVerticalViewPagerActivity.class);
                            // The cast relies on bookmarkList always being an ArrayList, which
                            // every assignment in this class ensures.
                            intent.putExtra("bookmarkList", (ArrayList<NewsElement>) bookmarkList);
                            intent.putExtra("position", position);
                            // The category extra tells the reader which of the two lists it was
                            // handed.
                            intent.putExtra("category", "Bookmark");
                            startActivity(intent);
                        }
                    }
                } else {
                    if (conferenceList != null) {
                        if (isSelectionMode) {
                            CheckBox checkBox = view.findViewById(R.id.conf_check_selected);
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                selectedItems.remove(conferenceList.get(position));
                            } else {
                                checkBox.setChecked(true);
                                selectedItems.add(conferenceList.get(position));
                            }
                        } else {
                            Intent intent = new Intent(BookmarkActivity.this, SearchVerticalViewPagerActivity.class);
                            intent.putExtra("bookmarkList", (ArrayList<NewsElement>) conferenceList);
                            intent.putExtra("position", position);
                            intent.putExtra("category", "Conference");
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Turns selection mode on or off for the tab shown and switches the action text between
        // edit and cancel; cancelling also empties selectedItems.
        menuAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conferenceSelected) {
                    Log.i("TEST", "onClick: CON");

                    if (isSelectionMode) {
                        isSelectionMode = false;
                        menuAction.setText(getResources().getString(R.string.edit));
                        btnDelete.setVisibility(View.GONE);
                        conferenceListAdapter.setSelectionMode(isSelectionMode);
                        // Setting the same adapter again makes the list view rebuild every row,
                        // which shows or hides the checkboxes for the new mode.
                        mListView.setAdapter(conferenceListAdapter);
                        mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_NONE);
                        selectedItems.clear();
                    } else {
                        isSelectionMode = true;
                        menuAction.setText(getResources().getString(R.string.cancel));
                        btnDelete.setVisibility(View.VISIBLE);
                        conferenceListAdapter.setSelectionMode(isSelectionMode);
                        mListView.setAdapter(conferenceListAdapter);
                        // Multiple choice mode lets the list view keep several rows checked at
                        // once while the user ticks items.
                        mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_MULTIPLE);

                    }
                } else {
                    Log.i("TEST", "onClick: BROAD");
                    if (isSelectionMode) {
                        isSelectionMode = false;
                        menuAction.setText(getResources().getString(R.string.edit));
                        btnDelete.setVisibility(View.GONE);
                        listAdapter.setSelectionMode(isSelectionMode);
                        // Leaving selection mode on the bookmark tab brings back the swipe menu
                        // that was cleared when editing began.
                        mListView.setMenuCreator(creator);
                        mListView.setAdapter(listAdapter);
                        mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_NONE);
                        selectedItems.clear();
                    } else {
                        isSelectionMode = true;
                        menuAction.setText(getResources().getString(R.string.cancel));
                        btnDelete.setVisibility(View.VISIBLE);
                        listAdapter.setSelectionMode(isSelectionMode);
                        // Ticks are kept by row number, so no swipe delete may shift the rows
                        // while they are being ticked.
                        mListView.setMenuCreator(null);
                        mListView.setAdapter(listAdapter);
                        mListView.setChoiceMode(SwipeMenuListView.CHOICE_MODE_MULTIPLE);
                    }
                }
            }
        });

        // A right swipe on the list, or on the empty message when the list is hidden, closes the
        // screen the same way the back button does.
        mListView.setOnTouchListener(new OnSwipeTouchListener(BookmarkActivity.this) {
            public void onSwipeRight() {
                finish();
            }
        });

        no_news_msg.setOnTouchListener(new OnSwipeTouchListener(BookmarkActivity.this) {
            public void onSwipeRight() {
                finish();
            }
        });
        // Opens on the bookmark tab as a tap draws it, with its empty message when there are none.
        broadcastLayout.performClick();
    }

    /**
     * Switches the state to the conference tab and draws it from stored notifications at once. The
     * server request started first replaces the list when its response comes back.
     */
    public void updateConferenceList() {
        conferenceSelected = true;
        broadcastSelected = false;
        // The request's list arrives later, so until then the list is drawn from the stored
        // notifications, newest first like the server's.
        getConferenceNewsItems();
        Map<String, NewsElement> storedNotifications = DocsValleyPreference.getInstance(BookmarkActivity.this).getNotificationList();
        // A missing notification map leaves conferenceList null, which leads to the empty message
        // below.
        conferenceList = storedNotifications != null ? new ArrayList<>(storedNotifications.values()) : null;
        if (conferenceList != null) {
            // Reversed so that the stored list has the same order as the reversed server list that
            // may replace it.
            Collections.reverse(conferenceList);
            conferenceListAdapter = new ConferenceListAdapter(conferenceList, BookmarkActivity.this);
            mListView.setAdapter(conferenceListAdapter);
            if (conferenceList.size() == 0) {
                mListView.setVisibility(View.GONE);
                no_bookmarkTxt.setText(getResources().getString(R.string.empty_conference));
                no_news_msg.setVisibility(View.VISIBLE);
                no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.notification_icon));
                menuAction.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                no_news_msg.setVisibility(View.GONE);
                // In both branches edit and delete stay hidden, so selection is not offered until
                // the tab is clicked again.
                menuAction.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }
        } else {
            mListView.setVisibility(View.GONE);
            no_bookmarkTxt.setText(getResources().getString(R.string.empty_conference));
            no_news_msg.setVisibility(View.VISIBLE);
            no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.notification_icon));
            menuAction.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Back from the reader, where a bookmark may have been removed, the bookmark tab is drawn
     * again from the stored bookmarks.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the bookmark tab is refreshed on return; the conference tab keeps whatever list it
        // last had.
        if (broadcastSelected) {
            getBroadcastNewsItems();
            broadcastLayout.performClick();
        }
    }

    /**
     * Reads the stored bookmark map, turns its values into a reversed list, sets the adapter with
     * the swipe menu and updates the badge. It also marks the bookmark tab as selected.
     */
    private void getBroadcastNewsItems() {
        broadcastSelected = true;
        conferenceSelected = false;
        Map bookmarkModel = DocsValleyPreference.getInstance(BookmarkActivity.this).getBookmarkList();
        // With no stored map, bookmarkList keeps its previous value, which is still null on the
        // first load, and the badge text is left unchanged.
        if (bookmarkModel != null) {
            bookmarkList = new ArrayList<>(bookmarkModel.values());
            Collections.reverse(bookmarkList);
            listAdapter = new BookmarkListAdapter(bookmarkList, BookmarkActivity.this);
            mListView.setAdapter(listAdapter);
            // The menu creator is still null during the first call from onCreate, because the
            // creator is built after this runs; the tab click at the end of onCreate sets it.
            mListView.setMenuCreator(creator);
            if (bookmarkList.size() < 100) {
                broadcastTxtCount.setText("" + bookmarkList.size());
            } else {
                broadcastTxtCount.setText("99+");
            }
        }
    }

    /**
     * Builds the request from the ids of every stored notification and posts it with the login
     * token and language, then handles the answer asynchronously.
     */
    private List<NewsElement> getConferenceNewsItems() {
        // Stays null when no notification map is stored, so the request is then sent with no id
        // array set.
        String[] articleIds = null;
        Map latestNotificationList = DocsValleyPreference.getInstance(BookmarkActivity.this).getNotificationList();
        if (latestNotificationList != null) {
            List<NewsElement> list = new ArrayList<>(latestNotificationList.values());
            // One slot per stored notification, filled in the map's value order; for example,
            // three stored notifications give an array of three ids.
            articleIds = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                articleIds[i] = list.get(i).getId();
            }
        }
        try {
            BookMarkModel bookMarkModel = new BookMarkModel();
            bookMarkModel.setArticleIds(articleIds);
            Restclient.APIInterface apiService = Restclient.getapiclient();
            // The dialog opens before the call is queued, and each callback dismisses it, so it
            // closes whether the request succeeds or fails.
            final ProgressDialog pd = new ProgressDialog(BookmarkActivity.this);
            pd.setTitle("Loading..");
            pd.show();
            Call<GetNewsResponse> call = apiService.getBookMarkResp(DocsValleyPreference.getInstance(BookmarkActivity.this).getLoginToken(BookmarkActivity.this),
                    DocsValleyPreference.getInstance(BookmarkActivity.this).getLang(BookmarkActivity.this),
                    bookMarkModel);
            // Retrofit's enqueue delivers these callbacks on the main thread on Android, which is
            // why they can touch views directly.
            call.enqueue(new Callback<GetNewsResponse>() {
                @Override
                public void onResponse(Call<GetNewsResponse> call, Response<GetNewsResponse> response) {
                    pd.dismiss();
                    // Retrofit returns a null body for a non-success response, and that case sets
                    // the conference badge to 0.
                    GetNewsResponse responseMessage = response.body();
                    if (responseMessage != null) {
                        // The data is copied into a new ArrayList before reversing, so the
                        // response's own list is not reordered.
                        conferenceList = new ArrayList<>(responseMessage.getData());
                        Collections.reverse(conferenceList);
                        // On the conference tab the fresh list replaces the stored one on screen.
                        if (conferenceSelected && conferenceListAdapter != null) {
                            conferenceListAdapter = new ConferenceListAdapter(conferenceList, BookmarkActivity.this);
                            mListView.setAdapter(conferenceListAdapter);
                        }
                        // Uses the same badge cap as the bookmark count: below 100 the exact
                        // number is shown, and otherwise "99+".
                        if (conferenceList.size() < 100) {
                            conferenceTxtCount.setText("" + conferenceList.size());
                        } else {
                            conferenceTxtCount.setText("99+");
                        }
                    } else {
                        conferenceTxtCount.setText("0");
                    }
                }

                @Override
                public void onFailure(Call<GetNewsResponse> call, Throwable t) {
                    pd.dismiss();
                    // Log error here since request failed
                    t.printStackTrace();
                    Toast.makeText(BookmarkActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is asynchronous, so this returns whatever conferenceList held before the
        // call; the server result lands in onResponse later, which draws it on the conference tab.
        return conferenceList;
    }

    /**
     * Count is the number of bookmarks left after a removal; at 0 the bookmark empty state is
     * shown and edit and delete are hidden.
     */
    @Override
    public void onDelete(int count) {
        if (count == 0) {
            mListView.setVisibility(View.GONE);
            no_bookmarkTxt.setText(getResources().getString(R.string.empty_briefcase));
            no_news_msg_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
            no_news_msg.setVisibility(View.VISIBLE);
            menuAction.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
        // Uses the same 99+ cap as every other badge update, so, for example, a count of 150 shows
        // "99+".
        if (count < 100) {
            broadcastTxtCount.setText("" + count);
        } else {
            broadcastTxtCount.setText("99+");
        }
    }

    /**
     * Scales by the screen density; for example, 90 dp on a display with density 3.0 comes out as
     * 270 px, and the fraction, if any, is dropped by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Background task that deletes notification rows from the Room database by element id, because
     * database work must stay off the main thread.
     */
    class DeleteNotificationFromRoomDb extends AsyncTask<Void, Void, Void> {

        List<NewsElement> newsElementList;
        /**
         * Position is only read in the single_delete mode; the multiple_delete caller passes 0.
         */
        int position;
        String whichDelete;

        public DeleteNotificationFromRoomDb(List<NewsElement> newsElementList, int position, String whichDelete) {
            this.newsElementList = newsElementList;
            this.position = position;
            this.whichDelete = whichDelete;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // "single_delete" removes only the element at position, and "multiple_delete" removes
            // every element in the list. Any other string deletes nothing.
            if (whichDelete.equals("single_delete")) {
                Log.i("TEST", "SINGLE DELETE DB: " + newsElementList.get(position).getId());
                NotificationDatabse.getInstance(BookmarkActivity.this)
                        .roomDao().delete(newsElementList.get(position).getId());
            } else if (whichDelete.equals("multiple_delete")) {
                for (NewsElement item : newsElementList) {
                    Log.i("TEST", "MULTIPLE DELETE DB: " + item.getId());
                    // Each id is deleted through the shared database instance, one DAO call per
                    // selected item.
                    NotificationDatabse.getInstance(BookmarkActivity.this)
                            .roomDao().delete(item.getId());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Sets the default locale from a language code and pushes a configuration with that locale
     * into the base context's resources; onCreate calls it before inflating the layout.
     */
    private void setLanguageForApp(String languageToLoad) {

        Configuration config = new Configuration();
        Locale locale = config.locale;
        try {
            if (!Locale.getDefault().equals(languageToLoad)) {

                Locale.setDefault(new Locale(languageToLoad));
                config.locale = Locale.getDefault();
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            // The catch block repeats the same three steps, so the locale is applied even if the
            // check above throws.
            Locale.setDefault(new Locale(languageToLoad));
            config.locale = Locale.getDefault();
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            e.printStackTrace();
        }
    }

}
