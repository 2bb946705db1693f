package app.main

import android.content.pm.PackageManager

/** Package lookup flags for the API 33 getPackageInfo overload. */
object PackageFlags {
    fun infoFlags(): PackageManager.PackageInfoFlags = PackageManager.PackageInfoFlags.of(0)
}
