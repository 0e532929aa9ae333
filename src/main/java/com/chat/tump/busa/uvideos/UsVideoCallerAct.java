package com.chat.tump.busa.uvideos;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapp.UsBaseAct;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.chat.call.CallWaitingController;
import app.payment.AppUtils;
import app.payment.CallSessionHolder;
import app.payment.RtcService;
import app.payment.RtmService;
import app.payment.UserInfoCache;

import java.util.List;

/**
 * Calling a user: the screen of CallWaitingController. Once camera and microphone are granted,
 * the call is created on the server and the invitation sent; the waiting screen shows until the
 * callee accepts (the video chat opens), refuses, or the call is cancelled or times out.
 * ActivityRouter.openVideoCaller opens it only after AppUtils.checkCallAllowed.
 */
@Route(path = "/VideoCallerAct/ActivityUrl_VideoCallerAct")
public class UsVideoCallerAct extends UsBaseAct {

    public Long calleeId;
    public String calleeAvatar;
    public String calleeNickName;
    public CallWaitingController callManager;
    public PermissionBuilder permissionRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calleeId = getIntent().getLongExtra("us_caller_calleeId", 0);
        calleeAvatar = getIntent().getStringExtra("us_caller_calleeAvatar");
        calleeNickName = getIntent().getStringExtra("us_caller_calleeNickName");
        // Keyed by the decimal id, the form the chat and the call-status messages use.
        UserInfoCache.saveUserInfo(String.valueOf(calleeId), calleeNickName, calleeAvatar);
        requestPermissions();
    }

    public final void requestPermissions() {
        PermissionBuilder request = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest = request;
        request.request((allGranted, granted, denied) -> onPermissionResult(allGranted, granted, denied));
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        // Without both permissions there is no call.
        if (!allGranted) {
            closePage();
            return;
        }
        // The video chat screen attaches the local view; here the engine is only readied.
        RtcService.getInstance().enableVideoWithConfig();
        CallSessionHolder.getInstance().start(this);
        callManager = new CallWaitingController();
        callManager.show(this, calleeId, calleeNickName, calleeAvatar);
    }

    /**
     * Left empty: the call is left through the waiting screen's own buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        if (callManager != null) {
            // Dismissed while this screen is still alive; dismissDialog skips a finishing host.
            callManager.dismissDialog(callManager.dialog);
        }
        super.finish();
        if (callManager != null) {
            // An invitation still ringing is cancelled; an accepted one is left alone.
            callManager.cancelCallIfConnected();
            callManager.disposables.clear();
        }
        CallSessionHolder.getInstance().stop();
        // Drops the listener so RTM events no longer reach this closing screen.
        RtmService.getInstance().setLocalListener(null);
        AppUtils.runQuietly(permissionRequest);
    }
}
