/*
 * Drives the own-posts and other-user-posts screens under Robolectric, logging in a fixed account
 * at the start of each test and ending the session in tearDown. The screen tests build an
 * activity, wait for seeded post text to appear, then click buttons and dialogs and check which
 * activity was started or what the list shows. Three request tests call a singleton manager twice
 * back to back and record each callback's outcome in a two-slot array, expecting only the first
 * call to be answered. The last test swaps a backend route by reflection to count the pages the
 * details screen asks for.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import profile.Screens;
import app.callback.RequestCallback2;
import app.request.DynamicDeleteManager;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;

/** The per-user post lists: my posts (with delete) and another user's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class UserPostsTest {

    /**
     * Runs after every test so one test's login cannot reach the next; the route swapped by the
     * last test is put back separately in its own finally block.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /**
     * Builds a fresh own-posts activity through its whole lifecycle and returns its decor view, so
     * callers search the whole window. The delete test calls it twice: the second page loads its
     * list anew, so what it shows comes from the backend rather than the first page's state.
     */
    private static View mine() {
        DynamicSelfActivity page = Robolectric.buildActivity(DynamicSelfActivity.class).setup().get();
        // Called before returning so work queued during setup has had its turn before the caller
        // looks at the view.
        AppSession.settle();
        return page.getWindow().getDecorView();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deletedOwnPostLeavesMyList() {
        AppSession.login("13800000000");
        View page = mine();
        AppSession.waitFor(() -> Screens.shows(page, "小雨的第一条动态"));
        AppSession.settle();
        // Both icons must be laid out with nonzero size and be shown; on the 360x640dp screen set
        // for this test, this means neither is pushed off screen or collapsed.
        View delete = page.findViewById(R.id.dynamicTabDeleteIv), publish = page.findViewById(R.id.dynamicSelfPublishIv);
        assertTrue(delete.getWidth() > 0 && delete.isShown() && publish.getHeight() > 0 && publish.isShown());
        publish.performClick();
        // A non-null result from Screens.started means the publish icon opened the send screen.
        assertTrue(Screens.started(zyxd.ycm.live.ui.activity.SendActivity.class) != null);
        delete.performClick();
        // The delete icon raises a confirm dialog, and its decor view is searched for the confirm
        // and cancel labels.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.shows(dialog, "确定") && Screens.shows(dialog, "取消"));
        dialog.findViewById(R.id.btn_sure).performClick();
        // The empty-list placeholder turning visible on the same page shows that the only post was
        // removed from the shown list.
        AppSession.waitFor(() -> page.findViewById(R.id.nullLl).getVisibility() == View.VISIBLE);
        // A second fresh page shows the deletion reached the backend: its newly loaded list is
        // empty too and lacks the deleted post's text.
        View again = mine();
        AppSession.waitFor(() -> again.findViewById(R.id.nullLl).getVisibility() == View.VISIBLE);
        assertFalse(Screens.shows(again, "小雨的第一条动态"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void otherUsersPageListsOnlyTheirPosts() {
        AppSession.login("13800000001");
        // The user id goes in as a long and the nickname as a string; the heading checked below is
        // built from that nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicOtherActivity.class)
                .putExtra("userId", 100005L).putExtra("nickName", "晚风"); // as PersonaCentreHelper opens it
        View page = Robolectric.buildActivity(DynamicOtherActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(page, "晚风的第一条动态"));
        assertTrue(Screens.shows(page, "晚风的动态"));
        assertFalse(Screens.shows(page, "审核中")); // their posts are approved
        // The logged-in user's own post must not appear in another user's list.
        assertFalse(Screens.shows(page, "小雨的第一条动态"));
        View chat = page.findViewById(R.id.dynamicOtherChatBtn);
        assertTrue(chat.getHeight() > 0 && Screens.shows(chat, "聊天"));
        chat.performClick();
        // The chat button must start the single-chat screen carrying the viewed user's id; the
        // default 0 would mean the extra was absent.
        assertEquals(100005L, Screens.started(zyxd.fish.chat.ui.SingleChatActivity.class).getLongExtra("chat_user_id", 0));
    }

    @Test
    public void deleteSentWhileAnotherIsInFlightLeavesTheFirstCallersReply() {
        long me = AppSession.login("13800000000");
        // One slot per call: the callback built for index i writes only heard[i], so a slot that
        // stays null means that callback never fired.
        String[] heard = new String[2];
        DynamicDeleteManager.getInstance().deleteDynamic(me, "900001", reply(heard, 0));
        DynamicDeleteManager.getInstance().deleteDynamic(me, "900002", reply(heard, 1)); // dropped: the first is in flight
        // Waits for either reply, then settles so that a late second reply would have landed
        // before the asserts run.
        AppSession.waitFor(() -> heard[0] != null || heard[1] != null);
        AppSession.settle();
        // Post 900001 does not exist on the backend, so the first call fails with the not-found
        // message; the second callback must stay silent rather than receive that reply.
        assertEquals("动态不存在", heard[0]);
        assertEquals(null, heard[1]);
    }

    @Test
    public void myPostsPageAskedWhileAnotherLoadsIsNotAnsweredWithTheOtherPage() {
        long me = AppSession.login("13800000000");
        String[] heard = new String[2];
        app.request.DynamicMineManager.getInstance().loadMineDynamic(me, 1, reply(heard, 0));
        app.request.DynamicMineManager.getInstance().loadMineDynamic(me, 2, reply(heard, 1)); // dropped: page 1 is in flight
        AppSession.waitFor(() -> heard[0] != null || heard[1] != null);
        AppSession.settle();
        // Page 1 loads successfully for the first caller, and the page-2 callback must not be
        // handed page 1's answer.
        assertEquals("ok", heard[0]);
        assertEquals(null, heard[1]);
    }

    @Test
    public void herPostsPageAskedWhileAnotherLoadsIsNotAnsweredWithTheOtherPage() {
        long me = AppSession.login("13800000001");
        String[] heard = new String[2];
        app.request.PersonaDynamicLoader.getInstance().loadPersonaDynamic(me, 100005L, 1, reply(heard, 0));
        app.request.PersonaDynamicLoader.getInstance().loadPersonaDynamic(me, 100005L, 2, reply(heard, 1)); // dropped: page 1 is in flight
        AppSession.waitFor(() -> heard[0] != null || heard[1] != null);
        AppSession.settle();
        // Same rule for another user's list: with page 1 in flight, the page-2 request gets no
        // reply at all.
        assertEquals("ok", heard[0]);
        assertEquals(null, heard[1]);
    }

    /**
     * Builds a callback that records into one slot of the shared array: the failure message on
     * onFail, the fixed string "ok" on onSuccess. The code and the last int are ignored. Because
     * the index is fixed per callback, the two requests in a test never overwrite each other's
     * slot.
     */
    private static RequestCallback2 reply(String[] heard, int i) {
        return new RequestCallback2() {
            @Override
            public void onFail(String msg, int code, int any) {
                heard[i] = msg;
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                heard[i] = "ok";
            }
        };
    }

    @Test
    public void postPagesOpenedWithNothingLoadedAskForTheFirstPageOnce() throws Exception {
        AppSession.login("13800000001");
        zyxd.ycm.live.utils.BusinessHelper.INSTANCE.getDynamicList().clear(); // no list handed over
        ClassLoader loader = getClass().getClassLoader();
        // ROUTES maps a path to a handler of the nested Handler type; both are reached by
        // reflection through the class name.
        java.util.Map<String, Object> routes = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(loader, "backend.BackendServer"), "ROUTES");
        Object list = routes.get("core/userDynamicList");
        // A copy-on-write list because the proxy may append from the backend's request thread
        // while the test thread reads it.
        java.util.List<Integer> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        Class<?> handler = ReflectionHelpers.loadClass(loader, "backend.BackendServer$Handler");
        // the backend's list of a user's posts, noting each page asked for
        routes.put("core/userDynamicList", java.lang.reflect.Proxy.newProxyInstance(loader, new Class<?>[]{handler}, (p, m, a) -> {
            // Reads the JSON body from the handler argument's in field and records its c value,
            // the page asked for, before delegating to the original handler.
            pages.add(((com.google.gson.JsonObject) ReflectionHelpers.getField(a[0], "in")).get("c").getAsInt());
            // The original handler still serves the request, so the page renders real posts while
            // every page number is logged.
            m.setAccessible(true);
            return m.invoke(list, a);
        }));
        // The finally puts the original handler back even if an assertion fails; ROUTES is static
        // and would otherwise carry the proxy into later tests.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), zyxd.ycm.live.ui.activity.ActivityDynamicDetails.class)
                    .putExtra("key_user_id", 100005L).putExtra("key_dynamic_next", true);
            View page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityDynamicDetails.class, intent).setup().get().getWindow().getDecorView();
            AppSession.waitFor(() -> Screens.shows(page, "晚风的第一条动态"));
            AppSession.settle();
            // Exactly one request, for page 1: opening with next-page enabled and no handed-over
            // list must neither ask twice nor skip ahead to page 2.
            assertEquals(java.util.List.of(1), pages);
        } finally {
            routes.put("core/userDynamicList", list);
        }
    }
}
