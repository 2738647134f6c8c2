package toast

import android.content.Context
import android.widget.Toast

/** Shows a plain text toast from a string resource. */
object Toaster {
    fun showToast(stringResId: Int, context: Context) {
        Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show()
    }
}
