/*
 * Checks, on a Robolectric application context, that the repository keys songs by playlist name. A
 * repeated add keeps one copy, and songs come back in the order added with path and id intact.
 * Removal by title touches only the named playlist.
 */
package database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.library.model.Song;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SongRepositoryTest {

    /**
     * Builds a song whose path comes from its title, so "Two" gets "/music/Two.wav".
     */
    private static Song song(long id, String title) {
        return new Song(id, title, "Artist", "Album", 7, "/music/" + title + ".wav");
    }

    private static List<String> names(ArrayList<Song> songs) {
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.getPlaylistName() + ":" + song.getTitle());
        }
        return names;
    }

    @Test
    public void playlists_keep_each_song_once_in_order_until_removed() {
        SongRepository repository = new SongRepository(RuntimeEnvironment.getApplication());
        repository.addToPlaylist(song(1, "One"), "Road");
        repository.addToPlaylist(song(2, "Two"), "Road");
        repository.addToPlaylist(song(1, "One"), "Road");
        repository.addToPlaylist(song(2, "Two"), "Morning");

        // The listing holds one entry per playlist, ordered by name, each carrying that playlist's
        // first song; the repeated "One" was not stored twice.
        assertEquals(Arrays.asList("Morning:Two", "Road:One"), names(repository.getPlaylists()));
        ArrayList<Song> road = repository.getPlaylistSongs("Road");
        assertEquals(Arrays.asList("Road:One", "Road:Two"), names(road));
        assertEquals("/music/Two.wav", road.get(1).getPath());
        assertEquals(2, road.get(1).getId());

        repository.removeFromPlaylist("Two", "Road");
        assertEquals(Arrays.asList("Road:One"), names(repository.getPlaylistSongs("Road")));
        assertEquals(Arrays.asList("Morning:Two"), names(repository.getPlaylistSongs("Morning")));
        // Removing Morning's only song drops Morning from the listing.
        repository.removeFromPlaylist("Two", "Morning");
        assertEquals(Arrays.asList("Road:One"), names(repository.getPlaylists()));
    }
}
