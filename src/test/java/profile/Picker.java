/*
 * Acts as the user at the PictureSelector photo picker in Robolectric tests. The expected order is
 * allow, then the app opens the picker, then choose. allow grants the storage permissions and
 * zeroes the static click clock of DoubleUtils. picture writes a real 8×8 PNG into the app's cache
 * dir. choose wraps the files as LocalMedia and passes them to the result listener held by the
 * SelectorProviders singleton, so it only works after the app has opened a picker that registered
 * that listener.
 */
package profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** The photo picker (PictureSelector) that the app opens: a real small picture, chosen as the user would. */
public final class Picker {
    private Picker() {
    }

    /**
     * Lets the app read pictures, as the user does on its permission prompt. Also clears the
     * picker's double-tap guard: it keeps the clock of an earlier test's pick, and each test's clock starts again.
     */
    public static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // The field is read by name through reflection, so a rename in the library makes this
            // throw, which surfaces as IllegalStateException.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The null receiver is accepted only because the field is static; zero puts the last
            // click far in the past, so the next pick is not taken for a double tap.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG picture in the app's cache dir. */
    public static File picture(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // TYPE_INT_RGB starts all black, so the file holds one differing pixel at (3,3) and 63
        // black ones.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xff8800);
        try {
            // A file with the same name in the cache dir is overwritten, so tests may reuse a
            // name.
            ImageIO.write(img, "png", f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Chooses these files in the picker the app opened last. */
    public static void choose(File... files) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        // Every file is declared as image/png whatever its content, matching what picture writes.
        for (File file : files) list.add(LocalMedia.generateLocalMedia(file.getAbsolutePath(), "image/png"));
        // The listener runs on the calling thread, so the app receives the selection before choose
        // returns.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(list);
    }
}
