/*
 * Checks the app's content provider against the bundled assets: metadata and bytes for an existing
 * photo, and the result for a missing path. Also checks that Glide loads the app's single manifest
 * module and applies its decode format.
 */
package com.mivorio.dev672710.app691068;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest
{
    /**
     * Everything after the trailing slash is an asset path, as PHOTO shows.
     */
    private static final String PROVIDER = "content://com.mivorio.dev672710.app691068.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery142570/gallery_691068_672710_142570/dusk.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesTheSharedPhotoAndItsMetadata() throws Exception
    {
        final byte[] bytes;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO))
        {
            // Reading the asset directly gives the expected bytes, independent of the provider.
            bytes = in.readAllBytes();
        }
        try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + PHOTO), null, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            assertEquals("dusk.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must match the asset's byte length exactly.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        try (InputStream in = resolver.openInputStream(Uri.parse(PROVIDER + PHOTO)))
        {
            // The streamed content must equal the asset byte for byte.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aMissingPhotoNamesItsUri() throws Exception
    {
        final Uri missing = Uri.parse(PROVIDER + "Gallery142570/none.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null))
        {
            assertTrue(cursor.moveToFirst());
            // A query for a missing path still returns a row but leaves out the SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try (InputStream in = resolver.openInputStream(missing))
        {
            // Reached only if opening succeeded, which fails the test.
            fail("opened " + missing);
        }
        catch (FileNotFoundException e)
        {
            // The message must name the missing URI, and it doubles as the assertion text so a
            // failure shows what was thrown.
            assertTrue(e.getMessage(), e.getMessage().contains(missing.toString()));
        }
    }

    @Test
    public void glideFindsTheConfigurationInTheManifestAndAppliesIt() throws Exception
    {
        final List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // ManifestParser collects GlideModule meta-data entries from the manifest, and exactly one
        // is expected.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        // Glide's own default is RGB_565; its decode format has no public getter.
        final Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        // Access is forced before invoking the method on the instance that Glide.get builds, which
        // is when the module's settings take effect.
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
