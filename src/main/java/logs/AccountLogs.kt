package logs

import com.obnevio.login.AppGlobals
import java.io.File

/** Log files kept with the signed-in account. */
object AccountLogs {

    /** The files in the active account's own "logs" directory; empty when it has none. */
    fun getLogFiles(): List<File> =
        File(AppGlobals.accountManager.account.filePath, "logs").listFiles()?.filter { it.isFile }.orEmpty()
}
