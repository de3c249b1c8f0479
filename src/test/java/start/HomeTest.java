package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.home.menu.MainItemAdapter;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.tcchangliao.yikuo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppSession;
import zyxd.ycm.live.ui.activity.SearchActivity;
import zyxd.ycm.live.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void homeListShowsOtherSexUsers() {
        AppSession.login("13800000001"); // 阿杰, a man
        Activity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppSession.settle();
        List<String> names = new ArrayList<>();
        for (Object item : homeList(home.getWindow().getDecorView()).getData()) {
            if (item instanceof OnlineUserInfo) names.add(((OnlineUserInfo) item).getB());
        }
        assertEquals(List.of("小雨", "晚风", "七七"), names);
    }

    @Test
    public void searchFindsUserById() {
        AppSession.login("13800000001");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("100005");
        RecyclerView results = search.findViewById(R.id.rcl_search_user);
        AppSession.waitFor(() -> results.getAdapter().getItemCount() > 0);
        AppSession.settle();
        assertTrue(StartApp.texts(results, new ArrayList<>()).contains("晚风"));
    }

    private static MainItemAdapter homeList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MainItemAdapter && view.isShown()) {
            return (MainItemAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MainItemAdapter found = homeList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
