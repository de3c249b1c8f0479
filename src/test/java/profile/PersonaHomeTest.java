/*
 * Robolectric tests for another user's profile page and for the user's own profile page. open()
 * starts PersonaHomeActivity with a long userId extra and returns only once the nickname has text,
 * so every check starts from a page already filled from the backend. text() reads a TextView's
 * text by id. Tests change backend state through BackendServer (coins, photos, a swapped route)
 * and then read it back from a page or from the server. The gift-wall test replaces a backend
 * route by reflection and restores it in a finally block.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own;

/** Another user's profile: shown from the backend, followed, chatted with. */
@RunWith(RobolectricTestRunner.class)
public class PersonaHomeTest {
    /**
     * Backend id of the profile most tests visit; the id label must show it after the ID: prefix.
     */
    static final long XIAOYU = 100001; // the backend's first user, a woman
    static final long AJIE = 100003; // a man

    @After
    public void tearDown() {
        AppSession.stop();
    }

    static PersonaHomeActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomeActivity.class).putExtra("userId", userId);
        PersonaHomeActivity page = Robolectric.buildActivity(PersonaHomeActivity.class, intent).setup().get();
        TextView nick = page.findViewById(R.id.personaNickName);
        // Waiting on the nickname is the common signal that the profile data has been bound.
        AppSession.waitFor(() -> nick.getText().length() > 0);
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void showsTheNickAndIdAtTheTopAndBackCloses() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        assertEquals("小雨", text(page, R.id.personaNickName));
        AppSession.waitFor(() -> text(page, R.id.medalCountTv).equals("2枚") && text(page, R.id.personalId).equals("ID:" + XIAOYU)); // her medals: 新人报到, 动态达人
        // idle runs the main looper's pending tasks, so layout after the data arrives is done
        // before heights are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the medals are shown", page.findViewById(R.id.medalCountTv).getHeight() > 0); // the gift panel above starts hidden
        android.graphics.Rect r = new android.graphics.Rect();
        for (int id : new int[]{R.id.personaBack, R.id.personaNickName, R.id.personalId}) { // on the first screen, unscrolled
            // Each view must be visible, more than 10 high, and end above y 200 in screen
            // coordinates, that is, within the first screen.
            assertTrue(page.findViewById(id).getGlobalVisibleRect(r) && r.height() > 10 && r.bottom < 200);
        }
        View back = page.findViewById(R.id.personaBack);
        // The back view must be at least 48 by 48 and carry an image.
        assertTrue(back.getWidth() >= 48 && back.getHeight() >= 48 && ((android.widget.ImageView) back).getDrawable() != null);
        back.performClick();
        // isFinishing right after the click shows the click finished the page synchronously.
        assertTrue(page.isFinishing());
    }

    @Test
    public void thumbnailStripSwitchesTheCover() {
        AppSession.login("13800000001");
        BackendServer.photos(XIAOYU).add("a.jpg"); // her avatar and one album photo
        PersonaHomeActivity page = open(XIAOYU);
        // The thumbnail strip shows only after the photos load; with the avatar and one album
        // photo there is a second thumbnail to tap.
        AppSession.waitFor(() -> page.findViewById(R.id.personalSmallLl).isShown());
        page.findViewById(R.id.smallBannerParent2).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.smallBannerBg2).getVisibility());
        // INVISIBLE keeps the first highlight's space while hiding it, so the strip does not
        // shift.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.smallBannerBg1).getVisibility());
    }

    @Test
    public void followIsKeptOnTheServer() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaLikeBg).performClick();
        // The liked label is read from resources so the check follows the app's own wording.
        String liked = page.getString(R.string.personal_btn_liked);
        AppSession.waitFor(() -> text(page, R.id.personaLikeButton).equals(liked));
        page.finish();
        // A fresh page opened after finish can only show the liked state if it came from the
        // server.
        assertEquals(liked, text(open(XIAOYU), R.id.personaLikeButton));
    }

    @Test
    public void chatButtonOpensTheChat() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaChatButton).performClick();
        AppSession.settle();
        // Screens.started finds the chat activity the tap launched.
        assertNotNull(Screens.started(SingleChatActivity.class));
    }

    @Test
    public void giftButtonOpensTheGiftPanel() {
        AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        page.findViewById(R.id.personaGiftButton).performClick();
        zyxd.fish.chat.gift.GiftPanel panel = page.findViewById(R.id.mGiftPanel);
        // The panel must be open and list the rose gift, which shows its gift data loaded.
        AppSession.waitFor(() -> panel.isShow() && Screens.shows(panel, "玫瑰"));
    }

    @Test
    public void reportInTheMoreMenuOpensTheReportPage() {
        long me = AppSession.login("13800000001");
        PersonaHomeActivity page = open(XIAOYU);
        AppSession.waitFor(() -> { // its 3 s press guard is shared with other buttons: tap until it takes
            page.findViewById(R.id.personaMore).performClick();
            android.app.Dialog more = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // A tap counts only when the latest dialog holds the report button; a tap ignored by
            // the guard leaves no such dialog.
            return more != null && more.findViewById(R.id.btn_report) != null;
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        Intent report = Screens.started(zyxd.ycm.live.web.ComplaintActivityWebView.class);
        // The report page's URL carries the reporter's id and the profile's id as query
        // parameters, e.g. userId=<me>&tagUserId=100001.
        assertTrue(report.getStringExtra("myWebUrl").contains("h5/report?userId=" + me + "&tagUserId=" + XIAOYU));
    }

    @Test
    public void antiFraudPageOpensOutsideLinksInTheBrowser() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.web.MyWebPageTransparent.class).putExtra("myWebUrl", BackendServer.baseUrl() + "h5/antifraud");
        Activity page = Robolectric.buildActivity(zyxd.ycm.live.web.MyWebPageTransparent.class, intent).setup().get();
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(page, "webView");
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
        // Earlier started activities are cleared so the next read shows only the browser launch
        // for this link.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(web, Screens.link("https://www.example.com/news"))); // a link to another site
        assertEquals("https://www.example.com/news", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, Screens.link(BackendServer.baseUrl() + "h5/level"))); // the app's own page stays
    }

    @Test
    public void guardingHerIsPaidFromCoinsAndShownOnHerProfile() {
        // coins is the balance before the top-up. Adding 520 and then paying the 520-coin guard
        // brings it back to exactly that value, which the wait checks.
        long me = AppSession.login("13800000001"), coins = BackendServer.coins(me);
        BackendServer.addCoins(me, 520);
        PersonaHomeActivity page = open(XIAOYU);
        AppSession.waitFor(() -> page.findViewById(R.id.guardEntranceClick).isShown());
        page.findViewById(R.id.guardEntranceClick).performClick();
        androidx.recyclerview.widget.RecyclerView items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.guardMoneyRv);
        AppSession.settle();
        items.getChildAt(0).performClick(); // 守护她7天, 520金币
        AppSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.guardPaySureButton) != null); // after the balance
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.guardPaySureButton).performClick();
        AppSession.waitFor(() -> BackendServer.coins(me) == coins);
        page.finish();
        PersonaHomeActivity again = open(XIAOYU);
        // The guard time is read on a newly opened page, so it comes from the server rather than
        // from the dialog's result.
        AppSession.waitFor(() -> "已守护1天".equals(text(again, R.id.guardTime)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void herPageButtonsShowTheirWords() {
        AppSession.login("13800000001"); // 阿杰, a man
        PersonaHomeActivity page = open(XIAOYU);
        AppSession.settle();
        // buttons and words are parallel arrays; index i pairs each button container with the word
        // it must show.
        int[] buttons = {R.id.personaGiftButton, R.id.personaChatButton, R.id.personaVideoButton, R.id.personaStrikeButton, R.id.personLike, R.id.personaLikeBg};
        String[] words = {"送礼物", "私聊", "视频通话", "搭讪", "点赞", "喜欢"};
        for (int i = 0; i < buttons.length; i++) {
            TextView word = Screens.find(page.findViewById(buttons[i]), words[i]);
            // The message argument names the word whose label is missing or has no height.
            assertTrue(words[i], word != null && word.getHeight() > 0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ownPageEntriesShow() {
        long me = AppSession.login("13800000001");
        // The own-page activity is opened with the logged-in user's own id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomePage3Own.class).putExtra("userId", me);
        PersonaHomePage3Own page = Robolectric.buildActivity(PersonaHomePage3Own.class, intent).setup().get();
        AppSession.waitFor(() -> text(page, R.id.personaNickName).length() > 0);
        AppSession.settle();
        for (int id : new int[]{R.id.personaEdit, R.id.dynamicAlbumAdd, R.id.dynamicPicAdd, R.id.personaCertifyEdit}) {
            android.widget.ImageView art = page.findViewById(id);
            // An entry's picture may be set as the image or as the background, so either one
            // counts.
            assertTrue(art.isShown() && art.getHeight() > 0 && (art.getDrawable() != null || art.getBackground() != null));
        }
        for (String word : new String[]{"录制语音签名", "我的动态", "完善资料", "个人相册", "基本资料"}) {
            TextView shown = Screens.find(page.findViewById(R.id.personalSv), word);
            // Each entry word's direct parent must have a click listener, so the row around the
            // label is what is tapped.
            assertTrue(word, shown != null && shown.getHeight() > 0 && ((View) shown.getParent()).hasOnClickListeners());
        }
        assertFalse(Screens.shows(page.findViewById(R.id.personalSv), "私聊")); // no chat bar on one's own page
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void herOwnPageOffersTheVideoShow() {
        long me = AppSession.login("13800000000"); // 小雨, a woman
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomePage3Own.class).putExtra("userId", me);
        PersonaHomePage3Own page = Robolectric.buildActivity(PersonaHomePage3Own.class, intent).setup().get();
        AppSession.waitFor(() -> text(page, R.id.personaNickName).length() > 0);
        AppSession.settle();
        android.widget.ImageView star = page.findViewById(R.id.personalAntiFraudImg); // 防诈骗之星
        // The star must be shown with a height and an image on this user's own page.
        assertTrue(star.isShown() && star.getHeight() > 0 && star.getDrawable() != null);
        TextView video = Screens.find(page.findViewById(R.id.personVideoPhotoView), "视频秀");
        assertTrue(video != null && video.getHeight() > 0);
        page.findViewById(R.id.personVideoPhotoView).performClick();
        // Tapping the video area must launch the video-show activity.
        assertNotNull(Screens.started(zyxd.ycm.live.ui.videoshow.VideoShowActivity.class));
    }

    @Test
    public void giftWallShowsGiftPicturesKeptAsJpeg() throws Exception {
        AppSession.login("13800000001");
        ClassLoader loader = getClass().getClassLoader();
        // objects maps stored paths to bytes and ROUTES maps request paths to handlers; both are
        // static fields read by reflection through this test's class loader.
        java.util.Map<String, byte[]> objects = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(loader, "backend.Store"), "objects");
        java.util.Map<String, Object> routes = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(loader, "backend.BackendServer"), "ROUTES");
        // The original gift-wall handler is kept so the wrapper can delegate to it and the finally
        // block can put it back.
        Object wall = routes.get("core/family/gift-wall");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A blank 64×64 RGB image is encoded once as JPEG, and its bytes are reused for every
        // gift.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // the backend's gift wall, with each gift's picture kept as a JPEG in its gift folder (".../gift/1.jpeg")
        routes.put("core/family/gift-wall", java.lang.reflect.Proxy.newProxyInstance(loader,
                new Class<?>[]{ReflectionHelpers.loadClass(loader, "backend.BackendServer$Handler")}, (p, m, a) -> {
                    // setAccessible lets the proxy call the handler method on the original handler
                    // even when that method is not reachable from this package.
                    m.setAccessible(true);
                    // The wrapper relies on the original handler returning a JsonArray of gift
                    // objects.
                    com.google.gson.JsonArray gifts = (com.google.gson.JsonArray) m.invoke(wall, a);
                    for (com.google.gson.JsonElement g : gifts) {
                        // Each gift's .png icon name becomes .jpeg. The JPEG bytes are stored
                        // under the path from gift/ onward, and the JSON is rewritten to point
                        // there: for example, a name ending .../gift/1.png becomes
                        // .../gift/1.jpeg, stored under gift/1.jpeg.
                        String icon = g.getAsJsonObject().get("giftIcon").getAsString().replace(".png", ".jpeg");
                        objects.put(icon.substring(icon.indexOf("gift/")), jpeg.toByteArray());
                        g.getAsJsonObject().addProperty("giftIcon", icon);
                    }
                    return gifts;
                }));
        // The route swap is undone in finally so a failed wait cannot leave the wrapper in place
        // for later tests.
        try {
            PersonaHomeActivity page = open(XIAOYU);
            android.widget.LinearLayout icons = page.findViewById(R.id.giftWallIconsLayout);
            // Icons are added only after the gift wall loads, so the wait for a first child comes
            // before the check on its picture.
            AppSession.waitFor(() -> icons.getChildCount() > 0);
            AppSession.waitFor(() -> ((android.widget.ImageView) icons.getChildAt(0)).getDrawable() != null); // the picture, not an empty error
        } finally {
            // Putting the original handler back restores the route for later tests in the same
            // process.
            routes.put("core/family/gift-wall", wall);
        }
    }
}
