/*
 * Screen for composing a feed post from text and up to three pictures. Pictures are added through
 * a permission request, a bottom sheet and the EasyPhotos album, removed by tap and reordered by
 * long-press drag. items drives the grid, and photoPaths is rebuilt from it before it is read.
 * Publishing checks text length, picture count, the stored auth token and VIP status, then shows a
 * loading dialog and runs a PublishTask whose latch is sized to the picture count; the task
 * updates progressDialog and finishes this activity on both success and failure.
 */
package com.chat.tump.busa.uhomes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chat.base.busa.usapi.UsRetrofitUtil;
import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usapp.UsBaseAct;
import com.chat.base.busa.usbean.common.UsAddPictureBean;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.base.busa.usview.UsTitleBar;
import com.chat.tump.busa.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.busa.api.FeedApi;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.PaymentSheet;
import app.dialog.VipDialog;
import app.chat.message.DensityUtil;
import app.chat.message.GlideImageLoader;
import app.chat.message.MatchPrefs;
import app.payment.AppUtils;
import app.payment.ListDiffCallback;
import app.payment.UserSession;
import app.core.feature.ui.ResIds;
import app.adapter.AddPictureAdapter;
import app.adapter.ImageGridAdapter;
import app.chat.message2.SwipeDragCallback;

import com.huantansheng.easyphotos.EasyPhotos;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@Route(path = "/PublishFeedAct/ActivityUrl_PublishFeedAct")
public final class UsActPublishFeed extends UsBaseAct implements ImageGridAdapter.ImageGridListener {
    /**
     * Starts the screen from the application context, so callers need no Activity at hand.
     */
    public static final class Launcher {
        public final void launch() {
            int i = 268435456;
            UsApplication.appContext.startActivity(new Intent(UsApplication.appContext, UsActPublishFeed.class).addFlags(i));
        }
    }
    public static final UsActPublishFeed.Launcher launcher=new UsActPublishFeed.Launcher();
    /**
     * Created in onCreate. PublishTask reads it and skips the publish request when it is null.
     */
    public FeedApi api;
    public TextView rightText;
    public MultiTypeAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Backing list of the adapter: picture paths as Strings, followed by addPictureBean while
     * fewer than maxPhotoCount pictures are shown.
     */
    public final Items items=new Items();
    /**发布进度弹窗*/
    public LoadingDialog progressDialog;
    /**
     * Can fall out of step with items after a drag, so syncPhotoPaths refreshes it before it is
     * read.
     */
    public ArrayList<String> photoPaths=new ArrayList<>();
    /**默认添加按钮对象*/
    public final UsAddPictureBean addPictureBean=new UsAddPictureBean();
    /**
     * 照片最大张数
     */
    public final int maxPhotoCount=3;
    /**
     * 文本内容最大字符数
     */
    public final int maxTextLength = 99;
    /**
     * Only found views are stored, so an id with no view is searched again on every call.
     */
    public Map<Integer, View> viewCache=new LinkedHashMap<Integer, View>();
    /**
     * initApi runs first so api exists before any publish, and initRecycler also sets up the title
     * bar. Users without VIP get the VIP dialog for product 5 on entry, and a chosen product opens
     * the payment sheet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g1);
        initApi();
        initRecycler();
        //未开通vip
        if (!UserSession.getInstance().isVip()) {
            VipDialog.show(this,product->{
                onProductSelected(product);
            },5);
        }
    }

    public final void initApi() {
        api = UsRetrofitUtil.getRetrofit().create(FeedApi.class);
    }

    public final void initTitleBar(){
        // Kept so publish can disable the right-hand button while a post is being sent.
        rightText=((UsTitleBar)findViewCached(ResIds.titleBar)).getTitle_bar_right_text();
        ((UsTitleBar)findViewCached(ResIds.titleBar)).setListener((view,action,text) -> {
            //2：退出，3：发布
            if (action == 2) {
                onExitRequested();
            } else if (action == 3) {
                publish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void initRecycler() {
        // Three square cells fill each row. For example, if 20dp converts to 60px on a 1080px-wide
        // screen, each cell is (1080 - 60) / 3 = 340px.
        int spaceH = DensityUtil.dp2px(this, 20);
        int itemHeight = (UsApplication.screenWidth - spaceH) / 3;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemHeight, itemHeight);

        //初始化title bar
        initTitleBar();

        TextView hintCount=(TextView)findViewCached(ResIds.hintCount);

        @SuppressLint("DefaultLocale")
        String showText = String.format(getString(R.string.kr), maxTextLength);
        hintCount.setText(showText);

        ((EditText)findViewCached(ResIds.contentEdit)).addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over the limit the counter switches colour and string: 105 characters give
                // remain -6 and show 6. Typing is not blocked here; publish refuses the text
                // instead.
                int remain = maxTextLength - s.length();
                TextView hintCount = (TextView) findViewCached(ResIds.hintCount);
                Resources resources = UsActPublishFeed.this.getResources();
                if (remain >= 0) {
                    hintCount.setTextColor(resources.getColor(R.color.sb));
                    @SuppressLint("DefaultLocale")
                    String text = String.format(getString(R.string.kr), remain);
                    hintCount.setText(text);
                } else {
                    hintCount.setTextColor(resources.getColor(R.color.bb));
                    @SuppressLint("DefaultLocale")
                    String text = String.format(getString(R.string.jr), Math.abs(remain));
                    hintCount.setText(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new MultiTypeAdapter(items);

        // Dragging works on the adapter's items, which is why picture order must be read back from
        // items.
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter, false, true);
        itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
        itemTouchHelper.attachToRecyclerView((RecyclerView) findViewCached(ResIds.recyclerView));

        // String items go to ImageGridAdapter and the bean to AddPictureAdapter, and both get the
        // same square params.
        adapter.register(String.class, new ImageGridAdapter(this, params));
        adapter.register(UsAddPictureBean.class, new AddPictureAdapter(this, params));

        ((RecyclerView)findViewCached(ResIds.recyclerView)).setAdapter(adapter);
        ((RecyclerView)findViewCached(ResIds.recyclerView)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView)findViewCached(ResIds.recyclerView)).stopScroll();

        // Starting with no paths leaves only the add tile in the grid.
        ArrayList<String> tempList = new ArrayList<>();
        setPhotos(tempList);
    }

    /**
     * 移除
     */
    @Override
    public void onPhotoClick(int position) {
        // Syncing first makes position match the displayed order after a drag. Positions outside
        // the list are ignored.
        syncPhotoPaths();
        if (position < 0 || position >= photoPaths.size())
            return;
        photoPaths.remove(position);
        setPhotos(photoPaths);
    }

