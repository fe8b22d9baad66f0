/*
 * Tags the process it starts in as LogType.MAIN.
 */
package com.obnevio.verse.process

import app.process.LogType

class MainProcessNameProvider : ProcessNameProvider() {
    override val processName = LogType.MAIN
}
