/*
 * Serves either the register screen or the password screen. Each constructor sets only its own
 * host field and takes the code button from that host when it is built.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait before another code can be asked for: the code button counts the seconds down, then
 * the screen may send again.
 */
final class CodeCountDownTimer extends CountDownTimer {
    private RegisteredActivity register;
    private RetrievePasswordActivity retrieve;
    private final Button button;

    CodeCountDownTimer(RegisteredActivity host, long millis, long interval) {
        super(millis, interval);
        register = host;
        button = host.codeButton;
    }

    CodeCountDownTimer(RetrievePasswordActivity host, long millis, long interval) {
        super(millis, interval);
        retrieve = host;
        button = host.codeButton;
    }

    @Override
    public void onTick(long left) {
        // Rounds up to whole seconds, so the label never reads 0s before the end: 4500 ms left
        // shows 5s, and 4000 ms shows 4s.
        button.setText((left + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText("");
        // The register field is null only when the other constructor ran, so this picks the screen
        // whose flag must be reset before its buttons are worked out again.
        if (register != null) {
            register.codeSent = false;
            register.updateButtonStates();
        } else {
            retrieve.codeCounting = false;
            retrieve.updateButtons();
        }
    }
}
