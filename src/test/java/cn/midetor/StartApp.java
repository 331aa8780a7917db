package cn.midetor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midetor.app.LoginActivity;
import cn.midetor.constant.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): the launcher activity against the backend stand-in, until its first
 * screen has loaded; prints the screen's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppConfig.URL);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Blocks until a dialog is showing, so the dialog read next is the one this start opened
        // rather than null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        View screen = login.getWindow().getDecorView();
        View dialog = privacy.getWindow().getDecorView();
        printTexts(screen);
        printTexts(dialog);

        // The bitmap takes the screen's size. The decor view must already be laid out, because a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Alpha 0x80 of 0xFF gives a half-transparent black wash that dims the screen before the
        // dialog is drawn over it.
        canvas.drawARGB(0x80, 0, 0, 0);
        // Centres the dialog. For example, a 1080-wide screen with a 960-wide dialog shifts it by
        // (1080 - 960) / 2 = 60 pixels.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // Anything not VISIBLE is skipped, whether INVISIBLE or GONE, together with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
