/*
 * Unit tests for the helper classes the app bundles around its libraries: a Dropbox app-info
 * reader, a JSON serializer base, a to-string builder and a byte-counting stream. Others cover
 * Glide thumbnail and URL loaders, a version signature key, storage helpers, a
 * screen-configuration reader and a Kotlin class mapping. Each test builds its object directly and
 * checks the output for chosen inputs. Robolectric supplies the context, content resolver, USB
 * manager and file-system stats.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.hardware.usb.*;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.load.*;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.signature.ObjectKey;
import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxHost;
import com.dropbox.core.json.JsonReadException;
import com.fasterxml.jackson.core.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import kotlin.jvm.JvmClassMappingKt;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoIsReadWithItsHostAndEachBadFieldIsNamed() throws Exception {
        // Key and secret are read, the host falls back to DbxHost.DEFAULT when absent, and the
        // unknown other field is skipped.
        DbxAppInfo info = new AppInfoReader().readFully("{\"key\":\"k1\",\"secret\":\"s1\",\"other\":[1]}");
        assertEquals("k1 s1 " + DbxHost.DEFAULT, info.getKey() + " " + info.getSecret() + " " + info.getHost());
        String host = "{\"api\":\"a\",\"content\":\"c\",\"web\":\"w\",\"notify\":\"n\"}";
        // A host object supplies all four host names, in the order api, content, web, notify.
        assertEquals(new DbxHost("a", "c", "w", "n"), new AppInfoReader().readFully("{\"key\":\"k1\",\"host\":" + host + "}").getHost());
        // A missing key, a key with a space and a secret with a newline must each fail with the
        // offending field's name quoted in the message.
        for (String[] bad : new String[][]{{"{\"secret\":\"s1\"}", "key"}, {"{\"key\":\"k 1\"}", "key"},
                {"{\"key\":\"k1\",\"secret\":\"s\\n1\"}", "secret"}}) {
            try {
                new AppInfoReader().readFully(bad[0]);
                fail(bad[0]);
            } catch (JsonReadException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("\"" + bad[1] + "\""));
            }
        }
    }

    @Test
    public void serializerRoundTripsWithoutCollapse() throws Exception {
        // Only the overloads taking a collapse flag are written here; the test calls the
        // two-argument forms, so the round trip goes through the base class's own methods.
        BaseJsonSerializer<String> codec = new BaseJsonSerializer<>() {
            public String deserialize(JsonParser jp, boolean collapse) throws IOException {
                return jp.nextTextValue();
            }

            public void serialize(String s, JsonGenerator jg, boolean collapse) throws IOException {
                jg.writeString(s);
            }
        };
        StringWriter out = new StringWriter();
        try (JsonGenerator jg = new JsonFactory().createGenerator(out)) {
            // The embedded quote checks that escaping survives writing and reading back.
            codec.serialize("a\"b", jg);
        }
        assertEquals("a\"b", codec.deserialize(new JsonFactory().createParser(out.toString())));
    }

    @Test
    public void toStringHelperNestsQuotesAndNulls() {
        ToStringable q = new ToStringable() {
            public String getToStringName() {
                return "Q";
            }

            public void appendFields(ToStringHelper h) {
                // Nested values go through the same helper, giving Q(y=2) inside the outer text.
                h.addProperty("y").addUnquoted("2");
            }
        };
        StringBuilder sb = new StringBuilder();
        new ToStringHelper.DefaultToStringHelper(sb).begin("P").addProperty("x").addUnquoted("1").addProperty("s")
                .addValue("a\"b").addProperty("n").addValue(null).addProperty("q").addNested(q).end();
        // Quoted values have inner quotes escaped, null is written bare, and properties are joined
        // by a comma and a space.
        assertEquals("P(x=1, s=\"a\\\"b\", n=null, q=Q(y=2))", sb.toString());
    }

    @Test
    public void countingStreamPassesBytesAndReportsTotals() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        List<Long> totals = new ArrayList<>();
        CountingOutputStream out = new CountingOutputStream(sink);
        // The listener receives the running total after each write.
        out.setProgressListener(totals::add);
        out.write(7);
        // Offset 1 and length 2 pass only bytes 2 and 3, so the totals go 1, 3, then 4.
        out.write(new byte[]{1, 2, 3}, 1, 2);
        out.write(new byte[]{4});
        assertArrayEquals(new byte[]{7, 2, 3, 4}, sink.toByteArray());
        assertEquals(List.of(1L, 3L, 4L), totals);
    }

    @Test
    public void thumbnailOpenerMapsContentUrisToFilesAndReadsOrientation() throws Exception {
        byte[] jpeg = {-1, -40, -1, -31, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1,
                1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, -1, -39};
        File image = tmp.newFile();
        Files.write(image.toPath(), jpeg);
        String empty = tmp.newFile().getPath();
        // The query stub returns an empty cursor for id 0, the image path for id 1, and a path to
        // an empty file for any other id.
        ThumbnailStreamOpener opener = new ThumbnailStreamOpener(List.of(new DefaultImageHeaderParser()), uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            String id = uri.getLastPathSegment();
            if (!id.equals("0")) cursor.addRow(new Object[]{id.equals("1") ? image.getPath() : empty});
            return cursor;
        }, new LruArrayPool(), context.getContentResolver());
        // A content URI that resolves to the image yields its exact bytes.
        try (InputStream in = opener.openInputStream(Uri.parse("content://media/1"))) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
        // An empty file and a URI with no row both give null instead of a stream.
        assertNull(opener.openInputStream(Uri.parse("content://media/2")));
        assertNull(opener.openInputStream(Uri.parse("content://media/0")));
        // Orientation is read from the file's header, 6 for this image and -1 when the file is
        // missing.
        assertEquals(6, opener.getOrientation(Uri.fromFile(image)));
        assertEquals(-1, opener.getOrientation(Uri.fromFile(new File(tmp.getRoot(), "gone"))));
    }

    @Test
    public void uriLoaderTakesOnlyWebUris() {
        UriLoader loader = new UriLoader(new HttpGlideUrlLoader());
        // Only web schemes are accepted; a content URI is declined.
        assertTrue(loader.handles(Uri.parse("http://h.test/a.png")));
        assertFalse(loader.handles(Uri.parse("content://media/1")));
        Uri uri = Uri.parse("https://h.test/a.png");
        // The load's source key is a GlideUrl carrying the same URL.
        assertEquals(uri.toString(), ((GlideUrl) loader.buildLoadData(uri, 1, 1, new Options()).sourceKey).toStringUrl());
    }

    @Test
    public void versionSignatureIsOneKeyPerPackage() {
        Key key = AppVersionSignature.getVersionSignature(context);
        // The key is kept after the first call, so the same instance comes back.
        assertSame(key, AppVersionSignature.getVersionSignature(context));
        assertEquals(new ObjectKey("31"), key);
    }

    @Test
    public void storageRootsCopyAndFreeSpace() throws Exception {
        // No OTG entry appears until a USB mass-storage device is attached.
        assertFalse(StorageUtils.getStorageDirectories(context).contains("otg://"));
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80)});
        UsbDevice stick = new UsbDevice.Builder("usb", 1, 2, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(stick, true);
        assertTrue(StorageUtils.getStorageDirectories(context).contains("otg://"));

        File source = tmp.newFile();
        Files.write(source.toPath(), new byte[40000]);
        File dest = tmp.newFile();
        // Copying into a DocumentFile target must report success and reproduce all 40000 bytes.
        assertTrue(StorageUtils.copyFile(source, DocumentFile.fromFile(dest), context));
        assertEquals(40000, dest.length());
        ShadowStatFs.registerStats(tmp.getRoot(), 2_000_000, 1_000_000, 1_000_000);
        // With the shadow's 4096-byte blocks, 1,000,000 available blocks come to 4,096,000,000
        // bytes, which divided by 1,048,576 and cut to an integer gives 3906 MB.
        assertEquals(3906, StorageUtils.getAvailableSpaceMb(tmp.getRoot().getPath()));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-port")
    public void contextConfigForAPhone() {
        // Wrapping with an AppCompat theme gives the reader a theme to resolve attributes against;
        // on this 411 by 731 dp portrait screen it reports bucket 3, a height of 48 and an
        // overflow menu.
        ContextConfig config = new ContextConfig(new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat));
        assertEquals(3, config.getScreenSizeBucket());
        assertEquals(48, config.getActionBarHeight());
        assertTrue(config.shouldShowOverflowMenu());
    }

    @Test
    public void primitiveClassesMapToTheirBoxes() {
        // The Kotlin class for the primitive int maps back to the boxed Integer.
        assertEquals(Integer.class, JavaClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
    }
}
