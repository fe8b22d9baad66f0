/*
 * Keeps one ydoc text file per space under the current account's user storage path and mirrors the
 * last saved document into a StateFlow. Every path comes from buildFilePath, which also creates
 * the space folder as a side effect. readLocalYDoc and saveYDoc run their blocking file work
 * inside runInterruptible, so cancelling the calling coroutine interrupts the thread doing the IO.
 * saveYDoc publishes to the flow before it writes, so observers see the new document even when the
 * write then fails.
 */
package com.obnevio.verse.space.utils

import account.FileUtils
import com.obnevio.login.accountManager
import com.obnevio.verse.datalayer.model.rsp.GetSpaceYdocParameterAsyncRsp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runInterruptible
import logging.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

object SpaceYdocFiles {

  fun getYdocPath(spaceId: String): String {
    return buildFilePath("verse_space_ydoc", spaceId)
  }

  /**
   * 删除空间ydoc
   */
  fun deleteLocalYDocFile(spaceGuid: String) {
    Logger.d { "deleteLocalSavedYDocFile spaceGuid = $spaceGuid" }
    val yDocFile = File(buildFilePath("verse_space_ydoc", spaceGuid))
    if (yDocFile.exists()) {
      val yDocFileDeleteResult = yDocFile.delete()
      Logger.w { "deleteLocalSavedYDocFile yDocFile delete result = $yDocFileDeleteResult" }
    }
  }

  /**
   * Builds "<user path>/space/<guid>/<fileName>.ydoc" from the current account's user id. For
   * example, "verse_space_ydoc" and "g1" give ".../space/g1/verse_space_ydoc.ydoc". mkdirs runs
   * whenever the folder is missing, so even a lookup or a delete creates it.
   */
  private fun buildFilePath(fileName: String, spaceGuid: String): String {
    val notePath = accountManager().let {
      it.storage.getUserPath(it.account.userId)
    }
    val templatePath =
      File("$notePath/space/$spaceGuid/")
    if (!templatePath.isDirectory) {
      templatePath.mkdirs()
    }
    return "${templatePath.absolutePath}/$fileName.ydoc"
  }

  private val ydocFlow =
    MutableStateFlow<GetSpaceYdocParameterAsyncRsp.SpaceYdoc?>(null)

  /**
   * Returns null both when the file does not exist and when an IOException is thrown, so callers
   * cannot tell these two cases apart.
   */
  suspend fun readLocalYDoc(spaceId: String): String? {
    return runInterruptible {
      try {
        val ydocFile = File(getYdocPath(spaceId))
        if (!ydocFile.exists()) {
          return@runInterruptible null
        }

        val ydocStream = FileInputStream(ydocFile)
        FileUtils.readStream(InputStreamReader(ydocStream), null, 0).toString()
      } catch (e: IOException) {
        Logger.e(tr = e) { "Failed to read yDoc" }
        null
      }
    }
  }

  suspend fun saveYDoc(yDoc: GetSpaceYdocParameterAsyncRsp.SpaceYdoc) {
    // Set first, so the flow holds this document even if the file write below fails.
    this.ydocFlow.value = yDoc

    val spaceId = yDoc.spaceGuid
    val docContent = yDoc.yDoc

    runInterruptible {
      kotlin.runCatching {
        // FileWriter without the append flag truncates the file, so after a successful save it
        // holds only this docContent.
        BufferedWriter(FileWriter(File(getYdocPath(spaceId)))).use {
          it.append(docContent)
        }
      }.onFailure {
        Logger.e(it) { "write space yDoc error for $spaceId" }
      }
    }
  }

  fun getYdocFlow(): StateFlow<GetSpaceYdocParameterAsyncRsp.SpaceYdoc?> =ydocFlow.asStateFlow()

}
