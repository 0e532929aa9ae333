package app.chat.message

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Context.showContextToast(@StringRes messageResId: Int) {
    // This posts to the main thread, so it can be called from any thread; the toast does not
    // depend on any lifecycle.
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showContextToast, messageResId, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showFragmentResToast(@StringRes messageResId: Int) {
    // The context is read when this is called, so a fragment detached before the coroutine runs
    // still shows the toast.
    val context = context ?: return
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.showFragmentTextToast(message: String) {
    val context = context ?: return
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
