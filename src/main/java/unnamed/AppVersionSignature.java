/*
 * Builds a Glide cache key from the installed app's version code and caches it per package name in
 * a map shared by the whole process. getVersionSignature looks the key up first and only on a miss
 * goes through createVersionSignature, getPackageInfo and getVersionString.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
  public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

  public static PackageInfo getPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  public static Key getVersionSignature(Context context) {
    String packageName = context.getPackageName();
    Key result = cache.get(packageName);
    if (result == null) {
      Key toStore = createVersionSignature(context);
      // putIfAbsent settles concurrent misses: if another thread stored a key first, that key is
      // returned and this one is dropped, so every caller gets the same key for a package.
      Key stored = cache.putIfAbsent(packageName, toStore);
      if (stored != null) {
        return stored;
      }
      return toStore;
    }
    return result;
  }

  public static Key createVersionSignature(Context context) {
    return new ObjectKey(getVersionString(getPackageInfo(context)));
  }

  public static String getVersionString(PackageInfo info) {
    // Without package info a random UUID string is used, so the key differs from any earlier one;
    // it is still cached for the rest of the process.
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }


}
