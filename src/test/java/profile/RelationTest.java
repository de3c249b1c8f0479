package profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.Follow;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.ActivityRelation;
import zyxd.ycm.live.ui.activity.VisiterActivity;

/** Who I follow, who follows me, and who has looked at my profile. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    static View open(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void followedUserIsListedUnderILike() {
        long me = AppSession.login("13800000001");
        ApiRequests.follow(null, new Follow(me, List.of(PersonaHomeTest.XIAOYU), ""), 0, null);
        AppSession.settle();
        View screen = open(ActivityRelation.class, new Intent().putExtra("user_relation", 1));
        AppSession.waitFor(() -> Screens.shows(screen, "小雨"));
    }

    @Test
    public void guardedUserIsListedUnderIGuard() {
        long me = AppSession.login("13800000001");
        backend.BackendServer.addCoins(me, 520);
        ApiRequests.openGuard2(null, me, PersonaHomeTest.XIAOYU, 7, null); // 守护她7天
        AppSession.settle();
        View screen = open(ActivityRelation.class, new Intent().putExtra("user_relation", 3));
        AppSession.waitFor(() -> Screens.shows(screen, "小雨") && Screens.shows(screen, "已守护1天") && Screens.shows(screen, "本次还可以守护7天"));
    }

    @Test
    public void visitorIsListedOnTheVisitedUsersPage() {
        AppSession.login("13800000001");
        PersonaHomeTest.open(PersonaHomeTest.XIAOYU);
        AppSession.login("13800000000");
        View screen = open(VisiterActivity.class, new Intent());
        AppSession.waitFor(() -> Screens.shows(screen, "阿杰"));
    }
}
