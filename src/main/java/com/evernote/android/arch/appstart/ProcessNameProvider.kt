/*
 * Runs process start-up work from a content provider's onCreate, which Android calls before the
 * Application's onCreate. A subclass supplies the process name, and onCreate records it globally.
 * It then finds this package's non-exported receivers for the process-started action, instantiates
 * each one that extends ProcessStartedReceiver and calls it directly rather than by broadcast.
 * Receivers also get a version callback when the version code provider reports an upgrade.
 */
package com.evernote.android.arch.appstart

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import com.evernote.shared.base.app.component.ComponentInjector

abstract class ProcessNameProvider : ContentProvider() {

    abstract val processName: ProcessName

    /**
     * Throws IllegalStateException if a second provider reaches this point in the same process, so
     * a process gets at most one name.
     */
    final override fun onCreate(): Boolean {
        check(ProcessName.currentProcess == null) { "Process name was already set, this shouldn't happen" }
        ProcessName.currentProcess = processName

        val context = requireNotNull(context)
        val process = processName

        val versionCodeProvider = ComponentInjector
                .getComponent(context, VersionCodeComponent::class.java)
                .versionCodeProvider()

        // Non-exported receivers of this package that listen for the process start action
        val processReceivers = context.packageManager
                .queryBroadcastReceivers(Intent("com.evernote.action.PROCESS_STARTED").setPackage(context.packageName), PackageManager.GET_META_DATA)
                .mapNotNull { resolveInfo ->
                    resolveInfo?.activityInfo
                }
                .filterNot { activityInfo ->
                    activityInfo.exported
                }
                .sortedBy { activityInfo ->
                    activityInfo.name
                }
                .asSequence()
                .map { activityInfo ->
                    Class.forName(activityInfo.name)
                }
                .map { receiverClass ->
                    receiverClass.newInstance()
                }
                .filterIsInstance<ProcessStartedReceiver>()

        // Receivers run in order of class name, so
        // com.evernote.android.account.AccountAppStartedReceiver runs before
        // com.evernote.android.arch.appstart.theming.ThemeProcessStartListener. Each class needs a
        // public no-argument constructor. Classes that do not extend ProcessStartedReceiver are
        // built and then dropped.
        processReceivers.forEach { processStartedReceiver ->
            processStartedReceiver.onProcessStarted(context, process)

            // Checked again for each receiver, and always after that receiver's onProcessStarted.
            if (versionCodeProvider.isAppUpgraded()) {
                processStartedReceiver.onProcessStartedWithVersion(context, process, versionCodeProvider)
            } else if (versionCodeProvider.isFreshInstall()) {
                // nothing to do for a fresh install
            }
        }
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }
}
