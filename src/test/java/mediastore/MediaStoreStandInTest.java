package mediastore;

import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreStandInTest {

    @Test
    public void the_folder_songs_come_through_the_content_resolver_in_title_order() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.TITLE, Media.ARTIST, Media.ALBUM, Media.ALBUM_ID, Media.DURATION, Media.DATA},
                Media.IS_MUSIC + " != 0", null, Media.TITLE + " ASC");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "/" + cursor.getString(1) + "/" + cursor.getString(2) + "/"
                    + cursor.getLong(3) + "/" + cursor.getLong(4));
            assertTrue(new File(cursor.getString(5)).isFile());
        }
        cursor.close();
        assertEquals(Arrays.asList("Almond/Brook Tide/Meadow/2/3000", "Brightline/Ash Harbor/Zenith/1/1000",
                "Cascade/Cinder Vale/Atlas/3/2000", "Daybreak/Brook Tide/Meadow/2/1000",
                "Evening/Ash Harbor/Zenith/1/2000"), rows);
    }
}
