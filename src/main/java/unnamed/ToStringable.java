package unnamed;

/**
 * An object that ToStringHelper writes as name(field=value, ...).
 */
public interface ToStringable {
    String getToStringName();

    void appendFields(ToStringHelper helper);
}
