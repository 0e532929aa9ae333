/*
 * Shows the signed-in user's profile (nickname, avatar, gender, birthday and introduction) and
 * lets the user edit it. The profile comes from ProfileViewModel at creation, and extra data
 * (birthday and intro) arrives later through getExtraLive, which unlocks the birthday and intro
 * rows. Nickname and intro edits happen on other screens, and the results come back as
 * LiveEventBus events. A birthday is picked in a date dialog and saved through the view model. A
 * new avatar goes through several steps: permission request, bottom sheet, EasyPhotos album,
 * onActivityResult, an AsyncTask upload through OssUploader, updateAvatar, and finally
 * onAvatarUpdated.
 */
package com.chat.tump.busa.umines

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.chat.base.common.message.DateFormatUtil
import app.chat.message.GlideImageLoader
import app.chat.message.MatchPrefs
import app.payment.AppUtils
import app.payment.OssUploader
import app.payment.UserSession
import app.chat.user.profile.ViewIds
import com.chat.tump.busa.uviews.click
import app.user.profile.ProfileViewModel
import com.chat.base.busa.usapp.UsApplication
import com.chat.base.busa.usapp.UsBaseAct
import com.chat.base.busa.usbean.enums.UsGenderEnum
import com.chat.base.busa.usbean.user.UsAuthToken
import com.chat.base.busa.usbean.user.UsUserExtraBean
import com.chat.base.busa.usbean.user.UsUserInfo
import com.chat.base.busa.usutil.UsImageLoadUtil
import com.chat.base.busa.usview.UsTitleBar
import com.chat.tump.busa.R
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.huantansheng.easyphotos.EasyPhotos
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * 我的（账户）
 */
class UsActUserInfo : UsBaseAct() {
    /**
     * Epoch milliseconds; 0 until onUserExtraLoaded runs, which substitutes 1 Jan 2000 when the
     * server value is missing.
     */
    private var birthday: Long = 0;
    /**
     * Set only in onUserExtraLoaded; the birthday and intro row clicks check it, so neither editor
     * opens before the extra data has been shown.
     */
    private var dataLoaded = false;
    /**
     * Makes sure getTextLive is observed once per activity instance; without it, each avatar save
     * would add another observer and handle the same URL several times.
     */
    private var avatarObserved = false;
    /**
     * Does the same as avatarObserved, but for getIdLive and birthday saves.
     */
    private var birthdayObserved = false;
    private lateinit var userViewModel: ProfileViewModel;
    /**
     * Profile object from the view model; onAvatarUpdated overwrites its avatar, so later reads
     * see the uploaded URL.
     */
    private lateinit var buUserInfo: UsUserInfo;

    companion object {
        /**
         * 启动目标Activity
         *
         */
        fun start() {
            // Starts from the application context rather than an activity, which is why
            // FLAG_ACTIVITY_NEW_TASK is added; Android rejects a non-activity start without it.
            val context = UsApplication.appContext;
            val intent = Intent(context, UsActUserInfo::class.java);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g3)
        userViewModel = getViewModel(ProfileViewModel::class.java);
        setupTitleBar();
        val loadUserInfo = userViewModel.getLoadUserInfo();
        this.buUserInfo = loadUserInfo;
        val mNickNameView = findViewById<TextView>(ViewIds.nickname)
        mNickNameView.text = loadUserInfo.getNickName()
        val avatar = loadUserInfo.avatar;
        loadUserInfo.setAvatar(avatar)
        val mGenderView = findViewById<TextView>(ViewIds.gender)
        // Only a gender that maps to FEMALE selects the first string; every other enum value
        // selects the second.
        mGenderView.setText(
            getString(
                if (UsGenderEnum.valueOf(loadUserInfo.getGender()) == UsGenderEnum.FEMALE)
                    R.string.nx else R.string.ny
            )
        )
        // Listeners and bus observers are attached before the extra data is requested, so events
        // that arrive early still update the views.
        setupClickListeners()
        observeProfileChanges()
        UsImageLoadUtil.loadImage(
            this@UsActUserInfo,
            buUserInfo.getAvatar(),
            findViewById<ImageView>(ViewIds.avatar)
        )
        // The fetch result goes through getExtraLive to onUserExtraLoaded, which fills the
        // birthday and intro and sets dataLoaded.
        userViewModel.loadExtra();
        userViewModel.getExtraLive().observe(this) {
            onUserExtraLoaded(it);
        }
    }

