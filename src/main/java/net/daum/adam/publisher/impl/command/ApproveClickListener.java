/*
 * Handles the approve button of the location consent dialog that PermissionPromptRunnable builds.
 * It dismisses the shared AdDialog and reports the choice to the owning task's handler.
 */
package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.AdLog;
import net.daum.adam.publisher.impl.MessageUtil;
import net.daum.adam.publisher.impl.dialog.AdDialog;

class ApproveClickListener implements android.content.DialogInterface.OnClickListener {
    final PermissionPromptRunnable parent;

    ApproveClickListener(PermissionPromptRunnable commandRunnable) {
        parent = commandRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdDialog.getInstance().dismiss();
        AdLog.log("AdCommandTask", "[RequestCommandRunnable] 위치 정보 수집 승인 정보 전송 요청");
        // Message 20 carries Boolean true as its object. DenyClickListener sends the same what
        // with no object, so the handler tells the two answers apart by obj.
        parent.requester.task.handler.sendMessage(MessageUtil.obtain(parent.requester.task.handler, 20, Boolean.valueOf(true)));
    }
}
