package org.bridalor.cityfun.activity.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings' about and feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    private static void click(Activity a, int id) {
        Waits.tapGuardLapses();
        a.findViewById(id).performClick();
        Waits.step();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String decoded(String s) {
        return new String(java.util.Base64.getMimeDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdate() {
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        TextView version = (TextView) about.findViewById(R.id.ver);
        assertEquals("1.0", version.getText().toString());
        click(about, R.id.update);
        assertEquals(View.VISIBLE, about.findViewById(R.id.loading_image).getVisibility());
        Waits.until("the check", () -> toast().equals("已经是最新版本"));
        assertEquals(View.GONE, about.findViewById(R.id.loading_image).getVisibility());
        assertEquals(View.VISIBLE, version.getVisibility());
    }

    @Test
    public void feedbackKeepsTheDraftRefusesAnEmptyTextAndSendsWithTheContact() {
        ActivityController<FeedbackFragment> first = Robolectric.buildActivity(FeedbackFragment.class).setup();
        click(first.get(), R.id.feedback_button);
        assertEquals("您还没有输入内容", toast());
        ((EditText) first.get().findViewById(R.id.edittext)).setText("地图打不开");
        ((EditText) first.get().findViewById(R.id.contact)).setText("qq 10001");
        first.pause().stop().destroy();

        FeedbackFragment feedback = Robolectric.buildActivity(FeedbackFragment.class).setup().get();
        assertEquals("地图打不开", ((EditText) feedback.findViewById(R.id.edittext)).getText().toString());
        int before = BackendServer.posted("cityfunapi/update/suggest").size();
        click(feedback, R.id.feedback_button);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(thanks.isShowing());
        Waits.until("the feedback on the backend", () -> BackendServer.posted("cityfunapi/update/suggest").size() > before);
        java.util.Map<String, String> sent = BackendServer.posted("cityfunapi/update/suggest").get(before);
        assertTrue(sent.get("suggest"), decoded(sent.get("suggest")).endsWith("}地图打不开"));
        assertEquals("qq 10001", decoded(sent.get("contact")));
        thanks.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Waits.step();
        assertTrue(feedback.isFinishing());
        assertEquals("", ((EditText) Robolectric.buildActivity(FeedbackFragment.class).setup().get()
                .findViewById(R.id.edittext)).getText().toString());
    }
}
