/*
 * Builds text of the form Name(prop=value, ...) through chained calls. begin opens a group,
 * addProperty writes a name and an equals sign, addValue, addUnquoted or addNested writes the
 * value, and end closes the group. DefaultToStringHelper writes into a StringBuilder supplied by
 * the caller and uses hasValues to decide where the comma separators go.
 */
package unnamed;

import com.dropbox.core.util.StringUtil;

/**
 * Helper object to create a toString string
 */
public abstract class ToStringHelper {

    public abstract ToStringHelper begin(String name);

    public abstract ToStringHelper end();

    public abstract ToStringHelper addUnquoted(String str);

    /**
     * A null value is written as the bare word null. Any other value goes through StringUtil.jq.
     */
    public ToStringHelper addValue(String value) {
        if (value == null) {
            addUnquoted("null");
        } else {
            addUnquoted(StringUtil.jq(value));
        }
        return this;
    }

    public abstract ToStringHelper addProperty(String property);

    /**
     * A non-null object is wrapped in its own begin and end, with its fields written through this
     * same helper, so nested groups come out as Name(...) inside the outer group.
     */
    public ToStringHelper addNested(ToStringable object) {
        if (object == null) {
            addUnquoted("null");
        } else {
            begin(object.getToStringName());
            object.appendFields(this);
            end();
        }

        return this;
    }

    public static final class DefaultToStringHelper extends ToStringHelper {

        public StringBuilder builder;

        /**
         * True when the next item needs a ", " in front of it. For example, begin("Foo"),
         * addProperty("a"), addValue("x"), addProperty("b"), addNested(null), end() gives Foo(a=
         * followed by StringUtil.jq("x"), then ", b=null)". The separator goes only before b,
         * because begin and addProperty reset the flag.
         */
        public boolean hasValues = false;

        public DefaultToStringHelper(StringBuilder builder) {
            this.builder = builder;
        }

        @Override
        public ToStringHelper begin(String name) {
            if(name != null) {
                builder.append(name);
            }

            builder.append("(");
            hasValues = false;
            return this;
        }

        @Override
        public ToStringHelper end() {
            builder.append(")");
            // After a group closes, anything added next at the outer level is preceded by a
            // separator.
            hasValues = true;
            return this;
        }

        @Override
        public ToStringHelper addUnquoted(String str) {
            appendSeparator();
            builder.append(str);
            return this;
        }

        @Override
        public ToStringHelper addProperty(String property) {
            appendSeparator();
            builder.append(property).append('=');
            hasValues = false;
            return this;
        }

        public final void appendSeparator() {
            if (hasValues) {
                builder.append(", ");
            } else {
                hasValues = true;
            }
        }
    }
}
