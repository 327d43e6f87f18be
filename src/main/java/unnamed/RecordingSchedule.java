package unnamed;

/**
 * One scheduled recording. date is "yyyy-MM-dd", time is "HH:mm", duration is minutes as text,
 * repeatRecording is "1" or "0", and status is "1" failed, "2" pending, anything else done.
 */
public class RecordingSchedule {
    private int id;
    private final String date;
    private final String time;
    private final String duration;
    private final String repeatRecording;
    private final String status;

    /**
     * A new schedule, pending until its alarm fires.
     */
    public RecordingSchedule(String date, String time, String duration, String repeatRecording) {
        this(0, date, time, duration, repeatRecording, "2");
    }

    public RecordingSchedule(int id, String date, String time, String duration, String repeatRecording, String status) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.duration = duration;
        this.repeatRecording = repeatRecording;
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getRepeatRecording() {
        return repeatRecording;
    }

    public String getStatus() {
        return status;
    }
}
