/*
 * Tests of the family square and the flows that start from it: a live family room, creating a
 * family, search, and the recommendation dialog for users without a family. Each test logs a
 * seeded user in through AppSession and drives the screens with the Screens helpers. Some setup
 * bypasses the UI, either through request APIs or by adding families straight into the in-process
 * backend's Store by reflection. Asynchronous results are awaited by polling a condition with
 * AppSession.waitFor. The @After hook also switches the FamilyConfigCache room entrance flag back
 * off, since that singleton keeps the value one test turns on.
 */
package family;

import static family.Screens.click;
import static family.Screens.open;
import static family.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.family.FamilyCreateActivity;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.search.FamilySearchActivity;
import zyxd.ycm.live.ui.family.square.FamilySquareActivity;

/**
 * Covers the family square, family creation and search, and the recommendation dialog shown to
 * users without a family.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySquareTest {
    @After
    public void stop() {
        // FamilyConfigCache is a singleton, and openRoomShowsInTheChatRoomTabAndTheFamilyChat
        // turns this flag on, so it is reset before the session stops.
        app.util.FamilyConfigCache.INSTANCE.setLantaRenEntranceSwitch(false);
        AppSession.stop();
    }

    @Test
    public void openRoomShowsInTheChatRoomTabAndTheFamilyChat() {
        AppSession.login(Screens.HEAD);
        // A one-element array, because the anonymous callback cannot assign a local variable.
        boolean[] entered = {false};
        // The head enters the family's room first, so there is an open room for the square and the
        // chat to show.
        com.jaltavel.baselibrary.utils.http.RequestManagerNew.enterRoom(Screens.FAMILY, new com.jaltavel.baselibrary.utils.http.RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                entered[0] = true;
            }
        });
        AppSession.waitFor(() -> entered[0]);
        AppSession.login(Screens.MEMBER);
        // Runs the app's init so its config request sets the room entrance flag. The next line
        // waits until it is on.
        zyxd.ycm.live.utils.AppInit.getInstance().init(); // the app's config (login/initApp) turns the rooms on
        AppSession.waitFor(app.util.FamilyConfigCache.INSTANCE::isLantaRenEntranceSwitch);
        FamilySquareActivity square = open(FamilySquareActivity.class, null);
        // Finds the chat-room tab's fragment among the square's fragments. If several match, the
        // last one wins.
        androidx.fragment.app.Fragment rooms = null;
        for (androidx.fragment.app.Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (f instanceof zyxd.ycm.live.ui.family.square.FamilyChatRoomFragment) rooms = f;
        }
        android.view.View list = rooms.getView();
        // The room list fills in asynchronously, so the test polls until the family's name
        // appears.
        AppSession.waitFor(() -> shows(list, "相亲相爱一家人"));

        zyxd.fish.chat.ui.FamilyChatActivity chat = open(zyxd.fish.chat.ui.FamilyChatActivity.class, FamilyChatTest.group());
        assertTrue(chat.findViewById(R.id.inRoomFl).isShown()); // the member's family chat shows the room's entrance
    }

    @Test
    public void createdFamilyAppearsInSquare() {
        AppSession.login("13800000002");
        FamilySquareActivity square = open(FamilySquareActivity.class, null);
        assertTrue(shows(square.getWindow().getDecorView(), "相亲相爱"));
        // The user belongs to no family, so the card panel for one's own family stays hidden.
        assertFalse(square.findViewById(R.id.mCardPanel).isShown()); // no family of one's own: no family card
        click(square.findViewById(R.id.createFamilyTv));

        FamilyCreateActivity create = Screens.next(FamilyCreateActivity.class);
        ((EditText) create.findViewById(R.id.familyInputEt)).setText("星河小队");
        // the photo picker and the OSS upload cannot run here: the uploaded icon's URL stands in
        ReflectionHelpers.setField(create, "avatarUrl", "client/album/img/family.png");
        // Submits the name and the avatar URL set just above.
        click(create.findViewById(R.id.createFamilyTv));
        // A successful creation finishes the create page.
        assertTrue(create.isFinishing());

        // A freshly opened square loads the list again, so the new family should now appear.
        FamilySquareActivity again = open(FamilySquareActivity.class, null);
        assertTrue(shows(again.getWindow().getDecorView(), "星河小队"));
    }

    @Test
    public void searchFindsFamilyAndOpensIt() {
        AppSession.login(Screens.MEMBER);
        FamilySearchActivity search = open(FamilySearchActivity.class, null);
        ((EditText) search.findViewById(R.id.searchFamilyEt)).setText(String.valueOf(Screens.FAMILY));
        click(search.findViewById(R.id.searchFamilyTv));
        RecyclerView list = search.findViewById(R.id.searchFamilyListView);
        // An id search should match exactly one family.
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        FamilyHomeActivity home = Screens.next(FamilyHomeActivity.class);
        // The row's tap opens the family home with that family's id in key_group_id.
        assertEquals(Screens.FAMILY, home.getIntent().getLongExtra("key_group_id", 0));
    }

    @Test
    public void searchFindsFamiliesBeyondTheSquaresFirstHundred() {
        AppSession.login(Screens.MEMBER);
        // Reaches the in-process backend's Store by class name and takes its static families map,
        // so families can be added without going through the API.
        Class<?> store = ReflectionHelpers.loadClass(getClass().getClassLoader(), "backend.Store");
        java.util.Map<Object, Object> families = ReflectionHelpers.getStaticField(store, "families");
        // Adds 100 families named 星河小队0 to 星河小队99.
        for (int i = 0; i < 100; i++) { // with the seed family, more than one page of a hundred
            Object f = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(getClass().getClassLoader(), "backend.Store$Family"),
                    ReflectionHelpers.ClassParameter.from(long.class, 0L), ReflectionHelpers.ClassParameter.from(String.class, "星河小队" + i),
                    ReflectionHelpers.ClassParameter.from(String.class, "family/2.png"));
            // Each family is keyed by the id field read back from the built object.
            families.put(ReflectionHelpers.getField(f, "id"), f);
        }
        FamilySearchActivity search = open(FamilySearchActivity.class, null);
        ((EditText) search.findViewById(R.id.searchFamilyEt)).setText("星河小队");
        click(search.findViewById(R.id.searchFamilyTv));
        AppSession.settle();
        // All 100 matches come back. The search is not cut off at the square's first page.
        assertEquals(100, ((RecyclerView) search.findViewById(R.id.searchFamilyListView)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void applyingToTheRecommendedFamiliesJoinsOne() {
        long head = AppSession.login("13800000003"); // heads a second family
        // A second family is created directly through the API, with a callback that ignores the
        // result. settle then lets the request finish before the user switches.
        app.request.ApiRequests.requestFamilyCreate(new com.jaltavel.baselibrary.bean.FamilyCreateRequest(head, "family/2.png", "星河小队"),
                new app.request.ResultCallbackAdapter() {
                });
        AppSession.settle();
        long me = AppSession.login("13800000002"); // in no family
        // Opening the square as a user without a family brings up the recommendation dialog. The
        // test waits until its apply button exists.
        open(FamilySquareActivity.class, null);
        AppSession.waitFor(() -> Screens.inDialog(R.id.applyJoinTv) != null);
        android.view.View tips = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(tips, "相亲相爱一家人") && shows(tips, "星河小队"));
        // A height above zero shows the button is actually laid out on this 360x640 screen.
        assertTrue(Screens.inDialog(R.id.applyJoinTv).getHeight() > 0);
        click(Screens.inDialog(R.id.applyJoinTv)); // 申请加入: one application to both
        // Success is confirmed by the toast text the app shows after joining.
        AppSession.waitFor(() -> "成功加入家族".equals(Screens.toast()));
        assertTrue(open(FamilySquareActivity.class, null).findViewById(R.id.mCardPanel).isShown()); // the card of the family joined
        // Removes the cached family entrance for this user from MMKV, so later tests see the user
        // without a family again.
        app.util.MmkvStore.INSTANCE.remove("key_family_group_entrance_" + me); // the family cached for the user outlives the test
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void squareRecommendsFamiliesToAUserWithoutOne() {
        AppSession.login("13800000002"); // in no family
        open(FamilySquareActivity.class, null);
        // The dialog is detected by its family list view appearing.
        AppSession.waitFor(() -> Screens.inDialog(R.id.familyListView) != null);
        android.app.Dialog tips = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shows(tips.getWindow().getDecorView(), "加入家族，结识更多朋友"));
        assertTrue(shows(tips.getWindow().getDecorView(), "相亲相爱一家人"));
        // Guards against an error toast that would point to a failed family lookup behind the
        // dialog.
        assertFalse("家族不存在".equals(Screens.toast()));
        assertTrue(tips.findViewById(R.id.closeIv).getHeight() > 0); // it can be closed
        click(tips.findViewById(R.id.closeIv));
        // Pressing close dismisses the dialog.
        assertFalse(tips.isShowing());
    }

    @Test
    public void roomListLoaderTakesAnEmptyLastPageAsSuccess() {
        // A bare activity is enough to host the IRecyclerView the loader needs.
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Starts as a non-null marker. Ending as null proves the success callback ran with null
        // data, and that the test did not just fall through with neither callback called.
        Object[] got = {"nothing"};
        // The loader is given a fetch that returns an empty last-page ResultWrapper, a success
        // callback that stores the data, and an error callback that stores the exception.
        // loadPage(0, null) then requests the first page.
        new app.filter.RecyclerPageLoader(new com.jaltavel.baselibrary.view.IRecyclerView(page),
                (cursor, snapshot, k) -> new app.filter.ResultWrapper(null, false, 0, null, true, null), // the wrapper's empty last page
                (data, refresh) -> { got[0] = data; return kotlin.Unit.INSTANCE; },
                e -> { got[0] = e; return kotlin.Unit.INSTANCE; }).loadPage(0, null);
        AppSession.settle();
        assertEquals(null, got[0]); // onSuccess, with no data
    }
}
