/*
 * Handles the deny button of the consent dialog by closing the shared AdDialog and notifying the
 * task's handler of the refusal.
 */
package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.AdLog;
import net.daum.adam.publisher.impl.dialog.AdDialog;

class DenyClickListener implements android.content.DialogInterface.OnClickListener {
    final PermissionPromptRunnable parent;

    DenyClickListener(PermissionPromptRunnable commandRunnable) {
        parent = commandRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdDialog.getInstance().dismiss();
        AdLog.log("AdCommandTask", "[RequestCommandRunnable] 위치 정보 수집 거절 정보 전송 요청");
        // An empty message 20 has a null obj, which is what separates a refusal from the approve
        // path's Boolean true.
        parent.requester.task.handler.sendEmptyMessage(20);
    }
}
