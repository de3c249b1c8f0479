/*
 * Checks that the author tag on a post's comments follows the commenter, not the reader: a comment
 * by another user has it gone, a comment by the post's author has it visible. Both tests share one
 * helper that comments, likes the post so the page reloads, and then looks the tag up in the
 * reloaded comment row.
 */
package feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.manager.SoftKeyboardManager;

import com.tcchangliao.yikuo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.ui.activity.DynamicDetailActivity;

/** The "作者" tag on a post's comments: only the post's author wears it, also after the page reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class AuthorTagTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Comments on the post, then likes it (the like reloads the page); returns the author tag of the comment. */
    private static View commentThenLike(String post, String text) {
        DynamicDetailActivity page = FeedTest.openPost(post);
        View root = page.getWindow().getDecorView();
        // Tapping the comment tab opens the input bar before the text is typed.
        page.findViewById(R.id.dynamicTabCommentParent).performClick();
        ((EditText) page.findViewById(R.id.dynamicCommentInput)).setText(text);
        page.findViewById(R.id.dynamicCommentParent).performClick();
        // The comment appears asynchronously, so this polls until its text shows.
        AppSession.waitFor(() -> Screens.shows(root, text));
        TextView count = page.findViewById(R.id.dynamicTabLikeCount);
        if (SoftKeyboardManager.isShowPending()) page.findViewById(R.id.dynamicTabLikeParent).performClick(); // hides the keyboard
        // This tap is the like that counts; the optional tap above only dismisses a pending
        // keyboard.
        page.findViewById(R.id.dynamicTabLikeParent).performClick();
        // Waits for the like count to reach "1"; the like reloads the page, and settle lets the
        // reload finish.
        AppSession.waitFor(() -> "1".contentEquals(count.getText()));
        AppSession.settle();
        // Found again after the reload, then walked up to the first ancestor that contains the
        // author tag view.
        View row = Screens.find(root, text);
        while (row.findViewById(R.id.dynamicDetailCommentUserNameAuthor) == null) row = (View) row.getParent();
        return row.findViewById(R.id.dynamicDetailCommentUserNameAuthor);
    }

    @Test
    public void commentOfAnotherUserHasNoAuthorTag() {
        AppSession.login("13800000001");
        // The logged-in user did not write the post, so the tag must be gone.
        assertEquals(View.GONE, commentThenLike("晚风的第一条动态", "拍得真好").getVisibility());
    }

    @Test
    public void authorsOwnCommentHasTheTag() {
        AppSession.login("13800000002");
        // This login is the post's author, so the tag must be visible on their own comment.
        assertEquals(View.VISIBLE, commentThenLike("晚风的第一条动态", "谢谢大家").getVisibility());
    }
}
