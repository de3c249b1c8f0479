/*
 * Robolectric tests drive the secret-paper screens end to end against the in-process backend. One
 * login sends a paper through the send screen, then a second login catches it from the main
 * screen, and the tests check the details screen, the received list, the star count and the
 * star-purchase dialog. Each test switches users by logging in again before it builds the next
 * activity. The shared helpers build activities, space out taps to get past the app's one-second
 * tap guard, and walk view trees to find rows and tips.
 */
package cydevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import profile.Screens;
import backend.BackendServer;
import support.AppSession;
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent;
import zyxd.ycm.live.ui.cydevex.CydevexActivity;
import zyxd.ycm.live.ui.cydevex.CydevexDetailsActivity;
import zyxd.ycm.live.ui.cydevex.CydevexMyListActivity;
import zyxd.ycm.live.ui.cydevex.CydevexSendActivity;
import zyxd.ycm.live.ui.main.MainActivity;

/** Secret papers: one user sends a paper, another catches it (a star each) and keeps it in the list of papers received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class SecretPaperTest {

    @After
    public void tearDown() {
        // @After runs even when a test fails, so one test's session never carries into the next.
        AppSession.stop();
    }

    private static CydevexActivity main() {
        // setup() takes the activity through create, start and resume. Each call builds a fresh
        // instance, so a page built after a new login is built under that login.
        return Robolectric.buildActivity(CydevexActivity.class).setup().get();
    }

    /** The app ignores a tap within a second of the previous one (CommonUtils.isNotFastClick). */
    private static void tapGap() {
        try {
            // 1100 ms is just over the one second the guard requires between taps, with a margin
            // for timing.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so the runner can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static void send(CydevexActivity main, String text) {
        // The click only records an intent. The next line turns that intent into a real send
        // screen, so it receives the extras the main screen put in.
        main.findViewById(R.id.sendOneLayout).performClick();
        CydevexSendActivity send = Robolectric.buildActivity(CydevexSendActivity.class, Screens.started(CydevexSendActivity.class)).setup().get();
        ((EditText) send.findViewById(R.id.tagInputEt)).setText(text);
        // The tap on sendOneLayout above counts as the previous tap, so without this gap the guard
        // could swallow the send tap.
        tapGap();
        send.findViewById(R.id.sendTv).performClick();
        // The send screen finishing marks the paper as accepted. Returning earlier would let the
        // caller's next login happen before the send completes.
        AppSession.waitFor(send::isFinishing);
    }

    @Test
    public void sentPaperIsCaughtAndListedByAnotherUser() {
        AppSession.login("13800000001");
        send(main(), "今晚的月亮很圆");
        AppSession.login("13800000002");
        CydevexActivity main = main();
        TextView stars = main.findViewById(R.id.secretStarTv);
        // The star count loads asynchronously, so the test waits for the label to read x3 before
        // catching.
        AppSession.waitFor(() -> "x3".contentEquals(stars.getText()));
        Intent[] shown = {caught(main)};
        CydevexDetailsActivity details = Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get();
        assertEquals("今晚的月亮很圆", ((TextView) details.findViewById(R.id.contentTv)).getText().toString());
        String when = ((TextView) details.findViewById(R.id.timeTv)).getText().toString();
        // The time line must read as a formatted yyyy-MM-dd HH:mm stamp followed by the received
        // text. A raw millisecond count would fail this match.
        assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d收到这个纸片")); // a date, not milliseconds
        View list = Robolectric.buildActivity(CydevexMyListActivity.class).setup().get().getWindow().getDecorView();
        // The list is built without an intent and fills from the backend, so the test waits for
        // the sender's row to appear.
        AppSession.waitFor(() -> Screens.shows(list, "收到了阿杰发送的密语纸片"));
        TextView left = main().findViewById(R.id.secretStarTv);
        // A fresh main page re-reads the count: catching one paper takes it from x3 to x2.
        AppSession.waitFor(() -> "x2".contentEquals(left.getText())); // the catch cost a star
    }

    @Test
    public void starsAreBoughtWithCoins() {
        // login returns the user id, which the backend calls below use to add and read coins.
        long me = AppSession.login("13800000002");
        // 60 coins leaves exactly 10 after the 50-coin offer, which the assertion below checks.
        BackendServer.addCoins(me, 60);
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup(); // it offers the stars
        TextView stars = main().findViewById(R.id.secretStarTv);
        AppSession.waitFor(() -> "x3".contentEquals(stars.getText()));
        // Posting the event directly stands in for the page's own reaction to a catch refused for
        // lack of stars. The false flag is passed as the page would pass it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CydevexBuyStarClickEvent(false)); // as the page does when a catch wants stars (code 107)
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否花费 50金币 购买 星星×5", ((TextView) offer.findViewById(R.id.buyPriceTv)).getText().toString());
        offer.findViewById(R.id.buyButton).performClick(); // 立即购买
        // The 5 bought stars add to the starting 3, making x8.
        AppSession.waitFor(() -> "x8".contentEquals(stars.getText()));
        // 60 coins minus the 50-coin price leaves 10.
        assertEquals(10, BackendServer.coins(me));
        // After the purchase, the latest dialog is the success dialog and no longer the offer.
        assertEquals("恭喜获得", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.buyTitleTv)).getText().toString());
    }

    @Test
    public void paperOpenedForChatOpensTheChatWhenSeenAgain() {
        AppSession.login("13800000001");
        send(main(), "一起去看海吧");
        AppSession.login("13800000002");
        CydevexActivity main = main();
        Intent[] shown = {caught(main)};
        tapGap();
        // The gap above keeps the guard from eating this tap. The first 私聊 sends a chat request to
        // the backend.
        Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get().findViewById(R.id.chatTv).performClick(); // 私聊: asks to chat (interact)
        // Lets the chat request finish before the list is read, so the list reflects it.
        AppSession.settle();
        View list = Robolectric.buildActivity(CydevexMyListActivity.class).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(list, "收到了阿杰发送的密语纸片"));
        View row = Screens.find(list, "收到了阿杰发送的密语纸片");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick(); // the paper again, from the backend
        // The row tap starts a details intent carrying the paper as the backend now returns it.
        // The lambda stores that intent for the next line.
        AppSession.waitFor(() -> (shown[0] = Screens.started(CydevexDetailsActivity.class)) != null);
        tapGap();
        Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get().findViewById(R.id.chatTv).performClick();
        // Seen again, the paper's chat button starts the single chat at once, with no request step
        // in between.
        AppSession.waitFor(() -> Screens.started(zyxd.fish.chat.ui.SingleChatActivity.class) != null); // straight to the chat, no second request
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pageButtonsShowOnAPhoneAndAReplyIsSentFromTheInput() {
        AppSession.login("13800000001");
        send(main(), "周末一起去爬山");
        AppSession.login("13800000002");
        // The main activity is built first because it offers the stars. The page's star label and
        // buttons are then checked at phone size.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup(); // it offers the stars
        CydevexActivity main = main();
        AppSession.waitFor(() -> "x3".contentEquals(((TextView) main.findViewById(R.id.secretStarTv)).getText()));
        // Each of the four page buttons must be shown, larger than 24 px both ways and above the
        // window's bottom edge.
        for (int id : new int[]{R.id.catchOneLayout, R.id.myStarLayout, R.id.myTagList, R.id.sendOneLayout}) onScreen(main.findViewById(id));
        main.findViewById(R.id.myStarLayout).performClick(); // 我的星星: the star offer
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buyButton).isShown());
        // Dismissing the offer keeps it from being mistaken for the input dialog that the reply
        // bar opens later.
        ShadowDialog.getLatestDialog().dismiss();
        Intent[] shown = {caught(main)};
        CydevexDetailsActivity details = Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get();
        AppSession.settle();
        View reply = details.findViewById(R.id.bottomLayout);
        onScreen(reply);
        reply.performClick(); // the reply bar
        // The type check tells the input dialog apart from any other dialog that might be the
        // latest one shown.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof cydevex.dialog.CydevexInputDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog input = ShadowDialog.getLatestDialog();
        AppSession.settle();
        onScreen(input.findViewById(R.id.inputContentEt));
        onScreen(input.findViewById(R.id.inputButton));
        ((EditText) input.findViewById(R.id.inputContentEt)).setText("好呀，一起去");
        input.findViewById(R.id.inputButton).performClick(); // 发送
        AppSession.waitFor(() -> "已回复，去和Ta聊天吧".contentEquals(((TextView) details.findViewById(R.id.inputHintTv)).getText()));
        // The tap is repeated inside the wait, because the shared tap guard may drop some taps.
        // The loop ends once an intent for the list screen has been started.
        AppSession.waitFor(() -> {
            main.findViewById(R.id.myTagList).performClick(); // 我的纸片
            return (shown[0] = Screens.started(CydevexMyListActivity.class)) != null;
        });
        View list = Robolectric.buildActivity(CydevexMyListActivity.class, shown[0]).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(list, "收到了阿杰发送的密语纸片"));
        View row = Screens.find(list, "收到了阿杰发送的密语纸片");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        onScreen(row);
        // The row must span the full list width, not just the width of its content.
        assertEquals(list.getWidth(), row.getWidth());
    }

    @Test
    public void replyTipLinksItsLookLabelWhenThePaperHasABlankLine() {
        long author = AppSession.login("13800000001");
        // The empty line between the two sentences is what makes the reply tip carry its link
        // label. The test name describes that case.
        send(main(), "周末一起去爬山\n\n山顶见");
        AppSession.login("13800000002");
        CydevexActivity main = main();
        Intent[] shown = {caught(main)};
        CydevexDetailsActivity details = Robolectric.buildActivity(CydevexDetailsActivity.class, shown[0]).setup().get();
        AppSession.settle();
        details.findViewById(R.id.bottomLayout).performClick(); // the reply bar
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof cydevex.dialog.CydevexInputDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputContentEt)).setText("好呀");
        input.findViewById(R.id.inputButton).performClick(); // 发送
        AppSession.waitFor(() -> "已回复，去和Ta聊天吧".contentEquals(((TextView) details.findViewById(R.id.inputHintTv)).getText()));
        // The chat is opened directly with the author's id and a null avatar, the way the reply
        // would lead to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), zyxd.fish.chat.ui.SingleChatActivity.class)
                .putExtra("chat_user_id", author).putExtra("chat_user_avatar", (String) null); // the chat, as the reply leads to it
        org.robolectric.android.controller.ActivityController<zyxd.fish.chat.ui.SingleChatActivity> open = Robolectric.buildActivity(zyxd.fish.chat.ui.SingleChatActivity.class, intent).setup();
        View chat = open.get().findViewById(R.id.msgLayout);
        TextView[] tip = new TextView[1];
        // The tip arrives asynchronously, so the helper's depth-first search is repeated until a
        // shown tip exists.
        AppSession.waitFor(() -> (tip[0] = tipIn(chat)) != null);
        android.text.Spanned text = (android.text.Spanned) tip[0].getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly one clickable span must exist, and it must cover only the 去查看> label.
        assertEquals(1, links.length);
        assertEquals("去查看>", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        open.pause().stop().destroy(); // an open chat would outlive the test
    }

    /** Taps 捞一个 until a paper opens (the app's double-tap guard is shared with other callers: tap again until it takes). */
    private static Intent caught(CydevexActivity main) {
        Intent[] shown = new Intent[1];
        AppSession.waitFor(() -> {
            main.findViewById(R.id.catchOneLayout).performClick();
            return (shown[0] = Screens.started(CydevexDetailsActivity.class)) != null;
        });
        return shown[0];
    }

    /** The shown text view whose text names the paper replied to, or null. */
    private static TextView tipIn(View root) {
        // Depth-first search: a view matches only when it is a shown TextView whose text contains
        // the reply marker, and the first match in child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains("回复密语：")) return (TextView) root;
        // The instanceof test in the loop condition makes leaf views end the search immediately,
        // returning null.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = tipIn(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Shown with a size, inside the window. */
    private static void onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only the bottom edge is checked against the root view's height. The 24 px limits reject
        // views that exist but are collapsed or tiny.
        assertTrue(v.isShown() && v.getWidth() > 24 && v.getHeight() > 24 && at[1] + v.getHeight() <= v.getRootView().getHeight());
    }
}
