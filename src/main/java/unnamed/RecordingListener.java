package unnamed;

/**
 * Hears RecordingStore: a change of the stored recordings, and the recording service's start and
 * stop.
 */
public interface RecordingListener {
    void onRecordingsChanged();

    void onRecordingStarted();

    void onRecordingStopped();
}
