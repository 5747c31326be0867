/*
 * Home screen banner tests. The test puts a video URL in the server config and registers it with
 * Robolectric's media player. It then checks that the header's video player plays, pauses and
 * resumes from its play button, and that with no URL the player stays hidden.
 */
package com.ralrivia.cctool.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ralrivia.cctool.activity.BaseActivity;
import com.ralrivia.danke.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.video.controller.VideoPlayer;
import testsupport.ApiServerRule;
import testsupport.Launcher;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class BannerVideoTest {
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private BaseActivity launch() {
        BaseActivity home = Launcher.launch();
        // The cover image being shown means the header has finished loading.
        Waits.until(() -> home.findViewById(R.id.layout_game_header_cover).isShown());
        return home;
    }

    @Test
    public void theConfigsVideoPlaysAndItsControllerPausesAndResumesIt() {
        String video = api.server.getBaseUrl() + "files/banner.mp4";
        // The config entry must be in place before launch, since home reads the config while
        // loading.
        api.server.getConfig().put("staticBannerVideo", video);
        // Registers a 30000 ms media entry for the URL so the player can prepare it and report
        // that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(30000, 0));
        BaseActivity home = launch();
        VideoPlayer player = home.findViewById(R.id.layout_game_header_video);
        Waits.until(player::isShown);
        View play = player.findViewById(R.id.video_play_button);
        View word = player.findViewById(R.id.video_play_word);
        // Before playing, the play word shows next to the button.
        assertEquals(View.VISIBLE, word.getVisibility());

        play.performClick();
        Waits.until(player::isPlaying);
        assertEquals(View.GONE, play.getVisibility());
        assertEquals("the button's word hides with it", View.GONE, word.getVisibility());
        ViewGroup header = home.findViewById(R.id.fragment_home_header_cover);
        // A higher child index draws later, so the player sits over the cover.
        assertTrue(header.indexOfChild(player) > header.indexOfChild(home.findViewById(R.id.layout_game_header_cover)));
        assertEquals(30000, player.getDuration());
        play.performClick();
        // The same button pauses, then resumes on the next click.
        assertTrue(player.isPaused());
        play.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void withoutAVideoTheCoverShows() {
        BaseActivity home = launch();
        // With no video URL in the config, the player is hidden and the cover stays in view.
        assertEquals(View.GONE, home.findViewById(R.id.layout_game_header_video).getVisibility());
    }
}
