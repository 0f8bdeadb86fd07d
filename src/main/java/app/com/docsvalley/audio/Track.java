package app.com.docsvalley.audio;

/**
 * One audio news item as the player notification shows it: its audio, its title and its photo.
 */
public class Track {

    private String audioUrl;
    private String title;
    private String photoUrl;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Track() {
    }

    /**
     * The order is audio, title, photo. All three are Strings, so swapping two still compiles.
     */
    public Track(String audioUrl, String title, String photoUrl) {
        this.audioUrl = audioUrl;
        this.title = title;
        this.photoUrl = photoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
