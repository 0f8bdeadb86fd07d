package app.com.docsvalley.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * One article, broadcast or conference of the news feed. Gson fills it from the feed, search and
 * bookmark replies (JSON keys are the field names), and Room caches the last feed in
 * offline_news_table, one column per field in the order below. Serializable so it can travel in a
 * Bundle or Intent.
 */
@Entity(tableName = "offline_news_table")
public class NewsElement implements Serializable {

    /**
     * Local row key of the offline cache. It stays 0 for items from the server, and 0 is stored as
     * NULL, so the table assigns the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int sl_no;
    /**
     * The server's id for the item, not the cache key. A cached copy gets its own sl_no but keeps
     * this id.
     */
    private String id;
    private String heading;
    private String mobileHeading;
    private String mobileHeadingUrl;
    /**
     * "" when not set: the feed takes the video id from every page's URL, the offline
     * placeholder's too.
     */
    private String youtubeUrl = "";
    /**
     * Unlike youtubeUrl, there is no default here, so it is null when the reply lacks the key.
     */
    private String youtubeMobileUrl;
    private String url;
    private String urlName;
    private String desc;
    /**
     * A primitive, so a missing or null key reads as 0.
     */
    private int status;
    private String date;
    private String updatedDate;
    /**
     * Dates are text in the form yyyy-MM-dd'T'HH:mm:ss, as the adapters parse them.
     */
    private String datePublished;
    private String photo;
    private String video;
    /**
     * A non-empty venue marks a conference; CFrom and CTo are its start and end.
     */
    private String venue;
    /**
     * Field names are both the JSON keys and the column names, capital letters included. Renaming
     * one breaks both reading the reply and reading the cache.
     */
    private String CFrom;
    private String CTo;
    private String seoLink;
    private String audio;
    /**
     * Stored as received, as text. Nothing in this class parses or compares them.
     */
    private String AFrom;
    private String ATo;
    private String CaFrom;
    private String CaTo;
    /**
     * A primitive, so a missing or null key leaves false. Room stores it as 0 or 1.
     */
    private boolean isConference;
    /**
     * False only on the placeholder page appended when the device is offline. Items read from a
     * reply that has no such key keep true.
     */
    private boolean isConnectedToInternet = true;
    /**
     * Comes with the reply but is not cached, so items read back from Room have no tags.
     */
    @Ignore
    private List<TagsModel> tags;

    /**
     * Still 0 for an item that has not been stored yet.
     */
    public int getSl_no() {
        return sl_no;
    }

    /**
     * Leave this at 0 before inserting. A non-zero value is used as the key as given instead of a
     * new one.
     */
    public void setSl_no(int sl_no) {
        this.sl_no = sl_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getMobileHeading() {
        return mobileHeading;
    }

    public void setMobileHeading(String mobileHeading) {
        this.mobileHeading = mobileHeading;
    }

    public String getMobileHeadingUrl() {
        return mobileHeadingUrl;
    }

    public void setMobileHeadingUrl(String mobileHeadingUrl) {
        this.mobileHeadingUrl = mobileHeadingUrl;
    }

    /**
     * Gson keeps "" only when the key is absent. An explicit null in the reply, or a NULL column,
     * sets this to null.
     */
    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getYoutubeMobileUrl() {
        return youtubeMobileUrl;
    }

    public void setYoutubeMobileUrl(String youtubeMobileUrl) {
        this.youtubeMobileUrl = youtubeMobileUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getCFrom() {
        return CFrom;
    }

    public void setCFrom(String CFrom) {
        this.CFrom = CFrom;
    }

    public String getCTo() {
        return CTo;
    }

    public void setCTo(String CTo) {
        this.CTo = CTo;
    }

    public String getSeoLink() {
        return seoLink;
    }

    public void setSeoLink(String seoLink) {
        this.seoLink = seoLink;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAFrom() {
        return AFrom;
    }

    public void setAFrom(String AFrom) {
        this.AFrom = AFrom;
    }

    public String getATo() {
        return ATo;
    }

    public void setATo(String ATo) {
        this.ATo = ATo;
    }

    public String getCaFrom() {
        return CaFrom;
    }

    public void setCaFrom(String caFrom) {
        CaFrom = caFrom;
    }

    public String getCaTo() {
        return CaTo;
    }

    public void setCaTo(String caTo) {
        CaTo = caTo;
    }

    public boolean getIsConference() {
        return isConference;
    }

    public void setIsConference(boolean isConference) {
        this.isConference = isConference;
    }

    public boolean isConnectedToInternet() {
        return isConnectedToInternet;
    }

    public void setConnectedToInternet(boolean connectedToInternet) {
        isConnectedToInternet = connectedToInternet;
    }

    /**
     * Returns null, not an empty list, for items read back from Room.
     */
    public List<TagsModel> getTags() {
        return tags;
    }
}
