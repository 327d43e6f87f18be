/*
 * Turns a file or folder from the Drive REST client into a row for DriveItemAdapter, copying its
 * id, name, MIME type and icon link once in the constructor. Every item, file or folder alike,
 * reports the folder view type.
 */
package unnamed;

import com.google.api.services.drive.model.File;

/**
 * A Drive file or folder, as the Drive REST client describes it.
 */
public class DriveItem extends DriveBaseItem {

    private final String id;
    private final String name;
    private final String mimeType;
    private final String iconUrl;

    public DriveItem(File file) {
        id = file.getId();
        name = file.getName();
        mimeType = file.getMimeType();
        iconUrl = file.getIconLink();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getViewType() {
        return DriveViewTypes.getFolderType();
    }
}
