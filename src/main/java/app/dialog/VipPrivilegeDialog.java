/*
 * Full-screen VIP dialog with a banner of six privilege slides and a list of VIP products taken
 * from UserSession. onCreate builds one slide per index from three parallel resource arrays, then
 * fills the product list, where a tap opens PaymentSheet for that product. The close icon runs
 * onUpgradeClick: a VIP user just closes the dialog, while anyone else gets ConfirmDialog2, whose
 * cancel path opens PaymentSheet for the first VIP product. dismiss drops the stored activity.
 */
package app.dialog;

import android.view.ViewGroup;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.UsVipPrivilegeData;
import com.chat.base.busa.usbean.paymsg.UsProductInfo;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.payment.UserSession;
import app.router.ColorIds;
import app.router.DrawableRes;
import app.router.LayoutIds2;
import app.router.StringIds;
import app.router.ViewIds;
import app.ui.adapter.ProductPriceAdapter;
import app.ui.adapter.VipPrivilegeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

//会员特权界面的dialog
public class VipPrivilegeDialog extends Dialog {

    /**
     * Used for PaymentSheet, ConfirmDialog2, the product list layout and the banner lifecycle; set
     * to null by dismiss.
     */
    public Activity activity;

    /**
     * imageResIds, titleResIds and subtitleResIds are read at the same index by onCreate's loop,
     * which runs imageResIds.length times, so all three must hold six entries in slide order.
     */
    public final int[] imageResIds = {
            DrawableRes.vipIcon1,
            DrawableRes.vipIcon2,
            DrawableRes.vipIcon3,
            DrawableRes.vipIcon4,
            DrawableRes.vipIcon5,
            DrawableRes.vipIcon6
    };

    public final int getRegionSubtitleRes() {
        // Region all or in selects regionSubtitleB, and any other region selects regionSubtitleA.
        // getCountryInfo must return a non-null value.
        if (TextUtils.equals("all", UserSession.getInstance().getCountryInfo().getRegion()) || TextUtils.equals("in", UserSession.getInstance().getCountryInfo().getRegion())) {
            return StringIds.regionSubtitleB;
        }
        return StringIds.regionSubtitleA;
    }

    /**
     * This initializer calls getRegionSubtitleRes while the object is being built, so the second
     * subtitle is fixed by the region current at construction.
     */
    public final int[] subtitleResIds = {
            StringIds.vipSubtitle1,
            getRegionSubtitleRes(),
            StringIds.vipSubtitle3,
            StringIds.vipSubtitle4,
            StringIds.vipSubtitle5,
            StringIds.vipSubtitle6
    };

    public final int[] titleResIds = {
            StringIds.vipTitle1,
            StringIds.vipTitle2,
            StringIds.vipTitle3,
            StringIds.vipTitle4,
            StringIds.vipTitle5,
            StringIds.vipTitle6
    };

    //会员特权界面的dialog的构造函数
    public VipPrivilegeDialog(Activity context) {
        super(context, ColorIds.app_dialog);
        activity = context;
    }

    private void onUpgradeClick(View view) {//非会员时 立即开会员获得
        if (UserSession.getInstance().isVip()) {
            dismiss();
        } else {
            ConfirmDialog2.Listener listener = new ConfirmDialog2.Listener() {
                // ConfirmDialog2's confirm closes this dialog, while its cancel path leads to
                // payment instead.
                public void onConfirm() {
                    dismiss();
                }

                public void onCancel() {
                    try {
                        // An empty product list makes get(0) throw, which the catch prints, and no
                        // sheet opens. A null getProduct result is caught the same way.
                        List<UsProductInfo> productList = UserSession.getInstance().getProduct().getVipMembers();
                        PaymentSheet.newInstance().show(activity, productList.get(0), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ConfirmDialog2.show(activity, listener);
        }
    }

    public static void show(Activity context) {
        new VipPrivilegeDialog(context).show();
    }

    //关闭dialog
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    //会员价格的点击事件
    public void onProductClick(UsProductInfo productInfo) {
        PaymentSheet.newInstance().show(activity, productInfo, true);
    }

    //初始化会员价格列表
    public final void initProductList() {
        // getProduct must be non-null here, since getVipMembers is called on it directly.
        UsProductInfoVo product = UserSession.getInstance().getProduct();
        MultiTypeAdapter adapter = new MultiTypeAdapter(product.getVipMembers());//会员价格列表的界面adapter
        ProductPriceAdapter productMemberHolder = new ProductPriceAdapter();
        productMemberHolder.setListener(this::onProductClick);//产品点击的监听事件
        adapter.register(UsProductInfo.class, productMemberHolder);//根据数据类型展示界面
        RecyclerView productMembers = (RecyclerView) findViewById(ViewIds.productMembers);//UI列表
        // Uses the stored activity, which is still set because this runs from onCreate.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);//线性布局
        productMembers.setLayoutManager(layoutManager);
        productMembers.setAdapter(adapter);//设置adapter
    }

    //创建dialog
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.dialog_vip_privilege);//展示对应的界面
        setCancelable(false);//是否可以返回
        setCanceledOnTouchOutside(false);//是否可以点击外部退出
        // The window fills the full screen width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = (ImageView) findViewById(ViewIds.closeIcon);//关闭会员特权界面的图片
        // The close icon does not simply dismiss: it goes through onUpgradeClick, so non-VIP users
        // see the upgrade prompt first.
        imageView.setOnClickListener(v -> this.onUpgradeClick(v));

        //会员特权图片//
        List<UsVipPrivilegeData> dataList = new ArrayList();
        for (int i = 0; i < imageResIds.length; i++) {
            UsVipPrivilegeData data = new UsVipPrivilegeData();
            int image = imageResIds[i];
            int title = titleResIds[i];
            int subtitle = subtitleResIds[i];
            data.setImage(image);
            data.setTitle(title);
            data.setSubtitle(subtitle);
            dataList.add(data);
        }

        //展示会员特权图片//
        Banner banner = (Banner) findViewById(ViewIds.banner);//轮播图
        VipPrivilegeAdapter adapter = new VipPrivilegeAdapter(dataList);//轮播图的adapter
        banner.setAdapter(adapter);//设置adapter
        // The activity must implement LifecycleOwner, or this cast throws ClassCastException.
        banner.addBannerLifecycleObserver((LifecycleOwner) activity).setIndicator((Indicator) findViewById(ViewIds.banner_indicator), false).setIndicatorGravity(1);//轮播图添加指示器
        banner.start();//轮播图开始轮播

        //创建列表//
        initProductList();//初始化会员价格
    }

}
