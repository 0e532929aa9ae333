/*
 * Shows animated dialogs one at a time, in the order they arrive. show creates a dialog and
 * appends it to the queue, and showNext displays the head whenever no dialog is current. Each
 * dismissal clears currentDialog and calls showNext again, so the queue drains in order. A dialog
 * whose activity is missing, destroyed or finishing is dropped, and the next one is tried.
 */
package app.payment;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.AnimDialog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动画弹窗队列管理，依次显示
 *
 */

public class DialogManager {

    public static DialogQueue queue;          // 待显示的弹窗队列（线程安全）
    public AnimDialog currentDialog = null;

    // 静态内部类实现线程安全的单例模式
    public static class InstanceHolder {
        public final static DialogManager INSTANCE = new DialogManager();

        public static DialogManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
    /**
     * Every construction assigns a new static queue; the InstanceHolder singleton does this once,
     * when it is created.
     */
    public DialogManager() {
        queue = new DialogQueue();
    }
    public static DialogManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 弹窗对话框关闭回调
     */
    private void onDialogDismissed(DialogInterface dialog) {
        currentDialog = null;
        showNext();
    }

    /**
     * 外部统一调用入口：把弹窗加入队列并尝试显示
     */
    public synchronized void show(Activity activity, final String sourcePath) {
        final AnimDialog animDialog = AnimDialog.create(activity, sourcePath);
        // A null result from AnimDialog.create is ignored, so nothing is queued.
        if (animDialog != null) {
            queue.enqueue(animDialog);
            showNext();
        }
    }

    public final void showNext() {
        // 当前没有正在展示的弹窗
        if (currentDialog == null) {
            if (queue.size() == 0) {
                return;
            }
            currentDialog = queue.dequeue();
            // Unusable entries are discarded and showNext recurses once per skipped dialog,
            // stopping at a showable one or an empty queue.
            if (currentDialog == null || currentDialog.getActivity() == null) {
                currentDialog = null;
                showNext();
                return;
            }
            if (currentDialog.getActivity().isDestroyed()
                    || currentDialog.getActivity().isFinishing()) {
                // The activity reference is cleared before the dialog is discarded.
                currentDialog.setActivity(null);
                currentDialog = null;
                showNext();
                return;
            }
            currentDialog.show();
            // This listener is what advances the queue, so while a dialog stays open every later
            // one waits.
            currentDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
        }
    }

    /**
     * 等待显示的弹窗队列
     */
    public static class DialogQueue {
        public final CopyOnWriteArrayList<AnimDialog> items = new CopyOnWriteArrayList<>();

        public int size() {
            return items.size();
        }

        // 将新的 AnimDialog 添加到队列尾部
        public void enqueue(AnimDialog animDialog) {
            items.add(animDialog);
        }

        // 从队列头部移除并返回一个 AnimDialog（如果队列为空则返回 null）
        public synchronized AnimDialog dequeue() {
            if (items.size() == 0) {
                return null;
            }
            AnimDialog ret = items.get(0);
            // remove(Object) deletes the first equal element, which is the head just read.
            items.remove(ret);
            return ret;
        }
    }

}
