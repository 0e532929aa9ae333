/*
 * Computes the changes between two MultiType item lists so dispatchDiff can apply them to an
 * adapter. Items count as the same when their hashCodes match, and rows with equal items are left
 * unchanged.
 */
package app.payment;

import androidx.recyclerview.widget.DiffUtil;

/**
 * 列表差量比较回调
 * 提供工具方法，直接完成差量计算并将结果分发到适配器。
 */
public final class ListDiffCallback extends DiffUtil.Callback {

    public final me.drakeet.multitype.Items oldList;
    public final me.drakeet.multitype.Items newList;

    // 构造函数，接收新旧列表
    public ListDiffCallback(me.drakeet.multitype.Items oldList, me.drakeet.multitype.Items newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    // 静态工具方法，用于计算差异并分发到适配器
    public static void dispatchDiff(me.drakeet.multitype.Items oldList, me.drakeet.multitype.Items newList, me.drakeet.multitype.MultiTypeAdapter adapter) {
        // 创建回调实例
        DiffUtil.Callback callback = new ListDiffCallback(oldList, newList);
        // 计算差异（第二个参数为 true）并将结果分发到适配器
        DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(adapter);
    }

    /**
     * Matching hashCodes mark two positions as the same item; only then does DiffUtil call
     * areContentsTheSame, which uses equals to decide whether the row needs rebinding.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // 判断是否为同一项（按 hashCode 比较）
        return oldList.get(oldItemPosition).hashCode() == newList.get(newItemPosition).hashCode();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // 判断两项内容是否相同
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    /**
     * A null list counts as size 0, so diffing against null produces only insertions or only
     * removals.
     */
    @Override
    public int getNewListSize() {
        // 获取新列表大小
        return newList != null ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        // 获取旧列表大小
        return oldList != null ? oldList.size() : 0;
    }
}
