package com.garvabex.secretsoundrecorderhd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved recording as RecordingStore fills it. Parcel order is name, path, id, length,
 * timestamp, driveUploaded, dropboxSaved, uploading. selected is not parcelled, so an item rebuilt
 * from a Parcel always comes back unselected.
 */
public class RecordingItem implements Parcelable{
    public String name;
    public String path;
    public int id;
    public int length;
    /**
     * 1 while the recording uploads to Drive or Dropbox; RecordingAdapter.refreshList sets it.
     */
    public int uploading;
    public int dropboxSaved;

    public long timestamp;
    public boolean selected;
    public int driveUploaded;

    public RecordingItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A mismatch shifts values into the wrong
     * fields without any error.
     */
    public RecordingItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        id = in.readInt();
        length = in.readInt();
        timestamp = in.readLong();
        driveUploaded = in.readInt();
        dropboxSaved =in.readInt();
        uploading=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as RecordingItem(Parcel) reads the values back
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeInt(id);
        parcel.writeInt(length);
        parcel.writeLong(timestamp);
        parcel.writeInt(driveUploaded);
        parcel.writeInt(dropboxSaved);
        parcel.writeInt(uploading);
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

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }

    public int getDriveUploaded() { return driveUploaded; }

    public int getDropboxSaved() { return dropboxSaved; }

    public int getUploading() { return uploading; }

    public int getLength() { return length; }

    public String getName() {
        return name;
    }

    public long getTimestamp() { return timestamp; }

    public boolean isSelected() {
        return selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDriveUploaded(int driveUploaded) { this.driveUploaded = driveUploaded; }

    public void setDropboxSaved(int dropboxSaved) { this.dropboxSaved = dropboxSaved; }

    public void setUploading(int uploading) { this.uploading = uploading; }

    public void setLength(int length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
