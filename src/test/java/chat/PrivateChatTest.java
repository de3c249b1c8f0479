/*
 * Robolectric tests drive the one-to-one chat page and the screens it opens: sending text, voice,
 * pictures and GIFs, face panel tabs, calls, the photo swap, truth cards, the intimacy dialog and
 * voice greetings. Most tests follow the same path. setUp logs in first, openChat builds the page
 * and settles it, the test taps views, and then peerTexts or peerGot reads the other side's
 * history to prove delivery. laidOut forces a phone-sized measure and layout so lists create rows
 * before rowIn, texts or findViewHolderForAdapterPosition read them. Tests that play both sides
 * call AppSession.login again mid-test and reopen the chat as the other account.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import call.CallTest;
import profile.Picker;
import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.exchangepic.ExchangePicturesActivity;
import zyxd.ycm.live.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Kept as a String for the IMStore history lookups and parsed to a long wherever openChat
     * needs the user ID.
     */
    static final String PEER = "100003";

    @Before
    public void setUp() {
        // Every test starts under this account, and "100001" is the ID the tests then use for it.
        // Tests that switch accounts log in again partway through.
        AppSession.login("13800000000");
    }

    @After
    public void tearDown() {
        // The call is ended before the session stops, so a call left open by
        // callButtonOpensTheCallPage is torn down while the session still runs.
        CallTest.endCall();
        AppSession.stop();
    }

    /** The home page, which stays under the chat and handles its page events (ChatEventHandler). */
    static MainActivity home() {
        // setup() takes the activity through create, start and resume, so the page is live and
        // reacting before the chat opens over it.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Whether the peer's history of the chat holds a message that the check accepts. */
    static boolean peerGot(String peer, String me, java.util.function.Predicate<V2TIMMessage> check) {
        // A one-element array lets the lambda passed to actAs record the result, since a captured
        // local cannot be reassigned.
        boolean[] got = {false};
        IMStore.actAs(peer, () -> {
            // Only the 20 most recent messages of the peer's conversation "c2c_" + me are checked.
            // The |= makes the result true as soon as any one of them passes.
            for (V2TIMMessage m : IMStore.history("c2c_" + me, 20, null, 0, true)) got[0] |= check.test(m);
        });
        return got[0];
    }

    /** The chat page as ChatViewHelper.openSingleChatPage starts it. */
    static SingleChatActivity openChat(long peer) {
        // The (String) null cast picks the String overload of putExtra, which a bare null would
        // leave ambiguous. The page thus receives an explicit null avatar, both flags off and a
        // default gift of 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class)
                .putExtra("chat_user_id", peer).putExtra("chat_user_avatar", (String) null)
                .putExtra("chat_user_show_gift_dialog", false).putExtra("chat_show_sweet_space", false)
                .putExtra("chat_default_gift", 0L);
        SingleChatActivity page = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        // The page is settled here so callers can read its views right away without waiting for
        // the first load themselves.
        AppSession.settle();
        return page;
    }

    /** What the peer's own history of the chat with the logged-in user holds, newest first. */
    static List<String> peerTexts(String peer, String me) {
        // Messages without a text element, such as custom, sound or image ones, are skipped, so a
        // GIF or gift never shows up in this list.
        List<String> texts = new ArrayList<>();
        IMStore.actAs(peer, () -> {
            for (V2TIMMessage m : IMStore.history("c2c_" + me, 20, null, 0, true)) {
                if (m.getTextElem() != null) texts.add(m.getTextElem().getText());
            }
        });
        return texts;
    }

    /** A list laid out at a phone's size now (Robolectric lays out nested pages lazily). */
    static <T extends View> T laidOut(T v) {
        // Each side keeps its current size or takes the phone size, whichever is larger. A
        // never-laid-out 0×0 view becomes 720×1280, while a view 1080 wide keeps 1080.
        int w = Math.max(v.getWidth(), 720), h = Math.max(v.getHeight(), 1280);
        // EXACTLY specs force that size whatever the view's own layout params ask for, so a
        // RecyclerView binds enough rows to fill 1280 px.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Layout keeps the view's current left and top, so only its size changes. After this a
        // RecyclerView's children and view holders exist.
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        return v;
    }

    /** The row showing this text in the innermost list under the view, or null. */
    static View rowIn(View view, String text) {
        View row = null;
        // Children are searched depth-first before the view itself, and the loop stops at the
        // first hit. A match inside a nested list therefore wins over one found by the outer list.
        for (int i = 0; row == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) row = rowIn(((ViewGroup) view).getChildAt(i), text);
        // Only a RecyclerView with no matching descendant asks ConversationListTest.rowOf. Any
        // other view with no match yields null.
        return row == null && view instanceof androidx.recyclerview.widget.RecyclerView ? ConversationListTest.rowOf((androidx.recyclerview.widget.RecyclerView) view, text) : row;
    }

    /**
     * Gathers the text of every TextView under the view in pre-order, the parent's own text before
     * its children's. EditTexts and Buttons count, since they are TextViews.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void sendTextReachesPeer() {
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        ((EditText) page.findViewById(R.id.inputEt)).setText("今晚一起看电影吗");
        page.findViewById(R.id.sendButton).performClick();
        // Waits on the peer's history first, so the later check of the sender's own message list
        // runs only once delivery is known.
        AppSession.waitFor(() -> peerTexts(PEER, "100001").contains("今晚一起看电影吗"));
        assertTrue(texts(page.findViewById(R.id.msgLayout)).contains("今晚一起看电影吗"));
        page.findViewById(R.id.inputFaceIv).performClick();
        AppSession.settle();
        TextView emoji = page.findViewById(R.id.tvChatEmoji); // the panel's first emoji shows its picture
        // Exactly one ImageSpan across the whole text means the emoji is drawn as a single picture
        // rather than left as raw text.
        assertEquals(1, ((Spanned) emoji.getText()).getSpans(0, emoji.length(), ImageSpan.class).length);
    }

    @Test
    public void gifTabListsTheGifsThatUsersCollected() {
        boolean[] collected = {false};
        // The collect request reports success through code == 0. The test waits for it so the GIF
        // is on the account before the face panel loads.
        com.jaltavel.baselibrary.utils.http.RequestManagerNew.collectGifFace("emote/dance.gif", false, (data, msg, code, i) -> collected[0] = code == 0);
        AppSession.waitFor(() -> collected[0]);
        home().onTabClicked(3); // the message tab reads the chat's tab switches
        AppSession.settle();
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        page.findViewById(R.id.inputFaceIv).performClick();
        AppSession.settle();
        View faces = page.findViewById(R.id.faceView);
        assertEquals(View.VISIBLE, faces.findViewById(R.id.gifIv).getVisibility());
        faces.findViewById(R.id.gifIv).performClick();
        // Index 2 of the face pager is the hot-GIF grid, as gifs() documents. The wait below needs
        // its fragment to have a view and a list of exactly one item.
        androidx.fragment.app.Fragment hot = ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager) faces.findViewById(R.id.mViewPager)).getAdapter()).getItem(2);
        AppSession.waitFor(() -> hot.getView() != null
                && ((androidx.recyclerview.widget.RecyclerView) hot.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void diceAnimationEndsOnItsResultPicture() {
        com.opensource.svgaplayer.SVGAImageView view = new com.opensource.svgaplayer.SVGAImageView(RuntimeEnvironment.getApplication());
        // The asset is played with a fallback picture resource. After settling, the view must hold
        // some drawable, whichever of the two it ended on.
        app.util.SvgaUtils.playAssetWithCallback(view, "family_dice.svga", R.mipmap.tccl_chat_ic_family_dice_1, new app.util.SvgaCallbackAdapter());
        AppSession.settle();
        assertTrue(view.getDrawable() != null);
    }

    /** A GIF grid of the chat's face panel: 1 the collected ones, 2 the hot ones. */
    static androidx.recyclerview.widget.RecyclerView gifs(SingleChatActivity page, int tab) {
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.faceView).findViewById(R.id.mViewPager);
        // The fragment's view is null until the pager has created it, so this returns null and
        // callers check for that before reading the grid.
        View grid = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return grid == null ? null : laidOut((androidx.recyclerview.widget.RecyclerView) grid.findViewById(R.id.mRecyclerView));
    }

    @Test
    public void receivedGifIsCollectedAndTappingItSendsIt() {
        home().onTabClicked(3); // the message tab reads the chat's tab switches
        AppSession.settle();
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        // A custom message whose JSON payload carries the GIF; it is sent as the bytes of that
        // JSON string.
        String gif = "{\"businessID\":\"Custom_GIF\",\"data\":{\"id\":\"emote/dance.gif\",\"type\":1,\"url\":\"emote/dance.gif\"}}";
        IMStore.actAs(PEER, () -> V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(gif.getBytes()),
                "100001", null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        zyxd.fish.chat.widget.ChatMessageLayout list = page.findViewById(R.id.msgLayout);
        // Waits until the adapter has parsed some message into GIF data, which is what gives the
        // row its imageIv.
        AppSession.waitFor(() -> list.getAdapter().getData().stream().anyMatch(m -> m.getEmoteHotImgData() != null));
        int last = list.getAdapter().getItemCount() - 1;
        // Scrolling only requests a layout, so laidOut runs again on the next line before the view
        // holder at the last position is read.
        laidOut(list).scrollToPosition(last);
        laidOut(list).findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.imageIv).performLongClick(); // the received GIF
        // The long press opens a popup window. Its content is laid out so rowIn can find the row
        // that collects the GIF.
        rowIn(laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), "添加表情").performClick();
        AppSession.settle();
        page.findViewById(R.id.inputFaceIv).performClick();
        page.findViewById(R.id.faceView).findViewById(R.id.faceCollectIv).performClick();
        // gifs(page, 1) is re-read on each check because the collected tab's fragment view may not
        // exist yet.
        AppSession.waitFor(() -> gifs(page, 1) != null && gifs(page, 1).getAdapter().getItemCount() == 1); // listed with the collected ones
        gifs(page, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sender filter matters here because the peer's history already holds the same GIF,
        // sent by the peer itself. Only the copy from "100001" proves the tap sent it.
        AppSession.waitFor(() -> peerGot(PEER, "100001", m -> "100001".equals(m.getSender()) && m.getCustomElem() != null
                && new String(m.getCustomElem().getData()).contains("dance.gif")));
    }

    @Test
    public void peerMessageShowsInChat() {
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        IMStore.actAs(PEER, () -> V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("在吗？"), "100001", null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, null));
        AppSession.waitFor(() -> texts(page.findViewById(R.id.msgLayout)).contains("在吗？"));
    }

    @Test
    public void callButtonOpensTheCallPage() {
        // Camera and microphone are granted before the tap, so the call path does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home();
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        page.findViewById(R.id.callPlayIv).performClick();
        Intent[] call = new Intent[1];
        AppSession.waitFor(() -> {
            // Each started activity is taken off the queue in turn. Any that is not ActivityCall
            // is passed over, and the wait ends at the first call page.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && ActivityCall.class.getName().equals(i.getComponent().getClassName())) call[0] = i;
            return call[0] != null;
        });
        // The default 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(100003L, call[0].getLongExtra("user_id", 0));
    }

    @Test
    public void holdingTheSpeakButtonSendsAVoiceMessage() {
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        page.findViewById(R.id.inputVoiceIv).performClick(); // 按住 说话
        View speak = page.findViewById(R.id.speakTv);
        // Down and up share one downTime, so together they form one gesture.
        long down = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper for two seconds also advances SystemClock.uptimeMillis. The up
        // event therefore lands 2000 ms after the down, which is why a duration of 2 is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppSession.waitFor(() -> peerGot(PEER, "100001", m -> m.getSoundElem() != null && m.getSoundElem().getDuration() == 2));
    }

    @Test
    public void pickedPictureIsSentAsAnImageMessage() {
        Picker.allow();
        home();
        // The first tap in this chat must be refused: the lock dialog appears instead of the
        // picker.
        openChat(100011L).findViewById(R.id.imageSelectIv).performClick();
        AppSession.settle();
        TextView locked = ShadowDialog.getLatestDialog().findViewById(R.id.intimacy_txt);
        assertTrue(locked.getText().toString().startsWith("亲密度达52°C解锁发图片功能")); // intimacy level 2
        backend.BackendServer.addCoins(100001L, 52);
        SingleChatActivity gifts = GiftTest.openGiftPanel(100011L);
        // The gift panel is laid out so rowIn can find the gift's row before it is selected.
        rowIn(laidOut(gifts.findViewById(R.id.mGiftPanel)), "爱心").performClick(); // 52 coins
        gifts.findViewById(R.id.sendGiftTv).performClick(); // the gift makes the pair intimate, which unlocks pictures
        AppSession.waitFor(() -> GiftTest.peerGotGift("100011", "100001"));
        SingleChatActivity page = openChat(100011L); // a chat of its own: a picture row fills much of the screen
        page.findViewById(R.id.imageSelectIv).performClick();
        // The chat's picker request is taken off the queue, and its own intent is used to answer
        // it, so the result reaches the right request.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // A single png file from Picker is wrapped as the one picked item.
        picked.add(LocalMedia.generateLocalMedia(Picker.picture("picked.png").getPath(), "image/png"));
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        AppSession.waitFor(() -> peerGot("100011", "100001", m -> m.getImageElem() != null));
    }

    /** On the swap page that the chat opened: takes the camera picture, sends it with the next tap and hands the result to the chat. */
    static void swapPicture(SingleChatActivity page) throws InterruptedException {
        // The chat must just have started the swap page for a result. That intent is both used to
        // build the page and used to answer the chat.
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        ExchangePicturesActivity camera = Robolectric.buildActivity(ExchangePicturesActivity.class, opened).setup().get();
        ConversationListTest.assertShown(camera.findViewById(R.id.imageShootIv), camera.findViewById(R.id.closeIv),
                camera.findViewById(R.id.imageSelectTv), camera.findViewById(R.id.imageRandomTv)); // 拍摄, 关闭, 相册, 随机
        camera.findViewById(R.id.imageShootIv).performClick();
        AppSession.settle();
        android.widget.ImageView shot = camera.findViewById(R.id.bitmapIv);
        assertEquals(View.VISIBLE, shot.getVisibility()); // the picture, to be sent with the next tap
        // Thread.sleep passes real time, not looper time, so the second tap falls outside the
        // window.
        Thread.sleep(800); // the button takes one tap in 800 ms
        camera.findViewById(R.id.imageShootIv).performClick();
        // The page finishing is the sign that it set its result, which is read and forwarded
        // below.
        AppSession.waitFor(camera::isFinishing); // saved and uploaded
        shadowOf(page).receiveResult(opened, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void photoSwapIsRevealedOnceThePeerSwapsBack() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SingleChatActivity page = openChat(100007L); // a chat of its own: a picture row fills much of the screen
        // The more menu must be visible before its entries can be tapped.
        assertEquals(View.VISIBLE, page.findViewById(R.id.moreMenu).getVisibility()); // shown: the backend lists its entries
        page.findViewById(R.id.moreMenuIv).performClick();
        AppSession.settle();
        View swap = ConversationListTest.rowOf(laidOut(page.findViewById(R.id.moreLayout).findViewById(R.id.mRecyclerView)), "以图换图");
        swap.performClick();
        swapPicture(page);
        // The initiator's side shows the waiting state until the peer swaps back.
        AppSession.waitFor(() -> texts(page.findViewById(R.id.msgLayout)).contains("等待交换中"));
        AppSession.login("13800000003"); // the peer swaps back
        SingleChatActivity peer = openChat(100001L);
        // On the peer's side the swap request appears as a row offering to swap back.
        View row = ConversationListTest.rowOf(laidOut((androidx.recyclerview.widget.RecyclerView) peer.findViewById(R.id.msgLayout)), "回拍查看");
        ConversationListTest.assertShown(row.findViewById(R.id.chatBackIv)); // 回拍
        row.findViewById(R.id.chatBackIv).performClick();
        swapPicture(peer);
        // The swap is done once neither the offer nor the waiting text remains in the peer's list.
        AppSession.waitFor(() -> !texts(peer.findViewById(R.id.msgLayout)).contains("回拍查看") && !texts(peer.findViewById(R.id.msgLayout)).contains("等待交换中"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reportFromASwappedPictureNamesItsSender() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SingleChatActivity page = openChat(100009L); // 七七: a chat of its own, not the swap test's
        page.findViewById(R.id.moreMenuIv).performClick();
        AppSession.settle();
        ConversationListTest.rowOf(laidOut(page.findViewById(R.id.moreLayout).findViewById(R.id.mRecyclerView)), "以图换图").performClick();
        swapPicture(page);
        AppSession.waitFor(() -> texts(page.findViewById(R.id.msgLayout)).contains("等待交换中"));
        AppSession.login("13800000004"); // the peer swaps back
        SingleChatActivity peer = openChat(100001L);
        View row = ConversationListTest.rowOf(laidOut((androidx.recyclerview.widget.RecyclerView) peer.findViewById(R.id.msgLayout)), "回拍查看");
        row.findViewById(R.id.chatBackIv).performClick();
        swapPicture(peer);
        AppSession.waitFor(() -> !texts(peer.findViewById(R.id.msgLayout)).contains("回拍查看") && !texts(peer.findViewById(R.id.msgLayout)).contains("等待交换中"));
        androidx.recyclerview.widget.RecyclerView list = laidOut((androidx.recyclerview.widget.RecyclerView) peer.findViewById(R.id.msgLayout));
        View senders = null;
        // Walking from the last child down to 0 and overwriting leaves the lowest index with a
        // picture. For example, with pictures in children 1 and 3, senders ends as child 1. If
        // none has one, senders stays null and the click below fails the test.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChildAt(i).findViewById(R.id.picturesLayout) != null) senders = list.getChildAt(i); // the first picture: the sender's, now shown
        }
        senders.findViewById(R.id.picturesLayout).performClick();
        Intent shown = profile.Screens.started(zyxd.ycm.live.ui.exchangepic.ExchangePicturesDetailActivity.class);
        Activity detail = Robolectric.buildActivity(zyxd.ycm.live.ui.exchangepic.ExchangePicturesDetailActivity.class, shown).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.moreIv).getVisibility());
        detail.findViewById(R.id.moreIv).performClick(); // 更多: report
        String url = profile.Screens.started(zyxd.ycm.live.web.ComplaintActivityWebView.class).getStringExtra("myWebUrl");
        // The report URL must end with the initiator's ID, showing the report names the picture's
        // sender rather than the viewer.
        assertTrue(url, url.endsWith("&b=100001"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void intimacyDialogShowsTheMemorialWallOnceTheMessagesTabLoads() {
        // One coin is enough for the gift panel's default gift.
        backend.BackendServer.addCoins(100001L, 1);
        SingleChatActivity page = GiftTest.openGiftPanel(100005L); // 晚风, not PEER: the chat with PEER stays as the other tests expect it
        page.findViewById(R.id.sendGiftTv).performClick(); // a 玫瑰: intimacy level 1
        AppSession.waitFor(() -> GiftTest.peerGotGift("100005", "100001"));
        family.Screens.messagesTab(); // its switches (im/switchImTab)
        MainActivity home = home();
        SingleChatActivity again = openChat(100005L);
        // The chat is opened again after the gift so it loads the new intimacy state. The love
        // icon being shown marks that load.
        AppSession.waitFor(() -> again.findViewById(R.id.loveIv).isShown());
        again.findViewById(R.id.intimacyLoveIv).performClick();
        AppSession.settle();
        View wall = ShadowDialog.getLatestDialog().findViewById(R.id.memorialWallIv);
        // isShown alone does not prove layout, so a positive width is checked too, showing the
        // wall can actually be tapped.
        assertTrue(wall.isShown() && wall.getWidth() > 0);
        wall.performClick();
        AppSession.settle();
        assertEquals(zyxd.ycm.live.ui.memorial.MemorialWallActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The home page is finished so it stops reacting to later chat events.
        home.finish();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void facePanelTabsShowAndTheEmptyCollectedTabSaysSo() {
        home().onTabClicked(3); // the message tab reads the chat's tab switches
        AppSession.settle();
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        EditText input = page.findViewById(R.id.inputEt);
        input.setText("你好");
        // With the cursor after both characters, delete removes the one before it, so "你好" becomes
        // "你".
        input.setSelection(2); // typed: the cursor at the end
        page.findViewById(R.id.inputFaceIv).performClick();
        AppSession.settle();
        View faces = page.findViewById(R.id.faceView);
        ConversationListTest.assertShown(faces.findViewById(R.id.emojiIv), faces.findViewById(R.id.faceCollectIv), faces.findViewById(R.id.gifIv),
                faces.findViewById(R.id.faceSearchIv), faces.findViewById(R.id.faceDeleteIv));
        faces.findViewById(R.id.faceDeleteIv).performClick();
        assertEquals("你", input.getText().toString());
        faces.findViewById(R.id.faceCollectIv).performClick(); // nothing collected yet
        // Index 1 of the face pager is the collected tab. Its empty text must show once the
        // fragment has a view.
        androidx.fragment.app.Fragment collected = ((androidx.fragment.app.FragmentStatePagerAdapter) ((androidx.viewpager.widget.ViewPager) faces.findViewById(R.id.mViewPager)).getAdapter()).getItem(1);
        AppSession.waitFor(() -> collected.getView() != null && collected.getView().findViewById(R.id.emptyTv).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void truthQuestionAndItsAnswerShowInBothChats() {
        home(); // answers the chat's requests (ChatEventHandler)
        SingleChatActivity page = openChat(Long.parseLong(PEER));
        View truth = page.findViewById(R.id.truthSendIv);
        assertTrue(truth.isShown() && truth.getWidth() > 0);
        truth.performClick(); // 真心话: the card is in my history and the peer's
        AppSession.waitFor(() -> peerGot(PEER, "100001", m -> app.message.MessageParser.getMessageText(m).contains("TrueWord")));
        // The same card must also be in the sender's own history with PEER, read here from the
        // "100001" side.
        assertTrue(peerGot("100001", PEER, m -> app.message.MessageParser.getMessageText(m).contains("TrueWord")));

        AppSession.login("13800000001"); // the peer answers in the chat with me
        SingleChatActivity theirs = openChat(100001L);
        // Three option children mark the card as laid out on the peer's side.
        AppSession.waitFor(() -> theirs.findViewById(R.id.item_question_list) != null
                && ((ViewGroup) theirs.findViewById(R.id.item_question_list)).getChildCount() == 3); // the options, as the chat lays them out
        String question = ((TextView) theirs.findViewById(R.id.item_question)).getText().toString();
        assertTrue(question, question.length() > 0 && theirs.findViewById(R.id.item_question).isShown());
        View option = ((ViewGroup) theirs.findViewById(R.id.item_question_list)).getChildAt(0);
        ConversationListTest.assertShown(option);
        assertTrue(option.getGlobalVisibleRect(new android.graphics.Rect()));
        // The first text inside the option is its label, which is sent as the answer.
        String answer = texts(option).get(0);
        option.performClick();
        AppSession.waitFor(() -> !((ViewGroup) theirs.findViewById(R.id.item_question_list)).getChildAt(0)
                .findViewById(R.id.qaItemTv).isEnabled()); // answered: the options are spent
        // The answer card's text must embed "answer":"<label>" with the exact label tapped.
        assertTrue(peerGot(PEER, "100001", m -> app.message.MessageParser.getMessageText(m).contains("\"answer\":\"" + answer + "\"")));

        AppSession.login("13800000000"); // the answer card in my chat with the peer
        SingleChatActivity mine = openChat(Long.parseLong(PEER));
        androidx.recyclerview.widget.RecyclerView list = mine.findViewById(R.id.msgLayout);
        AppSession.waitFor(() -> {
            // Scrolling runs on every check, since new messages can arrive between checks and the
            // newest must be on screen.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the latest message
            // Question and answer show together, joined by a newline, in the answer card.
            return profile.Screens.shows(laidOut(list), question + "\n" + answer);
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedVoiceGreetingPlaysWhenTapped() {
        // Records the save's success so the edit page loads the greeting already stored.
        boolean[] saved = {false};
        app.request.ApiRequests.saveHelloContent(new com.jaltavel.baselibrary.bean.AddHelloContentRequest(100001L, 1, "hello/voice1.mp3", 3, 0, 0),
                new app.callback.RequestCallback2() {
                    @Override public void onSuccess(Object data, String msg, int code, int flag) { saved[0] = true; }
                    @Override public void onFail(String msg, int code, int flag) { }
                });
        AppSession.waitFor(() -> saved[0]);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0)); // a 3-second clip
        zyxd.ycm.live.ui.activity.EditHelloVoiceActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.EditHelloVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.ui.activity.EditHelloVoiceActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.editVoiceRl);
        AppSession.waitFor(() -> list.getChildCount() > 0); // laid out at the screen's own size
        View play = list.getChildAt(0).findViewById(R.id.voicePlayLl);
        ConversationListTest.assertShown(play, play.findViewById(R.id.voiceItemImg)); // the play icon, inside what is tapped
        play.performClick();
        // SoundPlayer's private static "player" is read by reflection, because the page exposes no
        // playback state.
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getStaticField(app.manager.SoundPlayer.class, "player");
        assertTrue(player.isPlaying());
    }

    /** The media store of a device before Android Q: its pictures have no relative_path column. */
    public static class OldMediaStore extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "_display_name", "datetaken", "_size"});
            c.addRow(new Object[]{1L, "a.jpg", 0L, 100L});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryListsThePicturesOfADeviceBeforeAndroidQ() {
        // Registered under the "media" authority, so queries for MediaStore URIs reach this
        // provider instead.
        Robolectric.setupContentProvider(OldMediaStore.class, "media");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        int sdk = android.os.Build.VERSION.SDK_INT;
        int[] got = {-1};
        // SDK_INT is faked as 28, before Android Q, so the loader takes its older query path. The
        // finally block restores it and clears loaded images so later tests are unaffected.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            app.chat.helper.GalleryImageLoader.INSTANCE.loadImages(page, list -> got[0] = list.size()); // 以图换图's 随机
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
            app.chat.helper.GalleryImageLoader.INSTANCE.clearImages();
        }
        // Nothing waits between the load and this check, so the callback must have run before
        // loadImages returned. The count of 1 is the provider's single row.
        assertEquals(1, got[0]);
    }
}
