package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class CollectionUtils {

    public static <T> ArrayList<T> toArrayList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
