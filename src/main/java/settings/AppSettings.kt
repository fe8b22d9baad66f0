package settings

import android.content.SharedPreferences

typealias AppSettings = SharedPreferences
