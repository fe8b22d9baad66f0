/*
 * Tags the process it starts in as LogType.EDITOR.
 */
package com.obnevio.verse.process

import app.process.LogType

class EditorProcessNameProvider : ProcessNameProvider() {
    override val processName = LogType.EDITOR
}
