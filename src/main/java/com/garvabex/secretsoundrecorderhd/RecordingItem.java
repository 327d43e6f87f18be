package com.garvabex.secretsoundrecorderhd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel order is filePath, fileName, sampleRate, channelCount, timestamp, bitrate, duration,
 * fileSize. selected is not parcelled, so an item rebuilt from a Parcel always comes back
 * unselected.
 */
public class RecordingItem implements Parcelable{
    public String filePath;
    public String fileName;
    public int sampleRate;
    public int channelCount;
    /**
     * An int, so the largest size it holds is 2,147,483,647.
     */
    public int fileSize;
    public int duration;

    public long timestamp;
    public boolean selected;
    public int bitrate;

    public RecordingItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A mismatch shifts values into the wrong
     * fields without any error.
     */
    public RecordingItem(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        sampleRate = in.readInt();
        channelCount = in.readInt();
        timestamp = in.readLong();
        bitrate = in.readInt();
        duration =in.readInt();
        fileSize=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as RecordingItem(Parcel) reads the values back
        parcel.writeString(filePath);
        parcel.writeString(fileName);
        parcel.writeInt(sampleRate);
        parcel.writeInt(channelCount);
        parcel.writeLong(timestamp);
        parcel.writeInt(bitrate);
        parcel.writeInt(duration);
        parcel.writeInt(fileSize);
    }

    public static final Creator<RecordingItem> CREATOR = new Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel in) {
            return new RecordingItem(in);
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitrate() { return bitrate; }

    public int getDuration() { return duration; }

    public int getFileSize() { return fileSize; }

    public int getChannelCount() { return channelCount; }

    public String getFilePath() {
        return filePath;
    }

    public long getTimestamp() { return timestamp; }

    public boolean isSelected() {
        return selected;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }

    public void setDuration(int duration) { this.duration = duration; }

    public void setFileSize(int fileSize) { this.fileSize = fileSize; }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
