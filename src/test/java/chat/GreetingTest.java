/*
 * Tests the user's greeting editors against the backend. A text greeting is added in
 * EditHelloHiActivity, reloaded into its list, opened for editing, and then offered as a quick
 * message in a chat. A photo greeting goes through the picture picker and upload, with
 * deviceUrlContent making URL reads behave as on a device. Both tests log in first and leave
 * cleanup to AppSession.stop.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.adapter.HelloAdapter;
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;
import support.AppSession;
import zyxd.ycm.live.ui.activity.EditHelloHiActivity;
import zyxd.ycm.live.ui.activity.EditHelloPhotoActivity;

/** The user's own greetings (招呼语), kept on the backend. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addedTextGreetingIsSavedListedAndEditable() {
        AppSession.login("13800000000");
        EditHelloHiActivity page = Robolectric.buildActivity(EditHelloHiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditHelloHiActivity.class)).setup().get();
        AppSession.settle();
        page.findViewById(R.id.addHelloHiBtn).performClick();
        // The add button reveals an edit panel that is part of the page's layout, so its
        // visibility is checked directly.
        assertEquals(View.VISIBLE, page.findViewById(R.id.editHelloHiDialog).getVisibility());
        ((EditText) page.findViewById(R.id.editHiTxt)).setText("你好呀，交个朋友吧");
        page.findViewById(R.id.editHiSave).performClick();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.editHiRl);
        // Waits until the adapter's data, whose items are UserHelloContentVoV3, holds the new
        // text; that data comes back from the backend after the save.
        AppSession.waitFor(() -> ((HelloAdapter) list.getAdapter()).getData().stream()
                .anyMatch(h -> "你好呀，交个朋友吧".equals(((UserHelloContentVoV3) h).getContent()))); // reloaded from the backend
        assertEquals(View.GONE, page.findViewById(R.id.editHelloHiDialog).getVisibility());
        View row = ConversationListTest.rowOf(list, "你好呀，交个朋友吧"), edit = row.findViewById(R.id.helloHiEdit);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The edit icon's visible part must exceed 24 px each way, so it can really be tapped on a
        // 360x640 dp screen.
        assertTrue(edit.getGlobalVisibleRect(seen) && seen.width() > 24 && seen.height() > 24);
        // The tap is repeated inside the wait so that a later attempt lands once the one-second
        // guard has passed; the wait ends when the edit panel shows.
        AppSession.waitFor(() -> {
            edit.performClick(); // 编辑 (the app ignores a tap within a second of the previous one)
            return page.findViewById(R.id.editHiKeepLin).isShown();
        });
        // Editing must prefill the input with the saved text.
        assertEquals("你好呀，交个朋友吧", ((EditText) page.findViewById(R.id.editHiTxt)).getText().toString());
        PrivateChatTest.home(); // answers the chat's request for the greetings
        zyxd.fish.chat.ui.SingleChatActivity chat = PrivateChatTest.openChat(100003L);
        androidx.recyclerview.widget.RecyclerView quick = chat.findViewById(R.id.mQuickHelloLayout).findViewById(R.id.mRecyclerView);
        // laidOut makes the quick-greeting list bind rows so the saved text can be found.
        AppSession.waitFor(() -> ConversationListTest.rowOf(PrivateChatTest.laidOut(quick), "你好呀，交个朋友吧") != null); // offered as a quick message
        ConversationListTest.rowOf(quick, "你好呀，交个朋友吧").performClick();
        // The greeting, tapped as a quick message, must reach the peer's history of the chat with
        // user 100001.
        AppSession.waitFor(() -> PrivateChatTest.peerTexts("100003", "100001").contains("你好呀，交个朋友吧"));
    }

    /**
     * URLConnection.getContent as on a device: a picture comes as its stream (the JVM would give an AWT
     * image source), and network use on the main thread is refused. Set once a JVM.
     */
    static void deviceUrlContent() {
        try {
            // setContentHandlerFactory may be set only once per JVM and throws an Error on any
            // later call; the catch swallows it, so each test can call this method.
            java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection c) throws java.io.IOException {
                    // Throwing on the main looper makes any picture read done on the main thread
                    // fail as it would on a device, so the test proves the size is read elsewhere.
                    if (android.os.Looper.getMainLooper().isCurrentThread()) throw new android.os.NetworkOnMainThreadException();
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Test
    public void pickedPhotoGreetingIsListedWithThePhotos() {
        // Installed before the page starts, so every URL read the page makes goes through the
        // device-like handler.
        deviceUrlContent();
        AppSession.login("13800000000");
        profile.Picker.allow();
        EditHelloPhotoActivity page = Robolectric.buildActivity(EditHelloPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditHelloPhotoActivity.class)).setup().get();
        AppSession.settle(); // the list brings the limit of photo greetings
        page.findViewById(R.id.addHelloPhotoBtn).performClick();
        AppSession.settle();
        profile.Picker.choose(profile.Picker.picture("hello.png")); // the picture picker, not the limit's tip
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.helloPhotoRl);
        // Exactly one item, since only one picture is picked and uploaded.
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1); // uploaded, kept as a photo greeting and listed with the photos
        assertEquals(java.util.List.of("8x8"), backend.BackendServer.helloPhotoSizes(100001L)); // the picture's size, read off the main thread
    }
}
