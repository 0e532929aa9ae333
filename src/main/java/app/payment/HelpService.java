/*
 * Wraps the AIHelp customer-support SDK as a lazily created singleton. init splits a '#'-separated
 * config string into the three arguments AIHelp's init takes, and the ready flag turns true only
 * when the SDK reports back, so isReady stays false until then. updateUserInfo pushes the session
 * user's id, nickname, tags and a JSON blob of app and device details. showConversation opens the
 * support chat with the human-support button shown on the bot page.
 */
package app.payment;

import android.os.Build;
import android.text.TextUtils;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.user.UsUserInfo;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.core.net.mqtt.config.MqttConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONObject;

import app.router.StringIds;

public final class HelpService {
    private boolean ready = false;

    public static HelpService getInstance() {
        return HelpService.HelpServiceHolder.getInstance();
    }

    // ==================== AIHelp 初始化 ====================

    /**
     * 初始化 AIHelp，参数为以 # 分隔的三段配置
     */
    public void init(String domainAppIdAppKey) {
        if (TextUtils.isEmpty(domainAppIdAppKey)) return;
        // Split on '#': "a#b#c" gives three tokens passed in order and tokens after the third are
        // ignored, while null, empty or fewer than three parts return without initializing,
        // leaving ready false.
        String[] tokens = domainAppIdAppKey.split("#");
        if (tokens.length < 3) return;

        AIHelpSupport.init(UsApplication.appContext, tokens[0], tokens[1], tokens[2]);
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                // Runs from the SDK's callback, not inside init, so ready can still be false right
                // after init returns.
                ready = true;
            }
        });
    }

    /**
     * AIHelp 是否已就绪
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 打开帮助/客服会话
     */
    public void showConversation() {
        MqttConfig.getInstance().setConnected(false);

        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setAlwaysShowHumanSupportButtonInBotPage(true);

        AIHelpSupport.showConversation(builder.build());
    }

    /**
     * 重置用户信息
     */
    public void resetUser() {
        AIHelpSupport.resetUserInfo();
    }

    public void updateUserInfo() {
        UsUserInfo userInfo = UserSession.getInstance().getUserInfo();
        JSONObject other = new JSONObject();
        // All puts share one try, so if one throws the remaining fields are skipped and the partly
        // filled object is still sent as custom data.
        try {
            other.put("Version", AppUtils.getVersionName(UsApplication.appContext));
            other.put("VIP", userInfo.getVipMember());
            other.put("Brand", Build.BRAND);
            other.put("SystemModel", Build.MODEL);
            other.put("SystemVersion", Build.VERSION.RELEASE);
        } catch (Exception ignored) {
        }
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userInfo.getUid().toString())
                .setUserName(userInfo.getNickName())
                .setUserTags(UsApplication.appContext.getString(StringIds.helpUserTags))
                .setCustomData(other.toString())
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    private static class HelpServiceHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class; later
         * calls return the same object.
         */
        static final HelpService instance = new HelpService();

        static HelpService getInstance() {
            return instance;
        }
    }
}
