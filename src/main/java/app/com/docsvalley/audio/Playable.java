/*
 * Callbacks for the player's previous, play, pause, next and close events.
 */
package app.com.docsvalley.audio;

public interface Playable {
    public void onTrackPrevious();

    public void onTrackPlay();

    public void onTrackPause();

    public void onTrackNext();

    public void onClosed();
}
