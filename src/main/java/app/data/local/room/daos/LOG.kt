package app.data.local.room.daos

import android.util.Log

/** Error-level log line tagged with the caller's class, as DAOUtils writes it. */
internal object LOG {
    fun e(caller: Any, msg: String, entityClassName: String) {
        Log.e(caller.javaClass.simpleName, "$msg ($entityClassName)")
    }
}
