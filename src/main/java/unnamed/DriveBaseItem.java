package unnamed;

/**
 * A row of DriveItemAdapter; its view type picks the row's holder.
 */
public abstract class DriveBaseItem {

    public abstract int getViewType();
}
