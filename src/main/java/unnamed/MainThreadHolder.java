package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
  public final BitmapPool pool;

  /**
   * Only bitmapPool is stored. The other constructor arguments are not kept.
   */
  public MainThreadHolder(
    RequestManager requestManager,
    BitmapPool bitmapPool,
    LoaderCallbacks arrayPool
  ) {
    // The main-thread handler is created but not kept.
    new Handler(Looper.getMainLooper());
    this.pool = bitmapPool;
  }
}
