/*
 * Component that hands out the process's version code provider.
 */
package com.evernote.android.arch.appstart

interface VersionCodeComponent {
    fun versionCodeProvider(): VersionCodeProvider
}
