package base

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's player screens. */
open class BaseActivity : AppCompatActivity()
