/*
 * Two connectivity states; toString returns the lowercase label, "online" or "offline".
 */
package unnamed;

public enum NetworkState {
    ONLINE("online"),
    OFFLINE("offline");

    public String label;

    NetworkState(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
