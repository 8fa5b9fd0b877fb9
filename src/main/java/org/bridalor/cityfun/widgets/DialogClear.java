/*
 * Wraps a dialog that shows cache-clearing progress and then a finished state. showClearDialog
 * resets the views to the spinner state and shows the dialog. finish swaps to the finish icon and
 * message, then dismisses the dialog one second later. finish has no effect unless the dialog is
 * currently showing.
 */
package org.bridalor.cityfun.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.bridalor.cityfun.R;

public class DialogClear {

    private Dialog dialog;
    private TextView messageText;
    private View progressBar;
    private View finishIcon;

    public DialogClear(Context context ){
        dialog=new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_clear);
        // Back presses cannot close it, so the only thing that dismisses it is the delayed dismiss
        // posted by finish.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressBar = dialog.findViewById(R.id.pb_dialog_clear);
        finishIcon = dialog.findViewById(R.id.iv_dialog_clear_finish);
        messageText = (TextView) dialog.findViewById(R.id.tv_dialog_clear);
    }


    public void showClearDialog(){

        // The views are reset on each show because a previous finish left the spinner hidden and
        // the finish icon visible.
        progressBar.setVisibility(View.VISIBLE);
        finishIcon.setVisibility(View.GONE);
        messageText.setText("清除缓存");

        dialog.show();
    }

    public void finish(){
        // Calls made before show or after dismissal change nothing.
        if(dialog.isShowing()) {
            View progressBar = dialog.findViewById(R.id.pb_dialog_clear);
            progressBar.setVisibility(View.GONE);

            View finishIcon = dialog.findViewById(R.id.iv_dialog_clear_finish);
            finishIcon.setVisibility(View.VISIBLE);

            messageText.setText("清除完毕");
            // The one-second delay keeps the finished message on screen before the dialog closes.
            messageText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);

        }
    }
}
