/*
 * Shows the app's home menu: a three-column grid of topic tiles that can switch between a
 * broadcast list and a conference list, plus buttons that open the feed, bookmarks, search,
 * settings and about screens. One shared instance is handed out through getInstance and is
 * replaced whenever a HomeFragment attaches. onCreate applies the stored language to the host's
 * resources before onCreateView inflates and wires the views, and onResume re-reads the static
 * labels when a language-change flag is set. The tile lists are filled when empty, cleared in
 * onStop and refilled in onResume, and filling the broadcast list also installs it as the visible
 * grid. Tile clicks and the feed button drive the host MainActivity through its category, label
 * and menu-name setters, followed by loadNewsContainer.
 */
package app.com.docsvalley.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.Utils.FontTypeface;
import app.com.docsvalley.adapters.GridAdapter;
import app.com.docsvalley.decorator.ItemOffsetDecoration;
import app.com.docsvalley.listener.GridItemClickListener;
import app.com.docsvalley.model.GridDataModel;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.ui.activity.AboutusActivity;
import app.com.docsvalley.ui.activity.BookmarkActivity;
import app.com.docsvalley.ui.activity.MainActivity;
import app.com.docsvalley.ui.activity.SearchActivity;
import app.com.docsvalley.ui.activity.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment {

    /**
     * Process-wide instance returned by getInstance; it is set there under the class lock, reset
     * by clearInstance and overwritten by every onAttach.
     */
    private static HomeFragment homeFragment;
    private RecyclerView recyclerGridView;
    /**
     * One three-column manager is created per view, and the same instance is reused by both tab
     * buttons and initBroadCastData whenever they install an adapter.
     */
    private RecyclerView.LayoutManager gridLayoutManager;
    /**
     * Assigned in onCreateView before any adapter is built; every GridAdapter receives this
     * instance, so it must exist before initBroadCastData runs.
     */
    private GridItemClickListener itemClickListener;
    /**
     * A new adapter replaces this one each time the broadcast or conference tab is chosen; the
     * previous adapter is simply dropped.
     */
    private GridAdapter gridAdapter;
    /**
     * Host activity cast in onAttach; used for the heading font, the grid decoration, starting
     * screens and passing the chosen category.
     */
    private MainActivity mainActivity;
    /**
     * Broadcast tiles; empty until initBroadCastData runs and emptied again in onStop.
     */
    private List<GridDataModel> broadcastListData = new ArrayList<>();
    /**
     * Conference tiles; they follow the same fill-and-clear cycle as broadcastListData.
     */
    private List<GridDataModel> conferenceListData = new ArrayList<>();
    /**
     * Clickable tabs: conference and broadcast swap the grid contents, while the others open the
     * feed or another screen.
     */
    private View conference,broadcast, myFeed,myBriefCase,btn_settings;
    private TextView myFeedTxtViews,broadcastTxtView, conferenceTxtView, briefcaseTxtView,settings_txt_view;
    TextView searchBox;
    private ImageView frontBtn;
    TextView menu_tag,topic_tag;


    /**
     * Public no-argument constructor, which Android requires so that it can recreate the fragment
     * from saved state.
     */
    public HomeFragment() {

    }

    private HomeFragment(Bundle bundle) {

    }

    /**
     * Only the first call creates the fragment. Every later call returns the instance last
     * attached (see onAttach) and ignores the bundle it is given. The private constructor does
     * not read the bundle either.
     */
    public static HomeFragment getInstance(final Bundle bundle) {
        synchronized (HomeFragment.class) {
            if (HomeFragment.homeFragment == null) {
                HomeFragment.homeFragment = new HomeFragment(bundle);
            }
            return HomeFragment.homeFragment;
        }
    }

    /** Lets a new home (MainActivity) build its own instance on the next getInstance call. */
    public static synchronized void clearInstance() {
        homeFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  Language Change
        String lang = DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());
        // Runs before onCreateView, so the layout inflated there and the getString calls in the
        // init methods resolve against the locale applied here.
        setLanguageForApp(lang);
    }
    /**
     * Makes the stored language code the JVM default locale and the locale of the host activity's
     * resources, so later resource lookups return that language's strings; for example, "en"
     * becomes new Locale("en").
     */
    private void setLanguageForApp(final String localLang) {
        Log.w("Lang", "Homefragment="+localLang);
        // A fresh Configuration, not a copy of the current one, is passed to updateConfiguration,
        // and only its locale field is set here.
        Configuration config = new Configuration();
        Locale locale = config.locale;
        try {
            if(!Locale.getDefault().equals(localLang)) {
                locale = new Locale(localLang);
                Locale.setDefault(locale);
                config.locale = locale;
                getActivity().getResources().updateConfiguration(config,
                        getActivity().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            // If any step in the try throws, the same three steps are repeated here and the stack
            // trace is printed afterwards; an exception thrown again inside this block is not
            // caught and leaves the method.
            locale = new Locale(localLang);
            Locale.setDefault(locale);
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config,
                    getActivity().getResources().getDisplayMetrics());
            e.printStackTrace();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerGridView = view.findViewById(R.id.recycler_grid_view);


        // With three columns, the 28 broadcast tiles fill nine full rows plus one tile on a tenth
        // row, and the 25 conference tiles fill eight rows plus one tile on a ninth.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        myFeed=view.findViewById(R.id.btn_my_feed);

        myBriefCase=view.findViewById(R.id.btn_my_briefcase);
        searchBox=view.findViewById(R.id.search_box);
        conference=view.findViewById(R.id.btn_conference);
        broadcast=view.findViewById(R.id.btn_broadcast);

        myFeedTxtViews=view.findViewById(R.id.my_feed_txt_view);
        broadcastTxtView=view.findViewById(R.id.broadcast_txt_view);
        conferenceTxtView=view.findViewById(R.id.conference_txt_view);
        briefcaseTxtView=view.findViewById(R.id.btn_briefcase_txt_view);


        menu_tag=view.findViewById(R.id.menu_tag);
        topic_tag=view.findViewById(R.id.topic_tag);

        frontBtn=view.findViewById(R.id.front_btn);
        btn_settings=view.findViewById(R.id.btn_settings);
        settings_txt_view=view.findViewById(R.id.settings_txt_view);

        // mainActivity is already set here because onAttach runs before onCreateView; the same
        // heading typeface goes on all seven menu labels, but not on the search box.
        Typeface typeface = FontTypeface.getFontTypefaceHeading(mainActivity);
        menu_tag.setTypeface(typeface);
        topic_tag.setTypeface(typeface);
        myFeedTxtViews.setTypeface(typeface);
        broadcastTxtView.setTypeface(typeface);
        conferenceTxtView.setTypeface(typeface);
        briefcaseTxtView.setTypeface(typeface);
        settings_txt_view.setTypeface(typeface);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mainActivity);
        // Added once for each created view, so a recreated view starts with a single decoration on
        // its new RecyclerView.
        recyclerGridView.addItemDecoration(itemDecoration);

        itemClickListener = new GridItemClickListener() {
            @Override
            public void itemClicked(final String category, final String label, final String menuName) {
                // Before acting on any tile, the language preference is rewritten with its current
                // value and two empty strings for the remaining arguments.
                DocsValleyPreference.getInstance(getActivity()).setLang(getActivity(),
                        DocsValleyPreference.getInstance(getActivity()).getLang(getActivity()),"","");

                // Categories are matched ignoring case, so "bookmark" or "SEARCH" also open those
                // screens; a null category fails both checks and reaches MainActivity as null.
                if (category != null && category.equalsIgnoreCase("Bookmark")) {
                    Intent intent = new Intent(getActivity(), BookmarkActivity.class);
                    mainActivity.startActivity(intent);
                } else if (category != null && category.equalsIgnoreCase("Search")) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    mainActivity.startActivity(intent);
                }else {
                    // Ordinary tiles pass all three values to the host, and the setters run before
                    // loadNewsContainer, in the same order the feed button uses.
                    mainActivity.setCategory(category);
                    mainActivity.setLabel(label);
                    mainActivity.setMenuName(menuName);
                    mainActivity.loadNewsContainer();
                }
            }
        };
        // The front button opens SettingsActivity, while btn_settings below opens AboutusActivity.
        frontBtn.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        });
        myFeed.setOnClickListener(v -> {
            // Empty strings replace any category, label and menu name left over from an earlier
            // tile before the feed loads; this button leaves the tab colours unchanged.
            mainActivity.setCategory("");
            mainActivity.setLabel("");
            mainActivity.setMenuName("");
            mainActivity.loadNewsContainer();
        });

        // Switching tabs highlights this label, resets the other four to black and installs a
        // fresh adapter over the existing list and shared layout manager; the list itself is not
        // refilled here.
        broadcast.setOnClickListener(v -> {
            setBackgroundColorToTxt(broadcastTxtView);
            removeBackgroundColorToTxt(myFeedTxtViews,briefcaseTxtView,conferenceTxtView,settings_txt_view);
            gridAdapter = new GridAdapter(getContext(), broadcastListData, itemClickListener,"Broadcast");
            recyclerGridView.setLayoutManager(gridLayoutManager);
            recyclerGridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        });
        conference.setOnClickListener(v -> {
            setBackgroundColorToTxt(conferenceTxtView);
            removeBackgroundColorToTxt(myFeedTxtViews,briefcaseTxtView,broadcastTxtView,settings_txt_view);
            gridAdapter = new GridAdapter(getContext(), conferenceListData, itemClickListener,"Conference");
            recyclerGridView.setLayoutManager(gridLayoutManager);
            recyclerGridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        });

        // Briefcase highlights its own label and opens BookmarkActivity, the same screen a
        // "Bookmark" tile opens; the grid contents stay as they were.
        myBriefCase.setOnClickListener(v -> {
            setBackgroundColorToTxt(briefcaseTxtView);
            removeBackgroundColorToTxt(myFeedTxtViews,conferenceTxtView,broadcastTxtView,settings_txt_view);
            Intent intent = new Intent(getActivity(), BookmarkActivity.class);
            startActivity(intent);
        });

        // Trace: tapping this turns settings_txt_view to logo_color and opens AboutusActivity; the
        // fragment then stops and its lists clear, and on return onResume refills them, so
        // initBroadCastData turns broadcast back on and this label black.
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackgroundColorToTxt(settings_txt_view);
                removeBackgroundColorToTxt(myFeedTxtViews,conferenceTxtView,broadcastTxtView,briefcaseTxtView);
                Intent intent = new Intent(getActivity(), AboutusActivity.class);
                startActivity(intent);
            }
        });
        // The search box is a TextView used as a button; tapping it opens SearchActivity instead
        // of accepting input here.
        searchBox.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        });

        // On a first view both lists are empty and get filled here; the broadcast list goes first
        // because initBroadCastData installs the grid and needs itemClickListener and the views
        // found above. When the lists still hold data, this step is skipped and no adapter is
        // installed here.
        if (broadcastListData.size()==0){
            initBroadCastData();
        }
        if (conferenceListData.size()==0){
            initConferenceData();
        }

        return view;
    }
    /**
     * Each conference tile pairs a literal key with a localized label, an icon and a background
     * string; COVID-19 has its own background, while the other 24 share bg_all_conference_icon.
     * Unlike initBroadCastData, this installs no adapter, so the list shows only after the
     * conference tab is tapped. Some keys differ from their broadcast counterparts, for example
     * "Anaesthesia" against "Anesthesia" and "Pharma" against "Pharma-News".
     */
    private void initConferenceData() {

        conferenceListData.add(new GridDataModel("COVID-19",getString(R.string.corona), R.drawable.corona,getContext().getString(R.string.bg_covid19)));
        conferenceListData.add(new GridDataModel("Anaesthesia",getString(R.string.anesthesia), R.drawable.anaesthesia,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Cardiology", getString(R.string.cardiology),R.drawable.ic_cardiology, getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("critical care", getString(R.string.criticalcare),R.drawable.critical_care, getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Dentistry", getString(R.string.dentistry), R.drawable.ic_dentistry,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Dermatology", getString(R.string.dermatology),R.drawable.ic_dermatology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("diagnostics-_and_-pathology", getString(R.string.diagnosticspathology),R.drawable.diagnostics_and_pathology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("ENT", getString(R.string.ent), R.drawable.ic_ent,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("emergency medicine",getString(R.string.emergencymedicine),R.drawable.emergency_medicine,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Endocrinology-_and_-Diabetes", getString(R.string.endocrinologydiabetes),R.drawable.ic_endocrinology_and_diabetes,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Gastroenterology", getString(R.string.gastroenterology),R.drawable.ic_gastroenterology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("General-Surgery", getString(R.string.generalsurgery),R.drawable.ic_general_surgery,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("General",getString(R.string.general), R.drawable.general,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Nephrology",getString(R.string.nephrology), R.drawable.ic_nephrology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Neurology-_and_-Neurosurgery", getString(R.string.neurologyneurosurgery),R.drawable.neurology_neurosurgery,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Nursing", getString(R.string.nursing),R.drawable.ic_nursing,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Obstetrics-_and_-Gynaecology", getString(R.string.obstetricsgynaecology),R.drawable.ic_obstetrics_and_gynaecology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Oncology",getString(R.string.oncology), R.drawable.ic_oncology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Orthopaedics", getString(R.string.orthopaedics),R.drawable.ic_orthopaedics,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Paediatrics",getString(R.string.paediatrics), R.drawable.ic_paediatrics,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Pharma",getString(R.string.pharma), R.drawable.ic_pharma_news,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Physician/Medicine", getString(R.string.physicianmedicine),R.drawable.ic_physician_medicine,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Psychiatry-_and_-Mental-Health",getString(R.string.psychiatrymentalhealth), R.drawable.ic_psychiatry_and_clinical_psychology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Pulmonology",getString(R.string.pulmonology), R.drawable.pulmonology,getContext().getString(R.string.bg_all_conference_icon)));
        conferenceListData.add(new GridDataModel("Radiology-_and_-Diagnostics", getString(R.string.radiologydagnostics),R.drawable.radiology_diagnostics,getContext().getString(R.string.bg_all_conference_icon)));


    }

    /**
     * Fills the 28 broadcast tiles, each with a literal key, a label resolved in the current
     * locale, an icon and a background string, then makes broadcast the selected tab and shows
     * this list. Because onResume calls this whenever the list is empty, every return after onStop
     * resets the grid to the broadcast tab.
     */
    private void initBroadCastData() {

        broadcastListData.add(new GridDataModel("Trending",getResources().getString(R.string.trending), R.drawable.ic_trending,getContext().getString(R.string.bg_trending)));
        broadcastListData.add(new GridDataModel("COVID-19",getResources().getString(R.string.corona), R.drawable.corona,getContext().getString(R.string.bg_covid19)));
        broadcastListData.add(new GridDataModel("Anesthesia",getResources().getString(R.string.anesthesia), R.drawable.anaesthesia,getContext().getString(R.string.anaesthesia)));
        broadcastListData.add(new GridDataModel("Cardiology", getResources().getString(R.string.cardiology),R.drawable.ic_cardiology, getContext().getString(R.string.bg_cardiology)));
        broadcastListData.add(new GridDataModel("critical care", getResources().getString(R.string.criticalcare),R.drawable.critical_care,getContext().getString(R.string.bg_criticalcare)));
        broadcastListData.add(new GridDataModel("Dentistry", getResources().getString(R.string.dentistry), R.drawable.ic_dentistry,getContext().getString(R.string.bg_dentistry)));
        broadcastListData.add(new GridDataModel("Dermatology", getResources().getString(R.string.dermatology),R.drawable.ic_dermatology,getContext().getString(R.string.bg_dermatology)));
        broadcastListData.add(new GridDataModel("diagnostics-_and_-pathology", getResources().getString(R.string.diagnosticspathology),R.drawable.diagnostics_and_pathology,getContext().getString(R.string.bg_diagonastic)));
        broadcastListData.add(new GridDataModel("ENT", getResources().getString(R.string.ent), R.drawable.ic_ent,getContext().getString(R.string.bg_ent)));
        broadcastListData.add(new GridDataModel("emergency medicine", getResources().getString(R.string.emergencymedicine), R.drawable.emergency_medicine,getContext().getString(R.string.bg_emergencymed)));
        broadcastListData.add(new GridDataModel("Endocrinology-_and_-Diabetes", getResources().getString(R.string.endocrinologydiabetes),R.drawable.ic_endocrinology_and_diabetes,getContext().getString(R.string.bg_endocrinology)));
        broadcastListData.add(new GridDataModel("Entertainment", getResources().getString(R.string.entertainment),R.drawable.ic_entertainment,getContext().getString(R.string.bg_entertainment)));
        broadcastListData.add(new GridDataModel("Gastroenterology", getResources().getString(R.string.gastroenterology),R.drawable.ic_gastroenterology,getContext().getString(R.string.bg_gastroenterology)));
        broadcastListData.add(new GridDataModel("General-Surgery", getResources().getString(R.string.generalsurgery), R.drawable.ic_general_surgery,getContext().getString(R.string.bg_general_surgery)));
        broadcastListData.add(new GridDataModel("Nephrology", getResources().getString(R.string.nephrology),R.drawable.ic_nephrology,getContext().getString(R.string.bg_nephrology)));
        broadcastListData.add(new GridDataModel("Neurology-_and_-Neurosurgery",getResources().getString(R.string.neurologyneurosurgery), R.drawable.neurology_neurosurgery,getContext().getString(R.string.bg_nephrology_and_neurosurgery)));
        broadcastListData.add(new GridDataModel("Nursing",getResources().getString(R.string.nursing), R.drawable.ic_nursing,getContext().getString(R.string.bg_nursing)));
        broadcastListData.add(new GridDataModel("Nutrition-_and_-Fitness", getResources().getString(R.string.nutritionfitness),R.drawable.ic_nutrition_and_fitness,getContext().getString(R.string.bg_nutrition)));
        broadcastListData.add(new GridDataModel("Obstetrics-_and_-Gynaecology", getResources().getString(R.string.obstetricsgynaecology),R.drawable.ic_obstetrics_and_gynaecology,getContext().getString(R.string.bg_obstetrics)));
        broadcastListData.add(new GridDataModel("Oncology", getResources().getString(R.string.oncology),R.drawable.ic_oncology,getContext().getString(R.string.bg_oncology)));
        broadcastListData.add(new GridDataModel("Orthopaedics", getResources().getString(R.string.orthopaedics),R.drawable.ic_orthopaedics,getContext().getString(R.string.bg_orthopaedics)));
        broadcastListData.add(new GridDataModel("Paediatrics", getResources().getString(R.string.paediatrics),R.drawable.ic_paediatrics,getContext().getString(R.string.bg_paediatrics)));
        broadcastListData.add(new GridDataModel("Pharma-News", getResources().getString(R.string.pharmanews),R.drawable.ic_pharma_news,getContext().getString(R.string.bg_pharma)));
        broadcastListData.add(new GridDataModel("Physician/Medicine", getResources().getString(R.string.physicianmedicine),R.drawable.ic_physician_medicine,getContext().getString(R.string.bg_physician_medicine)));
        broadcastListData.add(new GridDataModel("Psychiatry-_and_-Mental-Health", getResources().getString(R.string.psychiatrymentalhealth),R.drawable.ic_psychiatry_and_clinical_psychology,getContext().getString(R.string.bg_psychiatry)));
        broadcastListData.add(new GridDataModel("Pulmonology", getResources().getString(R.string.pulmonology),R.drawable.pulmonology,getContext().getString(R.string.bg_pulmonology)));
        broadcastListData.add(new GridDataModel("Radiology-_and_-Diagnostics", getResources().getString(R.string.radiologydagnostics),R.drawable.radiology_diagnostics,getContext().getString(R.string.bg_radiology)));
        broadcastListData.add(new GridDataModel("Sports", getResources().getString(R.string.sports),R.drawable.ic_ports,getContext().getString(R.string.bg_Sports)));

        // All tiles are added before the adapter is built, so a single notifyDataSetChanged covers
        // the full list.
        setBackgroundColorToTxt(broadcastTxtView);
        removeBackgroundColorToTxt(myFeedTxtViews,briefcaseTxtView,conferenceTxtView,settings_txt_view);
        gridAdapter = new GridAdapter(getContext(), broadcastListData, itemClickListener,"Broadcast");
        recyclerGridView.setLayoutManager(gridLayoutManager);
        recyclerGridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host must be a MainActivity: any other Activity makes this cast throw
        // ClassCastException, and a non-Activity context leaves mainActivity unset.
        if (context instanceof Activity) {
            mainActivity = (MainActivity) context;
        }
        // The page the framework restores in a recreated home is the one getInstance hands out.
        homeFragment = this;
    }


    /**
     * BaseFragment callback; the home page takes no action when its page is selected.
     */
    @Override
    public void pageSelected(final int position) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is read as a string and compared with "true". Only in that case is the language
        // preference rewritten, keeping the stored feed language and passing an empty middle
        // value, and are the eight static labels re-read from resources.
        if (DocsValleyPreference.getInstance(getActivity()).getLangchange(getActivity()).equals("true")) {
            Log.w("Lang","HomeFragResume="+DocsValleyPreference.getInstance(getActivity()).getLangchange(getActivity()));
            String lang = DocsValleyPreference.getInstance(getActivity()).getLang(getActivity());

            DocsValleyPreference.getInstance(getActivity()).setLang(getActivity(),lang,"",
                    DocsValleyPreference.getInstance(getActivity()).getfeedlang(getActivity()));

            // These labels were set from the layout at inflation, and re-reading them here updates
            // their text after a language switch without recreating the view. Grid tile labels are
            // not touched; they change only when the lists are refilled after onStop.
            menu_tag.setText(getResources().getString(R.string.menu));
            myFeedTxtViews.setText(getResources().getString(R.string.myfeed));
            broadcastTxtView.setText(getResources().getString(R.string.broadcasts));
            conferenceTxtView.setText(getResources().getString(R.string.conferences));
            briefcaseTxtView.setText(getResources().getString(R.string.my_briefcase));
            settings_txt_view.setText(getResources().getString(R.string.settings));
            topic_tag.setText(getResources().getString(R.string.topics));
            searchBox.setText(getResources().getString(R.string.search));
        }
        // Refills lists that onStop emptied; on the first resume after onCreateView they are
        // already full, so this is skipped.
        if (broadcastListData.size()==0){
            initBroadCastData();
        }
        if (conferenceListData.size()==0){
            initConferenceData();
        }
    }

    /**
     * Changes the text colour, not a background, to logo_color to mark the selected tab.
     */
    public void setBackgroundColorToTxt( TextView txtView){
        txtView.setTextColor(getResources().getColor(R.color.logo_color));

    }
    /**
     * Resets exactly four labels to black; callers pass the four tabs other than the one just
     * highlighted.
     */
    public void removeBackgroundColorToTxt( TextView txtView, TextView txtView2, TextView txtView3, TextView txtView4){

        txtView.setTextColor(getResources().getColor(R.color.black));
        txtView2.setTextColor(getResources().getColor(R.color.black));
        txtView3.setTextColor(getResources().getColor(R.color.black));
        txtView4.setTextColor(getResources().getColor(R.color.black));

    }

    @Override
    public void onDestroy() {
        // Only the superclass runs here; homeFragment still points at this instance until
        // clearInstance or another onAttach replaces it.
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("TEST", "ON STOP");
        // Both lists are emptied whenever the fragment stops, so their tile labels are rebuilt in
        // whatever locale is current at the next onResume, and that refill reselects the broadcast
        // tab.
        if (broadcastListData != null)
            broadcastListData.clear();
        if (conferenceListData != null)
            conferenceListData.clear();
    }


}