    @Override
    public void onItemLongClick(ImageGridAdapter.ImageGridViewHolder imageGridViewHolder) {
        // A long press starts the drag handled by the SwipeDragCallback attached in initRecycler.
        itemTouchHelper.startDrag(imageGridViewHolder);
    }

    @Override
    public void onAddClick() {
        requestPermissions();
    }

    public final void requestPermissions() {
        // Camera and storage access are requested together. The album sheet opens only if all are
        // granted; otherwise a message is shown.
        PermissionBuilder request = com.permissionx.guolindev.PermissionX.init(this)//请求权限
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        request.onExplainRequestReason((scope, deniedList) -> {
            String message = getString(R.string.ov);
            scope.showRequestReasonDialog(deniedList, message, getString(R.string.il), getString(R.string.ij));
        });
        request.onForwardToSettings((scope, deniedList) -> {
            String message = getString(R.string.ov);
            scope.showForwardToSettingsDialog(deniedList, message, getString(R.string.il));
        });
        request.request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                showChoiceDialog();
            } else {
                MessageDialog.showMessageRes(this, R.string.ov);
            }
        });
    }

    @SuppressLint("InflateParams")
    public final void showChoiceDialog() {
        // The permission result can arrive while the screen is closing, and in that case no sheet
        // is built.
        if ( isFinishing() || isDestroyed()) {
            return;
        }

        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.j4, null);
        dialog.setContentView(view);
        View cameraButton = dialog.findViewById(R.id.a5l);

        if (cameraButton != null) {
            cameraButton.setOnClickListener(v->{
                com.huantansheng.easyphotos.Builder.AlbumBuilder albumBuilder = EasyPhotos.createAlbum(UsActPublishFeed.this, false, false, GlideImageLoader.getInstance());

                albumBuilder.setPuzzleMenu(false);
                albumBuilder.setCleanMenu(false);
                // Limits the pick to the free slots: with one picture shown, two more can be
                // chosen.
                albumBuilder.setCount(maxPhotoCount - photoPaths.size());
                albumBuilder.start(9999);
                dialog.dismiss();
            });
        }
        View cancelBt = dialog.findViewById(R.id.a5m);
        if (cancelBt != null) {
            cancelBt.setOnClickListener((v) -> dialog.dismiss());
        }
        dialog.show();
    }

    /**
     * 未开通vip时显示支付弹窗
     */
    private void onProductSelected(UsProductInfo productInfo) {
        PaymentSheet.newInstance().show(UsActPublishFeed.this, productInfo, true);
    }

    /**
     * 发布前未开通vip时显示支付弹窗
     */
    private void onProductSelectedForPublish(UsProductInfo productInfo) {
        PaymentSheet.newInstance().show(UsActPublishFeed.this, productInfo, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and an OK result without data only shows a toast.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            AppUtils.showToastRes(R.string.kk);
            return;
        }
        // 9999 is the same value passed to albumBuilder.start in showChoiceDialog, and the two must
        // stay equal.
        if (requestCode == 9999) {
            //添加照片选择
            List<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!AppUtils.isListEmpty(resultPhotos)) {
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photos : resultPhotos) {
                    paths.add(photos.path);
                }
                syncPhotoPaths();
                // Existing pictures stay first, in displayed order, and the new picks follow them.
                paths.addAll(0, photoPaths);
                setPhotos(paths);
            }
        }
    }

    /**
     * photoPaths takes the given list itself, so syncPhotoPaths later clears and refills that same
     * list. items stays the instance the adapter was built with, so it is diffed against its old
     * contents and then cleared and refilled rather than reassigned.
     */
    public final void setPhotos(ArrayList<String> paths) {
        Items tmpItems=new Items();
        tmpItems.addAll(paths);
        photoPaths=paths;
        // The add tile is appended only below the limit: two pictures give three items, while
        // three pictures give three items and no tile.
        if (tmpItems.size() < maxPhotoCount) {
            tmpItems.add(addPictureBean);
        }
        ListDiffCallback.dispatchDiff(items, tmpItems, adapter);
        items.clear();
        items.addAll(tmpItems);
    }

    /**
     * Rebuilds photoPaths in the order currently shown, since dragging reorders only items.
     */
    private void syncPhotoPaths() {
        photoPaths.clear();
        for (Object item : items) {
            if (item instanceof String) {
                photoPaths.add((String) item);
            }
        }
    }

    public final void publish() {
        // Checks run in order: missing text object, text over maxTextLength, no pictures or more
        // than maxPhotoCount, missing auth token, then VIP. Each check after the first shows a
        // message and stops, and an empty text still passes.
        syncPhotoPaths();
        EditText editText = (EditText) findViewCached(ResIds.contentEdit);
        Editable editable = editText ==null?null:editText.getText();
        if (editable == null) {
            //忽略保存空信息
            return;
        }
        if (editable.length() > maxTextLength) {
            //超过文本最大长度
            MessageDialog.showMessageRes(this, R.string.ks);
            return;
        }
        if (AppUtils.isListEmpty(photoPaths) || photoPaths.size() > maxPhotoCount) {
            //未添加图片或图片数量超过上限
            MessageDialog.showMessageRes(this, R.string.kt);
            return;
        }
        UsAuthToken authToken = MatchPrefs.getAuthToken();
        if (authToken == null) {
            //未获取到登录凭证
            MessageDialog.showMessageRes(this, R.string.le);
            return;
        }
        //开通vip校验
        if (!UserSession.getInstance().isVip()) {
            // Without VIP nothing is published. The VIP dialog for product 5 is shown instead, and
            // a chosen product opens the payment sheet.
            String productId = "5";
            VipDialog.show(this, productInfo -> {
                onProductSelectedForPublish(productInfo);
            }, Integer.parseInt(productId));
        } else {
            // The button is not enabled again here, because the task finishes the activity after
            // success or after the failure message.
            if (rightText != null) {
                //禁用发布按钮，正在发布动态中
                rightText.setEnabled(false);
            }
            // photoPaths itself is handed to the task as its image list.
            startPublish(editable.toString(), photoPaths, authToken.getAccessToken());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void startPublish( String text, final List<String> images, final String accessToken) {
        //发布动态中
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        @SuppressLint("DefaultLocale")
        String showText = String.format(getString(R.string.kv), "0%");
        progressDialog.setMessage(showText);
        // One count per picture: each upload success or failure counts down once, which releases
        // the task's wait when all have reported.
        final CountDownLatch latch = new CountDownLatch(images.size());
        PublishTask publishTask=new PublishTask(images,this,accessToken, latch,text);
        publishTask.execute();
    }

    /**
     * 退出
     */
    public final void onExitRequested() {
        // With empty text and no pictures the screen closes at once. Otherwise a dialog offers
        // leaving (left) or publishing (right).
        EditText editText = (EditText) findViewCached(ResIds.contentEdit);
        if (TextUtils.isEmpty(editText == null ? null : editText.getText()) && photoPaths.size() == 0) {
            onBackPressed();
            return;
        }

        MessageDialog dialog = MessageDialog.createAndShow(this);
        dialog.setTitleRes(R.string.jm);
        dialog.setContentRes(R.string.jn);
        dialog.setLeftTextRes(R.string.kl);
        dialog.setLeftCallback(()->{
            onBackPressed();
        });
        dialog.setRightTextRes(R.string.ne);
        dialog.setRightCallback(()->{
            publish();
        });
    }

    /**
     * Caches views by id in viewCache so repeated lookups skip findViewById.
     */
    public View findViewCached(int resId) {
        View v = viewCache.get(resId);
        if (v == null) {
            if ((v = findViewById(resId)) != null) {
                viewCache.put(resId, v);
            }
        }
        return v;
    }
}
