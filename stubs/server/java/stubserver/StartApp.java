/*
 * The start command (README): runs the app as its host does, under Robolectric against the
 * stand-in server, from the launcher activity. Prints what the screen shows as it changes, and
 * saves the last screen as target/screen.png. Run by surefire only when named (-Dtest=StartApp).
 */
package stubserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennotix.vpn.tv.ui.welcmoe.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television", shadows = ShadowVpnBuilder.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.start(WelcomeActivity.class);
        String shown = "";
        long seconds = Long.getLong("seconds", 8);
        for (int step = 0; step < seconds * 10; step++) {
            Activity activity = host.run(100);
            List<String> texts = Host.texts(activity.getWindow().getDecorView());
            String now = activity.getClass().getSimpleName() + ": " + texts
                    + (ShadowToast.getLatestToast() == null ? "" : "  toast: " + ShadowToast.getTextOfLatestToast());
            if (!now.equals(shown)) {
                System.out.println("[screen] " + now);
                shown = now;
            }
        }
        View root = host.current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.close();
    }
}
