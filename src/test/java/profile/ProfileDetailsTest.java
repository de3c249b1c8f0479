/*
 * Drives the profile's detail editors through their real views and then reads the saved values
 * back from the server. Covered are the tag page, the profession list, the true-love sign and the
 * latest-posts section of a persona home. Each test logs in through AppSession and waits for
 * asynchronous work with waitFor or settle. It then asks getPersonaHome for the logged-in user's
 * own profile through mine. tearDown stops the session so no login or pending work leaks into the
 * next test. The 4000dp-tall screen lets the RecyclerView lay out every tag row at once, which
 * Screens.find needs because it only sees shown views.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.ActivityProfession;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.EditLabelActivity;

/** The profile's detail editors: tags, profession and the true-love sign, saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ProfileDetailsTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    private static PersonaRespond mine(long me) {
        // The same id is both viewer and viewed, so this is the user's own profile; blockingFirst
        // blocks until the first response arrives.
        return RetrofitHelper.INSTANCE.service().getPersonaHome(new PersonaRequest(me, me)).blockingFirst().getData();
    }

    /** The tag page as AppLaunchHelper.launchEditLabelActivity opens it, with these tags tapped. */
    private static EditLabelActivity pickTags(String... tags) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditLabelActivity.class).putExtra("key_medal_type", true);
        EditLabelActivity page = Robolectric.buildActivity(EditLabelActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The tag 温柔 appearing is taken as the sign that the tag list has loaded; clicking before
        // that would find nothing.
        AppSession.waitFor(() -> Screens.shows(root, "温柔"));
        for (String tag : tags) {
            View row = Screens.find(root, tag);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
        }
        page.findViewById(R.id.topViewRight).performClick(); // 完成
        return page;
    }

    @Test
    public void latestPostsOpenTheUsersPosts() {
        AppSession.login("13800000001");
        Activity page = PersonaHomeTest.open(PersonaHomeTest.XIAOYU);
        TextView title = page.findViewById(R.id.personaDynamicTitle);
        // The section is only clicked once its title shows a count of one post, so the click acts
        // on loaded data.
        AppSession.waitFor(() -> title.isShown() && title.getText().toString().equals("最新动态(1)"));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.dynamicPicContainer)).getChildCount()); // her post's picture
        ((View) title.getParent()).performClick(); // the section
        // started drains the started-activity queue and keeps the last DynamicOtherActivity
        // intent, whose extras carry the user for the posts page.
        Intent next = Screens.started(DynamicOtherActivity.class);
        View posts = Robolectric.buildActivity(DynamicOtherActivity.class, next).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(posts, "小雨的第一条动态"));
    }

    @Test
    public void chosenTagsAreSaved() {
        long me = AppSession.login("13800000001");
        Activity page = pickTags("开朗", "温柔", "幽默", "旅行", "美食", "音乐");
        // The page finishing is the sign that the save succeeded.
        AppSession.waitFor(page::isFinishing);
        EditUserBaseInfo base = mine(me).getBase();
        // Tags were tapped 开朗, 温柔, 幽默, yet f holds 温柔#开朗#幽默: the saved order follows the list, not
        // the taps, joined by '#'; character tags go to f and interests to g.
        assertEquals("温柔#开朗#幽默", base.getF());
        assertEquals("旅行#美食#音乐", base.getG());
    }

    @Test
    public void fewerThanThreeCharacterTagsAreNotSaved() {
        long me = AppSession.login("13800000001");
        // Only two character tags (温柔, 开朗) are chosen against three interests, so the save must be
        // refused.
        Activity page = pickTags("温柔", "开朗", "旅行", "美食", "音乐");
        AppSession.settle();
        assertEquals("请至少选择3个性格标签", Screens.lastToast());
        assertFalse(page.isFinishing());
        // An empty f shows that nothing reached the server, not just that the page stayed open.
        assertEquals("", mine(me).getBase().getF());
    }

    @Test
    public void chosenProfessionIsSaved() {
        long me = AppSession.login("13800000001");
        // The page is built without extras, so it opens on its default category list.
        ActivityProfession page = Robolectric.buildActivity(ActivityProfession.class).setup().get();
        View root = page.getWindow().getDecorView();
        Screens.find(root, "IT/互联网/通信").performClick();
        Screens.find(root, "产品经理").performClick();
        AppSession.settle();
        assertTrue(page.isFinishing());
        assertEquals("产品经理", mine(me).getBase().getJ());
    }

    @Test
    public void trueLoveSignIsSaved() {
        long me = AppSession.login("13800000001");
        // An empty editSign extra starts the editor with no previous sign.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySignTrueLove.class).putExtra("editSign", "");
        ActivitySignTrueLove page = Robolectric.buildActivity(ActivitySignTrueLove.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.editSignEdit)).setText("愿得一人心，白首不相离");
        page.findViewById(R.id.editSave).performClick();
        AppSession.settle();
        assertEquals("愿得一人心，白首不相离", mine(me).getE());
    }
}
