package cn.midetor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import cn.midetor.alpha.R;
import cn.midetor.app.AccountActivity;
import cn.midetor.app.LoginActivity;
import cn.midetor.constant.AppConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class TextsTest extends AppTest {

    /**
     * Read once from the same texts.json the server answers from, so the expected titles and
     * bodies follow that file.
     */
    private static final JsonObject TEXTS = JsonParser.parseReader(new InputStreamReader(
            TextsTest.class.getResourceAsStream("/backend/texts.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    /**
     * kind and id pick an entry such as ("columns", "1"). An id missing from the file fails with a
     * NullPointerException before any wait.
     */
    private void assertShows(String kind, String id) {
        JsonObject text = TEXTS.getAsJsonObject(kind).getAsJsonObject(id);
        waitFor(() -> latestAlert() != null);
        AlertDialog dialog = latestAlert();
        assertEquals(text.get("name").getAsString(), shadowOf(dialog).getTitle());
        assertEquals(text.get("body").getAsString(), shadowOf(dialog).getMessage());
        dialog.dismiss();
    }

    @Test
    public void policyAgreementAndWithdrawalRulesShowTheBackendsText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the config reply has been applied before clicking any links.
        waitFor(() -> AppConfig.appChannel != null);
        // Captured before any alert opens, since each later dialog becomes the latest one.
        Dialog privacyDialog = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.privacy).performClick();
        assertShows("columns", "1");
        privacyDialog.findViewById(R.id.agreement).performClick();
        assertShows("columns", "2");

        signIn("texts");
        Robolectric.buildActivity(AccountActivity.class).setup().get().findViewById(R.id.desc).performClick();
        assertShows("articles", "1");
    }
}
