package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the recordings and schedule lists: RecyclerView's default animations.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
