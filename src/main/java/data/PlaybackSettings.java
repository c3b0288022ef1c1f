package data;

public final class PlaybackSettings {

    public boolean repeatEnabled;
    /** The chosen option, 1 to 5; 0 until one is chosen. */
    public int option;
}
