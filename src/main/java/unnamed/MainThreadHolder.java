/*
 * Stores only the bitmap pool from its arguments; the request manager and array pool are accepted
 * and then dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class MainThreadHolder {
  public final BitmapPool pool;

  public MainThreadHolder(
    RequestManager requestManager,
    BitmapPool bitmapPool,
    ArrayPool arrayPool
  ) {
    // The main-thread handler is created but not kept.
    new Handler(Looper.getMainLooper());
    this.pool = bitmapPool;
  }
}
