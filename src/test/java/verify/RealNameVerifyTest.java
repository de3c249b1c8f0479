package verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;
import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import support.AppSession;
import zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity;

@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyTest {

    @Before
    public void freshLaunch() { // the submit button's double-tap guard lasts as long as the app process
        ReflectionHelpers.setStaticField(CommonUtils.class, "pressTime", 0L);
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void faceScanAfterTheServerAcceptsTheIdNeverVerifies() {
        Activity page = open("张三", "110101199003071234");
        AppSession.waitFor(() -> page.findViewById(R.id.realNameResultLl).isShown());
        assertEquals("认证失败", ((TextView) page.findViewById(R.id.realNameApprove)).getText().toString());
    }

    @Test
    public void malformedIdNumberIsRefusedBeforeAnyFaceScan() {
        Activity page = open("张三", "110101199003071");
        AppSession.waitFor(() -> ((TextView) page.findViewById(R.id.cardError)).length() > 0);
        assertFalse(page.findViewById(R.id.realNameResultLl).isShown());
        assertTrue(page.findViewById(R.id.realNameSubmit).isShown());
    }

    /** Opens the page as the verify centre does, fills in name and id number, accepts the protocol and submits. */
    private static Activity open(String name, String idNumber) {
        AppSession.login("13911110021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameVerifyWomanActivity.class)
                .putExtra("fromActivity", "VerifyCentreActivity");
        Activity page = Robolectric.buildActivity(RealNameVerifyWomanActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.realNameInput)).setText(name);
        ((EditText) page.findViewById(R.id.cardNumberInput)).setText(idNumber);
        page.findViewById(R.id.checkIv).performClick();
        page.findViewById(R.id.realNameSubmit).performClick();
        return page;
    }
}