    private fun setupTitleBar() {
        findViewById<UsTitleBar>(ViewIds.titleBar)
            .setListener { titleBar: View?, action: Int, extra: String? ->
                if (action == 2) {
                    onBackPressed()
                }
            }
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners() {
        // 昵称点击
        findViewById<TextView>(ViewIds.nicknameRow).click {
            // Passes the nickname held in buUserInfo to the editing screen.
            UsActNickname.starter.start(buUserInfo.getNickName())
        }
        // 头像点击
        findViewById<TextView>(ViewIds.avatarRow).click { requestAvatarPermissions() }
        // 出生日期点击
        findViewById<TextView>(ViewIds.birthdayRow).click {
            if (!dataLoaded) {
                // 未加载出生日期
                AppUtils.showToastRes(R.string.m6)
                return@click
            }

            // 选择生日日期
            showDatePicker()
        }
        // 简介点击
        findViewById<TextView>(ViewIds.introRow).click {
            if (!dataLoaded) {
                // 未加载出生日期
                AppUtils.showToastRes(R.string.m6)
                return@click
            }

            // 打开简介页面
            UsActIntro.launcher.start(
                findViewById<TextView>(ViewIds.introduction).getText().toString())
        }
    }

    private fun onUserExtraLoaded(item: UsUserExtraBean) {
        // 没有出生日期 设置默认出生日期
        this.birthday = if (item.birthday > 0) item.birthday else defaultBirthdayMillis
        findViewById<TextView>(ViewIds.birthday).setText(
            DateFormatUtil.formatDate(
                this.birthday,
                DateFormatUtil.defaultPattern
            )
        )
        val intro: String? = item.intro;
        // A null intro leaves the view's existing text unchanged.
        if (intro != null) {
            findViewById<TextView>(ViewIds.introduction).setText(intro)
        }
        // Set last, so a row click can never see a birthday that has not yet been assigned.
        dataLoaded = true
    }

    /**
     * 观察资料变化事件
     */
    private fun observeProfileChanges() {
        // Any String posted under these two keys updates the matching text view; observation is
        // bound to this activity's lifecycle.
        LiveEventBus.get("us_setting_nick_name_success", String::class.java)
            .observe(this) { newNickName -> updateNickName(newNickName) }

        LiveEventBus.get("us_setting_introduction_success", String::class.java)
            .observe(this) { newIntro -> updateIntroduction(newIntro) }
    }

    /**
     * 更新昵称显示
     */
    private fun updateNickName(newNickName: String) {
        val mNickNameView = findViewById<TextView>(ViewIds.nickname)
        mNickNameView.text = newNickName;
    }

    /**
     * 更新简介显示
     */
    private fun updateIntroduction(newIntro: String) {
        val mIntroductionView = findViewById<TextView>(ViewIds.introduction)
        mIntroductionView.setText(newIntro)
    }

    /**
     * 头像更新事件
     */
    private fun updateAvatar(filePath: String) {
        // 更新头像
        userViewModel.updateAvatar(this@UsActUserInfo, filePath);
        // The view model reports the stored avatar URL through getTextLive, and the observer
        // attached here forwards it to onAvatarUpdated.
        if (!avatarObserved) {
            avatarObserved = true
            userViewModel.getTextLive().observe(this@UsActUserInfo) { url -> onAvatarUpdated(url) }
        }
    }

    /**
     * 头像更新通知
     */
    private fun onAvatarUpdated(avatarUrl: String) {
        // 设置成功
        AppUtils.showToastRes(R.string.oa)

        // Updates the in-memory profile, the image view and the session cache, then broadcasts the
        // URL so other observers of the key can refresh.
        buUserInfo.setAvatar(avatarUrl)
        // 刷新头像
        UsImageLoadUtil.loadImage(
            this@UsActUserInfo,
            avatarUrl,
            findViewById<ImageView>(ViewIds.avatar)
        )
        // 缓存用户信息
        val userSession = UserSession.getInstance()
        // Keeps the session's copy of the user in step with this screen's copy.
        userSession.getUserInfo().setAvatar(avatarUrl)
        // 发送通知
        LiveEventBus.get<String>("us_setting_avatar_success").post(avatarUrl)
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // With birthday still 0, the picker opens on today's date instead.
        if (this.birthday > 0) {
            calendar.setTimeInMillis(this.birthday) // 回显已知的日期
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
            this@UsActUserInfo, R.style.a3m,
            { datePickerView, year1, monthOfYear, dayOfMonth ->
                calendar.set(Calendar.YEAR, year1)
                // DatePickerDialog months are zero-based like Calendar.MONTH, so they pass
                // straight through. The hour and minute fields keep their values from the original
                // calendar.
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // 更新生日
                this.updateBirthday(calendar.time.time)
            }, year, month, day
        )

        // 限制最大日期为当前日期
        datePicker.datePicker.maxDate =
            System.currentTimeMillis()
        // maxDate is set to the current time so that no future date can be picked.
        datePicker.show()
    }

    private fun updateBirthday(newBirthday: Long) {
        // The local birthday is not changed here; it changes only when the saved value comes back
        // through getIdLive.
        userViewModel.updateBirthday(this, newBirthday);
        if (!birthdayObserved) {
            birthdayObserved = true
            userViewModel.getIdLive().observe(this@UsActUserInfo) { value -> onBirthdaySaved(value) }
        }
    }

    private fun onBirthdaySaved(item: Long) {
        // Storing the value the view model returns means the next picker opens on the saved date.
        this@UsActUserInfo.birthday = item

        // 更新UI显示
        findViewById<TextView>(ViewIds.birthday)
            .setText(DateFormatUtil.formatDate(item, DateFormatUtil.defaultPattern))
    }

    // 获取默认的生日
    private val defaultBirthdayMillis: Long
        // 获取默认的生日
        get() {
            // Computed on every access. The fixed string is parsed with Locale.US into midnight 1
            // Jan 2000 local time; if parsing fails, the current time is used.
            var date: Date?
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            // 默认日期
            val defaultDateString = "01/01/2000"
            try {
                date = formatter.parse(defaultDateString)
            } catch (e: ParseException) {
                e.printStackTrace()
                date = Date()
            }

            return date!!.getTime()
        }

    /**
     * 上传本地照片
     *
     * @param files 本地图片列表
     */
    @SuppressLint("StaticFieldLeak")
    private fun uploadAvatars(files: List<String>) {

        // 获取Token
        val token: UsAuthToken? = MatchPrefs.getAuthToken()
        // Without a token the method stops before any dialog or upload starts.
        if (token == null) {
            // Token为空
            MessageDialog.showMessageRes(this@UsActUserInfo, R.string.le)
            return
        }

        // One count per file; both the success callback and the failure callback count it down.
        val latch = CountDownLatch(files.size)

        val loadingDialog = LoadingDialog(this@UsActUserInfo)
        loadingDialog.show();
        loadingDialog.setMessage(
            String.format(
                this@UsActUserInfo.getString(R.string.ob),
                "0%"
            )
        )

        // 汇总所有任务上传结果
        val task: AsyncTask<Void?, Int?, List<String>> = object : AsyncTask<Void?, Int?, List<String>>() {
            @Deprecated("Deprecated in Java")
            override fun doInBackground(vararg params: Void?): List<String> {
                // Each file gets an equal share of 99 percent. For example, one file gives 99 and
                // three files give 33 each.
                val step = 99 / files.size
                val urls: ArrayList<String> = ArrayList<String>(files.size)
                OssUploader.getInstance().uploadImages(
                    this@UsActUserInfo,
                    files,
                    "user_avatar", token.getAccessToken(),
                    object : OssUploader.UploadCallback {
                        override fun onUploadSuccess(imageUrl: String) {
                            urls.add(imageUrl)
                            // 完成计数
                            latch.countDown()
                        }

                        override fun onUploadProgress(index: Int, uploaded: Long, total: Long) {
                            // Progress is the share for the files already finished plus a fraction
                            // of the current file's share. For example, file 2 of 3 at 50 of 100
                            // bytes gives 33 + 33 × 0.5 = 49.5, truncated to 49.
                            val newProgress: Int = (((index - 1) * step) + step * (uploaded / total.toDouble())).toInt()
                            publishProgress(newProgress)
                        }

                        override fun onUploadFailure(imageUrl: String?) {
                            // 完成计数
                            latch.countDown()
                        }
                    })
                return urls
            }

            @Deprecated("Deprecated in Java")
            override fun onPostExecute(value: List<String>) {
                // 所有图片上传完成
                if (AppUtils.isListEmpty(value)) {
                    // If no URL came back, the loading dialog closes, a message is shown, and the
                    // activity finishes once the user confirms.
                    AppUtils.dismissDialog(loadingDialog)
                    MessageDialog.showMessageResWithCallback(
                        this@UsActUserInfo,
                        R.string.id
                    ) { this@UsActUserInfo.finish() }
                    return
                }

                // 上传图片
                this@UsActUserInfo.updateAvatar(value.get(0))
                AppUtils.dismissDialog(loadingDialog)
            }

            @Deprecated("Deprecated in Java")
            override fun onProgressUpdate(vararg values: Int?) {
                // The first published value is put into the progress template, for example 49
                // becomes "49%".
                loadingDialog.setMessage(
                    String.format(
                        this@UsActUserInfo.getString(R.string.ob),
                        values.get(0).toString() + "%"
                    )
                )
            }
        }

        // 执行任务
        task.execute()
    }

    /**
     * 请求头像权限
     */
    private fun requestAvatarPermissions() {
        // 请求必要的权限
        val builder = com.permissionx.guolindev.PermissionX.init(this)
            .permissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        // 首次拒绝权限回调
        builder.onExplainRequestReason { callback: ExplainScope, permissions: List<String> ->
            this.showPermissionRationale(
                callback, permissions
            )
        }
        // 拒绝权限回调
        builder.onForwardToSettings { callback: ForwardScope, permissions: List<String> ->
            this.showPermissionDeniedDialog(
                callback, permissions
            )
        }
        // 权限请求结果回调
        builder.request { allGranted: Boolean, successList: List<String?>, deniedList: List<String?> ->
            this.showAvatarPickerDialog(
                allGranted, successList, deniedList
            )
        }
    }

    /**
     * PermissionX calls this for permissions it thinks need an explanation; the dialog gets the
     * permission list plus the message, positive and negative texts.
     */
    private fun showPermissionRationale(
        callback: ExplainScope,
        permissions: List<String>
    ) {
        // 显示权限说明对话框
        callback.showRequestReasonDialog(
            permissions,
            this.getString(R.string.ov),
            this.getString(R.string.il),
            this.getString(R.string.ij)
        )
    }

    /**
     * Called for permissions that can now only be granted in system settings; this dialog gets a
     * message and a positive text only.
     */
    private fun showPermissionDeniedDialog(
        callback: ForwardScope,
        permissions: List<String>
    ) {
        // 显示权限被拒绝的对话框
        callback.showForwardToSettingsDialog(
            permissions,
            this.getString(R.string.ov),
            this.getString(R.string.il)
        )
    }

    /**
     * Receives the final PermissionX result; the picker opens only when every requested permission
     * was granted, and any denial shows a message instead.
     */
    private fun showAvatarPickerDialog(
        allGranted: Boolean,
        successList: List<String?>,
        deniedList: List<String?>
    ) {
        if (allGranted) {
            // 所有权限请求通过
            // 判断Activity是否失效
            if (this.isFinishing || this.isDestroyed) {
                // The permission result can arrive after the activity has started closing, and a
                // dialog cannot be shown on a finishing or destroyed window.
                return
            }

            // 从相机和相册中选取
            val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this@UsActUserInfo)
            // Inflated with no parent; setContentView then places it inside the bottom sheet's own
            // container.
            val pickView = layoutInflater.inflate(R.layout.j4, null)
            dialog.setContentView(pickView)

            // 背景透明化
            try {
                (pickView.getParent() as ViewGroup).setBackgroundResource(android.R.color.transparent)
            } catch (exception: Exception) {
                // Clearing the background is best-effort; if the parent is not a ViewGroup, the
                // error is logged and the sheet still opens.
                exception.printStackTrace()
            }

            // 相册选择器
            val albumTextView = dialog.findViewById<View>(R.id.a5l)
            albumTextView!!.setOnClickListener { view: View? ->
                // 启动EasyPhotos
                val albumBuilder = EasyPhotos.createAlbum(this@UsActUserInfo, false, false, GlideImageLoader.getInstance())
                albumBuilder.setPuzzleMenu(false)
                albumBuilder.setCleanMenu(false)
                // Request code 9999 must match the check in onActivityResult, or the picked photos
                // are never uploaded.
                albumBuilder.start(9999)
                dialog.dismiss()
            }

            // 点击事件
            val cancelBtn = dialog.findViewById<View>(R.id.a5m)
            cancelBtn!!.setOnClickListener { view: View? -> dialog.dismiss() }
            dialog.show()
        } else {
            // 有权限请求被拒绝
            // 弹出异常提示
            MessageDialog.showMessageRes(this@UsActUserInfo, R.string.ov)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored silently; only a successful result without data
        // shows a toast.
        if (resultCode != RESULT_OK) return

        // 判断data是否为空
        if (data == null) {
            AppUtils.showToastRes(R.string.kk)
            return
        }

        if (requestCode == 9999) {
            // The !! throws if the result has no photo list under this key. Only the first photo's
            // path is uploaded.
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
            if (!AppUtils.isListEmpty(resultPhotos)) {
                // 上传图片任务
                this.uploadAvatars(listOf(resultPhotos.get(0).path))
            }
        }
    }
}
