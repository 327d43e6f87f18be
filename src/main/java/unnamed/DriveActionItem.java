package unnamed;

/**
 * An action row of DriveItemAdapter: a name and a drawable.
 */
public class DriveActionItem extends DriveBaseItem {

    private final String name;
    private final int icon;

    public DriveActionItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int getViewType() {
        return DriveViewTypes.getActionType();
    }
}
