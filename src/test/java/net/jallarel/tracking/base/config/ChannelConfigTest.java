/*
 * Tests how ChannelConfig reads its XML asset. encode reproduces the asset's encoding, and load
 * packs the result into a temporary zip. That zip is served through a Context whose AssetManager
 * points at it, and the non-public constructor is called by reflection. The tests check that a
 * well-formed sample yields its values, and that a missing or undecodable asset yields null and no
 * debug mode.
 */
package net.jallarel.tracking.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The encoding ChannelConfig reads: Base64, each 3-char group's ends swapped, URL-encoded. */
    private static byte[] encode(String xml) throws Exception {
        char[] chars = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)).toCharArray();
        // Base64 length is a multiple of 4, so n is 3 to 5, and the last n characters are never
        // swapped; for 12 characters, n is 3, three groups (indices 0 to 8) are swapped and the
        // final 3 stay as they are.
        int n = chars.length % 3 + 3;
        for (int i = 0; i < (chars.length - n) / 3; i++) {
            char c = chars[i * 3];
            chars[i * 3] = chars[i * 3 + 2];
            chars[i * 3 + 2] = c;
        }
        // URL-encoding turns the Base64 characters '+', '/' and '=' into percent escapes, which
        // ChannelConfig must undo first.
        return URLEncoder.encode(new String(chars), "UTF-8").getBytes(StandardCharsets.UTF_8);
    }

    /** A ChannelConfig read from an asset holding content, or from no asset when content is null. */
    private ChannelConfig load(byte[] content) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // A null content still writes a one-byte entry under another name, so the zip stays a
            // valid asset path that lacks the config asset.
            zip.putNextEntry(new ZipEntry(content == null ? "assets/other.txt" : "assets/ow_tracking_config.xml"));
            zip.write(content == null ? new byte[1] : content);
        }
        // A fresh AssetManager is created by reflection and pointed at the temporary apk, so
        // ChannelConfig sees that file's assets rather than the application's.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        assets.addAssetPath(apk.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The constructor is not public, and every call of load builds a new instance, so no state
        // carries over between cases.
        Constructor<ChannelConfig> constructor = ChannelConfig.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        return constructor.newInstance(context);
    }

    @Test
    public void encodedSampleGivesItsValues() throws Exception {
        ChannelConfig config = load(encode("<config><channelsdk><debug_mode>true</debug_mode>"
                + "<channel_id>25</channel_id></channelsdk></config>"));
        assertTrue(config.isDebug());
        assertEquals("25", config.get("channel_id"));
    }

    @Test
    public void missingOrShortAssetGivesNothing() throws Exception {
        // "abc" is far too short to decode; both it and the missing asset must leave every key
        // null and debug off.
        for (byte[] content : new byte[][]{null, "abc".getBytes(StandardCharsets.UTF_8)}) {
            ChannelConfig config = load(content);
            assertNull(config.get("debug_mode"));
            assertFalse(config.isDebug());
        }
    }
}
