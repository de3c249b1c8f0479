package family;

import static family.Screens.click;
import static family.Screens.open;
import static family.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.family.FamilyCreateActivity;
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity;
import zyxd.ycm.live.ui.family.search.FamilySearchActivity;
import zyxd.ycm.live.ui.family.square.FamilySquareActivity;

@RunWith(RobolectricTestRunner.class)
public class FamilySquareTest {
    @After
    public void stop() {
        AppSession.stop();
    }

    @Test
    public void createdFamilyAppearsInSquare() {
        AppSession.login("13800000002");
        FamilySquareActivity square = open(FamilySquareActivity.class, null);
        assertTrue(shows(square.getWindow().getDecorView(), "相亲相爱"));
        click(square.findViewById(R.id.createFamilyTv));

        FamilyCreateActivity create = Screens.next(FamilyCreateActivity.class);
        ((EditText) create.findViewById(R.id.familyInputEt)).setText("星河小队");
        // the photo picker and the OSS upload cannot run here: the uploaded icon's URL stands in
        ReflectionHelpers.setField(create, "avatarUrl", "client/album/img/family.png");
        click(create.findViewById(R.id.createFamilyTv));
        assertTrue(create.isFinishing());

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
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        FamilyHomeActivity home = Screens.next(FamilyHomeActivity.class);
        assertEquals(Screens.FAMILY, home.getIntent().getLongExtra("key_group_id", 0));
    }
}
