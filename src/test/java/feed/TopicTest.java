/*
 * Opens the topic square for a logged-in user and checks that the backend's topics appear with
 * their post and participant counts. It then opens a topic's details page and waits for its cover
 * image. Each activity is built from a plain intent, and the view tree is polled with
 * AppSession.waitFor because lists and images fill in only after network answers.
 */
package feed;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DynamicTopicSquareActivity;

/** The topic square lists the backend's topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void topicSquareListsTheTopics() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTopicSquareActivity.class);
        View screen = Robolectric.buildActivity(DynamicTopicSquareActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waiting on a topic name first makes sure the counts checked next come from loaded data.
        AppSession.waitFor(() -> Screens.shows(screen, "旅行"));
        org.junit.Assert.assertTrue(Screens.shows(screen, "1条动态") && Screens.shows(screen, "1人参与")); // 美食: 晚风's post
    }

    @Test
    public void topicPageShowsTheTopicsCover() {
        AppSession.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTopicSquareActivity.class);
        View screen = Robolectric.buildActivity(DynamicTopicSquareActivity.class, intent).setup().get().getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(screen, "旅行"));
        View row = Screens.find(screen, "旅行");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The details page is built from the intent the item's click started, carrying whatever
        // extras the square put in.
        Intent shown = Screens.started(zyxd.ycm.live.ui.activity.TopicDetailsActivity.class);
        android.widget.ImageView cover = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.TopicDetailsActivity.class, shown).setup().get()
                .findViewById(com.tcchangliao.yikuo.R.id.topic_topbg);
        // Until the image arrives the view may hold no drawable or one of another class, so the
        // wait checks the class.
        AppSession.waitFor(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // the cover, fetched from the object store and blurred
        org.junit.Assert.assertEquals(64, ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }
}
