/*
 * Lets Glide load http and https Uris by turning each into a GlideUrl and delegating to the
 * GlideUrl-to-InputStream loader that the factory gets from the registry. handles declines every
 * other scheme.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader<Uri, InputStream> {
  /**
   * Matching is exact and case-sensitive, and a null scheme is not in the set, so relative Uris
   * are declined.
   */
  public static final Set<String> SCHEMES = Collections.unmodifiableSet(
    new HashSet<>(Arrays.asList("http", "https"))
  );
  public final ModelLoader<GlideUrl, InputStream> urlLoader;

  public UriLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public boolean handles(Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  @Override
  public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
    // Width, height and options pass unchanged to the delegate; only the model changes, from the
    // Uri to a GlideUrl of its full string.
    return this.urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }

  public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
      return new UriLoader(registry.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Nothing to release, since the factory holds no state.
     */
    @Override
    public void teardown() {
    }
  }
}
