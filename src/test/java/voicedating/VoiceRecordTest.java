package voicedating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import app.chat.helper.AudioPlayer;
import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import support.AppSession;
import zyxd.ycm.live.ui.voicedating.VoiceDatingActivity;
import zyxd.ycm.live.ui.voicedating.VoiceRecordActivity;

/** Recording a voice card: the prompts show; the clip goes up to the object store, is published and plays to others. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recordedVoiceIsUploadedAndPublished() throws Exception {
        long me = AppSession.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecordActivity page = Robolectric.buildActivity(VoiceRecordActivity.class).setup().get();
        AppSession.settle();
        AppSession.waitFor(() -> profile.Screens.shows(page.getWindow().getDecorView(), "两只老虎，两只老虎，跑得快，跑得快")); // the prompts
        View decor = page.getWindow().getDecorView();
        assertTrue(profile.Screens.shows(decor, "唱一段") && profile.Screens.shows(decor, "我的录音")); // the tabs and the list entry, on a phone
        View record = page.findViewById(R.id.callVoiceRecordIv);
        int[] at = new int[2];
        record.getLocationInWindow(at);
        assertTrue(record.isShown() && record.getHeight() > 0 && at[1] + record.getHeight() <= decor.getHeight()); // on the screen, below the cards
        record.performClick(); // starts recording
        File clip = new File(AudioPlayer.getPlayer().getRecordPath());
        Files.write(clip.toPath(), new byte[256]); // what the microphone wrote
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.findViewById(R.id.callVoiceRecordProgress).performClick(); // ends it
        AppSession.settle();
        assertTrue(profile.Screens.shows(decor, "取消") && profile.Screens.shows(decor, "确定"));
        page.findViewById(R.id.confirmIv).performClick();
        AppSession.waitFor(page::isFinishing); // published
        assertNotNull(BackendServer.object("client/voice-sign/" + me + "_" + clip.getName()));

        AppSession.login("13800000000"); // 小雨 hears his card on the voice-dating page
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0)); // each clip plays 10 min here
        ActivityController<VoiceDatingActivity> dating = Robolectric.buildActivity(VoiceDatingActivity.class).setup();
        AppSession.waitFor(() -> dating.get().findViewById(R.id.voiceMenuIv1) != null); // his card
        View play = dating.get().findViewById(R.id.voiceMenuIv1);
        // the card may start by itself; its play button pauses and plays it (taps within the button's 1 s guard are dropped)
        AppSession.waitFor(() -> {
            play.performClick();
            return AudioPlayer.getInstance().isPlaying();
        });
        AppSession.waitFor(() -> {
            play.performClick();
            return !AudioPlayer.getInstance().isPlaying();
        });
        assertEquals("已暂停", profile.Screens.lastToast());
        dating.get().findViewById(R.id.voiceMenuIv2).performClick(); // 点赞
        AppSession.settle();
        dating.pause().stop().destroy();
        ActivityController<VoiceDatingActivity> again = Robolectric.buildActivity(VoiceDatingActivity.class).setup();
        AppSession.waitFor(() -> again.get().findViewById(R.id.voiceMenuIv2) != null
                && "1".contentEquals(((android.widget.TextView) again.get().findViewById(R.id.voiceMenuIv2)).getText())); // the like, kept by the backend
        again.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void signUnderReviewIsNotPreselectedAgain() throws Exception {
        AppSession.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        android.content.Intent asSign = new android.content.Intent(RuntimeEnvironment.getApplication(), VoiceRecordActivity.class).putExtra("checkDef", true);
        VoiceRecordActivity page = Robolectric.buildActivity(VoiceRecordActivity.class, asSign).setup().get();
        AppSession.waitFor(() -> page.findViewById(R.id.setSignTv).isShown());
        assertTrue(page.findViewById(R.id.setSignTv).isSelected()); // "设为签名" ticked, as asked
        page.findViewById(R.id.callVoiceRecordIv).performClick();
        Files.write(new File(AudioPlayer.getPlayer().getRecordPath()).toPath(), new byte[256]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.findViewById(R.id.callVoiceRecordProgress).performClick();
        AppSession.settle();
        page.findViewById(R.id.confirmIv).performClick();
        AppSession.waitFor(page::isFinishing); // published as the voice sign, now under review

        VoiceRecordActivity again = Robolectric.buildActivity(VoiceRecordActivity.class, asSign).setup().get();
        AppSession.waitFor(() -> again.findViewById(R.id.setSignTv).isShown());
        assertFalse(again.findViewById(R.id.setSignTv).isSelected()); // not ticked: the sign in review is not replaced
    }
}
