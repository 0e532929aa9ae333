package app.chat.user.profile;

import com.chat.tump.busa.R;

/**
 * Resource ids by the names the callers use; each field names an R.id resource.
 */
public final class ViewIds {
    public static final int avatar = R.id.avatar;
    public static final int avatarRow = R.id.avatarRow;
    public static final int birthday = R.id.birthday;
    public static final int birthdayRow = R.id.birthdayRow;
    public static final int gender = R.id.gender;
    public static final int introRow = R.id.introRow;
    public static final int introduction = R.id.introduction;
    public static final int nickname = R.id.nickname;
    public static final int nicknameRow = R.id.nicknameRow;
    public static final int titleBar = R.id.titleBar;
}
