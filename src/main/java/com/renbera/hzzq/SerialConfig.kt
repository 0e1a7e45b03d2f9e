package com.renbera.hzzq

/**
 * The app's config, read from the config server by MainActivity at start. The defaults stand
 * until then, and when the server can't be reached.
 */
object SerialConfig {
    // 1 turns on the ads
    var adFlag = 0
    var versionCode = 0
    var versionNote = ""
    var pathUrl = ""
}
