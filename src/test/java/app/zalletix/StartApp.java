/*
 * Launches MainActivity and takes the sign-in screen it queued. It fills in the seed's number,
 * signs in and hands the result back to MainActivity. It then waits until the home tab has rows
 * and no image is still loading, prints the visible texts and writes a PNG of the screen.
 */
package app.zalletix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;
import app.zalletix.activity.LoginActivity;
import app.zalletix.activity.MainActivity;

import com.android.laidianyi.fragment.HomeFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as its users run it here (scripts/start.sh): the shop server stand-in on this machine,
 * then MainActivity under Robolectric, signed in through the sign-in screen with the seed's
 * number. Prints the texts of each screen shown and saves the start screen to target/screenshot.png.
 * Not a test: its name keeps it out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // Robolectric only queues the activity MainActivity asked to start, so the sign-in screen
        // is built here from that queued intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = launch(LoginActivity.class, started.intent);
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(MOBILE);
        print("Sign-in", login.getWindow().getDecorView());
        login.findViewById(R.id.login_btn).performClick();
        // The wait runs the main looper until the sign-in screen calls finish after its request
        // completes.
        waitFor(login, login::isFinishing);
        // The sign-in screen's result code and data are delivered to MainActivity by hand, as the
        // system would on returning.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        View decor = main.getWindow().getDecorView();
        // Three conditions must hold together: the home fragment is in the container, it has at
        // least one row, and no image view has a fetch in progress.
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment
                && ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).getCount() > 0
                && !loadingImages(decor));
        print("Main, tab " + main.getCurrentTab(), decor);
        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp-xhdpi
        // qualifier at 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        // mkdirs creates the target folder when it is absent, and try-with-resources closes the
        // stream even if compress throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Whether an image of the screen is still being fetched. */
    private static boolean loadingImages(View view) {
        // Universal Image Loader returns a URI here only while a load is still bound to the view.
        // The depth-first search stops at the first such view.
        if (view instanceof ImageView && ImageLoader.getInstance().getLoadingUriForView((ImageView) view) != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loadingImages(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(String screen, View view) {
        System.out.println("=== " + screen + " ===");
        printTexts(view);
    }

    /**
     * A hidden view prunes its whole subtree, and empty texts are skipped, so each printed line is
     * a visible, non-empty text in depth-first order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
