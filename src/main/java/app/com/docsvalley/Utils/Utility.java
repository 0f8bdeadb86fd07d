/*
 * Groups static helpers the app uses for device registration, a daily reminder alarm, connectivity
 * checks, screen-size text scaling and the language list. Registration is a chain: getFirebaseID
 * fetches the instance token asynchronously and stores it in Constant.FCM_TOKEN. Then getAdId
 * reads the advertising ID on a background thread and stores it in Constant.MOBILE_ADID. It then
 * calls loginDetailsToServer and, when both IDs are present and a network is up,
 * sendTokenToServer. Both server calls are asynchronous Retrofit requests whose results go to
 * DocsValleyPreference, while the alarm, screen and language helpers stand apart from the chain
 * and from each other.
 */
package app.com.docsvalley.Utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.com.docsvalley.model.LangSetModel;
import app.com.docsvalley.model.LoginUserDetails;
import app.com.docsvalley.model.RegisterUserResponse;
import app.com.docsvalley.prefrence.DocsValleyPreference;
import app.com.docsvalley.rest.RestInterface;
import app.com.docsvalley.ui.activity.MainActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utility {
    /**
     * Scratch reference that arrayLang reassigns for every entry it builds; after a call it points
     * at the last entry, Spanish.
     */
    public static LangSetModel langSetModel;

    MainActivity mainActivity;

    /**
     * Returns whole days from now until calendar, truncated toward zero by TimeUnit.toDays: 36
     * hours ahead gives 1, 36 hours behind gives -1, and anything under 24 hours either way gives
     * 0.
     */
    public static long getNumberOfDays(Calendar calendar) {
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        long diff = calendar.getTimeInMillis() - now.getTimeInMillis();
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        Log.i("TEST", "days diff: " + diffDays);
        return diffDays;
    }


    /**
     * AlarmManager removes alarms whose intent matches the one given, so to undo setAlarmRemainder
     * the PendingIntent must target AlarmReceiver with Constant.PENDING_INTENT_REQ_CODE.
     */
    public void cancel(Context context, PendingIntent MyPendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(MyPendingIntent);
        Log.i("TEST", " cancel: ");

    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi or mobile; any other
     * type, no active network, or a null ConnectivityManager gives false.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager CManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = null;
        if (CManager != null) {
            NInfo = CManager.getActiveNetworkInfo();
            if (NInfo != null) {
                if (NInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (NInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Schedules a daily, inexact, wake-up broadcast to AlarmReceiver around 08:30 local time, then
     * records in preferences that the alarm was set.
     */
    public static void setAlarmRemainder(Context context) {
        Log.i("TEST", "setAlaramRemainder: called");
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constant.PENDING_INTENT_REQ_CODE, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar firingCal = Calendar.getInstance();
        firingCal.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute are replaced, so seconds and milliseconds come from the call time:
        // a call at 14:05:42.123 targets 08:30:42.123 today, already past, while a call at 07:00
        // targets later that morning.
        firingCal.set(Calendar.HOUR_OF_DAY, 8); // At the hour you wanna fire
        firingCal.set(Calendar.MINUTE, 30);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        DocsValleyPreference.getInstance(context).SetAlarmBoolean(context);
    }

    /**
     * Starts the registration chain and returns at once; the work happens in the completion
     * listener. On failure it only logs, so no token is stored and no server call is made, and any
     * exception inside the listener is printed and swallowed.
     */
    public static void getFirebaseID(Context context) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        try {
                            if (!task.isSuccessful()) {
                                Log.w("TAG9", "getInstanceId failed", task.getException());
                                return;
                            } else {
                                if (task.getResult() != null) {

                                    Log.d("TAG9", "Fire base token received");
                                    // Stored before getAdId runs, so the token stays set even if
                                    // the advertising-ID or server steps fail.
                                    Constant.FCM_TOKEN = task.getResult().getToken();
                                    getAdId(task.getResult().getToken(), context);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void getAdId(String fcmToken, Context context) {
        // The advertising-ID lookup blocks and must not run on the main thread, so this whole step
        // runs on AsyncTask's shared background executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // A null idInfo leaves the ADID null; the login call below is still sent with
                    // null, and the emptiness check then skips registration.
                    String advertId = idInfo != null ? idInfo.getId() : null;
                    Constant.MOBILE_ADID = advertId;
                    Log.i("TAG9", "ADID: " + Constant.MOBILE_ADID);

                    // Sent whatever the ADID holds and before the connectivity check, so login is
                    // attempted even offline or without an ID.
                    loginDetailsToServer(context, Constant.MOBILE_ADID);

                    // A null or empty ADID or token skips the registration.
                    if (!TextUtils.isEmpty(Constant.MOBILE_ADID) && !TextUtils.isEmpty(fcmToken)) {
                        if (checkInternetConnection(context)) {
                            sendTokenToServer(context, Constant.MOBILE_ADID, fcmToken);
                        }
                    }


                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Registers the ADID and token on a newly built Retrofit client with a lenient Gson converter.
     * The call is enqueued, so this returns at once; a 2xx reply saves token, ADID and the
     * returned customer ID to preferences, while error replies save nothing and transport failures
     * only log.
     */
    public static void sendTokenToServer(Context context, String mobileAdid, String token) {
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://newsfeed.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        RestInterface apiClient = retrofit.create(RestInterface.class);
        Call<RegisterUserResponse> res = apiClient.sendUserDetails(mobileAdid, token, "Android");
        res.enqueue(new retrofit2.Callback<RegisterUserResponse>() {
            @Override
            public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
                if (response.isSuccessful()) {
                    Log.w("cutomerid", response.body().getCustomerId().toString());
                    DocsValleyPreference.getInstance(context).saveFirebaseID(token, context, mobileAdid, response.body().getCustomerId());
                }

            }

            @Override
            public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                t.printStackTrace();
                Log.i("TAG9", "onFailure: ");
            }
        });
    }

    /**
     * Sends the ADID to the login endpoint on its own newly built Retrofit client and saves the
     * token from the reply to preferences.
     */
    public static void loginDetailsToServer(Context context, String mobileAdid) {
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://newsfeed.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        RestInterface apiClient = retrofit.create(RestInterface.class);
        Call<LoginUserDetails> res = apiClient.loginUserDetails(mobileAdid);
        res.enqueue(new retrofit2.Callback<LoginUserDetails>() {
            @Override
            public void onResponse(Call<LoginUserDetails> call, Response<LoginUserDetails> response) {
                try {
                    // The save runs before the success check; Retrofit gives a null body() on an
                    // error reply, and the resulting exception is caught here, so nothing is saved
                    // then.
                    DocsValleyPreference.getInstance(context).saveLoginId(context, response.body().getToken());
                    Log.e("token", "login token saved");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response.isSuccessful()) {
                    Log.e("token", "login token received");
                }

            }

            // Transport failures are ignored entirely.
            @Override
            public void onFailure(Call<LoginUserDetails> call, Throwable t) {
            }
        });
    }

    /**
     * Estimates the screen diagonal in inches and sets title and content text sizes in dp from
     * fixed ranges. Sizes start from DisplayMetrics, which leaves out system bars, and are
     * replaced by the full panel size where the platform provides it.
     */
    public static void setRealDeviceSizeInPixels(
            Activity activity, TextView tv_video_title, TextView tv_video_content, TextView btn_go_to_web, TextView btn_newletter) {

        Display mdisp = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mdisp.getMetrics(displayMetrics);
        int mDisplayWidth = displayMetrics.widthPixels;
        int mDisplayHeight = displayMetrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // On API 14 to 16 the raw size comes from the hidden getRawWidth and getRawHeight
                // methods by reflection; on any failure the metrics values remain.
                mDisplayWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(mdisp);
                mDisplayHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(mdisp);
            } catch (Exception ignored) {
            }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                // On API 17 and later getRealSize fills the point with the full display size; a
                // failure again keeps the earlier values.
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(mdisp, realSize);
                mDisplayWidth = realSize.x;
                mDisplayHeight = realSize.y;
            } catch (Exception ignored) {
            }
        DisplayMetrics dm = new DisplayMetrics();
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // Diagonal from pixels and per-axis dpi: 1080 by 1920 pixels at 420 dpi gives 2.571 and
        // 4.571 inches, and sqrt(6.61 + 20.90) is about 5.245, selecting the 15.2 dp title.
        double x = Math.pow(mDisplayWidth / dm.xdpi, 2);
        double y = Math.pow(mDisplayHeight / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", "dm.xdpi: " + dm.xdpi);
        Log.d("debug", "dm.xdpi: " + dm.ydpi);

        // Bounds are strict, so exactly 3, 3.5, 4, 4.5, 5, 5.5, 6 or 6.2, anything between 3 and
        // 3.5, and anything between 6 and 6.2 reach the final else with 17.2 and 18.5 dp. The
        // content view is sized only in the branches above 5.5 and in that final else.
        if (screenInches < 3) {
            Log.d("debug", "3 : " + screenInches);
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.5f);
        } else if (screenInches > 3.5 && screenInches < 4) {
            Log.d("debug", "3.5 or 4 : " + screenInches);
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        } else if (screenInches > 4 && screenInches < 4.5) {
            Log.d("debug", "4 && 4.5 : " + screenInches);
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        } else if (screenInches > 4.5 && screenInches < 5) {
            Log.d("debug", "4.5 or 5 : " + screenInches);
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.1f);
        } else if (screenInches > 5 && screenInches < 5.5) {
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.2f);
        } else if (screenInches > 5.5 && screenInches < 6) {
            // Within the 5.5 to 6 inch range, screens above 5.8 get the larger pair.
            if (screenInches > 5.8) {
                tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.7f);
                tv_video_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.1f);
            } else {
                Log.d("debug", "5.5 or 6 : " + screenInches);
                tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.7f);
                tv_video_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.7f);
            }

        } else if (screenInches > 6.2) {
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            tv_video_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);


        } else {
            tv_video_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.2f);
            tv_video_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.5f);

        }


    }


    /**
     * Builds a new list on every call with six entries in a fixed order (en, ar, fr, de, ru, es),
     * each holding an English name, a native-script name and a language code.
     */
    public static ArrayList<LangSetModel> arrayLang() {

        ArrayList<LangSetModel> langSetModelArrayList = new ArrayList<>();
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("English");
        langSetModel.setLang("");
        langSetModel.setSetLang_("en");
        langSetModelArrayList.add(langSetModel);
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("Arabic");
        langSetModel.setLang("عربى");
        langSetModel.setSetLang_("ar");
        langSetModelArrayList.add(langSetModel);
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("French");
        langSetModel.setLang("français");
        langSetModel.setSetLang_("fr");
        langSetModelArrayList.add(langSetModel);
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("German");
        langSetModel.setLang("Deutsche");
        langSetModel.setSetLang_("de");
        langSetModelArrayList.add(langSetModel);
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("Russian");
        langSetModel.setLang("Русский");
        langSetModel.setSetLang_("ru");
        langSetModelArrayList.add(langSetModel);
        langSetModel = new LangSetModel();
        langSetModel.setDefaultLang("Spanish");
        langSetModel.setLang("Español");
        langSetModel.setSetLang_("es");
        langSetModelArrayList.add(langSetModel);
        return langSetModelArrayList;
    }


}
